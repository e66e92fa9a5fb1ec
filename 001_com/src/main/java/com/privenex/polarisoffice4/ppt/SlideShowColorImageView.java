/*
 * Shows one selectable color swatch: a filled rectangle in the swatch color, centered at the
 * icon's size, with a bitmap drawn over it for the normal, pressed or selected look. initResource
 * must run before anything is drawn, because onDraw checks that all three bitmaps exist.
 * onSizeChanged keeps the full-view rectangle current, and touches set a pressed flag that changes
 * which overlay is drawn.
 */
package com.privenex.polarisoffice4.ppt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.privenex.polarisviewer4.R;

public class SlideShowColorImageView extends ImageView {

	/**
	 * Message code that makes mHandler redraw the view.
	 */
	public static final int UPDATE_STATE = 1;

	private Paint mPaint = null;
	private Bitmap mIcon = null;
	private Bitmap mBgSelect = null;
	private Bitmap mBgPress = null;
	/**
	 * Icon-sized area centered in the view; it is first built in onDraw once mBgImageRect exists
	 * and is recentered on later size changes.
	 */
	private Rect mIconImageRect = null;
	private Rect mBgImageRect = null;

	private int mColor = 0;
	/**
	 * True from a down until an up, a cancel or a move outside the view; moving back inside does
	 * not set it again.
	 */
	private boolean mbPress = false;

	public SlideShowColorImageView(Context context) {
		super(context);
	}

	public SlideShowColorImageView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public SlideShowColorImageView(Context context, AttributeSet attr, int style) {
		super(context, attr, style);
	}

	/**
	 * Besides decoding the bitmaps, this fixes the fill color that getColor reports later.
	 */
	public void initResource(int color) {
		mIcon = BitmapFactory.decodeResource(getResources(), R.drawable.slide_color_veiw);
		mBgSelect = BitmapFactory.decodeResource(getResources(), R.drawable.slide_color_veiw_selected);
		mBgPress = BitmapFactory.decodeResource(getResources(), R.drawable.slide_color_veiw_pressed);
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(color);
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);

		// Redraw is queued through the handler after the base class records the selected state.
		mHandler.sendEmptyMessage(UPDATE_STATE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (mBgImageRect == null) {
			mBgImageRect = new Rect();
		}

		// Background rectangle spans the whole view and serves as both the source and destination
		// area for the overlay bitmaps.
		mBgImageRect.set(0, 0, w, h);

		if (mIconImageRect != null) {
			// Centers the icon area. For example, a 100x80 view with a 40x30 icon gives left 30,
			// top 25, right 70, bottom 55.
			mIconImageRect.set((w - mIcon.getWidth()) / 2, (h - mIcon.getHeight()) / 2, (w + mIcon.getWidth()) / 2, (h + mIcon.getHeight()) / 2);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_STATE) {
				invalidate();
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mbPress = true;
			invalidate();
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mbPress = false;
			invalidate();			
			break;
			
		case MotionEvent.ACTION_MOVE:
			// Only leaving the view's bounds releases the press; small moves inside keep it.
			if (!mBgImageRect.contains( (int)event.getX(), (int)event.getY())) {
				mbPress = false;
				invalidate();
			}
			break;
		}
		
		// The base class still handles the event, so click handling and the pressed state work as
		// for any view.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (mIcon != null && mBgSelect != null && mBgPress != null) {
			if (mIconImageRect == null) {
				if (mBgImageRect != null) {
					mIconImageRect = new Rect();
					mIconImageRect.set((mBgImageRect.width() - mIcon.getWidth()) / 2,
							(mBgImageRect.height() - mIcon.getHeight()) / 2,
							(mBgImageRect.width() + mIcon.getWidth()) / 2,
							(mBgImageRect.height() + mIcon.getHeight()) / 2);
				}
			}

			// The color fill is drawn first so the overlay bitmap sits on top of it; selected
			// takes precedence over pressed.
			canvas.drawRect(mIconImageRect, mPaint);

			if (isSelected()) {
				// Source and destination are the same rectangle, so the bitmap is drawn unscaled
				// from its top-left corner and cut to the view size.
				canvas.drawBitmap(mBgSelect, mBgImageRect, mBgImageRect, null);
			} else if (mbPress) {
				canvas.drawBitmap(mBgPress, mBgImageRect, mBgImageRect, null);
			} else {
				canvas.drawBitmap(mIcon, mIconImageRect.left, mIconImageRect.top, null);
			}
		}
	}

}
