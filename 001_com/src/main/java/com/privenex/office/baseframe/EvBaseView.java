/*
 * Hosts a document rendered by the native engine (EvInterface) on a SurfaceView: it picks a
 * gesture processor from the edit mode and document extension, opens or creates the document the
 * first time the surface reports its size, and on each draw copies a shared RGB_565 bitmap to the
 * surface and lets the gesture processor paint over it. Keys and IME input pass through a private
 * Editable driven by a TextKeyListener; a watcher span on that Editable forwards composing text
 * and background-colour ranges to the engine and the gesture processor, then empties the buffer
 * once text is committed. setInit or setModeType must run before text input and before any later
 * surfaceChanged, since those paths call mGestureProc without a null check.
 */
package com.privenex.office.baseframe;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.gestureproc.EvBaseGestureProc;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.gestureproc.EvObjectProc;
import com.privenex.office.baseframe.gestureproc.EvPDFGestureProc;
import com.privenex.office.baseframe.gestureproc.EvPptGestureProc;
import com.privenex.office.baseframe.gestureproc.EvSheetGestureProc;
import com.privenex.office.baseframe.gestureproc.EvSheetViewGestureProc;
import com.privenex.office.baseframe.gestureproc.EvWordGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisviewer4.R;

public class EvBaseView extends SurfaceView implements SurfaceHolder.Callback, E.EV_DOCTYPE, E.EV_GUI_EVENT, E.EDVA_PAGE_INFO_TYPE, E.EV_DOCEXTENSION_TYPE {
	
	private final String LOG_CAT = "EvBaseView";
	
	// Surface manager
	protected SurfaceHolder mSurfaceHolder;
	/**
	 * False until the first surfaceChanged, which opens the document; later calls only handle
	 * resizes. Nothing resets it, so a recreated surface is treated as a resize.
	 */
	protected boolean bSurfaceCreated = false;
	/**
	 * 1 word editor, 2 sheet editor, 3 slide editor; any other value is a view mode chosen by
	 * extension in setModeType.
	 */
	protected int mEvEditModeType = 0;
	
	protected String mFilePath = null;
	protected String mTempPath = null;
	protected String mBookMarkPath = null;
	/**
	 * 1 creates a new document, 2 opens as a template, any other value opens the file normally
	 * (see surfaceChanged).
	 */
	protected int mOpenType = 0;
	protected int m_eNewTemplatePPT = 0;
	
	/**
	 * Last surface size passed to the gesture processor; both stay 0 until a surfaceChanged after
	 * the first one sees a new size, and mHandler checks for that zero.
	 */
	protected int mWidth = 0;
	protected int mHeight = 0;
	
	/**
	 * Screen buffer the engine renders into; onDraw copies it to the surface and getBitmap
	 * reallocates it when the size changes.
	 */
	protected Bitmap mBitmap = null;
	protected Bitmap mPrintResultBitmap = null;
	
	public EvBaseGestureProc mGestureProc = null;
	
	protected Canvas mCanvas;
	/**
	 * Id handed to the gesture processor's page-info timer on the next draw, then reset to 0xFFFF
	 * by setPageInfoTimer.
	 */
	public int mCallBackID = 0xFFFF;
	
	/**
	 * Message code for mHandler, posted by getBitmap when the requested bitmap size differs from
	 * the recorded surface size.
	 */
	protected static final int SCREEN_SIZE_MISMATCH = 0;
	
	///////////////////////////////////////////////////////////////////////////////////////
	// IME member
	protected Editable mEditable = null;
	protected EvInputConnection mIc = null;
	protected KeyListener mInput = null;
	
	/**
	 * True while the IME is composing; once commitText or a processed key makes it false,
	 * onTextChanged forwards the text as final and empties the buffer.
	 */
	protected boolean	mbComposing = true;
	
	protected CharSequence mCompText = null;
	protected int	mCompLen = 0;
	
	/**
	 * Set by clearEditable so the change that the clear itself causes is not forwarded;
	 * onTextChanged resets it.
	 */
	protected boolean mbEditableClear = false;
	
	/**
	 * Set by Enter and the up/down keys so the next text change is treated as committed rather
	 * than composing.
	 */
	protected boolean mbKeyProc = false;
	
	protected boolean mbPrint = false;
	
	protected boolean mbChangekeyboardtoPanel	= false;
	
	/**
	 * Range of a background-colour span just removed, recorded by onSpanRemoved and consumed by
	 * the next beforeTextChanged.
	 */
	protected boolean	mbRemoveBColor = false;
	protected int		mRemoveBColorS;
	protected int		mRemoveBColorE;
	/**
	 * Marks that the composing text was deleted from its first position; the next
	 * beforeTextChanged with the caret past 0 sends the engine a reset.
	 */
	protected boolean	mbDeletedFirstPos = false;
	
	protected int mInterfaceHandleAddress = 0;
	
	/**
	 * The constructor sets this true, so surfaceChanged calls IInitialize only after
	 * setIsinit(false).
	 */
	protected boolean isInit;
	
	///////////////////////////////////////////////////////////////////////////////////////
	
	// rendering thread support
	static final boolean USE_RENDER_THREAD = false;
	
	protected Renderer mRenderThread;

	public EvBaseView(Context context) {
		this(context,null);
	}
	
	public EvBaseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * Registers for surface callbacks and builds an empty Editable with the caret at 0. It then
	 * attaches the change watcher and the key listener as spans, so every edit to the buffer
	 * reaches EvChangeWatcher.
	 */
	public EvBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		EvUtil.setInputMethodManager(null);
		
		isInit = true;
		
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);

		bSurfaceCreated = false;
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		setLongClickable(true);
		
		if(mEditable == null) {
			mEditable = Editable.Factory.getInstance().newEditable("");
			Selection.setSelection(mEditable,0);
		}
		
		mInput = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
		
		int textLength = mEditable.length();
		
		if (mEditable instanceof Spannable) {
			Spannable sp = (Spannable) mEditable;
			// Drops any watcher already attached so only one instance is ever notified.
			EvChangeWatcher[] watchers = sp.getSpans(0, sp.length(), EvChangeWatcher.class);
			int count = watchers.length;
			
			for(int i=0; i< count; i++) {
				sp.removeSpan(watchers[i]);
			}
			
			if(mChangeWatcher == null) {
				mChangeWatcher = new EvChangeWatcher();
			}
			
			// textLength is 0 here, and the inclusive-inclusive flags make the span grow with
			// inserted text; priority 100 in the priority bits orders this watcher ahead of
			// lower-priority spans.
			sp.setSpan(mChangeWatcher, 0, textLength,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE |
						(100 << Spannable.SPAN_PRIORITY_SHIFT));
			
			if(mInput != null) {
				sp.setSpan(mInput, 0, textLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}		
		}
	}
	
	/**
	 * Stores the paths and open type that surfaceChanged later uses to open the document. The
	 * activity is cast to EvGestureCallback, so it must implement that interface.
	 */
	public void setInit(	Activity activity, int mode_type, String openFilePath, int docExtType, int openType, int aNewTemplatePPT, String tempPath, String aBookMarkPath	)
	{
		mFilePath = openFilePath;
		mTempPath = tempPath;
		mBookMarkPath = aBookMarkPath;
		mOpenType = openType;
		m_eNewTemplatePPT = aNewTemplatePPT;
		setModeType(activity, (EvGestureCallback)activity, docExtType, mode_type);
	}

	public void setPrintMode(boolean printMode)	{
		mbPrint	= printMode;
	}

	public boolean isPrintMode()	{
		return mbPrint;
	}
	
	public void setChangekeyboradtoPanel(boolean changeToPanel)	{
		mbChangekeyboardtoPanel	= changeToPanel;
	}
	
	
	public final KeyListener getKeyListener() {
		return mInput;
	}
	
	public boolean onTextContextMenuItem(int id) {
		return false;
	}
	
	/**
	 * Finalizes any previous processor before replacing it. Modes 1 to 3 pick the editor
	 * processors; otherwise docExtType 5, 20 or 38 selects the sheet viewer, 6 the PDF viewer (the
	 * same 6 that surfaceChanged uses to lower the thumbnail count), and anything else the word
	 * processor.
	 */
	public void setModeType(Activity activity, EvGestureCallback callbackListener, int docExtType, int mode_type) {
		mEvEditModeType = mode_type;
		if (mGestureProc != null) {
			mGestureProc.Gesturefinalize();
		}
		
		switch (mode_type) {
		case 1: {
			CMLog.d(LOG_CAT, "setModeTypeChanged = eEV_EDITOR_WORD");
			
			mGestureProc = new EvWordGestureProc(activity, this, callbackListener);
			
			break;
		}
		case 2: {
			CMLog.d(LOG_CAT, "setModeTypeChanged = eEV_EDITOR_SHEET");
			
			mGestureProc = new EvSheetGestureProc(activity, this, callbackListener);
			
			break;
		}
		case 3: {
			CMLog.d(LOG_CAT, "setModeTypeChanged = eEV_EDITOR_PPT");
			
			mGestureProc = new EvPptGestureProc(activity, this, callbackListener);
			
			break;
		}
		default: {
			if (docExtType == 5 || docExtType == 20 || docExtType == 38) {
				CMLog.d(LOG_CAT, "setModeTypeChanged = eEV_EDITOR_SHEET_VIEWMODE");
				
				mGestureProc = new EvSheetViewGestureProc(activity, this, callbackListener);
			} else if(docExtType == 6) {
				CMLog.d(LOG_CAT, "setModeTypeChanged = eEV_EDITOR_PDF_VIEWMODE");
				
				mGestureProc = new EvPDFGestureProc(activity, this, callbackListener);
			} else {
				CMLog.d(LOG_CAT, "setModeTypeChanged = eEV_EDITOR_VIEWMODE");
				mGestureProc = new EvWordGestureProc(activity, this, callbackListener);
			}
			break;
		}
		}
	}
	
	/**
	 * Stops the page-info timer, frees the screen bitmap and finalizes the processor; a later
	 * getBitmap call allocates a new buffer.
	 */
	public void destory() {
		killPageInfo();
		
		if(mBitmap != null)
		{
			mBitmap.recycle();
			mBitmap = null;
		}
		
		if (mGestureProc != null) {
			mGestureProc.Gesturefinalize();
			mGestureProc = null;
		}
	}
	
	/**
	 * Reuses the bitmap when its size matches; otherwise frees it and allocates a new one. If the
	 * request also differs from the recorded surface size, a message re-sends that size to the
	 * processor; for example, with 1080x1920 recorded and a 1920x1080 request, the message is
	 * posted and a 1920x1080 bitmap is still made. On OutOfMemoryError this returns null after
	 * showing a toast, so callers must handle null.
	 */
	public Bitmap getBitmap(int aScreenWidth, int aScreenHeight) {
		if (mBitmap == null || (mBitmap.getWidth() != aScreenWidth | mBitmap.getHeight() != aScreenHeight)) {
			if (mWidth != aScreenWidth || mHeight != aScreenHeight) {
				mHandler.sendEmptyMessage(SCREEN_SIZE_MISMATCH);
			}
			
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
			
			try {
				mBitmap = Bitmap.createBitmap(aScreenWidth, aScreenHeight, Bitmap.Config.RGB_565);
			}
			catch(OutOfMemoryError e){
				mBitmap = null;
			}
			finally {
				if(mBitmap == null) {
					Toast.makeText(getContext(), getResources().getText(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return mBitmap;
	}
	
	/**
	 * Same reuse-or-reallocate logic for a separate print buffer, so printing does not replace the
	 * screen bitmap and posts no size-mismatch message.
	 */
	public Bitmap getPrintBitmap(int aScreenWidth, int aScreenHeight)
	{
		if( mPrintResultBitmap == null || (mPrintResultBitmap.getWidth() != aScreenWidth | mPrintResultBitmap.getHeight() != aScreenHeight) )
		{
			if( mPrintResultBitmap != null )
			{
				mPrintResultBitmap.recycle();
				mPrintResultBitmap = null;
			}
			
			try {
				mPrintResultBitmap = Bitmap.createBitmap(aScreenWidth, aScreenHeight, Bitmap.Config.RGB_565);
			}
			catch(OutOfMemoryError e){
				mPrintResultBitmap = null;
			}
			finally {
				if(mPrintResultBitmap == null) {
					Toast.makeText(getContext(), getResources().getText(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
				}
			}

		}
		return mPrintResultBitmap;
	}
	
	/**
	 * Locks the canvas while holding the holder's monitor, the same lock Renderer draws under.
	 * lockCanvas returns null when the surface is not ready, and then nothing is drawn. A
	 * NullPointerException while drawing is ignored, and the canvas is still posted in finally.
	 */
	public void drawAllContents() {
		Canvas c = null;
		try{
			synchronized (mSurfaceHolder) {
				c = mSurfaceHolder.lockCanvas();
				if(c != null) {
					onDraw(c);
				}
			}
		}catch(NullPointerException e)
		{
		}
		finally {
			if(c != null) {
				mSurfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}	
	
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) {
		if (mGestureProc != null) {
			mGestureProc.OnObjectPoints(param);
		}
	}
	
	public int GetObjCtrlType() {
		return mGestureProc != null ? mGestureProc.GetObjCtrlType() : 0;
	}
	
	/**
	 * Unlike its neighbours, this and GetMultiInfo expect mGestureProc to be set.
	 */
	public EvObjectProc.OBJECT_RECT_INFO GetRectInfo() {
		return mGestureProc.GetRectInfo();
	}
	
	public EvObjectProc.OBJECT_MULTI_INFO GetMultiInfo() {
		return mGestureProc.GetMultiInfo();
	}
	
	public Point GetObjCtrlSize() {
		return mGestureProc != null ? mGestureProc.GetObjCtrlSize() : null;
	}

	/**
	 * -1 means no processor, hence no selection index.
	 */
	public int GetObjCtrlSelIndex() {
		return mGestureProc != null ? mGestureProc.GetObjCtrlSelIndex() : -1;
	}
	
	public int GetOpenType() {
		return mOpenType;
	}
	
	public void SetOpenType(int aOpenType) {
		mOpenType = aOpenType;
	}
	
	public void OnSheetAutoFilterIndexCellRect(int[] hit_info) {
		if (mGestureProc != null) {
			mGestureProc.OnSheetAutoFilterIndexCellRect(hit_info);
		}
	}
	
	/**
	 * Copies the engine bitmap at the origin, re-arms the page-info timer, then lets the processor
	 * draw overlays such as handles. With no bitmap, the NullPointerException is caught and
	 * nothing more is drawn.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			canvas.drawBitmap(mBitmap, 0, 0, null);

			setPageInfoTimer();
			
			if (mGestureProc != null) {
				mGestureProc.onDraw(canvas, mBitmap);
			}
		} catch(NullPointerException e) {
		}
	}
	

	/**
	 * mbKeyProc is cleared on every key, then set only for Enter and up/down, which still fall
	 * through to the key listener. For DEL, a non-empty buffer gives the listener first chance and
	 * the event stops there if it consumes it; otherwise the processor deletes in the document.
	 * Other keys reach the processor and super only when the listener does not consume them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		
		if (!isEnabled()) {
			bRet = super.onKeyDown(keyCode, event);
		} else {
			// clear the flag
			mbKeyProc = false;
		
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				switch(keyCode) {
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_UP:
					mbKeyProc = true;					
					break;
				case KeyEvent.KEYCODE_DEL:
					if(mEditable.length() > 0 && mInput != null) {
						CMLog.e(LOG_CAT, "mInput.onKeyDown1");
						if(mInput.onKeyDown(this, mEditable, keyCode, event)) {
							CMLog.e(LOG_CAT, "mInput.onKeyDown2");
							return bRet;
						}
					}
					
					if (mGestureProc != null) {
						mGestureProc.onKeyDown(keyCode, event);
					}
					
					return super.onKeyDown(keyCode, event);
				}
			}
			
			if(mInput != null && mInput.onKeyDown(this, mEditable, keyCode, event)) {
				CMLog.e(LOG_CAT, "mInput.onKeyDown3");
			} else {
				if (mGestureProc != null) {
					mGestureProc.onKeyDown(keyCode, event);
				}
				
				bRet = super.onKeyDown(keyCode, event);
			}
		}
		
		return bRet;
	}
	
	/**
	 * Mirrors onKeyDown for releases, with the same DEL ordering between the buffer and the
	 * document.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bRet = true;
		
		if (!isEnabled()) {
			bRet = super.onKeyUp(keyCode, event);
		} else {
			// clear the flag
			mbKeyProc = false;
			
			if(event.getAction() == KeyEvent.ACTION_UP) {
				switch(keyCode) {
				case KeyEvent.KEYCODE_DEL:
					if(mEditable.length() > 0 && mInput != null) {
						CMLog.e(LOG_CAT, "mInput.onKeyUp1");
						if(mInput.onKeyUp(this, mEditable, keyCode, event)) {
							CMLog.e(LOG_CAT, "mInput.onKeyUp2");
							return bRet;
						}
					}
					
					if (mGestureProc != null) {
						mGestureProc.onKeyUp(keyCode, event);
					}
					
					return super.onKeyUp(keyCode, event);
				}
			}
			
			if(mInput != null && mInput.onKeyUp(this, mEditable, keyCode, event)) {
				CMLog.e(LOG_CAT, "mInput.onKeyUp3");
			} else {
				if (mGestureProc != null) {
					mGestureProc.onKeyUp(keyCode, event);
				}
				
				bRet = super.onKeyUp(keyCode, event);
			}
		}
		
		return bRet;
	}
	
	/**
	 * Returning true tells the framework this view takes text, so the soft keyboard can attach to
	 * it.
	 */
	@Override
	public boolean onCheckIsTextEditor()
	{
		return true;
	}
	
	/**
	 * Creates one EvInputConnection and reuses it across IME restarts. The flags ask for ASCII, no
	 * Enter action and no fullscreen extract UI, and the initial selection comes from the private
	 * buffer.
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		if(mIc == null)
			mIc = new EvInputConnection(this);
		
		outAttrs.imeOptions |= EditorInfo.IME_FLAG_FORCE_ASCII |
				EditorInfo.IME_FLAG_NO_ENTER_ACTION |
				EditorInfo.IME_FLAG_NO_EXTRACT_UI |
				EditorInfo.IME_ACTION_NONE;

		outAttrs.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
				InputType.TYPE_CLASS_TEXT;
		
		outAttrs.initialSelStart = Selection.getSelectionStart(mEditable);
		outAttrs.initialSelEnd = Selection.getSelectionEnd(mEditable);
		
		return mIc;
	}
	
	public Editable getEditableText() {
		return mEditable;
	}
	
	/**
	 * The flag is only set when there is text to remove, and the resulting onTextChanged consumes
	 * it.
	 */
	public void clearEditable() {
		if(mEditable.length() > 0) {
			mbEditableClear = true;
			mEditable.clear();
		}
	}
	
	public InputConnection getInputConnection() {
		return mIc;
	}
	
	public void updateCaretPos() {
		if(mGestureProc != null) {
			mGestureProc.updateCaretPos(true, true);
		}
	}
	
	/**
	 * Empties the buffer first, then lets the processor finish composing in the document; returns
	 * false with no processor.
	 */
	public boolean finishComposingText() {
		CMLog.v(LOG_CAT, "finishComposingText");
		clearEditable();
		
		return mGestureProc != null ? mGestureProc.finishComposingText() : false;
	}
	
	public void restartInput() {
		// Reset the IME composing state.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
		        Context.INPUT_METHOD_SERVICE);
		
		if (imm != null) {
		    // Call restartInput() to reset the IME's composing states.
		    imm.restartInput(this);
		}
	}
	
	/**
	 * Records the composing text and marks the state as composing, so the next buffer change is
	 * forwarded as in progress.
	 */
	public void setComposingText(CharSequence text, int newCursorPosition) {
		mCompText = text;
		mCompLen = newCursorPosition;
		mbKeyProc = false;
		mbComposing = true;
	}
	
	/**
	 * Only ends composing; the committed text itself arrives through the Editable change that
	 * follows.
	 */
	public void commitText(CharSequence text, int newCursorPosition) {
		mbComposing = false;
	}

	public void onShowIme(boolean bShow) {
		if (mGestureProc != null) {
			mGestureProc.onShowIme(bShow);
		}
	}

	public void cancelGesture() {
		if (mGestureProc != null) {
			mGestureProc.cancelGesture();
		}
	}

	/**
	 * On the first call it initializes the engine when required, sets colours and the thumbnail
	 * count (20 for extension type 6, otherwise 100), then creates, template-opens or opens the
	 * file according to mOpenType. This branch does not record mWidth or mHeight. Later calls
	 * outside print mode store a changed size and notify the processor. Every call ends with a
	 * redraw.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (!bSurfaceCreated) {
			bSurfaceCreated = true;
			
			CMLog.d(LOG_CAT, "surfaceChanged width=" + w + " height=" + h);
			
			EvInterface evInterface = EvInterface.getInterface();
			if(!isInit) {
				evInterface.IInitialize(w, h);
				isInit = true;
			}
			
			// Set properties
			EV.PROPERTIES pProperties = evInterface.IGetProperties();
			
			pProperties.byPageEdgeWidth = 0;
			
			Resources res = getResources();
			pProperties.dwBgColor = res.getColor(R.color.doc_bg_color);
			pProperties.dwEdgeColor = res.getColor(R.color.doc_edge_color);
			pProperties.dwOutlineColor = res.getColor(R.color.doc_outline_color);
			
			if(6 == evInterface.getDocFileExtentionType(mFilePath)) {
				pProperties.nMakeThumbnailPages = 20;
			} else {
				pProperties.nMakeThumbnailPages = 100;
			}
			evInterface.ISetProperties(pProperties);
			
			boolean isLandscape = false;
			if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
				isLandscape = true;
			}
			
			int localeType = Utils.getCurrentLocaleType(getResources());
			if (mOpenType == 1) {
				evInterface.INewDocument(mFilePath, w, h, 0x20, m_eNewTemplatePPT, localeType, isLandscape ? 1 : 0, mTempPath, mBookMarkPath);
				
				if (mGestureProc != null) {
					mGestureProc.OnNewDocument();
				}
			} else if(mOpenType == 2) {
				evInterface.IOpen(mFilePath, w, h, 0x420, localeType, isLandscape ? 1 : 0, mTempPath, mBookMarkPath);
				
				if(mGestureProc != null) {
					mGestureProc.OnTemplateDocument();
				}
			} else {
				evInterface.IOpen(mFilePath, w, h, 0x400, localeType, isLandscape ? 1 : 0, mTempPath, mBookMarkPath);
			}
		} else {
			if (!mbPrint && (mWidth != w || mHeight != h)) {
				mWidth = w;
				mHeight = h;
				mGestureProc.OnSurfaceChanged(mWidth, mHeight);
				
				mbChangekeyboardtoPanel	= false;
			}
		}
				
		drawAllContents();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		CMLog.d(LOG_CAT, "surfaceCreated");
	}

	/**
	 * Stops the page-info timer; the document stays open and bSurfaceCreated stays true.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		CMLog.d(LOG_CAT, "surfaceDestroyed");
		
		killPageInfo();
	}
	
	public void setActionMode(int mode) {
		if (mGestureProc != null) {
			mGestureProc.setActionMode(mode);
		}
	}
	
	public void OnLoadComplete() {
		if (mGestureProc != null) {
			mGestureProc.OnLoadComplete();
		}
	}
	
	/**
	 * Passes the pending id, then resets it to 0xFFFF so each id is used for a single draw.
	 */
	public void setPageInfoTimer() {
		if (mGestureProc != null) {
			mGestureProc.setPageInfoTimer(mCallBackID);
		}
		
		mCallBackID = 0xFFFF;
	}
	
	private void killPageInfo() {
		if (mGestureProc != null) {
			mGestureProc.killPageInfoTimer();
		}
	}
	
	public void setPageInfoText() {
		if (mGestureProc != null) {
			mGestureProc.setPageInfoText();
		}
	}
	
	/**
	 * Redraws in a loop about every 10 ms until setRunning(false), drawing under the holder lock
	 * like drawAllContents.
	 */
	class Renderer extends Thread {

		private boolean _run = false;
		private SurfaceHolder _surfaceHolder;
		private EvBaseView _view;

		Renderer(SurfaceHolder surfaceHolder, EvBaseView view) {
			_surfaceHolder = surfaceHolder;
			_view = view;
		}

		public void setRunning(boolean run) {
			_run = run;
		}

		@Override
		public void run() {
			while (_run) {
				Canvas c = null;
				try{
					c = _surfaceHolder.lockCanvas(null);
					synchronized (_surfaceHolder) {
						_view.onDraw(c);
					}
				}finally{
					if (c != null) {
						_surfaceHolder.unlockCanvasAndPost(c);
					}
				}
				try {
					sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	
	/**
	 * Created with the no-argument Handler constructor, so messages run on the looper of the
	 * thread that built the view. A size mismatch is acted on only once a nonzero surface size has
	 * been recorded; the processor then receives that size again.
	 */
	protected final Handler mHandler = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCREEN_SIZE_MISMATCH:
				if (mWidth != 0 && mHeight != 0) {
					Bitmap bmp = mBitmap;
					CMLog.d(LOG_CAT, "Oops!! bitmap sizes are different mWidth=" + mWidth + " mHeight=" + mHeight + (bmp != null ? " bitmapW=" + bmp.getWidth() + " bitmapH=" + bmp.getHeight() : ""));
					if (mGestureProc != null) {
						mGestureProc.OnSurfaceChanged(mWidth, mHeight);
					}
				}
				break;
				
			}
			super.handleMessage(msg);
		}
	};
		
	protected EvChangeWatcher mChangeWatcher;
	/**
	 * Attached as a span on mEditable, so it sees every change to the IME buffer and its spans.
	 */
	private class EvChangeWatcher implements TextWatcher, SpanWatcher {		
		/**
		 * t is the caret end. After a span removal: tt becomes -1 when the caret or tt is past 0,
		 * so the colour is kept; if both are 0 and text shrank, the first-position flag is set.
		 * For example, span 0..1, caret 0, deleting 1 char gives tt=0 and the flag. Span 0..3 with
		 * caret 2 gives tt=-1. Without a removal, a pending flag with the caret past 0 sends a
		 * reset. A one-for-one replacement at the start sends 0 with the caret at 0 and -1 with
		 * the caret at 1.
		 */
		public void beforeTextChanged(CharSequence buffer, int start, int before, int after) {
			EvInterface evInterface = EvInterface.getInterface();
			
			int t	= Selection.getSelectionEnd(buffer);
			
			if( mbRemoveBColor )
			{
				mbRemoveBColor	= false;
				
				int tt	= mRemoveBColorE - 1;
				
				CMLog.e(LOG_CAT, "beforeTextChanged t=" + t + " tt=" + tt);
				
				if( t > 0 || tt > 0 )		tt	= -1;	// 시작 위치 Backspace를 제외하고 색상 유지
				
				if( t == 0 && tt == 0 )		// 글자가 모두 사라짐.
				{
					if( before > after )
					{
						mbDeletedFirstPos	= true;
					}
				}
				
				CMLog.i(LOG_CAT, "beforeTextChanged1 t=" + t + " tt=" + tt);
				
				evInterface.ISetCompBackColor(mRemoveBColorS, mRemoveBColorE,
						0x00, 0x00, -1, -1, 0, 0, tt);
			}
			else
			{
				CMLog.e(LOG_CAT, "beforeTextChanged t=" + t);
				
				if( t > 0 && mbDeletedFirstPos )
				{
					CMLog.i(LOG_CAT, "beforeTextChanged1 t=" + t);
					
					mbDeletedFirstPos	= false;
					
					evInterface.ISetCompBackColor(0x00, 0x00,
							0x00, 0x00, -1, -1, 0, 0, -1);
				}
				else if( mbDeletedFirstPos )
				{
				}
				else
				{
					if( t == 0 &&
							start == 0 && before == 1 && after == 1 )
					{
						evInterface.ISetCompBackColor(0x00, 0x00,
								0x00, 0x00, -1, -1, 0, 0, 0x0000);
					}
					else if( t == 1 &&
							start == 0 && before == 1 && after == 1 )
					{
						evInterface.ISetCompBackColor(0x00, 0x00,
								0x00, 0x00, -1, -1, 0, 0, -1);
					}
				}
			}
			
			
		}
		
		/**
		 * Reads the IME's background-colour spans and forwards one or two ranges with colours and
		 * the caret; any other count sends nothing. For example, one span 0..2 with colour c and
		 * the caret at 2 sends (0,2,0,0,c,-1,1,0,2). The text then goes to the processor unless
		 * the change came from clearEditable, and committed text empties the buffer; that clear's
		 * own callback is then swallowed by mbEditableClear.
		 */
		public void onTextChanged(CharSequence text, int start, int before, int after) {
			if(text instanceof Spannable) {
				Spannable sp = (Spannable)text;
				BackgroundColorSpan[] bspans = sp.getSpans(0, sp.length(), BackgroundColorSpan.class);
				
				int count = bspans.length;
				
				int[] vs = new int[count];
				int[] ve = new int[count];
				int[] vc = new int[count];
				
				for(int i = 0; i < count; i++) {
					vs[i] = sp.getSpanStart(bspans[i]);
					ve[i] = sp.getSpanEnd(bspans[i]);
					vc[i] = bspans[i].getBackgroundColor();
				}
				
				int t = Selection.getSelectionEnd(sp);
				EvInterface evInterface = EvInterface.getInterface();
				if(count == 2) {
					evInterface.ISetCompBackColor(vs[0], ve[0], vs[1], ve[1], vc[0], vc[1], 1, 0, t);
				} else if( count == 1 )
					evInterface.ISetCompBackColor(vs[0], ve[0], 0x00, 0x00, vc[0], -1, 1, 0, t);
			}
			
			if(mbKeyProc) {
				mbComposing = false;
			}
			
			if(!mbEditableClear) {
				mGestureProc.onTextChanged(mbComposing, text, start, before, after);
				
				if(!mbComposing) {
					clearEditable();
				}
			} else {
				mbEditableClear = false;
			}		
		}

		public void afterTextChanged(Editable buffer) {
			CMLog.e(LOG_CAT, "afterTextChanged");
		}

		public void onSpanChanged(Spannable buf, Object what, int s, int e, int st, int en) {
		}

		public void onSpanAdded(Spannable buf, Object what, int s, int e) {
		}

		/**
		 * Only background-colour removals are recorded, for the next beforeTextChanged to handle.
		 */
		public void onSpanRemoved(Spannable buf, Object what, int s, int e) {
			if( what instanceof BackgroundColorSpan ) {
				mbRemoveBColor		= true;
				mRemoveBColorS		= s;
				mRemoveBColorE		= e;
			}
		}
	}
	
	/**
	 * Stored and returned as is; this class never uses it otherwise.
	 */
	public void setInterfaceHandleAddress(int handleAddress) {
		mInterfaceHandleAddress = handleAddress;
	}
	
	public int getInterfaceHandleAddress() {
		return mInterfaceHandleAddress;
	}
	
	/**
	 * Passing false makes the next first surfaceChanged call IInitialize with the surface size.
	 */
	public void setIsinit(boolean isinit) {
		isInit = isinit;
	}
}
