package com.privenex.polarisoffice4.ppt.dualview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.polarisoffice4.ppt.SlidePointerDrawView;
import com.privenex.polarisoffice4.ppt.SlideShowGestureProc;

/**
 * SlideShowGestureProc for the controller view of the external display: the same slide-show
 * actions, and in pointer mode every touch also goes to the TV surface, which draws the pointer
 * there.
 */
public class SlideShowExternalDisplayGestureProc extends SlideShowGestureProc {

	private SlideShowExternalSurfaceView mExternalImage = null;

	public SlideShowExternalDisplayGestureProc( Activity activity
						, SlideShowGestureProcListener listener
						, View slideImage
						, SlidePointerDrawView pointerDraw
						, SlideShowExternalSurfaceView externalImage ) {
		super( activity, listener, slideImage, pointerDraw );
		mExternalImage = externalImage;
	}

	@Override
	protected void onPointerTouch(MotionEvent e) {
		super.onPointerTouch(e);
		mExternalImage.onTouch(e);
	}

	@Override
	public void Gesturefinalize() {
		super.Gesturefinalize();
		mExternalImage = null;
	}
}
