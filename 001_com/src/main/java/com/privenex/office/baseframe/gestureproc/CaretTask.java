package com.privenex.office.baseframe.gestureproc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.privenex.office.evengine.EV;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The blinking text caret the edit procs draw over the document. While the engine reports a caret
 * (CARET_INFO.bCaret 1) a timer flips it on and off every 500 ms and asks for a redraw (message
 * 2). A touch or typing (setManualOnOff(true)) shows it solid again from the start of the blink.
 * With manual drawing off the engine's own composition marks stand for it and nothing is drawn.
 */
public class CaretTask
{
	private static final long BLINK_INTERVAL = 500;

	private EvGestureCallback mCallbackListener;
	private Timer mTimer = null;
	private final Rect mCaretRect = new Rect();
	private final Paint mPaint = new Paint();
	private boolean mCaretOn = false;		// the engine shows a caret
	private boolean mBlinkVisible = true;	// the blink's current phase
	private boolean mManual = true;			// this class draws the caret

	public CaretTask(EvGestureCallback listener)
	{
		mCallbackListener = listener;
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void CaretTaskfinalize()
	{
		TimerOff();
		mCallbackListener = null;
	}

	/** Stops the blinking and hides the caret. */
	public synchronized void TimerOff()
	{
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
		mCaretOn = false;
	}

	/**
	 * Takes the engine's caret: returns true when a caret is shown, after starting the blink if it
	 * was not running.
	 */
	public synchronized boolean CaretOnOff(EV.CARET_INFO info)
	{
		if (info == null || info.bCaret != 1 || info.nHeight <= 0)
		{
			TimerOff();
			return false;
		}

		mCaretRect.set(info.nX, info.nY, info.nX + Math.max(info.nWidth, 2), info.nY + info.nHeight);
		mCaretOn = true;
		if (mTimer == null)
			startBlink();
		return true;
	}

	private void startBlink()
	{
		mBlinkVisible = true;
		mTimer = new Timer();
		mTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				EvGestureCallback listener;
				synchronized (CaretTask.this)
				{
					mBlinkVisible = !mBlinkVisible;
					listener = mCallbackListener;
				}
				if (listener != null)
					listener.ActivityMsgProc(EvGestureCallback.msg.eOnNeedToRedraw, 0, 0, 0, 0, null);
			}
		}, BLINK_INTERVAL, BLINK_INTERVAL);
	}

	public synchronized void DrawCaret(Canvas canvas, Bitmap bitmap)
	{
		if (!mManual || !mCaretOn || !mBlinkVisible || canvas == null)
			return;
		if (bitmap != null && (mCaretRect.left >= bitmap.getWidth() || mCaretRect.top >= bitmap.getHeight()))
			return;
		canvas.drawRect(mCaretRect, mPaint);
	}

	public synchronized void setManualOnOff(boolean bManual)
	{
		mManual = bManual;
		// the caret stays visible while the user works with it
		mBlinkVisible = true;
		if (mTimer != null)
		{
			mTimer.cancel();
			startBlink();
		}
	}
}
