/*
 * Updates the viewer package from an apk bundled in this app's assets, then removes this updater
 * package. onCreate reads the installed viewer's version and, only when it is older than
 * NEW_VERSION, copies the asset into a cache subfolder (extractPKG) and streams that copy into a
 * PackageInstaller session (installPKG). A session callback, or an IOException while installing,
 * sends a result code to messageHandler, which shows a toast, deletes the copied apk and starts
 * uninstallPKG. Its delete observer finishes the activity. mTempFile and mProgressDialog are
 * shared along this path, so extractPKG must run before installPKG.
 */
package com.privenex.polarisviewerupdater_D2VZW;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PolarisViewerUpdater_D2VZW extends Activity
{	
	/**
	 * Serves as the prefix of the install result broadcast action and as the package that
	 * uninstallPKG deletes.
	 */
	private final String PACKAGE_UPDATE_NAME = "com.privenex.polarisviewerupdater_D2VZW";
	private final String PACKAGE_VIEWER_NAME = "com.privenex.polarisviewer4";
	private final String APK_FILE = "PolarisViewer4.apk";
	private final String TEMP_PATH = "polarisTemp/";		// in the app's own cache folder, out of other apps' reach
	private final String OLD_VERSION = "4.0.4024.26";
	private final String NEW_VERSION = "4.0.4024.27";
	
	private Toast mToast;
	/**
	 * versionName of the installed viewer, or null when updatePkgVersion cannot look it up.
	 */
	private String mStrVersion;
	/**
	 * Set by extractPKG first to the temp folder, then to the copied apk that installPKG reads and
	 * messageHandler deletes.
	 */
	private File mTempFile;
	private ProgressDialog mProgressDialog;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
                		
        updatePkgVersion();
		
		// Null means the viewer is not installed, so nothing is installed and the activity only
		// shows a toast and finishes.
		if(mStrVersion != null)
		{				
			// Strings compare character by character, not numerically per field: "4.0.4024.26"
			// first differs at its last character, '6' < '7', so the result is negative.
			if(mStrVersion.compareToIgnoreCase(NEW_VERSION) < 0)		// installed version is older than the bundled apk
			{
		        // Progress_dialog
		        mProgressDialog = new ProgressDialog(this);
		        mProgressDialog.setMessage(getResources().getString(R.string.installing));
		        // Not cancelable, so the dialog stays until the session callback or the
		        // IOException path dismisses it.
		        mProgressDialog.setCancelable(false);
		        mProgressDialog.show();
		        
		        extractPKG();
				installPKG();
			}
			else
			{
				mToast = Toast.makeText(this, R.string.notify_user, Toast.LENGTH_SHORT);
				mToast.show();
				finish();
			}
		}
		else
		{
			mToast = Toast.makeText(this, R.string.notify_user, Toast.LENGTH_SHORT);
			mToast.show();
			finish();
		}
    }

	private void extractPKG()
	{
		mTempFile = new File(getCacheDir(), TEMP_PATH);
		if(!mTempFile.exists())
		{
			mTempFile.mkdirs();
		}
		
		AssetManager assetManager = getResources().getAssets();
		try
		{
			mTempFile = new File(getCacheDir(), TEMP_PATH + APK_FILE);
			InputStream inputStream = assetManager.open(APK_FILE);
			FileOutputStream outputStream = new FileOutputStream(mTempFile);
			byte[] buf = new byte[1024];
			int numRead;
			
			// An IOException here is only printed, so installPKG still runs on a possibly partial
			// or missing file.
			while ((numRead = inputStream.read(buf)) > 0)
			{
				outputStream.write(buf, 0, numRead);
			}
			
			inputStream.close();
			outputStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private void installPKG()
	{
		PackageInstaller installer = getPackageManager().getPackageInstaller();
		try
		{
			// The session is written under the name APK_FILE with the copy's full length declared
			// up front.
			int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			PackageInstaller.Session session = installer.openSession(sessionId);
			InputStream inputStream = new FileInputStream(mTempFile);
			OutputStream outputStream = session.openWrite(APK_FILE, 0, mTempFile.length());
			byte[] buf = new byte[1024];
			int numRead;
			
			while ((numRead = inputStream.read(buf)) > 0)
			{
				outputStream.write(buf, 0, numRead);
			}
			
			// fsync flushes the written bytes to storage before the session is committed.
			session.fsync(outputStream);
			inputStream.close();
			outputStream.close();
			
			// The callback is registered before commit so this session's onFinished cannot be
			// missed.
			installer.registerSessionCallback(new PackageInstallObserver(sessionId));
			Intent result = new Intent(PACKAGE_UPDATE_NAME + ".INSTALL_RESULT").setPackage(getPackageName());
			session.commit(PendingIntent.getBroadcast(this, sessionId, result, 0).getIntentSender());
			session.close();
		}
		catch (IOException e)
		{
			// Failure still goes through the handler, which reports install_failed and uninstalls
			// the updater.
			e.printStackTrace();
			mProgressDialog.dismiss();
			messageHandler.sendEmptyMessage(-1);
		}
	}
	
	private class PackageInstallObserver extends PackageInstaller.SessionCallback
	{
		private final int mSessionId;
		
		PackageInstallObserver(int a_sessionId)
		{
			mSessionId = a_sessionId;
		}
		
		public void onFinished(int a_sessionId, boolean a_success)
		{
			// Callbacks arrive for every session on the installer, so only this session's id is
			// handled.
			if(a_sessionId != mSessionId)
			{
				return;
			}
			getPackageManager().getPackageInstaller().unregisterSessionCallback(this);
			mProgressDialog.dismiss();		
			messageHandler.sendEmptyMessage(a_success ? 1 : -1);	// send MSG to Handler (1 = installed)
		}
		
		public void onCreated(int a_sessionId) {}
		public void onBadgingChanged(int a_sessionId) {}
		public void onActiveChanged(int a_sessionId, boolean a_active) {}
		public void onProgressChanged(int a_sessionId, float a_progress) {}
	}
	
	/**
	 * Any what other than 1, including -1, is treated as a failed install.
	 */
	private Handler messageHandler = new Handler()
	{
		private int mMsgRes;
		
		public void handleMessage(android.os.Message a_msg)
		{
			if(a_msg.what == 1)
			{
				mMsgRes = R.string.install_succeeded;
			}
			else
			{
				mMsgRes = R.string.install_failed;
			}
			
			mToast = Toast.makeText(PolarisViewerUpdater_D2VZW.this, mMsgRes, Toast.LENGTH_SHORT);
			mToast.show();
			
			if(mTempFile != null)
			{
				// Only the apk file is deleted; the polarisTemp folder stays in the cache.
				mTempFile.delete();
			}
			
			uninstallPKG();
		};
	};
	
	private void uninstallPKG()
	{
		Log.e("devlog", "uninstallPKG");
		PackageManager pm = getPackageManager();
		PackageDeleteObserver observer = new PackageDeleteObserver();

		pm.deletePackage(PACKAGE_UPDATE_NAME , observer, 0);						
	}
	
	private class PackageDeleteObserver extends IPackageDeleteObserver.Stub
	{
		public void packageDeleted(String a_strPackageName, int a_returnCode)
		{
			// Finishes whatever the return code, so the activity closes even if deletion failed.
			finish();
		}
	}

	private void updatePkgVersion()
	{
        PackageInfo version;

        try
		{
			// Throws when the viewer is not installed; the catch turns that into a null version.
			version = getPackageManager().getPackageInfo(PACKAGE_VIEWER_NAME , 0);
            mStrVersion = version.versionName;
		} 
        catch (Exception e)
		{
			mStrVersion = null;
			e.printStackTrace();
		}
	}
}
