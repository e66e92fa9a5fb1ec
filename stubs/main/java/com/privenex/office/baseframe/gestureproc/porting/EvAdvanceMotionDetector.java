/*
 * Stand-in for the device maker's motion framework (tilt, gyroscope panning and two-finger
 * tapping read from the device's motion sensors), which is absent outside those devices. This
 * plain version registers nothing and never fires its listener.
 */
package com.privenex.office.baseframe.gestureproc.porting;

import android.app.Activity;

public class EvAdvanceMotionDetector
{
	/** Motion gestures: two-finger tapping, panning by the gyroscope, tilting. */
	public interface OnEvMotionListener
	{
		void onMotionTwoTapping();
		void onMotionPanningGyro(int x, int y);
		void onMotionTilt(int nValue);
	}

	private OnEvMotionListener mListener;

	public EvAdvanceMotionDetector(Activity activity, OnEvMotionListener listener)
	{
		mListener = listener;
	}

	public void Motionfinalize()
	{
		mListener = null;
	}
}
