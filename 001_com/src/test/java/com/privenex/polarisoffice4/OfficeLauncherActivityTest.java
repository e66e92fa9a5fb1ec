/*
 * Robolectric tests of OfficeLauncherActivity receiving ACTION_VIEW intents. Each test builds the
 * launcher with launch and reads, through its shadow, the next activity it started: a file URI
 * must lead to the screen for its extension, a content URI to a copy in app storage, and a missing
 * or repeated file to a toast with nothing started. setUp sets preference 91 before each test, and
 * the last test clears it to reach the download panel first.
 */
package com.privenex.polarisoffice4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.polarisoffice4.ppt.PPTMainActivity;
import com.privenex.polarisoffice4.ppt.SlideShowActivity;
import com.privenex.polarisoffice4.sheet.SheetEditorActivity;
import com.privenex.polarisoffice4.text.main.TextEditorActivity;
import com.privenex.polarisoffice4.viewer.PDFViewerActivity;
import com.privenex.polarisoffice4.viewer.ViewerActivity;
import com.privenex.polarisoffice4.word.WordEditorActivity;
import com.privenex.polarisviewer4.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Opening a document from another app: the VIEW intent to the launcher, and the screen it starts. */
@RunWith(RobolectricTestRunner.class)
public class OfficeLauncherActivityTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		// "don't show the download panel again" was ticked earlier
		RuntimeConfig.getInstance().setBooleanPreference(app, 91, true);
	}

	private ActivityController<OfficeLauncherActivity> launch(Intent view)
	{
		return Robolectric.buildActivity(OfficeLauncherActivity.class, view).setup();
	}

	private Intent open(File file)
	{
		// The file URI is handled during setup; the launcher must finish, and the first screen it
		// started is returned, or null when it started none.
		OfficeLauncherActivity launcher = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).get();
		assertTrue(launcher.isFinishing());
		return shadowOf(launcher).getNextStartedActivity();
	}

	private void assertOpens(Class<? extends Activity> screen, File file, Intent started)
	{
		assertEquals(screen.getName(), started.getComponent().getClassName());
		assertEquals(file.getAbsolutePath(), started.getStringExtra("key_filename"));
		// INTCMD is read with a default of 0, so a launch that leaves the extra out fails this
		// check.
		assertEquals(-1, started.getIntExtra("INTCMD", 0));
	}

	@Test
	public void eachTypeReachesItsScreenAndIsRecorded() throws Exception
	{
		// One file name per row with the screen its extension must reach; each row gets a fresh
		// empty file from the temporary folder.
		Object[][] table = {
			{ "report.docx", WordEditorActivity.class }, { "deck.pptx", PPTMainActivity.class },
			{ "show.ppsx", SlideShowActivity.class }, { "sums.xlsx", SheetEditorActivity.class },
			{ "paper.pdf", PDFViewerActivity.class }, { "notes.txt", TextEditorActivity.class },
			{ "letter.hwp", ViewerActivity.class } };
		for (Object[] row : table)
		{
			File file = tmp.newFile((String) row[0]);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) row[1];
			assertOpens(screen, file, open(file));
		}
		// For .pps only the extras are checked: key_pps_file must be true and key_pps_file_path
		// must hold the file's absolute path.
		Intent show = open(tmp.newFile("talk.pps"));
		assertTrue(show.getBooleanExtra("key_pps_file", false));
		assertEquals(new File(tmp.getRoot(), "talk.pps").getAbsolutePath(), show.getStringExtra("key_pps_file_path"));
		// Opening these files must have left at least one entry in the recent-file list.
		assertFalse(RecentFileManager.getInstance().isEmpty(app));
	}

	@Test
	public void contentUriIsCopiedIntoAppStorageWithTheExtensionOfItsType() throws Exception
	{
		Uri uri = Uri.parse("content://org.example.mail/attachment/7");
		byte[] csv = "a,b\n1,2\n".getBytes(StandardCharsets.UTF_8);
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(csv));
		// The URI carries no file name, so the .csv extension of the copy has to come from the
		// MIME type, and the copy must open in SheetEditorActivity.
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/comma-separated-values");

		Intent started = shadowOf(launch(view).get()).getNextStartedActivity();

		assertEquals(SheetEditorActivity.class.getName(), started.getComponent().getClassName());
		File copy = new File(started.getStringExtra("key_filename"));
		// The copy must sit directly in getFilesDir, be named download-…csv, and hold exactly the
		// bytes registered for the URI.
		assertEquals(app.getFilesDir().getAbsolutePath(), copy.getParent());
		assertTrue(copy.getName().startsWith("download-") && copy.getName().endsWith(".csv"));
		assertEquals("a,b\n1,2\n", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void noFileSaysItCannotBeOpened()
	{
		// An ACTION_VIEW intent with no data at all.
		OfficeLauncherActivity launcher = launch(new Intent(Intent.ACTION_VIEW)).get();

		assertEquals(app.getString(R.string.dm_file_open_err), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(launcher).getNextStartedActivity());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void fileAlreadyOpenIsNotOpenedTwice() throws Exception
	{
		File txt = tmp.newFile("todo.txt");
		open(txt);

		assertNull(open(txt));
		assertEquals(app.getString(R.string.po_already_open), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadPanelComesFirstWithoutTheEditorAndItsBoxIsRemembered() throws Exception
	{
		// With preference 91 cleared, the launcher starts OfficeDownload instead of the editor.
		RuntimeConfig.getInstance().setBooleanPreference(app, 91, false);
		File doc = tmp.newFile("memo.docx");
		OfficeLauncherActivity launcher = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(doc))).get();
		Intent toPanel = shadowOf(launcher).getNextStartedActivity();
		assertEquals(OfficeDownload.class.getName(), toPanel.getComponent().getClassName());

		OfficeDownload panel = Robolectric.buildActivity(OfficeDownload.class, toPanel).setup().get();
		// Ticking the panel's check box must set preference 91 at once, before the panel is
		// closed.
		panel.findViewById(R.id.cb_info_visibility).performClick();
		assertTrue(RuntimeConfig.getInstance().getBooleanPreference(app, 91, false));
		panel.findViewById(R.id.btn_product_close).performClick();
		assertTrue(panel.isFinishing());

		// Handing RESULT_CANCELED from the panel back to the launcher must still open the document
		// in WordEditorActivity with the usual extras.
		shadowOf(launcher).receiveResult(toPanel, Activity.RESULT_CANCELED, null);
		assertOpens(WordEditorActivity.class, doc, shadowOf(launcher).getNextStartedActivity());
	}
}
