/*
 * Draws the saturation/value square of an HSV color picker and turns touches on it into saturation
 * and value. setHSV rebuilds mMainColors, 256 full-brightness colors for the hue, only when the
 * hue changes. DrawMainView paints those colors as vertical lines fading to black into an
 * offscreen bitmap that onSizeChanged sizes to the padded area, and onDraw copies that bitmap and
 * centers a marker on mTouchPoint. dispatchTouchEvent maps each touch to S along x and V along y,
 * swaps the marker image and reports changes through onChangeSV. Init must run before the first
 * touch event.
 */
package com.privenex.polarisoffice4.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.polarisviewer4.R;

public class ColorPickerMainView extends View implements GestureDetector.OnGestureListener
{
    /**
     * One color per saturation step for the current hue at full value; index i holds saturation
     * i/255.
     */
    private int[]                 mMainColors = new int[256];                     // 메인 뷰 색상

    private Rect                mMainViewBgRect = new Rect();                        // 메인 뷰 배경 사각형
    private Rect                mMainViewRect = new Rect();                          // 메인 뷰 사각형

    private Canvas              mMainViewCanvas = null;                         // 메인 뷰 캔버스
    private Bitmap              mMainViewBitmap = null;                         // 메인 뷰 비트맵

    private Paint               mPaint;
    private Bitmap              mPressPoint = null;                             // 눌렸을 때 선택 위치 표시 비트맵
    private Bitmap              mNormalPoint = null;                            // 보통일 때 위치 표시 비트맵
    private Bitmap              mPoint = null;                                  // 색 선택 위치 표시 비트맵

    private ColorPickerActivity    mColorPicker = null;                            // 색 선택기
    private GestureDetector     mGestureDetector = null;                           // 제스처 디텍터

    /**
     * mH stays -1 until setHSV supplies a hue; DrawMainView and onSizeChanged treat -1 as nothing
     * to draw yet.
     */
    private float               mH;                                            // 현재 H
    private float               mS;                                            // 현재 S
    private float               mV;                                            // 현재 V

    /**
     * Marker position in view coordinates, clamped by dispatchTouchEvent and recomputed from S and
     * V by setHSV.
     */
    private Point               mTouchPoint = new Point();                           // 터치한 위치

    public ColorPickerMainView(Context context) {
        super(context);
    }

    public ColorPickerMainView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ColorPickerMainView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public void setHSV(float h, float s, float v) { // H, S, V 설정

        // mH is assigned before UpdateMainColors because DrawMainView skips drawing while mH is
        // still -1.
        if( h != mH ) { // H가 다를 시
            mH = h;
            UpdateMainColors(h); // 색 업데이트
        }

        mH = h; mS = s; mV = v;

        // Saturation runs left to right and value bottom to top, e.g. a 200x200 rect at left 10,
        // top 10 with s 0.5 and v 0.25 gives x 110 and y 10+200-50 = 160.
        mTouchPoint.x = (int)(mMainViewRect.left+mMainViewRect.width()*s); // 터치한 X지점 설정
        mTouchPoint.y = (int)(mMainViewRect.top+mMainViewRect.height() - mMainViewRect.height()*v);// 터치한 Y지점 설정

        invalidate(); // 다시 그리기
    }

    public void setParent( ColorPickerActivity colorPicker ) {
        mColorPicker = colorPicker;
    }

    public float getS() {
        return mS;
    }

    public float getV() {
        return mV;
    }

    public void Init() {

        // dispatchTouchEvent calls this detector without a null check, so it must exist before
        // touches arrive.
        mGestureDetector = new GestureDetector(this); // 제스처 디텍터 생성

        mPaint = new Paint(); // 페인트 생성

        mPressPoint = BitmapFactory.decodeResource( getResources(), R.drawable.colorpicker_point_pressed ); // 누른 상태의 이미지
        mNormalPoint = BitmapFactory.decodeResource( getResources(), R.drawable.colorpicker_point_normal ); // 일반 상태의 이미지

        mPoint = mNormalPoint; // 시점에선 일반 상태를 사용

        // -1 marks that no hue is set, so the first setHSV with a real hue rebuilds the colors.
        mH = -1; // H 초기화
    }

    public void UpdateMainColors(float h) { // 메인 배경색 업데이트
        
        float[] hsv = new float[3]; // hsv 생성

        // Value stays 1 and only saturation varies, so index 0 is white and index 255 the pure
        // hue; the fade to black comes from DrawMainView's gradient.
        hsv[0] = h; hsv[2] = 1.0f; // h 설정 및 v 설정

        for( int i = 0; i < 256; ++i ) { // 루프를 돈다
            hsv[1] = i / 255.0f;
            mMainColors[i] = Color.HSVToColor(hsv);
        }

        DrawMainView(); // 메인 뷰 다시 그리기
    }

    private void DrawMainView() {

        // Does nothing until a hue is set, Init has made the paint and onSizeChanged has made the
        // canvas; onSizeChanged calls it again once the canvas exists.
        if( mH != -1 && mMainViewCanvas != null && mPaint != null )
        {
            // Splits the width into 256 columns with a matching stroke so lines leave no gaps,
            // e.g. a 255-pixel rect gives 1.0 per column.
            float width = ((float)(mMainViewRect.width()+1))/256.0f;
            mPaint.setStrokeWidth(width);

            int[] colors = new int[2];

            for( int i = 0; i < 256; ++i )
            {
                colors[0] = mMainColors[i];
                colors[1] = 0xFF000000;

                // The gradient runs in bitmap coordinates from the column's color at y 0 to opaque
                // black at the bottom, so value falls downward.
                Shader s = new LinearGradient(0, 0, 0, mMainViewRect.height(), colors, null, Shader.TileMode.REPEAT);
                mPaint.setShader(s);

                mMainViewCanvas.drawLine(i*width, 0, i*width, mMainViewRect.height(), mPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // The drawing area is the view minus its padding; the bitmap matches that size and onDraw
        // places it at the area's top-left corner.
        mMainViewBgRect.set(getPaddingLeft(), getPaddingTop(), w-getPaddingRight(), h-getPaddingBottom()); // 사각형 크기 조절
        mMainViewRect.set(mMainViewBgRect);                                                                // 사각형 크기 조절
        
        mMainViewBitmap = Bitmap.createBitmap(mMainViewRect.width(), mMainViewRect.height(), Bitmap.Config.ARGB_8888); // 비트맵 생성
        mMainViewCanvas = new Canvas(mMainViewBitmap); // 캔버스 생성

        DrawMainView();

        // Recomputes the marker position for the new rect size from the stored S and V.
        if( mH != -1 ) setHSV( mH, mS, mV );

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if( mMainViewBitmap != null ){

            canvas.drawBitmap(mMainViewBitmap, mMainViewRect.left, mMainViewRect.top, null); // 캔버스에 비트맵 그리기

            if( mPoint != null ) {
                
                // The marker still shows up to 2 pixels outside the rect; an x on or past the
                // right edge is pulled back to right-1 first.
                Rect temp = new Rect( mMainViewRect.left-2, mMainViewRect.top-2, mMainViewRect.right+2, mMainViewRect.bottom+2 );

                if( temp.contains( mTouchPoint.x, mTouchPoint.y ) ) {
                                        
                    if( mTouchPoint.x >= mMainViewRect.right ) mTouchPoint.x = mMainViewRect.right-1;

                    // Subtracting half the image size centers the marker on the point.
                    canvas.drawBitmap(mPoint, mTouchPoint.x-mPoint.getWidth()/2, mTouchPoint.y-mPoint.getHeight()/2, null);
                }
            }
        }
    }
    
    /**
     * Returning true here makes this view handle every touch event itself, including moves that
     * leave the rect.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float oldS = mS;
        float oldV = mV;
        
        float x = event.getX();
        float y = event.getY();

        mTouchPoint.set((int)x, (int)y);

        // Clamps to [left, right-1] and [top, bottom-1], so S spans 0 to (width-1)/width and V
        // spans 1 down to 1/height; e.g. a 200-wide rect touched past its right edge gives S
        // 199/200 = 0.995.
        if( x < mMainViewRect.left ) mTouchPoint.x = mMainViewRect.left;
        if( x >= mMainViewRect.right ) mTouchPoint.x = mMainViewRect.right-1;
        if( y < mMainViewRect.top ) mTouchPoint.y = mMainViewRect.top;
        if( y >= mMainViewRect.bottom ) mTouchPoint.y = mMainViewRect.bottom-1;

        mS = (float)(mTouchPoint.x-mMainViewRect.left) / (float)mMainViewRect.width();
        mV = 1.0f - (float)(mTouchPoint.y-mMainViewRect.top) / (float)mMainViewRect.height();
        
        switch(event.getAction()){
        
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            mPoint = mPressPoint;
            break;
        // ACTION_UP has no break and falls through to restore the normal marker, as cancel and
        // outside do.
        case MotionEvent.ACTION_UP:

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
            mPoint = mNormalPoint;
            break;
        }
        
        invalidate();
        
        mGestureDetector.onTouchEvent(event);
        
        // Changes of 0.001 or less in both S and V are not reported, so repeated moves on one spot
        // do not call the activity again.
        if( Math.abs( oldS-mS ) > 0.001f || Math.abs( oldV-mV ) > 0.001f ) {
            if(mColorPicker != null)
                mColorPicker.onChangeSV( mS, mV );
        }
        return true;
    }

    /**
     * These gesture callbacks do no work and report nothing handled; dispatchTouchEvent ignores
     * the detector's result.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
 
}
