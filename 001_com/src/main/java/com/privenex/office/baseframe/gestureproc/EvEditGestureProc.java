/*
 * Turns touch, double-tap, long-press, pinch, fling, key, mouse-wheel and input-method text events
 * on an editor view into calls on the engine interface mEvInterface. An integer touch state,
 * mTouchStatus, carries each gesture from down through drag to up: it decides whether a drag
 * becomes a press, a move or a zoom, and whether a release becomes a tap or a flick. EvObjectProc
 * holds the selected object and its handles, and gets the first chance at many touches. CaretTask
 * draws and blinks the caret. updateCaretPos reports the engine's caret back to the
 * InputMethodManager after every edit or move. A shared PopupMenuWindow is shown after taps and
 * selections in action mode 0.
 */
package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.baseframe.EvInputConnection;
import com.privenex.office.evengine.EV;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice4.common.PopupMenuWindow;
import com.privenex.polarisoffice4.word.WordEditorActivity;

import java.util.GregorianCalendar;

/**
 * Editing gesture processor: adds object handling, caret drawing, pinch zoom and text input on top
 * of the base gesture processor.
 */
public class EvEditGestureProc extends EvBaseGestureProc{
	private final String LOG_CAT = "EvEditGestureProc";
	
	/**
	 * Created in the constructor and set to null by Gesturefinalize, so it is usable only between
	 * those two calls; onSingleTapConfirmed checks for null for this reason.
	 */
	protected EvObjectProc	mEvObjectProc = null;

	int index = 0;									// Caret Timer State
	/**
	 * selEnd last sent to the input method by the first branch of updateCaretPos; the next
	 * soft-and-hard update compares it with the engine column.
	 */
	int mSavedCaretPos = 0;
	protected CaretTask		mCaretTask = null;		// Caret 처리..
	
	/**
	 * Text of the last composing update, used by onTextChanged to find where the new composition
	 * starts; it is reset to "" after each commit, and sendEmptyCommit acts only while it is
	 * non-empty.
	 */
	protected String mPrevText = null;				// String Processing
	
	/**
	 * Set when the first drag over a selected object is fast; while true, drag and release
	 * coordinates are shifted by -3000 on both axes.
	 */
	protected boolean mIsFastMove = false;			// Fast Move Flag
	/**
	 * Armed on touch down inside a selected object, and cleared after the first drag has measured
	 * speed, so speed is tested once per gesture.
	 */
	protected boolean mIsFastMoveFlag = false;			// Fast Move Check Flag
	/**
	 * Touch-down position: the origin for flick distance and the point where a fast move restarts
	 * the engine press.
	 */
	protected Point mFastMovePoint = new Point();	// Fast Move Point
	
	public Handler m_oHandler = null;			// Handler For Caret Timer

	public boolean mIsMultiSelectionMode = false;	// Multi Select Mode Flag
	
	/**
	 * Milliseconds at the touch down that armed mIsFastMoveFlag; the first drag divides distance
	 * by the time since this.
	 */
	long prev_time = 0;	
	
	private EvBaseViewerActivity mActivity;
	
	public EvEditGestureProc(Activity activity, View view, EvGestureCallback listener) {
		super(activity, view, listener);
		mAdvGestureDetector.setIsLongpressEnabled(true);
		
		CMLog.d(LOG_CAT, "EvEditGestureProc(EvGestureCallback listener, View view)");
		
		// mEvObjectProc must exist before the popup is built, because the popup takes it as an
		// argument.
		mCaretTask			= new CaretTask(listener);						// Caret Variable Init
		mEvObjectProc		= new EvObjectProc(view, listener);				// Object Variable Init
		mPopupMenu			= new PopupMenuWindow((EvBaseViewerActivity)activity,view, mEvObjectProc);
        mActivity = (EvBaseViewerActivity)activity;
        mEvObjectProc.setDocType(mActivity.getDocType());
        
        // mActivity must already be set, because getOffset reads its density. The field
        // initializer for mOffset runs before this constructor body, so this value is the one that
        // stays.
        mOffset = getOffset();
	}
	
	@Override
	public void Gesturefinalize()
	{
		// Helpers are finalized before their references are cleared, and the base class is
		// finalized last.
		mEvObjectProc.EvObjectProcfinalize();
		mCaretTask.CaretTaskfinalize();
		mEvObjectProc = null;
		mCaretTask = null;
		if(mPopupMenu != null )
		{
			mPopupMenu.PopupMenuFinalize();
		}
		super.Gesturefinalize();
	}
	
	/**
	 * EmptyText Using Processing Function
	 */
	public void sendEmptyCommit(){
		if(mPrevText!=null && mPrevText.length()>0) {
			mPrevText = "";
			// Sends an empty string with the same mode value (1) that onTextChanged uses for
			// committed text, which closes any composition the engine still holds.
			mEvInterface.IInsertString("", 1, 0, 0);
		}
	}

	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) {
		mEvObjectProc.setObjectInfo(param);
	}
	
	@Override
	public int GetObjCtrlType(){
		return mEvObjectProc.getObjectType();
	}
	
	@Override
	public EvObjectProc.OBJECT_RECT_INFO GetRectInfo(){
		return mEvObjectProc.getRectInfo();
	}
	
	@Override
	public EvObjectProc.OBJECT_MULTI_INFO GetMultiInfo(){
		return mEvObjectProc.getMultiInfo();
	}

	@Override
	public Point GetObjCtrlSize(){
		return mEvObjectProc.getObjectSize();
	}
	
	/**
	 * AutoFilter Image Rect 등록.
	 */
	@Override
	public void OnSheetAutoFilterIndexCellRect(int[] a_aRect)
	{
		mEvObjectProc.setSheetAutoFilterInfo(a_aRect);
	}

	@Override
	public void onDraw(Canvas canvas, Bitmap topFileBitmap)
	{
		// Mode 0 has no break. It blinks and draws the caret from fresh engine caret info, then
		// falls through to draw object handles as modes 1 and 3 do. Mode 2 draws nothing of its
		// own. The base onDraw runs in every mode.
		switch(mActionMode)
		{
		case 0:
			mCaretTask.CaretOnOff(mEvInterface.IGetCaretInfo_Editor());
			mCaretTask.DrawCaret(canvas, topFileBitmap);
		case 1:
		case 3:
			// Object handles are not drawn in mode 1 for doc type 2
			if( mActionMode == 1 && mActivity.getDocType() == 2 )
				break;
			
			if(mEvObjectProc != null)
				mEvObjectProc.drawObjectProc(canvas);
			break;
		case 2:
			//Do nothing
			break;
		}
		super.onDraw(canvas, topFileBitmap);
	}
	
	@Override
	public boolean onSingleTouchDown(MotionEvent e)
	{
		// The caret is put back under manual control on every touch down, including ones ignored
		// below.
		mCaretTask.setManualOnOff(true);
		
		// Status 6 is set by onDoubleTap. Until the release resets it, a new down skips the base
		// handler and the engine press.
		if( mTouchStatus != 6 )
		{
			super.onSingleTouchDown(e);
			int nX = (int)e.getX();
			int nY = (int)e.getY();

			// Fast-move state is cleared here so that a previous gesture cannot leave coordinates
			// shifted.
			mIsFastMove = false;
			mIsFastMoveFlag = false;
			mFastMovePoint.set(0, 0);
			
			// Only a down from the idle state 0 starts a gesture; a second finger or an ongoing
			// long press (7) does not press again.
			if ( mTouchStatus == 0 )
			{
				mTouchStatus = 1;
				mFastMovePoint.set(nX,nY);
				// A result of 1 means the point hit something the object processor handles itself,
				// so the engine press is skipped.
				if( mEvObjectProc.checkObjectPoint(nX, nY, true) == 1)
				{
				}
				else
				{
					mEvInterface.IHIDAction( 0, nX, nY, 0 );
					// The engine press may have selected an object. If the finger is inside it,
					// speed detection is armed for the first drag.
					if (mEvObjectProc.getObjectType()!=0 && mEvObjectProc.isPointInObject(nX, nY))
					{
						mIsFastMoveFlag = true;
						GregorianCalendar cal = new GregorianCalendar();
						prev_time = cal.getTimeInMillis();
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean onSingleTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if ( mTouchStatus == 1 )
		{
			mTouchStatus = 2;
		}

		int nX = (int)e2.getX();
		int nY = (int)e2.getY();

		// Status 5 follows a pinch release. The next drag resumes as a single-finger drag by
		// sending a fresh press (last argument 27) unless an object handle is hit.
		if ( mTouchStatus == 5 )
		{
			mTouchStatus = 2;
			if( mEvObjectProc.checkObjectPoint(nX, nY, true) == 1)
			{
			}
			else
			{
				mEvInterface.IHIDAction( 0, nX, nY, 27 );
			}
		}
		else if ( mTouchStatus == 2 || mTouchStatus == 6 )
		{

            // Speed is the drag distance over the ms since touch down; moves of 5 px or less on an
            // axis count as zero. Example: distanceX 12 after 15 ms gives 0.8 > 0.6, so fast;
            // after 40 ms it gives 0.3, so not fast. A zero time_diff makes the double division
            // Infinity, which counts as fast.
            if(mIsFastMoveFlag)
			{
				GregorianCalendar cal = new GregorianCalendar();
				
				long now_time = cal.getTimeInMillis();
				
				double time_diff = now_time - prev_time;		
				
				double vx = 0;
				double vy = 0;
				
				if( Math.abs(distanceX) > 5)
				{
					if(distanceX<0)
						vx = -distanceX/time_diff;			
					else
						vx = distanceX/time_diff;			
				}

				
				if( Math.abs(distanceY) > 5)
				{
					if(distanceY<0)
						vy = -distanceY/time_diff;			
					else
						vy = distanceY/time_diff;			
				}

				if( vx > 0.6 || vy > 0.6)
				{
					mIsFastMove = true;
					mEvObjectProc.setFastMoveAction();
					// The engine's current press is released at the down point, and a new press
					// starts there shifted by -3000. Later drags and the release use the same
					// shift, so the engine sees one consistent path.
					mEvInterface.IHIDAction( 2, mFastMovePoint.x, mFastMovePoint.y, 0 );
					mEvInterface.IHIDAction( 0, mFastMovePoint.x-3000, mFastMovePoint.y-3000, 0 );
				}
				else
				{
					mIsFastMove = false;
				}

				mIsFastMoveFlag = false;
			}
			
			// While the caret handle image is selected, the drag moves the caret through the
			// object processor instead of sending a HID move.
			if( mEvObjectProc.isCaretDisplay() && mEvObjectProc.getObjectInfo().mSelectedImage == 1 )
			{
				mEvObjectProc.moveCaret(mEvInterface, nX, nY);
			}
			else
			{
				if( mIsFastMove ){
					mEvInterface.IHIDAction( 1, nX-3000, nY-3000, 0 );
				}else{
					mEvInterface.IHIDAction( 1, nX, nY, 0 );
				}
			}
		}
		// The input method is resynced after every drag event, with both soft and hard commit.
		updateCaretPos(true,true);

		return true;
	}

	@Override
	public boolean onSingleTouchUp(MotionEvent e)
	{
		CMLog.d(LOG_CAT, "onSingleTouchUp mTouchState =" + mTouchStatus);
		boolean bShowPopup = false;
		
		int nX = (int)e.getX();
		int nY = (int)e.getY();

		// A release on the caret handle clears the stored caret info, places the caret at the
		// release point and asks for the popup.
		if( mEvObjectProc.isCaretDisplay() && mEvObjectProc.getObjectInfo().mSelectedImage==1)
		{
			mEvObjectProc.setCaretInfo(null);
			mEvObjectProc.moveCaret(mEvInterface, nX, nY);
			bShowPopup = true;
		}
		else
		{
			// Status 1 means no drag was recognised. A single pointer that still ended more than
			// 10 px away is a flick. Example: down (100,200), up (100,230) gives IFlick(0,-30).
			// Status is reset here because this path returns early.
			if ( mTouchStatus == 1 )
			{
				// A single touch that moved more than 10 pixels is handled as a flick
				if( e.getPointerCount() == 1 && (Math.abs(mFastMovePoint.x - nX)>10 || Math.abs(mFastMovePoint.y - nY)>10) )
				{
					mEvObjectProc.checkObjectPoint(nX, nY, false);
					mEvInterface.IFlick(mFastMovePoint.x - nX,mFastMovePoint.y - nY);
					mTouchStatus = 0; 
					return true; 
				}
				 
				// A release without movement is handled like the end of a drag, so the engine gets
				// a release at that point.
				mTouchStatus = 2;
			}
			if ( mTouchStatus == 2 )
			{
				// The release must use the same -3000 shift as the drags, or the engine would see
				// a jump.
				if( mIsFastMove ) {
					mEvInterface.IHIDAction( 2, nX-3000, nY-3000, 0 );
				}
				else {
					mEvInterface.IHIDAction( 2, nX, nY, 0 );
				}

				if(mEvObjectProc.checkPopupShow(nX, nY, mIsMultiSelectionMode)){
					bShowPopup = true;
				}
				mEvObjectProc.checkObjectPoint(nX, nY, false);	// Object Selection Image
			}
			else if ( mTouchStatus == 6 )
			{
				mIsFastMove = false;
				mEvInterface.IHIDAction( 2, nX, nY, 0 );
			}
		}
		mIsFastMove = false;
		updateCaretPos(true,true);

		// The popup is shown only in action mode 0, and never while multi-selection is on.
		if(mActionMode == 0)
		{
			if(bShowPopup && !mIsMultiSelectionMode)
				mPopupMenu.show();
		}
		
		// Reset the touch state
		mTouchStatus = 0;
		return true;
	}

	@Override
	public boolean onMultiTouchDown(MotionEvent e)
	{
		boolean bReturn = false;
		// A second finger can arrive before any drag, so status 1 is promoted. Pinch starts only
		// from status 2, after recording the start midpoint, spacing and zoom.
		if ( mTouchStatus == 1 )
		{
			mTouchStatus = 2;
		}
		mCaretTask.setManualOnOff(true);
		
		if ( mTouchStatus == 2 )
		{
			mMultiTouchPreCenter = midPoint(e);
			mMultiTouchBeginSpace = mMultiTouchPreSpace = spacing(e);
			mMultiTouchBeginScale = getConfigInfo().nZoomRatio;

			if (mActivity != null)
			{
				// Doc type 1 is cast to WordEditorActivity. When it has a text-to-speech helper
				// and reflow text is on, the event is consumed but status stays 2, so no pinch
				// zoom starts. With no activity the method returns false.
				if (mActivity.getDocType() == 1)
				{
					WordEditorActivity wordEditor = ((WordEditorActivity) mActivity);
				    if (wordEditor != null && wordEditor.getEvTextToSpeechHelper() != null && wordEditor.getReflowText() == true)
				    {
				    	bReturn = true;
				    }
				    else
				    {
				    	bReturn = true;
						mTouchStatus = 3;
				    }
				}
				else
				{
					bReturn = true;
					mTouchStatus = 3;
				}
			}
			
		}
		return bReturn;
	}

	@Override
	public boolean onMultiTouchUp(MotionEvent e)
	{
		boolean bReturn = false;
		// Ends a pinch only while exactly two pointers remain in status 3. The spacing is reset,
		// the final zoom is sent with argument 2 where drags send 1, and status ends at 5 so the
		// next single drag re-presses.
		if ( e.getPointerCount() == 2 && mTouchStatus == 3 )
		{
			mMultiTouchBeginSpace = mMultiTouchPreSpace = 1.0f;

			mMultiTouchBeginScale = getConfigInfo().nZoomRatio;
			mGyroTiltCurrentValue = 0;
			mTouchStatus = 2;
			
			mEvInterface.ISetZoom( 0,getConfigInfo().nZoomRatio, 0, 0 , 0 , 0, 2, 0, 0, 0, 0);
			mTouchStatus = 5;
			bReturn = true;
		}
		return bReturn;
	}

	@Override
	public boolean onMultiTouchDrag(MotionEvent e)
	{
		boolean bReturn = true;
		if ( mTouchStatus == 3 )
		{
			// Spacings of 10 px or less are ignored. Scale is the start zoom times the ratio of
			// spacings. Example: start zoom 100 at 200 px, now 300 px, gives 150, clamped to the
			// config min and max. The zoom is sent only when it changed, centered on the current
			// midpoint.
			final float newDist = spacing(e);
			if (newDist > 10f)
			{
				PointF nMultiTouchCurCenter = midPoint(e);

				int nScale = (int) (mMultiTouchBeginScale * (newDist / mMultiTouchBeginSpace));

				nScale = minMax(nScale, getConfigInfo().nMinZoom,
						getConfigInfo().nMaxZoom);

				if (getConfigInfo().nZoomRatio != nScale)
					mEvInterface.ISetZoom( 0,nScale, 0, 0 , 0 , 0, 1, 0, 1, (int)nMultiTouchCurCenter.x, (int)nMultiTouchCurCenter.y);
				
				CMLog.d("EvEditGestureProc", "onMultiTouchDrag nScale = " + nScale );
				
				mMultiTouchPreSpace = newDist;
				mGyroTiltCurrentValue = 0;			// Reset Gyro Value
			}
		}
		else
		{
			// Returning false outside status 3 lets the multi-touch move go to other handling.
			bReturn = false;
		}
		
		return bReturn;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		boolean bReturn = true;
		CMLog.d("EvEditGestureProc","onDoubleTap");
		// Outside action mode 0 a double tap only hides the IME and stops the caret timer.
		if ( mActionMode != 0 )
		{
			onShowIme(false);
			mCaretTask.TimerOff();
		}
		else
		{
			// Sends engine action 3 at the tap point. Status 6 makes the following drag and
			// release continue that action and blocks new presses until release.
			mEvInterface.IHIDAction(3, (int)e.getX(), (int)e.getY(), 0 );
			mTouchStatus = 6;
			// Object type 3 triggers a dictionary message. The IME is shown only if the dictionary
			// panel is not already shown.
			if( mEvObjectProc.getObjectType() == 3 ) {
				mActivity.sendDictionaryMessage();
				
				if( !mActivity.isShownDictionaryPanel())
					onShowIme(true);
				mPopupMenu.show();
			}
			else if( mEvObjectProc.getObjectType() == 0 ) {				
				EV.CARET_INFO ci = mEvInterface.IGetCaretInfo_Editor(); 
				if( ci.bCaret == 1 ) {
					// For no object, the IME is requested only when a caret exists and CaretOnOff
					// returns true; the popup still shows whenever a caret exists.
					if(mCaretTask.CaretOnOff(ci))
						onShowIme(true);
					mPopupMenu.show();
				}
			}
			bReturn = false;
		}
		return bReturn;
	}

	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Tap confirmations can arrive after Gesturefinalize has cleared these fields.
		if(mEvObjectProc == null || mCaretTask == null || mEvInterface == null) return true;
		
		if ( mActionMode != 0 )
		{
			// Action mode 2 sends activity message 15 before hiding the IME.
			if(mActionMode == 2)
				mCallbackListener.ActivityMsgProc(15, 0, 0, 0, 0, 0);

			onShowIme(false);
			mCaretTask.TimerOff();
		}
		else
		{
			EV.HYPERLINK_INFO hyperlinkInfo = mEvInterface.IGetHyperLinkInfoEx((int)e.getX(),(int)e.getY());
			// bUse 0 means no link at the tap point, so the link at the editor caret is tried
			// instead. The popup needs bUse 1 and a non-empty link.
			if( hyperlinkInfo.bUse == 0 )
			{
				hyperlinkInfo = mEvInterface.IGetHyperLinkInfo_Editor();
			}
			
			if( hyperlinkInfo != null)
			{
				if(hyperlinkInfo.szHyperLink != null && hyperlinkInfo.bUse == 1 && hyperlinkInfo.szHyperLink.length() > 0 )
				{
					mPopupMenu.show();
				}
			}
			
			int nStatus = mActivity.mEvInterface.IGetBWPOpInfo_Editor().nStatusOP;
			// Message 15 is also sent when the memo setting is shown and the engine status has bit
			// 0x40000 set.
			if(mActivity.mEvInterface.IIsShowMemoSetting() == 1 && (nStatus & 0x40000 ) == 0x40000  )
			{
				mCallbackListener.ActivityMsgProc(15, 0, 0, 0, 0, 0);
			}
			
			// Dismiss the inline popup menu if it is showing
			if (mActivity.getMainActionBar() != null && mActivity.getMainActionBar().mInlinePopupMenu.isShowing()) {
				mActivity.getMainActionBar().mInlinePopupMenu.dismiss();
			}
		}
		
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		CMLog.d(LOG_CAT,"onLongPress");
		// Object type 31 gets no long-press handling. When the object processor accepts the long
		// press, status 7 makes later drags ignored and later downs skip the press until release
		// resets it.
		if(mEvObjectProc.getObjectType() != 31)
		{
			if( mEvObjectProc.LongPressObjCtrl((int)e.getX(), (int)e.getY()) )
			{
				mTouchStatus = 7;
			}
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,	float velocityY) {
		// A fling goes to the selected object unless a fast move is active, in which case the base
		// fling runs.
		if( !mIsFastMove && mEvObjectProc.FlingObjCtrl() )
		{
			return true;
		}
		
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	
	/*
	 * Passes text changes from the input method to the EV Engine.
	 * compLen : if existing text is selected -> selected length
	 * else compLen value depend on keyboard state
	 */
	@Override
	public void onTextChanged( boolean bComposing, CharSequence s, int start, int before, int count)
	{
		// Redlin Setting
		if(s instanceof Spannable)
		{
            Spannable sp = (Spannable)s;
        	BackgroundColorSpan[] bspans = sp.getSpans(0, sp.length(), BackgroundColorSpan.class);
			// Any BackgroundColorSpan is taken as redline text and turns manual caret control off;
			// otherwise manual control is turned back on.
			if (bspans.length >= 1)		// Means Redlin Spans
			{
				mCaretTask.setManualOnOff(false);
			}
			else
			{
				mCaretTask.setManualOnOff(true);
			}
		}
		
        int len = s.length();
        int compPos;
        int compLen = count-before;
        int nWholeOffset = 0;
        String strText = s.toString();
        
        // An empty change with nothing removed only flushes the pending composition.
        if(len == 0 && before == 0)
        	sendEmptyCommit();
        else if(bComposing == false)
		{
			// Nothing replaced: the whole text is committed. Otherwise it is sent as composing,
			// then committed with an empty string, between activity messages 11 with 0 and 1.
			// mPrevText is cleared afterwards so the next composition starts fresh.
			if(before == 0){		// 조합안된 text
				nWholeOffset = 0;
				CMLog.e(LOG_CAT, "commmit onTextChanged compPos=" + nWholeOffset + " Len=" + strText.length() + " :"+EvUtil.stringToHexa(strText));
				mEvInterface.IInsertString(strText, 1, nWholeOffset, strText.length());
				updateCaretPos(true,false);
			}
			else
			{
				mCallbackListener.ActivityMsgProc(11, 0, 0, 0, 0, null);
				nWholeOffset = 0;
				CMLog.e(LOG_CAT, "comp onTextChanged compPos=" + nWholeOffset + " Len=" + strText.length() + " :"+EvUtil.stringToHexa(strText));
				mEvInterface.IInsertString(strText, 0, nWholeOffset, strText.length());
				CMLog.e(LOG_CAT, "commmit onTextChanged compPos=" + nWholeOffset + " Len=0 :"+EvUtil.stringToHexa(strText));
				mEvInterface.IInsertString(strText, 1, 0, 0);
				mCallbackListener.ActivityMsgProc(11, 1, 0, 0, 0, null);
			}
			mPrevText = "";
		}
        else
        {
        	// Default start of the composition is the last character; the branches below recompute
        	// it from mPrevText.
        	compPos = len-1;

        	int prevLen = 0;
        	if(mPrevText!=null){
				prevLen = mPrevText.length();
        	}

        	// Pure replacement: the start is pulled back by the replaced count. Example: prev
        	// length 2 and before 3 give -1, so the caret moves (5) and one backspace is sent
        	// before the start is clamped to 0.
        	if(compLen==0) {
        		CMLog.e(LOG_CAT, "onTextChanged1  compLen=" + compLen + " :" + EvUtil.stringToHexa(strText));
            	compPos = prevLen - before;		// 변경된 Prev에서 취소된 글자수 만큼 빼준다.
            	
            	if( compPos < 0 )
            	{
            		int t = Math.abs(compPos);
            		mEvInterface.ICaretMove(5, false, false);
            		for(; t>0;t--)
            		{
            			mEvInterface.ICharInsert(2, 8, before);
            		}
            		compPos = 0;
            	}
        		
            	strText = s.subSequence(compPos, len).toString();
        		CMLog.i(LOG_CAT, "onTextChanged1-1  compPos=" + compPos + " :" + EvUtil.stringToHexa(strText));
        	} else if(compLen>0) {				// Composing Text Insert
        		// Growth by exactly one char: when the previous last code point differs from the
        		// char before the new last, the composition is taken to start one earlier and
        		// cover one more. Example: prev "a", s "bc", compLen 1 gives compPos 0 and strText
        		// "bc".
        		int t = len-prevLen;
        		CMLog.e(LOG_CAT, "onTextChanged2-1"+" prevPos="+prevLen + " diff="+t);
        		if(t == 1){
        			if(len>=2 && mPrevText!=null && mPrevText.length()>0)
        			{
        				int nCode1 = mPrevText.codePointAt(mPrevText.length()-1);
            			int nCode2 = strText.codePointAt(len-2);
            			CMLog.i(LOG_CAT, "onTextChanged2-2"+" nCode1="+nCode1 + " nCode2="+nCode2);
            			if( nCode1 != nCode2 )
            			{
            				--compPos;
            				compLen++;
            			}
        			}
        		}
        		else
        		{
        			CMLog.i(LOG_CAT, "onTextChanged2-3"+" prevPos="+prevLen);
            		compPos = prevLen;
            	}
        		strText = s.subSequence(len-compLen, len).toString();
        		CMLog.i(LOG_CAT, "onTextChanged2-4"+" compPos="+compPos + " compLen="+compLen+" :"+EvUtil.stringToHexa(strText));
        	} else if(compLen < 0 ) {			// Composing Text Delete
            	compPos = prevLen - before;		// 변경된 Prev에서 취소된 글자수 만큼 빼준다.
        	}
        	CMLog.e(LOG_CAT, "comp onTextChanged compPos=" + compPos + " Len=" + strText.length() + " :" + EvUtil.stringToHexa(strText));
        	// Mode 0 sends composing text; the IME gets no soft commit, and mPrevText is kept for
        	// the next change.
        	mEvInterface.IInsertString(strText, 0, compPos, strText.length());
        	updateCaretPos(false,false);
			mPrevText = s.toString();
        }
	}
	
	@Override
	public void updateCaretPos(boolean bSoftCommit, boolean bHardCommit) {		// Using Composing Check
		InputMethodManager imm = EvUtil.getInputMethodManager(getView().getContext());
		// Nothing is reported unless the input method is active for this view.
		if(imm != null && imm.isActive(getView()))
		{
			if( !CMModelDefine.SAMSUNG.IS_KOREA() )
			{
				int t		= 0;
				int candStart	= -1; 
				int candEnd		= -1; 
				
				EV.CARET_POS ev_caretPos = mEvInterface.IGetCaretPos();//CaretPos
				// Paragraph becomes 1-based and, on hard commit only, is scaled by 10 per digit of
				// the column. Example: para index 2 and col 45 give 3*100+45 = 345; without hard
				// commit the value is 45.
				final int ev_paraPos = ev_caretPos.nParaPos + 1;
				final int ev_colPos	 = ev_caretPos.nColPos;
				
				String str_colPos = Integer.toString(ev_colPos);
				int length = str_colPos.length();
				
				int ciper = 1;
				for(int i=0; i<length;i++){
					ciper *= 10;
				}
				
				int paraPos = 0;
				if(bHardCommit)
					paraPos = ev_paraPos*ciper;
				
				int caretPos	= paraPos + ev_colPos;

				Editable editable = ((EvBaseView)getView()).getEditableText();		// caretPos 변경
				
				// Reset the composing state
				if(bSoftCommit == true && bHardCommit == true) {
					mEvInterface.ISetCompBackColor(0, 0, 0, 0, -1, -1, 0, 1, -1);
					if(editable.length()>0) {
						if(mSavedCaretPos == ev_colPos) {
							imm.updateSelection(((EvBaseView)getView()), 0, 0, -1, -1);
						}
						imm.restartInput(((EvBaseView)getView()));
					}
				}
				
				CMLog.v(LOG_CAT, "updateCaretPos ev_paraPos=" + ev_paraPos + " ev_colPos=" + ev_colPos + " paraPos=" + paraPos);
				int selStart = caretPos;
				int selEnd   = caretPos;
				candStart	= -1; 
				candEnd		= -1; 

				if(editable.length()>0 && bHardCommit) {
					((EvBaseView)getView()).clearEditable();
					sendEmptyCommit();
				}
				
				// While composing, the candidate range ends at the caret and spans the composing
				// span end. Example: selEnd 345 and span end 2 give 343..345.
				if(editable.length()>0 && !bSoftCommit) {			// Composing Text Check, TRUE = Commit Text, FALSE = Composing Text
					t = EvInputConnection.getComposingSpanEnd(editable) ;
					candStart = selEnd - t; 
					candEnd   = selEnd ;
				}

				mSavedCaretPos = selEnd;
				
				CMLog.v(LOG_CAT, "updateCaretPos selStart=" + selStart + " candStart=" + candStart + " candEnd=" + candEnd);
				imm.updateSelection((EvBaseView)getView(), selStart, selEnd, candStart, candEnd);
			}
			else
			{
				// CaretPos 변경
				EV.CARET_POS ev_caretPos = mEvInterface.IGetCaretPos();
				final int ev_paraPos = ev_caretPos.nParaPos + 1;
				final int ev_colPos	 = ev_caretPos.nColPos;
				
				String str_colPos = Integer.toString(ev_colPos);
				int length = str_colPos.length();
				
				// This branch scales the paragraph by the digit count times 10. Example: para 3
				// and col 45 give 3*2*10+45 = 105.
				int paraPos = ev_paraPos*length*10;
				int caretPos = paraPos + ev_colPos;
				
				CMLog.e(LOG_CAT, "updateCaretPos ev_paraPos=" + ev_paraPos + " ev_colPos=" + ev_colPos + " paraPos=" + paraPos);
				
				int selStart = caretPos;
				int selEnd   = caretPos;
				int candStart	= -1; 
				int candEnd		= -1; 
				
				Editable editable = ((EvBaseView)getView()).getEditableText();	// Composing check 변경
				// Composing: selection and candidate come from the Editable itself. Soft commit
				// with text first reports a caret one before the composing span end, with no
				// candidate, then the final update.
				if(editable.length()>0 && !bSoftCommit) {
					selStart = Selection.getSelectionStart(editable);
					selEnd   = Selection.getSelectionEnd(editable);
					candStart	= EvInputConnection.getComposingSpanStart(editable); 
					candEnd		= EvInputConnection.getComposingSpanEnd(editable); 
				} else if(editable.length()>0 && bSoftCommit) {
					int t = EvInputConnection.getComposingSpanEnd(editable);
					t = t-1;
					CMLog.e(LOG_CAT, "updateCaretPos t=" + t + " candStart=" + candStart + " candEnd=" + candEnd);
					imm.updateSelection(((EvBaseView)getView()), t, t, candStart, candEnd);
				}
				CMLog.e(LOG_CAT, "updateCaretPos selStart=" + selStart + " candStart=" + candStart + " candEnd=" + candEnd);
				imm.updateSelection(((EvBaseView)getView()), selStart, selEnd, candStart, candEnd);
			}
		}
	}

	@Override
	public boolean finishComposingText()
	{
		// Flushes any pending composition into the engine when the IME ends composing.
		sendEmptyCommit();
		return true;
	}
	
	@Override
	public boolean onShowIme(boolean a_bShow)
	{
		// Only hiding is handled: the IME is closed through the view's window token.
		if( !a_bShow )
		{
			EvUtil.hideIme( getView().getContext(), getView().getWindowToken() );
		}
		
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bReturn = false;
		
		// Only ACTION_DOWN is handled. Delete and left/right resync with soft commit only, while
		// Enter and up/down also hard-commit. Unlisted keys return false for default handling.
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{			
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_DEL:										// Back Space Event
					mEvInterface.ICharInsert(2, 8, 0);
					updateCaretPos(true,false);
					bReturn = true;
					break;
				case KeyEvent.KEYCODE_ENTER:									// Enter Key Event
					mEvInterface.ICharInsert(0, 10, 0);
					updateCaretPos(true,true);
					bReturn = true;
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					mEvInterface.ICaretMove( 0, false, false );
					updateCaretPos(true,true);
					bReturn = true;
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					mEvInterface.ICaretMove( 1, false, false );
					updateCaretPos(true,true);
					bReturn = true;
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					mEvInterface.ICaretMove( 2, false, false );
					updateCaretPos(true,false);
					bReturn = true;
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					mEvInterface.ICaretMove( 3, false, false );
					updateCaretPos(true,false);
					bReturn = true;
					break;
			
				default:
					break;
			}
		}
		return bReturn;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(event.getAction() == KeyEvent.ACTION_UP)
		{
			
		}
		// Key-up events are never consumed.
		return false;
	}
	
	@Override
	protected void getScrollBarRect(RectF rectHor, RectF rectVer) {
		// The scroll bars are sized from the engine's editor scroll info.
		EV.SCROLLINFO_EDITOR screenInfo = mEvInterface.IGetScrollInfo_Editor();
		getScrollBarRect( rectHor, rectVer, screenInfo.nCurPosX, screenInfo.nCurPosY, screenInfo.nWidth, screenInfo.nHeight);
	}

	// public API Setting So, Activity Impl public method
	public void setFreeformDrawingMode( boolean bSet )	{	mEvObjectProc.mFreeformDrawingMode = bSet;	}
	public boolean isFreeformDrawingMode( )	{	return mEvObjectProc.mFreeformDrawingMode;	}
	public int  getRotateAngle() { return mEvObjectProc.getRotateAngle(); }
	
	
	/**
	 * Scroll offset in pixels for generic motion (mouse wheel) scrolling
	 */
	private int mOffset = 0;
	
	@Override
	public boolean onGenericMotion(View view, MotionEvent event) {
		boolean result = false;
		
		// Doc type 2 ignores the wheel. Negative vscroll scrolls by +mOffset and positive by
		// -mOffset; the result is true only when a scroll was sent.
		switch( event.getAction() ) {
		case MotionEvent.ACTION_SCROLL:
			float vscroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
			if( mActivity.getDocType() != 2 ) {
				if (vscroll < 0) {	// Scroll down
					mEvInterface.IScroll( 6, 80, 0, mOffset, 0);
					result = true;
				} else if (vscroll > 0) {	// Scroll up
					mEvInterface.IScroll( 6, 80, 0, -1*mOffset, 0);
					result = true;
				}
			}
			break;
		}
        return result;
    }
	
	private int getOffset()
	{
		// 80 px at 240 dpi, scaled linearly. Example: 480 dpi gives 160 and 160 dpi gives 53.33,
		// which rounds to 53.
		float densityDpi = Utils.getDensityDpi(mActivity);
		return (Math.round(80*densityDpi/240));
	}
}
