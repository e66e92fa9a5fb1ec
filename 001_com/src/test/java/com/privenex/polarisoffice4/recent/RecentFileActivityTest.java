/*
 * Robolectric tests that register RecentFileCP as a content provider, add a file to the recent
 * list through RecentFileManager, and read back the VIEW URI the provider publishes for it. Each
 * test then sends that URI to RecentFileActivity the way another app would. They check that the
 * activity starts the viewer for the file's type with the file's path, and that a file deleted
 * from disk disappears from the published list. setUp clears the list before each test, so counts
 * start from zero.
 */
package com.privenex.polarisoffice4.recent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.privenex.filemanager.database.recent.RecentFileCP;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.polarisoffice4.viewer.PDFViewerActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A recent file opened as an outside app does: the VIEW URI that RecentFileCP publishes. */
@RunWith(RobolectricTestRunner.class)
public class RecentFileActivityTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		// Registering the provider under its authority lets the content resolver queries in
		// published() reach it.
		Robolectric.setupContentProvider(RecentFileCP.class, RecentFileCP.AUTHORITY);
		RecentFileManager.getInstance().deleteAll(app);
	}

	/** The published VIEW URIs, last opened first. */
	private String[] published()
	{
		Cursor c = app.getContentResolver().query(RecentFileCP.CONTENT_URI, null, null, null, null);
		// The array is sized from the cursor count and filled in cursor order as moveToNext
		// advances; an empty list gives an empty array.
		String[] uris = new String[c.getCount()];
		for (int i = 0; c.moveToNext(); i++)
			uris[i] = c.getString(c.getColumnIndexOrThrow(RecentFileCP.COL_VIEW_URI));
		c.close();
		return uris;
	}

	private Intent openRecent(String viewUri)
	{
		RecentFileActivity activity = Robolectric.buildActivity(RecentFileActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(viewUri))).setup().get();
		// Returns the intent the activity started, or null if it started none.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void recentFileOpensInTheScreenTheLauncherPicks() throws Exception
	{
		File pdf = tmp.newFile("my paper.pdf");
		RecentFileManager.getInstance().InsertFileInfoToDB(app, pdf.getAbsolutePath());

		Intent started = openRecent(published()[0]);

		assertEquals(PDFViewerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(pdf.getAbsolutePath(), started.getStringExtra("key_filename"));
		// Opening the file through its recent entry still leaves exactly one entry.
		assertEquals(1, published().length);
	}

	@Test
	public void goneFileIsDroppedFromTheList() throws Exception
	{
		File doc = tmp.newFile("old.docx");
		RecentFileManager.getInstance().InsertFileInfoToDB(app, doc.getAbsolutePath());
		String uri = published()[0];
		doc.delete();

		// The started intent is ignored here; only the effect on the published list is checked.
		openRecent(uri);

		assertEquals(0, published().length);
	}
}
