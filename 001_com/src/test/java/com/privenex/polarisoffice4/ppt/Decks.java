package com.privenex.polarisoffice4.ppt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.OfficeLauncherActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What the presentation tests share: the deck they write, the launch, touches and the looper. */
final class Decks
{
	/**
	 * The text of the one notes page, which the tests compare with the slide note's edit field.
	 */
	static final String NOTE = "Speak slowly";
	/**
	 * External target of slide 1's linked shape; the tests expect it as the data of the browser's
	 * VIEW intent.
	 */
	static final String LINK = "http://example.com/deck";

	/**
	 * A minimal OOXML presentation package: three slides (720 x 540 points), the first with a
	 * shape linking to LINK at (36, 432), 216 x 72 points; the third with a notes page.
	 */
	static File writeDeck(String name) throws Exception
	{
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		// Namespace declarations shared by every slide, the notes page and presentation.xml, so
		// that the a:, p: and r: prefixes resolve in each part.
		String p = "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";
		String rels = "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">";
		// ids gathers the sldId entries and presRels the presentation's relationships, both filled
		// in the slide loop and closed after it.
		StringBuilder ids = new StringBuilder(), presRels = new StringBuilder(rels);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file)))
		{
			put(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\"/>");
			put(zip, "docProps/app.xml", "<Properties><Slides>3</Slides><Notes>1</Notes></Properties>");
			for (int i = 1; i <= 3; i++)
			{
				// Slide ids run 256, 257, 258, because OOXML slide ids start at 256; rIdN of the
				// presentation points to slideN.
				ids.append("<p:sldId id=\"").append(255 + i).append("\" r:id=\"rId").append(i).append("\"/>");
				presRels.append("<Relationship Id=\"rId").append(i).append("\" Target=\"slides/slide").append(i).append(".xml\"/>");
				// Only slide 1 gets the linked shape. Its offsets are in EMU at 12700 a point:
				// 457200 and 5486400 give (36, 432), and 2743200 by 914400 gives 216 x 72 points.
				String link = i > 1 ? "" : "<p:sp><p:nvSpPr><p:cNvPr id=\"3\" name=\"Link\"><a:hlinkClick r:id=\"rId1\"/></p:cNvPr></p:nvSpPr>"
						+ "<p:spPr><a:xfrm><a:off x=\"457200\" y=\"5486400\"/><a:ext cx=\"2743200\" cy=\"914400\"/></a:xfrm></p:spPr></p:sp>";
				put(zip, "ppt/slides/slide" + i + ".xml", "<p:sld " + p + "><p:cSld><p:spTree>" + shape("title", "Slide " + i) + link + "</p:spTree></p:cSld></p:sld>");
			}
			// rId1 of slide 1 resolves the shape's hlinkClick to LINK; TargetMode External keeps
			// it out of the package.
			put(zip, "ppt/slides/_rels/slide1.xml.rels", rels + "<Relationship Id=\"rId1\" Target=\"" + LINK + "\" TargetMode=\"External\"/></Relationships>");
			// 9144000 x 6858000 EMU divided by 12700 is the 720 x 540 point slide size.
			put(zip, "ppt/presentation.xml", "<p:presentation " + p + "><p:sldIdLst>" + ids + "</p:sldIdLst><p:sldSz cx=\"9144000\" cy=\"6858000\"/></p:presentation>");
			put(zip, "ppt/_rels/presentation.xml.rels", presRels + "</Relationships>");
			// Within slide 3's own relationships, rId1 points to the notes page, so that is the
			// only slide with a note.
			put(zip, "ppt/slides/_rels/slide3.xml.rels", rels + "<Relationship Id=\"rId1\" Target=\"../notesSlides/notesSlide1.xml\"/></Relationships>");
			put(zip, "ppt/notesSlides/notesSlide1.xml", "<p:notes " + p + "><p:cSld><p:spTree>" + shape("body", NOTE) + "</p:spTree></p:cSld></p:notes>");
		}
		return file;
	}

	/**
	 * A placeholder shape of the given type holding one run of text; the text goes into the XML as
	 * it stands.
	 */
	private static String shape(String type, String text)
	{
		return "<p:sp><p:nvSpPr><p:nvPr><p:ph type=\"" + type + "\"/></p:nvPr></p:nvSpPr><p:txBody><a:p><a:r><a:t>" + text + "</a:t></a:r></a:p></p:txBody></p:sp>";
	}

	/**
	 * Each part is a UTF-8 entry that begins with the XML declaration.
	 */
	private static void put(ZipOutputStream zip, String name, String xml) throws Exception
	{
		zip.putNextEntry(new ZipEntry(name));
		zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + xml).getBytes("UTF-8"));
		zip.closeEntry();
	}

	/** Sends the VIEW intent to the launcher and starts the screen it opens. */
	static Activity open(File file) throws Exception
	{
		// "don't show the download panel again" was ticked earlier
		RuntimeConfig.getInstance().setBooleanPreference(RuntimeEnvironment.getApplication(), 91, true);
		// The launcher is built and resumed with the VIEW intent; idle(0) then runs what it
		// posted.
		Activity launcher = Robolectric.buildActivity(OfficeLauncherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
		idle(0);
		// The launcher starts the viewer for a result. If it started nothing, next is null and
		// start throws NullPointerException.
		Activity viewer = start(shadowOf(launcher).getNextStartedActivityForResult());
		idle(500);
		return viewer;
	}

	/**
	 * Builds and resumes the activity named by the intent's component; asSubclass throws
	 * ClassCastException if that class is not an Activity.
	 */
	static Activity start(ShadowActivity.IntentForResult next) throws Exception
	{
		Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, next.intent).setup().get();
	}

	/**
	 * First runs all work due now, then advances the clock in 50 ms steps: idle(500) takes 10
	 * steps, idle(100) 2, idle(0) none, and idle(75) rounds up to 2.
	 */
	static void idle(int ms)
	{
		shadowOf(Looper.getMainLooper()).idle();
		for (int t = 0; t < ms; t += 50)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	static void surface(Activity activity, int id, int w, int h)
	{
		// Robolectric gives a SurfaceView no surface of its own; this sends the surfaceChanged
		// call that the screen waits for. The view must be a SurfaceView, or the cast throws.
		shadowOf((SurfaceView) activity.findViewById(id)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, w, h);
		idle(100);
	}

	/** A finger from (x1, y1) to (x2, y2) in 40 ms; one spot is a tap. */
	static void stroke(View view, float x1, float y1, float x2, float y2)
	{
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		if (x1 != x2 || y1 != y2)
		{
			// Three moves at a quarter, half and three quarters of the way, 10 ms apart: from 200
			// to 600 they fall at x 300, 400 and 500.
			for (int i = 1; i <= 3; i++)
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
		// Gives the gesture's handlers 400 ms to run, such as page turns and marker drawing.
		idle(400);
	}

	static int curPage()
	{
		// The tests treat the page as starting at 1: after the third row of the list it reads 3.
		return EvInterface.getInterface().IGetConfig().nCurPage;
	}
}
