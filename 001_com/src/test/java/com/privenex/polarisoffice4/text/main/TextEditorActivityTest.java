/*
 * Robolectric tests, with native graphics, for TextEditorActivity. Each test writes a text file to
 * a temporary folder, sends its VIEW intent to OfficeLauncherActivity, builds the activity the
 * launcher asked for and waits until EditCtrl stops loading. They cover decoding and splitting the
 * file into blocks, the title and quick scroll, reopening where reading stopped, find,
 * preferences, selection actions, read aloud, print, the option and menu items, and empty or
 * missing files. The controller field keeps the last opened activity so a test can destroy it
 * before opening again.
 */
package com.privenex.polarisoffice4.text.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.filemanager.FileInfoActivity;
import com.privenex.polarisoffice4.OfficeLauncherActivity;
import com.privenex.polarisoffice4.OfficeProductInfo;
import com.privenex.polarisoffice4.OfficeWebView;
import com.privenex.polarisoffice4.common.MultiListItem;
import com.privenex.polarisoffice4.setting.SettingActivity;
import com.privenex.polarisoffice4.text.control.EditCtrl;
import com.privenex.polarisviewer4.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The text viewer, opened as another app opens a .txt file: a VIEW intent to the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TextEditorActivityTest.ShadowSpeechEngine.class)
public class TextEditorActivityTest
{
	/** The speech engine's answer to "which language": the one set, else US English. */
	@Implements(TextToSpeech.class)
	public static class ShadowSpeechEngine extends ShadowTextToSpeech
	{
		@Implementation
		protected Locale getLanguage()
		{
			// Falls back to Locale.US when no language has been set, so read aloud always sees
			// some language.
			return getCurrentLanguage() != null ? getCurrentLanguage() : Locale.US;
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ActivityController<TextEditorActivity> controller;

	private File write(String name, String text, String charset) throws Exception
	{
		// getBytes with UTF-16LE or UTF-32BE adds no byte order mark, so the file holds exactly
		// the encoded text.
		File file = new File(folder.getRoot(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes(charset));
		out.close();
		return file;
	}

	private static String longText(String word, int wordLine)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 500; i++)
			text.append(String.format("Line %04d of the long document%s.\n", i, i == wordLine ? " " + word : ""));
		return text.toString();
	}

	/** Sends the file's VIEW intent to the launcher, starts the screen it asks for and lets the text load. */
	private TextEditorActivity open(File file)
	{
		// Set before every open, so each test starts from the same value of runtime preference 91.
		RuntimeConfig.getInstance().setBooleanPreference(RuntimeEnvironment.getApplication(), 91, true);
		Activity launcher = Robolectric.buildActivity(OfficeLauncherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		// Fails early if the launcher chose another screen.
		assertEquals(TextEditorActivity.class.getName(), next.getComponent().getClassName());
		controller = Robolectric.buildActivity(TextEditorActivity.class, next).setup();
		TextEditorActivity activity = controller.get();
		// Waits up to 200 rounds of 20 ms, about 4 seconds, while loading runs; settle(0) then
		// runs whatever loading posted last.
		for (int i = 0; i < 200 && activity.getEditCtrl().getLoadingProgress(); i++)
			settle(20);
		settle(0);
		return activity;
	}

	private static void settle(long millis)
	{
		// The sleep gives other threads real time to work, and idling then runs what they posted
		// to the main looper; an interrupt only ends the sleep early.
		try { Thread.sleep(millis); } catch (InterruptedException e) { }
		ShadowLooper.idleMainLooper();
	}

	private static String title(Activity activity)
	{
		return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
	}

	/** Opens the option popup of the menu button and picks the row with this label. */
	private static void optionMenu(TextEditorActivity activity, int label)
	{
		activity.findViewById(R.id.btnMenu).performClick();
		ListView list = (ListView) popup().findViewById(R.id.actionList);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			// Rows are matched by their first text against the label string.
			if (((MultiListItem) list.getAdapter().getItem(i)).getText1().equals(activity.getString(label)))
			{
				// Passes the adapter's row view with its position and id, as a real tap would.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no option " + activity.getString(label));
	}

	private static View popup()
	{
		// Returns the content of the most recently shown popup window, so it must be called after
		// the popup in question appears.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void touch(View view, int action, float x, float y, long time)
	{
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Double taps the middle of the word on the screen. */
	private static void doubleTap(EditCtrl edit, String word)
	{
		// Uses the first occurrence; for "brown" in "The quick brown fox", the offset is 10 + 2 =
		// 12.
		int offset = edit.getText().toString().indexOf(word) + word.length() / 2;
		int line = edit.getLayout().getLineForOffset(offset);
		float x = edit.getLayout().getPrimaryHorizontal(offset) + edit.getTotalPaddingLeft();
		// Places y at the middle of that line in view coordinates: layout positions plus padding,
		// minus the view's scroll.
		float y = (edit.getLayout().getLineTop(line) + edit.getLayout().getLineBottom(line)) / 2f + edit.getTotalPaddingTop() - edit.getScrollY();
		long t = SystemClock.uptimeMillis();
		// Sends two 50 ms taps that start 150 ms apart, within Android's default double-tap
		// timeout.
		touch(edit, MotionEvent.ACTION_DOWN, x, y, t);
		touch(edit, MotionEvent.ACTION_UP, x, y, t + 50);
		touch(edit, MotionEvent.ACTION_DOWN, x, y, t + 150);
		touch(edit, MotionEvent.ACTION_UP, x, y, t + 200);
	}

	private static void tapPopupText(int id)
	{
		View view = popup().findViewById(id);
		long t = SystemClock.uptimeMillis();
		// Reaches the popup text through a touch down and up at (1, 1) rather than performClick.
		touch(view, MotionEvent.ACTION_DOWN, 1, 1, t);
		touch(view, MotionEvent.ACTION_UP, 1, 1, t + 50);
	}

	/** Runs a find with the find bar and lets its worker and the delayed result run. */
	private static void findNext(TextEditorActivity activity, String word)
	{
		((TextView) activity.findViewById(R.id.edtFind)).setText(word);
		activity.findViewById(R.id.btnFindNextFind).performClick();
		// Runs 20 rounds, each a 20 ms real sleep plus 100 ms of looper time, giving the find
		// worker and the delayed result about 2 seconds of looper time.
		for (int i = 0; i < 20; i++)
		{
			settle(20);
			shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void utf8FileOpensWithItsTextAndTitle() throws Exception
	{
		String text = "Grüße aus Köln, naïve café owners.\nSecond line.\n";
		TextEditorActivity activity = open(write("notes.txt", text, "UTF-8"));

		// The text comes back exactly, umlauts and accents included, so the file was decoded as
		// UTF-8.
		assertEquals(text, activity.getEditCtrl().getText().toString());
		// The title is the file name plus (current block/block count); a short file is a single
		// block.
		assertEquals("notes.txt(1/1)", title(activity));
	}

	@Test
	public void longUtf16FileScrollsThroughItsBlocksAndReopensWhereLeft() throws Exception
	{
		String text = longText("", 0);
		File file = write("long.txt", text, "UTF-16LE");
		TextEditorActivity activity = open(file);
		EditCtrl edit = activity.getEditCtrl();

		int blocks = edit.getBlockCount();
		// Blocks hold 3000 characters, so 500 lines of 32 characters, 16000 in all, give (16000 +
		// 2999) / 3000 = 6 blocks.
		assertEquals((text.length() + 2999) / 3000, blocks);
		assertTrue(edit.getText().toString().startsWith("Line 0001 of the long document.\n"));
		assertEquals("long.txt(1/" + blocks + ")", title(activity));

		// drag the quick-scroll thumb to the bottom
		View thumb = activity.findViewById(R.id.ibScrollThumb);
		long t = SystemClock.uptimeMillis();
		touch(thumb, MotionEvent.ACTION_DOWN, 1, 1, t);
		// Moving the thumb far past the end of the track, to y 5000, lands on the last block.
		touch(thumb, MotionEvent.ACTION_MOVE, 1, 5000, t + 50);
		touch(thumb, MotionEvent.ACTION_UP, 1, 5000, t + 100);
		settle(0);
		assertEquals(blocks, edit.getCurBlock());
		assertTrue(edit.getText().toString().endsWith("Line 0500 of the long document.\n"));
		assertEquals("long.txt(" + blocks + "/" + blocks + ")", title(activity));

		int top = edit.getCurrentTopCaret();
		// Keeps the line at the top of the view so the reopen can be checked against it.
		String topLine = edit.getText().toString().substring(top, edit.getText().toString().indexOf('\n', top));
		// Destroying the activity must record the position that the next open returns to.
		controller.pause().stop().destroy();
		EditCtrl again = open(file).getEditCtrl();
		assertTrue(again.getCurBlock() > 1);
		assertTrue(again.getText().toString().contains(topLine));
	}

	@Test
	public void readsThatFillABlockExactlyStillCutTheFileIntoBlocks() throws Exception
	{
		// Opens a throwaway file only to read the charset list, whose indexes the encoding
		// preference uses.
		ArrayList<String> charsets = open(write("any.txt", "any", "UTF-8")).getCharsetList();
		controller.pause().stop().destroy();
		// in UTF-32 one 12000-byte read decodes to exactly 3000 characters
		RuntimeConfig.getInstance().setIntPreference(RuntimeEnvironment.getApplication(), 23, charsets.indexOf("UTF-32BE") + 1);
		// 7000 characters cut into blocks of at most 3000 give 3000, 3000 and 1000, hence 3
		// blocks.
		String text = longText("", 0).substring(0, 7000);
		EditCtrl edit = open(write("wide.txt", text, "UTF-32BE")).getEditCtrl();

		assertEquals(3, edit.getBlockCount());
		// The view holds the first two blocks, 6000 characters.
		assertEquals(text.substring(0, 6000), edit.getText().toString());
	}

	@Test
	public void bytesThatDoNotDecodeStillCutTheFileWhereTheirBlockEnds() throws Exception
	{
		ArrayList<String> charsets = open(write("any.txt", "any", "UTF-8")).getCharsetList();
		controller.pause().stop().destroy();
		// Forces UTF-8 decoding whatever the file's bytes are.
		RuntimeConfig.getInstance().setIntPreference(RuntimeEnvironment.getApplication(), 23, charsets.indexOf("UTF-8") + 1);
		// two Latin-1 letters that UTF-8 reads as two replacement characters of three bytes each
		byte[] bytes = ("Gr\u00fc\u00dfe\n" + longText("", 0)).getBytes("ISO-8859-1");
		// Written back as Latin-1, the text is stored byte for byte, so ü and ß are the only bytes
		// outside ASCII.
		EditCtrl edit = open(write("latin.txt", new String(bytes, "ISO-8859-1"), "ISO-8859-1")).getEditCtrl();

		assertEquals(new String(bytes, "UTF-8").substring(0, 6000), edit.getText().toString());
	}

	@Test
	public void findSelectsAWordInALaterBlockAndReportsAMissingOne() throws Exception
	{
		TextEditorActivity activity = open(write("find.txt", longText("zebra", 420), "UTF-16LE"));
		optionMenu(activity, R.string.dm_replacedlg_find);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llFind).getVisibility());

		findNext(activity, "zebra");
		EditCtrl edit = activity.getEditCtrl();
		assertEquals("zebra", edit.getMarkedString());
		assertTrue(edit.getCurBlock() > 1);

		findNext(activity, "giraffe");
		// Robolectric's showDialog builds a dialog only through onCreateDialog(int); Android calls
		// onCreateDialog(int, Bundle), which this activity implements, so the test builds it that way.
		assertEquals(Integer.valueOf(39), shadowOf(activity).getLastShownDialogId());
		AlertDialog dialog = (AlertDialog) activity.onCreateDialog(39, null);
		assertEquals(activity.getString(R.string.dm_result_search_fail), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void wholeWordAndMatchCaseNarrowTheFind() throws Exception
	{
		// Only the last "cat", at offset 11, is a lowercase whole word: "concat" holds cat only
		// inside a word, and "Cat" differs in case.
		TextEditorActivity activity = open(write("case.txt", "concat Cat cat\n", "UTF-8"));
		optionMenu(activity, R.string.dm_replacedlg_find);
		activity.findViewById(R.id.btnFindOption).performClick();
		View options = popup();
		options.findViewById(R.id.chkMatchCase).performClick();
		options.findViewById(R.id.chkMatchWholeWord).performClick();

		findNext(activity, "cat");
		assertEquals(11, activity.getEditCtrl().getSelectBegin());
	}

	@Test
	public void preferencesChangeFontAndThemeNowAndEncodingAtTheNextOpen() throws Exception
	{
		File file = write("prefs.txt", "Grüße\n", "UTF-8");
		TextEditorActivity activity = open(file);
		optionMenu(activity, R.string.te_optionmenu_preferences);
		// Preferences opens for a result; the test builds that screen from the recorded request
		// and feeds its result back by hand.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PreferencesActivity.class.getName(), request.getComponent().getClassName());

		PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, request).setup().get();
		prefs.findViewById(R.id.btnFontSize16).performClick();
		prefs.findViewById(R.id.ivBlackTheme).performClick();
		ListView encodings = (ListView) prefs.findViewById(R.id.lvEncoding);
		int latin1 = activity.getCharsetList().indexOf("ISO-8859-1");
		// Encoding rows are offset by one from the charset list, so ISO-8859-1's index plus 1
		// picks it.
		encodings.performItemClick(null, latin1 + 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(prefs).getResultCode());
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(prefs).getResultIntent());
		settle(0);

		EditCtrl edit = activity.getEditCtrl();
		// 44 px is the text size the 16 button must set in this environment.
		assertEquals(44f, edit.getTextSize(), 0.01f);
		assertEquals(2, edit.getBackgroundTheme());
		// The open text is not reloaded, because the new encoding applies only at the next open.
		assertEquals("Grüße\n", edit.getText().toString());

		controller.pause().stop().destroy();
		// Reopened as Latin-1, each two-byte UTF-8 letter shows as two characters; for example, ü
		// (C3 BC) shows as Ã and ¼.
		assertEquals("Gr\u00c3\u00bc\u00c3\u009fe\n", open(file).getEditCtrl().getText().toString());
	}

	@Test
	public void doubleTapSelectsAWordToCopyShareAndLookUp() throws Exception
	{
		TextEditorActivity activity = open(write("words.txt", "The quick brown fox\n", "UTF-8"));
		EditCtrl edit = activity.getEditCtrl();
		doubleTap(edit, "brown");
		assertEquals("brown", edit.getMarkedString());

		View popup = popup();
		assertEquals(View.VISIBLE, popup.findViewById(R.id.tvCopy).getVisibility());
		// Copy is offered and cut is not.
		assertEquals(View.GONE, popup.findViewById(R.id.tvCut).getVisibility());
		tapPopupText(R.id.tvCopy);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("brown", clipboard.getText().toString());

		// the same word selected from its end back to its start
		edit.setSelection(edit.getSelectEnd(), edit.getSelectBegin());
		// The reversed selection must still give "brown" to the actions below.
		edit.showMorePanel();
		popup().findViewById(R.id.tvShare).performClick();
		// The share goes out wrapped in a chooser, with the inner intent in EXTRA_INTENT.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("brown", share.getStringExtra(Intent.EXTRA_TEXT));

		popup().findViewById(R.id.tvWikiSearch).performClick();
		// The Wikipedia look-up opens the word's page URL.
		assertEquals("http://en.wikipedia.org/wiki/brown", shadowOf(activity).getNextStartedActivity().getDataString());

		popup().findViewById(R.id.tvGoogleSearch).performClick();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
		// The web search passes the word as the query extra.
		assertEquals("brown", search.getStringExtra("query"));
	}

	@Test
	public void readAloudSpeaksTheSelectionLineByLine() throws Exception
	{
		// an engine with an en-US voice: it has the country (LANG_COUNTRY_AVAILABLE) for en-US
		ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US", "voice"));
		TextEditorActivity activity = open(write("speak.txt", "First line\nSecond line\nThird line\n", "UTF-8"));
		EditCtrl edit = activity.getEditCtrl();
		// Selects from 0 to 22, which is "First line\n" plus "Second line" without its newline.
		edit.setSelection(0, "First line\nSecond line".length());
		edit.showMorePanel();
		popup().findViewById(R.id.tvmoreTTS).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llTTS).getVisibility());

		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		ShadowTextToSpeech speech = Shadow.extract(tts);
		// Reports a successful engine start to the listener the activity registered.
		speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// Runs one main-looper task at a time, at most 20, until the first line has been spoken.
		for (int i = 0; i < 20 && speech.getLastSpokenText() == null; i++)
			shadowOf(activity.getMainLooper()).runOneTask();
		assertEquals("First line\n", speech.getLastSpokenText());
		for (int i = 0; i < 10; i++)
			settle(10);

		// The selection ends before the second newline, so the last line spoken has none; reading
		// then stops, the show mode returns to 1 and the engine is shut down.
		assertEquals("Second line", speech.getLastSpokenText());
		assertEquals(1, activity.getShowMode());
		assertTrue(speech.isShutdown());
	}

	/** Read aloud from the option menu, on an engine with an en-US voice, until the first line is spoken. */
	private static ShadowTextToSpeech readAloud(TextEditorActivity activity)
	{
		ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US", "voice"));
		optionMenu(activity, R.string.te_tts);
		ShadowTextToSpeech speech = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
		speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		for (int i = 0; i < 20 && speech.getLastSpokenText() == null; i++)
			shadowOf(activity.getMainLooper()).runOneTask();
		return speech;
	}

	@Test
	public void readAloudEndsAfterTheLastLineOfATextEndingInANewline() throws Exception
	{
		TextEditorActivity activity = open(write("end.txt", "First line\nSecond line\n", "UTF-8"));
		ShadowTextToSpeech speech = readAloud(activity);
		for (int i = 0; i < 20; i++)
			settle(10);
		// The last line is spoken with its newline, and no further utterance follows it.
		assertEquals("Second line\n", speech.getLastSpokenText());
		assertEquals(1, activity.getShowMode());
		assertTrue(speech.isShutdown());
	}

	@Test
	public void readAloudGoesOnAfterLeavingTheScreenAndComingBack() throws Exception
	{
		readAloud(open(write("again.txt", "First line\nSecond line\n", "UTF-8")));
		// After coming back, the test takes the newest engine instance and starts it again.
		controller.pause().stop().restart().resume();
		settle(0);
		ShadowTextToSpeech again = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
		again.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		settle(0);
		// Reading resumes with the next line instead of starting over.
		assertEquals("Second line\n", again.getLastSpokenText());
	}

	@Test
	public void doneWhileALineIsSpokenStopsReadingQuietly() throws Exception
	{
		TextEditorActivity activity = open(write("stop.txt", "First line\nSecond line\n", "UTF-8"));
		ShadowTextToSpeech speech = readAloud(activity);
		activity.findViewById(R.id.btnDone).performClick();
		// Android reports the line that stop() cut off to the completion listener
		speech.getUtteranceProgressListener().onStop("textEditorTTS", true);
		settle(0);
		// The show mode is back to 1 and the engine is shut down, with no further line spoken.
		assertEquals(1, activity.getShowMode());
		assertTrue(speech.isShutdown());
	}

	@Test
	public void readAloudEndsWhenTheSpeechEngineFailsToStart() throws Exception
	{
		TextEditorActivity activity = open(write("fail.txt", "First line\n", "UTF-8"));
		optionMenu(activity, R.string.te_tts);
		ShadowTextToSpeech speech = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Reports a failed engine start.
		speech.getOnInitListener().onInit(TextToSpeech.ERROR);
		settle(0);
		assertEquals(1, activity.getShowMode());
		assertTrue(speech.isShutdown());
	}

	@Test
	public void readAloudIsRefusedWhileTalkBackSpeaks() throws Exception
	{
		AccessibilityServiceInfo talkBack = new AccessibilityServiceInfo();
		talkBack.setComponentName(new ComponentName("com.google.android.marvin.talkback", "com.google.android.marvin.talkback.TalkBackService"));
		TextEditorActivity activity = open(write("talk.txt", "Some text\n", "UTF-8"));
		// The TalkBack service is set as enabled only after opening, just before read aloud is
		// asked for.
		shadowOf((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabledAccessibilityServiceList(Arrays.asList(talkBack));

		optionMenu(activity, R.string.te_tts);
		assertEquals(activity.getString(R.string.toastpopup_TTS_Talkback_error), ShadowToast.getTextOfLatestToast());
		assertEquals(1, activity.getShowMode());
	}

	@Test
	public void printWritesPageImagesAndSendsThemToThePrintApp() throws Exception
	{
		PackageInfo printApp = new PackageInfo();
		// Installs a package under the print app's name so the print option finds a target.
		printApp.packageName = "com.sec.android.app.mobileprint";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(printApp);
		TextEditorActivity activity = open(write("print.txt", longText("", 0), "UTF-8"));

		optionMenu(activity, R.string.dm_print);
		Intent print = null;
		// Polls up to 300 times at 20 ms, about 6 seconds, because the page images take time to
		// render.
		for (int i = 0; i < 300 && print == null; i++)
		{
			settle(20);
			print = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(print);
		assertEquals("com.sec.android.app.mobileprint.PRINT", print.getAction());
		// The stream extra is the folder the pages were written to.
		File folder = new File(((Uri) print.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// 500 lines at 37 lines a page (A4 at 100 dpi)
		assertEquals(14, folder.list().length);
		// 500 / 37 rounded up gives 14 pages, so the last one is printPage14.png.
		assertTrue(new File(folder, "printPage14.png").length() > 0);
	}

	@Test
	public void optionMenusSendTheFileAndOpenAboutFileInfoHelpAndSettings() throws Exception
	{
		File file = write("menu.txt", "Menu\n", "UTF-8");
		TextEditorActivity activity = open(file);

		optionMenu(activity, R.string.po_menu_title_send);
		// Send is also wrapped in a chooser, with the real intent in EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The file goes out with type application/text and its file URI as the stream.
		assertEquals("application/text", send.getType());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

		optionMenu(activity, R.string.cm_setting_about);
		assertEquals(OfficeProductInfo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Menu items 1, 2 and 3 are expected to open file info, the web page and settings.
		shadowOf(activity).clickMenuItem(1);
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(FileInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(file.getAbsolutePath(), info.getStringExtra("key_current_file"));
		shadowOf(activity).clickMenuItem(2);
		assertEquals(OfficeWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(3);
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyFileOpensEmptyAndAMissingFileSaysSo() throws Exception
	{
		TextEditorActivity empty = open(write("empty.txt", "", "UTF-8"));
		assertEquals("", empty.getEditCtrl().getText().toString());
		// An empty file still counts as one block.
		assertEquals("empty.txt(1/1)", title(empty));
		assertFalse(empty.isFinishing());

		// The missing file opens with empty text and a toast, and starts no other screen.
		TextEditorActivity missing = open(new File(folder.getRoot(), "gone.txt"));
		assertEquals("", missing.getEditCtrl().getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("cannot found"));
		assertNull(shadowOf(missing).getNextStartedActivity());
	}
}
