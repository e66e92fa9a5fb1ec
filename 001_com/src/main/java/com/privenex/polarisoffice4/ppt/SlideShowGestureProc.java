/*
 * Turns gestures reported by SlideShowGestureDetector, which the constructor installs as the slide
 * view's touch listener, into slide-show actions chosen by mSlideShowMode. Mode 2 sends touches to
 * the pointer view, mode 4 sends pen positions to the engine, mode 6 sends HID actions, and mode 1
 * handles hyperlink taps and horizontal flings. mGestureMode carries state between callbacks so
 * that up, move and tap-confirm events act only after the gesture they belong to. setSlideShowMode
 * should be set before touches arrive, and Gesturefinalize ends the object's use.
 */
package com.privenex.polarisoffice4.ppt;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class SlideShowGestureProc implements SlideShowGestureDetector.SlideShowGestureDetectorListener, E.EV_HID_ACTION, E.EV_SLIDESHOW_PLAY_TYPE {

	private final String LOG_CAT = "SlideShowGestureProc";
	
	/**
	 * Gesture states kept in mGestureMode between detector callbacks.
	 */
	public class GestureMode {
		public static final int GESTURE_NONE = 0x0000;
		public static final int GESTURE_SINGLE_TAP = 0x0001;
		public static final int GESTURE_FLING = 0x0002;
		public static final int GESTURE_DOUBLE_TAP = 0x0003;		
	};

	private SlideShowGestureDetector mGestureDetector = null;

	private SlideShowGestureProcListener mListener = null;
	private View mSlideImage = null;
	private SlidePointerDrawView mPointerDraw = null;
	private SlideShowPopupMenuWindow mPopup = null;
	/**
	 * The code acts only on values 1, 2, 4 and 6; any other value makes touch, move and up
	 * callbacks do nothing.
	 */
	private int mSlideShowMode = 0;
	/**
	 * A down moves NONE or FLING to SINGLE_TAP, an up returns to NONE unless the state is FLING, a
	 * fling sets FLING, and a double tap sets DOUBLE_TAP.
	 */
	private int mGestureMode = GestureMode.GESTURE_NONE;
	
	/**
	 * The buffers hold 256 points. onTouchMove copies at most 99 historical points and the current
	 * one into them.
	 */
	private int mPenDragX[] = new int[256];
	private int mPenDragY[] = new int[256];
	
	private EvInterface mEvInterface = EvInterface.getInterface();

	public interface SlideShowGestureProcListener {
		public abstract void onDoubleTapConfirmed();
	}

	/**
	 * The detector reports to this object, and the popup is anchored to the same slide view that
	 * receives the touches.
	 */
	public SlideShowGestureProc( Activity activity
						, SlideShowGestureProcListener listener
						, View slideImage
						, SlidePointerDrawView pointerDraw ) {
		
		mGestureDetector = new SlideShowGestureDetector( activity, this, false );		
		mListener = listener;
		mSlideImage = slideImage;
		mPointerDraw = pointerDraw;		
		
		mSlideImage.setOnTouchListener(mGestureDetector);
		
		mPopup = new SlideShowPopupMenuWindow( activity, slideImage );
	}

	/** In pointer mode every touch goes to the pointer view. */
	protected void onPointerTouch(MotionEvent e) {
		mPointerDraw.onTouch(e);
	}

	/**
	 * Releases the detector and popup and detaches the touch listener; the fields are cleared, so
	 * the object must not be used afterwards.
	 */
	public void Gesturefinalize() {
		if ( mGestureDetector != null ) {
			mGestureDetector.GestureDetectorFinalize();
		}
		
		if ( mPopup != null ) {
			mPopup.PopupMenuFinalize();
		}
		
		mEvInterface = null;
		mGestureDetector = null;
		mListener = null;
		mSlideImage.setOnTouchListener( null );
		mSlideImage = null;
		mPointerDraw = null;
	}
	
	public void cancelGesture() {
		if ( mGestureDetector != null ) {
			mGestureDetector.cancel();
		}		
	}
	
	public void setSlideShowMode(int slideShowMode) {
		mSlideShowMode = slideShowMode;
		
		// Only mode 4 asks the detector to treat every touch as inside the move region.
		if ( mSlideShowMode == 4 ) {
			mGestureDetector.SetAlwaysInMoveRegion( true );
		} else {
			mGestureDetector.SetAlwaysInMoveRegion( false );
		}
	}

	public boolean onTouchDown(MotionEvent e) {
		CMLog.d( LOG_CAT, "onTouchDown" );
		// While a single tap or double tap is in progress, a new down is ignored.
		if ( mGestureMode == GestureMode.GESTURE_NONE 
			|| mGestureMode == GestureMode.GESTURE_FLING ) {
			mGestureMode = GestureMode.GESTURE_SINGLE_TAP;

			if (mSlideShowMode == 2) {
				onPointerTouch(e);
			} else if (mSlideShowMode == 4 
				|| mSlideShowMode == 6 ) {
				// The engine receives action 0 on down, 1 on move and 2 on up, with coordinates
				// truncated to int.
				mEvInterface.IHIDAction( 0, (int)e.getX(), (int)e.getY(), 0 );
			}						
		}
		
		return true;
	}

	public boolean onTouchUp(MotionEvent e) {
		CMLog.d( LOG_CAT, "onTouchUp" );
		// An up is forwarded only when the gesture is still a single tap, so ups after double taps
		// or flings are not.
		if (mGestureMode == GestureMode.GESTURE_SINGLE_TAP) {
			if (mSlideShowMode == 2) {
				onPointerTouch(e);
			} else if (mSlideShowMode == 4
				|| mSlideShowMode == 6 ) {
				mEvInterface.IHIDAction( 2, (int)e.getX(), (int)e.getY(), 0 );
			}			
		}

		// FLING survives the up so that onSingleTapConfirmed can skip the tap; the next down
		// restarts at SINGLE_TAP.
		if (mGestureMode != GestureMode.GESTURE_FLING) {
			mGestureMode = GestureMode.GESTURE_NONE;
		}
		
		return true;
	}

	public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		CMLog.d( LOG_CAT, "onTouchMove" );
		// Moves are forwarded only while a single-tap gesture is active.
		if ( mGestureMode == GestureMode.GESTURE_SINGLE_TAP ) {
			if ( mSlideShowMode == 2 ) {
				onPointerTouch( e2 );
			} else if ( mSlideShowMode == 4 ) {
				// For example, with 3 historical samples, indices 0 to 2 take them, index 3 takes
				// the current point, and 4 points are sent.
				int N = e2.getHistorySize();
				
				// History sizes from 1 to 99 are sent whole, followed by the current point. Zero,
				// and 100 or more, send only the current point as a single entry.
				if (N > 0 && N < 100) {
					for (int i = 0; i < N; i++) {
						mPenDragX[i] = (int)e2.getHistoricalX(i);
						mPenDragY[i] = (int)e2.getHistoricalY(i);
					}
					mPenDragX[N] = (int)e2.getX();
					mPenDragY[N] = (int)e2.getY();

					mEvInterface.ISetPenPosition(mPenDragX, mPenDragY, N + 1);
				} else if (N == 0) {
					mPenDragX[0] = (int)e2.getX();
					mPenDragY[0] = (int)e2.getY();
					mEvInterface.ISetPenPosition(mPenDragX, mPenDragY, 1);
				} else {
					mPenDragX[0] = (int)e2.getX();
					mPenDragY[0] = (int)e2.getY();
					mEvInterface.ISetPenPosition(mPenDragX, mPenDragY, 1);
				}
			} else if ( mSlideShowMode == 6 ) {
				mEvInterface.IHIDAction( 1, (int)e2.getX(), (int)e2.getY(), 0 );
			}
		}
		
		return true;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		CMLog.d( LOG_CAT, "onSingleTapConfirmed" );
		// Acts only in mode 1 and not when the tap followed a fling.
		if ( mGestureMode != GestureMode.GESTURE_FLING
			&& mSlideShowMode == 1) {
			EV.HYPERLINK_INFO hyperlinkInfo = mEvInterface.IGetHyperLinkInfoEx( (int)e.getX(), (int)e.getY() );
			
			// A link counts only when the info exists, bUse equals 1 and the link text is
			// non-empty.
			if ( hyperlinkInfo != null 
				&& hyperlinkInfo.bUse == 1
				&& hyperlinkInfo.szHyperLink != null 
				&& hyperlinkInfo.szHyperLink.length() > 0 ) {
				mPopup.setPosition( (int)e.getX(), (int)e.getY() );
				mPopup.setHyperlink( hyperlinkInfo );
				mPopup.show();
				
				// This return skips the reset below, so the gesture state stays as it was while
				// the popup is shown.
				return false;
			} else {
				// A tap with no link passes 2 to the engine, the same value a leftward fling
				// passes.
				mEvInterface.ISlideShowPlay(2);
			}
		}
		
		mGestureMode = GestureMode.GESTURE_NONE;
		
		return false;
	}

	public boolean onDoubleTap(MotionEvent e) {
		CMLog.d( LOG_CAT, "onDoubleTap" );
		// Blocks onTouchDown until an up returns the state to NONE.
		mGestureMode = GestureMode.GESTURE_DOUBLE_TAP;
		
		return false;
	}

	public boolean onDoubleTapConfirmed(MotionEvent e) {
		CMLog.d( LOG_CAT, "onDoubleTapConfirmed" );
		mListener.onDoubleTapConfirmed();
		
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		CMLog.d( LOG_CAT, "onFling" );
		if ( mSlideShowMode == 1 ) {
			// Only a mainly horizontal fling counts; for example, velocityX 1200 and velocityY 300
			// passes 1, while a mainly vertical fling leaves the state unchanged.
			if (Math.abs( velocityX ) > Math.abs( velocityY )) {
				mGestureMode = GestureMode.GESTURE_FLING;

				if ( velocityX > 0 ) {
					mEvInterface.ISlideShowPlay(1);
				} else {
					mEvInterface.ISlideShowPlay(2);
				}
			}
		}

		return true;
	}
}
