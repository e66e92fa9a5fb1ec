/*
 * Turns touch, pinch, tap and mouse-wheel input on a PDF view into engine calls through
 * mEvInterface. An EvObjectProc tracks the selected object, and a CaretTask runs alongside it; the
 * constructor creates both. mTouchStatus carries state from one callback to the next: a touch down
 * sets 2, a pinch moves 2 to 3, lifting a pinch finger ends at 5, and the next single-finger drag
 * turns 5 back into a fresh press at 2. Taps ask the engine for a hyperlink under the point and
 * pass either the link or the tap position to the callback listener.
 */
package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice4.common.PopupMenuWindow;

public class EvPDFGestureProc extends EvBaseGestureProc
{
	private final String LOG_CAT = "EvPDFGestureProc";
	
	/**
	 * Set on touch down when the engine reports a link in use under the finger.
	 */
	private boolean 		mHyperLinkMode		= false;
	
    protected CaretTask 	mCaretTask			= null;
    protected EvObjectProc 	mEvObjectProc		= null;
    
    private EvBaseViewerActivity mActivity;
    private int mOffset;


	public EvPDFGestureProc ( Activity activity, View view, EvGestureCallback listener )
	{
		super ( activity, view, listener );

		mAdvGestureDetector.setIsLongpressEnabled ( true );
		
		CMLog.d( LOG_CAT, "EvEditGestureProc(EvGestureCallback listener, View view)" );

		mCaretTask = new CaretTask( listener );
		mEvObjectProc = new EvObjectProc( view, listener );
		mPopupMenu = new PopupMenuWindow ( (EvBaseViewerActivity)activity, view, mEvObjectProc );
		mActivity = (EvBaseViewerActivity) activity;
		mEvObjectProc.setDocType( mActivity.getDocType());
		
		// Must come after mActivity is assigned, because getOffset reads that activity's screen
		// density.
		mOffset = getOffset();
	}
	
	@Override
	public void Gesturefinalize()
	{
		// The helpers are finalized before their references are cleared, and the base class is
		// finalized last.
		mEvObjectProc.EvObjectProcfinalize();

		mCaretTask.CaretTaskfinalize();

		mEvObjectProc = null;
		mCaretTask = null;
		
		if(mPopupMenu != null)
			mPopupMenu.PopupMenuFinalize();
		
		super.Gesturefinalize();
	}
	
	@Override
	public boolean onSingleTouchDown(MotionEvent event)
	{
		super.onSingleTouchDown(event);
		
		mTouchStatus = 2;
		
		if ( mEvObjectProc.checkObjectPoint ( (int)event.getX (), (int)event.getY (), Boolean.valueOf(true) ) !=  1 )
		{
			mEvObjectProc.checkObjectPoint ( (int)event.getX (), (int)event.getY (), true );
		}
			
		// Starts the engine press at the touch point; onSingleTouchUp sends the matching release
		// only while the status is still 2.
		mEvInterface.IHIDAction ( 0, (int)event.getX (), (int)event.getY (), 1 );
		
		EV.HYPERLINK_INFO hyperlinkInfo = mEvInterface.IGetHyperLinkInfoEx ( (int)event.getX(),  (int)event.getY() );
		// A link under the point only sets mHyperLinkMode here; onSingleTapConfirmed is what
		// forwards the link.
		if ( hyperlinkInfo.bUse == 1  )
		{		
			mHyperLinkMode = true;
		}
		return true;
	}

	@Override
	public boolean onFling ( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
	{
		// Status 2 keeps the following onSingleTouchUp sending its release after a fling.
		mTouchStatus = 2;
		return false;
	}

	@Override
	public boolean onSingleTouchUp(MotionEvent event)
	{
		// Skipped after a double tap (status 6) or during a pinch, so the engine gets no release
		// for those; the status is reset to 0 whatever it was.
		if ( mTouchStatus == 2)
		{
			mEvObjectProc.checkObjectPoint ( (int)event.getX (), (int)event.getY (), false );
			mEvInterface.IHIDAction ( 2, (int)event.getX (), (int)event.getY (), 2 ); 
		}
		
		mTouchStatus = 0;
		return true;
	}

	@Override
	public boolean onSingleTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		CMLog.d( LOG_CAT, "onSingleTouchDrag mTouchState =" + mTouchStatus );
		// After a pinch (status 5), the first drag restarts a single-finger press at the current
		// point instead of continuing the old one.
		if ( mTouchStatus == 5 )
		{
			mTouchStatus = 2;
			if ( mEvObjectProc.checkObjectPoint ( (int)e2.getX (), (int)e2.getY (), Boolean.valueOf(true) ) != 1 )
			{
				mEvObjectProc.checkObjectPoint ( (int)e2.getX (), (int)e2.getY (), true );
			}
			mEvInterface.IHIDAction ( 0, (int)e2.getX (), (int)e2.getY (), 0 );
		}
		else if ( mTouchStatus == 2 ) 
		{
			mEvInterface.IHIDAction ( 1, (int)e2.getX (), (int)e2.getY (), 1 );
		}
		return true;
	}
	
	@Override
	public boolean onMultiTouchDown(MotionEvent e)
	{
		if( mTouchStatus == 2 )
		{
			mMultiTouchPreCenter = midPoint( e );
			mMultiTouchBeginSpace = mMultiTouchPreSpace = spacing( e );
			mTouchStatus = 3;
			// The zoom at the start of the pinch is the base that onMultiTouchDrag scales from.
			mMultiTouchBeginScale = getConfigInfo().nZoomRatio;
			
			return true;
		}
			
		return false;
	}
	
	@Override
	public boolean onMultiTouchUp(MotionEvent event)
	{
		if ( event.getPointerCount() == 2 && mTouchStatus == 3)
		{
			// The spacing fields go back to 1.0 and the base scale to the current zoom, ready for
			// the next pinch.
			mMultiTouchBeginSpace = 1.0f;
			mMultiTouchPreSpace = 1.0f;	
			mMultiTouchBeginScale = getConfigInfo().nZoomRatio;
			mGyroTiltCurrentValue = 0;
			CMLog.d(LOG_CAT, "onMultiTouchUp");
			
			mTouchStatus = 2;			
			// Mode 2 asks the engine to finish the zoom at the current ratio.
			mEvInterface.ISetZoom (0, getConfigInfo().nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
			
			// Leave the multi-touch state so a repeated up event does not finish the zoom again
			mTouchStatus = 5;
			return true;
		}
		
		return false;
	}


	@Override
	public boolean onMultiTouchDrag(MotionEvent e)
	{
		if( mTouchStatus == 3 )
		{
			float newDist = spacing(e);
			
			// Finger spans of 15 pixels or less are ignored but still reported as handled.
			if (newDist > 15f)
			{
			    midPoint(e);
			    // The scale is measured against the pinch start, not the last step: a start zoom
			    // of 100 with fingers 200 apart that are now 300 apart gives 150, which is then
			    // clamped to the zoom limits.
			    int nScale = (int) (mMultiTouchBeginScale * (newDist / mMultiTouchBeginSpace));
			    nScale = minMax(nScale, getConfigInfo().nMinZoom, getConfigInfo().nMaxZoom);
			    // nScale only decides whether to call the engine; the call itself passes the two
			    // finger positions with a ratio of 0.
			    if( getConfigInfo().nZoomRatio != nScale)
			    {
			    	mEvInterface.ISetZoom( 0, 0, (int)e.getX(0), (int)e.getY(0),
			    								 (int)e.getX(1), (int)e.getY(1), 1, 0, 0, 0, 0 );
			    }
			    CMLog.d( LOG_CAT, "onMultiTouchDrag nScale = " + nScale + "getConfigInfo().nZoomRatio = " + getConfigInfo().nZoomRatio );
			    mMultiTouchPreSpace = newDist;
			    mGyroTiltCurrentValue = 0;
			}
			
			return true;
		}
		
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		CMLog.d(LOG_CAT, "onDoubleTap");
		// While an action mode is active, a double tap hides the keyboard and stops the caret
		// timer instead of reaching the engine.
		if(mActionMode != 0)
		{
			onShowIme(false);
			mCaretTask.TimerOff();
			return true;
		}
		else
		{
			CMLog.d( "EvEditGestureProc", " mEvObjectProc.GetObjCtrlType() = " + mEvObjectProc.getObjectType() );
			CMLog.d( "EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + mEvObjectProc.getObjectInfo().clipEndPoint.x
						+ " y: " + mEvObjectProc.getObjectInfo().clipEndPoint.y);
			CMLog.d( "EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + mEvObjectProc.getObjectInfo().editEndPoint.x
						+ " y: " + mEvObjectProc.getObjectInfo().editEndPoint.y);
			// Status 6 makes the following onSingleTouchUp skip its release.
			mEvInterface.IHIDAction( 3, (int)e.getX(), (int)e.getY(), 0 );
			mTouchStatus = 6;
		}
		return false;
	}

	@Override
	public int GetObjCtrlType()
	{
		return mEvObjectProc.getObjectType();
	}
	
	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointArray)
	{
		mEvObjectProc.setObjectInfo( pointArray );
		// The popup appears only outside an action mode and only for object type 3.
		if(mActionMode == 0 && mEvObjectProc.getObjectType() == 3)
		{
			mPopupMenu.show ();
		
		}
	}
	
	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e)
	{
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		boolean bDraw = false;
		EV.HYPERLINK_INFO hyperlinkInfo = mEvInterface.IGetHyperLinkInfoEx ( (int)e.getX(),  (int)e.getY() );
		
	
		// Only a link that is in use and has a non-empty target is forwarded; anything else is
		// reported as a plain tap with its coordinates.
		if ( hyperlinkInfo.bUse == 1 )
		{				
			if ((hyperlinkInfo.szHyperLink != null) && (hyperlinkInfo.szHyperLink.length() > 0))
			{
				bDraw = true;
			}
		}
		if(bDraw)
		{
			CMLog.d( LOG_CAT, "hyperlinkInfo.szHyperLink = " + hyperlinkInfo.szHyperLink );
			CMLog.d( LOG_CAT, "hyperlinkInfo.szHyperText = " + hyperlinkInfo.szHyperText );
				
			mCallbackListener.ActivityMsgProc (6, 0, 0, 0, 0, hyperlinkInfo.szHyperLink );
		}
		else
		{
			mCallbackListener.ActivityMsgProc (7, (int)e.getX(),  (int)e.getY(), 0, 0, null ); 
		}
		
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}
	
	@Override
	protected void getScrollBarRect(RectF rectHor, RectF rectVer) {
		// Scrollbar geometry is built from the engine's current scroll position and document size.
		EV.SCROLLINFO_EDITOR scroll = mEvInterface.IGetScrollInfo_Editor();
		getScrollBarRect(rectHor, rectVer, scroll.nCurPosX, scroll.nCurPosY, scroll.nWidth, scroll.nHeight);
	}
	
	@Override
	public void onDraw(Canvas canvas, Bitmap bitmap) 
	{
		mEvObjectProc.drawObjectProc( canvas );
		super.onDraw(canvas, bitmap);
	}
	
	// Wheel scroll step: 80 pixels at 240 dpi, scaled to the device density
	private int getOffset()
	{
		// At 480 dpi this gives 160 pixels; at 160 dpi, 53.33 rounds to 53.
		int offset = Math.round(80.0f * Utils.getDensityDpi(mActivity) / 240.0f);
		return offset;
	}
	
	@Override
	public boolean onGenericMotion(View view, MotionEvent event)
	{		
		boolean result = false;
		
		switch(event.getAction()) 
		{
			case MotionEvent.ACTION_SCROLL:
				float scrollAmount = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
				// A wheel turned down (negative axis value) scrolls by +mOffset and one turned up
				// by -mOffset; a zero value leaves result false, so the event is reported as
				// unhandled.
				if(scrollAmount < 0) 
				{
					mEvInterface.IScroll(6, 80, 0, mOffset, 0);
					result =  true;
				}
				else if(scrollAmount > 0) 
				{
					mEvInterface.IScroll(6, 80, 0, -mOffset, 0);
					result =  true;
				}
				break;
			default:
				break;
		}
		return result;
	}
}
