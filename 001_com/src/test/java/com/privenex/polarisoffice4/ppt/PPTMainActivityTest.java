/*
 * Checks the presentation screens end to end on the deck that Decks writes. Each test opens the
 * deck through the launcher, gives the page view a surface, then acts as the user does: action-bar
 * events, list clicks, touches on the show's surface and results returned by hand from the colour
 * picker and the show. Slide shows start for a result from PPTMainActivity, and the tests build
 * them with Decks.start. Robolectric does not hand a finished activity's result back by itself, so
 * receiveResult passes it on. Page numbers are read from the engine after each step, because the
 * views share that state.
 */
package com.privenex.polarisoffice4.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privenex.polarisoffice4.common.ColorPickerActivity;
import com.privenex.polarisoffice4.ppt.dualview.SlideShowExternalDisplayActivity;
import com.privenex.polarisoffice4.ppt.dualview.SlideShowExternalSurfaceView;
import com.privenex.polarisoffice4.viewer.Docs;
import com.privenex.polarisviewer4.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Presentations: a deck the test writes (three slides, a note on the third) opens from the
 * launcher's VIEW intent in PPTMainActivity and plays in the slide shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PPTMainActivityTest
{
	/**
	 * Depth-first search of the view tree for the first shown ListView with the slide list's id,
	 * in child order, or null. Callers use the result without a null check, so a list that is not
	 * shown ends the test with NullPointerException.
	 */
	static ListView visibleList(View view)
	{
		if (view instanceof ListView && view.getId() == R.id.slide_manage_list && view.isShown())
			return (ListView) view;
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				ListView found = visibleList(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * The 480 x 800 surface is needed before the page view lays out slides.
	 */
	static PPTMainActivity openDeck() throws Exception
	{
		PPTMainActivity ppt = (PPTMainActivity) Decks.open(Decks.writeDeck("deck.pptx"));
		Decks.surface(ppt, R.id.EvBaseView, 480, 800);
		return ppt;
	}

	@Test
	public void opensListsJumpsAndPlaysWithMarker() throws Exception
	{
		PPTMainActivity ppt = openDeck();

		// the slide list draws three thumbnails; a tap on the third moves there
		ppt.OnActionBarEvent(40);
		Decks.idle(1500);
		ListView list = visibleList(ppt.getWindow().getDecorView());
		// The 1500 ms idle gives each of the three rows time to get its thumbnail, which
		// getExistImage reports.
		assertEquals(3, list.getCount());
		for (int i = 0; i < 3; i++)
			assertTrue(((SlideDragNDropListItem) list.getItemAtPosition(i)).getExistImage());
		// Position 2 is the third row, zero-based, while curPage counts from 1, hence 3.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Decks.idle(100);
		assertEquals(3, Decks.curPage());

		// its note, and single-slide view
		ppt.OnActionBarEvent(48);
		Decks.idle(100);
		assertEquals(Decks.NOTE, ((EditText) ppt.findViewById(R.id.slide_note_edittext)).getText().toString());
		ppt.OnActionBarEvent(41);
		// The same event twice goes back to slides one under another, so each call flips the mode.
		assertFalse(ppt.getContinuMode());
		ppt.OnActionBarEvent(41);	// back to slides one under another, at a phone's portrait
		Decks.surface(ppt, R.id.EvBaseView, 320, 419);

		// the show on the phone starts at slide 3: fling right goes back, a tap goes on
		ppt.OnActionBarEvent(39);
		// The show's intent is kept so that its result can be passed back to the document at the
		// end.
		ShadowActivity.IntentForResult showIntent = shadowOf(ppt).getNextStartedActivityForResult();
		SlideShowActivity show = (SlideShowActivity) Decks.start(showIntent);
		Decks.surface(show, R.id.slide_show_image, 800, 480);
		SlideShowSurfaceView slide = show.findViewById(R.id.slide_show_image);
		assertNotNull(slide.getBitmap(800, 480));
		// A drag to the right, from x 200 to 600, goes back from slide 3 to 2; the tap that
		// follows goes on to 3.
		Decks.stroke(slide, 200, 240, 600, 240);
		assertEquals(2, Decks.curPage());
		Decks.stroke(slide, 400, 240, 400, 240);
		assertEquals(3, Decks.curPage());

		// marker: pick blue in the colour picker, draw, then erase
		show.findViewById(R.id.slide_show_mode).performClick();
		show.findViewById(R.id.slide_show_mode_marker).performClick();
		show.findViewById(R.id.slide_show_settings).performClick();
		show.findViewById(R.id.marker_btn_color_picker).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(show).getNextStartedActivityForResult();
		ColorPickerActivity picker = (ColorPickerActivity) Decks.start(pick);
		((EditText) picker.findViewById(R.id.colorpicker_red_inputfield)).setText("0");
		((EditText) picker.findViewById(R.id.colorpicker_green_inputfield)).setText("0");
		((EditText) picker.findViewById(R.id.colorpicker_blue_inputfield)).setText("255");
		// The action-bar button finishes the picker with its result, and the test hands that
		// result to the show.
		picker.findViewById(R.id.common_actionbar_text_button).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(show).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		show.onBackPressed();
		Decks.stroke(slide, 100, 100, 300, 100);
		// (200, 100) lies on the blue stroke from (100, 100) to (300, 100), whose middle move
		// passes through it.
		assertEquals(Color.BLUE, slide.getBitmap(800, 480).getPixel(200, 100));
		show.findViewById(R.id.slide_show_eraser).performClick();
		// A tap with the eraser at the same spot brings back the slide's white.
		Decks.stroke(slide, 200, 100, 200, 100);
		assertEquals(Color.WHITE, slide.getBitmap(800, 480).getPixel(200, 100));

		// the prev button, then close: the settings go back to the document, which goes to slide 1
		show.findViewById(R.id.slide_show_page_prev).performClick();
		assertEquals(2, Decks.curPage());
		show.findViewById(R.id.slide_show_page_prev).performClick();
		show.findViewById(R.id.slide_show_close).performClick();
		assertTrue(show.isFinishing());
		// The default of 0 is not Color.BLUE, so a missing MARKER_COLOR extra fails here too.
		assertEquals(Color.BLUE, shadowOf(show).getResultIntent().getIntExtra("MARKER_COLOR", 0));
		shadowOf(ppt).receiveResult(showIntent.intent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
		Decks.idle(100);
		assertFalse(ppt.isFinishing());
		// Only after receiveResult has the document taken the show's settings and gone to slide 1.
		assertEquals(1, Decks.curPage());
	}

	@Test
	public void findOnASlideSelectsTheHit() throws Exception
	{
		PPTMainActivity ppt = openDeck();
		Docs.find(ppt, "Slide 2");
		assertEquals(2, Decks.curPage());
		// The find leaves a text mark; the rectangle call returns 1 for it.
		assertEquals(1, ppt.mEvInterface.IGetTextMarkRectInfo(new short[4], 4));
	}

	@Test
	public void doubleTapWithOneSlideShownMarksThatSlidesWord() throws Exception
	{
		PPTMainActivity ppt = openDeck();
		chooseLastSlide(ppt);
		ppt.OnActionBarEvent(48);	// the slide note shows one slide at a time
		Decks.idle(100);
		// "Slide 3" is laid out from one inch in, 6 points a glyph: its "3" is 6 glyphs in, where slide 1 has its "1"
		float zoom = ppt.mEvInterface.IGetConfig().nZoomRatio / 100f, left = (480 - 720 * zoom) / 2;	// the slide is centred
		Docs.doubleTap(ppt.findViewById(R.id.EvBaseView), left + (72 + 6 * 6 + 3) * zoom, 10 + (72 + 6) * zoom);
		// Only a hit on slide 3 gives "3"; the same spot on slide 1 would mark "1".
		assertEquals("3", ppt.mEvInterface.IGetMarkString());
	}

	@Test
	public void binaryDeckShowsItsSlidesAndNote() throws Exception
	{
		// made by a presentation program: three slides, the note on the third
		byte[] data = Files.readAllBytes(new File(getClass().getResource("deck.ppt").toURI()).toPath());
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "deck.ppt");
		Files.write(file.toPath(), data);
		PPTMainActivity ppt = (PPTMainActivity) Decks.open(file);
		Decks.surface(ppt, R.id.EvBaseView, 480, 800);
		// The binary deck reports its three slides once its surface is set.
		assertEquals(3, ppt.mEvInterface.IGetConfig().nTotalPages);

		chooseLastSlide(ppt);
		ppt.OnActionBarEvent(48);
		Decks.idle(100);
		assertEquals(Decks.NOTE, ((EditText) ppt.findViewById(R.id.slide_note_edittext)).getText().toString());
	}

	/** The slide list, a tap on its third (last) row. */
	private static void chooseLastSlide(PPTMainActivity ppt)
	{
		ppt.OnActionBarEvent(40);
		Decks.idle(1500);
		ListView list = visibleList(ppt.getWindow().getDecorView());
		// Needs the 1500 ms idle above, or the list may not yet be shown and visibleList returns
		// null.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Decks.idle(100);
	}

	@Test
	public void showStartsOnTheLastSlideChosenInTheList() throws Exception
	{
		PPTMainActivity ppt = openDeck();
		// The view is resized before the list is used, so the last slide is chosen at the phone's
		// size.
		Decks.surface(ppt, R.id.EvBaseView, 320, 419);	// a phone's portrait, the show's too: the last slide is shorter than the view
		chooseLastSlide(ppt);
		ppt.OnActionBarEvent(39);
		// The show gets the same 320 x 419 size and must stay on slide 3.
		Decks.surface(Decks.start(shadowOf(ppt).getNextStartedActivityForResult()), R.id.slide_show_image, 320, 419);
		assertEquals(3, Decks.curPage());
	}

	@Test
	public void markerStrokeKeepsEachMovesOwnPoint() throws Exception
	{
		PPTMainActivity ppt = openDeck();
		ppt.OnActionBarEvent(39);
		SlideShowActivity show = (SlideShowActivity) Decks.start(shadowOf(ppt).getNextStartedActivityForResult());
		Decks.surface(show, R.id.slide_show_image, 800, 480);
		show.findViewById(R.id.slide_show_mode).performClick();
		show.findViewById(R.id.slide_show_mode_marker).performClick();

		// one move carries (200, 240) in its history and (300, 400) as its own point
		SlideShowSurfaceView slide = show.findViewById(R.id.slide_show_image);
		long t = SystemClock.uptimeMillis();
		slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 240, 0));
		MotionEvent move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 240, 0);
		// addBatch moves (200, 240) into the event's history and makes (300, 400) its current
		// point, so the stroke runs (100, 240), (200, 240), (300, 400), (400, 240).
		move.addBatch(t + 20, 300, 400, 1, 1, 0);
		slide.dispatchTouchEvent(move);
		slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 400, 240, 0));
		Decks.idle(100);
		// No colour was picked, and the test expects red there; the pixel is red only if the
		// move's current point was drawn as well as its history.
		assertEquals(Color.RED, slide.getBitmap(800, 480).getPixel(300, 400));
	}

	@Test
	public void linkedShapeInTheShowOffersToOpenItsLink() throws Exception
	{
		PPTMainActivity ppt = openDeck();
		ppt.OnActionBarEvent(39);
		SlideShowActivity show = (SlideShowActivity) Decks.start(shadowOf(ppt).getNextStartedActivityForResult());
		Decks.surface(show, R.id.slide_show_image, 800, 480);

		// slide 1 is shown 640 x 480 from x 80: its linked shape lies at 112..304 x 384..448
		Decks.stroke(show.findViewById(R.id.slide_show_image), 200, 416, 200, 416);
		assertEquals(1, Decks.curPage());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup instanceof SlideShowPopupMenuWindow && popup.isShowing());
		popup.getContentView().performClick();
		// The link opens by a plain startActivity, so getNextStartedActivity finds it and not the
		// for-result list.
		Intent browser = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Decks.LINK, browser.getDataString());
	}

	/** With the TV plugged in, Slide show offers the phone or the controller view: the controller is chosen. */
	static SlideShowExternalDisplayActivity openController(PPTMainActivity ppt) throws Exception
	{
		ppt.sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
		// Runs the looper so that the plugged broadcast reaches the document before Slide show is
		// asked for.
		Decks.idle(0);

		// dialog 37 offers the phone or the controller view (Robolectric's showDialog asks only
		// onCreateDialog(int); the platform asks onCreateDialog(int, Bundle), as here)
		ppt.OnActionBarEvent(39);
		// With the TV plugged in, the event shows the chooser instead of starting a show.
		assertNull(shadowOf(ppt).getNextStartedActivityForResult());
		AlertDialog chooser = (AlertDialog) ppt.onCreateDialog(37, null);
		ListView choices = chooser.getListView();
		// getView builds the row for position 1, the second choice, so that performItemClick has a
		// view to pass.
		choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
		ShadowActivity.IntentForResult next = shadowOf(ppt).getNextStartedActivityForResult();
		SlideShowExternalDisplayActivity controller = (SlideShowExternalDisplayActivity) Decks.start(next);
		Decks.idle(100);
		// The controller's own slide view gets a 480 x 360 surface; the TV picture is asked for
		// separately at 1280 x 720.
		Decks.surface(controller, R.id.slide_show_image, 480, 360);
		return controller;
	}

	@Test
	public void controllerViewMirrorsToTheTvUntilUnplugged() throws Exception
	{
		PPTMainActivity ppt = openDeck();
		SlideShowExternalDisplayActivity controller = openController(ppt);

		SlideShowExternalSurfaceView tv = controller.findViewById(R.id.slide_show_external_image);
		Bitmap shown = tv.getBitmap(1280, 720);
		assertEquals(1280, shown.getWidth());
		// A slide drawn to the TV leaves the centre pixel not black.
		assertNotEquals(Color.BLACK, shown.getPixel(640, 360));

		ppt.sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", false));
		Decks.idle(0);
		// Unplugging the TV finishes the controller.
		assertTrue(controller.isFinishing());
	}

	@Test
	public void controllerMarkerTakesAColourFromThePicker() throws Exception
	{
		SlideShowExternalDisplayActivity controller = openController(openDeck());

		controller.findViewById(R.id.slide_show_mode).performClick();
		controller.findViewById(R.id.slide_show_mode_marker).performClick();
		controller.findViewById(R.id.slide_show_settings).performClick();
		controller.findViewById(R.id.marker_btn_color_picker).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(controller).getNextStartedActivityForResult();
		assertEquals(ColorPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The picker activity is not built; its result is given straight away, with blue in
		// color_value.
		shadowOf(controller).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("color_value", Color.BLUE));
		controller.onBackPressed();
		SlideShowSurfaceView slide = controller.findViewById(R.id.slide_show_image);
		Decks.stroke(slide, 100, 100, 300, 100);
		// On the controller's 480 x 360 picture, (200, 100) lies on the stroke from (100, 100) to
		// (300, 100).
		assertEquals(Color.BLUE, slide.getBitmap(480, 360).getPixel(200, 100));
	}
}
