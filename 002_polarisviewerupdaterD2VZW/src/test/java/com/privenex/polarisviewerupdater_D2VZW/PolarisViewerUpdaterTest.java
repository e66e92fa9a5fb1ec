/*
 * Checks what the updater activity does for each state of the viewer package, which installViewer
 * fakes through Robolectric's package manager. With an older viewer installed, it is expected to
 * open exactly one install session from the bundled APK asset, stage that package outside shared
 * storage, show the success toast and delete the staged copy, then uninstall its own package and
 * finish. With no viewer installed it shows the notice toast and finishes; with a current viewer
 * it finishes and opens no session.
 */
package com.privenex.polarisviewerupdater_D2VZW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PolarisViewerUpdaterTest
{
	/**
	 * Registers only a package name and a version name; nothing else about the package is set.
	 */
	private static void installViewer(String versionName)
	{
		PackageInfo info = new PackageInfo();
		info.packageName = "com.privenex.polarisviewer4";
		info.versionName = versionName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void olderViewerIsReplacedByTheBundledPackage() throws Exception
	{
		// This version is one below the "4.0.4024.27" that the other test treats as current.
		installViewer("4.0.4024.26");
		File shared = new File("/mnt/sdcard/.PolarisViewer4/polarisTemp");
		// Deleted first, so the later exists check shows that the activity did not create the
		// file.
		shared.delete();
		Activity activity = Robolectric.setupActivity(PolarisViewerUpdater_D2VZW.class);

		PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
		List<PackageInstaller.SessionInfo> sessions = installer.getAllSessions();
		assertEquals(1, sessions.size());
		// the package waits for the installer in the app's own folder, not on shared storage
		assertFalse(shared.exists());
		// the bundled package is the viewer's, as aapt packs it
		ZipInputStream apk = new ZipInputStream(activity.getAssets().open("PolarisViewer4.apk"));
		boolean manifest = false;
		// Scans every entry rather than stopping early, since only the presence of the manifest
		// matters.
		for (ZipEntry e; (e = apk.getNextEntry()) != null; ) manifest |= e.getName().equals("AndroidManifest.xml");
		apk.close();
		assertTrue(manifest);

		// The install result is handled only once the main looper runs the pending work.
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.install_succeeded), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(activity.getCacheDir(), "polarisTemp/PolarisViewer4.apk").exists());

		PackageManager pm = activity.getPackageManager();
		// Completes the pending uninstall requests, after which the updater's own package is
		// listed as deleted.
		shadowOf(pm).doPendingUninstallCallbacks();
		assertTrue(shadowOf(pm).getDeletedPackages().contains("com.privenex.polarisviewerupdater_D2VZW"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void absentOrCurrentViewerOnlyNotifies()
	{
		// No viewer package has been installed yet in this test.
		Activity absent = Robolectric.setupActivity(PolarisViewerUpdater_D2VZW.class);
		assertEquals(absent.getString(R.string.notify_user), ShadowToast.getTextOfLatestToast());
		assertTrue(absent.isFinishing());

		installViewer("4.0.4024.27");
		Activity current = Robolectric.setupActivity(PolarisViewerUpdater_D2VZW.class);
		assertTrue(current.isFinishing());
		// A viewer at the current version leads to no install session at all.
		assertTrue(current.getPackageManager().getPackageInstaller().getAllSessions().isEmpty());
	}
}
