package com.privenex.polarisoffice4.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisviewer4.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

/** PDFs the test writes open from the launcher's VIEW intent in PDFViewerActivity. */
@RunWith(RobolectricTestRunner.class)
public class PDFViewerActivityTest
{
	/** Three pages with some text ("Zebra" on page 2); with an outline, "Intro" to page 1 and "Ending" to page 3. */
	static File pdf(String name, boolean outline) throws Exception
	{
		StringBuilder s = new StringBuilder("%PDF-1.4\n");
		s.append("1 0 obj << /Type /Catalog /Pages 2 0 R").append(outline ? " /Outlines 6 0 R" : "").append(" >> endobj\n");
		s.append("2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >> endobj\n");
		String[] text = { "Page one", "Zebra crossing", "The end" };
		for (int i = 0; i < 3; i++)
		{
			String content = "BT /F1 12 Tf 72 720 Td (" + text[i] + ") Tj ET";
			s.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents ").append(9 + i).append(" 0 R >> endobj\n");
			s.append(9 + i).append(" 0 obj << /Length ").append(content.length()).append(" >>\nstream\n").append(content).append("\nendstream\nendobj\n");
		}
		if (outline)
		{
			s.append("6 0 obj << /Type /Outlines /First 7 0 R /Last 8 0 R /Count 2 >> endobj\n");
			s.append("7 0 obj << /Title (Intro) /Parent 6 0 R /Next 8 0 R /Dest [3 0 R /Fit] >> endobj\n");
			s.append("8 0 obj << /Title (Ending) /Parent 6 0 R /Prev 7 0 R /Dest [5 0 R /Fit] >> endobj\n");
		}
		s.append("trailer << /Root 1 0 R >>\n%%EOF\n");
		return Docs.write(name, s.toString().getBytes("ISO-8859-1"));
	}

	@Test
	public void pdfShowsItsPagesMovesListsTheOutlineJumpsAndFinds() throws Exception
	{
		PDFViewerActivity viewer = (PDFViewerActivity) Docs.open(pdf("guide.pdf", true));
		assertEquals(3, viewer.mEvInterface.IGetConfig().nTotalPages);
		assertEquals(1, Docs.curPage());

		Docs.find(viewer, "Zebra");
		assertEquals(2, Docs.curPage());

		viewer.onBookmarkMenu();
		Activity bookmarks = Docs.follow(viewer);
		LinearLayout tree = (LinearLayout) bookmarks.findViewById(R.id.toc_tree_view);
		assertEquals(2, tree.getChildCount());
		assertEquals("Intro", ((TextView) tree.getChildAt(0).findViewById(R.id.toc_item_title)).getText().toString());
		tree.getChildAt(1).findViewById(R.id.toc_item_indicator).performClick();
		Docs.idle();
		assertEquals(3, Docs.curPage());
		assertTrue(bookmarks.isFinishing());
	}

	@Test
	public void pdfWithoutOutlineShowsTheEmptyView() throws Exception
	{
		PDFViewerActivity viewer = (PDFViewerActivity) Docs.open(pdf("plain.pdf", false));
		viewer.onBookmarkMenu();
		Activity bookmarks = Docs.follow(viewer);
		assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.no_toc_text).getVisibility());
		assertEquals(View.GONE, bookmarks.findViewById(R.id.toc_tree_view).getVisibility());
	}

	@Test
	public void sBeamPushesTheOpenFileWhereTheDeviceHasTheSBeamApp() throws Exception
	{
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		File file = pdf("beam.pdf", false);
		PDFViewerActivity viewer = (PDFViewerActivity) Docs.open(file);
		ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(viewer));
		nfc.setEnabled(true);
		assertNull(nfc.getNdefPushMessageCallback().createNdefMessage(null));

		PackageInfo sBeam = new PackageInfo();
		sBeam.packageName = "com.sec.android.directshare";
		shadowOf(viewer.getPackageManager()).installPackage(sBeam);
		NdefMessage message = nfc.getNdefPushMessageCallback().createNdefMessage(null);
		assertEquals(file.getPath(), new String(message.getRecords()[0].getPayload(), "UTF-8"));
	}

	static void tap(View view, float x, float y)
	{
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
		Docs.idle();
	}

	@Test
	public void annotationsShowMoveHideAndALinkOpensTheBrowser() throws Exception
	{
		// one page: two notes on its left half, a link on its upper right quarter
		String s = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
				+ "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Annots [4 0 R 5 0 R 6 0 R] >> endobj\n"
				+ "4 0 obj << /Type /Annot /Subtype /Text /Rect [0 396 306 792] /Contents (First note) >> endobj\n"
				+ "5 0 obj << /Type /Annot /Subtype /Text /Rect [0 0 306 396] /Contents (Second note) >> endobj\n"
				+ "6 0 obj << /Type /Annot /Subtype /Link /Rect [306 396 612 792] /A << /S /URI /URI (http://example.com/) >> >> endobj\n"
				+ "trailer << /Root 1 0 R >>\n%%EOF\n";
		PDFViewerActivity viewer = (PDFViewerActivity) Docs.open(Docs.write("notes.pdf", s.getBytes("ISO-8859-1")));
		View page = viewer.findViewById(R.id.EvBaseView);
		TextView memo = (TextView) viewer.findViewById(R.id.memo_text);

		viewer.OnAnnotationEvent();
		tap(page, 40, 40);
		assertEquals("First note", memo.getText().toString());
		viewer.findViewById(R.id.memo_next_btn).performClick();
		Docs.idle();
		assertEquals("Second note", memo.getText().toString());
		viewer.findViewById(R.id.memo_prev_btn).performClick();
		Docs.idle();
		assertEquals("First note", memo.getText().toString());
		viewer.OnAnnotationEvent();
		assertEquals(View.GONE, viewer.findViewById(R.id.memo_view).getVisibility());

		while (shadowOf(viewer).getNextStartedActivity() != null);
		tap(page, page.getWidth() - 40, 40);
		Intent browser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/", browser.getDataString());
	}
}
