/*
 * Drives WordEditorActivity under Robolectric on documents opened through the Docs helper: small
 * .docx packages built in memory by docx, a bundled binary .doc resource, an encrypted copy and a
 * file that does not exist. The touch helper turns rows of coordinates into one- or two-finger
 * gestures on the document view. Each test checks the engine's state through mEvInterface (page
 * count, current page, zoom ratio, marked string) alongside the views, popups and toasts that
 * follow. setUp runs before every test, so each one starts from the same application and
 * preference.
 */
package com.privenex.polarisoffice4.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice4.OfficeProductInfo;
import com.privenex.polarisoffice4.setting.SettingActivity;
import com.privenex.polarisoffice4.viewer.Docs;
import com.privenex.polarisviewer4.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** A Word document opened from another app: the launcher's VIEW intent, then WordEditorActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordEditorActivityTest
{
	/**
	 * Set in setUp and used by the tests for string resources and, through shadowOf, for the
	 * latest popup window.
	 */
	private Application app;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		// the download notice was dismissed for good earlier
		RuntimeConfig.getInstance().setBooleanPreference(app, 91, true);
	}

	/** A .docx package: two pages in docProps/app.xml, one paragraph per text. */
	private static File docx(String name, String... paragraphs) throws Exception
	{
		// Each text becomes one paragraph with one run, inserted as it is, so a text must not hold
		// characters such as < or & that XML would read as markup.
		StringBuilder body = new StringBuilder();
		for (String p : paragraphs)
			body.append("<w:p><w:r><w:t>").append(p).append("</w:t></w:r></w:p>");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the zip in the try block finishes the archive before toByteArray reads it;
		// without that the bytes would lack the zip's closing directory.
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			put(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\"/>");
			// The tests expect nTotalPages of 2 even for one or two short paragraphs, which
			// matches the count declared here.
			put(zip, "docProps/app.xml", "<Properties><Pages>2</Pages></Properties>");
			put(zip, "word/document.xml", "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
					+ body + "</w:body></w:document>");
		}
		return Docs.write(name, bytes.toByteArray());
	}

	/**
	 * Writes one entry as UTF-8 and closes it, so the next putNextEntry starts a new entry.
	 */
	private static void put(ZipOutputStream zip, String name, String text) throws Exception
	{
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes("UTF-8"));
		zip.closeEntry();
	}

	/** One finger (or two) on the document view, moved in steps of 10 ms. */
	private static void touch(View view, float[][] path, boolean twoFingers)
	{
		// All events share this down time, and step i is stamped down + 10 * i.
		long down = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		for (int i = 0; i < path.length; i++)
		{
			// Only the middle steps of a two-finger path carry two pointers, and such rows need
			// four numbers (x and y per finger). For a five-row path: DOWN with one pointer,
			// POINTER_DOWN with two, MOVE with two, POINTER_UP with two, then UP with one. The
			// path needs at least four rows, because with three the second row is both the first
			// and the second-to-last step, and only POINTER_DOWN is sent.
			int count = twoFingers && i > 0 && i < path.length - 1 ? 2 : 1;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Pointer index 1 goes into the action's index bits, so the event says that the second
			// finger went down or up.
			if (twoFingers && i == 1)
				action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			else if (twoFingers && i == path.length - 2)
				action = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
			for (int p = 0; p < count; p++)
			{
				coords[p] = new MotionEvent.PointerCoords();
				coords[p].x = path[i][2 * p];
				coords[p].y = path[i][2 * p + 1];
			}
			// Precision is 1 in x and y, and meta state, button state, device, edge flags, source
			// and flags are all 0.
			MotionEvent e = MotionEvent.obtain(down, down + 10 * i, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
			view.dispatchTouchEvent(e);
			// Each event comes from MotionEvent's pool, so it is recycled once dispatchTouchEvent
			// has returned.
			e.recycle();
		}
		// Called once after the whole gesture, before callers read the engine's state.
		Docs.idle();
	}

	@Test
	public void docxShowsFindsZoomsMovesAndCloses() throws Exception
	{
		File file = docx("report.docx", "The quarterly report", "Sales grew in every region");
		Activity started = Docs.open(file);
		assertEquals(WordEditorActivity.class, started.getClass());
		WordEditorActivity word = (WordEditorActivity) started;
		EvBaseView view = word.getScreenView();
		EV.CONFIG_INFO config = word.mEvInterface.IGetConfig();

		// the title and the engine's pages
		assertEquals("report.docx", ((TextView) word.findViewById(R.id.actionbar_text)).getText().toString());
		// The action bar is showing when the document first opens, and the search steps below are
		// expected to bring it back.
		assertTrue(word.findViewById(R.id.main_actionbar_layout).isShown());
		assertEquals(2, config.nTotalPages);
		assertEquals(1, config.nCurPage);
		// The page area is drawn white at this point of a 480 by 800 bitmap.
		Bitmap pages = view.getBitmap(480, 800);
		assertEquals(Color.WHITE, pages.getPixel(240, 100));

		// find: a word of the document is marked, another one is not there
		Docs.find(word, "region");
		assertEquals("region", word.mEvInterface.IGetMarkString());
		Docs.find(word, "profit");
		assertEquals(app.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
		word.onBackPressed();
		assertFalse(word.isShowSearchBar());
		assertTrue(word.findViewById(R.id.main_actionbar_layout).isShown());

		// zoom bar: one step up
		int fit = config.nZoomRatio;
		word.findViewById(R.id.actionbar_zoom_image).performClick();
		PopupWindow zoomBar = shadowOf(app).getLatestPopupWindow();
		zoomBar.getContentView().findViewById(R.id.zoom_btn_plus).performClick();
		Docs.idle();
		// One plus step adds 10 to the ratio: a fit ratio of 80 becomes 90.
		assertEquals(fit + 10, config.nZoomRatio);
		word.getMainActionBar().mPopupZoom.hide();

		// pinch: the fingers move apart, the engine zooms in
		touch(view, new float[][] { { 200, 400 }, { 200, 400, 260, 400 }, { 150, 400, 330, 400 }, { 150, 400, 330, 400 }, { 150, 400 } }, true);
		// The fingers start 60 pixels apart (x 200 and 260) and end 180 apart (x 150 and 330), so
		// the ratio must rise past the stepped-up value.
		assertTrue(config.nZoomRatio > fit + 10);

		// a drag up the page scrolls to page 2, and the overlay tells so once the view is drawn
		touch(view, new float[][] { { 240, 700 }, { 240, 650 }, { 240, 500 }, { 240, 300 }, { 240, 100 }, { 240, 100 } }, false);
		// The finger travels 600 pixels up, from y 700 to 100, and the engine is expected to
		// report page 2 of 2.
		assertEquals(2, config.nCurPage);
		view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		Docs.idle();
		assertTrue(word.findViewById(R.id.pageinfo).isShown());
		assertEquals("2", ((TextView) word.findViewById(R.id.current_page)).getText().toString());
		assertEquals("2", ((TextView) word.findViewById(R.id.total_page)).getText().toString());

		// About from the action bar menu, Settings from the options menu
		word.findViewById(R.id.actionbar_menu_image).performClick();
		Docs.idle();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(87).performClick();
		assertEquals(OfficeProductInfo.class.getName(), shadowOf(word).getNextStartedActivity().getComponent().getClassName());
		// clickMenuItem returns true when the activity handled the item.
		assertTrue(shadowOf(word).clickMenuItem(R.id.setting_viewmenu));
		assertEquals(SettingActivity.class.getName(), shadowOf(word).getNextStartedActivity().getComponent().getClassName());

		// Back closes the document
		word.onBackPressed();
		assertTrue(word.isFinishing());
	}

	/** The device's speech service, reached through TextToSpeech: its default language is English (US). */
	@Implements(TextToSpeech.class)
	public static class ShadowSpeechService extends ShadowTextToSpeech
	{
		@Implementation
		protected Locale getLanguage()
		{
			return Locale.US;
		}
	}

	@Test
	@Config(shadows = ShadowSpeechService.class)
	public void readAloudSpeaksTheSentencesAndStopsAtTheEnd() throws Exception
	{
		// the engine has an English (US) voice: US English reads as available, without a voice named
		ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US", "voice1"));
		WordEditorActivity word = (WordEditorActivity) Docs.open(docx("notes.docx", "First point.", "Second point."));
		// Action bar event 7 is expected to switch to the read-aloud title bar checked below.
		word.OnActionBarEvent(7);
		Docs.idle();
		assertEquals(app.getString(R.string.dm_tts), ((TextView) word.findViewById(R.id.common_actionbar_title)).getText().toString());

		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The test fires the init callback itself; the first paragraph is spoken only after it.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("First point.", shadowOf(tts).getLastSpokenText());
		// The activity must speak under the utterance id "officeTTS"; each onDone with it moves on
		// to the next sentence.
		shadowOf(tts).getUtteranceProgressListener().onDone("officeTTS");
		Docs.idle();
		assertEquals("Second point.", shadowOf(tts).getLastSpokenText());
		// This onDone ends the last sentence, so reading stops.
		shadowOf(tts).getUtteranceProgressListener().onDone("officeTTS");
		Docs.idle();
		// the document has no more sentences: the title bar gives way to the action bar again
		assertFalse(word.findViewById(R.id.titleBar).isShown());
		assertTrue(word.findViewById(R.id.main_actionbar_layout).isShown());
	}

	@Test
	public void protectedDocxOpensWithItsPasswordAndAsksAgainWhenItIsWrong() throws Exception
	{
		WordEditorActivity word = (WordEditorActivity) Docs.open(Docs.encrypt(docx("plan.docx", "Hidden plan"), "right"));
		assertFalse(Docs.answer(word, "secret").findViewById(R.id.incorrect_text).isShown());
		assertTrue(Docs.answer(word, "right").findViewById(R.id.incorrect_text).isShown());
		// After the right password the engine has the two declared pages, and the text can be
		// searched.
		assertEquals(2, word.mEvInterface.IGetConfig().nTotalPages);
		Docs.find(word, "plan");
		assertEquals("plan", word.mEvInterface.IGetMarkString());
	}

	@Test
	public void doubleTapOnAPageMarksTheWordThere() throws Exception
	{
		WordEditorActivity word = (WordEditorActivity) Docs.open(docx("memo.docx", "Fresh water for the house"));
		// the page's text is laid out from one inch in, 6 points a glyph: "water" starts 6 glyphs in
		float zoom = word.mEvInterface.IGetConfig().nZoomRatio / 100f, x = 10 + (72 + 6 * 6 + 3) * zoom, y = 10 + (72 + 6) * zoom;
		Docs.doubleTap(word.findViewById(R.id.EvBaseView), x, y);
		assertEquals("water", word.mEvInterface.IGetMarkString());
		// the selection popup (with More, command 5) shows after this first double tap
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup != null && popup.isShowing() && popup.getContentView().findViewById(5) != null);
	}

	@Test
	public void binaryDocFindsAWordOnItsSecondPage() throws Exception
	{
		// made by a word processor: "Page one", a page break, "Zebra crossing"
		byte[] data = Files.readAllBytes(new File(getClass().getResource("zebra.doc").toURI()).toPath());
		// The resource is read from the test class's own package and written out under the same
		// name before opening.
		WordEditorActivity word = (WordEditorActivity) Docs.open(Docs.write("zebra.doc", data));
		assertEquals(2, word.mEvInterface.IGetConfig().nTotalPages);
		Docs.find(word, "Zebra");
		// Finding a hit on the second page moves the current page there.
		assertEquals(2, Docs.curPage());
		assertEquals("Zebra", word.mEvInterface.IGetMarkString());
	}

	@Test
	public void commentOnTextLaidOutOnPageTwoOpensFromItsMarkThere() throws Exception
	{
		// 60 paragraphs, no page breaks, Word's count of 2 pages; a comment on paragraph 55, which page 2 shows
		StringBuilder body = new StringBuilder();
		for (int i = 1; i <= 60; i++)
			body.append("<w:p><w:r><w:t>Paragraph ").append(i).append("</w:t></w:r>").append(i == 55 ? "<w:r><w:commentReference w:id=\"0\"/></w:r>" : "").append("</w:p>");
		String w = "xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			// Unlike docx(), this package has no [Content_Types].xml entry.
			put(zip, "docProps/app.xml", "<Properties><Pages>2</Pages></Properties>");
			put(zip, "word/document.xml", "<w:document " + w + "><w:body>" + body + "</w:body></w:document>");
			put(zip, "word/comments.xml", "<w:comments " + w + "><w:comment w:id=\"0\"><w:p><w:r><w:t>Check this</w:t></w:r></w:p></w:comment></w:comments>");
		}
		WordEditorActivity word = (WordEditorActivity) Docs.open(Docs.write("notes.docx", bytes.toByteArray()));
		assertEquals(2, word.mEvInterface.IGetConfig().nTotalPages);
		// memos on, a drag up to page 2, a tap on its memo mark (top right of the page) opens the comment
		word.onSetMemoSetting();
		View view = word.findViewById(R.id.EvBaseView);
		touch(view, new float[][] { { 240, 700 }, { 240, 650 }, { 240, 400 }, { 240, 100 }, { 240, 100 } }, false);
		// The scroll position is read after the drag, so the tap's page coordinates can be turned
		// into view coordinates.
		EV.SCREEN_INFO screen = word.mEvInterface.IGetScreenPos();
		float zoom = word.mEvInterface.IGetConfig().nZoomRatio / 100f;
		// Page points are scaled by the zoom, offset by 10 and shifted by the scroll. At zoom 1
		// with scroll (0, 400): x = 10 + 588 - 0 = 598 and y = 10 + 826 - 400 = 436.
		Docs.tap(view, 10 + (612 - 24) * zoom - screen.nX, 10 + (792 + 10 / zoom + 24) * zoom - screen.nY);
		assertEquals(View.VISIBLE, word.findViewById(R.id.memo_view).getVisibility());
		assertEquals("Check this", ((TextView) word.findViewById(R.id.memo_text)).getText().toString());
		assertEquals(2, Docs.curPage());
	}

	@Test
	public void missingFileFailsToOpen() throws Exception
	{
		// The file was never written, yet the launcher still starts WordEditorActivity, which
		// shows the open error and finishes.
		Activity word = Docs.open(new File(app.getFilesDir(), "gone.docx"));
		assertEquals(WordEditorActivity.class, word.getClass());
		assertEquals(app.getString(R.string.dm_file_open_err), ShadowToast.getTextOfLatestToast());
		assertTrue(word.isFinishing());
	}
}
