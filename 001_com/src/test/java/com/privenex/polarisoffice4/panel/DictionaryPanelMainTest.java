package com.privenex.polarisoffice4.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.cylazo.diodict3.phone.service.DioDictService;
import com.privenex.polarisoffice4.setting.DictionarySettingActivityTest;
import com.privenex.polarisoffice4.text.control.EditCtrl;
import com.privenex.polarisoffice4.text.main.TextEditorActivity;
import com.privenex.polarisoffice4.word.WordEditorActivity;
import com.privenex.polarisviewer4.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The look-up panel, reached from the text viewer's and the Word viewer's More popup. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryPanelMainTest
{
	private TextEditorActivity openText(String text) throws Exception
	{
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "words.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		Intent intent = new Intent().putExtra("key_filename", file.getAbsolutePath());
		TextEditorActivity activity = Robolectric.buildActivity(TextEditorActivity.class, intent).setup().get();
		EditCtrl edit = (EditCtrl) activity.findViewById(R.id.edtTextEdit);
		for (int i = 0; i < 100 && edit.getText().toString().indexOf(text.trim()) < 0; i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		return activity;
	}

	/** Selects the word in the text viewer and picks More > Dictionary. */
	private void lookUp(TextEditorActivity activity, String word)
	{
		EditCtrl edit = (EditCtrl) activity.findViewById(R.id.edtTextEdit);
		int start = edit.getText().toString().indexOf(word);
		edit.setSelection(start, start + word.length());
		edit.showMorePanel();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvDictionarySearch).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String text(TextEditorActivity activity, int id)
	{
		return ((TextView) activity.findViewById(R.id.dic_search_panel).findViewById(id)).getText().toString();
	}

	/** A word of the list shows its headword and meaning; another dictionary can be picked. */
	@Test
	public void wordShowsMeaningAndOtherDictionaryCanBePicked() throws Exception
	{
		DictionarySettingActivityTest.installDictionaryApp();
		TextEditorActivity activity = openText("A dictionary explains every word.\n");
		lookUp(activity, "word");

		View panel = activity.findViewById(R.id.dic_search_panel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("word", text(activity, R.id.msg));
		assertTrue(text(activity, R.id.saved).contains("단어"));
		assertEquals(View.GONE, panel.findViewById(R.id.no_result_frame).getVisibility());

		// the picker lists every dictionary of the service; the choice searches again
		panel.findViewById(R.id.btn_chg_setting).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(4, picker.getListView().getCount());
		assertEquals("Plain English(ENG-ENG)", picker.getListView().getItemAtPosition(2).toString());
		shadowOf(picker.getListView()).performItemClick(2);
		ShadowLooper.idleMainLooper();
		assertTrue(text(activity, R.id.saved).contains("single unit of language"));

		// full height, then Back hides the panel
		int normal = panel.getLayoutParams().height;
		panel.findViewById(R.id.btn_chg_size).performClick();
		assertTrue(panel.getLayoutParams().height > normal);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(panel.getVisibility() == View.VISIBLE);
	}

	/** The Word viewer: a word marked in the document, then More > Dictionary (message 888). */
	@Test
	public void wordViewerShowsMeaningOfMarkedWord() throws Exception
	{
		DictionarySettingActivityTest.installDictionaryApp();
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo.docx");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		zip.putNextEntry(new ZipEntry("word/document.xml"));
		zip.write("<w:document><w:body><w:p><w:r><w:t>Fresh water for the house</w:t></w:r></w:p></w:body></w:document>".getBytes("UTF-8"));
		zip.close();
		Intent intent = new Intent().putExtra("key_filename", file.getAbsolutePath()).putExtra("INTCMD", -1);
		WordEditorActivity word = Robolectric.buildActivity(WordEditorActivity.class, intent).setup().get();
		SurfaceView page = (SurfaceView) word.findViewById(R.id.EvBaseView);
		shadowOf(page).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, 480, 700);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		// a touch on the page (the panel starts its service), then the word is marked by Find
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		word.mEvInterface.ISearchStart("water", 1, 0, 0);
		ShadowLooper.idleMainLooper();
		word.messageHandler.sendEmptyMessage(888);
		ShadowLooper.idleMainLooper();

		View panel = word.findViewById(R.id.dic_search_panel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("water", ((TextView) panel.findViewById(R.id.msg)).getText().toString());
		assertEquals("n. 물", ((TextView) panel.findViewById(R.id.saved)).getText().toString());
	}

	@Test
	public void wordMissingFromListShowsNoResult() throws Exception
	{
		DictionarySettingActivityTest.installDictionaryApp();
		TextEditorActivity activity = openText("A zebra has stripes.\n");
		lookUp(activity, "zebra");

		View panel = activity.findViewById(R.id.dic_search_panel);
		assertEquals(View.VISIBLE, panel.findViewById(R.id.no_result_frame).getVisibility());
		assertEquals("NO result for 'zebra'", text(activity, R.id.no_result_text));
	}

	/** The dictionary app is removed while the text is open: the look-up says the service is gone. */
	@Test
	public void lookUpWithoutDictionaryAppIsReported() throws Exception
	{
		DictionarySettingActivityTest.installDictionaryApp();
		TextEditorActivity activity = openText("A dictionary explains every word.\n");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).deletePackage(DioDictService.PACKAGE_NAME);
		for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections())
			connection.onServiceDisconnected(new ComponentName(DioDictService.PACKAGE_NAME, DioDictService.class.getName()));
		lookUp(activity, "word");

		assertEquals("Diodic service isn't binded.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.findViewById(R.id.dic_search_panel).getVisibility() == View.VISIBLE);
	}
}
