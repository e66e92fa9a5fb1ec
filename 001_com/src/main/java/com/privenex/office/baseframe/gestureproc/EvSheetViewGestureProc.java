/*
 * Sends single-finger press, move and release and pinch zoom on a sheet viewer to the engine, on
 * top of EvViewGestureProc. It uses the same mTouchStatus steps as the other gesture classes: a
 * touch down sets 2, a pinch runs in 3 and ends at 5, and the next drag from 5 restarts a press. A
 * touch down also hides the action bar's zoom popup and notifies the listener. A touch up handles
 * the memo state when the activity is a SheetEditorActivity.
 */
package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.util.CMLog;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.polarisoffice4.sheet.SheetEditorActivity;

public class EvSheetViewGestureProc extends EvViewGestureProc
{
	private final String LOG_CAT	 		= "EvSheetViewGestureProc";
	
	private Activity mActivity	= null;

	public EvSheetViewGestureProc( Activity activity, View view, EvGestureCallback listener )
	{
		super( activity, view, listener );
		mActivity = activity;
		
	}

	@Override
	public boolean onSingleTouchDown ( MotionEvent e )
	{
		// Hide the zoom popup of the action bar
		if(mActivity instanceof EvBaseViewerActivity) {
			MainActionBar mab = ((EvBaseViewerActivity)mActivity).getMainActionBar();
			if(mab.mPopupZoom.isShown())
				mab.mPopupZoom.hide();
		}
		
		mCallbackListener.ActivityMsgProc(2, 0, 0, 0, 0, null);
		
		mTouchStatus = 2;
		mEvInterface.IHIDAction ( 0, (int)e.getX (), (int)e.getY (), 0 );
		
		return true;
	}

	@Override
	public boolean onSingleTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if ( mTouchStatus == 5 )
		{
			mTouchStatus = 2;
			// The first drag after a pinch starts a new engine press at the current point, with
			// flag 27 instead of 0.
			mEvInterface.IHIDAction ( 0, (int)e2.getX (), (int)e2.getY (), 27 );
		}
		else
		{
			// Any status other than 5, not only 2, sends a move.
			mEvInterface.IHIDAction ( 1, (int)e2.getX (), (int)e2.getY (), 0 );
		}
		return true;
	}

	@Override
	public boolean onSingleTouchUp(MotionEvent e)
	{
		// The release goes out only from status 2, but the memo handling below runs on every up
		// event.
		if ( mTouchStatus == 2)
		{
			mEvInterface.IHIDAction ( 2, (int)e.getX (), (int)e.getY (), 0 ); 
			mTouchStatus = 0;
		}
			
		// Memo
		if (mActivity instanceof SheetEditorActivity) {
			// In memo mode the listener gets message 15; otherwise a memo on show is hidden.
			if (((SheetEditorActivity) mActivity).IsMemo()) {
				mCallbackListener.ActivityMsgProc(15, 0, 0, 0, 0, 0);										
			}		
			else {
				if (((SheetEditorActivity) mActivity).isShowMemo()) {
					((SheetEditorActivity) mActivity).HideMemo();
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean onMultiTouchDown(MotionEvent e)
	{
		if( mTouchStatus == 2)
		{
			mMultiTouchPreCenter = midPoint( e );
			mMultiTouchBeginSpace = mMultiTouchPreSpace = spacing( e );
			
			mMultiTouchBeginScale = getConfigInfo().nZoomRatio;
			
			mTouchStatus = 3;
				
			return true;
		}
			
		return false;
	}
	
	@Override
	public boolean onMultiTouchUp(MotionEvent event)
	{
		if (event.getPointerCount() == 2 && mTouchStatus == 3)
		{
			mMultiTouchBeginSpace = 1.0f;
			mMultiTouchPreSpace = 1.0f;	
			mMultiTouchBeginScale = getConfigInfo().nZoomRatio;
			mGyroTiltCurrentValue = 0;
			mTouchStatus = 2;			
			mEvInterface.ISetZoom (0, getConfigInfo().nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
			// Ends in status 5, so a repeated up event is ignored and the next drag restarts a
			// press.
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
			
			
			// The threshold here is 10 pixels, lower than the 15 in EvPDFGestureProc.
			if (newDist > 10f)
			{
				PointF newCenterPoint = midPoint(e);
				// The ratio is the same as in the PDF handler, but the computed nScale and the
				// pinch centre go to the engine directly: a start zoom of 100 with spacing going
				// from 200 to 100 gives 50, raised to nMinZoom if it falls below it.
				int nScale = (int) (mMultiTouchBeginScale * (newDist / mMultiTouchBeginSpace));
			    nScale = minMax(nScale, getConfigInfo().nMinZoom, getConfigInfo().nMaxZoom);
				if( getConfigInfo().nZoomRatio != nScale)
				{
					mEvInterface.ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0, 1, (int)newCenterPoint.x, (int)newCenterPoint.y);
				}
				CMLog.d(LOG_CAT, "onMultiTouchDrag nScale = " + nScale );
				mMultiTouchPreSpace = newDist;
				mGyroTiltCurrentValue = 0;
			}
			
			return true;
		}
		return false;
	}

	@Override
	protected int getPageInfoType(int nCallBackID)
	{
		int nType = 0;
		
		// Callback IDs 14 and 16 to 19 give type 2; all others, including 15, give 0.
		switch ( nCallBackID )
		{
		case 14:
		case 16:
		case 17:
		case 18:
		case 19:
			nType = 2;
			break;
		}
		
		return nType;	
	}	
}
