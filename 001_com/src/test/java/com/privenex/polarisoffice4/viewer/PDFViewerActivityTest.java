/*
 * Tests that write PDFs with PDFBox, or as raw text, open them through the launcher with
 * Docs.open, and drive the viewer the way a user would: find, outline, password, taps, note
 * navigation, zoom and drags. Assertions read the engine's state through viewer.mEvInterface and
 * Docs.curPage rather than pixels. The onView helper ties the two together: it turns a point in
 * PDF user space into view pixels from the engine's zoom and scroll position, so taps and
 * visibility checks follow the current layout.
 */
package com.privenex.polarisoffice4.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.polarisviewer4.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

/** PDFs the test writes open from the launcher's VIEW intent in PDFViewerActivity. */
@RunWith(RobolectricTestRunner.class)
public class PDFViewerActivityTest
{
	/**
	 * Three pages written by PDFBox (compressed contents, objects in object streams) with some text
	 * ("Zebra" on page 2); with an outline, "Intro" to page 1 and "Ending" to page 3.
	 */
	static File pdf(String name, boolean outline) throws Exception
	{
		try (PDDocument doc = new PDDocument())
		{
			// Each string becomes its own page, and only the second holds "Zebra", so a find for
			// it must land on page 2.
			String[] text = { "Page one", "Zebra crossing", "The end" };
			for (String line : text)
			{
				// LETTER is 612 x 792 points, the page size that onView assumes.
				PDPage page = new PDPage(PDRectangle.LETTER);
				doc.addPage(page);
				try (PDPageContentStream content = new PDPageContentStream(doc, page))
				{
					content.beginText();
					content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
					// The baseline sits 72 points from the left and 720 from the bottom, near the
					// page's top-left corner.
					content.newLineAtOffset(72, 720);
					content.showText(line);
					content.endText();
				}
			}
			if (outline)
			{
				PDDocumentOutline root = new PDDocumentOutline();
				doc.getDocumentCatalog().setDocumentOutline(root);
				// Indices 0 and 2 are pages 1 and 3, giving two top-level items in the outline
				// tree.
				for (int i : new int[] { 0, 2 })
				{
					PDOutlineItem item = new PDOutlineItem();
					item.setTitle(i == 0 ? "Intro" : "Ending");
					item.setDestination(doc.getPage(i));
					root.addLast(item);
				}
			}
			// Docs.write creates an empty file in the app's files directory, and doc.save then
			// writes over it.
			File file = Docs.write(name, new byte[0]);
			doc.save(file);
			return file;
		}
	}

	@Test
	public void pdfShowsItsPagesMovesListsTheOutlineJumpsAndFinds() throws Exception
	{
		PDFViewerActivity viewer = (PDFViewerActivity) Docs.open(pdf("guide.pdf", true));
		// The engine counts the three written pages and opens at the first one.
		assertEquals(3, viewer.mEvInterface.IGetConfig().nTotalPages);
		assertEquals(1, Docs.curPage());

		Docs.find(viewer, "Zebra");
		assertEquals(2, Docs.curPage());

		// onBookmarkMenu starts the outline screen, and Docs.follow builds that screen from the
		// intent it started.
		viewer.onBookmarkMenu();
		Activity bookmarks = Docs.follow(viewer);
		LinearLayout tree = (LinearLayout) bookmarks.findViewById(R.id.toc_tree_view);
		assertEquals(2, tree.getChildCount());
		assertEquals("Intro", ((TextView) tree.getChildAt(0).findViewById(R.id.toc_item_title)).getText().toString());
		// Clicking the second item's indicator ("Ending") jumps to page 3 and finishes the outline
		// screen.
		tree.getChildAt(1).findViewById(R.id.toc_item_indicator).performClick();
		Docs.idle();
		assertEquals(3, Docs.curPage());
		assertTrue(bookmarks.isFinishing());

		// in landscape, Back closes the find bar and leaves the main action bar hidden
		Docs.find(viewer, "Zebra");
		// Changing the qualifiers does not notify the activity, so onConfigurationChanged is
		// called by hand.
		RuntimeEnvironment.setQualifiers("+land");
		viewer.onConfigurationChanged(viewer.getResources().getConfiguration());
		viewer.onBackPressed();
		assertFalse(viewer.isShowSearchBar());
		assertFalse(viewer.findViewById(R.id.main_actionbar_layout).isShown());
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
		// The hardware flag and the package feature are both set so that getDefaultAdapter returns
		// an adapter for the viewer.
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		File file = pdf("beam.pdf", false);
		PDFViewerActivity viewer = (PDFViewerActivity) Docs.open(file);
		ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(viewer));
		nfc.setEnabled(true);
		// Until a package with that name is installed, the push callback returns null and nothing
		// is beamed.
		assertNull(nfc.getNdefPushMessageCallback().createNdefMessage(null));

		PackageInfo sBeam = new PackageInfo();
		sBeam.packageName = "com.sec.android.directshare";
		shadowOf(viewer.getPackageManager()).installPackage(sBeam);
		NdefMessage message = nfc.getNdefPushMessageCallback().createNdefMessage(null);
		// The first record's payload carries the opened file's path as UTF-8 text.
		assertEquals(file.getPath(), new String(message.getRecords()[0].getPayload(), "UTF-8"));
	}

	@Test
	public void protectedPdfOpensWithItsPasswordAndAsksAgainWhenItIsWrong() throws Exception
	{
		File file = Docs.write("locked.pdf", new byte[0]);
		try (PDDocument doc = Loader.loadPDF(pdf("open.pdf", false)))
		{
			// "owner" is the owner password and "right" the user password; opening needs the user
			// password.
			doc.protect(new StandardProtectionPolicy("owner", "right", new AccessPermission()));
			doc.save(file);
		}
		PDFViewerActivity viewer = (PDFViewerActivity) Docs.open(file);
		// The first prompt does not show the incorrect text. The second prompt, raised after
		// "secret" failed, does show it, even though "right" is then typed and the document opens.
		assertFalse(Docs.answer(viewer, "secret").findViewById(R.id.incorrect_text).isShown());
		assertTrue(Docs.answer(viewer, "right").findViewById(R.id.incorrect_text).isShown());
		assertEquals(3, viewer.mEvInterface.IGetConfig().nTotalPages);
	}

	@Test
	public void doubleTapMarksTheWordWhereItsGlyphsStand() throws Exception
	{
		// narrow letters, then wide ones, the space drawn as a glyph as word processors do
		PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
		File file = Docs.write("wombat.pdf", new byte[0]);
		try (PDDocument doc = new PDDocument())
		{
			PDPage page = new PDPage(PDRectangle.LETTER);
			doc.addPage(page);
			try (PDPageContentStream content = new PDPageContentStream(doc, page))
			{
				content.beginText();
				// Type 1 widths are in thousandths of the font size, so at size 24 a width w spans
				// w * 24 / 1000 points.
				content.setFont(font, 24);
				content.newLineAtOffset(72, 700);
				content.showText("little WOMBAT");
				content.endText();
			}
			doc.save(file);
		}
		PDFViewerActivity viewer = (PDFViewerActivity) Docs.open(file);
		float zoom = viewer.mEvInterface.IGetConfig().nZoomRatio / 100f;
		// x is 10 px of margin plus, in zoomed points, the 72-point offset, the width of "little "
		// and 4 more, which lands inside the W. y is 8 points above the 700 baseline, flipped to
		// the top-down 792 - 708 = 84 and then zoomed. At zoom 1, y = 94.
		float x = 10 + (72 + font.getStringWidth("little ") * 24 / 1000 + 4) * zoom, y = 10 + (792 - 708) * zoom;
		Docs.doubleTap(viewer.findViewById(R.id.EvBaseView), x, y);
		assertEquals("WOMBAT", viewer.mEvInterface.IGetMarkString());
	}

	@Test
	public void annotationsShowMoveHideAndALinkOpensTheBrowser() throws Exception
	{
		// one page written by PDFBox: two notes on its left half, a link on its upper right quarter
		File file = Docs.write("notes.pdf", new byte[0]);
		try (PDDocument doc = new PDDocument())
		{
			PDPage onePage = new PDPage(PDRectangle.LETTER);
			List<PDAnnotation> annots = new ArrayList<>();
			for (String note : new String[] { "First note", "Second note" })
			{
				PDAnnotationText text = new PDAnnotationText();
				// PDRectangle takes x, y, width and height, so the first note covers the
				// upper-left quarter and the second the lower-left.
				text.setRectangle(new PDRectangle(0, annots.isEmpty() ? 396 : 0, 306, 396));
				text.setContents(note);
				annots.add(text);
			}
			PDAnnotationLink link = new PDAnnotationLink();
			// The plain link covers the upper-right quarter of the page.
			link.setRectangle(new PDRectangle(306, 396, 306, 396));
			PDActionURI uri = new PDActionURI();
			uri.setURI("http://example.com/");
			link.setAction(uri);
			annots.add(link);
			// and a secure one, its scheme in capitals, on the lower right quarter
			PDAnnotationLink secure = new PDAnnotationLink();
			secure.setRectangle(new PDRectangle(306, 0, 306, 396));
			PDActionURI secureUri = new PDActionURI();
			// The scheme is written in capitals; the assertion below expects the browser intent to
			// carry it in lower case.
			secureUri.setURI("HTTPS://example.com/");
			secure.setAction(secureUri);
			annots.add(secure);
			onePage.setAnnotations(annots);
			doc.addPage(onePage);
			doc.save(file);
		}
		PDFViewerActivity viewer = (PDFViewerActivity) Docs.open(file);
		View page = viewer.findViewById(R.id.EvBaseView);
		TextView memo = (TextView) viewer.findViewById(R.id.memo_text);

		// Each call toggles annotation mode: this one enters it, and the second call hides
		// memo_view.
		viewer.OnAnnotationEvent();
		// A point 40 px from the top-left corner lies on the upper-left note, so memo_text shows
		// its contents.
		Docs.tap(page, 40, 40);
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
		Docs.tap(page, page.getWidth() - 40, 40);
		Intent browser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/", browser.getDataString());
		Docs.tap(page, page.getWidth() - 40, 300);
		assertEquals("https://example.com/", shadowOf(viewer).getNextStartedActivity().getDataString());
	}

	@Test
	public void annotationNextShowsItsPageUntilTheUserMovesOn() throws Exception
	{
		// four pages, a sentence-long note at the top right of page 1, the middle of page 3, the bottom of page 4
		String[] notes = { "Note A on page 1: read first", null, "Note B on page 3: sign here", "Note C on page 4: file it" };
		// Each value is the top edge, in PDF units, of that page's note box; each box is 40 points
		// high. The entry for page 2 is not used, since that page has no note.
		int[] tops = { 780, 0, 420, 60 };
		// A hand-written file: object 1 is the catalog, 2 the page tree, 3 to 6 the pages, and i +
		// 7 is each note, so the notes are objects 7, 9 and 10.
		String s = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R 5 0 R 6 0 R] /Count 4 >> endobj\n";
		for (int i = 0; i < 4; i++)
			s += (i + 3) + " 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792]" + (notes[i] == null ? " >> endobj\n" : " /Annots [" + (i + 7) + " 0 R] >> endobj\n"
					+ (i + 7) + " 0 obj << /Type /Annot /Subtype /Text /Rect [" + (i == 0 ? 500 : 250) + " " + (tops[i] - 40) + " " + (i == 0 ? 560 : 350) + " " + tops[i] + "] /Contents (" + notes[i] + ") >> endobj\n");
		// ISO-8859-1 maps each character to one byte, so the PDF text is written unchanged.
		PDFViewerActivity viewer = (PDFViewerActivity) Docs.open(Docs.write("pages.pdf", (s + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes("ISO-8859-1")));
		// the surface takes the view's size, as on a device: a draw at another size is then resized
		SurfaceView view = (SurfaceView) viewer.findViewById(R.id.EvBaseView);
		// The surface is resized to the view's own size, replacing the 480 x 800 that Docs.open
		// emitted.
		shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, view.getWidth(), view.getHeight());
		viewer.OnAnnotationEvent();
		// (530, 760) lies inside page 1's note box, [500 740 560 780], so the tap opens that note.
		float[] a = onView(viewer, 1, 530, 760);
		Docs.tap(view, a[0], a[1]);
		// Next steps from the note on page 1 to page 3 and then page 4, skipping page 2, which has
		// no note; the current page becomes i + 1.
		for (int i : new int[] { 2, 3 })
		{
			viewer.findViewById(R.id.memo_next_btn).performClick();
			Docs.idle();
			assertEquals(notes[i], ((TextView) viewer.findViewById(R.id.memo_text)).getText().toString());
			assertEquals(i + 1, Docs.curPage());
			// the screen has its full size again, and the note's box lies inside it
			EV.SCREEN_INFO screen = viewer.mEvInterface.IGetScreenPos();
			assertEquals(view.getHeight(), screen.nHeight);
			// Because PDF y grows upward, (250, top) is the box's top-left corner and (350, top -
			// 40) its bottom-right.
			float[] topLeft = onView(viewer, i + 1, 250, tops[i]), bottomRight = onView(viewer, i + 1, 350, tops[i] - 40);
			assertTrue(topLeft[0] >= 0 && topLeft[1] >= 0 && bottomRight[0] <= screen.nWidth && bottomRight[1] <= screen.nHeight);
		}
		// Back closes the note; the zoom bar zooms in until the note is out of view, and a screen change leaves it there
		viewer.onBackPressed();
		Docs.idle();
		// The zoom bar opens in a popup, and its plus button is pressed three times.
		viewer.findViewById(R.id.actionbar_zoom_image).performClick();
		for (int i = 0; i < 3; i++)
			shadowOf(viewer.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zoom_btn_plus).performClick();
		viewer.getMainActionBar().mPopupZoom.hide();
		Docs.idle();
		// The surface shrinks by 100 px and then returns to its full height, as a screen change
		// does.
		Runnable screenChange = () -> {
			for (int h : new int[] { view.getHeight() - 100, view.getHeight() })
				shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, view.getWidth(), h);
			Docs.idle();
		};
		// After zooming, page 4's note lies below the view's bottom edge.
		assertTrue(onView(viewer, 4, 250, 60)[1] > view.getHeight());
		screenChange.run();
		assertTrue(onView(viewer, 4, 250, 60)[1] > view.getHeight());
		// the user drags back to page 2, and a screen change keeps page 2 in view and current
		for (long t = SystemClock.uptimeMillis(); Docs.curPage() > 2; t += 1000)
		{
			// Each pass drags from y 100 down to 300 in 20 px steps over 900 ms, pulling earlier
			// pages into view. The loop repeats until the current page is 2 or less, and t
			// advances 1000 ms so that each gesture starts after the last one.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
			for (int y = 120; y <= 300; y += 20)
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 200, 300, 0));
			Docs.idle();
		}
		screenChange.run();
		// Page 2's bottom edge (PDF y 0) must lie below the view's top, and its top edge (y 792)
		// above the view's bottom, so part of the page stays visible.
		assertTrue(onView(viewer, 2, 306, 0)[1] > 0 && onView(viewer, 2, 306, 792)[1] < view.getHeight());
		assertEquals(2, Docs.curPage());
	}

	/** Where a point of a page (PDF user space) is on the view: 612 x 792 pages one under the other, 10 px apart and from the edges. */
	private static float[] onView(PDFViewerActivity viewer, int page, float x, float y)
	{
		// The page is centred when it is narrower than the screen, otherwise kept 10 px from the
		// left edge, and the scroll offset is then subtracted. For example, at zoom 1 on a 480 px
		// screen, left is 10 - nX, and page 2's top edge maps to 10 + 802 + 0 - nY = 812 - nY.
		EV.SCREEN_INFO screen = viewer.mEvInterface.IGetScreenPos();
		float zoom = viewer.mEvInterface.IGetConfig().nZoomRatio / 100f;
		float left = Math.max(10, (screen.nWidth - 612 * zoom) / 2) - screen.nX;
		return new float[] { left + x * zoom, 10 + (page - 1) * (792 * zoom + 10) + (792 - y) * zoom - screen.nY };
	}
}
