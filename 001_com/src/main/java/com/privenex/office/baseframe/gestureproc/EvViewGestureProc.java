/*
 * Turns touch callbacks for a document view into engine calls: one-finger press, drag and release
 * become IHIDAction codes 0, 1 and 2, quick swipes become IFlick, two-finger pinches become
 * ISetZoom, and taps query hyperlinks or notify the callback listener. The inherited mTouchStatus
 * integer is the shared state machine. Each handler checks it and moves it, so the handlers depend
 * on down, drag, multi-touch and up arriving in that order. It also holds engine-supplied
 * text-mark rectangles and paints them before the base drawing.
 */
package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.Arrays;
import java.util.GregorianCalendar;

public class EvViewGestureProc extends EvBaseGestureProc {

	private final String 	LOG_CAT = "EvViewGestureProc";

	// 오브젝트에 대한 정보
	private class OBJECT_TEXTMARK_INFO {
		/**
		 * Caps how many rectangles are kept. mTextRectInfos holds four shorts per rectangle, so
		 * 100 rectangles take 400 entries.
		 */
		public final int MAX_OBJECT_TEXTRECT_COUNT = 100;
		public int nTextRectCount = 0;	// 텍스트 렉트의 개수
		public short mTextRectInfos[] = new short[MAX_OBJECT_TEXTRECT_COUNT * 4];	// Text mark

		public void SetInit()
		{
			nTextRectCount = 0;
			Arrays.fill(mTextRectInfos, (short)0);		// 모든값을 0으로 채운다.
		}
	}

	/**
	 * Created once in the constructor and refilled by setObjectInfo. drawBaseTextMark reads it on
	 * every draw.
	 */
	private OBJECT_TEXTMARK_INFO mTextMarkInfo = null;

	public EvViewGestureProc(Activity Act, View view, EvGestureCallback eventHandler)
	{
		super(Act, view, eventHandler);

		// Long-press detection lets onLongPress set status 7, and then the rest of that gesture is
		// ignored.
		mAdvGestureDetector.setIsLongpressEnabled(true);
		mTextMarkInfo = new OBJECT_TEXTMARK_INFO();
	}

	protected boolean mIsFastMove  = false; // Fast move 동작 수행여부
	protected boolean mIsFastMoveFlag  = false; // Fast move 판정 대기 여부
	/**
	 * The point where the current touch went down. The flick delta and the fast-move restart are
	 * both measured from it.
	 */
	protected Point mFastMovePoint = new Point();

	/**
	 * Fast-move coordinates are shifted by minus this value, so a drag point (400, 500) goes to
	 * the engine as (-2600, -2500).
	 */
	public static final int FASTMOVE_EXTERNAL_POINT = 3000; // fast move중심 영역오프셋 값
	
	@Override
	public boolean onSingleTouchDown(MotionEvent event) {

		// Status 6 ignores a new press and skips even the base class, so the gesture in progress
		// keeps its state.
		if(mTouchStatus == 6)
			return true;
		
		super.onSingleTouchDown(event);
		
		final int x    = (int)event.getX();
		final int y    = (int)event.getY();
		
		mIsFastMove = false;
		mIsFastMoveFlag = false;
		mFastMovePoint.set(0, 0);
		
		// Only an idle status (0) starts a press. The engine gets code 0, the fast-move test is
		// armed, and the press time is stored for the speed check in onSingleTouchDrag.
		if ( mTouchStatus == 0) {
			
			mTouchStatus = 1;
			mFastMovePoint.set(x, y);
			mEvInterface.IHIDAction(0,	x, y,	0);

			mIsFastMoveFlag = true;
			
			GregorianCalendar cal = new GregorianCalendar();
			prev_time = cal.getTimeInMillis();
		}

		return true;
	}
	
	/**
	 * Time of the last accepted press, in milliseconds. Speed is measured from here, not from the
	 * previous drag.
	 */
	long prev_time =0;
	
	@Override
	public boolean onSingleTouchUp(MotionEvent event) {

		int x = (int)event.getX();
		int y = (int)event.getY();

		// A press that never dragged is still status 1 here. If one finger moved more than 10
		// pixels on an axis, the move is sent as a flick and not as a release. A press at (100,
		// 200) and a release at (100, 160) give IFlick(0, 40), with no code 2 sent.
		if ( mTouchStatus == 1 )
        {
			if(event.getPointerCount() == 1 && (Math.abs(mFastMovePoint.x - x) > 10 || Math.abs(mFastMovePoint.y - y) > 10))
			{
				mEvInterface.IFlick(mFastMovePoint.x - x, mFastMovePoint.y - y);
				mTouchStatus =	0;
				return true;
			}
			
        	mTouchStatus = 2;
        }
		
        if ( mTouchStatus == 2)
        {
        	// A fast move must be released in the same shifted space it was pressed in.
        	if(mIsFastMove)
        		mEvInterface.IHIDAction(2,	x - FASTMOVE_EXTERNAL_POINT, y - FASTMOVE_EXTERNAL_POINT,	0);
        	else
        		mEvInterface.IHIDAction(2,	x, y,	0);
        }
        else if( mTouchStatus == 6 )
        {
        	mIsFastMove = false;
			mEvInterface.IHIDAction(2, x, y,	0);
        }

        // Every path ends idle. Statuses such as 5 or 7 send nothing and are only reset.
        mIsFastMove = false;
        mTouchStatus =	0;

		return true;
	}

	@Override
	public boolean onSingleTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		CMLog.d(LOG_CAT, "onSingleTouchDrag mTouchState =" + mTouchStatus);

		if ( mTouchStatus == 1)
		{
			mTouchStatus = 2;
		}
		
		int  x = (int)e2.getX();
        int  y = (int)e2.getY();
        
        // onMultiTouchUp sets status 5 when a pinch ends. The remaining finger restarts a press
        // with code 0 and argument 27, and later drags go out as ordinary moves.
        if ( mTouchStatus == 5 )
		{
	    	mTouchStatus = 2;
        	mEvInterface.IHIDAction(0, x, y, 27);
		} 
        else if(mTouchStatus == 2 || mTouchStatus == 6)
        {
			// Runs once, on the first forwarded drag. Speed is pixels per millisecond since the
			// press, and an axis that moved 5 pixels or less counts as zero. A 30-pixel step 40 ms
			// after the press gives 0.75, which is above 0.6, so fast move starts. The same step
			// after 100 ms gives 0.3 and does not.
			if(mIsFastMoveFlag)
			{
				GregorianCalendar cal = new GregorianCalendar();
				long now_time = cal.getTimeInMillis();
				
				double time_diff = now_time - prev_time;
				
				double	x_speed = 0;
				double	y_speed = 0;

				if(Math.abs(distanceX) > 5)
					x_speed =Math.abs(distanceX)/time_diff;
					
				if(Math.abs(distanceY) > 5)
					y_speed = Math.abs(distanceY)/time_diff;
				
				if(x_speed > 0.6 || y_speed > 0.6)
				{
					// The normal press is released at its start point and pressed again in the
					// offset space, so the engine sees one shifted gesture.
					mIsFastMove = true;
					mEvInterface.IHIDAction(2,	mFastMovePoint.x, mFastMovePoint.y,	0);				
					mEvInterface.IHIDAction(0, mFastMovePoint.x - FASTMOVE_EXTERNAL_POINT, mFastMovePoint.y - FASTMOVE_EXTERNAL_POINT, 0);
				}
				else
				{
					mIsFastMove = false;
				}
				
				mIsFastMoveFlag = false;
			}

	        if(mIsFastMove)
	        	mEvInterface.IHIDAction(1, x - FASTMOVE_EXTERNAL_POINT, y - FASTMOVE_EXTERNAL_POINT, 0);
	        else
	        	mEvInterface.IHIDAction(1, x, y, 0);
        }

		return true;
	}

	@Override
	public boolean onMultiTouchDown(MotionEvent event)
	{
		boolean bResult = true;
		
		if ( mTouchStatus == 1) {
			mTouchStatus = 2;
		}
		
		// The start distance and start zoom are stored so each drag scales against the pinch start
		// and not cumulatively. Any other status rejects the second finger.
		if ( mTouchStatus == 2) {													
			
			// 핀치줌을 위해..
			mMultiTouchPreCenter = midPoint(event);
			mMultiTouchBeginSpace = spacing(event);
			mMultiTouchPreSpace = mMultiTouchBeginSpace;
			mMultiTouchBeginScale = getConfigInfo().nZoomRatio;
			mTouchStatus = 3;
		}
		else
		{
			bResult = false;
		}
		
		return bResult;
	}

	
	@Override
	public boolean onMultiTouchUp(MotionEvent event)
	{
		boolean bResult = false;
		
		// A pinch ends only when one of exactly two fingers lifts. The current ratio is committed,
		// and status 5 makes the next drag restart a one-finger press.
		if ( event.getPointerCount() == 2 && mTouchStatus == 3) {					
			
			mMultiTouchBeginSpace = 1.0f;
			mMultiTouchPreSpace = mMultiTouchBeginSpace;
			mMultiTouchBeginScale = getConfigInfo().nZoomRatio;									
			
			mGyroTiltCurrentValue = 0 ;
			mTouchStatus = 2;
			mEvInterface.ISetZoom(0, getConfigInfo().nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
			
			mTouchStatus = 5;

			bResult = true;
		}

		return bResult;
	}
	
	@Override
	public boolean onMultiTouchDrag(MotionEvent event)
	{
		boolean bResult = true;
		
		if ( mTouchStatus == 3 )
		{
			float newDist = spacing(event);

			// space 가 15 보다 클때만 업데이트 한다.
			if (newDist > 15)
			{
				PointF center = midPoint(event);
				
				// The start ratio is multiplied by the distance growth and then clamped. Ratio
				// 100, start distance 200 and new distance 300 give 150, and a maximum of 120
				// turns that into 120.
				int nScale = (int)(mMultiTouchBeginScale * (newDist / (float) mMultiTouchBeginSpace));
				
				nScale = minMax(nScale, getConfigInfo().nMinZoom, getConfigInfo().nMaxZoom);

				// 배율이 바뀌지 않으면 Center좌표 업데이트 안한다.
				if (getConfigInfo().nZoomRatio != nScale) {
					mEvInterface.ISetZoom(0, nScale, 0, 0, 0, 0,
										0, 0, 1,
										(int) center.x, (int) center.y);
				}

				CMLog.d(LOG_CAT, "onMultiTouchDrag nScale = " + nScale);
				
				mMultiTouchPreSpace = newDist;
				mGyroTiltCurrentValue = 0 ;
			}
		}
		else
			bResult = false;
		
		return bResult;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return true;
	}
	
	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e) {
		// 더블탭 Zoom
		int ZoomRatio;
		// Toggles between fit-to-width and three times fit-to-width. With fit-to-width 80, a ratio
		// of 100 goes to 80, and 80 or less goes to 240. No call is made if the ratio already
		// matches, and the tap point is the zoom center.
		EV.CONFIG_INFO info = getConfigInfo();

		//1배율 큰 경우 fitToWidth로 바로 적용
		if(info.nZoomRatio > info.nFitToWidthZoomValue)
			ZoomRatio = info.nFitToWidthZoomValue;
		else
			ZoomRatio = info.nFitToWidthZoomValue * 3;

		CMLog.d(LOG_CAT, "onDoubleTap ScreenZoomRatio ZoomRatio = " + ZoomRatio);

		if(info.nZoomRatio != ZoomRatio)
			mEvInterface.ISetZoom(0, ZoomRatio, 0, 0, 0, 0, 0, 1, 1, (int)e.getX(), (int)e.getY());
		return true;
	}
		
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {

		// A link counts only when bUse is 1 and the link string is non-empty. Message 6 then
		// carries the link info, and otherwise message 7 carries the tap point.
		EV.HYPERLINK_INFO	hyperlinkInfo = mEvInterface.IGetHyperLinkInfoEx((int)e.getX(), (int)e.getY());

		boolean bHyperLinkMode = false;
		// 하이퍼링크 정보가 정상이면 true, 비정상이면 false
		if (hyperlinkInfo.bUse == 1 && hyperlinkInfo.szHyperLink != null && hyperlinkInfo.szHyperLink.length() > 0) {
			bHyperLinkMode = true;
		}

		if(bHyperLinkMode) {
			CMLog.d(LOG_CAT, "hyperlinkInfo.szHyperLink = " + hyperlinkInfo.szHyperLink);
			CMLog.d(LOG_CAT, "hyperlinkInfo.szHyperText = " + hyperlinkInfo.szHyperText);
			
			mCallbackListener.ActivityMsgProc(6, 0, 0, 0, 0, hyperlinkInfo);
		} else {
			mCallbackListener.ActivityMsgProc(7, (int)e.getX(), (int)e.getY(), 0, 0, null);
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

		// No drag or multi-touch branch accepts status 7, so nothing more is sent until
		// onSingleTouchUp resets it to 0.
		mTouchStatus = 7;

	}

	@Override
	protected void getScrollBarRect(RectF horRect, RectF verRect) {
		EV.SCREEN_INFO screenInfo = mEvInterface.IGetScreenPos();		
		
		getScrollBarRect(horRect, verRect, screenInfo.nX, screenInfo.nY, screenInfo.nWidth, screenInfo.nHeight);
	}
	
	@Override
	public void onDraw(Canvas canvas, Bitmap imageBitmap) {
		// Text marks are painted only in action modes 0, 1 and 3.
		switch ( mActionMode ) {
			case 0:
			case 1:
			case 3:
				// 텍스트 마킹에 대한 표시 유무
				drawBaseTextMark( canvas );
				break;
		}
		
		super.onDraw(canvas, imageBitmap);

	}

	private void drawBaseTextMark(Canvas canvas) {

		if ( mTextMarkInfo == null)
			return;

		// The marks use a half-transparent fill (alpha 0x7F), and the Paint is rebuilt on every
		// draw.
		Paint	TextRectPaint = new Paint();
		TextRectPaint.setARGB(0x7F, 0, 143, 225);
		TextRectPaint.setStyle(Paint.Style.FILL);

		int i = 0;
		short	l, t, r, b;

		// Each rectangle is read as left, top, right and bottom from four consecutive shorts.
		for( i = 0; i < mTextMarkInfo.nTextRectCount; i++)
		{
			l = mTextMarkInfo.mTextRectInfos[i*4];
			t = mTextMarkInfo.mTextRectInfos[i*4 + 1];
			r = mTextMarkInfo.mTextRectInfos[i*4 + 2];
			b = mTextMarkInfo.mTextRectInfos[i*4 + 3];

			canvas.drawRect(l, t, r, b, TextRectPaint);
		}
	}

	/**
	 * 현재 포인트 정보로 부터 객체 정보를 요구해서 받고 있는 부분.
	 */
	public void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY object) {

		if (object == null) {
			mTextMarkInfo.SetInit();
			return;
		}

		// Only the low 12 bits are compared. A null object or any type other than 3 clears the
		// marks.
		final int obj_type = object.ptObjRange.nObjectType & 0xfff;
		
		if( 3 != obj_type)
		{
			mTextMarkInfo.SetInit();
			return;
		}

		// 현재 보여질 혹은 활성 객체에 대한 정보를 멤버로 받아놓고 있는 부분(맵핑 및 그리기)
		int rect_count = object.ptObjRange.nMarkingRectCount;

		// The request is capped at 100 rectangles, so at most 400 shorts are asked for, and 150
		// marking rectangles become 100. The count drawn is whatever the engine returns.
		if (rect_count > 0) {
			// 텍스트를 포함하고 있는 경우 렉트 정보를 불러온다.
			if (rect_count > mTextMarkInfo.MAX_OBJECT_TEXTRECT_COUNT)
				rect_count = mTextMarkInfo.MAX_OBJECT_TEXTRECT_COUNT;

			mTextMarkInfo.nTextRectCount = EvInterface.getInterface().IGetTextMarkRectInfo(mTextMarkInfo.mTextRectInfos, rect_count * 4);
		}
		else
		{
			mTextMarkInfo.nTextRectCount = 0;
		}
	}

	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) {	
		
		// A null parameter clears the marks.
		setObjectInfo(param);
	}
	
	@Override		
	public boolean onGenericMotion(View v, MotionEvent event) {	return false; }
}
