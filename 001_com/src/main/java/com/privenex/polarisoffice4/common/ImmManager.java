/*
 * Shows and hides the soft keyboard for the view focused in the activity or, when one was given,
 * in the dialog. showDelayedIme posts the show 300 ms later on a Handler bound to the constructing
 * thread's looper, and onPause removes a pending show and hides the keyboard.
 */
package com.privenex.polarisoffice4.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ImmManager
{
	private Activity mActivity;
	private int mInputFlag;
	private InputMethodManager mInputMethodManager;
	private Handler mDelayHandler;
	private Runnable mDelayHandleTask;
	
	private final int DELAY_TIME = 300; // millisecond
	
	private AlertDialog mDiaglog;
	
	public ImmManager(Activity a_activity)
	{
		mActivity = a_activity;
		init();
	}
	
	public ImmManager(Activity a_activity, AlertDialog a_dialog)
	{
		mActivity = a_activity;
		mDiaglog = a_dialog;
		init();
	}
	
	private void init()
	{
		mDelayHandler = new Handler();
		mDelayHandleTask = new Runnable(){
			@Override
			public void run() {
				showForcedIme();
			}			
		};
		
		mInputMethodManager = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputFlag = InputMethodManager.HIDE_IMPLICIT_ONLY;
		// The flag ends as 0, so showSoftInput gets no extra flags.
		mInputFlag = 0;
	}

	
	public void onPause()
	{
		// Drops a show posted by showDelayedIme so it cannot reopen the keyboard after pausing.
		if( mDelayHandler.hasMessages(0) )
			mDelayHandler.removeCallbacks(mDelayHandleTask);
		
		hideForcedIme();
	}
	
	public void onResume()
	{
	}
	
	private final boolean USE_RESUME_SHOW_KEYPAD = false;
	
	public void showForcedIme()
	{
		View focusedView;
		
		if( mDiaglog == null )
			focusedView = mActivity.getCurrentFocus();
		else
			focusedView = mDiaglog.getCurrentFocus();
		
			
		if( focusedView != null )
		{
			mInputMethodManager.showSoftInput(focusedView, mInputFlag);
		}
	}

	public void showDelayedIme()
	{
		mDelayHandler.postDelayed(mDelayHandleTask, DELAY_TIME);
	}
	
	public void hideForcedIme()
	{		
		View focusedView;
		
		if( mDiaglog == null )
			focusedView = mActivity.getCurrentFocus();
		else
			focusedView = mDiaglog.getCurrentFocus();
		
		if( focusedView != null )
		{
			// A focused view with no window token is left alone.
			if (focusedView.getWindowToken() != null)
				mInputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
	}

}
