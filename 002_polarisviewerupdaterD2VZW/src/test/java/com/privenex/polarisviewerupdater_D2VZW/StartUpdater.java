package com.privenex.polarisviewerupdater_D2VZW;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Start of the updater as Android starts it from the home screen (not a test; left out of the test run).
 * -Dviewer=VERSION first installs the viewer at that version; Robolectric's installer reports the install as done.
 * Prints what shows and writes the screen to target/updater.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartUpdater
{
	@Test
	public void start() throws Exception
	{
		String viewer = System.getProperty("viewer");
		if (viewer != null)
		{
			PackageInfo info = new PackageInfo();
			info.packageName = "com.privenex.polarisviewer4";
			info.versionName = viewer;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		Activity activity = Robolectric.setupActivity(PolarisViewerUpdater_D2VZW.class);
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/updater.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
		for (PackageInstaller.SessionInfo session : installer.getAllSessions())
		{
			System.out.println("install session " + session.getSessionId() + " committed");
			ShadowLooper.idleMainLooper();
			shadowOf(activity.getPackageManager()).doPendingUninstallCallbacks();
		}
		System.out.println("screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("screenshot: target/updater.png");
	}
}
