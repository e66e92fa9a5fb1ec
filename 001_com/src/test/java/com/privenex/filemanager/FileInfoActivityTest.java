/*
 * Robolectric tests of FileInfoActivity, each building it from an intent whose key_current_file
 * extra holds an absolute path inside a temporary folder. The helper open builds the activity
 * through setup, text reads a TextView's text by id, and the tests compare the shown name, type,
 * location, size and contents line.
 */
package com.privenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privenex.polarisviewer4.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** File info, as the text viewer's menu opens it with key_current_file. */
@RunWith(RobolectricTestRunner.class)
public class FileInfoActivityTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private FileInfoActivity open(File file)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileInfoActivity.class)
				.putExtra("key_current_file", file.getAbsolutePath());
		// setup runs create, start and resume, so the views are filled before any assertion reads
		// them.
		return Robolectric.buildActivity(FileInfoActivity.class, intent).setup().get();
	}

	private String text(FileInfoActivity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void fileShowsNameTypeLocationAndSize() throws Exception
	{
		File doc = tmp.newFile("report.docx");
		// 1500 zero bytes; the expected "1.5 KB" follows from 1500 / 1024 = 1.46, shown with one
		// decimal.
		Files.write(doc.toPath(), new byte[1500]);

		FileInfoActivity a = open(doc);

		assertEquals("report.docx", text(a, R.id.fm_info_port_name));
		assertEquals(a.getString(R.string.fm_property_type_docx), text(a, R.id.fm_info_port_type_text));
		assertEquals(tmp.getRoot().getAbsolutePath(), text(a, R.id.fm_info_port_location_text));
		assertEquals("1.5 KB", text(a, R.id.fm_info_port_size_text));
		// For a plain file the contents row must be hidden.
		assertEquals(View.GONE, a.findViewById(R.id.fm_info_port_contents).getVisibility());
	}

	@Test
	public void folderCountsItsContents() throws Exception
	{
		File dir = tmp.newFolder("docs");
		Files.write(new File(dir, "a.txt").toPath(), new byte[100]);
		File sub = new File(dir, "sub");
		sub.mkdir();
		// Counting both levels, 100 + 924 = 1024 bytes, so the size must read "1.0 KB", and the
		// counts must include the file inside sub: one folder and two files.
		Files.write(new File(sub, "b.pdf").toPath(), new byte[924]);

		FileInfoActivity a = open(dir);
		String expected = a.getString(R.string.fm_property_contents_folder) + " : 1 / "
				+ a.getString(R.string.fm_property_contents_file) + " : 2";
		// The contents line may be filled after setup returns, so the loop advances the main
		// looper in 100 ms steps, with a short real sleep, until the text matches or 10 seconds
		// pass; the assertion after it then reports the last text seen.
		long end = System.currentTimeMillis() + 10000;
		while (!expected.equals(text(a, R.id.fm_info_port_contents_text)) && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}

		assertEquals(expected, text(a, R.id.fm_info_port_contents_text));
		assertEquals(a.getString(R.string.fm_property_type_folder), text(a, R.id.fm_info_port_type_text));
		assertEquals("1.0 KB", text(a, R.id.fm_info_port_size_text));
	}

	@Test
	public void missingFileClosesTheScreen()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileInfoActivity.class)
				.putExtra("key_current_file", new File(tmp.getRoot(), "gone.docx").getAbsolutePath());
		// Only create is run, since the check is that the activity finishes itself there when the
		// path does not exist.
		FileInfoActivity a = Robolectric.buildActivity(FileInfoActivity.class, intent).create().get();

		assertTrue(a.isFinishing());
	}
}
