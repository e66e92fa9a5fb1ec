package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.view.View;

/**
 * Gesture proc of Word documents (and of the other text documents the viewer shows): the edit
 * proc's touch handling with long press on.
 */
public class EvWordGestureProc extends EvEditGestureProc
{
	public EvWordGestureProc( Activity activity, View view, EvGestureCallback listener)
	{
		super( activity, view, listener );
		mAdvGestureDetector.setIsLongpressEnabled ( true );
	}
}
