package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture proc of presentations. A fling first asks the activity (message 45): 0 means the slide
 * list has not caught up with the last page move yet, and the fling is dropped.
 */
public class EvPptGestureProc extends EvEditGestureProc
{
	public EvPptGestureProc( Activity activity, View view, EvGestureCallback listener)
	{
		super( activity, view, listener );
		mAdvGestureDetector.setIsLongpressEnabled ( true );
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if( mCallbackListener.ActivityMsgProc( 45, 0, 0, 0, 0, null ) == 0 )
			return true;

		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
