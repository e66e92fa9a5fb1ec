/*
 * Robolectric test, drawing with native graphics, that opens a .ppsx deck through the Decks
 * helpers and checks that SlideShowActivity starts the show by itself, draws slide 1 and finishes
 * when Back is pressed.
 */
package com.privenex.polarisoffice4.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Display;
import android.view.View;

import com.privenex.polarisviewer4.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideShowActivityTest
{
	@Test
	public void ppsxPlaysStraightFromTheLauncher() throws Exception
	{
		File deck = Decks.writeDeck("deck.ppsx");
		SlideShowActivity show = (SlideShowActivity) Decks.open(deck);
		// Sizes the slide view to 800 x 480 before the drawn bitmap is read.
		Decks.surface(show, R.id.slide_show_image, 800, 480);

		// it opened the file itself and started on the load: slide 1 is drawn
		assertEquals(1, Decks.curPage());
		Display display = show.getWindowManager().getDefaultDisplay();
		Bitmap slide = ((SlideShowSurfaceView) show.findViewById(R.id.slide_show_image)).getBitmap(display.getWidth(), display.getHeight());
		// A centre pixel that is not black is taken as proof that slide content was drawn.
		assertNotEquals(Color.BLACK, slide.getPixel(display.getWidth() / 2, display.getHeight() / 2));
		// The mode marker stays hidden during the show.
		assertEquals(View.GONE, show.findViewById(R.id.slide_show_mode_marker).getVisibility());

		// Back ends the show and closes the file
		show.onBackPressed();
		// Back is expected to finish the activity.
		assertTrue(show.isFinishing());
	}
}
