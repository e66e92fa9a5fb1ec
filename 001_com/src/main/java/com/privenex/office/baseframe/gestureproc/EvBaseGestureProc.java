package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.util.CMLog;
import com.privenex.office.baseframe.gestureproc.porting.EvAdvanceMotionDetector;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.common.PopupMenuWindow;
import com.privenex.polarisviewer4.R;

import java.util.Timer;
import java.util.TimerTask;

public abstract class EvBaseGestureProc implements EvAdvanceGestureDetector.OnEvGestureListener, EvAdvanceMotionDetector.OnEvMotionListener, E, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_HID_ACTION, E.EV_CHAR_INPUT, E.EV_VKEYS, E.EDVA_PAGE_INFO_TYPE, E.EV_GUI_EVENT, EvGestureCallback.msg
{
	protected EvGestureCallback mCallbackListener = null;

	protected View							mView					= null;
	protected int							mPageInfoType			= 0;
	protected EvAdvanceGestureDetector		mAdvGestureDetector	= null;
	protected EvAdvanceMotionDetector		mAdvMotionDetector	= null;												//모션제스쳐를 사용하기 위한 변수
	protected Timer							mPageInfoTimer			= null;
	protected PageInfoTask					mPageInfoTask			= null;
	protected PageInfoLayout 				mPageInfo				= null;

	//--------------------------------------------------------------------
	// Scrollbar draw variables
	protected final int	mInitialScrollBarAlpha = 230;
	protected int	mScrollBarAlpha = mInitialScrollBarAlpha;
	protected boolean mbScrollbar = false;
	protected final float mScrollBarThickness = 10f; 
	protected final float mScrollBarMinSize = 30f;
	protected final float mScrollBarMargin = 4f;
	//--------------------------------------------------------------------
	
	//--------------------------------------------------------------------	
	//Editor Context Menu variables
	public PopupMenuWindow mPopupMenu = null;
	//--------------------------------------------------------------------		
	
	//--------------------------------------------------------------------	
	//Multi Touch 관련 변수
    protected PointF	mMultiTouchPreCenter		= new PointF(0, 0);
    protected float 	mMultiTouchPreSpace		= 1f;
    protected float 	mMultiTouchBeginSpace		= 1f;
    protected int   	mMultiTouchBeginScale		= 0;			// Multi touch가 시작될 때 zoom scale
	//--------------------------------------------------------------------	
    
	//--------------------------------------------------------------------	
	//Gyroscope 관련 변수
    protected int			mGyroTiltCurrentValue	= 0;
	protected final int		GYRO_TILT_THRESHOLD		= 5;
    protected long			mGyroPreviousTime		= 0L;	
	//--------------------------------------------------------------------		
	
	//--------------------------------------------------------------------
	//Touch States
	protected final int		GESTURE_NONE			= 0;
	protected final int		GESTURE_DOWN			= 1;
	protected final int		GESTURE_DRAG			= 2;
	protected final int		GESTURE_PINCH_ZOOM		= 3;
	protected final int		GESTURE_FLING			= 4;
	protected final int		GESTURE_LATE_DRAG		= 5;
	protected final int		GESTURE_DOUBLE_TAP		= 6;
	protected final int		GESTURE_LONG_PRESS		= 7;
	protected int			mTouchStatus			= GESTURE_NONE;
	//--------------------------------------------------------------------
	
	/**
	 * 문서의 진행상황 중에서 Document(View, ObjectEdit), Text Edit, Keypad(Cell, Object)에 따라서 
	 * Touch가 다르게 처리되기 때문에 그 분기처리를  위한 Base Mode Class<br/>
	 * (ex: Normal, FIND_MODE, WORD_MEMO_MODE, WORD_TTS_MODE, FREE_SHAPE_DRAWING_MODE)<br/> 
	 */
	public static final int NORMAL_MODE = 0;
	public static final int FIND_MODE = 1;
	public static final int WORD_MEMO_MODE = 2;
	public static final int WORD_TTS_MODE = 3;
	public static final int FREE_SHAPE_DRAWING_MODE = 4;
	protected int mActionMode = NORMAL_MODE;
	
	protected EvInterface	mEvInterface = EvInterface.getInterface();
	
	/**
	 * Registers the gesture detector as both the touch listener and the generic-motion listener of
	 * view.
	 */
	EvBaseGestureProc( Activity activity, View view, EvGestureCallback callbackListener)
	{
		mCallbackListener = callbackListener;
		mView = view;
		mPageInfo = new PageInfoLayout(activity);
		mAdvGestureDetector = new EvAdvanceGestureDetector(activity, view, this);
		view.setOnTouchListener(mAdvGestureDetector);
		view.setOnGenericMotionListener(mAdvGestureDetector);
		mAdvMotionDetector = new EvAdvanceMotionDetector(activity, this);
	}
	
	/**
	 * View Object Getter
	 * @return	View Object
	 */	
	protected View getView()
	{
		return mView;
	}
	
	/**
	 * Gesture 관련 용어들 release<br/>
	 * 각 Listener들에서 자신의 Context를 release할 여지가 있을 경우 사용.
	 */		
	public void Gesturefinalize()
	{		
		// Detaches the touch listener and finalizes the detectors before the references are
		// cleared. After this, every method that uses mCallbackListener, mView or mEvInterface
		// will throw.
		mView.setOnTouchListener(null);
		if(mAdvMotionDetector != null)
			mAdvMotionDetector.Motionfinalize();
		if(mAdvGestureDetector != null)
			mAdvGestureDetector.AdvanceGesturefinalize();
		if(mPageInfo != null)
			mPageInfo.PageInfofinalize();
		mAdvMotionDetector = null;
		mAdvGestureDetector = null;
		mEvInterface = null;
		mCallbackListener = null;
		mView = null;
		mPageInfo = null;	
	}
	
	protected void setPageInfoType( int EDVA_PAGE_INFO_TYPE )
	{
		mPageInfoType = EDVA_PAGE_INFO_TYPE;
		// After Gesturefinalize, mPageInfo is null, and the resulting NullPointerException is
		// swallowed here. Pending show/hide messages are removed first so the most recently
		// requested state is the one that wins.
		try
		{
			mPageInfo.mHandler.removeMessages( PageInfoLayout.PAGEINFO_VISIBLE );
			mPageInfo.mHandler.removeMessages( PageInfoLayout.PAGEINFO_INVISIBLE );
			
			if (mPageInfoType != 0) 
				mPageInfo.mHandler.sendEmptyMessage(PageInfoLayout.PAGEINFO_VISIBLE);	
			else
				mPageInfo.mHandler.sendEmptyMessage(PageInfoLayout.PAGEINFO_INVISIBLE);			
		}
		catch(NullPointerException e)
		{
			
		}
	}	

    protected void drawScrollBar( Canvas canvas, RectF horiz, RectF vert )
    {
    	Paint paint = new Paint();
    	
    	paint.setColor( Color.DKGRAY);
    	paint.setAlpha( mScrollBarAlpha );
    	canvas.drawRoundRect( horiz, 5, 5, paint );
    	canvas.drawRoundRect( vert, 5, 5, paint );
    }
    
    protected abstract void getScrollBarRect( RectF horiz, RectF vert );
    /**
     * Converts scroll offset (sx, sy) and virtual document size into thumb rectangles. A bar that
     * is not needed is set to (-1,-1,-1,-1).
     */
    protected final void getScrollBarRect( RectF horiz, RectF vert, float sx, float sy , float nVirtualWidth, float nVirtualHeight)
    {
    	RectF		screen = new RectF( 0,0,getView().getWidth(),getView().getHeight());
    	EV.CONFIG_INFO config = EvInterface.getInterface().IGetConfig();
    	
		// The horizontal bar is shown only when the content is wider than the view, nReflowState
		// is 0, and the zoom is not the fit-to-width value.
		if(nVirtualWidth > screen.width() && config.nReflowState == 0 && config.nFitToWidthZoomValue != config.nZoomRatio)
		{
			// The track stops one bar thickness short of the right edge so it does not run under
			// the vertical bar.
			RectF	hs = new RectF( mScrollBarMargin, mScrollBarMargin, screen.right - mScrollBarMargin  - mScrollBarThickness, screen.bottom - mScrollBarMargin);
			
			// Thumb position and length scale with the visible fraction. With a view width of 800,
			// a virtual width of 2000 and sx 600, the track is 782 wide, hsx = 4 + 782 * 600 /
			// 2000 = 238.6, and w = 782 * 800 / 2000 = 312.8.
			float	hsx = hs.left + hs.width()*sx/nVirtualWidth;
			float	hsy = hs.bottom - mScrollBarThickness;
			float	w = hs.width()*screen.width()/nVirtualWidth;
			// A very large document would give a thumb too thin to see, so the length is floored
			// at 30.
			if( w < mScrollBarMinSize ) w = mScrollBarMinSize;
			if(hsx+mScrollBarMinSize > hs.right)
				hsx = hs.right-mScrollBarMinSize;
			
			horiz.set(hsx, hsy, hsx+w, hsy+mScrollBarThickness );
		}
		else
		{	horiz.set(-1,-1,-1,-1);	}
		
		if(nVirtualHeight > screen.height())
		{
			RectF	vs = new RectF( mScrollBarMargin, mScrollBarMargin, screen.right - mScrollBarMargin, screen.bottom - mScrollBarMargin - mScrollBarThickness );
			
			float	vsx = vs.right - mScrollBarThickness;
			float	vsy = vs.top + vs.height()*sy/nVirtualHeight;
			float	h = vs.height()*screen.height()/nVirtualHeight;
			if( h < mScrollBarMinSize ) h = mScrollBarMinSize;
			// Keeps the thumb's top so that at least the minimum length fits above the track
			// bottom.
			if(vsy+mScrollBarMinSize > vs.bottom)
				vsy = vs.bottom-mScrollBarMinSize;
			
			vert.set(vsx, vsy, vsx+mScrollBarThickness, vsy+h );
		}
		else
		{	vert.set(-1,-1,-1,-1);	}    	
    }
	
	public void onDraw( Canvas canvas, Bitmap bitmap )
	{
		// Any pending text refresh is dropped first, so several draws in a row post only one.
		mPageInfo.mHandler.removeMessages(PageInfoLayout.PAGEINFO_SETTEXT);
		mPageInfo.mHandler.sendEmptyMessage(PageInfoLayout.PAGEINFO_SETTEXT );
		
		// mbScrollbar is true only between setPageInfoTimer and the end of the 1500 ms fade.
		if(mbScrollbar)
		{
			RectF	rtHorizScrollbar = new RectF();
			RectF	rtVertScrollbar = new RectF();
			
			getScrollBarRect( rtHorizScrollbar, rtVertScrollbar );	
			drawScrollBar( canvas, rtHorizScrollbar, rtVertScrollbar );
		}
		
	}

//============================================================================================
// OnGesture Event
//============================================================================================
	@Override
	public boolean onSingleTouchDown(MotionEvent e)
	{
		mCallbackListener.ActivityMsgProc(EvGestureCallback.msg.eOnMainViewTouched, 0, 0, 0, 0 ,null);
		return true;
	}	
	
	@Override
	public abstract boolean onSingleTouchUp(MotionEvent e);
	
	@Override
	public abstract boolean onSingleTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
	
	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		mTouchStatus = GESTURE_FLING;
		
		final int nScrollVelocity = 11;
		// The velocity is negated and divided by 11 before being truncated to int. For example,
		// velocityX 2200 becomes -200.
		velocityX = velocityX * (-1.0f) / (float)nScrollVelocity;
		velocityY = velocityY * (-1.0f) / (float)nScrollVelocity;
		
		mEvInterface.IFlick((int)velocityX, (int)velocityY);

		return true;
    }	
	
	@Override
	public abstract void onLongPress(MotionEvent e);
	
	@Override
	public abstract boolean onSingleTapConfirmed(MotionEvent e);

	@Override
    public abstract boolean onDoubleTap(MotionEvent e);	
    
	@Override
    public abstract boolean onDoubleTapConfirmed(MotionEvent e);

	@Override
	public abstract boolean onMultiTouchDown(MotionEvent e);	
    	
	@Override
	public abstract boolean onMultiTouchDrag(MotionEvent e);	
	
	@Override
	public abstract boolean onMultiTouchUp(MotionEvent e);
		
	public void cancelGesture()
	{
		if( mAdvGestureDetector != null )
			mAdvGestureDetector.cancel();
	}
//============================================================================================
// OnMotion Event
//============================================================================================	
	@Override
	public void onMotionTwoTapping()
	{
	}
	
	@Override
	public void onMotionPanningGyro(int x, int y)
	{
	}

	@Override
	public void onMotionTilt( int nValue )
	{
		// Tilt zoom works only while a pinch is in progress. It is throttled to one step per 15 ms
		// and ignores tilt of 5 or less in either direction.
		if(mTouchStatus == GESTURE_PINCH_ZOOM)
		{
			long plusTime = System.currentTimeMillis();
			
			if(plusTime - mGyroPreviousTime >= 15 && Math.abs(nValue) > GYRO_TILT_THRESHOLD )
			{
				EV.CONFIG_INFO zoomInfo = getConfigInfo();
				// Tilt is scaled and truncated, then clamped to the engine's zoom limits. For
				// example, nValue 10 gives nTilt 14, so a ratio of 100 becomes 114.
				int nTilt = (int)(nValue * 1.425f);
				
				int nScale = zoomInfo.nZoomRatio + nTilt;
				nScale = minMax(nScale, getConfigInfo().nMinZoom, getConfigInfo().nMaxZoom);
				CMLog.d("EvBaseGestureProc", "tilt = "+nTilt+" nScale = "+nScale);				
				if( getConfigInfo().nZoomRatio != nScale )
					mEvInterface.ISetZoom(0, nScale, 0,0,0,0, 1, 0, 1, (int)mMultiTouchPreCenter.x, (int)mMultiTouchPreCenter.y);				
				
				mGyroPreviousTime = System.currentTimeMillis();
				
				// Moves the pinch baseline to the current spacing and the tilted scale, so later
				// finger movement is measured from the new zoom.
				mMultiTouchBeginSpace = mMultiTouchPreSpace;
				mMultiTouchBeginScale = nScale;	
			}
		}
	}

// ===========================================================================================

	/**
	 * Typing된 Caret를 화면에 Drwa 하는 함수.<br/>
	 * CallTouchManager 내부의 함수라서 EvInputConnection에서는 구현이 불필요.
	 * <pre>
	 * 	각 View에 Caret을 사용하는 경우, 해당 View objec의 context에  Caret에 대한 Draw 요구가 있을 경우 onDraw에서 
	 *  수행하기 위해 CallTouchManager에 Invalidate()를 수행하게 되는데, 이때 View Object context를 알기 위해서
	 *  OnGestureEvent에 내부적으로 사용되는 onDraw() 함수에서 각각의 Caret draw 함수를 호출하기 위해 사용되어지는
	 *  상속 function.<br/>
	 * 	현재 Write용(composing text), Hard Keyboard 용 두가지가 필요.<br/>
	 * </pre>
	 * @param canvas onDraw() Call시 Caret Draw를 위해 주어진 Canvas
	 * @param bitmap 좌표 정보를 알기 위한 Viewer View Bitmp
	 */
    void DrawCaret( Canvas canvas, Bitmap bitmap )
    {
    	
    }
    void DrawCaretOnNative( Canvas canvas, Bitmap bitmap )
    {
    	
    }
	
	public void OnNewDocument()
	{
		mCallbackListener.ActivityMsgProc(EvGestureCallback.msg.eOnNewDocument, 0, 0, 0, 0 ,null);
	}
	
	public void OnTemplateDocument()
	{
		mCallbackListener.ActivityMsgProc(EvGestureCallback.msg.eOnTemplateDocument, 0, 0, 0, 0 ,null);
	}
	
	public void OnLoadComplete()
	{
		mCallbackListener.ActivityMsgProc(EvGestureCallback.msg.eOnLoadComplete, 0, 0, 0, 0 ,null);
	}
	
	public void OnObjectPoints( EV.EDITOR_OBJECT_POINTARRAY pointArray )
	{
		
	}
	
	public int GetObjCtrlType()
	{
		return 0;
	}
	
	public EvObjectProc.OBJECT_RECT_INFO GetRectInfo()
	{
		return null;
	}
	
	public EvObjectProc.OBJECT_MULTI_INFO GetMultiInfo()
	{
		return null;
	}
	
	public Point GetObjCtrlSize()
	{
		return new Point(0,0);
	}

	public int GetObjCtrlSelIndex()
	{
		return 0;
	}
	
	public void OnSheetAutoFilterIndexCellRect(int[] rect)
	{
		
	}
	
    /**
     * Native Application의 IME 관련 Event Listener<br/>
     * setComposingText, commitText, beginBatchEdit, endBatchEdit, setSelection, setComposingRegion 이 
     * 수행되고 난 뒤 호출. 최종적으로 적용된 String과 Selection 위치 등을 IME를 사용하던 View에 반영<br/>
     * @param bComposing text의 composing 경우인지 확인
     * @param text Composing 되어지는 text
     * @param start Composing 이 적용되는 시작점
     * @param before Composing 적용전 시작점
     * @param after Composing 최종 적용된 끝점
     */
	public void onTextChanged(boolean bComposing, CharSequence text, int start, int before, int after) {}
    /**
     * IME key event 가 발생할 때 처리하기 위한 key-down event handler<br/>
     * <b>!주의: key-down event가 발생시 항상 consume 되도록 해야하며, EvInputConnection의 내부적으로 
     * 같은 EvKey<br/> event를 두번 발생하기 때문에, up event handle 로 등록시 두번 입력됨.</b>
     * @param keyCode int 값으로 들어오는 keyCode 를 Activity KeyCode로 변환 한다.
     * @param event 현재 key Event의 상세 정보
     * @return key-event의 event handling 후 return 되는 값 true or false
     */
	public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }
    /**
     * IME key event 가 발생할 때 처리하기 위한 key-up event handler<br/>
     * <b>!주의: key-down event가 발생시 항상 consume 되도록 해야하며, EvInputConnection의 내부적으로 
     * 같은 EvKey<br/> event를 두번 발생하기 때문에, up event handle 로 등록시 두번 입력됨.</b>
     * @param keyCode int 값으로 들어오는 keyCode 를 Activity KeyCode로 변환 한다.
     * @param event 현재 key Event의 상세 정보
     * @return key-event의 event handling 후 return 되는 값 true or false
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) { return false; }
    /**
     * View와 EvInputConnection의 update를 위한 함수.
     * <pre>
     * 	SoftKeyboard IME가 필요한 Layout의 View가 위치가 변경이되거나, 영역에 변화가 생길경우, 
     * 	Editing 영역 위치 변화(Cell의 position 변화, Object의 resize, Scroll, Object scale) 등 IME에 
     * 	편집되어지는 영역의 위치 변화를 반영.<br/>
     * </pre>
     * @param bSoftCommit 현재까지 IME를 사용하던 것에서 update를 필요로 하는지 확인하는 bool 값
     * @param bHardCommit IME를 사용하지 않을 때 update를 필요한 경우 사용하기 위한 bool 값
     */
    public void updateCaretPos(boolean bSoftCommit, boolean bHardCommit) {}
    /** 최종적으로 IME에서 수행된 String을 편집되어지는 영역에 반영하기 위한 함수. */
    public boolean finishComposingText() { return false; }
    /**
     * 현재 편집되고 있던 view의 특성에 따라 IME를 나타나게 하거나 사라지게 만드는 함수.
     * <pre>
     * 	Editing 영역 위치 변화(Cell의 position 변화, Object의 resize, Scroll, Object scale) 에 
     * 	해당하여 IME가 필요하지 않은 경우 IME를 숨기기 위해 필요한 API.
     * </pre>
     * @param bShow 현재 필요한 IME의 Layout visibility 상태
     * @return true or false
     */
    public boolean onShowIme(boolean bShow) { return true; }
//-------------------------------------------------------------------------------------------------       
	
	protected float spacing(MotionEvent event)
	{
		// Uses only pointer indices 0 and 1, so the event must carry at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}
	
	protected PointF midPoint(MotionEvent event)
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		return new PointF(x / 2, y / 2);
	}
	
	protected int minMax(int value, int min, int max)
	{
		int nRet = min;
		// Clamps value to the range [min, max]. For example, minMax(250, 10, 200) returns 200.
		if( value < min ) nRet = min;
		else if( value > max) nRet = max;
		else nRet = value;	
		
		return nRet;		
	}
    
    public void killPageInfoTimer()
    {
		if( mPageInfoTimer != null )
		{
			mPageInfoTimer.cancel();
			mPageInfoTimer = null;
		}    	
    }
    
    // Maps an engine callback ID to the kind of info overlay to show (0: none, 1: page, 2: zoom)
    protected int getPageInfoType(int infoType)
    {
    	int pageInfoType = 0;
        // Any ID that is not listed maps to 0, so setPageInfoTimer ignores it.
        switch(infoType)
        {
        	case 2:
        	case 5:
        	case 6:
        	case 7:
        	case 8:
        	case 9:
        	case 10:
        	case 11:
        	case 27:
        	case 61:
        	case 284:
        		pageInfoType = 1;
        		break;
        	case 14:
        	case 16:
        	case 17:
        	case 18:
        	case 19:
        		pageInfoType = 2;
        		break;
        }
        
        return pageInfoType;
    }
    
    public void setActionMode( int mode )
    {
    	mActionMode = mode;
    }
    
	/**
	 * Only infoType values that map to a non-zero overlay kind do anything. Each such call cancels
	 * the running timer and starts a fresh PageInfoTask, so a stream of events keeps restarting
	 * the 1500 ms countdown and resets the alpha to 230.
	 */
	public void setPageInfoTimer(int infoType)
	{
		int pageInfoType = getPageInfoType(infoType);
		
		if(pageInfoType != 0)
		{
			synchronized(this)
			{
			if( mPageInfoTimer != null )
			{
				mPageInfoTimer.cancel();
				mPageInfoTimer = null;
			}			
			
			mbScrollbar = true;
			setPageInfoType(pageInfoType);
			if( mPageInfoTimer == null )
			{
				mPageInfoTimer = new Timer();
				mPageInfoTask = new PageInfoTask(System.currentTimeMillis());
				mPageInfoTimer.schedule(mPageInfoTask, 0, 50);
			}
			}
		}
	}
	
	public void setPageInfoText()
	{
		if(mPageInfo != null)
			mPageInfo.setText();
	}
	
	public EV.CONFIG_INFO getConfigInfo()
	{
		return mEvInterface.EV().getConfigInfo();
	}
	
	public void OnSurfaceChanged(int width, int height)
	{
        int bLandscape = mView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;

        // The engine is told about the new screen size only when the height is positive, and
        // eOnBeforeSurfaceChanged is sent just before that. eOnSurfaceChanged is always sent.
        if(height > 0)
        {
        	mCallbackListener.ActivityMsgProc(EvGestureCallback.msg.eOnBeforeSurfaceChanged, 0, 0, 0, 0 ,null);
        	mEvInterface.IChangeScreen(bLandscape, width, height);
        }
        mCallbackListener.ActivityMsgProc(EvGestureCallback.msg.eOnSurfaceChanged, 0, 0, 0, 0 ,null);
	}
	
	/**
	 * 페이지 번호와 zoom 비율을 표시하는 overlay.
	 */
	public class PageInfoLayout
	{
		protected Activity mActivity = null;
		
		protected FrameLayout mPageInfoLayout = null;
		protected TextView mPageInfoCurrent = null;
		protected TextView mPageInfoTotal = null;
		protected TextView mPageInfoZoom = null;
		protected LinearLayout mPageInfoPage = null;
		
		protected static final int PAGEINFO_INVISIBLE = 0;
		protected static final int PAGEINFO_VISIBLE	= 1;
		protected static final int PAGEINFO_SETTEXT	= 2;
		
		public PageInfoLayout(Activity activity)
		{
			mActivity = activity;
			
			// R.id.pageinfo must exist in the activity's current layout. page_zoom_info is
			// inflated into it as children.
			mPageInfoLayout = (FrameLayout)mActivity.findViewById(R.id.pageinfo);
			mActivity.getLayoutInflater().inflate(R.layout.page_zoom_info, mPageInfoLayout);
			mPageInfoPage = (LinearLayout)mPageInfoLayout.findViewById(R.id.page_info);
			mPageInfoCurrent = (TextView)mPageInfoLayout.findViewById(R.id.current_page);
			mPageInfoTotal = (TextView)mPageInfoLayout.findViewById(R.id.total_page);
			mPageInfoZoom = (TextView)mPageInfoLayout.findViewById(R.id.zoom_percent);
		}
		
		public void PageInfofinalize()
		{
			mActivity = null;
			// Only the inflated children are removed. The text view references are kept.
			mPageInfoLayout.removeAllViews();
			mPageInfoLayout = null;
		}		
		
		private void setText()
		{
			EV.CONFIG_INFO configInfo = mEvInterface.IGetConfig();
			int	nCurPage = configInfo.nCurPage;
			int	nTotalPage = configInfo.nTotalPages;
			// If either page count is not positive, the views keep whatever they showed last.
			if(nCurPage > 0 && nTotalPage >0)
			{
				// Overlay kind 1 shows current and total page. Any other kind shows the zoom
				// ratio, such as "150%".
				if(mPageInfoType == 1)
				{
					mPageInfoCurrent.setText(Integer.toString(nCurPage));
					mPageInfoTotal.setText(Integer.toString (nTotalPage));
					mPageInfoZoom.setVisibility(View.GONE);
					mPageInfoPage.setVisibility(View.VISIBLE);
				}		
				else
				{
					mPageInfoZoom.setText(Integer.toString (configInfo.nZoomRatio)+"%");
					mPageInfoPage.setVisibility(View.GONE);
					mPageInfoZoom.setVisibility(View.VISIBLE);
				}
			}
		}
		
		private void setVisibility(int visible)
		{
			if(visible == View.VISIBLE)
				setText();

			if(mPageInfoLayout != null)
				mPageInfoLayout.setVisibility(visible);
		}
		
		/**
		 * The no-argument Handler binds to the Looper of the thread that constructs this
		 * PageInfoLayout. That lets the Timer thread change views only by posting messages here.
		 * Each case checks the outer mPageInfo, so messages that arrive after Gesturefinalize are
		 * ignored.
		 */
		protected Handler mHandler = new Handler()
		{
			@Override
			public void handleMessage( Message msg )
			{
				switch(msg.what)
				{
					case PAGEINFO_INVISIBLE:
						if( mPageInfo != null )
							mPageInfo.setVisibility(View.INVISIBLE);
						break;
					case PAGEINFO_VISIBLE:
						if( mPageInfo != null )
							mPageInfo.setVisibility(View.VISIBLE);
						break;
					case PAGEINFO_SETTEXT:
						if( mPageInfo != null)
							mPageInfo.setText();
						break;	
				}
			}
		};
	}	
	
	class PageInfoTask extends TimerTask
	{
		protected final long mInfoInterval = 1500;
		protected final long mScrollBarInterval = 650;
		protected final long mAnimInterval = 200;
		protected final float mMinusRatio = 1.15f;
		long	mStartTime = 0;

		PageInfoTask( long time )
		{
			mStartTime = time;
			mScrollBarAlpha = mInitialScrollBarAlpha;
		}
		
		/**
		 * Fires every 50 ms on the Timer thread. Nothing changes for the first 650 ms, so the
		 * scrollbar stays at alpha 230. Between 650 and 850 ms it fades out. At 1500 ms or later
		 * the timer stops and the overlay is hidden.
		 */
		@Override
		public void run()
		{
			long	difTime = System.currentTimeMillis() - mStartTime;
			
			if(difTime < mScrollBarInterval) return;
			
			// This is the only exit that clears mbScrollbar. It hands the overlay hide to the
			// Handler through setPageInfoType(0), because this code is not on the Handler's
			// thread.
			if(difTime >= mInfoInterval)
			{
				synchronized(EvBaseGestureProc.this)
				{
				if(mPageInfoTask != this) return;
				mScrollBarAlpha = 0;					
				if( mPageInfoTimer != null )
				{
					mPageInfoTimer.cancel();
					mPageInfoTimer = null;
				}
				
					mbScrollbar = false;
					setPageInfoType(0);
				}
			}
			else if( difTime > mScrollBarInterval && difTime < mScrollBarInterval+mAnimInterval )
			{
				// The fade is linear and reaches 0 exactly when the 200 ms animation window ends
				// (200 * 1.15 = 230). For example, at difTime 750 the alpha is 230 - 100 * 1.15 =
				// 115.
				mScrollBarAlpha = (int)(mInitialScrollBarAlpha - ((difTime-mScrollBarInterval)*mMinusRatio));
				// Gesturefinalize clears mCallbackListener. In that case the tick cancels its own
				// timer instead of throwing on the Timer thread.
				try
				{
					mCallbackListener.ActivityMsgProc(EvGestureCallback.msg.eOnNeedToRedraw, 0, 0, 0, 0 ,null);
				}
				catch(NullPointerException e)
				{
					if( mPageInfoTimer != null )
					{
						mPageInfoTimer.cancel();
						mPageInfoTimer = null;
					}					
				}
			}
			else
			{
				// From 850 ms up to 1500 ms the scrollbar is fully transparent, but a redraw is
				// still requested on every tick.
				mScrollBarAlpha = 0;
				try
				{
					mCallbackListener.ActivityMsgProc(EvGestureCallback.msg.eOnNeedToRedraw, 0, 0, 0, 0 ,null);
				}
				catch(NullPointerException e)
				{
					if( mPageInfoTimer != null )
					{
						mPageInfoTimer.cancel();
						mPageInfoTimer = null;
					}					
				}				
			}
		}
	}	
}
