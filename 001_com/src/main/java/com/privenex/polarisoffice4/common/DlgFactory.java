/*
 * Builds the app's progress dialogs and a one-button alert through a singleton created on the
 * first getInstance call. Each progress dialog can be cancelled with back but not by outside taps,
 * and its cancel listener decides what cancelling means: the open dialog finishes the activity,
 * the search dialog stops the engine search and tells an EvBaseViewerActivity to cancel its find,
 * and the save dialog asks the engine to cancel. The sheet dialog is only a spinner on a
 * transparent window.
 */
package com.privenex.polarisoffice4.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisviewer4.R;

public class DlgFactory implements EvBaseE.PopupDialogEventType
{


	protected static DlgFactory mDlgFactory = null;

	private DlgFactory()
	{
	}
	public static final DlgFactory getInstance()
	{
		if (mDlgFactory == null)
		{
			mDlgFactory = new DlgFactory();
		}
		
		return mDlgFactory;
	}
		
	
	
	/**
	 * The dialog classes are inner, non-static classes and need an enclosing DlgFactory, which is
	 * why each one is built through a create method on the singleton.
	 */
	public class OpenProgressDlg extends ProgressDialog
	{	
		Activity mActivity;
		OpenProgressDlg (Activity activity, String title) 
		{
			super(activity);
			mActivity = activity;
			setMessage(activity.getResources().getString(R.string.dm_progress_loading));
			setTitle(title);
			setIndeterminate(true);
			setCancelable(true);
			setCanceledOnTouchOutside(false);
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the loading dialog closes the activity that showed it.
					mActivity.finish();
				}
			});
		}
	}
	
	public OpenProgressDlg createOpenProgressDlg(Activity activity, String title)
	{			
		OpenProgressDlg dlg = new OpenProgressDlg(activity, title);
		return dlg;
	}
	
	public class SearchProgressDlg extends ProgressDialog
	{
		
		SearchProgressDlg (final Activity activity) 
		{
			super(activity);
			setMessage(activity.getResources().getString(R.string.dm_progress_searching));
			setIndeterminate(true);
			setCancelable(true);
			setCanceledOnTouchOutside(false);
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) 
				{
					EvInterface.getInterface().ISearchStop();
					
					// Only viewer activities get CancelFind; for any other activity only the
					// engine search is stopped.
					if(activity instanceof EvBaseViewerActivity)
					{
						((EvBaseViewerActivity)activity).CancelFind();
					}
				}
			});
		}
	}
	
	public SearchProgressDlg createSearchProgressDlg(Activity activity)
	{			
		SearchProgressDlg dlg = new SearchProgressDlg(activity);
		return dlg;
	}
	
	public class SaveProgressDlg extends ProgressDialog
	{
		SaveProgressDlg (Activity activity) 
		{
			super(activity);	
			setMessage(activity.getResources().getString(R.string.dm_progress_saving));
			setCancelable(true);
			setCanceledOnTouchOutside(false);
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) 
				{
					EvInterface.getInterface().ICancel();
				}
			});
		}
	}
	
	public SaveProgressDlg createSaveProgressDlg(Activity activity)
	{			
		SaveProgressDlg dlg = new SaveProgressDlg(activity);
		return dlg;
	}
	
	
	public class SheetProgressDlg extends Dialog
	{
		
		public SheetProgressDlg (Activity activity) 
		{
			super(activity);			
			// Must come before addContentView, since Android refuses window feature requests once
			// content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Color 0 is fully transparent, so only the spinner shows.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			ProgressBar bar = new ProgressBar(activity);
			addContentView(bar,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	
	public SheetProgressDlg createSheetProgressDlg(Activity activity)
	{			
		SheetProgressDlg dlg = new SheetProgressDlg(activity);
		return dlg;
	}
	
	public void dismisProgress(Activity activity, int id)
	{
		try
		{
			// An IllegalArgumentException from removeDialog is swallowed, so an id that cannot be
			// removed is simply ignored.
			activity.removeDialog(id);
		}
		catch(IllegalArgumentException e) { }
	}
	
	public void AlertConfirm(Activity activity, String content) 
	{
		class MyRunnable implements Runnable
		{
			Context mContext;
			String mContent;
			
			MyRunnable(Context context, String content)
			{
				mContext = context;
				mContent = content;
			}
			
			@Override
			public void run() 
			{
				AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
				ab.setMessage(mContent);
				ab.setPositiveButton(mContext.getResources().getString(R.string.cm_btn_ok), (DialogInterface.OnClickListener)null);
				AlertDialog dialog = ab.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}

		// Posting to the UI thread lets callers use this from any thread; the null listener lets
		// OK just dismiss the dialog.
		activity.runOnUiThread(new MyRunnable(activity,content));

	}
	
	
}
