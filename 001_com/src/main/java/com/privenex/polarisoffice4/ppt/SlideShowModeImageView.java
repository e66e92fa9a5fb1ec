package com.privenex.polarisoffice4.ppt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The current-mode icon. In the marker modes the pen or highlighter icon comes from the background
 * and a bar in the marker colour is painted along its bottom edge.
 */
public class SlideShowModeImageView extends ImageView {

	private Paint mPaint = null;
	private boolean mbMarker = false;

	public SlideShowModeImageView(Context context) {
		super(context);

		setInit();
	}

	public SlideShowModeImageView(Context context, AttributeSet attr) {
		super(context, attr);

		setInit();
	}

	public SlideShowModeImageView(Context context, AttributeSet attr, int style) {
		super(context, attr, style);

		setInit();
	}

	private void setInit() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void setMarker(boolean bMarker) {
		mbMarker = bMarker;
		invalidate();
	}

	public void setColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mbMarker) {
			// The bar spans the middle half of the width, from a sixth to a twelfth of the height
			// above the bottom edge.
			int w = getWidth();
			int h = getHeight();
			canvas.drawRect(w / 4, h - h / 6, w - w / 4, h - h / 12, mPaint);
		}
	}
}
