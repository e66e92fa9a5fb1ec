/*
 * Draws a touch pointer over a slide. A tap shows a colored marker centered on the lift point, and
 * a drag draws a stroke with a marker following the finger; each disappears DELAY_TIME after the
 * finger lifts. Touches do not come through the view's own touch handling; the owner feeds them to
 * onTouch. All redraws and timed resets go through one Handler, and onTouch cancels pending resets
 * first so a new touch is not wiped by an old timer. setColor chooses the stroke color and which
 * of five marker bitmaps is drawn.
 */
package com.privenex.polarisoffice4.ppt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.privenex.polarisviewer4.R;

public class SlidePointerDrawView extends ImageView {

	/**
	 * NONE draws nothing, TAP draws the tap marker, and MOVE draws the path plus the drag marker.
	 */
	public class PointerStatus {
		public static final int POINTER_NONE = 0;
		public static final int POINTER_TAP = 1;
		public static final int POINTER_MOVE = 2;
	};

	/**
	 * Message codes handled by mHandler: redraw, hide the tap marker, and clear the path.
	 */
	public class EventType {
		public static final int UPDATE_EVENT = 1;
		public static final int HIDE_POINTER_EVENT = 2;
		public static final int DELETE_PATH_EVENT = 3;		
	};
	
	/**
	 * Milliseconds after lift before the marker is hidden or the stroke is cleared.
	 */
	private static final int DELAY_TIME = 1000;
	
	private Paint mPaint = null;
	private Path mPath = null;
	private Point mPointerPosition = null;
	/**
	 * Five bitmaps per state, indexed by mPointerIndex in the same order as the five slide-show
	 * colors tested in setColor.
	 */
	private Bitmap[] mPointerTap = new Bitmap[5];
	private Bitmap[] mPointerDrag = new Bitmap[5];
	private int mPointerStatus = PointerStatus.POINTER_NONE;
	/**
	 * Half sizes come from the first bitmap of each set and are used for all five, so the marker's
	 * top-left sits half a bitmap up and left of the touch point.
	 */
	private int mPointerTapHalfWidth = 0;
	private int mPointerTapHalfHeight = 0;
	private int mPointerDragHalfWidth = 0;
	private int mPointerDragHalfHeight = 0;
	/**
	 * Index 0 to 4 into both bitmap arrays; it keeps its last value when setColor gets an
	 * unmatched color.
	 */
	private int mPointerIndex = 0;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so the
	 * delayed messages run on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EventType.UPDATE_EVENT:
				invalidate();
				break;

			case EventType.HIDE_POINTER_EVENT:
				// Hiding clears only the status; the path is kept until the next down or a delete
				// event resets it.
				mPointerStatus = PointerStatus.POINTER_NONE;
				invalidate();
				break;

			case EventType.DELETE_PATH_EVENT:
				mPointerStatus = PointerStatus.POINTER_NONE;
				mPath.reset();
				invalidate();
				break;
			}
		}
	};

	public SlidePointerDrawView(Context context) {
		super(context);

		setInit();
	}

	public SlidePointerDrawView(Context context, AttributeSet attr) {
		super(context, attr);

		setInit();
	}

	public SlidePointerDrawView(Context context, AttributeSet attr, int style) {
		super(context, attr, style);

		setInit();
	}

	private void setInit() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(3.0f);

		mPath = new Path();
		
		mPointerPosition = new Point(0, 0);		
				
		mPointerTap[0] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_red_onetouch);
		mPointerTap[1] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_yellow_onetouch);				
		mPointerTap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_green_onetouch);
		mPointerTap[3] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_blue_onetouch);
		mPointerTap[4] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_purple_onetouch);

		// Integer division, so a 41-pixel-wide bitmap gives a half width of 20. A tap at x=100
		// then draws the marker from x=80.
		mPointerTapHalfWidth  = (int)( mPointerTap[0].getWidth() / 2 );		
		mPointerTapHalfHeight = (int)( mPointerTap[0].getHeight() / 2 );
		
		mPointerDrag[0] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_red_normal);
		mPointerDrag[1] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_yellow_normal);
		mPointerDrag[2] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_green_normal);
		mPointerDrag[3] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_blue_normal);
		mPointerDrag[4] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_purple_normal);		

		mPointerDragHalfWidth  = (int)( mPointerDrag[0].getWidth() / 2 );		
		mPointerDragHalfHeight = (int)( mPointerDrag[0].getHeight() / 2 );		
	}

	/**
	 * The stroke color is always applied, but the marker index changes only when the color equals
	 * one of the five resource colors.
	 */
	public void setColor(int color) {
		mPaint.setColor(color);
		
		if (color == getResources().getColor(R.color.slide_show_color01)) {
			mPointerIndex = 0;
		} else if (color == getResources().getColor(R.color.slide_show_color02)) {
			mPointerIndex = 1;
		} else if (color == getResources().getColor(R.color.slide_show_color03)) {
			mPointerIndex = 2;
		} else if (color == getResources().getColor(R.color.slide_show_color04)) {
			mPointerIndex = 3;
		} else if (color == getResources().getColor(R.color.slide_show_color05)) {
			mPointerIndex = 4;
		}
	}
	
	/**
	 * Posts the clear immediately, not after DELAY_TIME.
	 */
	public void onClear() {
		mHandler.sendEmptyMessage( EventType.DELETE_PATH_EVENT );
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void onTouch(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		// Cancels pending hide and clear so a timer from the previous gesture cannot erase the one
		// now starting.
		mHandler.removeMessages(EventType.HIDE_POINTER_EVENT);
		mHandler.removeMessages(EventType.DELETE_PATH_EVENT);
				
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down only restarts the path; nothing is drawn until a move or an up sets a visible
			// status.
			mPointerStatus = PointerStatus.POINTER_NONE;
			mPath.reset();
			mPath.moveTo(x, y);
			break;
			
		case MotionEvent.ACTION_UP:
			// An up with no move in between counts as a tap, and the marker hides after
			// DELAY_TIME.
			if (mPointerStatus == PointerStatus.POINTER_NONE) {
				mPointerStatus = PointerStatus.POINTER_TAP;
				
				mPointerPosition.set( (int)(x - mPointerTapHalfWidth),
									  (int)(y - mPointerTapHalfHeight) );
				
				mHandler.sendEmptyMessageDelayed(EventType.HIDE_POINTER_EVENT, DELAY_TIME);
			} else if (mPointerStatus == PointerStatus.POINTER_MOVE) {
				// After a drag, the final point closes the stroke and a delayed clear erases it.
				mPath.lineTo(x, y);
				
				mPointerPosition.set( (int)(x - mPointerDragHalfWidth),
									  (int)(y - mPointerDragHalfHeight) );
				
				mHandler.sendEmptyMessageDelayed(EventType.DELETE_PATH_EVENT, DELAY_TIME);

			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			mPointerStatus = PointerStatus.POINTER_MOVE;
			
			mPath.lineTo(x, y);
			
			mPointerPosition.set( (int)( x - mPointerDragHalfWidth ),
								  (int)( y - mPointerDragHalfHeight ) );
			break;

		case MotionEvent.ACTION_CANCEL:
			// A cancel adds no point but still schedules the stroke to be cleared.
			mHandler.sendEmptyMessageDelayed(EventType.DELETE_PATH_EVENT, DELAY_TIME);
			break;
		}

		// Every event ends by queueing a redraw through the handler, so the view redraws only
		// after the state above is updated.
		mHandler.sendEmptyMessage(EventType.UPDATE_EVENT);
	}

	@Override
	protected void onDraw(Canvas canvas) {		
		if ( mPointerTap != null && mPointerDrag != null ) {
			if (mPointerStatus == PointerStatus.POINTER_TAP) {
				canvas.drawBitmap(mPointerTap[mPointerIndex], mPointerPosition.x,
						mPointerPosition.y, null);
			} else if (mPointerStatus == PointerStatus.POINTER_MOVE) {
				canvas.drawPath(mPath, mPaint);				
				canvas.drawBitmap(mPointerDrag[mPointerIndex], mPointerPosition.x,
						mPointerPosition.y, null);
			}
		}
	}
}
