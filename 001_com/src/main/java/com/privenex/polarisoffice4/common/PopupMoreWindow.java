/*
 * Shows a floating popup menu of extra commands for the current selection in a document editor or
 * viewer, then runs the command the user taps. A call to show records the selection rectangle and
 * schedules showFromRunnable after a short delay; that method clears the old items, reads
 * hyperlink state from the engine and queues command ids with AddButton according to the screen
 * view's object control type and the document type. doAction turns the queued ids into buttons,
 * sizes the popup, places it with getShowPoint and starts an auto-dismiss timer. A tap reaches
 * Excute, which forwards the command to the activity, ExternalCallManager or the engine and then
 * closes the popup. mCmdArray, mDisableArray and mItemSize form the shared item list, and mHandler
 * runs both delayed runnables on the thread that built the object.
 */
package com.privenex.polarisoffice4.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.gestureproc.EvObjectProc;
import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice4.sheet.SheetEditorActivity;
import com.privenex.polarisoffice4.viewer.PDFViewerActivity;
import com.privenex.polarisviewer4.R;

/**
 * The popup never takes focus and closes on an outside touch; its content is a ScrollView holding
 * one vertical LinearLayout in which buttons alternate with separator images.
 */
public class PopupMoreWindow extends PopupWindow implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_DOCTYPE {
	
	/**
	 * Height of each button in dip, converted to pixels with Utils.dipToPixel in doAction.
	 */
	static final float  INLINEPOPUP_BUTTON_HEIGHT		= 35.33f; // popup의 각 button 높이
	/**
	 * Minimum label width in dip; doAction starts max_width from this, so short labels still get
	 * at least this width.
	 */
	static final float  INLINEPOPUP_DEF_TEXTWIDTH		= 80.67f; // popup의 button에 출력될 text 길이 
	/**
	 * Delay in milliseconds before mShowRunnable dismisses a shown popup; UpdateTimer restarts it.
	 */
	static final int	INLINEPOPUP_SHOWING_TIME		= 10000;  // popup 윈도우가 화면에 나타나는 시간 10초 
	/**
	 * Capacity of the three item arrays; AddButton ignores any command after the fifteenth.
	 */
	static final int	INLINEPOPUP_MAX_ITEM_SIZE	 	= 15;     // popup window에 button 최대 갯수
	/**
	 * Gap in raw pixels, not dip, that getShowPoint keeps between the popup and the selection.
	 */
	static final int	INLINEPOPUP_GAB 	    		= 10;     // popup 윈도우와 선택 object 또는 글자 간 띄우기 
	/**
	 * Delay in milliseconds before showFromRunnable runs; a new show call within it restarts the
	 * delay, so only the last call builds the popup.
	 */
	static final int 	INLINEPOPUP_WAIT_TIME			= 300;

	/**
	 * Command ids are used as the button view ids and as the switch keys in Excute and
	 * getResString, so each must stay unique.
	 */
	static final int    MORE_CMDID_FORMAT_COPY			= 20; 
	static final int 	MORE_CMDID_FORMAT_PASTE			= 21; 
	static final int    MORE_CMDID_MEMO					= 22;
	static final int    MORE_CMDID_EDIT_HYPERLINK		= 24;
	static final int    MORE_CMDID_REMOVE_HYPERLINK		= 25;
	static final int    MORE_CMDID_CALL					= 26;
	static final int    MORE_CMDID_SMS					= 27;
	static final int    MORE_CMDID_ADD_CONTACT			= 28;
	static final int    MORE_CMDID_TTS					= 29;
	static final int    MORE_CMDID_SHARE				= 30;
	static final int    MORE_CMDID_GOOGLE_SEARCH		= 31;
	static final int    MORE_CMDID_WIKI_SEARCH			= 32;
	static final int    MORE_CMDID_REPLACE				= 33;
	static final int    MORE_CMDID_RESIZE				= 34;
	static final int    MORE_CMDID_ROTATE				= 35;
	static final int    MORE_CMDID_MASK					= 36;
	static final int    MORE_CMDID_DISTRIBUTE_ROWS		= 37;
	static final int    MORE_CMDID_DISTRIBUTE_COLUMNS	= 38;
	static final int    MORE_CMDID_SELECT_ALL_CELLS		= 39;
	static final int    MORE_CMDID_INSERT				= 40;
	static final int    MORE_CMDID_SPLIT				= 41;
	static final int    MORE_CMDID_SELECT_ROWS			= 42;
	static final int    MORE_CMDID_SELECT_COLUMNS		= 43;
	static final int    MORE_CMDID_MERGE				= 44;
	static final int 	MORE_CMDID_GROUP				= 45;
	static final int 	MORE_CMDID_UNGROUP				= 46;
	static final int 	MORE_CMDID_PASTE_VALUE			= 47;
	static final int 	MORE_CMDID_PASTE_FORMAT			= 48;
	static final int 	MORE_CMDID_FILTER 				= 49;
	static final int 	MORE_CMDID_DELETE 				= 50;
	static final int 	MORE_CMDID_CLEAR 				= 51;
	static final int 	MORE_CMDID_HIDE_COLUMNS 		= 52;
	static final int 	MORE_CMDID_AUTOFIT_COLUMNS_WIDTH= 53;
	static final int 	MORE_CMDID_COLUMN_WIDTH 		= 54;
	static final int 	MORE_CMDID_HIDE_ROWS 			= 55;
	static final int 	MORE_CMDID_AUTOFIT_ROW_HEIGHT 	= 56; 
	static final int 	MORE_CMDID_ROW_HEIGHT 			= 57; 
	static final int 	MORE_CMDID_UNHIDE_COLUMNS 		= 58; 
	static final int 	MORE_CMDID_UNHIDE_ROWS 			= 59; 
	static final int 	MORE_CMDID_MULTI_SELECTION 		= 60; 
	static final int 	MORE_CMDID_DICTIONARY_SEARCH	= 61;
	
	/**
	 * Parallel arrays filled at indices 0 to mItemSize-1; mDisableArray marks greyed items and
	 * mViewArray holds the buttons doAction creates.
	 */
	int[]				 		mCmdArray;
	boolean[]			 		mDisableArray;
	View[]						mViewArray;
	EvBaseViewerActivity 		mActivity = null;
	EvClipboardHelper    		mClipboard = null;
	EvInterface          		mInterface = null;
	/**
	 * Selection rectangle used for placement; getShowPoint clamps it to the parent in place and
	 * InitItem zeroes it.
	 */
	Rect                 		mSelectRect = new Rect(0, 0, 0, 0);
	View                 		mParentView = null;
	/**
	 * Visible rectangle of the parent view in screen coordinates, or 0,0,480,800 when the view has
	 * no visible area.
	 */
	Rect                 		mParentRect = new Rect(0, 0, 0, 0);
 	LinearLayout         		mLinearLayout = null;
 	ScrollView           		mFrameLayout = null;
 	/**
 	 * Set to the activity itself; Excute sends most commands through its ActivityMsgProc with a
 	 * fixed message code.
 	 */
 	protected EvGestureCallback	mCallbackListener = null;
 	
    // for external calling
 	private boolean IsHyperlink;  
    ExternalCallManager	mExteranlCall = null; 
    /**
     * For doc type 2 only sheetHyperlinkInfo is assigned; hyperlinkInfo is filled for the other
     * doc types.
     */
    EV.HYPERLINK_INFO	hyperlinkInfo = null;
    EV.SHEET_HYPERLINK_INFO	sheetHyperlinkInfo = null;
 	/**
 	 * Number of queued commands and also the next free array index.
 	 */
 	int					mItemSize = 0;
 	Handler 			mHandler = null;
 	/**
 	 * mShowRunnable is the auto-dismiss timer and mWaitRunnable the delayed build; both are
 	 * created once and reposted.
 	 */
 	Runnable			mShowRunnable = null;
 	Runnable			mWaitRunnable = null;
 	
 	Context context = null;
    private int	mDocType;
	
//선택된 rect의 좌표를 저장하기 위한 변수(selectRect 값이 리셋되기 때문에 저장하는 것.)
    private Rect			mSaveSelectRect = new Rect();
    
    /**
     * Object processor passed to show; the switch reads rotation and group state from it for
     * object selections.
     */
    private EvObjectProc    mObjectProc = null;
		    	
 	/**
 	 * Handler() binds to the calling thread's Looper, so the object must be built on a looper
 	 * thread, and both runnables later run on that thread.
 	 */
 	public PopupMoreWindow (EvBaseViewerActivity activity) {
 	    super(activity);
 		
 		mCmdArray             = new int[INLINEPOPUP_MAX_ITEM_SIZE];
 		mDisableArray         = new boolean[INLINEPOPUP_MAX_ITEM_SIZE];
 		mViewArray            = new View[INLINEPOPUP_MAX_ITEM_SIZE];
 	
 		mHandler = new Handler ();
 		
 		mDocType = activity.getDocType();
 		
 		mActivity = activity;
 		mCallbackListener = activity;
 		
 		// Doc type 5 gets no clipboard helper, so mClipboard stays null there; this class adds the
 		// two paste commands only in the doc type 2 branch.
 		if( mDocType != 5 )
 			mClipboard = activity.getClipboardhelper();
 		
		mInterface = EvInterface.getInterface();
	  
		setOutsideTouchable (true);
		setFocusable(false);
		
		// With outside touches enabled the popup receives ACTION_OUTSIDE; returning false leaves
		// the event unconsumed, so normal touch handling continues after the dismiss.
		setTouchInterceptor (new View.OnTouchListener () {
			@Override
			public boolean onTouch (View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
 				    dismiss ();
				}
 				
 				return false;
			}
		});
		
		// The screen view is the anchor for showAtLocation, and its context supplies resources and
		// dip conversion.
		mParentView = activity.getScreenView();

		context = mParentView.getContext();
		
		// The ScrollView lets the item list scroll when getShowPoint caps the popup height to the
		// parent height.
		mFrameLayout = new ScrollView (activity);
		mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mFrameLayout.setPadding (0, 0, 0, 0);
		
		mLinearLayout = new LinearLayout (activity);
		mLinearLayout.setOrientation (LinearLayout.VERTICAL);
		mLinearLayout.setLayoutParams (new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)); 
		mLinearLayout.setPadding (0, 0, 0, 0);
		mLinearLayout.setGravity(Gravity.LEFT | Gravity.TOP );
		mFrameLayout.addView (mLinearLayout);
			         
		setOutsideTouchable (true);
		setContentView (mFrameLayout);
		
		// pop-up menu의 바탕화면.
		Resources			res = mParentView.getContext().getResources();
		Drawable 			dr  = res.getDrawable(R.drawable.inline_bg);
		
		setBackgroundDrawable (dr);
 	}
 	
 	/**
 	 * Cancels both pending runnables and drops every reference; afterwards show returns at once
 	 * because mParentView and mActivity are null.
 	 */
 	public void InlinePopupFinalize () {
 		
 		if( mShowRunnable != null )
 			mHandler.removeCallbacks (mShowRunnable);
 		mShowRunnable = null;
 		
 		if( mWaitRunnable != null)
 			mHandler.removeCallbacks (mWaitRunnable);
 		mWaitRunnable = null;
 		
 		mHandler = null;
 		mFrameLayout.removeAllViews();
 		mActivity = null;
 		
 		mClipboard = null;
 		mInterface = null;		
 		mParentView = null;		
 		mLinearLayout = null;		
 		mFrameLayout = null;	
 		mParentRect = null;
 		mCmdArray = null;
 		mObjectProc = null;
 	}
 	
 	@Override
 	public void showAsDropDown(View anchor, int xoff, int yoff) {
 		
 		super.showAsDropDown( anchor, xoff, yoff );
 	}
 	
 	/**
 	 * Debounced entry point: calls at t=0 and t=100 ms cancel and repost the same runnable, so
 	 * showFromRunnable runs once at about t=400 ms using the rectangle from the second call.
 	 */
 	public void show (Rect s_rect, EvObjectProc objproc) {
 		if (mParentView == null || mActivity == null)
			return;

 		mObjectProc = objproc;

		// A popup already on screen is closed and its timers cancelled before the new one is
		// scheduled; dismiss also clears the item list.
		if( isShowing () ) {
		    if( mWaitRunnable != null )
		        mHandler.removeCallbacks (mWaitRunnable);
		    if( mShowRunnable != null )
		        mHandler.removeCallbacks (mShowRunnable);
		    
			dismiss ();
		}
		
		// The wait runnable is created on the first call and reused afterwards, so later calls
		// only cancel and repost it.
		if( mWaitRunnable == null ) {
	        mWaitRunnable = new Runnable () {
	            
	            @Override
	            public void run () {
	                showFromRunnable ();
	            }
	        };
	        
	        mHandler.postDelayed ( mWaitRunnable, INLINEPOPUP_WAIT_TIME);
		} else {
		    mHandler.removeCallbacks (mWaitRunnable);
		    if( mShowRunnable != null )
                mHandler.removeCallbacks (mShowRunnable);
		    mHandler.postDelayed ( mWaitRunnable, INLINEPOPUP_WAIT_TIME);
		}
		// The rectangle is copied because the caller's Rect may change before the delayed build;
		// the copy happens before the runnable can run on this thread.
		mSaveSelectRect.set(s_rect);
 	}
 	void showFromRunnable () {
 	    // InitItem must come before setSelectRect because it zeroes mSelectRect, and it also
 	    // empties the item list and the layout.
 	    InitItem ();
 		
 		setSelectRect ( mSaveSelectRect );
 		
 		// A non-sheet hyperlink counts only when bUse is 1 and the link text is non-null; a sheet
 		// hyperlink counts when nType is non-zero.
 		if( mDocType != 2 ) {
	 	    hyperlinkInfo = mActivity.mEvInterface.IGetHyperLinkInfo_Editor();
	 	 	    
	 	 	if ( hyperlinkInfo != null && hyperlinkInfo.bUse == 1 && hyperlinkInfo.szHyperLink != null ) {
	 	 		IsHyperlink = true;
	 	 	} else {
	 	 		IsHyperlink = false;
	 	 	}
 		} else {
 			sheetHyperlinkInfo = mActivity.mEvInterface.IGetSheetHyperLinkInfo();
 			
 			if( sheetHyperlinkInfo != null && sheetHyperlinkInfo.nType != 0 )
			{
				IsHyperlink = true;
			}
			else
			{
				IsHyperlink = false;
			}
 		}
 		
 		// Read once here but used only by case 5 to decide whether Replace is offered.
 		EV.BWP_GRAP_ATTR_INFO graphicAtt = mActivity.mEvInterface.IGetBWPGrapAttrInfo_Editor();
 		// Each case queues command ids for the current object control type, and the order of
 		// AddButton calls is the top-to-bottom order of the buttons.
 		switch (mActivity.getScreenView().GetObjCtrlType()) {
 		case 0 :
 			// A link starting with "tel:" adds SMS and Add contact; for doc type 2 hyperlinkInfo
 			// is never assigned, so this block runs only for other doc types.
 			if ( IsHyperlink && hyperlinkInfo != null && CMModelDefine.B.USE_HYPERLINK( )) {
		 	    if( hyperlinkInfo.szHyperLink.startsWith("tel:") ) {  // only call, sms
		 	 	    AddButton (MORE_CMDID_SMS);
		 	 	    AddButton (MORE_CMDID_ADD_CONTACT);
		 	    }
 			}
 			
 			if( mDocType != 2 ) { 
 	 			addButtonofText();
			}
 			
 			break;
 		case 1 :
 			// Doc type 2 is handled as a sheet: the code casts the activity to
 			// SheetEditorActivity.
 			if( mDocType == 2 ) {
 				if (IsHyperlink) {
 					if( sheetHyperlinkInfo == null ) {
 						sheetHyperlinkInfo = mActivity.mEvInterface.IGetSheetHyperLinkInfo();
 						IsHyperlink = true;
 					}
 					// All three checks must hold; bIsTel already implies bIs.
 					boolean bUse = CMModelDefine.B.USE_HYPERLINK( );
 					boolean bIs = (sheetHyperlinkInfo != null && sheetHyperlinkInfo.nType != 0 ? true : false); 
 					// 31: phone number hyperlink
 					boolean bIsTel = (sheetHyperlinkInfo != null && sheetHyperlinkInfo.nType == 31 ? true : false);
    		    	
 					if( bUse && bIs && bIsTel)
 					{
 						AddButton (MORE_CMDID_SMS);
 						AddButton (MORE_CMDID_ADD_CONTACT);				
 					}
 				}
 				
 				// The memo command appears only when the sheet activity reports IsMemo.
 				if( ((SheetEditorActivity)mActivity).IsMemo() ) {
 					AddButton(MORE_CMDID_MEMO);
 				}
 				
 				AddButton (MORE_CMDID_AUTOFIT_COLUMNS_WIDTH);
 				AddButton (MORE_CMDID_AUTOFIT_ROW_HEIGHT);
 				break;
 			}
 			
 			// For other doc types the five table commands depend on bit 0x20 of the cell status.
 			if( (mActivity.mEvInterface.IGetBWPCellStatusInfo() & 0x20) != 0 ) {
 				AddButton(MORE_CMDID_INSERT);
 				AddButton(MORE_CMDID_SPLIT);
 				AddButton(MORE_CMDID_SELECT_ROWS);
 				AddButton(MORE_CMDID_SELECT_COLUMNS);
 				AddButton(MORE_CMDID_SELECT_ALL_CELLS);
 			}
 			break;
 		case 2 :
 			// Sheet selection of this type always gets the same 13 commands, which fits within the
 			// 15-item cap.
 			if( mDocType == 2 ) {
 				AddButton(MORE_CMDID_PASTE_VALUE);
 				AddButton(MORE_CMDID_PASTE_FORMAT);
 				AddButton(MORE_CMDID_SPLIT);
 				AddButton(MORE_CMDID_DELETE);
 				AddButton(MORE_CMDID_CLEAR);
 				AddButton(MORE_CMDID_HIDE_COLUMNS);
 				AddButton(MORE_CMDID_UNHIDE_COLUMNS);
 				AddButton(MORE_CMDID_AUTOFIT_COLUMNS_WIDTH);
 				AddButton(MORE_CMDID_COLUMN_WIDTH);
 				AddButton(MORE_CMDID_HIDE_ROWS);
 				AddButton(MORE_CMDID_UNHIDE_ROWS);
 				AddButton(MORE_CMDID_AUTOFIT_ROW_HEIGHT);
 				AddButton(MORE_CMDID_ROW_HEIGHT);
 				break;
 			}
 			{
 				// The status is read once and tested twice; with bit 0x100 set the list has 8
 				// commands (distribute, insert, split, merge, selects), otherwise 5.
 				int i_cell_status = mActivity.mEvInterface.IGetBWPCellStatusInfo();
 				
 				// 0x100: multiple cells selected
 				if( (i_cell_status & 0x100) != 0) {
					AddButton (MORE_CMDID_DISTRIBUTE_ROWS);
					AddButton (MORE_CMDID_DISTRIBUTE_COLUMNS);
 				}
				AddButton(MORE_CMDID_INSERT);
				AddButton(MORE_CMDID_SPLIT);
	
				if( (i_cell_status & 0x100) != 0) {
					AddButton(MORE_CMDID_MERGE);
				}
	
				AddButton(MORE_CMDID_SELECT_ROWS);
				AddButton(MORE_CMDID_SELECT_COLUMNS);
				AddButton(MORE_CMDID_SELECT_ALL_CELLS);
 			}
			break;
 		case 3 :
 		{
 			if ( IsHyperlink && hyperlinkInfo != null && CMModelDefine.B.USE_HYPERLINK( )) {
		 	    if( hyperlinkInfo.szHyperLink.startsWith("tel:") ) {  // only call, sms
		 	 	    AddButton (MORE_CMDID_SMS);
		 	 	    AddButton (MORE_CMDID_ADD_CONTACT);
		 	    }
 			}
 			
 			// Doc type 5 skips the memo check that addButtonofText performs.
 			if( mDocType != 5 ) {
 				addButtonofText();
 			}
 			
 			// Doc types other than 1 and 3 get Share and the searches unconditionally and leave
 			// the switch here; types 1 and 3 get them only when marked text exists.
 			if( mDocType != 1 && mDocType != 3 ) {
 				AddButton (MORE_CMDID_SHARE);
 				AddButton (MORE_CMDID_GOOGLE_SEARCH);
 				// Wikipedia search is hidden when CMModelDefine.isChina is true; dictionary search
 				// depends on its own model flag.
 				if( !CMModelDefine.isChina(context) )
 					AddButton (MORE_CMDID_WIKI_SEARCH);
 				if( CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH(context) )
 					AddButton (MORE_CMDID_DICTIONARY_SEARCH);
 				break;
 			}
 			
 			// search and share only when some text is marked
 			String strText = EvInterface.getInterface().IGetMarkString();
 			if( strText != null && strText.length() > 0 ) {
 				// Text-to-speech is offered only for doc type 1.
 				if( mDocType == 1 )
 					AddButton (MORE_CMDID_TTS);
 				AddButton (MORE_CMDID_SHARE);
 				AddButton (MORE_CMDID_GOOGLE_SEARCH);
 				if( !CMModelDefine.isChina(context) )
 					AddButton (MORE_CMDID_WIKI_SEARCH);
 				if( CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH(context) )
 					AddButton (MORE_CMDID_DICTIONARY_SEARCH);
 			}
 			break;
 		}
 		case 4 :
 			// Multi-selection is offered only outside doc type 2, only while the gesture processor
 			// is not already in multi-selection mode, and for doc type 1 only when the text wrap
 			// type is not 1; this check is repeated verbatim in cases 5, 6, 7, 9, 10, 15 and 31,
 			// so a change must be made in each copy.
 			if( mDocType != 2 &&
			    	!((EvEditGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode) {
			    
 		    	boolean bMulti = true;
				if( mDocType == 1 ) {
					// no multi selection for this text wrap type
					int nType = mInterface.IGetTextWrapType();
					
					if( nType == 1 )
						bMulti = false;
				}
				
				if(bMulti)
 		    		AddButton (MORE_CMDID_MULTI_SELECTION);
			}
 		    AddButton (MORE_CMDID_RESIZE);
 		    
 		    // Select all cells is added only when bit 0x400 of the cell status is set.
 		    if( (mActivity.mEvInterface.IGetBWPCellStatusInfo() & 0x400) != 0 )
 		        AddButton (MORE_CMDID_SELECT_ALL_CELLS);
 			break;
 		case 5 :
 		    // Unlike the other cases, Add contact is queued before SMS here, so it appears above
 		    // it.
 		    if (IsHyperlink && hyperlinkInfo != null && CMModelDefine.B.USE_HYPERLINK( )) {
		 	    if( hyperlinkInfo.szHyperLink.startsWith("tel:") ) {  // only call, sms
		 	 	    AddButton (MORE_CMDID_ADD_CONTACT);
		 	 	    AddButton (MORE_CMDID_SMS);
		 	    }
 			}
 			if( mDocType != 2 &&
			    	!((EvEditGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode) {
			    
 		    	boolean bMulti = true;
				if( mDocType == 1 ) {
					// no multi selection for this text wrap type
					int nType = mInterface.IGetTextWrapType();
					
					if( nType == 1 )
						bMulti = false;
				}
				
				if(bMulti)
 		    		AddButton (MORE_CMDID_MULTI_SELECTION);
			}
 		    
 		    // Replace depends on the engine's graphic attributes and Rotate on the object
 		    // processor, while Resize and Mask are always queued.
 		    if( graphicAtt.bReplacementAllowed != 0 )
 		        AddButton (MORE_CMDID_REPLACE);
 		    
 		    AddButton (MORE_CMDID_RESIZE);
 
 		    // mObjectProc must be non-null here; it comes straight from the show argument.
 		    if( mObjectProc.getRectInfo().bRotationEnabled != 0 )
 		        AddButton (MORE_CMDID_ROTATE);
 		    
 		    AddButton (MORE_CMDID_MASK);
 			break;
 		// Cases 6, 7 and 9 share one list: optional tel: link commands, optional multi-selection,
 		// Resize and optional Rotate.
 		case 6 :
 		case 7 :
 		case 9 :
 		    if (IsHyperlink && hyperlinkInfo != null && CMModelDefine.B.USE_HYPERLINK( )) {
		 	    if( hyperlinkInfo.szHyperLink.startsWith("tel:") ) {  // only call, sms
		 	 	    AddButton (MORE_CMDID_SMS);
		 	 	    AddButton (MORE_CMDID_ADD_CONTACT);
		 	    }
 			}
 			if( mDocType != 2 &&
			    	!((EvEditGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode) {
			    
 		    	boolean bMulti = true;
				if( mDocType == 1 ) {
					// no multi selection for this text wrap type
					int nType = mInterface.IGetTextWrapType();
					
					if( nType == 1 )
						bMulti = false;
				}
				
				if(bMulti)
 		    		AddButton (MORE_CMDID_MULTI_SELECTION);
			}
 		    AddButton (MORE_CMDID_RESIZE);
 		    
 		    if( mObjectProc.getRectInfo().bRotationEnabled != 0 )
 		        AddButton (MORE_CMDID_ROTATE);
 			break;
 		// A selection of this type always gets Ungroup; Rotate depends on the object processor.
 		case 10 :
 		    if( mDocType != 2 &&
		    	!((EvEditGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode) {
		    
 		    	boolean bMulti = true;
 		    	if( mDocType == 1 ) {
 		    		// no multi selection for this text wrap type
 		    		int nType = mInterface.IGetTextWrapType();
 		    		
 		    		if( nType == 1 )
 		    			bMulti = false;
 		    	}
 			    
 		    	if(bMulti)
 		    		AddButton (MORE_CMDID_MULTI_SELECTION);
 			}
 		    AddButton (MORE_CMDID_UNGROUP);
 		    
 		    if( mObjectProc.getRectInfo().bRotationEnabled != 0 )
 		        AddButton (MORE_CMDID_ROTATE);
 		    
 			break;
 		case 11 :
 			// Cases 11 and 12 cast the activity to SheetEditorActivity and offer Unhide only when
 			// hidden rows or columns exist.
 			if(((SheetEditorActivity)mActivity).IsHiddenRow())
 				AddButton(MORE_CMDID_UNHIDE_ROWS);
 			AddButton (MORE_CMDID_AUTOFIT_ROW_HEIGHT);
			break;
 		case 12 :
 			if(((SheetEditorActivity)mActivity).IsHiddenCol())
 				AddButton(MORE_CMDID_UNHIDE_COLUMNS);
 			AddButton (MORE_CMDID_AUTOFIT_COLUMNS_WIDTH);
			break;
 		case 14 :
 		    AddButton (MORE_CMDID_RESIZE);
 		    break;
 		case 15 :
 		    if( mDocType != 2 &&
		    	!((EvEditGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode) {
		    
 		    	boolean bMulti = true;
 		    	if( mDocType == 1 ) {
 		    		// no multi selection for this text wrap type
 		    		int nType = mInterface.IGetTextWrapType();
 		    		
 		    		if( nType == 1 )
 		    			bMulti = false;
 		    	}
 			    
 		    	if(bMulti)
 		    		AddButton (MORE_CMDID_MULTI_SELECTION);
 			}
 		    AddButton (MORE_CMDID_RESIZE);
 		    
 		    if( mObjectProc.getRectInfo().bRotationEnabled != 0 )
 		        AddButton (MORE_CMDID_ROTATE);
 			break;

 		// Group is always queued, Ungroup only when the multi-selection contains a group, and
 		// Rotate only when the multi-selection is rotatable.
 		case 31 :
 		    if( mDocType != 2 &&
 		    	!((EvEditGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode) {

 		    	boolean bMulti = true;
				if( mDocType == 1 ) {
					// no multi selection for this text wrap type
					int nType = mInterface.IGetTextWrapType();
					
					if( nType == 1 )
						bMulti = false;
				}
				
				if(bMulti)
	 		        AddButton (MORE_CMDID_MULTI_SELECTION);
			}
 		    AddButton (MORE_CMDID_GROUP);
 		    
 		    if( mObjectProc.isGroupInMulti() )
 		        AddButton (MORE_CMDID_UNGROUP);
 		    
 		    if( mObjectProc.getMultiInfo().isRotatable() )
		        AddButton (MORE_CMDID_ROTATE);
 		    break;
 		// Unhandled control types queue nothing, so no popup appears.
 		default :
 			break;
 		} // switch
 		
    	// With an empty list nothing is built or shown; any earlier popup was already dismissed in
    	// show.
    	if( mItemSize != 0 ) {
    		// button 생성하기 
			doAction ();
    		mFrameLayout.setVisibility (View.VISIBLE);		
		}
 	}
 	/**
 	 * getGlobalVisibleRect returns false when the parent has no visible area, in which case a
 	 * fixed 480 by 800 rectangle is used.
 	 */
 	private void setSelectRect (Rect s_rect) {
 		Rect    r;
 		Point   p;
 		
 		r = new Rect ();
 		p = new Point ();
 		mSelectRect.set (s_rect); 

 		// get popup window's parent rect
 		if ( mParentView.getGlobalVisibleRect (r, p) ) {
 			mParentRect.set (r);
 		}
 		else
 			mParentRect.set (0, 0, 480, 800);
 		
 	}
	
	/**
	 * Builds the buttons and sizes the popup. Height is 6.67dp of padding plus one button height
	 * per item plus 1.34dp per separator, so three items give padding + 3 buttons + 2 separators.
	 * Width is the larger of 80.67dp and the widest label, plus twice the 10.67dp text padding,
	 * 6.67dp and one pixel.
	 */
	private void doAction () {
		if (mItemSize != 0) {
			Context context = mParentView.getContext();
			int px6_67 = Utils.dipToPixel(context, 6.67f);
			int popup_height = px6_67;
			int max_width = Utils.dipToPixel(context, INLINEPOPUP_DEF_TEXTWIDTH);
			int b_height;
			
			int px1_33 = Utils.dipToPixel(context, 1.34f);
			int textPadding = Utils.dipToPixel(context, 10.67f);
			
			for(int i = 0; i < mItemSize; i++) {
				// A separator goes before every button except the first, so n buttons get n-1
				// lines.
				if(i > 0) {
					// separator line
					ImageView iv = new ImageView(context);
					iv.setBackgroundResource(R.drawable.inline_line);
					iv.setLayoutParams( new LinearLayout.LayoutParams (LinearLayout.LayoutParams.FILL_PARENT, px1_33) );
					mLinearLayout.addView(iv);
					popup_height += px1_33;
				}
			    String str = getResString(mCmdArray[i]);
			    Button b = new Button (mActivity);
				mViewArray[i] = b;
				b.setText(str);
				// The text size is set before measureText below, so the label width is measured at
				// 13.33sp and not at the default size.
				b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.33f);
				
				float shadowRadius = 0.5f;
				float shadowX = 0.0f;
				float shadowY = mActivity.getResources().getInteger(R.integer.po_shadow_dy_popup_menu_window);
				b.setShadowLayer(shadowRadius, shadowX, shadowY, mActivity.getResources().getColor(R.color.po_popup_menu_window_shadow_color));
				
				// The view id carries the command id to Excute through the click listener.
				b.setId(mCmdArray[i]);
				b.setEnabled(true);
				// The first button, including a lone one, uses the top background, the last uses
				// the bottom one, and the rest use the middle one.
				if(mItemSize == 1) {
					b.setBackgroundResource(R.drawable.inline_pressed_top_sel);
				} else if(i == 0) {
					b.setBackgroundResource(R.drawable.inline_pressed_top_sel);
				} else if(i == (mItemSize-1)) {
					b.setBackgroundResource(R.drawable.inline_pressed_bottom_sel);
				} else{
					b.setBackgroundResource(R.drawable.inline_pressed_middle_sel);
				}
				
				b.setTextColor(Color.WHITE);
				// A disabled item stays visible but is greyed and cannot be clicked.
				if ( mDisableArray[i] == true) {
					b.setEnabled(false);
					b.setTextColor(Color.GRAY);
				}
				
				b_height = Utils.dipToPixel(context, INLINEPOPUP_BUTTON_HEIGHT);
				LinearLayout.LayoutParams params= new LinearLayout.LayoutParams (LinearLayout.LayoutParams.FILL_PARENT, b_height);
				b.setLayoutParams(params);
				b.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				b.setPadding(textPadding, 0, textPadding, 0);
				b.setClickable (true);
				popup_height += b_height;
				
				b.setOnClickListener(new View.OnClickListener () {
					@Override
					public void onClick (View v) {

						Excute (v.getId());
					}
				});
				
				int b_width = (int)b.getPaint().measureText(str);
				if( b_width > max_width )
					max_width = b_width;
				
				mLinearLayout.addView(b);
			}
			
			// Both side paddings are added once, after the widest label has been found.
			max_width = max_width + (textPadding * 2);
			setHeight (popup_height);
			setWidth (max_width + px6_67 + 1);
			// The width and height must be set first because getShowPoint reads them through
			// getWidth and getHeight.
			Point showPoint = getShowPoint();
			showAtLocation(mParentView, 0, showPoint.x, showPoint.y);

			// The dismiss timer is created on the first show; later shows restart the 10-second
			// countdown through UpdateTimer.
			if ( mShowRunnable == null) {
			    mShowRunnable = new Runnable ()	{
					@Override
					public void run() {
						 dismiss ();
					}
				};
				mHandler.postDelayed ( mShowRunnable, INLINEPOPUP_SHOWING_TIME);
			}
			else {
				UpdateTimer();
			}
		}
	}

	/**
	 * Tries positions in order: right of the selection, left of it, below, above, and finally
	 * whichever screen edge covers less of it. Example with parent 0,0,480,800, popup 150 by 200
	 * and selection 100,300,400,350: right needs 560 and fails, left needs 160 > 100 and fails,
	 * below needs 560 ≤ 800, so x = 250-75 = 175 and y = 360.
	 */
	private Point getShowPoint(){
		int x, y, sxcenter, popup_width, popup_height, wrap_len1, wrap_len2;
		int pTop, pBottom;
    	Point p;
		
    	
		p = new Point ();
		
		int pw = mParentRect.width();
		int ph = mParentRect.height();
		pTop = mParentRect.top;
		pBottom = mParentRect.bottom;
		// An empty parent rectangle yields (0,0).
		if ( pw == 0 && ph == 0 )
			return p;

		popup_width = getWidth ();
		popup_height = getHeight ();
		
		// limit the popup height to the parent height
		if (popup_height > ph) {
		    popup_height = ph - 2;		
			setHeight (popup_height);
		}

		// Horizontal limits use 0 and the parent width, while vertical limits use the parent's top
		// and bottom; the clamping changes mSelectRect itself.
		if ( mSelectRect.top < pTop )
			mSelectRect.top = pTop;
		if ( mSelectRect.left < 0 )
			mSelectRect.left = 0;
		if ( mSelectRect.bottom > pBottom )
			mSelectRect.bottom = pBottom;
		if ( mSelectRect.right > pw )
			mSelectRect.right = pw;
		
		sxcenter = (mSelectRect.right + mSelectRect.left) / 2; 
		
		//	- right x, y : if any space does exist, locate popup top
		if ( (mSelectRect.right + INLINEPOPUP_GAB + popup_width)  <=  pw ) {
			x = mSelectRect.right + INLINEPOPUP_GAB;
			// For side placement the popup aligns with the selection top, or moves up so its
			// bottom meets the parent bottom.
			if ( (mSelectRect.top + popup_height) <= pBottom )
				y = mSelectRect.top;
			else
				y = pBottom - popup_height;
		}
		else 
		//	- left x, y : if any space does exist, locate popup top
			if ( (popup_width + INLINEPOPUP_GAB ) <= mSelectRect.left ) {
			x = mSelectRect.left - INLINEPOPUP_GAB - popup_width;
			if ( (mSelectRect.top + popup_height) <= pBottom )
				y = mSelectRect.top;
			else
				y = pBottom - popup_height;
		}
		else
		// - below
			if ( (mSelectRect.bottom + INLINEPOPUP_GAB + popup_height) <= pBottom ){
			x = sxcenter - popup_width /2;
			y = mSelectRect.bottom + INLINEPOPUP_GAB;
	    }
	    
	    //	- above
	    else
	    if ( (mSelectRect.top - popup_height -  INLINEPOPUP_GAB) >= pTop ) {
	    	x = sxcenter - popup_width/2;
	    	y = mSelectRect.top -  INLINEPOPUP_GAB - popup_height; 	
	    }
	    
	    //	 - longest area
	    else {
	    	x = sxcenter - popup_width /2;
	    	// wrap_len1 is how much of the selection a popup at the parent top would cover,
	    	// wrap_len2 the same for the parent bottom; the popup goes to the edge with the
	    	// smaller overlap, and ties go to the bottom.
	    	wrap_len1 = (pTop + popup_height) - mSelectRect.top;
	    	wrap_len2 = ((mSelectRect.bottom) - (pBottom - popup_height));
	    	if ( wrap_len2 <= wrap_len1 ) // down
	    		y = pBottom - popup_height;	
	    	else						// up
	    		y = pTop;
	    }
	        	       
	    // A final clamp keeps the popup inside the horizontal range, with the left edge taking
	    // priority.
	    if ( x < 0  )
	    	x = 0;
	    else 
	    if ( (x + popup_width) > pw )
	    	x = pw - popup_width;

	    p.x = x;
	    p.y = y;
	    
	    return p;

	}
 	
	/**
	 * Restarts the auto-dismiss countdown from the full 10 seconds; it does nothing before the
	 * first doAction.
	 */
	private void UpdateTimer () {
		if ( mShowRunnable != null ) {
			mHandler.removeCallbacks (mShowRunnable);
			mHandler.postDelayed ( mShowRunnable, INLINEPOPUP_SHOWING_TIME);
		}
	}
	
 	/**
 	 * Queues an enabled command; when the list already holds 15 commands the call is ignored
 	 * without any signal.
 	 */
 	public void AddButton (int cmd_id) {
 		
 	    if( mItemSize == INLINEPOPUP_MAX_ITEM_SIZE )
 	    	return;
 	    
 		mCmdArray[mItemSize] = cmd_id;
		mDisableArray[mItemSize] = false;
		mItemSize++;
 	}
 	
 	/**
 	 * Same as above, but the item can be queued as disabled, which doAction renders greyed and not
 	 * clickable.
 	 */
 	public void AddButton (int cmd_id, boolean bDisable) {
 		
 	    if( mItemSize == INLINEPOPUP_MAX_ITEM_SIZE )
 	    	return;
		mCmdArray[mItemSize] = cmd_id;
		mDisableArray[mItemSize] = bDisable;
		mItemSize++;
 	}
 	
 	/**
 	 * Resets only the count, the rectangle and the layout; old array entries stay but are
 	 * overwritten by the next AddButton calls.
 	 */
 	public void InitItem () {
 		
 		mSelectRect.bottom = mSelectRect.top = mSelectRect.right = mSelectRect.left = 0;
 		mItemSize = 0;
 		
 		mLinearLayout.removeAllViews();
 	}
 	
 	/**
 	 * Runs the tapped command and then always clears the list and closes the popup. Most commands
 	 * send a fixed message code to ActivityMsgProc with zero arguments, hyperlink commands go
 	 * through ExternalCallManager, and the two paste commands call the engine directly.
 	 */
 	protected void Excute (int cmd_id) {
    	switch( cmd_id ){
    		case MORE_CMDID_MULTI_SELECTION:
    			// Besides notifying the activity and the engine, this sets the gesture flag that
    			// keeps later popups from offering multi-selection again.
    			mCallbackListener.ActivityMsgProc( 43, 0, 0, 0, 0, 0);
    			mInterface.ISetMultiSelect(1);
    			((EvEditGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode = true;
    			if( mDocType != 2 )
    				Toast.makeText(mActivity, R.string.toastpopup_multi_select, Toast.LENGTH_SHORT).show();
    			break;
    		case MORE_CMDID_FORMAT_COPY:
    			mCallbackListener.ActivityMsgProc( 16, 0, 0, 0, 0, 0);
    			break;

    		case MORE_CMDID_FORMAT_PASTE:
    			mCallbackListener.ActivityMsgProc( 17, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_MEMO:
    			mCallbackListener.ActivityMsgProc( 15, 0, 0, 0, 0, 0);
    			break;

    		case MORE_CMDID_EDIT_HYPERLINK:
    			if ( IsHyperlink && mActivity != null ) {
    				ExternalCallManager.editHyperlink(mActivity);
    			}
    			break;
    			
    		case MORE_CMDID_REMOVE_HYPERLINK:
    			if ( IsHyperlink && mActivity != null ) {
    				ExternalCallManager.removeHyperlink(mActivity, hyperlinkInfo);
    			}
    			break;
    			
    		case MORE_CMDID_CALL:              
    			if(IsHyperlink && mActivity != null){
    				ExternalCallManager.runCall(mActivity, hyperlinkInfo.szHyperLink);
    			}
    			break;
    			
    		case MORE_CMDID_SMS:
    			if(IsHyperlink && mActivity != null){
    				// Sheet documents pass the link text from sheetHyperlinkInfo; the others pass
    				// the hyperlink string itself.
    				if( mDocType == 2 ) {
    					ExternalCallManager.runSMS(mActivity, sheetHyperlinkInfo.szHyperLinkText);
    				} else {
    					ExternalCallManager.runSMS(mActivity, hyperlinkInfo.szHyperLink);
    				}
    			}
    			break;
    		
    		case MORE_CMDID_ADD_CONTACT:
    			if(IsHyperlink && mActivity != null){
    				if( mDocType == 2 ) {
    					ExternalCallManager.run_addContact(mActivity, sheetHyperlinkInfo.szHyperLinkText);
    				} else {
    					ExternalCallManager.run_addContact(mActivity, hyperlinkInfo.szHyperLink);
    				}
    			}
    			break;
    		
    		case MORE_CMDID_TTS:
    			mCallbackListener.ActivityMsgProc( 42, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_SHARE:
    			// Doc type 5 uses the PDFViewerActivity methods; other types share through
    			// ExternalCallManager and then hide the soft keyboard.
    			if( mDocType == 5 && mActivity != null ) {
    				((PDFViewerActivity)mActivity).runShare(); 
    			} else if (mActivity != null) {
    				ExternalCallManager.runShare(mActivity );
            		EvUtil.hideIme(mActivity, mActivity.getWindow().getDecorView().getWindowToken());
    			}
    			break;
    			
    		case MORE_CMDID_GOOGLE_SEARCH:
    			if( mDocType == 5 && mActivity != null ) {
    				((PDFViewerActivity)mActivity).runGoogleSearch();
    			} else if (mActivity != null) {
    				ExternalCallManager.runGoogleSearch(mActivity);
    			}
    			break;
    			
    		case MORE_CMDID_WIKI_SEARCH:
    			if( mDocType == 5 && mActivity != null ) {
    				((PDFViewerActivity)mActivity).runWikipediaSearch();
    			} else if (mActivity != null) {
    				ExternalCallManager.runWikipediaSearch(mActivity);
    			}
    			break;
    			
    		case MORE_CMDID_DICTIONARY_SEARCH:
    			if( mDocType == 5 && mActivity != null ) {
    				((PDFViewerActivity)mActivity).runDictionarySearch();
    			} else if (mActivity != null) {
	    			// For doc types other than 5, dictionary search is delegated to the activity's
	    			// message handler with what 888 stands for.
	    			mActivity.messageHandler.sendEmptyMessage( 888 );
    			}
    			break;

    		case MORE_CMDID_REPLACE:
    			mCallbackListener.ActivityMsgProc( 33, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_RESIZE:
    			mCallbackListener.ActivityMsgProc( 34, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_ROTATE:
    			mCallbackListener.ActivityMsgProc( 37, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_MASK:
    			mCallbackListener.ActivityMsgProc( 41, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_DISTRIBUTE_ROWS:
    			mCallbackListener.ActivityMsgProc( 26, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_DISTRIBUTE_COLUMNS:
    			mCallbackListener.ActivityMsgProc( 27, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_SELECT_ALL_CELLS:
    			mCallbackListener.ActivityMsgProc( 28, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_INSERT:
    			mCallbackListener.ActivityMsgProc( 40, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_SPLIT:
    			mCallbackListener.ActivityMsgProc( 29, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_SELECT_ROWS:
    			mCallbackListener.ActivityMsgProc( 32, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_SELECT_COLUMNS:
    			mCallbackListener.ActivityMsgProc( 31, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_MERGE:
    			mCallbackListener.ActivityMsgProc( 25, 0, 0, 0, 0, 0);
    			break;
    		
    		case MORE_CMDID_GROUP:
    			mCallbackListener.ActivityMsgProc( 38, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_UNGROUP:
    			mCallbackListener.ActivityMsgProc( 39, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_DELETE:
    			mCallbackListener.ActivityMsgProc( 18, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_CLEAR:
    			mCallbackListener.ActivityMsgProc( 30, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_HIDE_COLUMNS:
    			mCallbackListener.ActivityMsgProc( 23, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_AUTOFIT_COLUMNS_WIDTH:
    			mCallbackListener.ActivityMsgProc( 21, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_COLUMN_WIDTH:
    			mCallbackListener.ActivityMsgProc( 20, 0, 0, 0, 0, 0);
    			break;
    			
    		case MORE_CMDID_HIDE_ROWS:
    			mCallbackListener.ActivityMsgProc( 24, 0, 0, 0, 0, 0);
    			break;
    		case MORE_CMDID_AUTOFIT_ROW_HEIGHT:
    			mCallbackListener.ActivityMsgProc( 22, 0, 0, 0, 0, 0);
    			break;
    		case MORE_CMDID_ROW_HEIGHT:
    			mCallbackListener.ActivityMsgProc( 19, 0, 0, 0, 0, 0);
    			break;
    		case MORE_CMDID_UNHIDE_COLUMNS:
    			mCallbackListener.ActivityMsgProc( 35, 0, 0, 0, 0, 0);
    			break;
    		case MORE_CMDID_UNHIDE_ROWS:
    			mCallbackListener.ActivityMsgProc( 36, 0, 0, 0, 0, 0);
    			break;
    		// IEditDocument 3 pastes the clipboard's values only, 4 its formats only.
    		case MORE_CMDID_PASTE_VALUE:
    			// Both paste commands read the clipboard text through mClipboard, which is set for
    			// every doc type except 5.
    			mInterface.IEditDocument( 3, EvClipboardHelper.CLIPBOARD_DATA_TYPE_TEXT, mClipboard.getText() );
    			break;
    		case MORE_CMDID_PASTE_FORMAT:
    			mInterface.IEditDocument( 4, EvClipboardHelper.CLIPBOARD_DATA_TYPE_TEXT, mClipboard.getText() );
    			break;
    		default:
    			break;
    	}
    	InitItem ();
		dismiss();
 	}
	
	/**
	 * Every close, whether from the timer, an outside touch or a command, first clears the item
	 * list so a stale list is never shown again.
	 */
	@Override
	public void dismiss () {
		InitItem ();
		
		super.dismiss ();
	}

	/**
	 * Adds the memo command only when the engine's memo setting returns 1; it is queued disabled
	 * rather than left out when bit 0x40000 of the operation status is clear.
	 */
	private void addButtonofText() {
		EV.BWP_OP_INFO objInfo;

		objInfo = mActivity.mEvInterface.IGetBWPOpInfo_Editor();
		int oWorkStatus = objInfo.nStatusOP;

  	    if(mActivity.mEvInterface.IIsShowMemoSetting() == 1){
  	    	// memo is enabled only when this status bit is set
  	    	if((oWorkStatus & 0x40000) == 0x40000 )
  	    		AddButton(MORE_CMDID_MEMO, false);
  	    	else
  	    		AddButton(MORE_CMDID_MEMO, true);
  	    }
	}

 	
	/**
	 * Maps a command id to its label from the parent view's resources; an id with no case, such as
	 * an unknown one, gets an empty label, and its button still takes the minimum width.
	 */
	private String getResString (int cmd_id) {
		
		String  	str = "";
		Resources  	r = mParentView.getContext().getResources();
		
		switch (cmd_id) {
		case MORE_CMDID_FORMAT_COPY :
			str = r.getString(R.string.dm_format_copy);
			break;
			
		case MORE_CMDID_FORMAT_PASTE :
			str = r.getString(R.string.dm_format_paste);
			break;
			
		case MORE_CMDID_MEMO :
			str = r.getString(R.string.dm_memo);
			break;
			
		case MORE_CMDID_EDIT_HYPERLINK :
			str = r.getString(R.string.dm_edit_hyperlink);
			break;
			
		case MORE_CMDID_REMOVE_HYPERLINK :
			str = r.getString(R.string.dm_remove_hyperlink);
			break; 
			
		case MORE_CMDID_CALL:
			str = r.getString(R.string.dm_call);
			break;
			
		case MORE_CMDID_SMS:
			str = r.getString(R.string.dm_sms);
			break;
			
		case MORE_CMDID_ADD_CONTACT:
			str = r.getString(R.string.dm_add_contact);
			break;
			
		case MORE_CMDID_TTS:
			str = r.getString(R.string.dm_tts);
			break;
			
		case MORE_CMDID_SHARE:
			str = r.getString(R.string.dm_share);
			break;
			
		case MORE_CMDID_GOOGLE_SEARCH:
			str = r.getString(R.string.dm_google_search);
			break;
			
		case MORE_CMDID_WIKI_SEARCH:
			str = r.getString(R.string.dm_wikipedia_search);
			break;
			
		case MORE_CMDID_DICTIONARY_SEARCH:
			str = r.getString(R.string.dm_dictionary_search);
			break;		

		case MORE_CMDID_REPLACE:
			str = r.getString(R.string.dm_replace);
			break;	
			
		case MORE_CMDID_RESIZE:
			str = r.getString(R.string.dm_resize);
			break;			
			
		case MORE_CMDID_ROTATE:
			str = r.getString(R.string.dm_rotate);
			break;			
			
		case MORE_CMDID_MASK:
			str = r.getString(R.string.dm_mask);
			break;			
			
		case MORE_CMDID_DISTRIBUTE_ROWS:
			str = r.getString(R.string.dm_distribute_rows);
			break;			
			
		case MORE_CMDID_DISTRIBUTE_COLUMNS:
			str = r.getString(R.string.dm_distribute_columns);
			break;			
			
		case MORE_CMDID_MULTI_SELECTION:
			str = r.getString(R.string.dm_multi_selection);
			break;			
			
		case MORE_CMDID_SELECT_ALL_CELLS:
			str = r.getString(R.string.dm_select_all_cells);
			break;			
			
		case MORE_CMDID_INSERT:
			str = r.getString(R.string.dm_insert);
			break;			
			
		case MORE_CMDID_SPLIT:
			str = r.getString(R.string.dm_split);
			break;			
			
		case MORE_CMDID_SELECT_ROWS:
			str = r.getString(R.string.dm_select_rows);
			break;			
			
		case MORE_CMDID_SELECT_COLUMNS:
			str = r.getString(R.string.dm_select_columns);
			break;			
			
		case MORE_CMDID_MERGE:
			str = r.getString(R.string.dm_merge);
			break;
			
		case MORE_CMDID_GROUP:
			str = r.getString(R.string.dm_group);
			break;
			
		case MORE_CMDID_UNGROUP:
			str = r.getString(R.string.dm_ungroup);
			break;
			
		case MORE_CMDID_PASTE_VALUE:
			str = r.getString(R.string.dm_paste_value);
			break;

		case MORE_CMDID_PASTE_FORMAT:
			str = r.getString(R.string.dm_paste_format);
			break;

		case MORE_CMDID_FILTER :
			str = r.getString(R.string.dm_filter);
			break;

		case MORE_CMDID_DELETE:
			str = r.getString(R.string.dm_delete);
			break;

		case MORE_CMDID_CLEAR:
			str = r.getString(R.string.dm_clear);
			break;

		case MORE_CMDID_HIDE_COLUMNS:
			str = r.getString(R.string.dm_hide_columns);
			break;

		case MORE_CMDID_AUTOFIT_COLUMNS_WIDTH:
			str = r.getString(R.string.dm_autofit_columns_width);
			break;

		case MORE_CMDID_COLUMN_WIDTH:
			str = r.getString(R.string.dm_column_width);
			break;

		case MORE_CMDID_HIDE_ROWS:
			str = r.getString(R.string.dm_hide_rows);
			break;

		case MORE_CMDID_AUTOFIT_ROW_HEIGHT:
			str = r.getString(R.string.dm_autofit_rows_height);
			break;

		case MORE_CMDID_ROW_HEIGHT:
			str = r.getString(R.string.dm_row_height);
			break;
			
		case MORE_CMDID_UNHIDE_COLUMNS:
			str = r.getString(R.string.dm_unhide_columns);
			break;
			
		case MORE_CMDID_UNHIDE_ROWS:
			str = r.getString(R.string.dm_unhide_rows);
			break;

		default :
			break;
		}
		
		return str;
	}
}
