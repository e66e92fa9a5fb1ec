/*
 * Robolectric tests for SettingActivity, covering the online update check against a
 * LocalFileServer that serves update.xml from a temporary folder, plus the clear-recent and EULA
 * rows. setUp makes bindService reach a real UpdateService instance. pump drives the main looper
 * and hands started service intents to that service until a condition holds or 20 seconds pass.
 * serve writes an update.xml entry that matches this device's model and Android major version,
 * then starts the server; tearDown stops it.
 */
package com.privenex.polarisoffice4.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.ListView;

import com.privenex.common.update.UpdateService;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.polarisoffice4.OfficeWebView;
import com.privenex.polarisviewer4.R;
import com.privenex.standin.LocalFileServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings: its rows, and the online update against the update-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;
	private LocalFileServer server;
	private UpdateService service;
	private SettingActivity activity;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		// the update service as Android would bind it
		service = Robolectric.setupService(UpdateService.class);
		// Registering the component with an UpdateBinder lets the activity's bindService succeed
		// in the test instead of finding no binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdateService.class), service.new UpdateBinder());
	}

	@After
	public void tearDown()
	{
		// Only tests that called serve have a server to stop.
		if (server != null) server.stop();
	}

	private void startSettings()
	{
		Intent intent = new Intent(app, SettingActivity.class)
				.putExtra("key_version", app.getString(R.string.engine_version))
				.putExtra("key_interanl_mode", true);
		activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	private void tapRow(int nId)
	{
		ListView list = activity.findViewById(R.id.cm_setting_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			// Matches rows by item id so tests do not depend on row order; an absent id fails with
			// an AssertionError that names it.
			if (((SettingItem) list.getAdapter().getItem(i)).m_nId == nId)
			{
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + nId);
	}

	/** Runs the UI and lets Android's side of the binding call the service, until done. */
	private void pump(BooleanSupplier done) throws InterruptedException
	{
		// Sets a 20-second deadline; each pass idles 200 ms of looper time and sleeps 20 ms of
		// real time so work on other threads can progress.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Intent bound = shadowOf(app).getNextStartedService();
			// Intents for UpdateService are passed to onBind so the service handles them as a
			// bind; other started services are dropped from the queue.
			if (bound != null && UpdateService.class.getName().equals(bound.getComponent().getClassName()))
				service.onBind(bound);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
	}

	private boolean dialogSays(int nMsg)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Compares the latest dialog's message exactly with the string resource; a null dialog or
		// a hidden one counts as false.
		return dialog != null && dialog.isShowing() && app.getString(nMsg).equals(String.valueOf(shadowOf(dialog).getMessage()));
	}

	/** The server's folder with update.xml offering the given version for this device. */
	private File serve(String version) throws Exception
	{
		File root = tmp.newFolder("www");
		// Model and major version come from Build so the entry matches the device running the
		// test; for example, a release of 13.1 gives 13.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Update>\n<Device name=\"" + Build.MODEL + "\">\n"
				+ "<AndroidMajorVersion>" + Build.VERSION.RELEASE.split("\\.")[0] + "</AndroidMajorVersion>\n"
				+ "<Version>" + version + "</Version>\n"
				+ "<DownloadURL>http://127.0.0.1:" + LocalFileServer.DEFAULT_PORT + "/viewer.apk</DownloadURL>\n"
				+ "<FileName>viewer.apk</FileName>\n</Device>\n</Update>\n";
		Files.write(new File(root, "update.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
		server = new LocalFileServer(root, LocalFileServer.DEFAULT_PORT).start();
		return root;
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception
	{
		File root = serve("4.0.4025.27");
		byte[] apk = new byte[300 * 1024];
		// Fills 300 KiB with the low byte of i * 31, a repeating pattern, so the byte-for-byte
		// compare catches a cut-short or reordered download.
		for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
		Files.write(new File(root, "viewer.apk").toPath(), apk);
		startSettings();

		tapRow(SettingActivity.SETTING_UPDATE);
		pump(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains("new 4.0.4025.27");
		});
		// Accepting the offer starts the download; its end shows up as an install VIEW intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final Intent[] install = new Intent[1];
		// The array lets the lambda keep what it found, because getNextStartedActivity removes the
		// intent from the queue on the call that returns it.
		pump(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);

		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File downloaded = new File(install[0].getData().getPath());
		assertEquals("viewer.apk", downloaded.getName());
		assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
	}

	@Test
	public void sameVersionSaysLatest() throws Exception
	{
		serve(app.getString(R.string.engine_version));
		startSettings();

		tapRow(SettingActivity.SETTING_UPDATE);
		pump(() -> dialogSays(R.string.cm_msg_latest_ver));
		// Matching versions start no install intent.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void stoppedServerSaysNetworkErrorAfterTryingTheOtherServerAndTheNextCheckAsksTheFirst() throws Exception
	{
		// No serve call has been made yet, so nothing listens on the port and the check ends in
		// the network error.
		startSettings();

		tapRow(SettingActivity.SETTING_UPDATE);
		pump(() -> dialogSays(R.string.cm_err_network_fail));

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The server now runs on the same port, so the second check, after the failure, gets the
		// update offer.
		serve("4.0.4025.27");
		tapRow(SettingActivity.SETTING_UPDATE);
		pump(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains("new 4.0.4025.27");
		});
	}

	@Test
	public void clearRecentEmptiesTheListAndEulaOpensItsPage() throws Exception
	{
		File doc = tmp.newFile("a.docx");
		RecentFileManager.getInstance().InsertFileInfoToDB(app, doc.getAbsolutePath());
		startSettings();

		tapRow(SettingActivity.SETTING_CLEAR_RECENT);
		// Idles so the confirmation dialog is showing before its button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(RecentFileManager.getInstance().isEmpty(app));
		ListView list = activity.findViewById(R.id.cm_setting_list);
		SettingItem clear = ((SettingAdapter) list.getAdapter()).getItemById(SettingActivity.SETTING_CLEAR_RECENT);
		// Once the list is empty, the clear-recent row is disabled.
		assertFalse(clear.m_bIsEnable);

		tapRow(SettingActivity.SETTING_EULA);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(OfficeWebView.class.getName(), web.getComponent().getClassName());
		// The EULA row opens OfficeWebView with the EULA URL resource as key_web_url.
		assertEquals(app.getString(R.string.po_url_eula), web.getStringExtra("key_web_url"));
	}
}
