package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns the document view's touch events into the gestures of OnEvGestureListener: single touch
 * down, drag and up, single and double taps, long press, fling, and the down, drag and up of a
 * two-finger (pinch) touch. Mouse wheel and other generic motion is passed on as it is.
 * <p>
 * Order of the calls for one finger: onSingleTouchDown; onSingleTouchDrag once the finger moved
 * past the touch slop; at the release onFling (fast drags only) and then onSingleTouchUp. A tap
 * is confirmed (onSingleTapConfirmed) once no second tap followed it; a second tap gives
 * onDoubleTap before its onSingleTouchDown, and onDoubleTapConfirmed before its onSingleTouchUp.
 */
public class EvAdvanceGestureDetector implements View.OnTouchListener, View.OnGenericMotionListener
{
	public interface OnEvGestureListener
	{
		boolean onSingleTouchDown(MotionEvent e);
		boolean onSingleTouchUp(MotionEvent e);
		boolean onSingleTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
		boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
		void onLongPress(MotionEvent e);
		boolean onSingleTapConfirmed(MotionEvent e);
		boolean onDoubleTap(MotionEvent e);
		boolean onDoubleTapConfirmed(MotionEvent e);
		boolean onMultiTouchDown(MotionEvent e);
		boolean onMultiTouchDrag(MotionEvent e);
		boolean onMultiTouchUp(MotionEvent e);
		boolean onGenericMotion(View view, MotionEvent event);
	}

	private static final int LONG_PRESS = 1;
	private static final int TAP = 2;

	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	private static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

	private OnEvGestureListener mListener;

	private int mTouchSlopSquare;
	private int mDoubleTapSlopSquare;
	private int mMinimumFlingVelocity;
	private int mMaximumFlingVelocity;

	private boolean mIsLongpressEnabled = true;

	private MotionEvent mCurrentDownEvent = null;
	private MotionEvent mPreviousUpEvent = null;
	private VelocityTracker mVelocityTracker = null;

	private float mLastX, mLastY;
	private boolean mDragging = false;			// moved past the touch slop
	private boolean mMultiTouch = false;		// a second finger touched during this gesture
	private boolean mLongPressed = false;
	private boolean mDoubleTapping = false;		// this is the second tap of a double tap
	private boolean mTapPending = false;		// a tap waits for its confirmation

	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (mListener == null || mCurrentDownEvent == null)
				return;

			switch (msg.what)
			{
				case LONG_PRESS:
					mLongPressed = true;
					mTapPending = false;
					mListener.onLongPress(mCurrentDownEvent);
					break;

				case TAP:
					// No second tap came in time: the first one was a single tap.
					mTapPending = false;
					mListener.onSingleTapConfirmed(mCurrentDownEvent);
					break;
			}
		}
	};

	public EvAdvanceGestureDetector(Activity activity, View view, OnEvGestureListener listener)
	{
		mListener = listener;

		ViewConfiguration configuration = ViewConfiguration.get(activity);
		int touchSlop = configuration.getScaledTouchSlop();
		int doubleTapSlop = configuration.getScaledDoubleTapSlop();
		mTouchSlopSquare = touchSlop * touchSlop;
		mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
		mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setIsLongpressEnabled(boolean isLongpressEnabled)
	{
		mIsLongpressEnabled = isLongpressEnabled;
	}

	/** Drops the gesture in progress: no pending tap or long press fires. */
	public void cancel()
	{
		mHandler.removeMessages(LONG_PRESS);
		mHandler.removeMessages(TAP);
		if (mVelocityTracker != null)
		{
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		mDragging = false;
		mMultiTouch = false;
		mLongPressed = false;
		mDoubleTapping = false;
		mTapPending = false;
	}

	public void AdvanceGesturefinalize()
	{
		cancel();
		if (mCurrentDownEvent != null)
		{
			mCurrentDownEvent.recycle();
			mCurrentDownEvent = null;
		}
		if (mPreviousUpEvent != null)
		{
			mPreviousUpEvent.recycle();
			mPreviousUpEvent = null;
		}
		mListener = null;
	}

	@Override
	public boolean onGenericMotion(View v, MotionEvent event)
	{
		return mListener != null && mListener.onGenericMotion(v, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev)
	{
		if (mListener == null)
			return false;

		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);

		switch (ev.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				onDown(ev);
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger turns the gesture into a pinch: no tap, long press or fling.
				mHandler.removeMessages(LONG_PRESS);
				mHandler.removeMessages(TAP);
				mTapPending = false;
				mMultiTouch = true;
				mDragging = true;
				if (ev.getPointerCount() == 2)
					mListener.onMultiTouchDown(ev);
				break;

			case MotionEvent.ACTION_MOVE:
				onMove(ev);
				break;

			case MotionEvent.ACTION_POINTER_UP:
				if (ev.getPointerCount() == 2)
				{
					mListener.onMultiTouchUp(ev);
					// The finger left on the screen drags on from where it is.
					int remaining = (ev.getActionIndex() == 0) ? 1 : 0;
					mLastX = ev.getX(remaining);
					mLastY = ev.getY(remaining);
				}
				break;

			case MotionEvent.ACTION_UP:
				onUp(ev);
				break;

			case MotionEvent.ACTION_CANCEL:
				cancel();
				break;
		}
		return true;
	}

	private void onDown(MotionEvent ev)
	{
		mHandler.removeMessages(LONG_PRESS);

		// A down soon after a tap and close to it is the second tap of a double tap.
		boolean hadTapPending = mTapPending;
		mHandler.removeMessages(TAP);
		mTapPending = false;
		mDoubleTapping = hadTapPending && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, ev);

		if (mCurrentDownEvent != null)
			mCurrentDownEvent.recycle();
		mCurrentDownEvent = MotionEvent.obtain(ev);
		mLastX = ev.getX();
		mLastY = ev.getY();
		mDragging = false;
		mMultiTouch = false;
		mLongPressed = false;

		if (mDoubleTapping)
			mListener.onDoubleTap(mCurrentDownEvent);
		else if (mIsLongpressEnabled)
			mHandler.sendEmptyMessageAtTime(LONG_PRESS, ev.getDownTime() + TAP_TIMEOUT + LONGPRESS_TIMEOUT);

		mListener.onSingleTouchDown(ev);
	}

	private void onMove(MotionEvent ev)
	{
		if (mMultiTouch)
		{
			if (ev.getPointerCount() >= 2)
				mListener.onMultiTouchDrag(ev);
			else
				dragTo(ev);
			return;
		}

		if (mLongPressed && !mDragging)
		{
			// After a long press the drag goes on to the proc (object move, selection).
			mDragging = true;
		}

		if (!mDragging)
		{
			float dx = ev.getX() - mCurrentDownEvent.getX();
			float dy = ev.getY() - mCurrentDownEvent.getY();
			if (dx * dx + dy * dy <= mTouchSlopSquare)
				return;

			mDragging = true;
			mHandler.removeMessages(LONG_PRESS);
		}
		dragTo(ev);
	}

	private void dragTo(MotionEvent ev)
	{
		float x = ev.getX();
		float y = ev.getY();
		float distanceX = mLastX - x;
		float distanceY = mLastY - y;
		if (distanceX == 0 && distanceY == 0)
			return;

		mListener.onSingleTouchDrag(mCurrentDownEvent, ev, distanceX, distanceY);
		mLastX = x;
		mLastY = y;
	}

	private void onUp(MotionEvent ev)
	{
		mHandler.removeMessages(LONG_PRESS);

		if (mMultiTouch || mLongPressed)
		{
			mDoubleTapping = false;
		}
		else if (mDoubleTapping)
		{
			mDoubleTapping = false;
			if (!mDragging)
				mListener.onDoubleTapConfirmed(ev);
		}
		else if (!mDragging)
		{
			// A tap: confirmed later unless a second tap comes first.
			mTapPending = true;
			mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
		}
		else
		{
			mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
			float velocityX = mVelocityTracker.getXVelocity();
			float velocityY = mVelocityTracker.getYVelocity();
			if (Math.abs(velocityX) > mMinimumFlingVelocity || Math.abs(velocityY) > mMinimumFlingVelocity)
				mListener.onFling(mCurrentDownEvent, ev, velocityX, velocityY);
		}

		// The fling comes before the release, so the proc's touch state ends reset.
		mListener.onSingleTouchUp(ev);

		if (mPreviousUpEvent != null)
			mPreviousUpEvent.recycle();
		mPreviousUpEvent = MotionEvent.obtain(ev);

		if (mVelocityTracker != null)
		{
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		mDragging = false;
		mMultiTouch = false;
	}

	private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown)
	{
		if (firstDown == null || firstUp == null)
			return false;
		if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT)
			return false;

		float dx = firstDown.getX() - secondDown.getX();
		float dy = firstDown.getY() - secondDown.getY();
		return dx * dx + dy * dy < mDoubleTapSlopSquare;
	}
}
