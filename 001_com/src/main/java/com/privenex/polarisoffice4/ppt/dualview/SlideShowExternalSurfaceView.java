/*
 * Shows a slide show on an external surface: the bitmap handed out by getBitmap is copied to the
 * screen, with a coloured pointer marker or a drawn stroke over it. Touches from the controlling
 * screen go to onTouch, which maps them to slide coordinates through mEvInterface, updates mPath,
 * mPointerPosition and mPointerStatus, then posts UPDATE_EVENT to mHandler. The handler redraws
 * through drawAllContents, which locks the canvas and calls onDraw. Delayed handler messages later
 * clear that same state. setEvInterface must be called before onTouch, and onDraw shows the slide
 * only after setConnected(true) and a successful getBitmap.
 */
package com.privenex.polarisoffice4.ppt.dualview;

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
import android.view.ExternalSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisviewer4.R;

public class SlideShowExternalSurfaceView extends ExternalSurfaceView implements SurfaceHolder.Callback
{	
	/**
	 * Milliseconds after ACTION_UP before a tap marker is hidden or a finished stroke is erased.
	 */
	private final static int DELAY_TIME = 1000;
	
	/**
	 * Message codes for mHandler: UPDATE only redraws, HIDE_POINTER also clears the pointer
	 * status, and DELETE_PATH also empties the stroke.
	 */
	public class EventType {
		public static final int UPDATE_EVENT = 1;
		public static final int HIDE_POINTER_EVENT = 2;
		public static final int DELETE_PATH_EVENT = 3;
	}
	
	/**
	 * Values for mPointerStatus. ACTION_DOWN and both delayed events set NONE, ACTION_MOVE sets
	 * MOVE, and ACTION_UP sets TAP only when no MOVE came after the DOWN.
	 */
	public class PointerStatus {
		public static final int POINTER_NONE = 0;
		public static final int POINTER_TAP = 1;
		public static final int POINTER_MOVE = 2;
	}
	
	private EvInterface mEvInterface = null;
	private SurfaceHolder mSurfaceHolder;
	private Bitmap mBitmap = null;
	private boolean mConnected = false;
	
	/**
	 * When false, onDraw shows only the slide bitmap and ignores all pointer state.
	 */
	private boolean mPointerMode = false;
	private Paint mPaint = null;
	private Path mPath = null;
	private Point mPointerPosition = null;
	/**
	 * Five images of each kind, indexed by mPointerIndex; their order must match setColor's
	 * mapping of slide_show_color01 through color05 to indexes 0 to 4.
	 */
	private Bitmap[] mPointerTap = new Bitmap[5]; 
	private Bitmap[] mPointerDrag = new Bitmap[5]; 
	private int mPointerStatus = 0;
	/**
	 * Half sizes shift the draw origin so the image is centred on the touch point; they are
	 * measured from image 0 only and used for every colour.
	 */
	private int mPointerTapHalfWidth = 0;
	private int mPointerTapHalfHeight = 0;
	private int mPointerDragHalfWidth = 0;
	private int mPointerDragHalfHeight = 0;
	private int mPointerIndex = 0;
	
	public SlideShowExternalSurfaceView(Context context) {
		this(context,null);
		
		setInit();
	}
	
	public SlideShowExternalSurfaceView(Context context, AttributeSet attrs) {		
		this(context,attrs,0);
	}
	
	public SlideShowExternalSurfaceView(Context context, AttributeSet attrs, int defStyle) {	
		super(context, attrs, defStyle);		
		
		setInit();
	}
	
	/**
	 * Registering the callback makes surfaceChanged trigger the first draw; the paint draws
	 * strokes 3 pixels wide with round caps.
	 */
	private void setInit() {
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(3);

		mPath = new Path();
		mPointerPosition = new Point(0,0);
		
		mPointerTap[0] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_red_onetouch);
		mPointerTap[1] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_yellow_onetouch);
		mPointerTap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_green_onetouch);
		mPointerTap[3] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_blue_onetouch);
		mPointerTap[4] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_purple_onetouch);
		mPointerTapHalfWidth = mPointerTap[0].getWidth()/2;
		mPointerTapHalfHeight = mPointerTap[0].getHeight()/2;
		
		mPointerDrag[0] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_red_normal);
		mPointerDrag[1] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_yellow_normal);
		mPointerDrag[2] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_green_normal);
		mPointerDrag[3] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_blue_normal);
		mPointerDrag[4] = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_purple_normal);
		mPointerDragHalfWidth = mPointerDrag[0].getWidth()/2;
		mPointerDragHalfHeight = mPointerDrag[0].getHeight()/2;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {		
		drawAllContents();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {		
	}

	public void setEvInterface(EvInterface aInterface) {
		mEvInterface = aInterface;
	}
	
	public void setConnected(boolean connected)
    {
		mConnected = connected;
    }
	
	public void setPointerMode(boolean bMode)
	{
		mPointerMode = bMode;
	}
	
	/**
	 * The stroke colour always changes, but mPointerIndex changes only when the colour equals one
	 * of the five palette resources. An unlisted colour therefore draws the stroke in the new
	 * colour while keeping the previous marker image.
	 */
	public void setColor(int color) 
	{
		mPaint.setColor(color);
		
		if(color == getResources().getColor(R.color.slide_show_color01))
			mPointerIndex = 0;
		else if(color == getResources().getColor(R.color.slide_show_color02))
			mPointerIndex = 1;
		else if(color == getResources().getColor(R.color.slide_show_color03))
			mPointerIndex = 2;
		else if(color == getResources().getColor(R.color.slide_show_color04))
			mPointerIndex = 3;
		else if(color == getResources().getColor(R.color.slide_show_color05))
			mPointerIndex = 4;
	}
	
	/**
	 * Posted rather than run directly, so erasing happens on the handler's thread like every other
	 * redraw.
	 */
	public void onClear()
	{
		mHandler.sendEmptyMessage(EventType.DELETE_PATH_EVENT);
	}
	
	public void onTouch(MotionEvent  event)
	{
		// Raw view coordinates are converted by the engine into positions on the external slide.
		EV.DUALVIEW_POS fullPos = mEvInterface.IGetDualViewPosForSlideShow((int)event.getX(), (int)event.getY());
		int x = fullPos.nPosX;
		int y = fullPos.nPosY;
		
		// Cancels pending hide and erase events so that a touch within DELAY_TIME keeps the
		// current marker or stroke instead of losing it partway through.
		mHandler.removeMessages(EventType.HIDE_POINTER_EVENT);
		mHandler.removeMessages(EventType.DELETE_PATH_EVENT);
		
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				// DOWN shows nothing yet; the status stays NONE until a MOVE arrives, so ACTION_UP
				// can tell a tap from a drag.
				mPointerStatus = PointerStatus.POINTER_NONE;
				
				mPath.reset();
				mPath.moveTo(x, y);
			}
			break;
			
			case MotionEvent.ACTION_MOVE:
			{
				mPointerStatus = PointerStatus.POINTER_MOVE;
				
				mPath.lineTo(x, y);
				// Example: with a drag image 40 by 40, a touch at (100,200) draws the image from
				// (80,180).
				mPointerPosition.set(x - mPointerDragHalfWidth, y - mPointerDragHalfHeight);
			}
			break;
			
			case MotionEvent.ACTION_UP:
			{
				// For a tap the marker is centred and hidden after DELAY_TIME. After a drag the
				// last segment is added, and the whole stroke is erased after DELAY_TIME.
				if(mPointerStatus == PointerStatus.POINTER_NONE)
				{					
					mPointerStatus = PointerStatus.POINTER_TAP;
					mPointerPosition.set(x - mPointerTapHalfWidth, y - mPointerTapHalfHeight);
					
					mHandler.sendEmptyMessageDelayed(EventType.HIDE_POINTER_EVENT, DELAY_TIME);
				}
				else if(mPointerStatus == PointerStatus.POINTER_MOVE)
				{
					mPath.lineTo(x, y);
					mPointerPosition.set(x - mPointerDragHalfWidth, y - mPointerDragHalfHeight);
					
					mHandler.sendEmptyMessageDelayed(EventType.DELETE_PATH_EVENT, DELAY_TIME);
				}
			}
			break;
		}
		
		// Posted for every action, including ones the switch ignores, so the surface always
		// reflects the current state.
		mHandler.sendEmptyMessage(EventType.UPDATE_EVENT);
	}
	
	/**
	 * Frees the slide buffer; the next getBitmap call allocates a new one.
	 */
	public void destory()
	{
		if(mBitmap != null)
		{
			mBitmap.recycle();
			mBitmap = null;
		}
	}
	
	/**
	 * Creates an RGB_565 buffer on the first call and returns that same buffer on later calls,
	 * whatever sizes they pass. If allocation runs out of memory it shows a toast and returns
	 * null, and the next call tries again.
	 */
	public Bitmap getBitmap (int aScreenWidth, int aScreenHeight)
	{
		if(mBitmap == null)
		{
			try
            {
                mBitmap = Bitmap.createBitmap(aScreenWidth, aScreenHeight, Bitmap.Config.RGB_565);
            }
			catch (OutOfMemoryError e)
            {
        		mBitmap = null;
            }
            finally
            {
                // finally runs after both success and failure, so the toast appears only when no
                // buffer exists.
                if (mBitmap == null)
                {
                	Toast.makeText(getContext(), getResources().getText(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
                }
            }
		}
		
		return mBitmap;
	}
	
    /**
     * lockCanvas returns null while the surface is not ready, so nothing is drawn then. The canvas
     * is posted only if it was locked, and synchronizing on the holder keeps two draws from
     * interleaving.
     */
    public void drawAllContents()
    {
        Canvas canvas = null;

        try
        {
            synchronized (mSurfaceHolder)
            {
                canvas = mSurfaceHolder.lockCanvas();

                if (canvas != null)
                    onDraw(canvas);
            }
        }
        catch (NullPointerException e)
        {
        }
        finally
        {
            if (canvas != null)
                mSurfaceHolder.unlockCanvasAndPost(canvas);
        }
    }
    
	/**
	 * Nothing is drawn while disconnected, and the surface is filled opaque black while no bitmap
	 * exists. A tap draws only the marker; a drag draws the stroke first so the drag image sits on
	 * top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if(mConnected) {
				if(mBitmap != null) {
					canvas.drawBitmap(mBitmap, 0, 0, null);
					
					if(mPointerMode && mPointerTap != null && mPointerDrag != null) {
						if(mPointerStatus == PointerStatus.POINTER_TAP) {
							canvas.drawBitmap(mPointerTap[mPointerIndex], mPointerPosition.x, mPointerPosition.y, null);
						}
						else if(mPointerStatus == PointerStatus.POINTER_MOVE) {
							canvas.drawPath(mPath, mPaint);
							canvas.drawBitmap(mPointerDrag[mPointerIndex], mPointerPosition.x, mPointerPosition.y, null);
						}
					}
				}
				else {
					canvas.drawARGB(0xFF, 0, 0, 0);
				}
			}
		}
		catch(NullPointerException npe) {}
	}
	
	/**
	 * Created without a Looper, so it runs on the thread that built the view, and every
	 * message-driven redraw and state reset happens there. Setting NONE makes onDraw drop the
	 * overlay; DELETE_PATH also resets the path so the next stroke starts empty.
	 */
	private Handler mHandler = new Handler() {
 		@Override
 		public void handleMessage(Message msg) {
 			switch (msg.what) {
 			case EventType.UPDATE_EVENT:
 				drawAllContents();
 				break;
 				
 			case EventType.HIDE_POINTER_EVENT:
 				mPointerStatus = PointerStatus.POINTER_NONE;
 				drawAllContents();
				break;
				
 			case EventType.DELETE_PATH_EVENT:
 				mPointerStatus = PointerStatus.POINTER_NONE;
 				mPath.reset();
 				drawAllContents();
 				break;
 			}
 		}
	};
	
}
