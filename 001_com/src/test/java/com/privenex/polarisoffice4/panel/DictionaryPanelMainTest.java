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
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cylazo.diodict3.phone.service.DioDictService;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.polarisoffice4.text.control.EditCtrl;
import com.privenex.polarisoffice4.text.main.TextEditorActivity;
import com.privenex.polarisoffice4.viewer.Docs;
import com.privenex.polarisoffice4.viewer.PDFViewerActivity;
import com.privenex.polarisoffice4.word.WordEditorActivity;
import com.privenex.polarisviewer4.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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

/** The look-up panel, reached from the More popup of the text, Word and PDF viewers. */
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
		DioDictService.install();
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

	/** The selection popup's More (command 5), then Dictionary (command 61) in the More popup: the panel it shows. */
	private static View moreDictionary(EvBaseViewerActivity viewer)
	{
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(5).performClick();
		Docs.idle();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(61).performClick();
		Docs.idle();
		return viewer.findViewById(R.id.dic_search_panel);
	}

	/** The Word viewer: Find marks the word, a tap on the mark's end handle opens the selection popup. */
	@Test
	public void wordViewerShowsMeaningOfFoundWord() throws Exception
	{
		DioDictService.install();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			zip.putNextEntry(new ZipEntry("word/document.xml"));
			zip.write("<w:document><w:body><w:p><w:r><w:t>Fresh water for the house</w:t></w:r></w:p></w:body></w:document>".getBytes("UTF-8"));
		}
		WordEditorActivity word = (WordEditorActivity) Docs.open(Docs.write("memo.docx", bytes.toByteArray()));
		Docs.find(word, "water");
		word.onBackPressed();	// closes the find bar

		short[] mark = new short[4];
		assertEquals(1, word.mEvInterface.IGetTextMarkRectInfo(mark, 4));
		Docs.tap(word.findViewById(R.id.EvBaseView), mark[2] + 2, mark[3] + 4);
		View panel = moreDictionary(word);

		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("water", ((TextView) panel.findViewById(R.id.msg)).getText().toString());
		assertEquals("n. 물", ((TextView) panel.findViewById(R.id.saved)).getText().toString());
	}

	/** The PDF viewer: a double tap marks the word and opens the selection popup. */
	@Test
	public void pdfViewerShowsMeaningOfDoubleTappedWord() throws Exception
	{
		DioDictService.install();
		// one page (612 x 792, shown at 75% from (10, 10)): "house" at x 120..180, y 694..724 points
		String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
				+ "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R >> endobj\n"
				+ "4 0 obj << /Length 40 >>\nstream\nBT /F1 24 Tf 72 700 Td (The house) Tj ET\nendstream\nendobj\ntrailer << /Root 1 0 R >>\n%%EOF\n";
		PDFViewerActivity viewer = (PDFViewerActivity) Docs.open(Docs.write("house.pdf", pdf.getBytes("ISO-8859-1")));
		View page = viewer.findViewById(R.id.EvBaseView);
		// the panel is made when the document has loaded, and stays hidden until a look-up
		assertEquals(View.GONE, viewer.findViewById(R.id.dic_search_panel).getVisibility());
		Docs.doubleTap(page, 120, 72);
		View panel = moreDictionary(viewer);

		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("house", ((TextView) panel.findViewById(R.id.msg)).getText().toString());
		assertTrue(((TextView) panel.findViewById(R.id.saved)).getText().toString().contains("집"));

		// Back hides the panel and keeps the viewer open
		viewer.onBackPressed();
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(viewer.isFinishing());
	}

	@Test
	public void wordMissingFromListShowsNoResult() throws Exception
	{
		DioDictService.install();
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
		DioDictService.install();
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
