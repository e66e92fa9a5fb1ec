package com.privenex.polarisoffice4.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import android.widget.EditText;

import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.OfficeLauncherActivity;
import com.privenex.polarisoffice4.common.PasswordActivity;
import com.privenex.polarisviewer4.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What the viewer tests share: files they write (and protect), the launch from the VIEW intent, find. */
public final class Docs
{
	public static File write(String name, byte[] data) throws Exception
	{
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			out.write(data);
		}
		return file;
	}

	/** A package encrypted with the password, as an office suite protects it: an OLE file that holds it. */
	public static File encrypt(File plain, String password) throws Exception
	{
		POIFSFileSystem fs = new POIFSFileSystem();
		Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
		encryptor.confirmPassword(password);
		try (OutputStream out = encryptor.getDataStream(fs))
		{
			out.write(Files.readAllBytes(plain.toPath()));
		}
		ByteArrayOutputStream locked = new ByteArrayOutputStream();
		fs.writeFilesystem(locked);
		return write("locked-" + plain.getName(), locked.toByteArray());
	}

	/** The VIEW intent goes to the launcher; the screen it starts is started and given a surface. */
	public static Activity open(File file)
	{
		Activity launcher = Robolectric.buildActivity(OfficeLauncherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
		idle();
		ShadowActivity.IntentForResult next = shadowOf(launcher).getNextStartedActivityForResult();
		if (next.requestCode >= 0)
		{
			// a notice on the way (the download panel): closed as the user does
			shadowOf(launcher).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
			idle();
			next = shadowOf(launcher).getNextStartedActivityForResult();
		}
		Activity viewer = start(next);
		shadowOf((SurfaceView) viewer.findViewById(R.id.EvBaseView)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, 480, 800);
		idle();
		return viewer;
	}

	/** The activity that the given one started last, created and resumed. */
	public static Activity follow(Activity from)
	{
		return start(shadowOf(from).getNextStartedActivityForResult());
	}

	private static Activity start(ShadowActivity.IntentForResult next)
	{
		try
		{
			Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, next.intent).setup().get();
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	/** The password screen that the viewer asked for: the text typed, handed back to the viewer. */
	public static PasswordActivity answer(Activity viewer, String text)
	{
		ShadowActivity.IntentForResult ask = shadowOf(viewer).getNextStartedActivityForResult();
		assertEquals(PasswordActivity.class.getName(), ask.intent.getComponent().getClassName());
		PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, ask.intent).setup().get();
		((EditText) password.findViewById(R.id.password_edittext)).setText(text);
		password.findViewById(R.id.common_actionbar_text_button).performClick();
		assertTrue(password.isFinishing());
		shadowOf(viewer).receiveResult(ask.intent, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
		idle();
		return password;
	}

	/** A tap at a view point. */
	public static void tap(View view, float x, float y)
	{
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Two taps at a view point, 100 ms apart, as a double tap. */
	public static void doubleTap(View view, float x, float y)
	{
		long t = SystemClock.uptimeMillis();
		for (long at : new long[] { t, t + 100 })
		{
			view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(at, at + 40, MotionEvent.ACTION_UP, x, y, 0));
		}
		idle();
	}

	/** Find as the user does: the action bar's find button, the word, then the next button. */
	public static void find(EvBaseViewerActivity viewer, String word)
	{
		viewer.findViewById(R.id.actionbar_find_image).performClick();
		((EditText) viewer.findViewById(R.id.find_edit)).setText(word);
		viewer.findViewById(R.id.find_next_button).performClick();
		idle();
	}

	public static int curPage()
	{
		return EvInterface.getInterface().IGetConfig().nCurPage;
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}
}
