package com.privenex.polarisoffice4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylazo.diodict3.phone.service.DioDictService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Start of the viewer as Android starts it when another app opens a file (not a test; left out of
 * the test run): -Dopen=PATH sends a VIEW intent with that file's file:// URI to
 * OfficeLauncherActivity, follows the screens it starts, lets them load, prints which screen shows
 * (then one the viewer starts after loading, e.g. the password screen) with its visible texts, and
 * writes the screen to target/viewer-<Screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartViewer
{
	@Test
	public void start() throws Exception
	{
		String path = System.getProperty("open");
		if (path == null) throw new IllegalArgumentException("give the file with -Dopen=/path/to/file");
		// the outside dictionary app is installed (its stand-in), as the tests have it
		DioDictService.install();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path).getAbsoluteFile()));
		Activity current = Robolectric.buildActivity(OfficeLauncherActivity.class, view).setup().get();
		for (int step = 0; step < 5; step++)
		{
			ShadowLooper.idleMainLooper();
			ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
			if (next == null) break;
			System.out.println(current.getClass().getSimpleName() + " starts " + next.intent.getComponent().getClassName());
			Activity started = build(next);
			if (next.requestCode >= 0 && !current.isFinishing())
			{
				// a panel asked for on the way (e.g. the download notice): show it, then close it as the user does
				show(started);
				started.finish();
				shadowOf(current).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
				continue;
			}
			current = started;
		}
		// Android gives each shown SurfaceView its surface; Robolectric does not by itself
		List<SurfaceView> surfaces = new ArrayList<>();
		surfaces(current.getWindow().getDecorView(), surfaces);
		int[][] given = new int[surfaces.size()][];
		for (int i = 0; i < given.length; i++)
		{
			given[i] = new int[] { surfaces.get(i).getWidth(), surfaces.get(i).getHeight() };
			shadowOf(surfaces.get(i)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, given[i][0], given[i][1]);
		}
		settle();
		// once the screens have loaded (a sheet's tab bar shows), a surface whose view changed size gets its new size, as on a device
		for (int i = 0; i < given.length; i++)
			if (surfaces.get(i).getWidth() != given[i][0] || surfaces.get(i).getHeight() != given[i][1])
				shadowOf(surfaces.get(i)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, surfaces.get(i).getWidth(), surfaces.get(i).getHeight());
		settle();
		show(current);
		// a screen that the viewer starts once the document has loaded (the password screen): shown as well
		ShadowActivity.IntentForResult asked = shadowOf(current).getNextStartedActivityForResult();
		if (asked != null)
			show(build(asked));
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** Two seconds of the main thread's work, with time for the engine's drawing thread. */
	private static void settle() throws InterruptedException
	{
		for (int i = 0; i < 20; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/** The activity that an intent for a result names, created and resumed. */
	private static Activity build(ShadowActivity.IntentForResult next) throws Exception
	{
		Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, next.intent).setup().get();
	}

	private static void show(Activity activity) throws Exception
	{
		View root = activity.getWindow().getDecorView();
		System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("visible texts:" + texts);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		// a SurfaceView's picture is not part of the window: draw the bitmap that it shows where it stands
		List<SurfaceView> surfaces = new ArrayList<>();
		surfaces(root, surfaces);
		for (SurfaceView surface : surfaces)
		{
			// the views that the document engine paints keep their picture in mBitmap
			Bitmap shown = ReflectionHelpers.hasField(surface.getClass(), "mBitmap") ? ReflectionHelpers.getField(surface, "mBitmap") : null;
			int[] at = new int[2];
			surface.getLocationInWindow(at);
			if (shown != null) canvas.drawBitmap(shown, at[0], at[1], null);
		}
		String png = "target/viewer-" + activity.getClass().getSimpleName() + ".png";
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png);
	}

	private static void surfaces(View v, List<SurfaceView> found)
	{
		if (!v.isShown()) return;
		if (v instanceof SurfaceView && v.getWidth() > 0 && v.getHeight() > 0) found.add((SurfaceView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) surfaces(((ViewGroup) v).getChildAt(i), found);
	}

	private static void collect(View v, StringBuilder texts)
	{
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
	}
}
