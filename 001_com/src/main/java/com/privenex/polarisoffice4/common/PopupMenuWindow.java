/*
 * Shows a floating horizontal row of command buttons next to the caret, selection or object shown
 * in the parent view, and runs the chosen command. show() only schedules the work: after a 300 ms
 * delay, showFromRunnable reads editor state from EvInterface and EvObjectProc and fills mCmdArray
 * through AddButton. It then maps the target area to screen coordinates with setRect and calls
 * doAction. doAction builds one TextView per command, shrinks the row to fit the parent width, and
 * picks the popup's position and arrow background. It shows the window and starts a 2500 ms
 * auto-dismiss timer, which finger moves on a button restart. A click sends the button's view id,
 * which is its command id, to Excute; every dismiss() clears the item list again.
 */
package com.privenex.polarisoffice4.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.baseframe.gestureproc.EvObjectProc;
import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.sheet.SheetEditorActivity;
import com.privenex.polarisviewer4.R;

/**
 * The interfaces are implemented only for their constants; the class adds no engine callbacks.
 */
public class PopupMenuWindow extends PopupWindow implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_DOCTYPE {

	public static final int POPUPMENU_MSG_NONE = 0;
	public static final int POPUPMENU_MSG_STARTTIMER = 1;
	public static final int POPUPMENU_MSG_ENDTIMER = 2;
	
	/**
	 * Each command id becomes the view id of its button in doAction. getResString maps it back to
	 * a label, and Excute switches on it after a click.
	 */
	public static final int POPUP_CMDID_COPY = 1;
	public static final int POPUP_CMDID_CUT = 2;
	public static final int POPUP_CMDID_DELETE = 3;
	public static final int POPUP_CMDID_PASTE = 4;
	public static final int POPUP_CMDID_MORE = 5;
	public static final int POPUP_CMDID_DELETE_DOTDOT = 6;
	public static final int POPUP_CMDID_DELETE_ROWS = 7;
	public static final int POPUP_CMDID_DELETE_COLUMNS = 8;
	public static final int POPUP_CMDID_MEMO = 9;
	public static final int POPUP_CMDID_CELLMARK = 10;
	public static final int POPUP_CMDID_DATASHEET = 11;
	public static final int POPUP_CMDID_RUNHYPERLINK = 12;
	public static final int POPUP_CMDID_LINKCOPY = 13;
	
	
	/**
	 * Set once in the constructor and nulled only by PopupMenuFinalize.
	 */
	EvBaseViewerActivity mActivity = null;
	/**
	 * Stays null for doc type 5. Every use checks it for null except the link copy, which is only
	 * offered outside doc types 2 and 5.
	 */
	EvClipboardHelper mClipboard = null;
	EvInterface mInterface = null;
	
	/**
	 * Target area in screen coordinates: setRect adds the parent's global offset, and doAction
	 * clips it to the parent before placing the popup.
	 */
	Rect mSelectRect = new Rect(0, 0, 0, 0);
	View mParentView = null;
	/**
	 * Global visible rect of the parent, stored by the last setRect that found the parent visible;
	 * its width and height bound the popup.
	 */
	Rect mParentRect = new Rect(0, 0, 0, 0);
	
	LinearLayout mLinearLayout = null;
	HorizontalScrollView mScrollView = null;
	
	/**
	 * Capacity of mCmdArray; AddButton and AddButtonFirst silently drop commands beyond it.
	 */
	static final int POPUPMENU_MAX_ITEM_SIZE = 10;
	/**
	 * Number of live entries at the front of mCmdArray; slots at or past this index are ignored by
	 * every scan.
	 */
	int mItemSize = 0;
	/**
	 * Delay in milliseconds between show() and showFromRunnable.
	 */
	static final int POPUPMENU_WAIT_TIME = 300; 					
	/**
	 * Milliseconds the popup stays up before the auto-dismiss runnable closes it.
	 */
	static final int POPUPMENU_SHOWING_TIME = 2500;
	
	/**
	 * CARET shrinks the vertical gap and ROTATE makes doAction prefer a spot below the target;
	 * InitItem resets the type to GENERAL.
	 */
	static final int POPUPMENU_TYPE_GENERAL = 0;
	static final int POPUPMENU_TYPE_CARET = 1;
	static final int POPUPMENU_TYPE_ROTATE = 2;
	
	/**
	 * Arrow choices mapped to background drawables. The UP variants are used when the popup sits
	 * above or across the target, and the UNDER variants when it sits below.
	 */
	static final int POPUPMENU_AROW_UPLEFT = 1; 
	static final int POPUPMENU_AROW_UPCENTER = 2; 
	static final int POPUPMENU_AROW_UPRIGHT = 3; 
	static final int POPUPMENU_AROW_UNDERLEFT = 4; 
	static final int POPUPMENU_AROW_UNDERCENTER = 5; 
	static final int POPUPMENU_AROW_UNDERRIGHT = 6;
	
	/**
	 * Pixels between the target and the popup vertically (6 instead for a caret). The second
	 * constant is the horizontal offset from each popup edge to the left and right arrow
	 * candidates.
	 */
	static final int POPUPMENU_VERTICAL_GAP = 25;
	static final int POPUPMENU_ARROW_GAB = 33;
	
	int mPopupType = 0;
	int[] mCmdArray = new int[POPUPMENU_MAX_ITEM_SIZE];
	
	/**
	 * Created with no looper argument, so both runnables run on the thread that built the window.
	 */
	Handler mHandler = null;
	/**
	 * Auto-dismiss task, created by the first doAction that shows the window and reused
	 * afterwards.
	 */
	Runnable mShowRunnable = null;
	/**
	 * Delayed-show task, created by the first show() and reposted by later calls.
	 */
	Runnable mWaitRunnable = null;

	/**
	 * Cached at construction, so the branch taken in showFromRunnable never changes for this
	 * instance.
	 */
	int mDocType = 0;
	/**
	 * Link text found by checkHyperlink. Excute reads it for running and copying links, and
	 * restictForViewer reads it to keep More for "tel:" links.
	 */
	String mCopyHyperlinkText = null;
	
	private EvObjectProc mObjectProc = null;

	/**
	 * Builds the content once: a HorizontalScrollView wraps a horizontal LinearLayout, which
	 * doAction refills with buttons each time. setFocusable(false) keeps the window from taking
	 * key focus away from the parent view.
	 */
	public PopupMenuWindow( EvBaseViewerActivity activity, View parentView, EvObjectProc op) {
		super(activity);
		
		mHandler = new Handler();
		mActivity = activity;
		
		mDocType = activity.getDocType();
		if( mDocType != 5 )
		mClipboard = activity.getClipboardhelper();
		mInterface = EvInterface.getInterface();
		
		mObjectProc = op;
		
		setOutsideTouchable(true);
		setFocusable(false);
		
		mParentView = parentView;
		
		mScrollView = new HorizontalScrollView(activity);
		mScrollView.setLayoutParams(new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT, 
																ViewGroup.LayoutParams.MATCH_PARENT));
		// 이곳에서 팝업 메뉴 레이아웃 및 색상을 수정한다
		mLinearLayout = new LinearLayout(activity);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.WRAP_CONTENT, 
																	ViewGroup.LayoutParams.WRAP_CONTENT));
		mLinearLayout.setGravity(Gravity.CENTER);														
		mScrollView.addView(mLinearLayout);
		
		setOutsideTouchable(true);
		setContentView(mScrollView);
		mScrollView.setBackgroundResource(R.drawable.popuptoast_bg_down_center);
		// The window itself has no background; the arrow-shaped drawable set on the scroll view in
		// doAction draws the frame.
		setBackgroundDrawable(null);
		
		// setOutsideTouchable(true) lets ACTION_OUTSIDE reach this listener, so a touch elsewhere
		// closes the popup. Returning false leaves all other touches to the scroll view.
		mScrollView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				if ( arg1.getAction() == MotionEvent.ACTION_OUTSIDE )
					dismiss();
				return false;
			}
		});
	}
	
	/**
	 * Cancels both pending tasks and drops all references. After this, show() returns at once
	 * because mParentView is null. A second call would dereference the nulled mScrollView, so it
	 * must run only once.
	 */
	public void PopupMenuFinalize() {
		
		if( mShowRunnable != null )
		mHandler.removeCallbacks(mShowRunnable);
		mShowRunnable = null;
		
		if( mWaitRunnable != null )
		mHandler.removeCallbacks(mWaitRunnable);
		mWaitRunnable = null;
		
		mHandler = null;
		
		mScrollView.removeAllViews();
		
		mActivity = null;
		mClipboard = null;
		mInterface = null;
		mObjectProc = null;
		mParentView = null;
		mLinearLayout = null;
		mScrollView = null;
		mParentRect = null;
		mCmdArray = null;
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}

	/**
	 * Only when the window is showing does it cancel the pending delayed show and the auto-dismiss
	 * timer. When hidden, a queued mWaitRunnable stays queued.
	 */
	public void dismissPopup() {
		
		if (isShowing()) {
			if( mWaitRunnable != null )
			mHandler.removeCallbacks(mWaitRunnable);
			if( mShowRunnable != null )
			mHandler.removeCallbacks(mShowRunnable);
			
			dismiss();
			
		}
	}
	
	/**
	 * Debounces showing: each call cancels what is pending and reposts the delayed show, so a
	 * burst of calls shows the menu once, 300 ms after the last call.
	 */
	public void show() {
		if ( mParentView == null || mActivity == null || mObjectProc == null) {
			return;
		}

		dismissPopup();
		
		// The first call creates the task. Later calls reuse it, removing both pending tasks
		// before reposting so no stale auto-dismiss closes the new popup.
		if( mWaitRunnable == null ) { 
			mWaitRunnable = new Runnable() {
				@Override
				public void run() {
					showFromRunnable();
				}
			};
		    
	    	mHandler.postDelayed(mWaitRunnable, POPUPMENU_WAIT_TIME);
		}
		else {
			mHandler.removeCallbacks(mWaitRunnable);
			if( mShowRunnable != null )
			mHandler.removeCallbacks(mShowRunnable);
			
			mHandler.postDelayed(mWaitRunnable, POPUPMENU_WAIT_TIME);
		}
	}
	
	/**
	 * Runs on the handler thread after the delay. InitItem first clears the last item list and
	 * popup type, then one branch adds commands by doc type and caret mode. Each branch calls
	 * setRect for its target and shows the popup only when the target overlaps the parent's
	 * visible area. When no branch matches, nothing is shown.
	 */
	public void showFromRunnable() {
		
		// item setting
		InitItem(); // MenuItem Clear
		
		// item 추가 및 MenuButtonWindow show
		if( mDocType == 2 ) {

			// The boolean result is not used; the field is tested instead, because for doc type 2
			// checkHyperlink sets the field but returns false.
			checkHyperlink();
			
			Boolean isHyper = false;
			if( mCopyHyperlinkText != null && mCopyHyperlinkText.length() > 0 )
				isHyper = true;

			if( isHyper ) {
				AddButton(POPUP_CMDID_RUNHYPERLINK);
			}
			
			// Copy
			AddButton(POPUP_CMDID_COPY);
			
			// More may still be removed later by restictForViewer, depending on object type and
			// link kind.
			AddButton(POPUP_CMDID_MORE);
			
			EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
			if( setRect(oi.startRangePoint.x, oi.startRangePoint.y,
					oi.endRangePoint.x, oi.endRangePoint.y) ) {
				doAction();
			}
			
		}
		else if( mDocType == 5 ) {
				
			// checkHyperlink is never called for doc type 5, so mCopyHyperlinkText stays null here
			// and no link commands appear.
			AddButton(POPUP_CMDID_COPY);
			AddButton(POPUP_CMDID_MORE);
			
			EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
			if( setRect(oi.startRangePoint.x, oi.startRangePoint.y,
					oi.endRangePoint.x, oi.endRangePoint.y) ) {
				doAction();
			}
			
		}
		else {
			
			checkHyperlink();
			
			Boolean isHyper = false;
			if( mCopyHyperlinkText != null && mCopyHyperlinkText.length() > 0 )
				isHyper = true;
			
			Boolean isTel = false;
			// A "tel:" link keeps the More button alive through restictForViewer.
			if( isHyper && mCopyHyperlinkText.startsWith("tel:") )
				isTel = true;
			
			// Snapshot of engine state read once per show. Bit 0x400000 of nStatusOP gates Copy in
			// several branches, and bit 0x20 of the cell status gates the cell-mark command.
			EV.BWP_OP_INFO mBWPInfo = mInterface.IGetBWPOpInfo_Editor();
			int mCellStatus = mInterface.IGetBWPCellStatusInfo();
			int caret_mode = mBWPInfo.nCaretMode;

/***************************************************************************************/
/* Caret Object표시
/***************************************************************************************/
			if (caret_mode == 1) {
				if( isHyper ) {
					AddButton(POPUP_CMDID_RUNHYPERLINK);
					AddButton(POPUP_CMDID_LINKCOPY);
					if(isTel)
					AddButton(POPUP_CMDID_MORE);
				}
				
				// With a link present, LINKCOPY is already offered; it uses the same "copy" label,
				// so plain Copy is skipped to avoid two identical buttons.
				if( (mBWPInfo.nStatusOP & 0x400000) != 0 && !isHyper )
					AddButton(POPUP_CMDID_COPY);

				//Check cellmark
				if((mCellStatus & 0x20) != 0) 
				AddButton(POPUP_CMDID_CELLMARK);
				AddButton(POPUP_CMDID_MORE);
				
				
				// The caret box from the engine is the target; CARET type makes doAction use a 6
				// px gap instead of 25.
				EV.CARET_INFO ci = mInterface.IGetCaretInfo_Editor();
				if( setRect(ci.nX, ci.nY
						,ci.nX + ci.nWidth, ci.nY + ci.nHeight) ) {
					mPopupType = POPUPMENU_TYPE_CARET;
					doAction();
				}
				// Runs whether or not the popup was shown. The invalidated area reaches 30 px to
				// each side of the caret, 1 px above it and 50 px below its bottom.
				mObjectProc.setCaretInfo(ci);
				Rect dirty = new Rect(ci.nX - (30), ci.nY - (1), ci.nX + (30), ci.nY + ci.nHeight + (50));
				mParentView.invalidate(dirty);
			} 
/***************************************************************************************/
/* Selection Object 표시
/***************************************************************************************/
			else if (caret_mode == 5) {
				if( isHyper ) {
					AddButton(POPUP_CMDID_RUNHYPERLINK);
					if(isTel)
					AddButton(POPUP_CMDID_MORE);
				}
				
				if( (mBWPInfo.nStatusOP & 0x400000) != 0 )
					AddButton(POPUP_CMDID_COPY);
				
				AddButton(POPUP_CMDID_MORE);
			
				EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
				if( setRect(oi.startRangePoint.x, oi.startRangePoint.y,
						oi.endRangePoint.x, oi.endRangePoint.y) ) {
					doAction();
				}
			}
/***************************************************************************************/
/* Object type 2 표시
/***************************************************************************************/
			else if( caret_mode != 2 && caret_mode != 3 && mObjectProc.getObjectType() == 2 ) {
				
				if( (mBWPInfo.nStatusOP & 0x400000) != 0 )
					AddButton(POPUP_CMDID_COPY);
				AddButton(POPUP_CMDID_MORE);
			
				EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
				if( setRect(oi.startRangePoint.x, oi.startRangePoint.y,
						oi.endRangePoint.x, oi.endRangePoint.y) ) {
					doAction();
				}
			}
/***************************************************************************************/
/* Object edit 표시
/***************************************************************************************/
			else if (caret_mode == 7) {
				
				if( isHyper ) {
					AddButton(POPUP_CMDID_RUNHYPERLINK);
					if(isTel)
					AddButton(POPUP_CMDID_MORE);
				}
				
				if( (mBWPInfo.nStatusOP & 0x400000) != 0 )
					AddButton(POPUP_CMDID_COPY);

				// Paste is offered only when the clipboard holds text. The object must also have
				// base type 2, or the document must be doc type 3 with object type 0.
				if (mClipboard != null && mClipboard.hasText()) {
					if (mParentView != null) {

						if (mObjectProc.getObjectInfo().mBaseType == 2) {
							AddButton(POPUP_CMDID_PASTE);
						} else if (mDocType == 3) {
							if (mObjectProc.getObjectType() == 0) {
								AddButton(POPUP_CMDID_PASTE);
							}
						}
					}
				}

				// Any selected object other than type 0 gets Delete.
				if(mObjectProc.getObjectType() != 0) 
				AddButton(POPUP_CMDID_DELETE);

				// Object type 8 gets "Data Sheet" instead of "More".
				if(mObjectProc.getObjectType() == 8) {
					if( mDocType == 3 ) {
						AddButton(POPUP_CMDID_DATASHEET);
					}
				}
				else if(mObjectProc.getObjectType() != 13)
				{
					AddButton(POPUP_CMDID_MORE);
				}	
			
				EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
				Rect rect = new Rect();

				// Bounding box of the rotated object
				if( oi.mBaseType == 2 ) {
					EvObjectProc.OBJECT_RECT_INFO rect_info = mObjectProc.getRectInfo();
					if( rect_info.rotateAngle != 0 ) {
						PointF center = new PointF( (float)(rect_info.startRangePoint.x + rect_info.endRangePoint.x) / 2, (float)(rect_info.startRangePoint.y + rect_info.endRangePoint.y) / 2);
						PointF p0 = new PointF( rect_info.startRangePoint );
						PointF p1 = new PointF( rect_info.endRangePoint.x, rect_info.startRangePoint.y );
						PointF p2 = new PointF( rect_info.endRangePoint );
						PointF p3 = new PointF( rect_info.startRangePoint.x, rect_info.endRangePoint.y );
						
						PointF r0 = EvObjectProc.getRotatePoint(p0, center, rect_info.rotateAngle);
						PointF r1 = EvObjectProc.getRotatePoint(p1, center, rect_info.rotateAngle);
						PointF r2 = EvObjectProc.getRotatePoint(p2, center, rect_info.rotateAngle);
						PointF r3 = EvObjectProc.getRotatePoint(p3, center, rect_info.rotateAngle);
						
						// The int casts truncate toward zero, so the box can lose up to a pixel on
						// each side.
						int max_x = (int)Math.max( Math.max( r0.x, r1.x), Math.max(r2.x, r3.x));
						int min_x = (int)Math.min( Math.min( r0.x, r1.x), Math.min(r2.x, r3.x));
						
						int max_y = (int)Math.max( Math.max( r0.y, r1.y), Math.max(r2.y, r3.y));
						int min_y = (int)Math.min( Math.min( r0.y, r1.y), Math.min(r2.y, r3.y));
						
						rect.set( min_x, min_y, max_x, max_y );
						
					} else {
						rect.set( rect_info.startRangePoint.x, rect_info.startRangePoint.y, 
								rect_info.endRangePoint.x, rect_info.endRangePoint.y);
					}

					// ROTATE makes doAction try the space below the object first.
					if( rect_info.bRotationEnabled != 0 ) {
						mPopupType = POPUPMENU_TYPE_ROTATE;
					}
				} 
				else if( oi.mBaseType == 31 ) {
					rect.set( mObjectProc.getMultiSelectRect().left, mObjectProc.getMultiSelectRect().top,
							mObjectProc.getMultiSelectRect().right, mObjectProc.getMultiSelectRect().bottom);
				} 
				else if ( mObjectProc.getObjectType() == 0) {
					int w = mParentView.getWidth();
					int h = mParentView.getHeight();

					rect.set( w/2, h/2, w/2, h/2);
				} 
				else{
					rect.set( oi.startRangePoint.x, oi.startRangePoint.y, 
							oi.endRangePoint.x, oi.endRangePoint.y);
				}

				if( setRect(rect.left, rect.top, rect.right, rect.bottom) ) {
					doAction();
				}
			}
/***************************************************************************************/
/* Table Cell 범위 표시 (SelCellRange)
/***************************************************************************************/
			else if (caret_mode == 2 || caret_mode == 3) {
				if( isHyper ) {
					AddButton(POPUP_CMDID_RUNHYPERLINK);
					if(isTel)
					AddButton(POPUP_CMDID_MORE);
				}
				if( (mBWPInfo.nStatusOP & 0x400000) != 0 )
					AddButton(POPUP_CMDID_COPY);
				
				// && binds tighter than ||, so Paste appears when bit 0x200 is set, or when a
				// clipboard exists and holds text.
				if ((mBWPInfo.nStatusOP & 0x200 ) != 0 || mClipboard != null && mClipboard.hasText())
				AddButton(POPUP_CMDID_PASTE);

				if ( mDocType == 1 || mDocType == 3 ) {
					// More only when the marked text is not blank
					String strText = EvInterface.getInterface().IGetMarkString();
					if(strText != null && strText.trim().length() > 0)
					{
						AddButton(POPUP_CMDID_MORE);
					}
				}
				else
					AddButton(POPUP_CMDID_MORE);
					
				EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
				if( setRect(oi.startRangePoint.x, oi.startRangePoint.y, 
						oi.endRangePoint.x, oi.endRangePoint.y) ) {
					doAction();
				}
			}
/***************************************************************************************/
/* 그외의 caret_mode
/***************************************************************************************/
			else if(mDocType == 3 ) {
				if (caret_mode == 0 && mClipboard != null && mClipboard.hasText()) {
					if( mParentView != null ) {
						AddButton(POPUP_CMDID_PASTE);
						
						int w = mParentView.getWidth();
						int h = mParentView.getHeight();
						setRect(w/2, h/2, w/2, h/2);
						doAction();
					}
				}
			}
		}
	}

	/**
	 * Clears mCopyHyperlinkText and refills it. For doc type 2 it takes the sheet link text for
	 * nType 3, 15, 31 or 32, and always returns false. Otherwise it takes the editor link when
	 * bUse is 1 and the text is non-empty, but only for object types 0, 3, 5, 6, 7 or 9, and
	 * returns true only then.
	 */
	boolean checkHyperlink() {
		
		boolean ret = false;
		mCopyHyperlinkText = null;
		
		if( mDocType == 2 ) {
			
			EV.SHEET_HYPERLINK_INFO hri = mActivity.mEvInterface.IGetSheetHyperLinkInfo();
			if( hri != null ) {
				switch (hri.nType) {
				case 0:
				{
					mCopyHyperlinkText = null;
				}
				break;
				case 3:
				case 15:
				case 31:
				case 32:
				{
					mCopyHyperlinkText = hri.szHyperLinkText;
				}
				break;
				default:
					break;
				}
			}
		} else {
			EV.HYPERLINK_INFO hi = mInterface.IGetHyperLinkInfo_Editor();
			if( hi != null ) {
				if( hi.bUse == 1 && hi.szHyperLink != null && hi.szHyperLink.length() != 0 ) {
					
					int oi_type = mObjectProc.getObjectType();
					switch( oi_type ) {
					case 0:
					case 3:
					case 5:
					case 6:
					case 7:
					case 9:
					{
						mCopyHyperlinkText = hi.szHyperLink;
						ret = true;
					}
					break;
					};
				}
			}
		}
		return ret;
	}
	
	/**
	 * Linear scan over the live entries only, so zeros left past mItemSize never match.
	 */
	private boolean isExistCmd(int cmd) {

		for( int k = 0; k < mItemSize; k++ ) {
			if( mCmdArray[k] == cmd )
				return true;
		}
			
		return false;
	}
	
	/**
	 * Removes the first occurrence and shifts the rest left. For example, [1,5,3] with 5 deleted
	 * becomes [1,3,0] and mItemSize drops from 3 to 2; an absent id changes nothing.
	 */
	private void deleteButton( int cmd ) {

		int idx = -1;

		for( int k = 0; k < mItemSize; k++ ) {
			if( mCmdArray[k] == cmd ) {
				idx = k;
				break;
			}
		}
		
		if( idx != -1 ) {
			for( int k=idx; k < mItemSize -1; k++)
				mCmdArray[k] = mCmdArray[k+1];
			mCmdArray[mItemSize-1] = 0;
			mItemSize --;
		}
	}
	
	/**
	 * Builds and places the popup from mCmdArray and mSelectRect. It expects mLinearLayout to be
	 * empty, which InitItem ensures before items are added. The order matters: More is moved last
	 * and viewer restrictions applied before anything is counted or drawn.
	 */
	private void doAction() {
		
		putMoreButtonLast();
		restictForViewer(); // 읽기 전용에서는 편집 버튼들을 지운다
		// When the restrictions leave nothing, no view is built and any running auto-dismiss timer
		// is left untouched.
		if( mItemSize == 0 )
			return;
		
		Context context = mParentView.getContext();
		float dip_len = Utils.dipToPx(context, 1f);
		
		int pw = mParentRect.width();
		int ph = mParentRect.height();
		int pTop = mParentRect.top;
		int pBottom = mParentRect.bottom;
		
		
		// An empty parent rect means setRect never found the parent visible, so there is no area
		// to place the popup in.
		if( pw == 0 && ph == 0 )
			return;
		
		// dip_len is pixels per dp. At 2.0, padding is 16 px, the minimum button width is
		// (int)117.34 = 117 px and the button height is 68 px.
		int def_padding = (int)(8f * dip_len);
		int def_minwidth = (int)(58.67 * dip_len);
		// Starting size for the shrink loop only; buttons are first created at 13.33 sp.
		int def_text_size = 13;
		
		View.OnClickListener ocl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupMenuWindow.this.Excute(v.getId()); // 생성한 버튼의 id
			}
		};
		
		// Finger moves on a button restart the auto-dismiss timer so scrolling the row keeps it
		// open. Returning false still lets the click listener fire.
		View.OnTouchListener otl = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch( event.getAction() ) {
					case MotionEvent.ACTION_MOVE:
						PopupMenuWindow.this.UpdateTimer();
						break;
				}
				return false;
			}
			
		};

		for( int i = 0; i < mItemSize; i++ ) {
			String str = getResString(mCmdArray[i]);
						
			// A separator goes before every button after the first. Children therefore alternate
			// button, line, button, and the shrink loops rely on buttons sitting at even child
			// indices.
			if( i > 0 ) {
				ImageView iv = new ImageView(context);
				iv.setBackgroundResource(R.drawable.popuptoast_line);
				mLinearLayout.addView(iv);
			}
				
			TextView b = new TextView(context);
			b.setId(mCmdArray[i]);	// 이곳에서 버튼에 ID를 붙인다
			b.setText(str); 		// 버튼명 설정 (더보기 등)
			b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.33f);
			b.setTextColor(context.getResources().getColorStateList(R.color.popuptoast_btn_text));
			b.setClickable(true); 	// 클릭이 가능하게 한다
				
			// selection effect
			if( mItemSize == 1 )
				b.setBackgroundResource(R.drawable.popuptoast_selected_sel); // 1개짜리
			else {
				if( i == 0 )
					b.setBackgroundResource(R.drawable.popuptoast_left_selected_sel); // 좌측
				else if( i == mItemSize - 1 )
					b.setBackgroundResource(R.drawable.popuptoast_right_selected_sel); // 우측
				else
					b.setBackgroundResource(R.drawable.popuptoast_center_selected_sel); // 중앙
			}
			b.setPadding(def_padding, 0, def_padding, 0); // left, top, right, bottom
	        b.setMinWidth(def_minwidth);
	        
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)(34f * dip_len));
            b.setLayoutParams(params);

	        b.setGravity(Gravity.CENTER);
	        b.setShadowLayer(0.5f, 0, context.getResources().getInteger(R.integer.po_shadow_dy_popup_menu_window), context.getResources().getColor(R.color.po_popup_menu_window_shadow_color));
			b.setClickable(true);
			b.setOnTouchListener(otl);
			b.setOnClickListener(ocl);
			mLinearLayout.addView(b);
		}

		// Measuring with UNSPECIFIED gives the row's natural width before any fitting.
		mLinearLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int linear_width = mLinearLayout.getMeasuredWidth();
		int linear_height = mLinearLayout.getMeasuredHeight();
		int scroll_padding = mScrollView.getPaddingLeft();
		scroll_padding += mScrollView.getPaddingRight();

		int popup_height = linear_height + mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();
		
		
		int popup_width = 0;
		// Shrink paddings, then the font, until the buttons fit into the parent width
		if( linear_width + scroll_padding >= pw ) {
			int diff = (linear_width + scroll_padding) - pw;
			diff += 2; // 여유값 추가
			int one_minus = diff / (mItemSize * 2);
			one_minus++;
			
			int new_def_padding = def_padding - one_minus;
			new_def_padding = (new_def_padding < 0)?0:new_def_padding;
			int new_def_minwidth = def_minwidth - (2 * (def_padding - new_def_padding));
			
			int c_count = mLinearLayout.getChildCount();
			
			for( int i=0; i < c_count; i++ ) {
				if( i % 2 == 0 ) {
					TextView v = (TextView)mLinearLayout.getChildAt(i);
					v.setPadding(new_def_padding, 0, new_def_padding, 0);
					v.setMinimumWidth(new_def_minwidth);
				}
			}

			mLinearLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			linear_width = mLinearLayout.getMeasuredWidth();
			float final_font_size = def_text_size;
			
			// Each pass applies final_font_size (13, then 12, and so on) to every button and
			// re-measures. The loop stops once the row fits or a pass no longer changes the width,
			// for example when minimum widths dominate, so the row can still end up wider than the
			// parent.
			while( linear_width + scroll_padding >= pw )
			{
				int last_width = linear_width;
				for( int k=0; k < c_count; k++ )
				{
					if( k % 2 == 0 ) {
						TextView v = (TextView)mLinearLayout.getChildAt(k);
						v.setTextSize(TypedValue.COMPLEX_UNIT_SP, final_font_size);
					}
				}
				mLinearLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				linear_width = mLinearLayout.getMeasuredWidth();
				final_font_size--;
				
				if( last_width == linear_width )
					break;
			}
		}
		popup_width = linear_width + scroll_padding;

		setHeight( popup_height );
		setWidth( popup_width );
		
		// Popup 그리기 시작
		if( mSelectRect.top < pTop )
			mSelectRect.top = pTop;
		
		if( mSelectRect.left < 0 )
			mSelectRect.left = 0;
		
		if( mSelectRect.bottom > pBottom )
			mSelectRect.bottom = pBottom;

		if( mSelectRect.right > pw )
			mSelectRect.right = pw;
		
		int w = getWidth();
		int h = getHeight();
		int sh = mSelectRect.bottom - mSelectRect.top;
		// Centers the popup over the target, then pushes it inside 0..pw. For a target 100..140
		// with w 200 and pw 300, x = 120-100 = 20.
		int x = ((mSelectRect.right + mSelectRect.left) / 2) - (w / 2);

		if( x < 0 )
			x = 0;
		else if( x + w > pw )
			x = pw - w;
		
		// Three arrow candidates on the popup. With x 20 and w 200 they are 53, 120 and 187.
		int left_pos = x + POPUPMENU_ARROW_GAB;
		int center_pos = x + w / 2;
		int right_pos = (x + w) - POPUPMENU_ARROW_GAB;
		
		// Each candidate that lies strictly inside the target horizontally gets the ratio of its
		// longer side to its shorter side. A score of 1.0 is dead center and larger is further
		// off; -1 marks a candidate outside. With target 100..140, the center 120 scores 20/20 =
		// 1, and 53 and 187 score -1.
		float xx_l = -1, xx_c = -1, xx_r = -1;
		if( left_pos > mSelectRect.left && left_pos < mSelectRect.right )
			if( left_pos - mSelectRect.left > mSelectRect.right - left_pos )
				xx_l = (float)(left_pos - mSelectRect.left) / (float)(mSelectRect.right - left_pos);
			else
				xx_l = (float)(mSelectRect.right - left_pos) / (float)(left_pos - mSelectRect.left);
		
		if( center_pos > mSelectRect.left && center_pos < mSelectRect.right )
			if( center_pos - mSelectRect.left > mSelectRect.right - center_pos )
				xx_c = (float)(center_pos - mSelectRect.left) / (float)(mSelectRect.right - center_pos);
			else
				xx_c = (float)(mSelectRect.right - center_pos) / (float)(center_pos - mSelectRect.left);
		
		if( right_pos > mSelectRect.left && right_pos < mSelectRect.right )
			if( right_pos - mSelectRect.left > mSelectRect.right - right_pos )
				xx_r = (float)(right_pos - mSelectRect.left) / (float)(mSelectRect.right - right_pos);
			else
				xx_r = (float)(mSelectRect.right - right_pos) / (float)(right_pos - mSelectRect.left);
		
		int type;
		
		// Picks the inside candidate with the smallest ratio. When a side candidate ties with the
		// center, the center wins, and when left ties right, right wins.
		if( xx_l > 0 ) {
			if( xx_c > 0 ) {
				if( xx_r > 0 ) { // xx_l, xx_c, xx_r
					if( xx_l < xx_r ) { // left_pos < right_pos
						if( xx_l < xx_c ) // left_pos < center_pos
							type = POPUPMENU_AROW_UPLEFT;
						else // center_pos < left_pos
							type = POPUPMENU_AROW_UPCENTER;
					} else { // right_pos < left_pos
						if( xx_r < xx_c ) // right_pos < center_pos
							type = POPUPMENU_AROW_UPRIGHT;
						else // center_pos < right_pos
							type = POPUPMENU_AROW_UPCENTER;
					}
				} else { // xx_l, xx_c
					if( xx_l < xx_c ) // left_pos < center_pos
						type = POPUPMENU_AROW_UPLEFT;
					else
						type = POPUPMENU_AROW_UPCENTER;
				}
			} else {
				if( xx_r > 0 ) { // xx_l, xx_r
					if( xx_l < xx_r )
						type = POPUPMENU_AROW_UPLEFT;
					else
						type = POPUPMENU_AROW_UPRIGHT;
				} else { // xx_l
					type = POPUPMENU_AROW_UPLEFT;
				}
			}
		} else {
			if( xx_c > 0 ) {
				if( xx_r > 0 ) { // xx_c, xx_r
					if( xx_r < xx_c ) // right_pos < center_pos
						type = POPUPMENU_AROW_UPRIGHT;
					else
						type = POPUPMENU_AROW_UPCENTER;
				} else { // xx_c
					type = POPUPMENU_AROW_UPCENTER;
				}
			} else {
				if( xx_r > 0 ) { // xx_r
					type = POPUPMENU_AROW_UPRIGHT;
				} else { // nothing
					type = -1;
				}
			}
		}
		
		// No candidate lies inside the target, so the one with the smallest absolute distance to
		// the target's center wins. When left ties right, right wins, and any tie with the center
		// keeps the center.
		if( type == -1 ) {
			int s_center = (mSelectRect.right + mSelectRect.left) / 2;
			int abs_1 = Math.abs(left_pos - s_center);
			int abs_2 = Math.abs(center_pos - s_center);
			int abs_3 = Math.abs(right_pos - s_center);
			
			if( abs_1 < abs_2 ) {
				if( abs_1 < abs_3 ) {
					type = POPUPMENU_AROW_UPLEFT;
				}
				else {
					type = POPUPMENU_AROW_UPRIGHT;
				}
			}
			else if( abs_3 < abs_2 ) {
				type = POPUPMENU_AROW_UPRIGHT;
			}
			else {
				type = POPUPMENU_AROW_UPCENTER;
			}
		}
		
		int v_gap = POPUPMENU_VERTICAL_GAP;
		if( mPopupType == POPUPMENU_TYPE_CARET )
			v_gap = 6;
		
		// y1 is above the target, y2 is centered across it and y3 is below it; -1 means unused.
		// The first non-negative one in the order y2, y3, y1 is used.
		int y1 = -1, y2 = -1, y3 = -1;
		// Rotatable objects try below first. Then the popup goes centered on the object, then at
		// its top plus the gap, and last above it, clamped to pTop plus the gap. A target taller
		// than two thirds of the parent always gets the centered spot.
		if( mPopupType == POPUPMENU_TYPE_ROTATE ) {
			y3 = mSelectRect.bottom + v_gap;
			if( sh > ph * 2f / 3f ) {
				y2 = mSelectRect.top + sh / 2 - h / 2;
				y3 = -1;
			} else { // 하단 가능
				if( y3 + h > pBottom) {
					y2 = mSelectRect.top + sh / 2 - h / 2;
					y3 = -1;
					
					if( y2 + h > pBottom ) {
						y2 = mSelectRect.top + v_gap;
						if( y2 + h > pBottom ) {
							y1 = mSelectRect.top - v_gap - h;
							y2 = -1;
							
							if( y1 < pTop )
								y1 = pTop + v_gap;
						}
					}
				}
			}
		}
		else {
			// All other popups try above first. If that crosses pTop they go 27 px below the
			// bottom (31 for a caret), and if that overflows pBottom they are centered across the
			// target. For example, with pTop 100, a target 120..160 and h 68, y1 = 27 is too high,
			// so y3 = 187 is used.
			y1 = mSelectRect.top - v_gap - h;
			
			if( sh > ph * 2f / 3f ) {
				y2 = mSelectRect.top + sh / 2 - h / 2;
				y1 = -1;
			} else { // 상단 가능
				if( y1 < pTop) {
					y1 = -1;
					
					y3 = mSelectRect.bottom + 27;
					if( mPopupType == POPUPMENU_TYPE_CARET )
						y3 += 4;
					
					if( y3 + h > pBottom) {
						y3 = -1;
						y2 = mSelectRect.top + sh / 2 - h / 2;
					}
				}
			}
		} 
		
		int y;
		int Pos_Type;
		// Centered and above placements use the UP drawables and below placements use the UNDER
		// ones, with the same left, center or right choice.
		if( y2 != -1 ) {
			y = y2;
			if( type == POPUPMENU_AROW_UPLEFT )
				Pos_Type = POPUPMENU_AROW_UPLEFT;
			else if( type == POPUPMENU_AROW_UPCENTER )
				Pos_Type = POPUPMENU_AROW_UPCENTER;
			else
				Pos_Type = POPUPMENU_AROW_UPRIGHT;
		} else if( y3 != -1 ) {
			y = y3;
			if( type == POPUPMENU_AROW_UPLEFT )
				Pos_Type = POPUPMENU_AROW_UNDERLEFT;
			else if( type == POPUPMENU_AROW_UPCENTER )
				Pos_Type = POPUPMENU_AROW_UNDERCENTER;
			else
				Pos_Type = POPUPMENU_AROW_UNDERRIGHT;
		} else {
			y = y1;
			if( type == POPUPMENU_AROW_UPLEFT )
				Pos_Type = POPUPMENU_AROW_UPLEFT;
			else if( type == POPUPMENU_AROW_UPCENTER )
				Pos_Type = POPUPMENU_AROW_UPCENTER;
			else
				Pos_Type = POPUPMENU_AROW_UPRIGHT;
		}
		
		switch( Pos_Type ) {
		case POPUPMENU_AROW_UPLEFT:
			mScrollView.setBackgroundResource(R.drawable.popuptoast_bg_up_left);
			break;
			
		case POPUPMENU_AROW_UPCENTER:
			mScrollView.setBackgroundResource(R.drawable.popuptoast_bg_up_center);
			break;
			
		case POPUPMENU_AROW_UPRIGHT:
			mScrollView.setBackgroundResource(R.drawable.popuptoast_bg_up_right);
			break;
			
		case POPUPMENU_AROW_UNDERLEFT:
			mScrollView.setBackgroundResource(R.drawable.popuptoast_bg_down_left);
			break;
			
		case POPUPMENU_AROW_UNDERCENTER:
			mScrollView.setBackgroundResource(R.drawable.popuptoast_bg_down_center);
			break;
			
		case POPUPMENU_AROW_UNDERRIGHT:
			mScrollView.setBackgroundResource(R.drawable.popuptoast_bg_down_right);
			break;
		}
		
		showAtLocation(mParentView, Gravity.NO_GRAVITY, x, y);
		
		// The auto-dismiss task is created once and only reposted afterwards. When it fires on a
		// visible popup with the caret displayed, it first clears the object processor's caret
		// info and then dismisses.
		if( mShowRunnable == null ) {
			mShowRunnable = new Runnable() {
				@Override
				public void run() {
					if( PopupMenuWindow.this.isShowing() ) {
						if( mObjectProc.isCaretDisplay() ) {
							mObjectProc.setCaretInfo(null);
						}
					}
					
					PopupMenuWindow.this.dismiss();
				}
			};
			
			mHandler.postDelayed(mShowRunnable, POPUPMENU_SHOWING_TIME);
		} else {
			UpdateTimer();
		}
   	}
	
	/**
	 * Runs on every doAction, so the editing commands listed here are dropped from mCmdArray
	 * before any button is built. More survives only for object types 3, 1, 12 or 11, or when the
	 * current link starts with "tel:".
	 */
	private void restictForViewer() {
		
			deleteButton(POPUP_CMDID_CUT);
			deleteButton(POPUP_CMDID_DELETE);
			deleteButton(POPUP_CMDID_PASTE);
			deleteButton(POPUP_CMDID_DELETE_DOTDOT);
			deleteButton(POPUP_CMDID_DELETE_ROWS);
			deleteButton(POPUP_CMDID_DELETE_COLUMNS);
			deleteButton(POPUP_CMDID_CELLMARK);

			deleteButton(POPUP_CMDID_DATASHEET);

		// More stays only for some object types or for phone links
		if( isExistCmd(POPUP_CMDID_MORE) ) {
			
			int type = mObjectProc.getObjectType();
			if( type != 3 
			 && type != 1
			 && type != 12
			 && type != 11
			 && ( mCopyHyperlinkText == null 
			   || !mCopyHyperlinkText.startsWith("tel:") 
			)) {
				deleteButton(POPUP_CMDID_MORE);
			}
		}
	}
	
	/**
	 * Does nothing until the first shown popup has created mShowRunnable; otherwise it pushes the
	 * deadline 2500 ms past now.
	 */
	private void UpdateTimer() {
		if( mShowRunnable != null ) {
			mHandler.removeCallbacks(mShowRunnable);
			mHandler.postDelayed(mShowRunnable, POPUPMENU_SHOWING_TIME);
		}
	}
	
	/**
	 * Converts a parent-local rect to screen coordinates using the origin of the parent's global
	 * visible rect. For example, an origin of (0,80) turns top 20 into 100. It returns true only
	 * when the result overlaps the visible rect. If the parent is not visible, nothing is stored
	 * and the rect stays as InitItem left it.
	 */
	private boolean setRect( int left, int top, int right, int bottom) {
		
		boolean ret = false;
		Rect r = new Rect();
		Point p = new Point();
		
		if( mParentView.getGlobalVisibleRect(r, p) ) {
			mSelectRect.left = p.x + left;
			mSelectRect.top = p.y + top;
			mSelectRect.right = p.x + right;
			mSelectRect.bottom = p.y + bottom;

			mParentRect.set(r);
			
			if( mSelectRect.right > r.left && mSelectRect.left < r.right && 
				mSelectRect.top < r.bottom && mSelectRect.bottom > r.top
			) {
				ret = true;
			}
		}
		
		return ret;
	}
	
	/**
	 * Appends in call order, which becomes the left-to-right button order except that More is
	 * later moved last; full lists and duplicates are ignored.
	 */
	private void AddButton(int cmd_id) {
		
		if( mItemSize == POPUPMENU_MAX_ITEM_SIZE )
			return;
		
		if( isExistCmd(cmd_id) )
			return;
		
		mCmdArray[mItemSize] = cmd_id;
		mItemSize ++;
	}

	/**
	 * Appends, then shifts everything right by one and writes the id at slot 0. For example, [1,5]
	 * with 4 added becomes [4,1,5].
	 */
	private void AddButtonFirst(int cmd_id) {
		
		if( mItemSize == POPUPMENU_MAX_ITEM_SIZE )
			return;
		
		if( isExistCmd(cmd_id) )
			return;
		
		mCmdArray[mItemSize] = cmd_id;
		mItemSize ++;
		
		for( int i = mItemSize-1; i > 0; i-- ) {
			mCmdArray[i] = mCmdArray[i-1];
		}
		mCmdArray[0] = cmd_id;
	}
	
	/**
	 * Moves More to the end, keeping the others in order; since AddButton refuses duplicates there
	 * is at most one More.
	 */
	private void putMoreButtonLast() {
		
		boolean isExist = false;
		int pos = -1;
		
		for( int k=0; k < mItemSize; k++ ) {
			if( mCmdArray[k] == POPUP_CMDID_MORE ) {
				isExist = true;
				if( k != mItemSize -1 ) {
					pos = k;
					break;
				}
			}
		}
		
		if( isExist == true && pos != -1 ) {
			for( int k=pos; k < mItemSize-1; k++ )
				mCmdArray[k] = mCmdArray[k+1];
			
			mCmdArray[mItemSize-1] = POPUP_CMDID_MORE;
		}
	}
	
	/**
	 * Also called from dismiss(), so every close, including outside touches and the timer, empties
	 * the command list and the button row.
	 */
	public void InitItem() {
		mPopupType = POPUPMENU_TYPE_GENERAL;
		mSelectRect.top = mSelectRect.left = mSelectRect.right = mSelectRect.bottom = 0;
		mItemSize = 0;
		mLinearLayout.removeAllViews();
	}
	
	/**
	 * Most commands fall through to the final dismiss(). The Delete cases, the DELETE_DOTDOT case
	 * and Data Sheet return early after handling dismissal themselves.
	 */
	protected void Excute(int cmd_id) {
		switch( cmd_id ) {
		case POPUP_CMDID_COPY:
			mInterface.IEditDocument(1,0,null); 
			break;
		case POPUP_CMDID_CUT:
			mInterface.IEditDocument(0,0,null); 
			break;
		case POPUP_CMDID_DELETE:
		{
			switch( mObjectProc.getObjectType() ) {
			case 2:
			{
				// The target is copied first because dismiss() calls InitItem, which zeroes
				// mSelectRect; restoring it lets the follow-up menu reuse the same position.
				Rect rect = new Rect(mSelectRect);
				
				dismiss();
				InitItem();
				
				AddButton(POPUP_CMDID_DELETE_ROWS);
				AddButton(POPUP_CMDID_DELETE_COLUMNS);
				
				mSelectRect.set(rect);
				doAction();
			}
			return;
			
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 13:
			case 14:
			case 15:
			case 31:
			{
				mInterface.ICharInsert(2, 0x08, 0);
				dismiss();
			}
			return;
			
			default:
			{
				dismiss();
			}
			return;
			
			}
		}
		case POPUP_CMDID_CELLMARK:
			mInterface.ICaretMark(2, 0);
			break;
		case POPUP_CMDID_DELETE_DOTDOT: {
			Rect rect = new Rect(mSelectRect);
			dismiss();
			InitItem();
			AddButton(POPUP_CMDID_DELETE_ROWS);
			AddButton(POPUP_CMDID_DELETE_COLUMNS);
			
			mSelectRect.set(rect);
			doAction();
		}
			return;
			
		case POPUP_CMDID_DELETE_ROWS:
			mInterface.ICellInsertDelete(1, 0);
			break;
		case POPUP_CMDID_DELETE_COLUMNS:
			mInterface.ICellInsertDelete(1, 1);
			break;
		case POPUP_CMDID_DATASHEET: { 
			// The cast expects an editor activity; this command is only added for doc type 3.
			dismiss();
			 ((EvBaseEditorActivity)mActivity).OnDataChart(); 
		} 
			return;
			
		case POPUP_CMDID_MORE:
			// Hides the soft keyboard, then opens the action bar's inline menu over the same
			// target before this popup is dismissed.
			mActivity.getScreenView().onShowIme( false );
			
			if( mActivity.getMainActionBar().mInlinePopupMenu != null )
				mActivity.getMainActionBar().mInlinePopupMenu.show(mSelectRect, mObjectProc);
			break;
		case POPUP_CMDID_RUNHYPERLINK: {
			if( mDocType == 2 ) {
				
				// Links starting with "http:", "https:", "mailto:" or "tel:" go to the external
				// handler. Any other sheet link goes to activity message 46, which assumes a
				// SheetEditorActivity.
				if( mCopyHyperlinkText.startsWith("http:") 
					|| mCopyHyperlinkText.startsWith("https:")
					|| mCopyHyperlinkText.startsWith("mailto:")
					|| mCopyHyperlinkText.startsWith("tel:")
				) {
					// The sheet link info is read again here, rather than passing on
					// mCopyHyperlinkText.
					EV.SHEET_HYPERLINK_INFO info = mActivity.mEvInterface.IGetSheetHyperLinkInfo();
					if( info != null ) {
						ExternalCallManager.runHyperlink( mActivity, info.szHyperLinkText );
					}
				}
				else {
					// The local variable shadows the field; this branch needs the activity to be a
					// SheetEditorActivity.
					SheetEditorActivity mActivity = (SheetEditorActivity)this.mActivity;
					this.mActivity.ActivityMsgProc(46, 0, 0, 0, 0, mActivity.mEvInterface.IGetSheetHyperLinkInfo());
				}
			}
			else {
				EV.HYPERLINK_INFO info = mActivity.mEvInterface.IGetHyperLinkInfo_Editor();
				if( info != null ) {
					ExternalCallManager.runHyperlink( mActivity, info.szHyperLink );
				}
			}
		}
			break;
		case POPUP_CMDID_LINKCOPY: {
			// Strips a "tel:" or "mailto:" prefix and surrounding blanks before copying, so "tel:
			// 123 " is stored as "123"; any other link is copied unchanged.
			if( mCopyHyperlinkText != null && mCopyHyperlinkText.length() > 0 ) {
						
				String url;
				if( mCopyHyperlinkText.startsWith("tel:") ) {
					url = mCopyHyperlinkText.substring("tel:".length());
					url = url.trim();
				}
				else if( mCopyHyperlinkText.startsWith("mailto:") ) {
					url = mCopyHyperlinkText.substring("mailto:".length());
					url = url.trim();
				}
				else {
					url = mCopyHyperlinkText;
				}
				
				mClipboard.setText(url);
			}
		}
			break;
		}
		dismiss();
	}
	
	/**
	 * Clearing the items here means every path that closes the window leaves an empty list for the
	 * next showFromRunnable.
	 */
	@Override
	public void dismiss() {
		InitItem();
		super.dismiss(); // PopupWindow.dismiss()
	}
	
	// button text 호출
	// 버튼 추가 시, 추가되어야 함
	private String getResString(int cmd_id) {
		// Ids with no case here return an empty label. COPY and LINKCOPY share one label, and MORE
		// and DELETE_DOTDOT append "...".
		String str = "";
		Resources r = mParentView.getContext().getResources();
		
		switch( cmd_id ) {
		case POPUP_CMDID_COPY:
			str = r.getString(R.string.popup_str_copy);
			break;
		case POPUP_CMDID_CUT:
			str = r.getString(R.string.popup_str_cut);
			break;
		case POPUP_CMDID_DELETE:
			str = r.getString(R.string.popup_str_delete);
			break;
		case POPUP_CMDID_PASTE:
			str = r.getString(R.string.popup_str_paste);
			break;
		case POPUP_CMDID_DELETE_DOTDOT:
			str = r.getString(R.string.popup_str_delete);
			str += "...";
			break;
		case POPUP_CMDID_LINKCOPY:
			str = r.getString(R.string.popup_str_copy);
			break;	
		case POPUP_CMDID_CELLMARK:
			  str = r.getString(R.string.popup_str_select_cell);
			  break;  
		case POPUP_CMDID_DATASHEET: 
			  str = r.getString(R.string.dm_data_sheet);  
			  break;
		case POPUP_CMDID_MORE:
			str = r.getString(R.string.popup_str_more);
			str += "...";
			break;
		case POPUP_CMDID_MEMO:
			str = r.getString(R.string.popup_str_memo);
			break;
		case POPUP_CMDID_DELETE_COLUMNS:
			str = r.getString(R.string.popup_str_delete_columns);
			break;
		case POPUP_CMDID_DELETE_ROWS:
			str = r.getString(R.string.popup_str_delete_rows);
			break;
		case POPUP_CMDID_RUNHYPERLINK:
			str = r.getString(R.string.dm_run_hyperlink);
			break;
		}
		return str;
	}
}
