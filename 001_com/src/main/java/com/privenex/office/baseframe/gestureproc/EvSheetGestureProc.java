/*
 * Adds sheet-editor rules on top of EvEditGestureProc for long press, double tap and single tap,
 * keyed on the control type of the selected object. Long presses and double taps on certain types
 * are reported to the callback listener, and other long presses go to the parent. A confirmed
 * single tap closes the inline popup menu and any memo on show.
 */
package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerActivity;

public class EvSheetGestureProc extends EvEditGestureProc
{
	private EvBaseViewerActivity mViewerActivity;
	
	public EvSheetGestureProc( Activity activity, View view, EvGestureCallback listener)
	{
		super( activity, view, listener );
		mAdvGestureDetector.setIsLongpressEnabled ( true );
		mViewerActivity = (EvBaseViewerActivity) activity;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		// && binds tighter than ||, so the selection index of -1 is required only for type 0;
		// types 1, 11 and 12 match whatever the index.
		if ( GetObjCtrlType() == 1 ||
				GetObjCtrlType() == 11 ||
				GetObjCtrlType() == 12 ||
				GetObjCtrlType() == 0 && GetObjCtrlSelIndex() == -1)
		{
			mCallbackListener.ActivityMsgProc (4, (int)e.getX (), (int)e.getY (), 0, 0, null );
		}
		else
		{
			super.onLongPress(e);
		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		// Only records status 6; the action itself comes from onDoubleTapConfirmed.
		mTouchStatus = 6;
		return true;
	}
	
	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e)
	{
		if( GetObjCtrlType() == 0 ||
			GetObjCtrlType() == 1 )
		{
    		mCallbackListener.ActivityMsgProc(1, 0, 0, 0, 0, null);
    	}
		
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		if(mViewerActivity.getMainActionBar() != null)
		{
			if (mViewerActivity.getMainActionBar().mInlinePopupMenu != null)
				mViewerActivity.getMainActionBar().mInlinePopupMenu.dismiss();
		}
		
		// Memo
		if (mViewerActivity.isShowMemo())
		{
			mViewerActivity.HideMemo();		
		}		
		
		return true;
	}

	@Override
	protected int getPageInfoType(int nCallBackID)
	{
		int nType = 0;
		
		// Callback IDs 14 and 16 to 19 map to type 2; any other ID, including 15, gives 0.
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
