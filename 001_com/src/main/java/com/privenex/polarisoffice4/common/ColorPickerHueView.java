/*
 * Draws the hue strip and turns touches on it into a hue for the colour picker. The activity
 * pushes a hue in through setHue, which only redraws and never calls back. A touch computes a new
 * hue from the position and reports it through onChangeH. onSizeChanged must run before anything
 * useful is drawn: it builds the strip rectangle, picks the orientation, loads the marker bitmaps
 * and sets the gradient shader. Until then mPoint is null, so onDraw skips the marker.
 */
package com.privenex.polarisoffice4.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.polarisviewer4.R;

/**
 * Hue strip of the colour picker. Hue runs 0 to 360 along the strip: top to bottom when it is
 * taller than wide, left to right otherwise (landscape, with the _land marker). Touch changes go to
 * the parent through onChangeH.
 */
public class ColorPickerHueView extends View
{
    /**
     * Inside the padding; drawing and touch math both use it, not the full view bounds.
     */
    private Rect                mHueRect = new Rect();                          // 색상 띠 사각형
    private Paint               mPaint = new Paint();
    private Bitmap              mPressPoint = null;                             // 눌렸을 때 위치 표시
    private Bitmap              mNormalPoint = null;                            // 보통일 때 위치 표시
    /**
     * The marker drawn now: the pressed bitmap while a finger is down, the normal one otherwise.
     */
    private Bitmap              mPoint = null;
    private boolean             mbVertical = true;

    private ColorPickerActivity mColorPicker = null;
    /**
     * Current hue in degrees. A touch at the far end gives 360, not 0.
     */
    private float               mH = 0;

    public ColorPickerHueView(Context context) {
        super(context);
    }

    public ColorPickerHueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerHueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParent( ColorPickerActivity colorPicker ) {
        mColorPicker = colorPicker;
    }

    /**
     * No call to onChangeH here, so a hue set by the activity doesn't loop back into it.
     */
    public void setHue(float h) {
        mH = h;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mHueRect.set(getPaddingLeft(), getPaddingTop(), w-getPaddingRight(), h-getPaddingBottom());
        // A square strip counts as vertical.
        mbVertical = mHueRect.height() >= mHueRect.width();

        if( mbVertical ) {
            mNormalPoint = BitmapFactory.decodeResource( getResources(), R.drawable.colorpicker_hue_point_normal );
            mPressPoint = BitmapFactory.decodeResource( getResources(), R.drawable.colorpicker_hue_point_pressed );
        } else {
            mNormalPoint = BitmapFactory.decodeResource( getResources(), R.drawable.colorpicker_hue_point_land_normal );
            mPressPoint = BitmapFactory.decodeResource( getResources(), R.drawable.colorpicker_hue_point_land_pressed );
        }
        // A resize while pressed shows the normal marker again.
        mPoint = mNormalPoint;

        // Seven stops: red, yellow, green, cyan, blue, magenta and red again, one per 60 degrees.
        int[] colors = new int[7];
        float[] hsv = { 0.0f, 1.0f, 1.0f };
        for( int i = 0; i < 7; ++i ) {
            hsv[0] = i * 60.0f;
            colors[i] = Color.HSVToColor(hsv);
        }

        // With null positions the seven colours are spread evenly along the strip. CLAMP repeats
        // the end colours beyond the rectangle.
        if( mbVertical )
            mPaint.setShader(new LinearGradient(0, mHueRect.top, 0, mHueRect.bottom, colors, null, Shader.TileMode.CLAMP));
        else
            mPaint.setShader(new LinearGradient(mHueRect.left, 0, mHueRect.right, 0, colors, null, Shader.TileMode.CLAMP));

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(mHueRect, mPaint);

        if( mPoint != null ) {
            if( mbVertical ) {
                // For example, top 10, height 300 and hue 120 give y = 10 + 300 * 120 / 360 = 110.
                // The marker is centred on that point.
                int y = (int)(mHueRect.top + mHueRect.height() * mH / 360.0f);
                canvas.drawBitmap(mPoint, mHueRect.centerX() - mPoint.getWidth()/2, y - mPoint.getHeight()/2, null);
            } else {
                int x = (int)(mHueRect.left + mHueRect.width() * mH / 360.0f);
                canvas.drawBitmap(mPoint, x - mPoint.getWidth()/2, mHueRect.centerY() - mPoint.getHeight()/2, null);
            }
        }
    }

    /**
     * The touch is clamped to the strip, so hue stays within 0..360.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pos;
        float length;

        if( mbVertical ) {
            pos = event.getY() - mHueRect.top;
            length = mHueRect.height();
        } else {
            pos = event.getX() - mHueRect.left;
            length = mHueRect.width();
        }

        // Without size, for instance before layout or when padding uses all the space, the
        // division below would give a NaN or infinite hue.
        if( length <= 0 )
            return true;

        if( pos < 0 ) pos = 0;
        // For example, top 10 and height 300 with a touch at y 500 give pos 300, so hue 360. The
        // activity takes the hue modulo 360, so that is red again.
        if( pos > length ) pos = length;

        // Other actions leave the marker as it was but still set the hue.
        switch( event.getAction() ) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            mPoint = mPressPoint;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mPoint = mNormalPoint;
            break;
        }

        float oldH = mH;
        // For example, a touch at y 160 with top 10 and height 300 gives pos 150, so hue 180.
        mH = 360.0f * pos / length;

        invalidate();

        // A change of 0.01 degrees or less, such as a MOVE at the same spot, is not reported. The
        // marker is still redrawn.
        if( Math.abs( oldH-mH ) > 0.01f && mColorPicker != null )
            mColorPicker.onChangeH( mH );

        return true;
    }
}
