/*
 * Builds and drives the top action bar for the document viewer and editor activities. The
 * constructor inflates the bar into the activity layout, maps the raw document type to an internal
 * type of 0, 1, 2, 3 or 5, and wires every button to mActionBarListener. A tap either forwards an
 * event to the activity or opens an ActionBarPopupMenu; setPopoverItem fills that menu,
 * checkPopoverItemEnable decides which items are enabled, and mPopoverListener handles the chosen
 * item. updateMainActionBar reads the engine's status bits to swap the file title for the
 * undo/redo buttons. delayTitle, setUndoRedoCheck and the password and sheet-protect methods hold
 * back or restrict that swap.
 */
package com.privenex.office.actionbar;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice4.OfficeProductInfo;
import com.privenex.polarisoffice4.common.LocaleChangeListener;
import com.privenex.polarisoffice4.common.PopupMoreWindow;
import com.privenex.polarisoffice4.common.PopupZoomWindow;
import com.privenex.polarisoffice4.ppt.PPTMainActivity;
import com.privenex.polarisoffice4.sheet.SheetEditorActivity;
import com.privenex.polarisoffice4.viewer.PDFViewerActivity;
import com.privenex.polarisoffice4.word.WordEditorActivity;
import com.privenex.polarisviewer4.R;

/**
 * Implements the engine constant interfaces so their constants, such as eEV_ACTIONBAR_SAVE_EVENT,
 * can be used unqualified; the locale listener only forwards the change to the zoom popup.
 */
public class MainActionBar implements LocaleChangeListener, E.EV_VIEWMODE_TYPE, E.EV_DOCTYPE, EvBaseE.EV_ACTIONBAR_EVENT, 
	E.EV_REDO_UNDO, E.EV_STATUS, E.EV_GUI_EVENT, E.EV_EDIT_OBJECT_TYPE, E.EV_DOCEXTENSION_TYPE, E.EV_EDIT_CURSOR_MODE{
	
	private EvBaseViewerActivity mActivity					= null;
	private LinearLayout	mActionbarView					= null;
	private LinearLayout	mActionbarBottomColor			= null;
	private LinearLayout	mActionbarUndoRedoLayout		= null;
	private LinearLayout	mActionbarCenterLayout 			= null;
	
	/**
	 * Latest operation info from the engine, fetched by updateMainActionBar for doc types 1 and 3
	 * and read by changeUndoRedoLayout; it stays null until that fetch happens.
	 */
	private EV.BWP_OP_INFO boi = null;
	
	private ImageButton actionBarSlideShow					= null;
	private ImageButton actionBarFind						= null;
	private ImageButton actionBarZoom						= null;
	private ImageButton actionBarInsert						= null;
	private ImageButton actionBarMenu						= null;
	private ImageButton actionBarProperty					= null;
	private ImageButton actionBarSave						= null;
	private ImageButton actionBarUndo						= null;
	private ImageButton actionBarRedo						= null;
	private TextView	actionBarTitle						= null;
	
	String mFileName										= null;
	
	/**
	 * Selectors for actionBarPopupWindow and setPopoverItem: 0 builds the overflow menu and 1
	 * builds the insert menu, the same values handed to ActionBarPopupMenu as its menu type.
	 */
	private int				ACTIONBAR_INSERT				= 1;
	private int				ACTIONBAR_MENU					= 0;
	/**
	 * Internal document family derived in the constructor from mDocExtType; 1, 2, 3 and 5 select
	 * the branches that cast mActivity to WordEditorActivity, SheetEditorActivity, PPTMainActivity
	 * and PDFViewerActivity, and 0 covers every other raw type.
	 */
	private int				mDocType						= 0;
	/**
	 * Raw type passed to the constructor, kept unchanged for getDocExtType.
	 */
	private int				mDocExtType						= 0;
	/**
	 * Last sheet edit status read by updateMainActionBar; only its bits 1, 2 and 0x10 are tested.
	 */
	private long 			m_nEditStatus 					= 0;
	
	/**
	 * ID of the last action bar view whose click was accepted; mActionBarListener uses it to drop
	 * a repeated tap on the same button while Utils reports buttons disabled.
	 */
	private int m_TouchCmdID = 0;
	
	/**
	 * Toggled by popup command 6 for doc type 1, and forced back to false by
	 * checkPopoverItemEnable when the engine reports web mode.
	 */
	private boolean m_bNoMarginView = false;
	
	boolean	bProtect										= false;
	boolean bUndoBtn										= false;
	boolean bRedoBtn										= false;

	public PopupZoomWindow mPopupZoom						= null;
	public PopupMoreWindow mInlinePopupMenu					= null;
	
	/**
	 * Always true here, so mInlinePopupMenu is always created; the insert and property click
	 * handlers call isShowing on it without a null check and depend on that.
	 */
	private boolean mUseInlinePopupMenu						= true;
	/**
	 * Set once by setOnTotalLoadComplete; until then checkPopoverItemEnable disables the sheet
	 * items that reach its shared checks, and for doc types 1 and 3 also those whose engine status
	 * lacks bit 4.
	 */
	private boolean mTotalLoadComplete						= false;
	/**
	 * While true, updateMainActionBar returns at once, so the title stays in place of undo/redo;
	 * set through setUndoRedoCheck by sheetProtect and cleared by sheetUnProtect.
	 */
	private boolean mStopUndoRedoCheck						= false;
	


	/**
	 * True during the 2000 ms title display started by delayTitle; updateMainActionBar leaves the
	 * title up while it is set, but clears it early once the engine status reports bit 0x10.
	 */
	public boolean mFileNameShow							= false;
	/**
	 * Set by setPassWordStyle; it makes getDocType report 0 and disables most popup items in
	 * checkPopoverItemEnable.
	 */
	public boolean mPassWordActivity						= false;
	/**
	 * Set in the constructor when the print package it queries is installed; together with
	 * CMModelDefine.B.USE_PRINT() it decides whether item 81 is added to the overflow menu.
	 */
	public boolean mbSamsungPrint							= false;	
	
	PopupWindow.OnDismissListener mDismissListener = null;
	
	private View.OnClickListener mPopoverListener				= null;
	
	/**
	 * Popup being built or shown; dismissMenuPopup and the dismiss listener both null it, so a
	 * non-null value means a popup is in use.
	 */
	private ActionBarPopupMenu mMenuPopup					= null;
	
	/**
	 * Returns null while no popup is open, including right after any dismissal.
	 */
	public ActionBarPopupMenu getPopupMenu(){
		return mMenuPopup;
	}
	
	/**
	 * Expects the activity layout to contain main_actionbar_layout; inflate with a root attaches
	 * the bar there and returns that root, so mActionbarView is the container and the child views
	 * can be found through mActivity.findViewById.
	 */
	public MainActionBar(EvBaseViewerActivity activity, int docType) {
		
		mActivity = activity;
		
		LinearLayout mainActionbarLayout = (LinearLayout)mActivity.findViewById( R.id.main_actionbar_layout );
		mActionbarView =
			(LinearLayout)mActivity.getLayoutInflater().inflate(R.layout.actionbar, mainActionbarLayout);
		
		//title		
		actionBarTitle = (TextView)mActivity.findViewById(R.id.actionbar_text);
		
		//bottom color
		mActionbarBottomColor =(LinearLayout)mActivity.findViewById(R.id.actionbar_bottom_color);
		
		mActionbarUndoRedoLayout = (LinearLayout)mActivity.findViewById(R.id.actionbar_undo_redo_layout);
		
		mActionbarCenterLayout = (LinearLayout)mActivity.findViewById(R.id.actionbar_center_layout);
		
		actionBarSlideShow = (ImageButton)mActivity.findViewById(R.id.actionbar_slideshow_image);
		
		actionBarFind = (ImageButton)mActivity.findViewById(R.id.actionbar_find_image);
		
		actionBarZoom = (ImageButton)mActivity.findViewById(R.id.actionbar_zoom_image);
		
		actionBarSave = (ImageButton)mActivity.findViewById(R.id.actionbar_save);
		
		actionBarUndo = (ImageButton)mActivity.findViewById(R.id.actionbar_undo);
		
		actionBarRedo = (ImageButton)mActivity.findViewById(R.id.actionbar_redo);
		
		actionBarInsert = (ImageButton)mActivity.findViewById(R.id.actionbar_insert_image);
		
		actionBarMenu = (ImageButton)mActivity.findViewById(R.id.actionbar_menu_image);
		
		actionBarProperty = (ImageButton)mActivity.findViewById(R.id.actionbar_property_image);
		
		actionBarSlideShow.setOnClickListener(mActionBarListener);
		actionBarFind.setOnClickListener(mActionBarListener);
		actionBarZoom.setOnClickListener(mActionBarListener);
		actionBarSave.setOnClickListener(mActionBarListener);
		actionBarUndo.setOnClickListener(mActionBarListener);
		actionBarRedo.setOnClickListener(mActionBarListener);
		actionBarMenu.setOnClickListener(mActionBarListener);
		actionBarInsert.setOnClickListener(mActionBarListener);
		actionBarProperty.setOnClickListener(mActionBarListener);
		// A tap on the center area shows the file title for a while through delayTitle.
		mActionbarCenterLayout.setOnClickListener(mActionBarListener);
		
		// The bar starts hidden; show() makes it visible.
		mActionbarUndoRedoLayout.setVisibility(View.GONE);		
		mActionbarView.setVisibility(View.GONE);
		
		mDocExtType = docType;
		
		// Maps the raw type to mDocType, for example 18 gives 1 and 20 gives 2; raw types 1 and 19
		// also reveal the slideshow button, and any unlisted value falls to 0 with the menu button
		// shown and find and zoom hidden.
		switch(mDocExtType) {
			case 2 :			
			case 18:
				mDocType = 1; 	
				break;		
			case 5 :			
			case 20:			
				mDocType = 2;
				break;			
			case 1 :	
			case 19:	
				mDocType = 3;
				actionBarSlideShow.setVisibility(View.VISIBLE);	
				break;
			case 6 :
				mDocType = 5;
				break;
			default :					
				mDocType = 0;
				actionBarMenu.setVisibility(View.VISIBLE);
				actionBarInsert.setVisibility(View.GONE);
				actionBarProperty.setVisibility(View.GONE);
				actionBarFind.setVisibility(View.GONE);
				actionBarZoom.setVisibility(View.GONE);
				
				break;
		}
		
		mPopupZoom = new PopupZoomWindow(activity);
		
		if(mUseInlinePopupMenu)
			mInlinePopupMenu = new PopupMoreWindow(activity);
			
		// Must run after the switch, because it picks the bottom line drawable from mDocType.
		setDocumentBottomColor();
		
		try
		{
		    // getPackageInfo throws NameNotFoundException when the package is absent, which leaves
		    // mbSamsungPrint false.
		    mActivity.getPackageManager().getPackageInfo("com.sec.android.app.mobileprint", 0);
		    mbSamsungPrint = true;
			
		} catch (PackageManager.NameNotFoundException e) {}
		
		
		// Whatever the branch above chose, insert, property, save and the undo/redo group all
		// start hidden.
		actionBarInsert.setVisibility(View.GONE);
		
		actionBarProperty.setVisibility(View.GONE);
		
		mActionbarUndoRedoLayout.setVisibility(View.GONE);
		
		actionBarSave.setVisibility(View.GONE);
		
		
		mDismissListener = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				/* Actionbar menu button */
				actionBarMenu.setSelected(false);
				// The menu button stays unclickable for 300 ms after the popup closes, so it
				// cannot reopen the popup within that window.
				actionBarMenu.setClickable( false );
				actionBarInsert.setSelected(false);
				// Dropping the reference makes the next actionBarPopupWindow call build a fresh
				// ActionBarPopupMenu.
				mMenuPopup = null;
		        
		        Handler colseDelaeHandler = new Handler();
		        colseDelaeHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						actionBarMenu.setClickable( true );
					}
				}, 300);
			}
		};

		// Handles taps on popup items by switching on the clicked view's ID; many IDs go unchanged
		// to OnActionBarEvent, others call activity-specific methods, and the popup is dismissed
		// after the switch.
		mPopoverListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				int CmdID = arg0.getId();
				
			 	switch (CmdID) 
				{
			 		case 1 :		
					case 2 :
					case 3 :
					case 4 :
					case 25 :	
						mActivity.OnActionBarEvent(CmdID);
						break;					
					case 5 :		
						if (mPopupZoom != null)
							mPopupZoom.show();
							
						break; 					
					case 6 : {
						// Word documents toggle the no-margin view, the others reflow
						if (mDocType == 1) {
							m_bNoMarginView = !m_bNoMarginView;
							EvInterface.getInterface().INoMarginView();
							break;
						}
						mActivity.onReflow();
						break;
					}
					case 7 : {
						
						dismissMenuPopup();
						mActivity.OnActionBarEvent(CmdID);
						
						break;
					}
					case 8 : {
						EvInterface.getInterface().IsWebMode();
						mActivity.OnActionBarEvent(CmdID);
						break;
					}
					case 9 :
					case 16 :
					case 17 :
					case 49 :
					case 73 :
						mActivity.OnActionBarEvent(CmdID);
						break;
					// The cases from here on that cast mActivity throw ClassCastException on any
					// other activity class, so each item may only appear in menus built for
					// activities of the class it casts to.
					case 18: {
						((EvBaseEditorActivity)mActivity).OnInsertTableActivity();
						break;
					}
					case 19: {
						((EvBaseEditorActivity)mActivity).OnInsertChart();
						break;
					}				
					case 20: {
						((SheetEditorActivity)mActivity).OnEVSheetFuction(779, 1, 1);		
						break;
					}
					case 21: {
						((SheetEditorActivity)mActivity).OnEVSheetFuction(778, 1, 1);
						break;
					}
					case 23 :{	
						((EvBaseEditorActivity)mActivity).insertGallery( false );
						break;
					}
					case 24 : {
						((EvBaseEditorActivity)mActivity).mIsReplace = false;
						((EvBaseEditorActivity)mActivity).insertCamera();
						break;
					}
					case 32: {
						((SheetEditorActivity)mActivity).OnEVSheetFuction(773, 0, 0);
						break;
					}
					// After the sheet call, outside password mode, the bar's protect state is
					// refreshed from IsProtectSheet, which disables or re-enables insert, property
					// and the activity menus.
					case 34: {
						((SheetEditorActivity)mActivity).OnEVSheetFuction(776, 0, 0);
						if(!mPassWordActivity)
						{
							if(((SheetEditorActivity)mActivity).IsProtectSheet()) {
								sheetProtect();
							}
							else {
								sheetUnProtect();
							}
						}
						break;
					}
					case 35 : {
						((SheetEditorActivity)mActivity).OnEVSheetFuction(774, 0, 0);
						break;

					}
					case 36 : {
						((SheetEditorActivity)mActivity).OnEVSheetFuction(772, 0, 0);
						Toast.makeText(((SheetEditorActivity)mActivity), ((SheetEditorActivity)mActivity).getString(R.string.dm_recalculation_complete), Toast.LENGTH_SHORT).show();
						break;
					}
					case 38: {
						((SheetEditorActivity)mActivity).sheetFilter();
						break;

					}
					// These forward the event and also hide the soft keyboard using the decor
					// view's window token.
					case 39 :
					case 40 :
					case 41 :
					case 48 :
					case 52 :
					case 84 : {
						mActivity.OnActionBarEvent(CmdID);
						
						EvUtil.hideIme(mActivity, mActivity.getWindow().getDecorView().getWindowToken());
						
						break;
					}
					case 53 : {
						((PDFViewerActivity)mActivity).OnAnnotationEvent();
						break;
					}	
					case 56 :
						mActivity.OnActionBarEvent(CmdID);
						break;
					case 81 :
						mActivity.OnActionBarEvent(CmdID);
						break;
					case 85 : {
						mActivity.onMenuEditFile();		
						break;
					}
					case 86 : {
						((PDFViewerActivity)mActivity).onBookmarkMenu();
						break;
					}
					case 87 :{													
						// Opens OfficeProductInfo as a new activity on top of the document.
						Intent intent = new Intent(mActivity, OfficeProductInfo.class);
						mActivity.startActivity(intent);
						break;
					}
					default :
						break;
				}	
			 	
			 	// Runs after every case, so the popup closes whichever item was chosen; for case 7
			 	// it has no effect because the popup was already dismissed and nulled.
			 	dismissMenuPopup();
			}
		}; 
		
		// Returns true only when a popup was open and has just been dismissed, so a touch is
		// consumed only in that case.
		mTouchListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return dismissMenuPopup();
			}
		};

	}

	
	//////////////////////////////////////////////////////////////////////////////////
	//
	//	 MainActionBar - Finalize
	//
	//////////////////////////////////////////////////////////////////////////////////	
	public void MainActionBarFinalize() {
		
		if(mPopupZoom != null) {
			// The zoom popup is finalized and released; the inline popup is finalized but the
			// field keeps its reference.
			mPopupZoom.PopupZoomFinalize();
			mPopupZoom = null;
		}
		
		if(mInlinePopupMenu != null){
			mInlinePopupMenu.InlinePopupFinalize();
		}
	}
	
	
	public int getDocType()
	{
		// Password mode reports 0, so callers treat a protected document like the default type
		// whatever its real family.
		return mPassWordActivity ? 0 : mDocType;
	}
	
	public int getDocExtType() {
		return mDocExtType;
	}

	/**
	 * Doc type 0 matches no branch and keeps the layout's own background.
	 */
	public void setDocumentBottomColor() {//set color
		if(mDocType == 3) {
			mActionbarBottomColor.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.title_line_slide));
		}
			
		else if(mDocType == 2) {
			mActionbarBottomColor.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.title_line_sheet));
		}
			
		else if(mDocType == 1){
			mActionbarBottomColor.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.title_line_word));
		}
			
		else if(mDocType == 5){
			mActionbarBottomColor.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.title_line_common));		
		}	
	}
	
	public void show() {
		mActionbarView.setVisibility(View.VISIBLE);
	}
	
	public boolean isVisible() {
		return (mActionbarView.getVisibility() == View.VISIBLE);
	}
	
	public void hide() {
		
		// Closes any open popup first so it does not stay anchored to a hidden bar.
		dismissMenuPopup();
		
		mActionbarView.setVisibility(View.GONE);
	}
	
	public void setTitle(String filename) {
		//title
		actionBarTitle.setText(filename);
	}
	
	/**
	 * Shows the file title for 2000 ms, then clears mFileNameShow and calls updateMainActionBar,
	 * which switches back to undo/redo if the engine status allows; each call posts its own
	 * runnable, so a second tap within 2 seconds still ends on the first timer.
	 */
	public void delayTitle() {
		showTitle(true);
		mFileNameShow = true;
		Handler finishDelay = new Handler();
		finishDelay.postDelayed(new Runnable() {
			@Override
			public void run() {
				mFileNameShow = false;					
				updateMainActionBar();
			}
		}, 2000);	
	}
	
	/**
	 * The title and the undo/redo group are never shown together: true shows the title and hides
	 * the group, false does the reverse.
	 */
	public void showTitle(boolean title) {
		if(title) {
			mActionbarUndoRedoLayout.setVisibility(View.GONE);
			actionBarTitle.setVisibility(View.VISIBLE);
		} else {
			mActionbarUndoRedoLayout.setVisibility(View.VISIBLE);
			actionBarTitle.setVisibility(View.GONE);
		}
	}
	
	public void PropertyBtnSelected(){
		actionBarProperty.setSelected(true);
	}
	
	public void PropertyBtnUnSelected(){
		actionBarProperty.setSelected(false);
	}
	
	//////////////////////////////////////////////////////////////////////////////////	
	//
	//	 ActionBar - Popup handling
	// 
	//////////////////////////////////////////////////////////////////////////////////	
	
	public void actionProperties() {
	}
	
	// Whether a popup menu item is enabled for the current document state
	private boolean checkPopoverItemEnable(int event) {
		
		// For doc types 1 and 3, each event either returns directly or breaks into the shared
		// checks below the inner switch; doc types other than 1, 2 and 3 enable every item.
		switch(mDocType) {			
		case 1 :
		case 3 : 
			switch(event) {	
			case 16 :
			case 52 : {
				// Items 16 and 52 follow the engine's hyperlink-allowed flag, read fresh on each
				// call.
				EV.BWP_GRAP_ATTR_INFO bgai = mActivity.mEvInterface.IGetBWPGrapAttrInfo_Editor();			
				return (bgai.bHyperlinkAllowed != 0);
			}		
			case 8 : 
				// Only requested from the doc type 1 menu, where the activity is a
				// WordEditorActivity; enabled while reflow text is off.
				return !((WordEditorActivity)mActivity).getReflowText();
			case 9 :				
				// Outside password mode there is no return, so event 9 continues into the web mode
				// test of event 6.
				if(mPassWordActivity) return false;			
			case 6 :
				// In web mode the item is disabled and the no-margin flag is reset to false.
				if(mActivity.mEvInterface.IsWebMode() == 1){
					m_bNoMarginView = false;
					return false;						
				}
				return true;
				
			case 1 :
				// Event 1 needs bit 0x10 in the engine status and must then also pass the shared
				// checks below.
				if((mActivity.mEvInterface.IGetBWPOpInfo_Editor().nStatusOP & 0x10) != 0x10) return false;
				break;
				
			case 2 :
			case 3 :
				break;
				
			default :
				return true;
			}
			
			// Shared checks: not in password mode, not in web mode, and either status bit 4 set or
			// total loading done; for example nStatusOP 0x10 with loading incomplete fails the
			// last test, so event 1 is disabled.
			if(mPassWordActivity) return false;
			if(mActivity.mEvInterface.IsWebMode() ==1) return false;
			if(( mActivity.mEvInterface.IGetBWPOpInfo_Editor().nStatusOP & 4) != 4 && !mTotalLoadComplete) return false;
			break;
			
		case 2 :
			switch(event) {
			case 1 :
				// Sheet event 1 reads the editor status instead, with the same bit 0x10 test, then
				// runs the shared sheet checks.
				if((mActivity.mEvInterface.IGetEditStauts_Editor() & 0x10L) != 0x10L) return false;
				if(mPassWordActivity) return false;
				break;
			case 3 :
				break;
			case 35:
				// Item 35 is off when freezing is not possible while A1 is selected, or when the
				// sheet is protected or in password mode.
				if(!((SheetEditorActivity)mActivity).IsCanFreeze() && ((SheetEditorActivity)mActivity).IsA1Selected()) return false;
				if(((SheetEditorActivity)mActivity).IsProtectSheet() || mPassWordActivity) return false;
				return true;
			case 37:
				// Event 37 also needs sorting to be possible, then continues into the selection
				// and protection checks of 36 and 38.
				if(!((SheetEditorActivity)mActivity).IsCanSort())
					return false;		
			case 36:
			case 38:
				if(!((SheetEditorActivity)mActivity).IsCellSelected()) return false;
				if(((SheetEditorActivity)mActivity).IsProtectSheet() || mPassWordActivity) return false;
				return true;
			default :
				return true;
			}
			
			// Shared sheet checks, reached only by events 1 and 3: not in password mode and total
			// loading done.
			if(mPassWordActivity) return false;
			if(!mTotalLoadComplete) return false;
			break;
			
		}
		
		return true;
	}
	
	/**
	 * Adds items to mMenuPopup, which actionBarPopupWindow must have created first. The overflow
	 * menu lists items per doc type, with the third addMenu argument set from the matching mode
	 * read from the activity or engine and the fourth from checkPopoverItemEnable; item 87 is
	 * always enabled. The insert menu uses fixed icons with every item enabled and adds nothing
	 * for doc types other than 1, 2 and 3.
	 */
	private void setPopoverItem(int _case) {
		
		if(_case == ACTIONBAR_MENU) {			
			switch(mDocType) {
				case 1 :
					
					mMenuPopup.addMenu(4, 0,
							false,
							checkPopoverItemEnable(4));					
					
					// View option 4 sets the third argument of item 6.
					if(mActivity.mEvInterface.IGetViewOption() == 4) {
						mMenuPopup.addMenu(6,0,
								true,
								checkPopoverItemEnable(6));
					} else {
						mMenuPopup.addMenu(6,0,
								false,
								checkPopoverItemEnable(6));
					}
					
					mMenuPopup.addMenu(5,0,
							false,
							checkPopoverItemEnable(5));
					
					if(((WordEditorActivity)mActivity).getReflowText())
					{
						mMenuPopup.addMenu(56,0,
								true, 
								checkPopoverItemEnable(56));
					} else {
						mMenuPopup.addMenu(56,0,
								false,
								checkPopoverItemEnable(56));
					}
					
					// Item 8 is offered only when the document has comments; its third argument
					// follows the memo setting.
					if(((WordEditorActivity)mActivity).hasComments()) {
						if(mActivity.mEvInterface.IIsShowMemoSetting() == 1) {
							mMenuPopup.addMenu(8,0,
									true, 
									checkPopoverItemEnable(8));
						} else {
							mMenuPopup.addMenu(8,0,
									false, 
									checkPopoverItemEnable(8));
						}
					}
					
					mMenuPopup.addMenu(7,0,
							false,
							checkPopoverItemEnable(7));
					mMenuPopup.addMenu(84,0,
							false,
							checkPopoverItemEnable(84));
					
					// The print item appears only when the print build flag is on and the print
					// package was found in the constructor.
					if(CMModelDefine.B.USE_PRINT() && mbSamsungPrint)
					{
						mMenuPopup.addMenu(81,0,
								false,
								checkPopoverItemEnable(81));
					}
					
					mMenuPopup.addMenu(87,0,
							false,
							true);
					
					break;
				case 2 : {
					
					mMenuPopup.addMenu(4,0,
							false,
							checkPopoverItemEnable(4));
					
					// Item 35 is added only when freezing is possible, so the IsCanFreeze clause
					// in checkPopoverItemEnable does not disable it here.
					if(((SheetEditorActivity)mActivity).IsCanFreeze())
					{
						mMenuPopup.addMenu(35,0,
								false,
								checkPopoverItemEnable(35));
					}
					
					mMenuPopup.addMenu(5,0,
							false,
							checkPopoverItemEnable(5));
					mMenuPopup.addMenu(84,0,
							false,
							checkPopoverItemEnable(84));
					
					if(CMModelDefine.B.USE_PRINT() && mbSamsungPrint)
					{
						mMenuPopup.addMenu(81,0,
								false,
								checkPopoverItemEnable(81));
					}
					
					mMenuPopup.addMenu(87,0,
							false,
							true);
					
					break;
				}
				case 3 : {
					
					mMenuPopup.addMenu(4,0,
							false,
							checkPopoverItemEnable(4));
					mMenuPopup.addMenu(40,0,
							false,
							checkPopoverItemEnable(40));
					
					// Item 41 gets its third argument set when getContinuMode() is false, the
					// reverse of the other toggles in these menus.
					if(((PPTMainActivity)mActivity).getContinuMode()){
						mMenuPopup.addMenu(41,0,
								false,
								checkPopoverItemEnable(41));
					}else{
						mMenuPopup.addMenu(41,0,
								true, 
								checkPopoverItemEnable(41));
					}
					
					mMenuPopup.addMenu(5,0,
							false,
							checkPopoverItemEnable(5));
					mMenuPopup.addMenu(48,0,
							false,
							checkPopoverItemEnable(48));
					
					mMenuPopup.addMenu(84,0,
							false,
							checkPopoverItemEnable(84));
					
					if(CMModelDefine.B.USE_PRINT()&&mbSamsungPrint)
					{
						mMenuPopup.addMenu(81,0,
								false,
								checkPopoverItemEnable(81));
					}
					
					mMenuPopup.addMenu(87,0,
							false,
							true);
					break;
				}
					
				case 5 :
					
					// Without text, items 4 and 56 are added disabled without calling
					// checkPopoverItemEnable, which would return true for doc type 5.
					if(((PDFViewerActivity)mActivity).hasText())
					{
						mMenuPopup.addMenu(4,0,
								false, 
								checkPopoverItemEnable(4));
					}
					else
					{
						mMenuPopup.addMenu(4,0,
								false, 
								false);
					}
					
					mMenuPopup.addMenu(86,0,
							false, 
							checkPopoverItemEnable(86));
					
					if(((PDFViewerActivity)mActivity).getAnnotShow())
					{
						mMenuPopup.addMenu(53,0,
								true, 
								checkPopoverItemEnable(53));
					}
					else
					{
						mMenuPopup.addMenu(53,0,
								false, 
								checkPopoverItemEnable(53));
					}
					
					if(((PDFViewerActivity)mActivity).getReflowText())
					{
						mMenuPopup.addMenu(56,0,
								true, 
								checkPopoverItemEnable(56));
					}
					else if(((PDFViewerActivity)mActivity).hasText())
					{
						mMenuPopup.addMenu(56,0,
								false,
								checkPopoverItemEnable(56));
					}
					else
					{
						mMenuPopup.addMenu(56,0, 
								false,
								false);
					}
					

					mMenuPopup.addMenu(84,0,
							false,
							checkPopoverItemEnable(84));
					mMenuPopup.addMenu(5,0,
							false, 
							checkPopoverItemEnable(5));
					
					if(CMModelDefine.B.USE_PRINT() && mbSamsungPrint)
					{
						mMenuPopup.addMenu(81,0,
								false,
								checkPopoverItemEnable(81));
					}
					
					mMenuPopup.addMenu(87,0,
							false,
							true);
					break;
					
				default :
					
					mMenuPopup.addMenu(4,0,
							false, 
							checkPopoverItemEnable(4));
					mMenuPopup.addMenu(5,0,
							false, 
							checkPopoverItemEnable(5));
					
					break;
			}	
		} else if(_case == ACTIONBAR_INSERT) {		
			switch(mDocType) {
				case 1 :
					mMenuPopup.addMenu(23,R.drawable.popover_ico_image_normal,
							false,
							true);
					mMenuPopup.addMenu(24,R.drawable.popover_ico_camera_normal,
							false,
							true);
			         mMenuPopup.addMenu(25,R.drawable.popover_ico_textbox_normal,
			        		 false,
			        		 true);
			         mMenuPopup.addMenu(16,R.drawable.popover_ico_hyperlink,
			        		 false,
			        		 true);
			         mMenuPopup.addMenu(17,R.drawable.popover_ico_shape_normal,
			        		 false,
			        		 true);
			         mMenuPopup.addMenu(49,R.drawable.popover_ico_freeformline_normal,
			        		 false,
			        		 true);
			         mMenuPopup.addMenu(18,R.drawable.popover_ico_table_normal,
			        		 false,
			        		 true);
			         mMenuPopup.addMenu(52,R.drawable.popover_ico_bookmark,
			        		 false,
			        		 true);
			         mMenuPopup.addMenu(73,R.drawable.popover_ico_freeformline_normal,
			        		 false,
			        		 true);
					break;
					
				case 2 :
					mMenuPopup.addMenu(19,R.drawable.popover_ico_chart_normal,
							false,
							true);
					mMenuPopup.addMenu(23,R.drawable.popover_ico_image_normal,
							false,
							true);
					mMenuPopup.addMenu(24,R.drawable.popover_ico_camera_normal,
							false,
							true);
					break;
					
				case 3 :
					mMenuPopup.addMenu(23,R.drawable.popover_ico_image_normal,
							false,
							true);
					mMenuPopup.addMenu(24,R.drawable.popover_ico_camera_normal,
							false,
							true);
			         mMenuPopup.addMenu(16,R.drawable.popover_ico_hyperlink,
			        		 false,
			        		 true);
			         mMenuPopup.addMenu(25,R.drawable.popover_ico_textbox_normal,
			        		 false,
			        		 true);
			         mMenuPopup.addMenu(17,R.drawable.popover_ico_shape_normal,
			        		 false,
			        		 true);
			         mMenuPopup.addMenu(49,R.drawable.popover_ico_freeformline_normal,
			        		 false,
			        		 true);
			         mMenuPopup.addMenu(18,R.drawable.popover_ico_table_normal,
			        		 false,
			        		 true);
			         mMenuPopup.addMenu(19,R.drawable.popover_ico_chart_normal,
			        		 false,
			        		 true);
			         mMenuPopup.addMenu(73,R.drawable.popover_ico_freeformline_normal,
			        		 false,
			        		 true);
					break;
			}
		}
	}
	
	/**
	 * Replaces the title with the undo/redo group; for doc types other than 2 it enables undo on
	 * bit 2 and redo on bit 1 of boi, so nStatusOP 0x12 enables undo and disables redo. It reads
	 * boi without fetching it and relies on updateMainActionBar having loaded it; for doc type 2
	 * the buttons keep their current state.
	 */
	public void changeUndoRedoLayout()
	{	
		showTitle(false);
		
		if(mDocType != 2){
			if( (boi.nStatusOP & 2) == 2) {
				actionBarUndo.setEnabled(true);
			}else {
				actionBarUndo.setEnabled(false);
			}
			if( (boi.nStatusOP & 1) == 1) {
				actionBarRedo.setEnabled(true);
			}else {
				actionBarRedo.setEnabled(false);
			}
		}
	}

	public void setUndoRedoButton(boolean bUndo, boolean bRedo)
	{
		actionBarUndo.setEnabled(bUndo);
		actionBarRedo.setEnabled(bRedo);
	
	}
	/**
	 * First pass: status bit 0x10 ends a pending title display early. Second pass, only when no
	 * title display remains: sheets switch to undo/redo when edit status bit 2 or 1 is set, and
	 * doc types 1 and 3 when bit 0x10 is set; doc types 0 and 5 never switch here.
	 */
	public void updateMainActionBar()
	{	
		if(mStopUndoRedoCheck){
			return;
		}
		
		EvInterface evInterface = EvInterface.getInterface();
		
		if(mDocType == 2)		{
			
			m_nEditStatus = evInterface.IGetEditStauts_Editor();
			if((m_nEditStatus & 0x10L) == 0x10L){
				mFileNameShow = false;
			}
		}	
		else if(mDocType == 1 || mDocType == 3 )	{
			boi = evInterface.IGetBWPOpInfo_Editor();
			if( (boi.nStatusOP & 0x10) == 0x10) {
				mFileNameShow = false;
			}
		}
		
		if(!mFileNameShow){
			if(mDocType == 2)		{
				m_nEditStatus = evInterface.IGetEditStauts_Editor();
				if((m_nEditStatus & 2L ) == 2L 
				|| (m_nEditStatus & 1L ) == 1L) {
					changeUndoRedoLayout();
				}
			}	
			else if(mDocType == 1 || mDocType == 3 )	{
				boi = evInterface.IGetBWPOpInfo_Editor();
				
				if( (boi.nStatusOP & 0x10) == 0x10) {
					changeUndoRedoLayout();
				}
			}
		}
	}
	
	/**
	 * Returns true only when a popup existed and was dismissed; the dismiss listener also nulls
	 * the field, so it ends up null in either order.
	 */
	public boolean dismissMenuPopup(){
		
		boolean isChecked = false;
		
		if( mMenuPopup != null ){
			mMenuPopup.dismiss();
			mMenuPopup = null;
			System.gc();
			isChecked = true;
		}
		
		return isChecked;
	}
	
	private void dismissPopupZoomView()
	{
		if( mPopupZoom != null && mPopupZoom.isShown() )
			mPopupZoom.hide();
	}
	
	/**
	 * Works as a toggle: a showing popup is dismissed instead. Otherwise it reuses an existing
	 * popup by resetting its menu type, or creates one, then marks the originating button selected
	 * and fills the popup through setPopoverItem. _parentID, not _case, picks the menu type and
	 * the button, so callers must pass matching pairs.
	 */
	public void actionBarPopupWindow( int _case, int _parentID ) {
		
		if( mMenuPopup != null && mMenuPopup.isShowing() ){
			dismissMenuPopup();
		}else{
			if( _parentID == R.id.actionbar_insert_image ){
				
				if( mMenuPopup == null ){
					mMenuPopup = new ActionBarPopupMenu( mActivity, 1, mPopoverListener );
				}else{
					mMenuPopup.setMenuType(1);
				}
				
				actionBarInsert.setSelected(true);
			}else{
				if(mMenuPopup == null)
					mMenuPopup = new ActionBarPopupMenu( mActivity, 0, mPopoverListener );
				else{
					mMenuPopup.setMenuType(0);
				}
				
				actionBarMenu.setSelected(true);
			}
			
			mMenuPopup.setOnDismissListener( mDismissListener );
			
			mMenuPopup.setOutsideTouchable(true);
			mMenuPopup.setFocusable(false);
			
			setPopoverItem( _case );
			
			if( mActionbarView != null ){

		        // Showing is posted to the bar's message queue, so it runs after the current click
		        // has been handled.
		        mActionbarView.post(new Runnable() {
					@Override
					public void run() {
						// Checked again inside the runnable because the popup may have been
						// dismissed, and the field nulled, before it runs.
						if( mMenuPopup != null && mActionbarView != null)
							mMenuPopup.show( mActionbarView );
					}
				});
			}
		}
	}
	
	
	View.OnTouchListener mTouchListener			= null;
	
	public boolean hidePanel() {
		return false;
	}
		
	public ImageButton getActionBarInsert() {
		return actionBarInsert;
	}
	
	public ImageButton getActionBarMenu() {
		return actionBarMenu;
	}
	
	public ImageButton getActionBarProperty() {
		return actionBarProperty;
	}
	
	/**
	 * Only valid when mActivity is a SheetEditorActivity; on any other activity the cast throws
	 * ClassCastException.
	 */
	public boolean IsSheetProtect() {
		return ((SheetEditorActivity)mActivity).IsProtectSheet();
	}
	
	/**
	 * Disables insert, property and the activity menus, and stops undo/redo updates so the title
	 * stays shown; sheetUnProtect reverses each step and refreshes the bar.
	 */
	public void sheetProtect()
	{
		actionBarInsert.setEnabled(false);			
		actionBarProperty.setEnabled(false);		
		((SheetEditorActivity)mActivity).menuDisable();	
		setUndoRedoCheck(true);	
	}
	
	public void sheetUnProtect()
	{
		actionBarInsert.setEnabled(true);
		actionBarProperty.setEnabled(true);
		((SheetEditorActivity)mActivity).menuEnable();
		setUndoRedoCheck(false);		
	}
	
	public void setOnTotalLoadComplete() {
		mTotalLoadComplete = true;
	}
	
	/**
	 * true stops updates and shows the title; false resumes them and refreshes the bar at once
	 * through updateMainActionBar.
	 */
	private void setUndoRedoCheck(boolean check) {
		if(check) {
			mStopUndoRedoCheck = true;
			showTitle(true);
		}
		if(!check) {
			mStopUndoRedoCheck = false;			
			updateMainActionBar();
		}
	}
	
	/**
	 * Marks password mode first so later enable checks see it; sheets get the full protect
	 * treatment, doc type 5 keeps its buttons, and the others lose insert and property.
	 */
	public void setPassWordStyle() {
		mPassWordActivity = true;
		if(mDocType == 2) {
			sheetProtect();
		}
		else if(mDocType != 5) {
			actionBarInsert.setEnabled(false);
			actionBarProperty.setEnabled(false);
		}
	}
	
    /**
     * Every tap first hides the zoom popup and the dictionary panel. Undo, redo, insert and menu
     * are always accepted; any other button is accepted when Utils.isButtonEnable() is true or it
     * differs from the last accepted one, so a second tap on find while buttons are disabled
     * returns here with no effect. Accepted taps disable buttons through Utils and notify the
     * activity before the switch runs.
     */
    View.OnClickListener mActionBarListener = new View.OnClickListener() {	

		@Override
		public void onClick(View v) {
			
			dismissPopupZoomView();
			mActivity.hideDictionaryPanel();
			
			int CmdID = v.getId();			
			
			if(CmdID == R.id.actionbar_undo ||
			   CmdID == R.id.actionbar_redo ||
			   CmdID == R.id.actionbar_insert_image ||
			   CmdID == R.id.actionbar_menu_image ||
			   Utils.isButtonEnable() || m_TouchCmdID != CmdID )
			{
				Utils.setButtonDisable();
				
				mActivity.onClickActionBar();

				m_TouchCmdID = CmdID;				
			}				
			else
			{
				return ;
			}	
			
			
			switch( CmdID ) 
			{
				case R.id.actionbar_slideshow_image :
					mActivity.OnActionBarEvent(eEV_ACTIONBAR_SLIDESHOW_EVENT); 
					break;			
				case R.id.actionbar_save :
					mActivity.OnActionBarEvent(eEV_ACTIONBAR_SAVE_EVENT);
					showTitle(true);
					break;
				case R.id.actionbar_undo :
					// Undo passes 1 and redo passes 0 straight to the engine; for sheets the tap
					// does nothing past the shared steps above.
					if(mDocType != 2)
						mActivity.mEvInterface.IRedoUndo(1);
					break;
				case R.id.actionbar_redo : 
					if(mDocType != 2)
						mActivity.mEvInterface.IRedoUndo(0); 
					break;
				case R.id.actionbar_center_layout : {
					delayTitle();
					break;
				}
				case R.id.actionbar_find_image :
					mActivity.OnActionBarEvent(eEV_ACTIONBAR_FIND_REPLACE_EVENT);
					break;
					
				case R.id.actionbar_zoom_image : 				
					if (mPopupZoom != null)
					{
						mPopupZoom.show();
					}
					break;
				case R.id.actionbar_insert_image : {
					
					// For doc type 5 the insert button sends the find/replace event instead of
					// opening a menu.
					if( mDocType == 5 ){
						mActivity.OnActionBarEvent(eEV_ACTIONBAR_FIND_REPLACE_EVENT);
						break;
					}
					
					// The inline popup is closed first so the two popups are never open together.
					if( mInlinePopupMenu.isShowing() ){
						mInlinePopupMenu.dismiss();
					}
					
					actionBarPopupWindow(ACTIONBAR_INSERT, R.id.actionbar_insert_image);
					
					break;
				}
				case R.id.actionbar_property_image : 
				{

					dismissMenuPopup();
					
					if( mDocType == 5 ){
						// For doc type 5 the property button hides the soft keyboard and opens the
						// bookmark menu.
						mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
						((PDFViewerActivity)mActivity).onBookmarkMenu();
					}else{
						actionProperties();
					}
					
					if( mInlinePopupMenu.isShowing() ){
						mInlinePopupMenu.dismiss();
					}
					
					break;
				}
				case R.id.actionbar_menu_image : {
					
					// The keyboard is hidden before the overflow menu opens.
					EvUtil.hideIme(mActivity, mActivity.getWindow().getDecorView().getWindowToken());
			
					if( mInlinePopupMenu != null && mInlinePopupMenu.isShowing() ){
						mInlinePopupMenu.dismiss();
					}

					actionBarPopupWindow(ACTIONBAR_MENU,R.id.actionbar_menu_image);
					
					break;
				}
			
			}

		}
	};	
	
	public boolean getTotalLoadState() {
		return mTotalLoadComplete;
	}


	@Override
	public void onLocaleChanged() {
		// Only the zoom popup is told about the locale change.
		if(mPopupZoom != null)
			mPopupZoom.onLocaleChanged();
	}

	public int getHeight() {
		// Height of the container the bar was inflated into; it is 0 until that view has been laid
		// out.
		return mActionbarView.getHeight();
	}
    
}
