package com.privenex.office.baseframe;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class EvInterfaceDlg extends Thread {
	ProgressDialog	mProgress;
	Context mContext;
	Looper mLoop;
	final CountDownLatch mReady = new CountDownLatch(1);

	int mTitleId, mMessageId;
	
	public EvInterfaceDlg(Context context, int titleId, int messageId){
		super("EvInterfaceDlg");
		mContext = context;
		mTitleId = titleId;
		mMessageId = messageId;
		
		
		this.setDaemon(true);
	}

	public void run() {
		// A dialog needs a Looper on the thread that creates it.
		Looper.prepare();

		mProgress = new ProgressDialog(mContext);

		mProgress.setTitle(mTitleId);
		String message = mContext.getResources().getString(mMessageId);
		mProgress.setMessage(message);
		mProgress.setCancelable(false);
		mProgress.show();
		mLoop = Looper.myLooper();
		mReady.countDown();

		Looper.loop();
	}

	static void stop(EvInterfaceDlg dlg){


		// Waits until run() has shown the dialog and stored its looper. Dismiss from another
		// thread is posted to this thread's looper, and the pause gives it time to run before quit.
		try {
			dlg.mReady.await();
		}
		catch (InterruptedException e){
		}
		dlg.mProgress.dismiss();
		try {
			Thread.sleep((long)100);
		}
		catch (InterruptedException e){
		}
	
		dlg.mLoop.quit();
	}
}
