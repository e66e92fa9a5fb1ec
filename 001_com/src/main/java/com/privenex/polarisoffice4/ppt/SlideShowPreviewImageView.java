package com.privenex.polarisoffice4.ppt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Sample stroke of the marker over the view's background, drawn with the chosen thickness, colour
 * and transparency (255 pen, 40 highlighter).
 */
public class SlideShowPreviewImageView extends ImageView {

	private Paint mPaint = null;
	private Path mPath = null;
	private int mThickness = 10;
	private int mColor = 0xFF000000;
	private int mTransparency = 255;

	public SlideShowPreviewImageView(Context context) {
		super(context);

		setInit();
	}

	public SlideShowPreviewImageView(Context context, AttributeSet attr) {
		super(context, attr);

		setInit();
	}

	public SlideShowPreviewImageView(Context context, AttributeSet attr, int style) {
		super(context, attr, style);

		setInit();
	}

	private void setInit() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);

		mPath = new Path();
	}

	public void setThickness(int thickness) {
		mThickness = thickness;
		invalidate();
	}

	public void setColor(int color) {
		mColor = color;
		invalidate();
	}

	public void setTransparency(int transparency) {
		mTransparency = transparency;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int w = getWidth();
		int h = getHeight();

		// The stroke follows the engine pen size (thickness * 72 / 10): a tenth of it, in dp.
		float density = getResources().getDisplayMetrics().density;
		mPaint.setStrokeWidth(Math.max(1.0f, mThickness * 72 / 10 / 10.0f * density));
		mPaint.setColor(mColor);
		mPaint.setAlpha(mTransparency);

		// One wave from a sixth to five sixths of the width, through the middle.
		mPath.reset();
		mPath.moveTo(w / 6, h / 2);
		mPath.cubicTo(w / 3, h / 6, w * 2 / 3, h * 5 / 6, w * 5 / 6, h / 2);
		canvas.drawPath(mPath, mPaint);
	}
}
