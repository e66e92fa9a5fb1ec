/*
 * Builds and shows the text editor's options dropdown under the menu button. addItem fills the
 * item list for the parent's view mode, optionPopupwindow sizes a PopupWindow around those items,
 * and item clicks are passed back to the parent activity by item id. Only one popup is kept: it is
 * dismissed before a new one is built, and also by any touch that reaches the popup's root view.
 * Helper checks decide whether an item is enabled and whether a given package is installed.
 */
package com.privenex.polarisoffice4.text.control;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.util.Utils;
import com.privenex.polarisoffice4.common.MultiAdapter;
import com.privenex.polarisoffice4.common.MultiListItem;
import com.privenex.polarisoffice4.text.main.TextEditorActivity;
import com.privenex.polarisoffice4.text.manager.TEConstant;
import com.privenex.polarisviewer4.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class EditOptionMenu.
 */
public class EditOptionMenu implements TEConstant.Flag, TEConstant.StringReference {

	/** The m popup. */
	private PopupWindow mPopup = null;
	
	/** The m parent. */
	private TextEditorActivity mParent = null;
	
	/** The popupitem. */
	private ArrayList<MultiListItem> popupitem;

	/**
	 * Instantiates a new edit option menu.
	 *
	 * @param act the act
	 */
	public EditOptionMenu(TextEditorActivity act) {
		mParent = act;
	}

	/**
	 * Checks if is showing.
	 *
	 * @return true, if is showing
	 */
	public boolean isShowing() {
		if (mPopup==null) return false;		
		return mPopup.isShowing();
	}

	/**
	 * Touches that reach the root view close the popup. The return value, which is true only if a
	 * popup was open, also decides whether the touch is consumed.
	 */
	View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View arg0, MotionEvent arg1) {
			return dismissPopupWindow();
		}
	};

	/**
	 * Returns true only when a popup existed. The field is cleared so that isShowing reports false
	 * afterwards.
	 */
	public boolean dismissPopupWindow() {
		boolean result = false;
		
		if (mPopup != null) {
			mPopup.dismiss();
			mPopup = null;
			System.gc();
			result = true;
		}
		
		return result;
	}

	/**
	 * Menu popupwindow.
	 */
	public void optionPopupwindow() {

		dismissPopupWindow();

		LayoutInflater inflater = (LayoutInflater) mParent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// addItem must run before the adapter is built, because it replaces popupitem with a fresh
		// list.
		addItem(mParent.getViewMode());
		MultiAdapter adapter = new MultiAdapter(mParent, popupitem);
		View popupView = inflater.inflate(R.layout.te_actionbar_popup, null);
		popupView.setOnTouchListener(mTouchListener);
		ListView listView = (ListView) popupView.findViewById(R.id.actionList);
		listView.setAdapter(adapter);
		listView.setDividerHeight(1);
		Drawable selector = mParent.getResources().getDrawable(R.drawable.te_option_selected_list);
		listView.setSelector(selector);

        // Width is the widest item label measured at 17.33sp, plus 32 for items with a check icon,
        // kept between 100 and 450, and then 50 is added. For example, a 120-wide checked label
        // gives 152, so the width becomes 202.
        int minWid = 100;
        int nWid = 0; 
        final double customScale = 43.34;
        final int maxWidCap = 450;
        final int maxHeightCap = 450;

        TextView tempText = new TextView(mParent);
        tempText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.33f);

        final int itemTotalNumber = popupitem.size();
        int i = 0;
        
        for(i = 0 ; i < itemTotalNumber  ; i++){
                nWid = (int) tempText.getPaint().measureText(popupitem.get(i).getText1());                  
                if(popupitem.get(i).mActionBarCheckIcon == true){
               	 nWid = nWid + 32;
                }
                if(nWid > minWid){
                        minWid = nWid;
                }
        }

        if(minWid > maxWidCap){
                minWid = maxWidCap;
        }
        
        minWid = minWid + 50; 
        
        // Height grows by 43.34 per item over a base of 15, so six items give 275.04. Past 448.4
        // it is pinned at 450.4, and 2 more is added before the dip conversion. The width, by
        // contrast, is passed without conversion.
        float height_lower = (float) (15 + (popupitem.size() * customScale));
        if(height_lower > maxHeightCap-1.6){
                height_lower = maxHeightCap + 0.4f;
        }
        
        mParent.setMenuButtonSelected(true);
        
        Drawable popupWindowBackground = mParent.getResources().getDrawable(R.drawable.texteditor_option_popover_bg);
        mPopup = new PopupWindow(popupView, minWid, (int) Utils.dipToPx(mParent, height_lower + 2));
        
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				int iTempItemId = popupitem.get(position).getItemId();

				// Ids 0 to 9 are forwarded to the parent and any other id is ignored. addItem only
				// creates ids 2, 3, 4, 7, 8 and 9.
				switch (iTempItemId) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					mParent.optionPopupItemEvent(iTempItemId);
					break;
					
				}
			}
		});


		mPopup.setBackgroundDrawable(popupWindowBackground);
		mPopup.setFocusable(true);
		mPopup.setTouchable(true);
		// The dropdown is shifted 62dp left and 10dp up from the menu button.
		mPopup.showAsDropDown(mParent.findViewById(R.id.btnMenu), -(int)Utils.dipToPx(mParent, 62), (int)-Utils.dipToPx(mParent, 10));
		mPopup.update();

	}

	/**
	 * Adds the item.
	 *
	 * @param itemCase the item case
	 */
	private void addItem(int itemCase) {  
		if(popupitem != null) {
			popupitem= null;
		}
		popupitem = new ArrayList<MultiListItem>();
		
		// Every item gets 8 as its first constructor argument, and the third argument is the id
		// that the click listener forwards. Only the TTS item takes an enabled flag, from
		// checkEnable(2).
		MultiListItem printItem = new MultiListItem(8, mParent.getResources().getString(R.string.dm_print), 3);
		MultiListItem sendfileItem = new MultiListItem(8, mParent.getResources().getString(R.string.po_menu_title_send), 4);
		MultiListItem ttsItem = new MultiListItem(8, mParent.getResources().getString(R.string.te_tts), 2, checkEnable(2));
		MultiListItem findItem = new MultiListItem(8, mParent.getResources().getString(R.string.dm_replacedlg_find), 7);
		MultiListItem propertiesItem = new MultiListItem(8, mParent.getResources().getString(R.string.te_optionmenu_preferences), 8);
		MultiListItem aboutItem = new MultiListItem(8, mParent.getResources().getString(R.string.cm_setting_about), 9);

		// Only view mode 1 gets items; any other mode leaves the list empty, so the popup has no
		// rows. The print item is added only when the parent's print check passes.
		switch (itemCase) {
		case 1:
			popupitem.add(findItem);
			popupitem.add(propertiesItem);
			popupitem.add(ttsItem);
			if(mParent.checkSamsungPrint()) {popupitem.add(printItem);}
			popupitem.add(sendfileItem);
			popupitem.add(aboutItem);
			break;
		}
	}

	/**
	 * Check polaris office.
	 *
	 * @return true, if successful
	 */
	public boolean checkPolarisOffice(){
		// Scans the installed applications, including those kept by the uninstalled-packages flag,
		// for one fixed package name, and stops at the first match.
		List<ApplicationInfo> mInstalledPkgList = mParent.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		boolean isPO = false;
		for(ApplicationInfo a:mInstalledPkgList) {
			if(a.packageName.equals("com.privenex.polarisoffice4")) {
				isPO = true;
				break;
			}
		}
		return isPO;
	}

	/**
	 * Check enable.
	 *
	 * @param event the event
	 * @return true, if successful
	 */
	private boolean checkEnable(int event) { 
		// Items are enabled unless a case disables them. Event 0 requires changes in the edit
		// control and event 2 requires non-empty text, so an empty document disables TTS.
		boolean menuEnable = true;
		switch ( event )	
		{
			case 0:
				if (!mParent.getEditCtrl().isChanged())
					menuEnable = false;
				break;

			case 2:
				if(mParent.getEditCtrl().getText().toString().equals("")){
					menuEnable = false;
				}
				break;
			default :
				break;
		}
		
		return menuEnable;
	}
}
