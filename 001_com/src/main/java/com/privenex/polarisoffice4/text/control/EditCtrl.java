/*
 * Shows a large text file in an EditText through a window of whole blocks from TextBufferManager:
 * the previous, the current and the next block, with m_nBlockStartOffset and m_nBlockEndOffset
 * marking where the current block lies inside that window. Scrolling, key moves and edits that
 * cross the current block load a neighbour and rebuild the window. Each text change is mapped from
 * a window offset to a block and in-block offset before it reaches the buffer manager. The view
 * paints its own selection, handles, cursor and TTS underline, and offers copy, share and search
 * popups. initialize must run before most methods; setReadInfo then opens a file on a worker
 * thread.
 */
package com.privenex.polarisoffice4.text.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.sec.clipboard.ClipboardExManager;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.polarisoffice4.panel.DictionaryPanelMain;
import com.privenex.polarisoffice4.text.main.TextEditorActivity;
import com.privenex.polarisoffice4.text.manager.SecClipboard;
import com.privenex.polarisoffice4.text.manager.TEConstant;
import com.privenex.polarisoffice4.text.manager.TextBufferManager;
import com.privenex.polarisviewer4.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class EditCtrl extends EditText implements View.OnClickListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Flag{
	
	/**
	 * 1-based number of the block shown as current; setCurBlock also recomputes the block bounds
	 * from it.
	 */
	private int m_nCurBlock = 1;
	private boolean	m_bChanged = false;											/* flag to know whether file has changed */
	/**
	 * One-shot guard read by changedText. It is set false before code replaces the widget text, so
	 * the next change is not written to the buffer, and that skipped call sets it back to true.
	 */
	private boolean m_bEnableInsert = true;
	/**
	 * Set together with m_bPreBlockLoad by loadBlock. While it is true, an upward scroll in
	 * changeBlock only clears both flags instead of loading the previous block.
	 */
	private boolean m_bNextBlockLoad = false;									/* flag to know whether next block loaded or not */
	private boolean m_bPreBlockLoad = false;									/* flag to know whether previous block loaded or not */
	private int m_nToastPopupState = 1;											/* type of toastpopup state */
	/**
	 * Offsets of the TTS range in the widget text. onDraw underlines it in show mode 4, and
	 * loadNextBlock collapses it to the caret.
	 */
	private int m_nTTSStart = 0;
	private int m_nTTSEnd = 0;
	/**
	 * 0 for block 1; for later blocks the prepended previous block fills the window before this
	 * offset.
	 */
	private int m_nBlockStartOffset = 0;										/* block start offset */
	private int m_nBlockEndOffset = 0;											/* block end offset */
	/**
	 * One-shot guard read by onScrollChanged. It is cleared before a scroll done by code so that
	 * scroll does not run changeBlock, and the swallowed call restores it.
	 */
	private boolean m_bEnableScroll = true;			
	/**
	 * This flag and the next are true while the start or end handle is being dragged, from an
	 * ACTION_DOWN on the handle until ACTION_UP; they select the pressed handle bitmaps.
	 */
	private boolean m_bSelStartDown = false;	
	private boolean m_bSelEndDown = false;
	/**
	 * Cursor and soft-keyboard flags checked by drawCursor. The keyboard show and hide methods set
	 * them, and onDraw clears both in view mode 1 or 2.
	 */
	private boolean m_bShowCursor = false;
	private boolean m_bShowSoftKeyboard = true;
	
	private Activity	m_ActParent = null;										/* parent activity */
	private GestureDetector m_GestureDetector = null;
	private ClipboardManager m_ClipboardMgr = null;
	/**
	 * Raw screen Y of the last tap on the More button; showMorePanel opens its popup at this
	 * height.
	 */
	private float m_touchY = 0;
	private TextBufferManager m_BufferManager = null;							/* Buffer manage class  */
	/**
	 * Also serves as the fling start position and as the old value when onDraw passes fling motion
	 * to onScrollChanged.
	 */
	private int m_nScrollY = 0;													/* scroll view Y value */
	private Scroller m_Scroller = null;											/* scroller for fling */
	private Handler m_handler = null;											/* handler */
	private int m_nScrollHeight = 0;											/* scroll height */
	private int m_nScrollPos = 0;												/* scroll bar position */
	/**
	 * Set when a touch lands during a running fling, together with the fling's Y at that moment.
	 * The next move after the fling has finished parks the scroller at that Y.
	 */
	private boolean m_bFlickbStart = false;
	private int m_nFlickStopPos = 0;
	
	private ToastPopup 		m_ToastPopup = null;								/* Toast Popup */
	private ToastPopup		m_morePopup = null;										
	
	private SecClipboard 	m_secClipboard = null;								/* sec clipboard */
	/**
	 * 1 when the Samsung clipboard was set up in initialize, otherwise 0; onCopy switches on it.
	 */
	private int 			m_clipboardService = 0;								/* clipboard type : sec or general */
	private String 			m_pasteStrSamsung = null;							/* String paste from sec clipboard */
	
	/**
	 * Cleared by scrollByThumb so that the next onDraw stops any fling once, instead of passing
	 * that fling on to onScrollChanged.
	 */
	private boolean			m_bEnableDrawScroll = true;
	private boolean			m_bLoadingProgress = false;							/* flag to know whether progressdialog is loading or not */
	/**
	 * Cached result of the last hasText call; showToastPopup reads it to shift the popup.
	 */
	private boolean 		m_bHasText = false;
	
	/**
	 * Saved scroll Y read by setReadInfo; OpenProgress scrolls to it after the file is shown.
	 */
	private int				m_scrollY = 0;
	private boolean 		m_bIsScrolling = false;
	/**
	 * Top and bottom of the last selection line drawn by drawSelection. On touch-up the popup is
	 * shown only when this strip lies inside the visible area.
	 */
	private int 			m_drawSelectionTop = 0;
	private int 			m_drawSelectionBottom = 0;
	private int 			m_theme = 0;
	/**
	 * Velocity of the last fling request; its sign tells onDraw which scroll direction to pass on.
	 */
	private int				m_nVelocityY = 0;
	private DictionaryPanelMain m_DictionaryPanel = null;
	
	private boolean			m_bTTSDrawline = false;
		
	/**
	 * Resets font, theme, selection, text and block before building the gesture detector;
	 * initialize still has to supply the parent activity, scroller and handler.
	 */
	public EditCtrl(Context context) {
		super(context);
		newInfo();
		setEventListener();
	}

	/**
	 * Unlike the single-argument constructor, this one runs neither newInfo nor setEventListener;
	 * the gesture detector is then built in initialize.
	 */
	public EditCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public EditCtrl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Restores the defaults used for a new or unreadable file: font size index 0, empty text,
	 * caret 0, block 1 and the unchanged state. setBackgroundTheme runs after setFontColor, so for
	 * themes 0 to 2 the theme's text colour replaces black.
	 */
	public void newInfo(){
		setFontSize(0);
		setFontColor(Color.BLACK);
		int theme = RuntimeConfig.getInstance().getIntPreference(getContext(), 22, 0);
		setBackgroundTheme(theme);
		setSelection(0);
		m_bChanged = false;
		setText("");
		setCurBlock(1);
	}
	
	/**
	 * Encoding preference 0 means UTF-8; any other value n picks entry n-1 of the activity's
	 * charset list. m_BufferManager exists only for a TextEditorActivity parent, and every block
	 * method but setCurBlock(1) depends on it.
	 */
	public void initialize(Activity actParent) {
		m_ActParent = actParent;
		m_ClipboardMgr = (ClipboardManager) actParent.getSystemService(Context.CLIPBOARD_SERVICE);
		setEventListener();
		
		setHighlightColor(Color.WHITE);
		if (m_ActParent instanceof TextEditorActivity) {
			String strCharset = "UTF-8";
			int nEncoding = RuntimeConfig.getInstance().getIntPreference(m_ActParent, 23, 0);
			if ( nEncoding != 0) {
				strCharset = ((TextEditorActivity)m_ActParent).getCharsetList().get(nEncoding-1);
			}
			m_BufferManager = new TextBufferManager(strCharset);
		}
		
		m_Scroller = new Scroller(getContext());
		setScroller(m_Scroller);
		m_handler = new Handler();
		// The Samsung clipboard classes may be absent on a device, so class and method lookup
		// errors are caught and leave m_secClipboard null. A manager that reports it is not the
		// Samsung clipboard is released as well.
		try 
		{
			ClipboardExManager samsung = (ClipboardExManager) m_ActParent.getSystemService("clipboardEx");
			if(samsung!=null)
			{
				m_secClipboard = new SecClipboard(m_ActParent, samsung);
				if(m_secClipboard.isSamsungClipboard()==false)
				{
					m_secClipboard.thisFinalize();
					m_secClipboard = null;
				}
			}
		}
		catch(NoClassDefFoundError e)
		{
			if(m_secClipboard!=null)
			{
				m_secClipboard.thisFinalize();
			}
				
			m_secClipboard = null;	// sec clipboard is not loaded.
		}
		catch(NoSuchMethodError e) 
		{
			if(m_secClipboard!=null)
				m_secClipboard.thisFinalize();
			
			m_secClipboard = null;
		}	
		
		if(m_secClipboard!=null)
			m_clipboardService = 1;
		else
			m_clipboardService = 0;
	}
    
	private void setEventListener() {
		
		// Built fresh on each call; onTouchEvent hands each event to it after its own handle and
		// fling bookkeeping.
		m_GestureDetector = new GestureDetector(getContext(),new EditGestureDetector(this));

	}
	

    @Override
	public boolean onTouchEvent( MotionEvent evt ) {
    	
    	boolean bRet = false;
    	
    	// In show mode 4, the mode in which onDraw draws the TTS underline, every touch is
    	// consumed and nothing else runs.
    	if(m_ActParent instanceof TextEditorActivity && 
    			((TextEditorActivity)m_ActParent).getShowMode() == 4)
    			return true;
    	
		if ( evt.getAction() == MotionEvent.ACTION_DOWN) {
			
			/* cursor moved */
			if(getSelectionEnd()-getSelectionStart()>0 && isFitTouchSelectionStart((int)evt.getX(), (int)evt.getY()))
				m_bSelStartDown = true;
			if(isFitTouchSelectionEnd((int)evt.getX(), (int)evt.getY()))
				m_bSelEndDown = true;
			
			// Touching during a fling records the fling's position, so the move branch below can
			// park the scroller there.
			if(!m_Scroller.isFinished())
			{
				m_bFlickbStart = true;
				m_nFlickStopPos = m_Scroller.getCurrY();
			}
		} 
		else if( evt.getAction() == MotionEvent.ACTION_UP)
		{
			// m_bIsScrolling is set from outside through setIsScrolling; it is cleared here only
			// when a selection exists.
			if(m_bIsScrolling) 
			{
				if(getSelectionEnd() - getSelectionStart() != 0)
				{
					m_bIsScrolling = false;
					Rect r = new Rect();
					getDrawingRect(r);
					// The popup is skipped when the last drawn selection line is not fully inside
					// the visible rect; otherwise it is shown only in show mode 1.
					if( m_drawSelectionTop < r.top || m_drawSelectionBottom > r.bottom ) 
					{					
					} 
					else 
					{
						if(((TextEditorActivity)m_ActParent).getShowMode()==1)
							showToastPopup( evt.getX(), evt.getY());
					}
				}				
			}
			
			 // Lifting the finger ends any handle drag, and the redraw puts the handles back in
			 // their normal bitmaps.
			 m_bSelStartDown = false;
			 m_bSelEndDown = false;
			 invalidate();
		} 
		else if(evt.getAction() == MotionEvent.ACTION_MOVE )
		{
			// startScroll with zero distance leaves the scroller positioned at the Y saved on the
			// down event.
			if( m_Scroller.isFinished() && m_bFlickbStart)
			{
				m_Scroller.startScroll(0, m_nFlickStopPos, 0, 0);
				m_bFlickbStart = false;
			}
		}
		
		// Events the detector does not consume go to the base EditText, with two exceptions. While
		// a handle is dragged they are claimed without base handling. An ACTION_UP returns false.
		bRet = m_GestureDetector.onTouchEvent( evt );
		if ( bRet == false )
		{
			if( m_bSelStartDown || m_bSelEndDown )
			{
				bRet = true;
			}
			else if( evt.getAction()!=MotionEvent.ACTION_UP )
				bRet = super.onTouchEvent(evt);
			else 
			{
				// reads the current selection; the values are not used
				getSelectionEnd();
				getSelectionStart();
			}
		}

		return bRet;
	}

    public void setIsScrolling(boolean flag)
    {
    	m_bIsScrolling = flag;
    }
    
    /**
     * Overridden with an empty body, so TextView adds none of its own items to the context menu.
     */
    @Override
	public void onCreateContextMenu(ContextMenu menu) {
	}

	/**
	 * Loads the neighbouring block when the cursor is moved past the block bound.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Down/right at the current block's end offset loads the next block unless this is the last
		// block. Up/left at offset 0 loads the previous block unless this is the first. Key code 221
		// is reported unhandled and does not reach the base class.
		switch ( keyCode ) {
			case KeyEvent.KEYCODE_DPAD_DOWN :
			case KeyEvent.KEYCODE_DPAD_RIGHT :
			{
				if ( getSelectionStart() == m_nBlockEndOffset && getCurBlock() != getBlockCount() ) {
					loadNextBlock(true);
				}
			}
			break;
			case KeyEvent.KEYCODE_DPAD_UP :
			case KeyEvent.KEYCODE_DPAD_LEFT :
			{
				if ( getSelectionStart() == 0 && getCurBlock() != 1 ) {
					loadPreBlock(true);
				}
			}
			break;
			case 221:
			{
				return false;
			}

		}		
		return super.onKeyDown( keyCode, event );
	}
	

	/**
	 * The base implementation is not called; any selection change only forces a redraw, because
	 * onDraw paints the selection, handles and cursor itself.
	 */
	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// While a fling runs and its current Y has moved past m_nScrollY in the direction of
		// m_nVelocityY, onScrollChanged is called by hand so block loading follows the fling.
		// Example: velocity -800, current Y 300 and recorded 450 pass t 300 and oldt 450, a delta
		// of -150.
		if(m_ActParent instanceof TextEditorActivity )
		{
			// scrollByThumb clears this flag so the fling is stopped once, on the first draw after
			// the jump.
			if(!m_bEnableDrawScroll)
			{
				stopFling();
				m_bEnableDrawScroll = true;
			}
			else if ( !m_Scroller.isFinished() && 
					((m_nVelocityY < 0 && m_Scroller.getCurrY()-m_nScrollY < 0) ||
					(m_nVelocityY > 0 && m_Scroller.getCurrY()-m_nScrollY > 0)))
				onScrollChanged(0, m_Scroller.getCurrY(), 0, m_nScrollY);
		}
		// View modes 1 and 2 turn off the cursor and keyboard flags on every draw, so drawCursor
		// shows nothing in them.
		if(((TextEditorActivity)m_ActParent).getViewMode()==1 ||
				((TextEditorActivity)m_ActParent).getViewMode()==2)
    	{
    		m_bShowCursor = false;
    		m_bShowSoftKeyboard = false;
    	}
		// Drawing order: the highlight first, then the handles over it, then the cursor in show
		// mode 1 or the TTS underline in show mode 4.
		drawSelection(canvas);
		drawSelectBound(canvas);
		if(((TextEditorActivity)m_ActParent).getShowMode() == 1)
			drawCursor(canvas);
		if(((TextEditorActivity)m_ActParent).getShowMode() == 4)
			drawTTSSelection(canvas);
	}
	
	/**
	 * Public access to the handle bound rectangle for the start (true) or the end (false) of the
	 * selection.
	 */
	public Rect getSelectboundRect( final boolean bStart) {
		return getSelectBoundRect( bStart);
	}
	
	@SuppressWarnings("unused")
	private void drawBackgroundLine(Canvas canvas)
	{
		if(m_theme==2)
			return;
			
		canvas.save();

		Paint paint = new Paint();
		float lineWidth = Utils.dipToPx(m_ActParent, 0.67F);
		paint.setStrokeWidth(lineWidth);
		switch(m_theme)
		{
			case 0: paint.setColor(0xFFE9E8A8); break;
			case 1: paint.setColor(0xFFE9E9E9); break;
		}
		Rect r = new Rect();
		getDrawingRect(r);

		int width = Utils.dipToPixel(m_ActParent, 19.33F);
		for(int i = 1; r.top + i*width < r.top + getHeight(); i++)
			canvas.drawLine(0, r.top + i*width, getWidth(), r.top + i*width, paint);

		canvas.restore();
	}
	
	/**
	 * Builds a zero-width rectangle at the x of the selection start or end. It runs from that
	 * line's top to its bottom, top padding included, and is then stretched 15 px toward the side
	 * where the handle is drawn.
	 */
	private Rect getSelectBoundRect( final boolean bStart) {
		Rect rectRet = new Rect();
		
		int nSelect = 0;
		if( bStart ) 	nSelect = getSelectionStart();
		else			nSelect = getSelectionEnd();

		rectRet.top = getLineTopForOffset( nSelect, true );
		rectRet.bottom = getLineBottomForOffset( nSelect, true );
		
		rectRet.left = (int) getLayout().getPrimaryHorizontal(nSelect);
		rectRet.right = rectRet.left;
		
		// Example: a line with top 100 and bottom 140 gives 85..140 for the start handle and
		// 100..155 for the end handle.
		if( bStart ) rectRet.top  -= 15;
		else 		 rectRet.bottom += 15;
		
		int paddingLeft = getTotalPaddingLeft();
		rectRet.offset(paddingLeft, 0);
		
		if( bStart ) {
    		if( getLayout().getLineForOffset( getSelectionStart() ) == 0 ) {
    			rectRet.top += 15;
    			rectRet.bottom += 15;
    		}
    	}
    	else {
    		Rect rect = new Rect();
    		getDrawingRect(rect);
    		if(getLayout().getLineForOffset(getSelectionEnd()) == getLineCount() - 1 && getLineCount() != 1 
    				&& rect.top!=0)
    		{
    			rectRet.top -= 15;
    			rectRet.bottom -= 15;
    		}
    	}
		
		return rectRet;
	}
	
	/**
	 * The four handle bitmaps are decoded on every draw and recycled before returning. The pressed
	 * versions are used while either handle is dragged.
	 */
	private void drawSelectBound( Canvas canvas)
	{
		int nSelStart = getSelectionStart();
		int nSelEnd = getSelectionEnd();
		if(nSelEnd - nSelStart > 0)
		{
			canvas.save();
			Rect rectStart = getSelectBoundRect( true );
			Rect rectEnd = getSelectBoundRect( false);
			
			Bitmap cursorLeftNormal = BitmapFactory.decodeResource(getResources(), R.drawable.texteditor_touch_txtselection_top_normal);
			Bitmap cursorLeftPressed = BitmapFactory.decodeResource(getResources(), R.drawable.texteditor_touch_txtselection_top_pressed);
			Bitmap cursorRightNormal = BitmapFactory.decodeResource(getResources(), R.drawable.texteditor_touch_txtselection_bottom_normal);
			Bitmap cursorRightPressed = BitmapFactory.decodeResource(getResources(), R.drawable.texteditor_touch_txtselection_bottom_pressed);
			
			if( m_bSelStartDown || m_bSelEndDown ) {
				if( getLayout().getLineForOffset( getSelectionStart() ) == 0 ) {
					canvas.drawBitmap(makeReverseBitmap(cursorLeftPressed), rectStart.left-cursorLeftPressed.getWidth()+2, rectStart.bottom-15, null);
				}
				else {
					canvas.drawBitmap(cursorLeftPressed, rectStart.left-cursorLeftPressed.getWidth()+2, rectStart.top-cursorLeftPressed.getHeight()+15, null);
				}
				Rect rect = new Rect();
				getDrawingRect(rect);
				// End handle: its left edge sits 2 px left of the end x, below the line. On the
				// last line of a multi-line scrolled view it is flipped and drawn above the line.
				if(getLayout().getLineForOffset(getSelectionEnd()) == getLineCount() - 1 && getLineCount() != 1 
	    				&& rect.top!=0)
				{
					canvas.drawBitmap(makeReverseBitmap(cursorRightPressed), rectEnd.left-2, rectEnd.top-cursorRightPressed.getHeight()+15, null);
				}
				else
				{
					canvas.drawBitmap(cursorRightPressed, rectEnd.left-2, rectEnd.bottom-15, null);
				}
			}
			else {
				if( getLayout().getLineForOffset( getSelectionStart() ) == 0 ) {
					canvas.drawBitmap(makeReverseBitmap(cursorLeftNormal), rectStart.left-cursorLeftNormal.getWidth()+2, rectStart.bottom-15, null);
				}
				else {
					canvas.drawBitmap(cursorLeftNormal, rectStart.left-cursorLeftNormal.getWidth()+2, rectStart.top-cursorLeftNormal.getHeight()+15, null);
				}
				Rect rect = new Rect();
				getDrawingRect(rect);
				if(getLayout().getLineForOffset(getSelectionEnd()) == getLineCount() - 1 && getLineCount() != 1 
	    				&& rect.top!=0)
				{
					canvas.drawBitmap(makeReverseBitmap(cursorRightNormal), rectEnd.left-2, rectEnd.top-cursorRightNormal.getHeight()+15, null);
				}
				else
				{
					canvas.drawBitmap(cursorRightNormal, rectEnd.left-2, rectEnd.bottom-15, null);
				}
			}
			cursorLeftNormal.recycle();
			cursorLeftPressed.recycle();
			cursorRightNormal.recycle();
			cursorRightPressed.recycle();
			canvas.restore();
		}
	}
	
	/**
	 * Fills the selection with translucent orange, one rectangle per line. The first line runs
	 * from the start x to the right edge, middle lines span the width, and the last line stops at
	 * the end x; all x values include the left padding.
	 */
	private void drawSelection(Canvas canvas) {
		
		int nStart = getSelectionStart();
		int nEnd = getSelectionEnd();
		
		if(nEnd - nStart > 0) {
			
			canvas.save();
			int nStartLine = getLayout().getLineForOffset(nStart);	// startline
			int nEndLine = getLayout().getLineForOffset(nEnd);	// end line
			
			int paddingLeft = getTotalPaddingLeft();
			int paddingTop = getTotalPaddingTop();
			
			Paint paint = new Paint();
			paint.setColor(0x4DD56108);
			Rect rect = new Rect();
			
			if(nStartLine == nEndLine)
			{
				rect.left = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
				rect.right = (int)getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
				rect.top = getLayout().getLineTop(nStartLine) + paddingTop;
				rect.bottom = getLayout().getLineBottom(nStartLine) + paddingTop;
				
				canvas.drawRect(rect, paint);
			}
			else
			{
				for(int nLine = nStartLine; nLine <= nEndLine; nLine++)
				{
					if(nLine == nStartLine)
					{
						rect.left = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
						rect.right = getWidth() - paddingLeft;
					}
					else if(nLine == nEndLine)
					{
						rect.left = paddingLeft;
						rect.right = (int) getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
					}
					else
					{
						rect.left = paddingLeft;
						rect.right = getWidth() - paddingLeft;
					}
					rect.top = getLayout().getLineTop(nLine) + paddingTop;
					rect.bottom = getLayout().getLineBottom(nLine) + paddingTop;
					
					canvas.drawRect(rect, paint);
				}
			}
			// Only the last drawn line is kept; onTouchEvent compares it with the visible area on
			// touch-up.
			m_drawSelectionTop = rect.top;
			m_drawSelectionBottom = rect.bottom;
			
			canvas.restore();
		}
	}
	
	/**
	 * Draws the caret bar and its marker only for an empty selection, and only while both the
	 * soft-keyboard flag and the cursor flag are set; a non-empty selection returns before
	 * anything is drawn.
	 */
	private void drawCursor(Canvas canvas) {
		
		int nSelStart = getSelectionStart();
		int nSelEnd = getSelectionEnd();
		boolean isLastLine = false;
		Rect rect = new Rect();
		getDrawingRect(rect);
		if(nSelEnd - nSelStart == 0 )
		{
			if(getLayout().getLineForOffset(getSelectionStart()) == getLineCount() - 1 && getLineCount() != 1
					&& rect.top!=0)
				isLastLine = true;
		}
		else
			return; //Draw cursor when cursor exists.
		
		if(nSelEnd - nSelStart == 0 && isShowSoftKey() && m_bShowCursor)
		{
			canvas.save();
			Rect rectCursor = getSelectBoundRect( false );
			
			Bitmap bmBar = BitmapFactory.decodeResource(getResources(), R.drawable.texteditor_touch_txtselection_bar);
			Bitmap cursorNormal = BitmapFactory.decodeResource(getResources(), R.drawable.texteditor_touch_txtselection_center_bottom_normal);
			Bitmap cursorPressed = BitmapFactory.decodeResource(getResources(), R.drawable.texteditor_touch_txtselection_center_bottom_pressed);
			
			// The bar bitmap is stretched into the end bound rect, widened by 2 px on each side.
			Rect rectBar = new Rect(0, 0, bmBar.getWidth(), bmBar.getHeight());
			rectCursor.left -= 2;
			rectCursor.right += 2;
			canvas.drawBitmap(bmBar, rectBar, rectCursor, null);
			bmBar.recycle();
			// The marker is centred on the caret x. It is drawn pressed while m_bSelEndDown is
			// set, since a press on the marker sets that flag, and flipped above the line on the
			// last line of a scrolled view.
			if(!m_bSelEndDown)
			{
				if(isLastLine)
				{
					canvas.drawBitmap(makeReverseBitmap(cursorNormal), rectCursor.left-cursorNormal.getWidth()/2+2, rectCursor.top-cursorNormal.getHeight()+15, null);
				}
				else
					canvas.drawBitmap(cursorNormal, rectCursor.left-cursorNormal.getWidth()/2+2, rectCursor.bottom-15, null);
			}
			else
			{
				if(isLastLine)
				{
					canvas.drawBitmap(makeReverseBitmap(cursorPressed), rectCursor.left-cursorPressed.getWidth()/2+2, rectCursor.top-cursorPressed.getHeight()+15, null);
				}
				else
					canvas.drawBitmap(cursorPressed, rectCursor.left-cursorPressed.getWidth()/2+2, rectCursor.bottom-15, null);
			}
			cursorNormal.recycle();
			cursorPressed.recycle();
			canvas.restore();
		}
	}
	
	/**
	 * Returns a new, vertically mirrored copy of src for handles drawn on the other side of a
	 * line; src itself is left as it was.
	 */
	private Bitmap makeReverseBitmap(Bitmap src)
	{
		Matrix matrix = new Matrix();
		matrix.postScale(1f, -1f);
		Bitmap reverse = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);

		return reverse;
	}
	
	/**
	 * Underlines the TTS range with a 2 px red line at each line's bottom. As a side effect it
	 * scrolls the view so the range stays visible.
	 */
	private void drawTTSSelection(Canvas canvas)
	{
		int nStart = getTTSSelectStart();
		int nEnd = getTTSSelectEnd();
		
		if(nEnd - nStart > 0) {
			
			canvas.save();
			int nStartLine = getLayout().getLineForOffset(nStart);	// startline
			int nEndLine = getLayout().getLineForOffset(nEnd);	// end line
			
			int paddingLeft = getTotalPaddingLeft();
			int paddingTop = getTotalPaddingTop();
			
			Rect rect = new Rect();
			
			Paint paint = new Paint();
			paint.setColor(0xFFDE0000);
			paint.setStrokeWidth(2f);

			int nSX = 0, nEX = 0, nY = 0;

			if(nStartLine != nEndLine)
			{
				int nLineCnt = 0;
				for(int nLine = nStartLine; nLine <= nEndLine; nLine++)
				{
					if(nLine == nStartLine)
					{
						nSX = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
						nEX = getWidth() - paddingLeft;
					}
					else if(nLine == nEndLine)
					{
						nSX = paddingLeft;
						nEX = (int) getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
					}
					else
					{
						nSX = paddingLeft;
						nEX = getWidth() - paddingLeft;
					}
					nY = getLayout().getLineBottom(nLine) + paddingTop;
					canvas.drawLine(nSX, nY, nEX, nY, paint);
					nLineCnt++;
				}				
				
				getDrawingRect(rect);
				// Multi-line range: the range top is taken as the last line's bottom minus one
				// line height per line. If that top is above the visible top, the view scrolls up
				// to it; if the last line's bottom is below the visible bottom, the view scrolls
				// down by the difference plus the range height.
				if(rect.top > nY-getLineHeight()*nLineCnt)
					scrollTo(0, nY-getLineHeight()*nLineCnt);
				else if(nY>rect.bottom)
					scrollTo(0, nY-rect.height() + getLineHeight()*nLineCnt);
			}
			else
			{
				nSX = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
				nEX = (int)getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
				nY = getLayout().getLineBottom(nStartLine) + paddingTop;
				
				getDrawingRect(rect);
				// Single line: the view scrolls up to show the line, or scrolls down so the line's
				// bottom sits 4 px (twice the 2 px stroke) above the visible bottom, where the
				// line is then drawn.
				if(rect.top > nY-getLineHeight())
					scrollTo(0, nY-getLineHeight());
				else if(nY>rect.bottom)
				{
					scrollTo(0, nY-rect.height() + (int)paint.getStrokeWidth()*2);
					nY = rect.bottom - (int)paint.getStrokeWidth()*2;
				}
				canvas.drawLine(nSX, nY, nEX, nY, paint);
			}
			
			canvas.restore();
		}
	}
	

	@Override
	public boolean onPreDraw () {
	
		// When the selection is at least as tall as the visible area, the base pre-draw step is
		// skipped and drawing proceeds; otherwise TextView handles it as usual.
		if ( isSelectionOverBound() ) {
			return true;
		}
		else {
			return super.onPreDraw();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		// A scroll done by code clears m_bEnableScroll first. It is swallowed here once, so that
		// loading a block does not at once trigger another load.
		if ( !m_bEnableScroll ) {
			m_bEnableScroll = true;
			return;
		}
		
		m_nScrollY = t;
		// The sign of t - oldt tells changeBlock whether to look below or above the current block.
		changeBlock( t - oldt );

		if(isTexteditorInstance())
		{
			// While a dialog-backed load runs, the activity updates are skipped; the scroll itself
			// has already been recorded.
			if ( getLoadingProgress() == true ) return;
			
			((TextEditorActivity)m_ActParent).setTitleText();		
			((TextEditorActivity)m_ActParent).adjustEditScroll( m_nScrollY );

			if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				((TextEditorActivity)m_ActParent).actionBarVisible(false);
			}
			if(((TextEditorActivity)m_ActParent).getShowMode() != 4)
				((TextEditorActivity)m_ActParent).setScrollThumbTimer();
		}
	}
	
	/**
	 * Locates the current block inside the window text. Block 1 starts at 0 and ends at
	 * SIZE_BLOCK, or at the text length when it is also the last block or no buffer manager
	 * exists. Later blocks start at SIZE_BLOCK, after the prepended previous block, and end at
	 * 6000, or at the text length for the last block.
	 */
	private void setCurBlockBound() {
		if ( m_nCurBlock != 1) {
			m_nBlockStartOffset = SIZE_BLOCK;
			if ( m_nCurBlock != m_BufferManager.getBlockCount() )
				m_nBlockEndOffset = 6000;
			else {
				m_nBlockEndOffset = length();
			}
		}
		else {
			m_nBlockStartOffset = 0;
			if ( m_BufferManager != null && m_nCurBlock != m_BufferManager.getBlockCount() )
				m_nBlockEndOffset = SIZE_BLOCK;
			else {
				m_nBlockEndOffset = length();
			}
		}
	}
	
	/**
	 * Loads the next block when a downward scroll shows space below the current block's last line,
	 * and the previous block when an upward scroll shows space above its first line, provided such
	 * a block exists.
	 */
	public void changeBlock( final int nDirection ) {
		Rect visibleRect = new Rect();
		getDrawingRect(visibleRect);
		int nBlockTop =  getLineTopForOffset(m_nBlockStartOffset, true);
		int nBlockBottom = getLineBottomForOffset(m_nBlockEndOffset, true);
		
		if ( nDirection > 0 && visibleRect.bottom > nBlockBottom && m_nCurBlock < m_BufferManager.getBlockCount() ) {		
			// A load that just happened in the other direction set the flags, so this scroll only
			// clears them; this keeps the view from bouncing between two blocks.
			if ( m_bPreBlockLoad == false ) {
				// With pending buffer changes, LoadBufferProgress runs loadBuffer for the current
				// block on a worker thread behind a dialog. No block is loaded in that case, so a
				// later scroll has to cross the bound again.
				if ( getBufferChanged() == false ) 
					loadNextBlock(true);
				else {
					if ( getLoadingProgress() == false ) 
						new LoadBufferProgress().start();
				}
			}
			else {
				m_bNextBlockLoad = false;
				m_bPreBlockLoad = false;
			}				
		}
		else if ( nDirection < 0 && visibleRect.top < nBlockTop && m_nCurBlock > 1 ) {
			if ( m_bNextBlockLoad == false ) {
				if ( getBufferChanged() == false )
					loadPreBlock(true);
				else {
					if ( getLoadingProgress() == false )
						new LoadBufferProgress().start();
				}
			}
			else {
				m_bNextBlockLoad = false;
				m_bPreBlockLoad = false;
			}				
		}
		else {
			m_bNextBlockLoad = false;
			m_bPreBlockLoad = false;
		}
	}
	
	/**
	 * Has effect only if the text was already changed or the widget text is not empty, since
	 * hasAnyUndoRedo returns false. On an empty, unchanged editor the flag and the show mode stay
	 * as they are.
	 */
	public void setChanged(final boolean bChanged) {
    	
    	if ( m_bChanged || getText().length() != 0 || hasAnyUndoRedo() ) {
	    	m_bChanged = bChanged;
	    	
	    	if(isTexteditorInstance())
	    	{
		    	// In portrait, outside show modes 2, 3 and 4, the activity is switched to show
		    	// mode 1 on each call.
		    	if ( ((TextEditorActivity)m_ActParent).getShowMode() != 2 &&
		    			((TextEditorActivity)m_ActParent).getShowMode() != 3 &&
		    			((TextEditorActivity)m_ActParent).getShowMode() != 4 &&
		    			getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
		    	((TextEditorActivity)m_ActParent).setShowMode(1);
		 
		    	}
			}
    	}
	}
 
	public boolean hasAnyUndoRedo() {
		return false;
	}
	
	public boolean isChanged() {
		return m_bChanged;
	}
	
	/**
	 * Restores the last reading position, stored as caret|scrollY under the file path in the
	 * textinfo preferences, then starts loading. The caret is an absolute offset: offset
	 * 2*SIZE_BLOCK+10 opens block 3 with an in-block caret of 10. A missing or unparsable entry
	 * falls back to newInfo and block 1.
	 */
	public void setReadInfo(final String strFilePath, final String strEncoding) {
		
		SharedPreferences sPref = getActParent().getSharedPreferences("textinfo", Activity.MODE_PRIVATE);
		String temp = sPref.getString(strFilePath, "notexist");
		StringTokenizer st = new StringTokenizer(temp, "|");
		int nCaretPos = 0;
		int nCurCaretPos = 0;
		if (temp.equals("notexist") == false) {
			try {
				nCaretPos = Integer.parseInt(st.nextToken());
				m_scrollY = Integer.parseInt(st.nextToken());
				setCurBlock((nCaretPos / SIZE_BLOCK) +1);
				nCurCaretPos = nCaretPos % SIZE_BLOCK;
				

			} catch (NumberFormatException e) {
				newInfo();
				setCurBlock(1);
			}
		}
		else {
			newInfo();
			setCurBlock(1);
		}
		
		// The encoding must be set before OpenProgress starts, because its constructor shows the
		// dialog at once and its worker reads the file.
		m_BufferManager.setLoadingEncoding(strEncoding);
		new OpenProgress(nCurCaretPos, strFilePath).start();
	}
	
	public int getCurrentTopCaret() {
		int paddingTop = getTotalPaddingTop();
		int nLine = 0;
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		if(rectVisible.top!=0)
		{
			nLine = getLayout().getLineForVertical(rectVisible.top + paddingTop) + 1;
		}
		int topCaretPos = getLayout().getLineStart(nLine);
		return topCaretPos;
	}
	
	/**
	 * Stores the top visible position in the caret|scrollY form that setReadInfo reads, converting
	 * the window offset to an absolute one.
	 */
	public void saveTextInfo(final String strFilePath) {
		 SharedPreferences sP =
			        getActParent().getSharedPreferences("textinfo", 32768);
		 SharedPreferences.Editor edit =  sP.edit();
		 
		 int nCaretPos = getCurrentTopCaret();
		 // Example: in block 3 with start offset SIZE_BLOCK, window offset SIZE_BLOCK+10 becomes
		 // 10 + 2*SIZE_BLOCK.
		 nCaretPos = nCaretPos - m_nBlockStartOffset + (m_nCurBlock-1) * SIZE_BLOCK;
		 String temp = sP.getString(strFilePath, "notexist");
		 
		 if (temp.equals("notexist") == false) {
			 
			 edit.remove(strFilePath);
		 }
		 Rect r = new Rect();
		 getDrawingRect(r);
		 // The saved scroll is the raw drawing-rect top, which OpenProgress restores with scrollTo
		 // after the file is reopened; commit writes synchronously.
		 edit.putString(strFilePath,Integer.toString(nCaretPos)+"|"+r.top);
	     edit.commit();
	}
	
	public void saveProcess(final String strFileName, final boolean bSave, final boolean bDeleteBuf) {
	}
	
	public int getCurBlock() {
		return m_nCurBlock;
	}
	
	/**
	 * Always recomputes the block bounds, so it also serves as a refresh after the text length
	 * changes.
	 */
	public void setCurBlock(final int nCurBlock) {
		m_nCurBlock = nCurBlock;
		setCurBlockBound();
	}
	
	public int getBlockCount() {
		return m_BufferManager.getBlockCount();
	}
	
	/**
	 * Replaces the window with block nBlock and its neighbours; the caret is set to 0 before the
	 * previous block is prepended.
	 */
	public void loadBlock(final int nBlock, final boolean bShowTitle) {
		// Clearing the flag first keeps changedText from writing the setText change back into the
		// buffer.
		m_bEnableInsert = false;
		setText(m_BufferManager.getBlockText( nBlock ));
		
		setSelection(0);
		
		addBoundBlockText(nBlock);

		setCurBlock(nBlock);
		// Both flags are set, so the next changeBlock call in either direction clears them instead
		// of loading another block.
		m_bNextBlockLoad = true;
		m_bPreBlockLoad = true;

		if(isTexteditorInstance() && bShowTitle)
		{
			((TextEditorActivity)m_ActParent).setTitleText();
			
			if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && 
					((TextEditorActivity)m_ActParent).getShowMode() != 2 &&
					((TextEditorActivity)m_ActParent).getShowMode() != 3 &&
					((TextEditorActivity)m_ActParent).getShowMode() != 4 ) {
		    	((TextEditorActivity)m_ActParent).setShowMode(1);
			}
		}	
	}
	
	/**
	 * Moves the window one block down. The old current block becomes the prepended part, so the
	 * scroll position relative to that block's top is carried over and the same text stays on
	 * screen.
	 */
	public void loadNextBlock(final boolean bShowTitle) {
		stopFling();
		m_bEnableInsert = false;
		int nBlockTop =  getLineTopForOffset(m_nBlockStartOffset, true );
		int nScrollY = getScrollY() - nBlockTop;

		int i = 0;
		// A caret past the old block end keeps its distance beyond that end; otherwise i stays 0.
		if ( getSelectionStart() > m_nBlockEndOffset )
			i = getSelectionStart() - m_nBlockEndOffset;

		
		setText(m_BufferManager.getBlockText( m_nCurBlock + 1 ));
		
		if (i < SIZE_BLOCK) {
			setSelection(i);
		}
			
		// The scrollTo runs with m_bEnableScroll cleared, so onScrollChanged does not call
		// changeBlock for it.
		m_bEnableScroll = false;
		scrollTo(0, nScrollY);
		m_nScrollY = nScrollY;

		addBoundBlockText(m_nCurBlock + 1);
		
		setCurBlock(m_nCurBlock + 1);
		// The TTS range collapses to the caret in the new window.
		setTTSSelection(getSelectionStart(), getSelectionStart());
		
		// Tells changeBlock to ignore the next upward crossing, which would otherwise reload the
		// block just left.
		m_bNextBlockLoad = true;

		if(m_ActParent instanceof TextEditorActivity && bShowTitle)
		{
			if ( getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
					((TextEditorActivity)m_ActParent).getShowMode() != 2 &&
					((TextEditorActivity)m_ActParent).getShowMode() != 3 &&
					((TextEditorActivity)m_ActParent).getShowMode() != 4 ) {
	
					((TextEditorActivity)m_ActParent).setShowMode(1);
			}
		}
	}
	
	/**
	 * Moves the window one block up. The prepended block pushes the content down by the new
	 * block's top, which is added to the old scroll Y so the same text stays in view. The caret
	 * goes to the end of the new current block.
	 */
	public void loadPreBlock( final boolean bShowTitle) {
		stopFling();
		m_bEnableInsert = false;
		int nScrollY = getScrollY();
		int nSelection = getSelectionEnd()-m_nBlockStartOffset;
		setText(m_BufferManager.getBlockText( m_nCurBlock - 1 ));
		
		addBoundBlockText(m_nCurBlock - 1);
		setCurBlock(m_nCurBlock - 1);
		
		int i = nSelection + m_nBlockEndOffset;
		
		setSelection(m_nBlockEndOffset);

		int nBlockTop =  getLineTopForOffset(m_nBlockStartOffset, true);
		
		m_bEnableScroll = false;
		scrollTo(0, nScrollY + nBlockTop );
		m_nScrollY = nScrollY + nBlockTop;

		m_bPreBlockLoad = true;
		
		if(isTexteditorInstance() && bShowTitle)
		{
			if ( getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT  &&
					((TextEditorActivity)m_ActParent).getShowMode() != 2 &&
					((TextEditorActivity)m_ActParent).getShowMode() != 3 &&
					((TextEditorActivity)m_ActParent).getShowMode() != 4) {
	
					((TextEditorActivity)m_ActParent).setShowMode(1);
			}
		}
	}
	
	/**
	 * Receives a text change as start, before (the replaced length) and count (the new length) and
	 * mirrors it into the block buffer. Equal lengths replace in place, a longer text inserts and
	 * a shorter one deletes. For example, typing one character at 40 gives before 0 and count 1,
	 * an insert at 40.
	 */
	public void changedText(CharSequence s, int start, int before, int count) {
		if ( m_bEnableInsert ) {
			if ( getLoadingProgress() == true ) 
				return;

			setChanged(true);
			// Refreshes the bounds, since the last block's end offset is the text length.
			setCurBlock(m_nCurBlock);
			
			if (count == before) {
				String strInsert = getText().toString().substring( start, start + count);
				replaceBuffer( m_nCurBlock, start, start + count, strInsert); 
			}
			else if (count > before) {
					// When the buffer's pending change length plus this edit reaches SIZE_BLOCK,
					// the edit is deferred to ChangeBufferProgress. That thread reloads the buffer
					// on a worker thread and then applies the edit on the UI thread.
					if ( m_BufferManager.getBufferChangedLen() + (count - before) >= SIZE_BLOCK ) {
						ChangeBufferProgress progress = new ChangeBufferProgress(true, s, start, before, count);
						progress.start();
					}
					else {
						insertText(s, start, before, count);
					}
			}
			else {
					if ( m_BufferManager.getBufferChangedLen() + (before - count) >= SIZE_BLOCK ) {
						ChangeBufferProgress progress = new ChangeBufferProgress(false, s, start, before, count);
						progress.start();
					}
					else {
						deleteText(s, start, before, count);
					}
			}
		}
		/* ignore the change made while the text was being set, then re-enable */
		else 
			m_bEnableInsert = true;
	}
	
	/**
	 * Sends to the buffer only the count - before characters that follow the first before
	 * characters of the edit, at window offset start+before.
	 */
	public void insertText( CharSequence s, int start, int before, int count ) {
		CharSequence strInsert = s.subSequence( start+before, start+count);
		insertBuffer( m_nCurBlock, start+before, count - before, strInsert.toString());
			
		// Runs once the window holds more than one block past the start offset. A caret inside
		// that overflow moves to the next block; otherwise the current block is reloaded, caret
		// kept, once the text is more than 6000 past the block end.
		if (getText().length() > m_nBlockStartOffset + SIZE_BLOCK ) {
			if ( getSelectionStart() > m_nBlockStartOffset + SIZE_BLOCK - 1 ) {
				loadNextBlock(false);
			}
			else if ( length() > m_nBlockEndOffset + 6000 ) {
				int nSlection = getSelectionStart();
				loadBlock(m_nCurBlock, false);
				setSelection(nSlection);
			}
		}
	}
	
	/**
	 * The removed text is read from the buffer, not from the widget, because the widget no longer
	 * holds it; its range runs from start+count to start+before.
	 */
	public void deleteText( CharSequence s, int start, int before, int count ) {
		String strRemove = getSubBufferText( m_nCurBlock, start+count, start+before );
		deleteBuffer( m_nCurBlock, start+count, start+before, strRemove );
		// A caret now before the block start means the edit reached into the previous block, which
		// is then loaded. A window shorter than the block end offset is rebuilt from the buffer
		// with the caret kept.
		if ( getSelectionStart() < m_nBlockStartOffset ) {
			loadPreBlock(false);
		}
		else if ( length() < m_nBlockEndOffset ) {
			int nSlection = getSelectionStart();
			loadBlock(m_nCurBlock, false);
			setSelection(nSlection);
		}
	}
	
	/**
	 * Indices 0 to 4 choose 8, 9, 10, 12 and 16 point; any other index leaves the size unchanged.
	 */
	public void setFontSize(int nFontSize) {
		switch ( nFontSize ) {
			case 0 :
				this.setTextSize( TypedValue.COMPLEX_UNIT_PX , point2pixel(8));
			break;
			case 1 :
				this.setTextSize( TypedValue.COMPLEX_UNIT_PX , point2pixel(9));
			break;
			case 2 :
				this.setTextSize( TypedValue.COMPLEX_UNIT_PX , point2pixel(10));
			break;		
			case 3 :
				this.setTextSize( TypedValue.COMPLEX_UNIT_PX , point2pixel(12));
			break;
			case 4 :
				this.setTextSize( TypedValue.COMPLEX_UNIT_PX , point2pixel(16));
			break;			
		}
	}
	
	/**
	 * Converts points to twips (times 20) and scales by 20000/144000 with integer division. For 8
	 * pt that is 160 twips, and 3200000/144000 = 22 px; 9 pt gives 25, 10 pt 27, 12 pt 33 and 16
	 * pt 44.
	 */
	private float point2pixel(int point) {
		
		int twip = point*20;
		return multiDivide(twip, 20000, 144000);
	}
	
	private int multiDivide(int twip, int resNscale, int twipdensity) {
		
		return (twip * resNscale / twipdensity);
	}
	
	public void setFontColor( int textColor ) {
		
		setTextColor( textColor );
	}
	
	/**
	 * Themes 0, 1 and 2 set the yellow, light grey or black paper with its text colour. Any other
	 * value changes only the padding, and m_theme keeps its old value.
	 */
	public void setBackgroundTheme( int theme ) {
	
		switch( theme )  {
		case 0 :
			m_theme = 0;
			setBackgroundResource(R.drawable.texteditor_paper_skin_yellow);
			setFontColor(getResources().getColor(R.color.te_textcolor_yellow));
			
			break;
		case 1 :
			m_theme = 1;
			setBackgroundResource(R.drawable.texteditor_paper_skin_lightgrey);
			setFontColor(getResources().getColor(R.color.te_textcolor_lightgray));
			break;
		case 2 :
			m_theme = 2;
			setBackgroundResource(R.drawable.texteditor_paper_skin_black);
			setFontColor(getResources().getColor(R.color.te_textcolor_black));
			break;
		}			
		
		// Applied for every theme: 25 px on the left and right, none on the top and bottom.
		setPadding(25, 0, 25, 0);
	}
	
	public int getBackgroundTheme() {
		return m_theme;
	}
	
		
	/* undo & redo */
	public int undo() {
			
		return -1;
	}

	public int redo() {
		
		return -1;
	}

	/**
	 * Takes an absolute offset. It loads block nPos/SIZE_BLOCK+1 and puts the caret at the
	 * remainder plus the block start offset; for example, 2*SIZE_BLOCK+7 goes to block 3 at window
	 * offset SIZE_BLOCK+7.
	 */
	public void undoRedoViewProcess(int nPos) {
		
		loadBlock( (nPos / SIZE_BLOCK) + 1, false );
		setSelection( nPos % SIZE_BLOCK + m_nBlockStartOffset);
	}
		
	public boolean hasMoreUndo() {
		
		return false;
	}

	public boolean hasMoreRedo() {
		
		return false;
	}
	
	/**
	 * State 0 uses the 356 px popup width and state 1 the 178 px width in getToastPopupType; state
	 * 1 also hides every popup button.
	 */
	public void setToastPopupState(int nToastPopupState)
	{
		m_nToastPopupState = nToastPopupState;
	}
	
	// activity set
	public Activity getActParent() {
		return m_ActParent;
	}
	
	
	/**
	 * Chooses where the popup goes relative to the selection, writes its screen x and y into pos,
	 * and returns the background type used by setToastPopupBg. Types 0 to 2 place it above the
	 * selection (left, centre, right) and 3 to 5 below (right, centre, left). The popup is taken
	 * to be 85 px high.
	 */
	private int getToastPopupType(int[] pos)
	{
		int nWidth = 0;
		int nHeight = 85;
		
		switch(m_nToastPopupState)
		{
			case 0 : nWidth = 356; break;
			case 1 : nWidth = 178 ; break;
		}

		int []location = new int[2];
		getLocationOnScreen(location);
		Rect rectSelect = getSelectionRect();
		Rect rectVisible = new Rect();
		int nPosX = rectSelect.left + rectSelect.width()/2;
		int nPopupType = 0;
		getDrawingRect(rectVisible);
		// The selection rect is moved into view coordinates by subtracting the scroll offset.
		rectSelect.bottom -= rectVisible.top;
		rectSelect.top -= rectVisible.top;
		
		// A selection taller than the view minus the popup, and cut off at both ends, puts the
		// popup centred on the screen with type 4.
		if(getHeight()-nHeight<rectSelect.height() && rectSelect.top<0 
			 && rectSelect.bottom>getHeight())
		{//full screen
			pos[0] = (getWidth()-nWidth)/2;
			pos[1] = getHeight()/2+location[1];
			nPopupType = 4;
		}
		else if (getHeight()-nHeight <rectSelect.bottom && getLayout().getLineForOffset(getSelectionStart()) != 0) {
			pos[0] = nPosX-nWidth/2;
			pos[1] = rectSelect.top-nHeight+location[1];

			// Edge test: with the 178 px popup, a centre x under 44 (a quarter of the width)
			// counts as left, and one within 44 of the right edge counts as right.
			if(nWidth/4> nPosX) // left
				nPopupType = 0;
			else if(getWidth() - nWidth/4< nPosX) // right
				nPopupType = 2;
			else // center
				nPopupType = 1;		
		}
		else { 
			pos[0] = nPosX-nWidth/2;
			pos[1] = rectSelect.bottom+location[1];
			
			if(nWidth/4> nPosX) // left
				nPopupType = 5;
			else if(getWidth() - nWidth/4< nPosX) // right
				nPopupType = 3;
			else // center
				nPopupType = 4;
		}
		
		return nPopupType;
	}

	/**
	 * Replaces any open popup with a new cut/copy/paste/more popup placed from getToastPopupType,
	 * then styles it, wires its buttons and starts its two-second dismiss timer. The touch
	 * coordinates are not used for placement.
	 */
	public void showToastPopup(float pX, float pY) 
	{	
		if(((TextEditorActivity)m_ActParent).getShowMode() == 2)
			return;
		dismissPopup();

		// Starts the dictionary service only when the model enables dictionary search and
		// setActivityForDicSearch has created the panel.
		if(CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH(m_ActParent))
			if(m_DictionaryPanel != null)
				m_DictionaryPanel.startService((TextEditorActivity)m_ActParent);
		
		LayoutInflater inflater = ( LayoutInflater ) m_ActParent.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View toastPopupView = inflater.inflate(R.layout.te_toastpopup, null);
		
		m_ToastPopup = new ToastPopup(this);
		m_ToastPopup.setContentView(toastPopupView);
		
		int displayType = ((TextEditorActivity)m_ActParent).getDisplayType();
		int []popupPos = new int[2];
		int m_popupType = getToastPopupType(popupPos);
	
		// In view modes 1 and 2 there is no popup for an empty selection. The fixed pixel nudges
		// below depend on the display type, the popup state and the popup type.
		if(((TextEditorActivity)m_ActParent).getViewMode()==1 ||
				((TextEditorActivity)m_ActParent).getViewMode()==2)
		{
			String strSelected;
			strSelected = getMarkedString();
			if (strSelected == null || strSelected.length() == 0)
				return;	
			
			if(m_nToastPopupState == 0 && (m_popupType == 4 || m_popupType == 1))
			{
				if(m_popupType==4)
				{
					if(displayType==1)
						m_ToastPopup.showToastPopup(0, popupPos[0]+58, popupPos[1]+50);
					else
						m_ToastPopup.showToastPopup(0, popupPos[0]+78, popupPos[1]+50);
				}
				else
				{	
					if(displayType==1)
						m_ToastPopup.showToastPopup(0, popupPos[0]+38, popupPos[1]-50);
					else
						m_ToastPopup.showToastPopup(0, popupPos[0]+78, popupPos[1]-50);
				}
			}
			else
			{
				if(m_popupType==0 || m_popupType == 2 )
				{
					m_ToastPopup.showToastPopup(0, popupPos[0], popupPos[1]-40);
				}
				else if(m_popupType==3 || m_popupType==5)
				{
					m_ToastPopup.showToastPopup(0, popupPos[0], popupPos[1]+40);
				}
				else
					m_ToastPopup.showToastPopup(0, popupPos[0], popupPos[1]);
			}
		}
		else
		{			
			if(m_nToastPopupState==1 && (m_popupType == 4 ||  m_popupType == 1))
			{
				if(m_popupType==4)
				{
					if(displayType==1)
						m_ToastPopup.showToastPopup(0, popupPos[0]+16, popupPos[1]+40);
					else
						m_ToastPopup.showToastPopup(0, popupPos[0]+40, popupPos[1]+40);
				}
				else
				{	
					if(displayType==1)
						m_ToastPopup.showToastPopup(0, popupPos[0]+7, popupPos[1]-40);
					else
						m_ToastPopup.showToastPopup(0, popupPos[0]+36, popupPos[1]-40);
				}
			}
			else if(m_nToastPopupState==0 && (m_popupType == 4 || m_popupType == 1))
			{
				if(m_popupType==4)
				{
					if(displayType==1)
					{
						// m_bHasText holds the clipboard result of the previous hasText call,
						// because this popup's own check runs later, in
						// setToastPopupEventListener.
						if(m_bHasText)
							m_ToastPopup.showToastPopup(0, popupPos[0]-85, popupPos[1]+50);
						else
							m_ToastPopup.showToastPopup(0, popupPos[0]-19, popupPos[1]+50);
					}
					else
					{
						if(m_bHasText)
							m_ToastPopup.showToastPopup(0, popupPos[0]-30, popupPos[1]+50);
						else
							m_ToastPopup.showToastPopup(0, popupPos[0]+27, popupPos[1]+50);
					}
				}
				else
				{	
					if(displayType==1)
					{
						if(m_bHasText)
							m_ToastPopup.showToastPopup(0, popupPos[0]-159, popupPos[1]-50);
						else
							m_ToastPopup.showToastPopup(0, popupPos[0]-58, popupPos[1]-50);
					}
					else
					{
						if(m_bHasText)
							m_ToastPopup.showToastPopup(0, popupPos[0]-36, popupPos[1]-50);
						else
							m_ToastPopup.showToastPopup(0, popupPos[0]+20, popupPos[1]-50);
					}
				}
			}
			else
			{
				if(m_popupType==0 || m_popupType == 2 )
				{
					m_ToastPopup.showToastPopup(0, popupPos[0], popupPos[1]-40);
				}
				else if(m_popupType==3 || m_popupType==5)
				{
					m_ToastPopup.showToastPopup(0, popupPos[0], popupPos[1]+40);
				}
				else
					m_ToastPopup.showToastPopup(0, popupPos[0], popupPos[1]);
			}
		}
			
		// The background, listeners and timer are set after the popup is already shown.
		setToastPopupBg(toastPopupView, m_popupType);
		setToastPopupEventListener(m_ToastPopup, toastPopupView);
		setToastPopupTimer(m_ToastPopup);
	}
	
	public void dismissPopup()
	{
		if(m_ToastPopup!=null && m_ToastPopup.isShowing())
			m_ToastPopup.dismiss();
		
		if(m_morePopup!=null && m_morePopup.isShowing())
			m_morePopup.dismiss();
	}
	
	/**
	 * Types 0 to 5 come from getToastPopupType, and type 6 is the inline background used by the
	 * More panel; other values leave the background unchanged.
	 */
	private void setToastPopupBg(View toastPopupView, int nPopupType)
	{
		
		switch(nPopupType)
		{ 
			case 0 : toastPopupView.setBackgroundResource(R.drawable.texteditor_popuptoast_bg_up_left); break;
			case 1 : toastPopupView.setBackgroundResource(R.drawable.texteditor_popuptoast_bg_up_center); break;
			case 2 : toastPopupView.setBackgroundResource(R.drawable.texteditor_popuptoast_bg_up_right); break;
			case 3 : toastPopupView.setBackgroundResource(R.drawable.texteditor_popuptoast_bg_down_right); break;
			case 4 : toastPopupView.setBackgroundResource(R.drawable.texteditor_popuptoast_bg_down_center); break;
			case 5 : toastPopupView.setBackgroundResource(R.drawable.texteditor_popuptoast_bg_down_left); break;
			case 6 : toastPopupView.setBackgroundResource(R.drawable.texteditor_inline_bg); break;
		}
	}
	
	/**
	 * Sizes each button to its label, decides which buttons are visible and attaches the touch
	 * handlers.
	 */
	private void setToastPopupEventListener(final ToastPopup toastPopup, View toastPopupView)
	{
		final TextView tvCut = (TextView) toastPopupView.findViewById(R.id.tvCut);	
		final TextView tvCopy = (TextView) toastPopupView.findViewById(R.id.tvCopy);
		TextView tvPaste = (TextView) toastPopupView.findViewById(R.id.tvPaste);
		final TextView tvMore = ( TextView ) toastPopupView.findViewById( R.id.tvMore );
		ImageView ivCut = (ImageView) toastPopupView.findViewById(R.id.ivCut);
		ImageView ivCopy = (ImageView) toastPopupView.findViewById(R.id.ivCopy);
		ImageView ivPaste = (ImageView) toastPopupView.findViewById(R.id.ivPaste);
		
		int textWidth = 57; // minimum width of a button text
		int padding = Utils.dipToPixel(getContext(), 5.67F);
		// Each width is the measured label plus twice the padding, but at least 57 plus twice the
		// padding, and then one more padding is added. With padding 6, a 40 px label gives max(52,
		// 69) + 6 = 75.
		int cutWidth = (int)((TextView) toastPopupView.findViewById( R.id.tvCut )).getPaint().measureText( getContext().getResources().getString(R.string.te_toastpopup_cut) ) + padding*2;
		int copyWidth = (int)((TextView) toastPopupView.findViewById( R.id.tvCopy )).getPaint().measureText( getContext().getResources().getString(R.string.te_toastpopup_copy) )+ padding*2;
		int pasteWidth = (int)((TextView) toastPopupView.findViewById( R.id.tvPaste )).getPaint().measureText( getContext().getResources().getString(R.string.te_toastpopup_paste) )+ padding*2;
		int moreWidth = (int)((TextView) toastPopupView.findViewById( R.id.tvMore )).getPaint().measureText( getContext().getResources().getString(R.string.te_toastpopup_more) )+ padding*2;
		textWidth = textWidth + padding*2;
	
		if(cutWidth > textWidth)
			tvCut.setWidth(cutWidth + padding);
		else
			tvCut.setWidth(textWidth + padding);
		
		if(copyWidth > textWidth)
			tvCopy.setWidth(copyWidth + padding);
		else
			tvCopy.setWidth(textWidth + padding);
		
		if(pasteWidth > textWidth)
			tvPaste.setWidth(pasteWidth + padding);
		else
			tvPaste.setWidth(textWidth + padding);
		
		if(moreWidth > textWidth)
			tvMore.setWidth(moreWidth + padding);
		else
			tvMore.setWidth(textWidth + padding);
		
		// Without a selection, Paste is the only text button that can remain. With one, all four
		// are made visible before the rules below hide some again.
		if(getSelectionEnd()-getSelectionStart()==0)
		{
			tvMore.setVisibility(View.GONE);
			tvCut.setVisibility(View.GONE);
			tvCopy.setVisibility(View.GONE);
		}
		else
		{
			tvMore.setVisibility(View.VISIBLE);
			tvCut.setVisibility(View.VISIBLE);
			tvCopy.setVisibility(View.VISIBLE);
			tvPaste.setVisibility(View.VISIBLE);
		}

		// In view mode 0, Paste is hidden when the clipboard has no text, and a null pointer
		// during that check is treated the same way; in popup state 1 the popup is dismissed in
		// that case.
		if(((TextEditorActivity)m_ActParent).getViewMode()==0)
		{
			try {
				if(!hasText())
				{
					tvPaste.setVisibility(View.GONE);
					ivPaste.setVisibility(View.GONE);
					if(m_nToastPopupState==1)
						toastPopup.dismiss();
				}
			} catch (NullPointerException e) {
				tvPaste.setVisibility(View.GONE);
				ivPaste.setVisibility(View.GONE);
				if(m_nToastPopupState==1)
					toastPopup.dismiss();
			}
		}
		
		// State 0 in view modes 1 and 2 keeps only Copy and More; state 1 hides every button.
		switch(m_nToastPopupState)
		{
			case 0 : 
					if(((TextEditorActivity)m_ActParent).getViewMode()==1 ||
										((TextEditorActivity)m_ActParent).getViewMode()==2)
					{
						tvCut.setVisibility(View.GONE);
						ivCut.setVisibility(View.GONE);
						tvPaste.setVisibility(View.GONE);
						ivPaste.setVisibility(View.GONE);
					}
					else
					{
						tvCut.setVisibility(View.VISIBLE);	
						ivCut.setVisibility(View.VISIBLE);
						tvCopy.setVisibility(View.VISIBLE);
						ivCopy.setVisibility(View.VISIBLE);
						tvMore.setVisibility(View.VISIBLE);
					}
					break; 
			case 1 : 
					tvCut.setVisibility(View.GONE);	
					ivCut.setVisibility(View.GONE);
					
					tvCopy.setVisibility(View.GONE);	
					ivCopy.setVisibility(View.GONE);
					
					tvMore.setVisibility(View.GONE);
					
					tvPaste.setVisibility(View.GONE);	
					ivPaste.setVisibility(View.GONE);
					break; 
		}
		
		// Each action button shows a pressed background on down and keeps its padding. On up it
		// clears the background, dismisses the popup and runs its action; every touch is consumed.
		tvCut.setOnTouchListener(new OnTouchListener() { 
													
			public boolean onTouch(View view, MotionEvent evt) {
		
				int lPadding = view.getPaddingLeft();
				int rPadding = view.getPaddingRight();
				
				switch(evt.getAction()) {
					 case MotionEvent.ACTION_DOWN:
						 
						 tvCut.setBackgroundResource(R.drawable.texteditor_popuptoast_left_selected);
						 tvCut.setPadding(lPadding, 0, rPadding, 0);
						 break;
					 case MotionEvent.ACTION_UP:	
						 tvCut.setBackgroundColor(0);
						 toastPopup.dismiss();
							onCut();						 
						 break;
				}
				return true;
			}
		});

		tvCopy.setOnTouchListener(new OnTouchListener()  { 
			public boolean onTouch(View view, MotionEvent evt) {

				int lPadding = view.getPaddingLeft();
				int rPadding = view.getPaddingRight();
				
				switch(evt.getAction()) {
					 case MotionEvent.ACTION_DOWN:
						 tvCopy.setBackgroundResource(R.drawable.texteditor_popuptoast_center_selected);
						 tvCopy.setPadding(lPadding, 0, rPadding, 0);
						 
						 break;
					 case MotionEvent.ACTION_UP:		
						 tvCopy.setBackgroundColor(0);
						 toastPopup.dismiss();
						 onCopy();						 
						 break;
				}
				return true;
			}
		});
		
		tvPaste.setOnTouchListener(new OnTouchListener()  { 												  
			public boolean onTouch(View view, MotionEvent evt) {
				return true;
			}
		});

		tvMore.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent evt) {

				int lPadding = view.getPaddingLeft();
				int rPadding = view.getPaddingRight();
				
				switch(evt.getAction()) {
					 case MotionEvent.ACTION_DOWN:
						 tvMore.setBackgroundResource(R.drawable.texteditor_popuptoast_right_selected);
						 tvMore.setPadding( lPadding, 0, rPadding, 0 );						 
						 break;
					 case MotionEvent.ACTION_UP:	
						 tvMore.setBackgroundColor( 0 );
						 toastPopup.dismiss();
						 // The raw Y is stored before onMore, so the More panel opens at the
						 // tapped height.
						 m_touchY = evt.getRawY();
						 onMore();
						 break;
				}
				return true;
			}
		});					
	}
	
	/**
	 * Dismisses the popup after 2000 ms from a java.util.Timer thread. In view mode 0, if the
	 * popup was still showing, the soft keyboard is requested 50 ms later through the UI handler.
	 * A new Timer is created on every call.
	 */
	private void setToastPopupTimer(final ToastPopup toastPopup)
	{
		final int nDelay = 2000;
		Timer timer = new Timer();	    	
    	
    	timer.schedule(new TimerTask() {    		
    		@Override
    		public void run() {

    			if(toastPopup.isShowing() && ((TextEditorActivity)m_ActParent).getViewMode()==0)
    			{
    				m_handler.postDelayed(new Runnable(){
    						public void run(){
    							showSoftKeyboard();
    						}
    					}, 50);
    			}
				toastPopup.dismiss();
    		}
    	}, nDelay );	    	
	}

	/**
	 * Tests whether a view-relative touch falls on the highlighted text, using the same per-line
	 * rectangles as drawSelection; the scroll offset is added to the touch to reach content
	 * coordinates.
	 */
	public boolean isFitSelectText(float pX, float pY) {
	
		boolean bFit = false;
		
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		
		int nStart = getSelectionStart();
		int nEnd = getSelectionEnd();
		
		if(nEnd - nStart > 0) {
			
			int nStartLine = getLayout().getLineForOffset(nStart);
			int nEndLine = getLayout().getLineForOffset(nEnd);
			
			int paddingLeft = getTotalPaddingLeft();
			int paddingTop = getTotalPaddingTop();
			
			Rect rectSelect = new Rect();
	
			if(nStartLine == nEndLine)
			{
				rectSelect.left = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
				rectSelect.right = (int)getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
				rectSelect.top = getLayout().getLineTop(nStartLine) + paddingTop;
				rectSelect.bottom = getLayout().getLineBottom(nStartLine) + paddingTop;
				
				if(rectSelect.contains(rectVisible.left + (int)pX, rectVisible.top + (int)pY))
				{
					bFit = true;
				}
			}
			else
			{
				for(int nLine = nStartLine; nLine <= nEndLine; nLine++)
				{
					if(nLine == nStartLine)
					{
						rectSelect.left = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
						rectSelect.right = getWidth() - paddingLeft;
					}
					else if(nLine == nEndLine)
					{
						rectSelect.left = paddingLeft;
						rectSelect.right = (int) getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
					}
					else
					{
						rectSelect.left = paddingLeft;
						rectSelect.right = getWidth() - paddingLeft;
					}
					rectSelect.top = getLayout().getLineTop(nLine) + paddingTop;
					rectSelect.bottom = getLayout().getLineBottom(nLine) + paddingTop;
					
					/* true if x y is within the selected part of this line */
					if(rectSelect.contains(rectVisible.left + (int)pX, rectVisible.top + (int)pY))
					{
						return true;
					}		
				}
			}
		}
		return bFit;
	}

	/**
	 * Bounding rect of the selection in content coordinates, from the start line's top to the end
	 * line's bottom. sort() swaps left and right when the end x lies left of the start x on a
	 * later line.
	 */
	private Rect getSelectionRect()
	{
		int nSelectStart = getSelectionStart();
		int nSelectEnd = getSelectionEnd();
		Rect rectSelect = new Rect();
		
		rectSelect.top =  getLineTopForOffset( nSelectStart, true );
		rectSelect.left = (int) getLayout().getPrimaryHorizontal(nSelectStart);
		rectSelect.bottom = getLineBottomForOffset( nSelectEnd, true );
		rectSelect.right = (int) getLayout().getPrimaryHorizontal(nSelectEnd);
		int paddingLeft = getTotalPaddingLeft();
		rectSelect.offset(paddingLeft, 0);
		rectSelect.sort();
		
		return rectSelect;
	}
	
	private void onCut() 
	{
	}
	
	/**
	 * Copies the selected text to the platform clipboard (service 0) or the Samsung clipboard
	 * (service 1); the copy-done toast is shown only for the platform clipboard.
	 */
	private void onCopy()
	{
		String strSelected;
		strSelected = getMarkedString();
		switch(m_clipboardService)
		{
			case 0:
						m_ClipboardMgr.setText(strSelected);
						break;
			case 1:
						m_secClipboard.setText(strSelected);
						break;
		}
		
		if(m_clipboardService!=1)
			Toast.makeText(mContext, getResources().getString(R.string.copy_has_done), Toast.LENGTH_SHORT).show();	
	}
	
	public void afterSamsungPaste(String pasteStr)
	{
		m_pasteStrSamsung = pasteStr;
		m_handler.post(new Runnable() {				
			public void run() { 
			}
		});
	}

	/**
	 * Checks the Samsung clipboard when it was set up, otherwise the platform clipboard, and
	 * caches the answer in m_bHasText. With neither available it returns false and leaves the
	 * cache unchanged.
	 */
	public boolean hasText()
	{
		if(m_secClipboard == null)
		{

			if(m_ClipboardMgr != null)
			{
				if(m_ClipboardMgr.hasText())
				{
					m_bHasText = true;
					return true;
				}
				else
				{
					m_bHasText = false;
				}
			}
		}
		else
		{
			if(m_secClipboard.getDataListSize() > 0)
			{
				m_bHasText = true;
				return true;
			}
			else
			{
				m_bHasText = false;
			}
		}
		
		return false;
	}
	
	private void onMore()
	{
		showMorePanel();
	}
	
	/**
	 * Opens the More panel at the end handle's right x and at the raw Y of the More tap, routes
	 * its items to onClick and gives it the same two-second timer. The keyboard flag is cleared
	 * first, so drawCursor hides the caret.
	 */
	public void showMorePanel()
	{
		m_bShowSoftKeyboard = false;
		
		LayoutInflater inflater = (LayoutInflater) m_ActParent.getSystemService( Context.LAYOUT_INFLATER_SERVICE );		
		View morePopupView = inflater.inflate(R.layout.te_morepopup, null);

		m_morePopup = new ToastPopup(this);
		m_morePopup.setContentView(morePopupView);
		
		Rect rect = getSelectBoundRect(false);
		
		m_morePopup.showToastPopup(0, rect.right, (int)m_touchY);
		
		TextView textTTS = ( TextView ) morePopupView.findViewById(R.id.tvmoreTTS );
		TextView textShare = ( TextView ) morePopupView.findViewById( R.id.tvShare );
		TextView textGoogleSearch = ( TextView ) morePopupView.findViewById( R.id.tvGoogleSearch );
		TextView textWikiSearch = ( TextView ) morePopupView.findViewById( R.id.tvWikiSearch );
		TextView textDictionarySearch = ( TextView ) morePopupView.findViewById( R.id.tvDictionarySearch );		
		
		textTTS.setOnClickListener( this );		
		textShare.setOnClickListener( this );
		textGoogleSearch.setOnClickListener( this );
		textWikiSearch.setOnClickListener( this );
		textDictionarySearch.setOnClickListener( this );
		
		if ( !CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH( m_ActParent ) )
			textDictionarySearch.setVisibility(View.GONE);
		setToastPopupBg(morePopupView, 6);
		
		setToastPopupTimer(m_morePopup);
	}
	
	/**
	 * Shares the selection as plain text through a chooser. An empty selection sends the intent
	 * without text, and a parent that is not a TextEditorActivity gets no chooser.
	 */
	private void onShare() {
		
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		
		String strSelected;
		strSelected = getMarkedString();
		
		if ( strSelected != null && strSelected.length() > 0 )  {
			intent.putExtra(Intent.EXTRA_TEXT, strSelected );
		}
		
		if(m_ActParent instanceof TextEditorActivity)
		{
			m_ActParent.startActivity(Intent.createChooser(intent, m_ActParent.getResources().getString(R.string.te_more_popup_share)));	
		}
		
	}
	
	/**
	 * Type 0 starts a web search. Type 1 opens the Wikipedia page for the term in the device
	 * language, with en used when none is set. Type 2 hands the term to the dictionary panel if
	 * one exists.
	 */
	private void onSearch (final String searchStr, final int searchType){
		switch( searchType )
		{
			case 0 : 
				Intent intent = new Intent( Intent.ACTION_WEB_SEARCH );
				intent.putExtra(SearchManager.QUERY, searchStr);
				getContext().startActivity(intent);
				break;
			case 1 : 
			{
				String locale = getContext().getResources().getConfiguration().locale.getLanguage();
				if(locale==null)
					locale = "en";

					Uri uri = Uri.parse(buildLookupUrl(searchStr, locale));
					
			        Intent it =   new Intent( Intent.ACTION_VIEW, uri );
					getContext().startActivity( it );
			}
				break;
			case 2 : 
				if (searchStr != null )
				{
					if(m_DictionaryPanel != null)
						m_DictionaryPanel.setSearchKeyword(searchStr);
				} 
				break;
		}
	}
	
	  /**
	   * URLEncoder turns spaces into '+', which are then replaced by %20 for use in a path: 'New
	   * York' becomes New%20York. A literal plus in the input is already encoded as %2B and is not
	   * affected.
	   */
	  private String buildLookupUrl( final String select, final String lang )
	    {	    	
	    	final String m_strTargetLanguage = lang;	    	
	    	final String m_strLookupWord = select;
	    	String m_strLookupUrl = null;

	    	try
	        {
	    		m_strLookupUrl = "http://" + m_strTargetLanguage + ".wikipedia.org/wiki/" + URLEncoder.encode(m_strLookupWord, "UTF-8");
	    		m_strLookupUrl = m_strLookupUrl.replaceAll("\\+", "%20");
	    	} catch (UnsupportedEncodingException e)
	    	{
	    		e.printStackTrace();
	    	}
	    	return m_strLookupUrl;
	    }

	/**
	 * Handles the More panel items. Only the TTS item dismisses the panel here; the others leave
	 * that to its timer.
	 */
	@Override
	public void onClick(View v) {
		switch( v.getId() )
		{
		case R.id.tvmoreTTS :
			((TextEditorActivity)m_ActParent).getTTSManager().onTTS();
			m_morePopup.dismiss();
			break;
		case R.id.tvShare :
			onShare();
			break;
		case R.id.tvGoogleSearch :
			onSearch( getMarkedString(), 0 );
			break;
		case R.id.tvWikiSearch :
			onSearch( getMarkedString(), 1 );
			break;
		case R.id.tvDictionarySearch :
			onSearch( getMarkedString(), 2 );
			break;
		}
	}
	
	/* places the TTS selection at the start of the first visible line */
    public void setTTSStartSelection()
	{
        int paddingTop = getTotalPaddingTop();
		int nLine = 0;
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		if(rectVisible.top!=0)
		{
			nLine = getLayout().getLineForVertical(rectVisible.top + paddingTop) + 1;
		}
        
        m_nTTSStart = getLayout().getLineStart( nLine );
		m_nTTSEnd = getLayout().getLineStart( nLine );
		
	}

	public void setTTSSelection(int nStart, int nEnd)
	{
		m_nTTSStart = nStart;
		m_nTTSEnd = nEnd;
	}
	
	public int getTTSSelectStart()
	{
		return m_nTTSStart;
	}
	
	public int getTTSSelectEnd()
	{
		return m_nTTSEnd;
	}	
	
	/**
	 * Selects the word under a touch, with words bounded only by spaces and newlines. In 'ab
	 * cd\nef' a touch at offset 4 finds the space at 2 and the newline at 5 and selects 3..5,
	 * 'cd'. A touch at offset 0 searches back from -1, finds nothing and starts at 0.
	 */
	public void setSelectWord(int nPx, int nPy)
	{
		int nPos = getTouchOffset(nPx, nPy);
		getText().length();
		
		int nEnterPos = getText().toString().lastIndexOf("\n", nPos - 1);
		int nStart = getText().toString().lastIndexOf(" ", nPos - 1);
		if(nEnterPos>nStart)
			nStart = nEnterPos;
		
		nEnterPos = getText().toString().indexOf("\n", nPos);
		int nEnd = getText().toString().indexOf(" ", nPos);
		
		if(nEnd == -1) nEnd = getText().length();
		
		if((nEnterPos < nEnd) && nEnterPos != -1 )
			nEnd = nEnterPos;
		
		setSelection(nStart + 1 , nEnd);
	}
	
	/**
	 * Maps a view-relative point to a text offset by adding the scroll offset and removing the
	 * total padding before asking the layout.
	 */
	public int getTouchOffset(int nPx, int nPy)
	{		
		int paddingTop = getTotalPaddingTop();
		int paddingLeft = getTotalPaddingLeft();
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		int nLine = getLayout().getLineForVertical(rectVisible.top + nPy - paddingTop);
		
		return getLayout().getOffsetForHorizontal(nLine,  rectVisible.left + nPx - paddingLeft);
	}
	
	public boolean isFitTouchSelectionStart(int nPx, int nPy)
	{
		boolean bFit = false;
		
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		
		Rect rectStart = getSelectBoundRect(true);
		Rect rectTouchSelection = new Rect();
		rectTouchSelection.left = rectStart.left - 12 - 60;
		if(getLayout().getLineForOffset(getSelectionStart()) == 0)
			rectTouchSelection.top = rectStart.bottom;
		else
			rectTouchSelection.top = rectStart.top - 43 + 15 - 40;
		
		rectTouchSelection.right = rectTouchSelection.left + 25 + 60;
		rectTouchSelection.bottom = rectTouchSelection.top + 43 + 40;
		
		if(rectTouchSelection.contains(rectVisible.left + nPx, rectVisible.top + nPy))
		{
			bFit = true;
		}
	
		return bFit; 
	}
	
	/**
	 * Hit box for the end handle or the caret marker: it runs from 72 px left to 72 px right of
	 * the end x and is 83 px tall. Its top is 40 px above the bound bottom, or 68 px above the
	 * bound top on the last line of a scrolled view.
	 */
	public boolean isFitTouchSelectionEnd(int nPx, int nPy)
	{
		boolean bFit = false;
		
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		
		Rect rectEnd = getSelectBoundRect(false);
		Rect rectTouchSelection = new Rect();
		rectTouchSelection.left = rectEnd.left - 12 - 60;
		
		Rect rect = new Rect();
		getDrawingRect(rect);
		if(getLayout().getLineForOffset(getSelectionEnd()) == getLineCount() - 1 && getLineCount() != 1
				&&  rect.top!=0)
		{
			rectTouchSelection.top = rectEnd.top - 43 + 15 - 40;
		}
		else
			rectTouchSelection.top = rectEnd.bottom - 40;
		
		rectTouchSelection.right = rectEnd.right + 12 + 60;
		rectTouchSelection.bottom = rectTouchSelection.top + 43 + 40;
		
		if(rectTouchSelection.contains(rectVisible.left + nPx, rectVisible.top + nPy))
		{
			bFit = true;
		}
	
		return bFit; 
	}
	
	public boolean isSelStartDown( )
	{
		return m_bSelStartDown;
	}
	
	public boolean isSelEndDown()
	{
		return m_bSelEndDown;
	}
	
	/**
	 * Swaps which handle counts as dragged; when neither is dragged, the start handle becomes the
	 * dragged one.
	 */
	public void selDownChange()
	{
		if(m_bSelStartDown)
		{
			m_bSelStartDown = false;
			m_bSelEndDown = true;
		}
		else
		{
			
			m_bSelStartDown = true;
			m_bSelEndDown = false;
		}
	}
    
    /**
     * Clears the keyboard and cursor flags before asking the input method to hide, so the caret
     * disappears even if hiding fails. Exceptions are printed and give false.
     */
    public boolean hideSoftKeyboard()
	{
		boolean bResult = false;
		{
			try{
				InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);	    		
				
				if (imm != null){
					m_bShowSoftKeyboard = false;
					m_bShowCursor = false;
					bResult = imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, null);
				}
			}catch(Exception e){e.printStackTrace();}
		}
		return bResult;
	}
    
    /**
     * Does nothing while the dictionary panel is shown. Otherwise it hides the panel, turns the
     * cursor and keyboard flags on, redraws and asks the input method for the keyboard.
     */
    public boolean showSoftKeyboard(){
    	boolean bResult = false;
    	if(m_DictionaryPanel == null || !m_DictionaryPanel.isShown())
    	{
    	      try{
    	        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    	        if (imm != null){
    	        	hideDictionaryPanel(); // keyboard and dictionary panel are not shown together
    	        	
    	        	m_bShowSoftKeyboard = true;
    	        	m_bShowCursor = true;
    					invalidate();

    				bResult = imm.showSoftInput(this, 0, null);
    	        }
    	      }catch(Exception e){e.printStackTrace();}
    	}
    	return bResult;
    }
    
    public boolean isShowSoftKey()
    {
    	return m_bShowSoftKeyboard;
    }
    
    public void setShowSoftKeyBoard(boolean bShow)
    {
    	m_bShowSoftKeyboard = bShow;
    }
    
    public boolean isShowCursor()
    {
    	return m_bShowCursor;
    }
    
    public void setShowCursor(boolean flag)
    {
    	m_bShowCursor = flag;
    }
    
    public boolean isTexteditorInstance()
    {
    	return (m_ActParent instanceof TextEditorActivity);
    }
    
	/**
	 * The window offset of the start decides the block. Before the block start it is the previous
	 * block, with no shift because that block begins at window offset 0. After the block end it is
	 * the next block, minus the end offset. Otherwise it is the current block, minus the start
	 * offset. With block 3 starting at SIZE_BLOCK, SIZE_BLOCK+5 maps to block 3, offset 5. An
	 * empty range does nothing.
	 */
	public void replaceBuffer( int nBlock, int nStartOffset, int nEndOffset, final String strReplace ) {
		if(nStartOffset!=nEndOffset)
		{
			if ( nStartOffset < m_nBlockStartOffset ) {
				nBlock-=1;	
			}
			else if ( nStartOffset > m_nBlockEndOffset ) {
				nBlock+=1;
				nStartOffset -= m_nBlockEndOffset;
				nEndOffset -= m_nBlockEndOffset;
			}
			else {
				nStartOffset -= m_nBlockStartOffset;
				nEndOffset -= m_nBlockStartOffset;
			}
			m_BufferManager.replaceMemBuffer( strReplace, nBlock, nStartOffset, nEndOffset );
		}
	}
	
	/**
	 * Same block mapping as replaceBuffer for a single offset; an offset equal to the block end
	 * stays in the current block, at its end.
	 */
	public void insertBuffer( int nBlock, int nOffset, int nLen, final String strInsert ) {

		if ( nOffset < m_nBlockStartOffset ) {
			nBlock-=1;
		}
		else if ( nOffset > m_nBlockEndOffset ) {
			nBlock+=1;
			nOffset -= m_nBlockEndOffset;
		}
		else {
			nOffset -= m_nBlockStartOffset;
		}
		m_BufferManager.insertMemBuffer( strInsert, nBlock, nOffset );
	}
	
	/**
	 * Same mapping as replaceBuffer, driven by the start offset only, so a range crossing a block
	 * edge is given entirely to the start's block.
	 */
	public void deleteBuffer( int nBlock, int nStartOffset, int nEndOffset, final String strRemove ) {
		if(nStartOffset!=nEndOffset)
		{
			if ( nStartOffset < m_nBlockStartOffset ) {
				nBlock-=1;	
			}
			else if ( nStartOffset > m_nBlockEndOffset ) {
				nBlock+=1;
				nStartOffset -= m_nBlockEndOffset;
				nEndOffset -= m_nBlockEndOffset;
			}
			else {
				nStartOffset -= m_nBlockStartOffset;
				nEndOffset -= m_nBlockStartOffset;
			}
			m_BufferManager.deleteMemBuffer( nBlock, nStartOffset, nEndOffset );
		}
	}
	

	/**
	 * Same mapping as replaceBuffer; an empty range returns an empty string without asking the
	 * buffer manager.
	 */
	public String getSubBufferText( int nBlock, int nStartOffset, int nEndOffset ) {
		String s; 
		if(nStartOffset==nEndOffset)
			return "";
		else
		{
			if ( nStartOffset < m_nBlockStartOffset ) {
				nBlock-=1;
			}
			else if ( nStartOffset > m_nBlockEndOffset ) {
				nBlock+=1;
				nStartOffset -= m_nBlockEndOffset;
				nEndOffset -= m_nBlockEndOffset;
			}
			else {
				nStartOffset -= m_nBlockStartOffset;
				nEndOffset -= m_nBlockStartOffset;
			}
			s = m_BufferManager.getSubBufferText( nBlock, nStartOffset, nEndOffset );
		}
		return s;
	}
	
	/**
	 * Builds the window text for nBlock directly from the buffer manager: the previous block, the
	 * block itself and the next block, each read whole, the last block at its own length. A block
	 * outside 1..count yields an empty string.
	 */
	public String getBlockBufferText( int nBlock ){
		String strBlockBuffer;
		int nStartOffset = 0;
		int nEndOffset = 0;
		
		if( nBlock < 1 || nBlock > getBlockCount() )
			return "";
		
		    nStartOffset = 0; 
			if(nBlock != getBlockCount())
				nEndOffset = SIZE_BLOCK;
			else
				nEndOffset = m_BufferManager.getLastBlockLen(true);
			
			strBlockBuffer = m_BufferManager.getSubBufferText( nBlock, nStartOffset, nEndOffset );
			
			if( nBlock > 1 )
			{	
				nStartOffset = 0;	nEndOffset = SIZE_BLOCK;
				strBlockBuffer = m_BufferManager.getSubBufferText( nBlock-1, nStartOffset, nEndOffset ) + strBlockBuffer;
			}
			
			if( nBlock < m_BufferManager.getBlockCount() )
			{	
				nStartOffset = 0;
				if(nBlock+1 != getBlockCount())
					nEndOffset = SIZE_BLOCK;
				else
					nEndOffset = m_BufferManager.getLastBlockLen(true);
				
				strBlockBuffer = strBlockBuffer + m_BufferManager.getSubBufferText( nBlock+1, nStartOffset, nEndOffset );
			}
		return strBlockBuffer;
	}

	/**
	 * These three methods take block-relative offsets as they are, with no window mapping.
	 * replaceSubBuffer also sets m_bChanged directly, skipping setChanged's show-mode switch.
	 */
	public void replaceSubBuffer( int nBlock, int nStartOffset, int nEndOffset, String strText, String strReplace ) {
		if(nStartOffset!=nEndOffset)
		{
			m_bChanged = true;
			m_BufferManager.replaceMemBuffer( strReplace, nBlock, nStartOffset, nEndOffset );
		}
	}
	
	public void insertSubBuffer( int nBlock, int nOffset, final String strInsert ) {
		m_BufferManager.insertMemBuffer( strInsert, nBlock, nOffset );
	}
	
	public void deleteSubBuffer( int nBlock, int nStartOffset, int nEndOffset ) {
		if(nStartOffset!=nEndOffset)
		{
			m_BufferManager.deleteMemBuffer( nBlock, nStartOffset, nEndOffset );
		}
	}
	
	/**
	 * Completes a window whose text is block nBlock by prepending the previous block and appending
	 * the next one where they exist. Each edit first clears m_bEnableInsert and m_bEnableScroll,
	 * so changedText and onScrollChanged skip it; the selection is restored after the append.
	 */
	public void addBoundBlockText(final int nBlock) {
		if ( nBlock > 1 ) {
			m_bEnableInsert = false;
			m_bEnableScroll = false;
			getText().insert(0, m_BufferManager.getBlockText( ( nBlock - 1 ) ));
		}
		
		if ( nBlock < m_BufferManager.getBlockCount() ) {
			m_bEnableInsert = false;
			m_bEnableScroll = false;
			int nStartPos = getSelectionStart();
			int nEndPos = getSelectionEnd();
			getText().append(m_BufferManager.getBlockText( (nBlock + 1) ));
			setSelection(nStartPos, nEndPos);
		}
	}
	
	/**
	 * Estimates the whole file's height in pixels for the scroll thumb. The lines in the window's
	 * first SIZE_BLOCK characters, times the line height, count for every block but the last, and
	 * the last block's lines are then added. With 50 lines per block, 40 px lines and 4 blocks
	 * that is 6000 px plus the last block. Text shorter than a block uses only its own lines.
	 */
	public void calcScrollHeight() {
		int nHeight = 0;
		if ( getLayout() != null ) {
			
			if ( length() < SIZE_BLOCK ) {
                nHeight = getLayout().getLineForOffset( length() ) * getLineHeight();
			}
			else {
				
				nHeight = getLayout().getLineForOffset( SIZE_BLOCK ) * getLineHeight();
				nHeight *= (getBlockCount() - 1);
				
				// The last block's part is found from where it lies in the window: after
				// SIZE_BLOCK when it is current, after the block end when it is next, otherwise as
				// the tail whose length the buffer manager reports.
				if ( m_nCurBlock == getBlockCount() ) {
					nHeight += (getLayout().getLineForOffset(length()) - getLayout().getLineForOffset(SIZE_BLOCK)) * getLineHeight();
				}
				else if ( m_nCurBlock == getBlockCount() - 1 ) {
					nHeight += (getLayout().getLineForOffset( length() ) - getLayout().getLineForOffset( m_nBlockEndOffset )) * getLineHeight();
				}
				else {
					nHeight += (getLayout().getLineForOffset( length() ) - getLayout().getLineForOffset( length() - m_BufferManager.getLastBlockLen(false) )) * getLineHeight();
				}
			}
			m_nScrollHeight = nHeight;
		}
	}
	
	public int getScrollHeight() {
			return m_nScrollHeight;
	}
	
	/**
	 * Block 1 scrolls from the file top. Later windows start with block m_nCurBlock-1, so
	 * m_nCurBlock-2 full block heights come before the scroll: block 4 with 2000 px blocks and
	 * scroll 500 gives 4500.
	 */
	public void calcScrollPos(final int nScroll ) {
		
		int nPos = 0;
		if (m_nCurBlock == 1) {
			nPos = nScroll;
		}
		else {	
			if (length() <= SIZE_BLOCK) {
			}
				
			int nHeight = getLayout().getLineForOffset( SIZE_BLOCK ) * getLineHeight();
			nPos = (m_nCurBlock - 2) * nHeight + nScroll;
		}
		
		m_nScrollPos = nPos;
	}
	
	public int getScrollPos() {
		return m_nScrollPos;
	}
	
	/**
	 * Maps the thumb ratio to an absolute offset over the whole file and jumps there, loading its
	 * block if needed. With 3 blocks and a last block of L characters, a thumb half-way gives
	 * offset SIZE_BLOCK + L/2, which is in block 2 whenever L is below 2*SIZE_BLOCK.
	 */
	public void scrollByThumb( int nThumbPos, int nThumbRange ) {
		
		stopFling();
		float thumbRatio = (float)nThumbPos/nThumbRange;
		int nTotalLen = ((getBlockCount() - 1) * SIZE_BLOCK) + m_BufferManager.getLastBlockLen(false);
		int nOffset = (int)(nTotalLen * thumbRatio);
		int nBlock = (nOffset / SIZE_BLOCK) + 1;
		
		if ( nBlock <= getBlockCount() ) {
			
			if ( nBlock != m_nCurBlock ) {
				loadBlock(nBlock, true);
				// On an unchanged file, setChanged(false) can switch the show mode in the same way
				// loadBlock does.
				if ( isChanged() == false ) 
					setChanged(false);
			}
			
			int nExtentOffset = getVerticalScrollThumbSize();
			// The target Y is the bottom of the target line less getVerticalScrollThumbSize,
			// clamped at 0 just below.
			int nScrollPos = (getLayout().getLineForOffset(m_nBlockStartOffset+nOffset%SIZE_BLOCK)+1)*getLineHeight() - nExtentOffset;
			if ( nScrollPos < 0 ) // clamp to the top
				nScrollPos = 0;
			
			m_bEnableScroll = false;
			scrollTo(0,nScrollPos);
			m_nScrollY = nScrollPos;
			
			calcScrollPos(nScrollPos);
			
			// Makes the next onDraw stop any fling that is still running.
			m_bEnableDrawScroll = false;
		}
	}
	
	/**
	 * computeVerticalScrollExtent minus the top and bottom padding and minus the getViewOffset
	 * difference.
	 */
	public int getVerticalScrollThumbSize() {
				int nOffset = computeVerticalScrollExtent() - 
						getTotalPaddingTop() - 
						getTotalPaddingBottom();
				
				nOffset = nOffset - getViewOffset();

				return nOffset;
	}
	
	
		/**
		 * Difference between the scroll range and the line count times the line height.
		 */
		public int getViewOffset()
		{
			int nOffset = computeVerticalScrollRange() - getLineCount()*getLineHeight();
			
			return nOffset;
		}
	
	/**
	 * Flings only at or above SIZE_FLING_RESTRICT_VELOCITY. The fling starts from m_nScrollY and
	 * is bounded by the first line's top and by the last line's bottom less the visible content
	 * height. The scroller installed in initialize runs the animation.
	 */
	public void flickProcess(int velocityY)
	{
		m_nVelocityY = velocityY;
		if( Math.abs(velocityY) >= SIZE_FLING_RESTRICT_VELOCITY ) {
			int nMinY = getLineTopForOffset(0, false);
			int nMaxY = getLineBottomForOffset(this.length(), false);
			int nPadding = getTotalPaddingTop()+getTotalPaddingBottom();
			nMaxY -= getHeight()-nPadding;
			m_Scroller.fling( 0, m_nScrollY, 0, velocityY, 0, 0, nMinY, nMaxY );
		}
	}
	
	/**
	 * Top of the line holding nOffset, with the total top padding added when bPadding is true;
	 * getLineBottomForOffset below does the same for the bottom.
	 */
	private int getLineTopForOffset( final int nOffset, final boolean bPadding  ) {
		
		int nLine = getLayout().getLineForOffset(nOffset);
		int nLineTop = getLayout().getLineTop(nLine);
		if ( bPadding ) {
			int paddingTop = getTotalPaddingTop();
			nLineTop += paddingTop;
		}
		
		return nLineTop;
		
	}
	
	private int getLineBottomForOffset( final int nOffset, final boolean bPadding  ) {
		
		int nLine = getLayout().getLineForOffset(nOffset);
		int nLineBottom = getLayout().getLineBottom(nLine);
		if ( bPadding ) {
			int paddingTop = getTotalPaddingTop();
			nLineBottom += paddingTop;
		}
		
		return nLineBottom;
		
	}
	
	public boolean isFlingFinished() {
		return m_Scroller.isFinished();
	}
	
	public void stopFling()
	{
		if(!m_Scroller.isFinished()) 
			m_Scroller.abortAnimation();
	}
	
	/**
	 * True when the selected lines times the line height reach the visible height: 3 lines of 40
	 * px in a 100 px view give 120 >= 100.
	 */
	private boolean isSelectionOverBound() {
		boolean bRet = false;
		int nSelStart = getSelectBegin();
		int nSelEnd = getSelectEnd();
		int nStartLine = getLayout().getLineForOffset( nSelStart );
		int nEndLine = getLayout().getLineForOffset( nSelEnd );
		int nSelHeight = (nEndLine - nStartLine + 1) * getLineHeight();
		Rect rect = new Rect();
		getDrawingRect( rect );
		if ( rect.height() <= nSelHeight )
			bRet = true;
		
		return bRet;
	}
	
	public int getBlockStartOffset(){
		return m_nBlockStartOffset;
	}
	
	public int getBlockEndOffset(){
		return m_nBlockEndOffset;
	}
	
	public void setUnicodeCharset(final boolean bSetUnicode){
		m_BufferManager.setUnicodeCharset(bSetUnicode);
	}
	
	/**
	 * for progress loading
	 */
	private class OpenProgress extends Thread {
		
		private int nCurCaretPos = 0;
		private ProgressDialog pd = null;
		String strFilePath = "";
		
		/**
		 * Runs on the caller's thread. It shows a cancelable progress dialog titled with the file
		 * name and sets the loading flag; cancelling only sets the buffer manager's stop flag.
		 */
		OpenProgress(final int nCurCaretPos, final String strFilePath)
		{
			this.nCurCaretPos = nCurCaretPos;
			this.strFilePath = strFilePath;
			/* display file name to Progress title */
			String displayPath = strFilePath.substring(strFilePath.lastIndexOf("/")+1);
			
			pd = ProgressDialog.show(getContext(), displayPath, getContext().getResources().getString(R.string.dm_progress_loading));
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					m_BufferManager.setStopFlag(true);
				}
			});
			setLoadingProgress(true);
		}
		
		/**
		 * Reads the file on the worker thread. On failure it posts a step that dismisses the
		 * dialog and closes the activity; on success it posts the UI work that fills the window.
		 */
		public void run()
		{
			boolean bReturn = m_BufferManager.initBufferFromFile(strFilePath);
			
			/* if file loading was failed */
			if(!bReturn) {
				m_handler.post(new Runnable() {
					public void run() {
						pd.dismiss();
						setLoadingProgress(false);
						getActParent().finish();
					}
				});
			}
			else {
				m_handler.post(new Runnable() {
					
					// Runs on the UI thread through m_handler.
					public void run() {
						
						m_BufferManager.loadBuffer(m_nCurBlock);
						String strBlockText = m_BufferManager.getBlockText( m_nCurBlock );
						
						// Insert stays enabled only when the current block is the last one, is
						// empty and the caret is 0. Otherwise changedText skips the setText
						// change, so the loaded text is not written back as an edit.
						if ( nCurCaretPos == 0 && m_nCurBlock == m_BufferManager.getBlockCount() && strBlockText.equals("") )
							m_bEnableInsert = true;
						else 
							m_bEnableInsert = false;
						setText( strBlockText ); 
						
						if ( nCurCaretPos == 0 )
							setSelection(0);
						// A saved caret beyond the loaded text throws, and the caret falls back to
						// 0.
						try{
							setSelection(nCurCaretPos);
						} catch (IndexOutOfBoundsException e) {
							setSelection(0);
						}
  
						addBoundBlockText(m_nCurBlock);
						setCurBlockBound();  

						((TextEditorActivity)m_ActParent).setTitleText();
						pd.dismiss();
						
						try{
							scrollTo(0, m_scrollY);
						} catch (NullPointerException e) {
						}
						
						// The loaded state is marked unchanged before the loading flag is cleared.
						setChanged(false);
						setLoadingProgress(false);
	
					}
				});
			}
		}
	}	
	
	/**
	 * for change buffer proportion
	 */
	private class ChangeBufferProgress extends Thread {
		
		private ProgressDialog pd = null;
		private CharSequence s = null;
		private boolean insert = true;
		private int start,before,count;
		
		/**
		 * Defers one large insert or delete. The constructor shows a non-cancelable dialog and
		 * sets the loading flag. run then reloads the current block's buffer on the worker thread,
		 * and the UI thread clears the dialog and the flag before applying the edit with
		 * insertText or deleteText.
		 */
		ChangeBufferProgress(final boolean bInsert, CharSequence cs, int nStart, int nBefore, int nCount)
		{
			insert = bInsert;
			s = cs;
			start = nStart;
			before = nBefore;
			count = nCount;
			// Don't allow to touch the screen while loading
			pd = new ProgressDialog(getContext());
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.dm_progress_loading));
			pd.show();
			
			setLoadingProgress(true);
		}
		
		public void run()
		{
			loadBuffer();
				m_handler.post(new Runnable() {
					
					public void run() {
						
						pd.dismiss();
						setLoadingProgress(false);
						if ( insert ) {
							insertText( s, start, before, count );
						}
						else {
							deleteText( s, start, before, count );
						}
					}
				});
		}
	}
	
	/**
	 * for change buffer proportion
	 */
	private class LoadBufferProgress extends Thread {
		
		private ProgressDialog pd = null;
		
		/**
		 * Same dialog and loading-flag handling as ChangeBufferProgress, but without an edit;
		 * changeBlock uses it when the buffer has pending changes.
		 */
		LoadBufferProgress()
		{
			// Don't allow to touch the screen while loading
			pd = new ProgressDialog(getContext());
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.dm_progress_loading));
			pd.show();
			
			setLoadingProgress(true);
		}
		
		public void run() {
			loadBuffer();
			m_handler.post(new Runnable() {
				
				public void run() {
					
					pd.dismiss();
					setLoadingProgress(false);
				}
			});
		}
	}
	
	public void setUndoOneAction( boolean bOneAction ) {
		
	}
	
	public void setLoadingProgress(boolean bLoadingProgress)
	{
		m_bLoadingProgress = bLoadingProgress;
	}
	
	public boolean getLoadingProgress()
	{
		return m_bLoadingProgress;
	}
	
	public boolean getEnableInsert() {
		return m_bEnableInsert;
	}
	
	/**
	 * Reads the block from the file through the buffer manager, not from the in-memory text.
	 */
	public String getBlockText(int nBlock){
			return m_BufferManager.getBlockTextFromFile( nBlock );
	}
	
	public void setUndoRedo( boolean flag ) {
		
	}
	
	public boolean getUndoRedoFlag() {
		return false;
	}
	
	/**
	 * Works only on the block currently shown; the progress threads call it off the UI thread.
	 */
	public void loadBuffer() {		
		m_BufferManager.loadBuffer(m_nCurBlock);
	}
	
	public boolean getBufferChanged() {
		return m_BufferManager.getBufferChanged();
	}
	
	/**
	 * Creates a new panel on each call; the panel returned is the one showSoftKeyboard, onSearch
	 * and sendDictionaryMessage use.
	 */
	public DictionaryPanelMain setActivityForDicSearch(final TextEditorActivity activity)
	{
		m_DictionaryPanel = new DictionaryPanelMain(activity);

		return m_DictionaryPanel;
	}
	
	private void hideDictionaryPanel()	{
		if(m_DictionaryPanel != null)
		{
			m_DictionaryPanel.hidePanel();
		}
	}
	
	/**
	 * Forwards the keyword to the activity only once a dictionary panel exists.
	 */
	public void sendDictionaryMessage(String keyword){ 
		if(m_DictionaryPanel != null)
		{
			if(m_ActParent instanceof TextEditorActivity)
				((TextEditorActivity)m_ActParent).sendDictionaryMessage(keyword);
		} 
	}
	
	private boolean isTextmark()
	{
		String text;
		text = getMarkedString();
		if(text!=null && text.length()>0)
			return true;
		
		return false;
	}
	
	/**
	 * Begin and end are ordered with min and max, because the selection end can lie before its
	 * start.
	 */
	public int getSelectBegin() {
		return Math.min(getSelectionStart(), getSelectionEnd());
	}
	
	public int getSelectEnd() {
		return Math.max(getSelectionStart(), getSelectionEnd());
	}
	
	/**
	 * Text between the ordered selection bounds; it is empty when there is no selection.
	 */
	public String getMarkedString() {
		return getText().toString().substring( getSelectBegin(), getSelectEnd() );
	}
}
