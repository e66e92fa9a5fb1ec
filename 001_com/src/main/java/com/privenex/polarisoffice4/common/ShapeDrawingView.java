package com.privenex.polarisoffice4.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Editor only: the layer laid over the document while a shape is drawn with a finger. A drag
 * outlines the shape; from its first touch until resetInsertShapeState a shape insertion is in
 * progress (Back cancels that first).
 */
public class ShapeDrawingView extends View
{
	private boolean mInsertShape = false;
	private final RectF mShapeRect = new RectF();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ShapeDrawingView(Context context)
	{
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.BLUE);
		mPaint.setStrokeWidth(2f);
	}

	/** Starts over; the outline is the same whatever style (nStyleNum) the shape screen chose. */
	public void initShapeDrawing(int nStyleNum)
	{
		resetInsertShapeState();
	}

	public boolean isInsertShape()
	{
		return mInsertShape;
	}

	public void resetInsertShapeState()
	{
		mInsertShape = false;
		mShapeRect.setEmpty();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				mInsertShape = true;
				mShapeRect.set(event.getX(), event.getY(), event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				mShapeRect.right = event.getX();
				mShapeRect.bottom = event.getY();
				break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (mInsertShape)
		{
			RectF r = new RectF(mShapeRect);
			r.sort();
			canvas.drawRect(r, mPaint);
		}
	}
}
