package com.privenex.polarisoffice4.ppt;

import android.app.Activity;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the slide image. Raw down, move and up go to the listener as onTouchDown,
 * onTouchMove and onTouchUp; taps, double taps and flings come from android.view.GestureDetector.
 * Moves are reported once the finger leaves the touch-slop region, or at once while
 * SetAlwaysInMoveRegion(true) is set (drawing with the marker).
 */
public class SlideShowGestureDetector implements View.OnTouchListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

	public interface SlideShowGestureDetectorListener {
		public abstract boolean onTouchDown(MotionEvent e);
		public abstract boolean onTouchUp(MotionEvent e);
		public abstract boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
		public abstract boolean onSingleTapConfirmed(MotionEvent e);
		public abstract boolean onDoubleTap(MotionEvent e);
		public abstract boolean onDoubleTapConfirmed(MotionEvent e);
		public abstract boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
	}

	private GestureDetector mGestureDetector = null;
	private SlideShowGestureDetectorListener mListener = null;
	private MotionEvent mDownEvent = null;
	private float mLastX = 0;
	private float mLastY = 0;
	private boolean mbAlwaysInMoveRegion = false;

	/**
	 * bLongPress turns the detector's long-press handling on. With it off, a held finger keeps
	 * reporting moves instead of ending the gesture.
	 */
	public SlideShowGestureDetector(Activity activity, SlideShowGestureDetectorListener listener, boolean bLongPress) {
		mListener = listener;

		mGestureDetector = new GestureDetector(activity, this);
		mGestureDetector.setOnDoubleTapListener(this);
		mGestureDetector.setIsLongpressEnabled(bLongPress);
	}

	public void GestureDetectorFinalize() {
		if (mDownEvent != null) {
			mDownEvent.recycle();
			mDownEvent = null;
		}

		mGestureDetector = null;
		mListener = null;
	}

	/**
	 * Drops the gesture in progress, so pending taps are not confirmed.
	 */
	public void cancel() {
		if (mGestureDetector != null) {
			long now = SystemClock.uptimeMillis();
			MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
			mGestureDetector.onTouchEvent(cancelEvent);
			cancelEvent.recycle();
		}
	}

	public void SetAlwaysInMoveRegion(boolean bAlwaysInMoveRegion) {
		mbAlwaysInMoveRegion = bAlwaysInMoveRegion;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mGestureDetector == null || mListener == null) {
			return false;
		}

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mDownEvent != null) {
				mDownEvent.recycle();
			}
			mDownEvent = MotionEvent.obtain(event);
			mLastX = event.getX();
			mLastY = event.getY();

			mListener.onTouchDown(event);
			mGestureDetector.onTouchEvent(event);
			break;

		case MotionEvent.ACTION_MOVE:
			mGestureDetector.onTouchEvent(event);

			// Without the slop, every move is passed on as it comes; onScroll stays silent.
			if (mbAlwaysInMoveRegion && mDownEvent != null) {
				mListener.onTouchMove(mDownEvent, event, mLastX - event.getX(), mLastY - event.getY());
				mLastX = event.getX();
				mLastY = event.getY();
			}
			break;

		case MotionEvent.ACTION_UP:
			// The detector goes first, so a fling is known before the touch-up.
			mGestureDetector.onTouchEvent(event);
			mListener.onTouchUp(event);
			break;

		default:
			mGestureDetector.onTouchEvent(event);
			break;
		}

		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!mbAlwaysInMoveRegion) {
			mLastX = e2.getX();
			mLastY = e2.getY();
			return mListener.onTouchMove(mDownEvent != null ? mDownEvent : e1, e2, distanceX, distanceY);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return mListener.onFling(mDownEvent != null ? mDownEvent : e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return mListener != null && mListener.onSingleTapConfirmed(e);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return mListener.onDoubleTap(e);
	}

	/**
	 * The second tap's up confirms the double tap.
	 */
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_UP) {
			return mListener.onDoubleTapConfirmed(e);
		}
		return false;
	}
}
