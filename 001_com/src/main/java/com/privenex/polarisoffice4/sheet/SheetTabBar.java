/*
 * Builds a horizontal strip of sheet tabs from the sheet engine's name list and keeps a parallel
 * list of SheetItem records whose order matches the tab indexes. createView must run first, once
 * the activity layout exists, because it finds the scroll view and tab container that the other
 * methods use. constructSheetbar clears and rebuilds the strip, adding one tab per sheet and then
 * marking the engine's current sheet as selected. Clicking a tab asks the engine to move to that
 * sheet, using a 1-based page number, and makes the activity load that page when needed. Protected
 * sheets show a lock image whose selected state is the opposite of their tab's.
 */
package com.privenex.polarisoffice4.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.polarisviewer4.R;

import java.util.ArrayList;

public class SheetTabBar implements E.EV_MOVE_TYPE, E.EV_SHEET_EDIT
{
	public int m_nCurrentSheetPosition = 0;

	private SheetEditorActivity m_oActivity;
	private LinearLayout mSheetTab = null;
	private HorizontalScrollView mTabScroll = null;
	private ArrayList<SheetItem> m_oSheetItems;

	EV.SHEET_INFO m_sSheetInfo = null;
	InputMethodManager mImm = null;
	
	boolean flag_click = false;

	public SheetTabBar(EvBaseViewerActivity a_oActivity)
	{
		m_oActivity = (SheetEditorActivity)a_oActivity;
		m_oSheetItems = new ArrayList<SheetItem>();
		mImm = (InputMethodManager) m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Calls constructSheetbar and then computes btnSize from the tab container's context.
	 */
	public void createView()
	{

		mTabScroll = (HorizontalScrollView) m_oActivity.findViewById(R.id.sheet_tab_scroll);
		mSheetTab = (LinearLayout) m_oActivity.findViewById(R.id.sheet_tab);
		constructSheetbar();

		btnSize = Utils.dipToPixel(mSheetTab.getContext(), 91.34f);
	}

	int totalSheetCount;
	/**
	 * Any early return below leaves the strip and item list empty.
	 */
	public void constructSheetbar()
	{
		m_oSheetItems.clear();
		mSheetTab.removeAllViews();

		// 시트 이름 목록이 없으면 탭을 구성하지 않는다.
		String[] pPageList = m_oActivity.mEvInterface.IGetSheetNameList();
		if( null == pPageList || null == pPageList[0] )
			return;
		m_nCurrentSheetPosition = m_oActivity.mEvInterface.IGetCurrentSheetIndex();
		if(m_nCurrentSheetPosition == -1){
			return;
		}
		// One SHEET_INFO object is reused: it is passed to IGetSheetInfo with each index before
		// that sheet's bProtectSheet is read.
		m_sSheetInfo = m_oActivity.mEvInterface.EV().getSheetInfo ();
		
		for (int nIndex = 0; nIndex < pPageList.length; nIndex++)
		{
			boolean bprotect = false;
			m_oActivity.mEvInterface.IGetSheetInfo(m_sSheetInfo, nIndex);
			// Any positive bProtectSheet value counts as protected.
			if(m_sSheetInfo.bProtectSheet > 0)
				bprotect = true;
				
			addSheet(pPageList[nIndex], nIndex, bprotect);
		}
		// The index comes from the engine and must fall within the tabs just added, or get() below
		// throws.
		setSelectedSheet(m_nCurrentSheetPosition);
	}

	/**
	 * Clears the selection on every tab, then selects a_nIndex. Protected tabs get the inverse on
	 * their lock image: true when unselected and false on the selected tab.
	 */
	public void setSelectedSheet(int a_nIndex)
	{
		for (int i = 0; i < m_oSheetItems.size(); i++)
		{
			m_oSheetItems.get(i).m_oSheetButton.setSelected(false);
			
			m_oSheetItems.get(i).m_bSelected = false;
			if(m_oSheetItems.get(i).m_bProtect){
				
				m_oSheetItems.get(i).m_oProtectButton.setSelected(true);
			}
		}

		m_oSheetItems.get(a_nIndex).m_oSheetButton.setSelected(true);
		m_oSheetItems.get(a_nIndex).m_bSelected = true;
		
		if(m_oSheetItems.get(a_nIndex).m_bProtect) {
			
			m_oSheetItems.get(a_nIndex).m_oProtectButton.setSelected(false);
		}
	}

	/**
	 * 시트탭바에 시트추가 '+'버튼. 
	 */
	public void addSheetButton()
	{
		LinearLayout addSheetLayout = (LinearLayout)View.inflate(m_oActivity, R.layout.sheet_tab_addbtn, null);
		ImageButton addSheetBtn = (ImageButton) addSheetLayout.findViewById(R.id.btn_addsheet);

		addSheetBtn.setOnClickListener(m_onclick_addsheetab);

		mSheetTab.addView(addSheetLayout);
		LinearLayout.LayoutParams oLayoutParams = (LinearLayout.LayoutParams)addSheetLayout.getLayoutParams();
		// The negative left margin of 15.33dp makes this button overlap the last tab, the same way
		// each tab after the first overlaps the one before it.
		oLayoutParams.setMargins(Utils.dipToPixel(m_oActivity, -15.33f), 0, 0, 0);
		addSheetLayout.setLayoutParams(oLayoutParams);

	}

	/**
	 * 시트추가 버튼클릭리스너. 
	 */
	View.OnClickListener m_onclick_addsheetab = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			int totalPageNum = m_oActivity.mEvInterface.IGetSheetCount();
			// Passes the current sheet count as the third argument; with 3 sheets the value is 3.
			m_oActivity.mEvInterface.ISheetEdit(0, null, totalPageNum, 0, 0, 0);			
		}
	};

	/**
	 * 시트탭바에 시트추가
	 */
	public void addSheet(String a_szSheetName, int a_nIndex, boolean a_bprotect)
	{
		LinearLayout compoundBtn = (LinearLayout) View.inflate(m_oActivity, R.layout.sheet_tab_button, null);

		LinearLayout.LayoutParams oSelectorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The first tab gets no overlap and the behind background; later tabs shift left by
		// 15.33dp to overlap their neighbour.
		if (a_nIndex == 0)
		{
			oSelectorParams.setMargins(0, 0, 0, 0);
			compoundBtn.setBackgroundDrawable(m_oActivity.getResources().getDrawable(R.drawable.sheet_tab_btn_background_behind));
		}
		else
		{
			oSelectorParams.setMargins(Utils.dipToPixel(m_oActivity, -15.33f), 0, 0, 0);
		}
		// The tab's index is stored as its tag, and the click listener reads it to find the
		// SheetItem and the page to open.
		compoundBtn.setTag(a_nIndex);
		gestureAction(compoundBtn);

		Resources oResources = m_oActivity.getResources();

		TextView txt_sheet_name = (TextView)compoundBtn.findViewById(R.id.text_sheet_name);
		txt_sheet_name.setText(a_szSheetName);

		ImageView img_sheet_hold = (ImageView)compoundBtn.findViewById(R.id.img_sheet_hold);
		// Unprotected tabs keep whatever image the layout gives img_sheet_hold.
		if(a_bprotect){
			img_sheet_hold.setImageDrawable(oResources.getDrawable(R.drawable.sheet_lock_img_selector));
		
		}
		// The view is inserted at a_nIndex, which must not exceed the container's current child
		// count; constructSheetbar meets this by adding tabs in order from 0.
		mSheetTab.addView(compoundBtn, a_nIndex, oSelectorParams);
		
		SheetItem oItem = new SheetItem(a_szSheetName, compoundBtn,img_sheet_hold, a_nIndex, a_bprotect);

		m_oSheetItems.add(oItem);
	}
	
	private void gestureAction(LinearLayout a_compoundBtn)
	{
        a_compoundBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                int curIndex = (Integer)view.getTag();
                
            	// flag_click is true only while IMovePage runs after a click on the tab that is
            	// already selected, and is reset to false right after that call.
            	if (m_oSheetItems.get(curIndex).m_bSelected == true)
            	{
            		flag_click = true;
            	}
            	
            	// Engine pages are 1-based, so tab index 0 opens page 1.
            	m_oActivity.mEvInterface.IMovePage(6, curIndex+1);           	
                
                if(flag_click)
                {
                	flag_click = false;
                }

            	m_oActivity.DisableCurrentSheetStatus();
            	
            	// A page that is not loaded yet is requested, and dialog 36 is shown while it
            	// loads.
            	if( !m_oActivity.isSheetPageLoaded( curIndex+1 ) )
            	{
            		m_oActivity.requestSheetPageIndex( curIndex+1 );
            		m_oActivity.showDialog( 36 );
            	}
            	if( m_oActivity.isShowMemo() )
            	{
            		m_oActivity.HideMemo();
            	}
            	m_oActivity.OnSheetAutoFilterIndexCellRect(null);
            }
        });
	}

	/**
	 * setVisibility is called only when the visibility actually changes.
	 */
	public void show(boolean a_bShow)
	{
		if (a_bShow)
		{
			if (mTabScroll.getVisibility() != View.VISIBLE)
				mTabScroll.setVisibility(View.VISIBLE);
		}
		else
		{
			if (mTabScroll.getVisibility() != View.GONE)
				mTabScroll.setVisibility(View.GONE);
		}
	}

	/**
	 * Enables or disables only the sheet tabs; the '+' button from addSheetButton is not in
	 * m_oSheetItems and is left unchanged.
	 */
	public void setEnable(boolean a_bEnable)
	{
		for (int i = 0; i < m_oSheetItems.size(); i++)
		{
			m_oSheetItems.get(i).m_oSheetButton.setEnabled(a_bEnable);
		}
	}

	/**
	 * Safe to call before createView: it returns false while the scroll view is still null.
	 */
	public boolean isSheetShown()
	{
		return (mTabScroll != null && mTabScroll.getVisibility() == View.VISIBLE);
	}

	/**
	 * Holds the tab view, its lock image and its state for one sheet; m_bSelected is kept in sync
	 * with the tab view's selected state by setSelectedSheet.
	 */
	public static class SheetItem
	{
		public String m_aszSheetName;
		public LinearLayout m_oSheetButton;
		public ImageView m_oProtectButton;
		public boolean m_bSelected;
		public int m_nIndex;
		public boolean m_bProtect;

		public SheetItem(String a_aszSheetName, LinearLayout a_oSheetButton,ImageView a_oProtectButton, int a_nIndex, boolean a_bProtect)
		{
			m_aszSheetName = a_aszSheetName;
			m_oSheetButton = a_oSheetButton;
			m_oProtectButton = a_oProtectButton;
			
			m_bSelected = false;
			m_nIndex = a_nIndex;
			m_bProtect = a_bProtect;
		}
	}
	
	Toast mToast = null;
	int btnSize = 0;
}
