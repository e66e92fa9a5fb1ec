/*
 * Runs the word-document editor screen: it sets up the memo panel and NFC sharing, routes engine
 * messages (ActivityMsgProc) and action-bar events (OnActionBarEvent) to local handlers, and
 * passes the rest to the base editor. Text-to-speech is started by message 42 or event 7. The
 * engine feeds strings back through OnTextToSpeachString, and a null string ends playback through
 * mHandler. The memo panel is toggled by message 15, paged with the prev/next buttons, and hidden
 * by a back press or any action-bar click. NFC sharing works the same way as on the viewer screen:
 * createNdefMessage sets mSBeamEnabled, and onNdefPushComplete reads it.
 */
package com.privenex.polarisoffice4.word;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.SBeamUtils;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.porting.EvTextToSpeechHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice4.common.DlgFactory;
import com.privenex.polarisoffice4.panel.DictionaryPanelMain;
import com.privenex.polarisviewer4.R;

import java.util.List;

public class WordEditorActivity extends EvBaseEditorActivity implements EvListener.WordEditorListener, E.EV_BOOKMARK_EDITOR_MODE {

  
	/**
	 * The only message code mHandler handles.
	 */
	public static final int STOP_TEXT_TO_SPEECH 			= 1;
	
	private EvTextToSpeechHelper mEvTextToSpeechHelper		= null;
	
	/**
	 * True while the engine is in web mode and false in print mode; it also decides whether engine
	 * message 12 stops text-to-speech.
	 */
	private boolean mReflowText					    		= false;
	/**
	 * Set once, the first time the keyboard is seen over a new document, so message 5 changes the
	 * soft-input mode only once.
	 */
	private boolean m_bShowImeofNewDocument					= false;
	/**
	 * Toggled by onSetMemoSetting; the panel's own visibility is tracked separately by the view.
	 */
	private boolean	mbScreenMemo							= false;
	
	private LinearLayout mMemo_view                         = null;
	private ImageButton	mPrevBtn							= null;
	private ImageButton mNextBtn							= null;
	
	/**
	 * First argument to ISetMemoView: the settings switch, panel visibility, and previous/next
	 * paging.
	 */
	private final int MEMO_SETTING_MODE						= 0;
	private final int MEMO_CONTENT_MODE						= 1;
	private final int MEMO_DIRECTION_MODE					= 2;
	
	private NfcAdapter mNfcAdapter = null;
	private NfcCallback mNfcCallback = null;
	private boolean mSBeamEnabled = false;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// The memo views below are looked up after setContentView, so the memo methods depend on
		// onCreate having run first.
		super.onCreate(savedInstanceState);
		
		mView.setOnCreateContextMenuListener(this);
		
		// new empty document: show the keyboard
		if(mView.GetOpenType() == 1)
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		mMemo_view = (LinearLayout)findViewById(R.id.memo_view);
		mPrevBtn = (ImageButton)findViewById(R.id.memo_prev_btn);
		mNextBtn = (ImageButton)findViewById(R.id.memo_next_btn);
		
		mPrevBtn.setOnClickListener(btnClickListener);
		mNextBtn.setOnClickListener(btnClickListener);
		
		// Set Callback for NFC Buttom Interface
		setNfcCallback();
	}

	@Override
	public void setEvListener() {
		// This activity fills the first three listener slots as the general, editor and word
		// listener; the remaining three are null.
		mEvInterface.ISetListener(this, this, this, null, null, null);
	}
	
	@Override
	protected void NewDocumentMode() {
	}

	@Override
	public void onLocaleChange(int nLocale) {
		
		super.onLocaleChange(nLocale);
	}
	
	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) {
		super.OnObjectPoints(param);
	}
	
	@Override
	public void OnTextToSpeachString(String strTTS) {
		// The call is ignored when no speech session exists.
		if( mEvTextToSpeechHelper != null ) {
			mEvTextToSpeechHelper.speechString(strTTS);

			if( strTTS == null ) {
				// A null string ends playback. The stop is posted to mHandler, so it runs as a
				// separate message on the activity's thread rather than inside this callback.
				mHandler.sendEmptyMessage(STOP_TEXT_TO_SPEECH);
			}
		}
	}
	
	@Override
	public void OnInsertTableMode() { }
	@Override
	public void OnIMEInsertMode() { }
	@Override
	public void OnWordCellInsertMode() { }
	@Override
	public void OnWordCellDeleteMode() { }
	@Override
	public void OnWordInsertStringMode() { }
	@Override
	public void OnWordOneSelectCellMode() { }
	@Override
	public void OnWordMultiSelectCellMode() { }
	@Override
	public void OnWordPageLayout() { }
	
	@Override
	public void OnWordMemoViewMode(String strMemo, int nExistDirection) {
		
		// Each bit enables one button. For example, 0x180000 enables both, 0x80000 only Previous,
		// and 0 disables both.
		if((nExistDirection & 0x80000) == 0x80000)
			mPrevBtn.setEnabled(true);
		else
			mPrevBtn.setEnabled(false);
		
		if((nExistDirection & 0x100000) == 0x100000)
			mNextBtn.setEnabled(true);
		else
			mNextBtn.setEnabled(false);
		
		TextView tvMemo = (TextView)findViewById(R.id.memo_text);
		tvMemo.setText(strMemo);
	}
	
	@Override
	public void OnPaperLayoutMode() {
		
		// 1초 후 진행 팝업을 닫는다
		new Handler().postDelayed(new Runnable() {
				
		    	@Override
		    	public void run() {
		    		DlgFactory.getInstance().dismisProgress(WordEditorActivity.this, 38);
		    	}
		    }, 1000);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The base class sees every result first; afterwards only request code 8 with RESULT_OK is
		// handled here.
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			switch(requestCode) {
				case 8:
					onResultInsertBookmarkActivity(data);
					break;
			}
		}
	}
	
	private void onInsertBookmarkActivity() {
	}
	
	private void onPageLayoutActivity() {
	}
	
	private void onResultInsertBookmarkActivity(Intent data) {
		
		// A missing mode extra defaults to -1, which matches no case, so only mode 1 reaches the
		// engine.
		int bookmarkMode	= data.getIntExtra("BOOKMARKMODE", -1);
		String strBookmark	= data.getStringExtra("BOOKMAKRNAME");
		
		switch(bookmarkMode) {
			case 1:
				mEvInterface.IBookmarkEditor(bookmarkMode, strBookmark);
				break;
		}
	}

	private void onReflowText() {

		// Each call flips between print and web mode and keeps mReflowText in step with the
		// engine.
		if( mReflowText == true ) {
			mReflowText = false;
			mEvInterface.ISetPrintMode();
		}
		else {
			mReflowText	= true;
			mEvInterface.ISetWebMode();
		}
	}

	public boolean getReflowText() {
		return mReflowText;
	}

	public EvTextToSpeechHelper getEvTextToSpeechHelper() {
		return mEvTextToSpeechHelper;
	}

	public Boolean hasComments() {

		return mEvInterface.IHasDocComments();
	}
	
	public void onSetMemoSetting()
	{
		// Turning the setting off also hides the panel. Turning it on does not show the panel,
		// which appears later through onShowMemoView.
		if(mbScreenMemo)
		{
			mEvInterface.ISetMemoView(MEMO_SETTING_MODE, 0, 0);
			mbScreenMemo = false;
			mMemo_view.setVisibility(View.GONE);
		} else {
			mEvInterface.ISetMemoView(MEMO_SETTING_MODE, 1, 0);
			mbScreenMemo = true;
		}
	}
	
	private void onShowMemoView() {
		// Works as a toggle: if the panel is already visible it is hidden and nothing more
		// happens; otherwise it is shown and action mode 2 is set.
		if(!onHideMemoView()) {
			mMemo_view.setVisibility(View.VISIBLE);
			mView.setActionMode(2);
			mEvInterface.ISetMemoView(MEMO_CONTENT_MODE, 1, 0);
		}
	}
	
	private boolean onHideMemoView() {
		
		// Returns true only when a visible panel was hidden, so callers such as onBackPressed can
		// stop there.
		boolean res = true;
		
		if(mMemo_view.isShown()) {
			mView.setActionMode(0);
			mMemo_view.setVisibility(View.GONE);
			mEvInterface.ISetMemoView(MEMO_CONTENT_MODE, 0, 0);
		} else {
			res = false;
		}
		
		return res;
		
	}
	
	// Play Text to speech
	private void onPlayTextToSpeech() {
		
		AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
		
		List<AccessibilityServiceInfo> rs = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
		
		// Playback is refused with a toast while an enabled spoken-feedback service with this id
		// is running.
		for(int i = 0; i < rs.size(); i++) {
			if(rs.get(i).getId().equals("com.google.android.marvin.talkback/.TalkBackService")) {
				Toast.makeText(this, getString(R.string.toastpopup_TTS_Talkback_error), Toast.LENGTH_LONG).show();
				return;
			}
		}

		// An existing helper is reused, but initialize runs on every start.
		if( mEvTextToSpeechHelper == null ) {
			mEvTextToSpeechHelper	= new EvTextToSpeechHelper(this);
		}
		mEvTextToSpeechHelper.initialize();

		int nCaretMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
		// Unless the caret mode is 1, 2 or 3, the engine is asked for ICaretMark(4, 0) before
		// reading starts.
		if( nCaretMode != 1 && nCaretMode != 3 && nCaretMode != 2 )
			mEvInterface.ICaretMark(4, 0);

		// The main bar is swapped for the title bar, showing the text-to-speech title with event
		// 7, and the view enters action mode 3.
		mMainActionBar.hide();

		mActionTitleBar.setEvent(7);
		mActionTitleBar.setTitle(R.string.dm_tts);
		mActionTitleBar.show();

		mView.setActionMode(3);
	}
	
	public void onStopTextToSpeech() {
		
		// The helper is dropped, so the next play creates a fresh one; the main bar comes back
		// only in portrait and stays hidden in landscape.
		if( mEvTextToSpeechHelper != null ) {
			mEvTextToSpeechHelper.finalizeSpeech();
			mEvTextToSpeechHelper = null;
		}
		
		mActionTitleBar.hide();
		
		if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
			if ( mMainActionBar != null ) {
				mMainActionBar.show();
			}
		}
		else {
			if( mMainActionBar != null ) {
				mMainActionBar.hide();
			}
		}
		mView.setActionMode(0);
	}
	
	@Override
	public int ActivityMsgProc(int eMsgEvent, int wParam, int lParam, int extParam, int extParam2, Object object) {
		
		// Handled cases return 1. Cases 3, 15 and 42 skip the base handler entirely, and the
		// default case returns whatever the base returns.
		switch(eMsgEvent) {
		
		// action editor start
		case 3 :
			if(mMainActionBar != null) {
				if(mMainActionBar.mPopupZoom.isShown()) {
					mMainActionBar.mPopupZoom.hide();
				}
			}
				
			// The dictionary panel is built on the first such message; later messages restart its
			// service instead.
			if(CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH(this) && m_DictionaryPanel == null ) {
				m_DictionaryPanel = new DictionaryPanelMain(this);
				if(mMainActionBar != null) {
					m_DictionaryPanel.setActionbarHeight(mMainActionBar.getHeight());
				}
			}
			else if(CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH(this) ) {
				m_DictionaryPanel.startService(this);
			}
			break;
// action editor End

		case 5 :
			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // On a new document, once the visible frame's bottom first differs from the display
            // height, the soft-input mode is switched to 531, and only once.
            if( (mView.GetOpenType() == 1) && !m_bShowImeofNewDocument) {
           	 if(rect.bottom != display.getHeight()) {
           		m_bShowImeofNewDocument = true;
                 getWindow().setSoftInputMode(531);
           	 	}
            }
			
			super.ActivityMsgProc(eMsgEvent, wParam, lParam, extParam, extParam2, object);
			break;
			
			// Show/Hide Memo view
		case 15:
			onShowMemoView();
			break;
			
			// Text to Speech
		case 42:
			onPlayTextToSpeech();
		break;
		
		// OLE Object
		case 9:
				if(mMainActionBar != null)
				{
					// When hidePanel reports that a panel closed, the screen view is told that the
					// panel gives way to the keyboard.
					if( mMainActionBar.hidePanel() )
						getScreenView().setChangekeyboradtoPanel(true);

					if(mMainActionBar.mInlinePopupMenu.isShowing())
						mMainActionBar.mInlinePopupMenu.dismiss();
				}
		
			super.ActivityMsgProc(eMsgEvent, wParam, lParam, extParam, extParam2, object);
			break;
			
		case 12:
			// Speech is stopped here only in web (reflow) mode.
			if( mEvTextToSpeechHelper != null && mReflowText == true ) {
				onStopTextToSpeech();
			}
			super.ActivityMsgProc(eMsgEvent, wParam, lParam, extParam, extParam2, object);
			break;
		
		default :
			return super.ActivityMsgProc(eMsgEvent, wParam, lParam, extParam, extParam2, object);
		}
		
		return 1;
	}
	
	@Override
	public void onBackPressed() {
			// Back presses are handled one layer at a time: stop speech, then close the inline
			// popup, then hide the memo panel; only when none of these applies does the activity
			// go back.
			if( mEvTextToSpeechHelper != null ) {
				mEvTextToSpeechHelper.finalizeSpeech();
				mEvTextToSpeechHelper = null;
			}
			else if(getMainActionBar().mInlinePopupMenu.isShowing()) {
				getMainActionBar().mInlinePopupMenu.dismiss();
				// Dismissing the popup shows the keyboard again for object control types 3 and 0.
				if(mView.GetObjCtrlType()==3 || mView.GetObjCtrlType()==0)
					mView.onShowIme(true);
			}
			else if(!onHideMemoView())
				super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		
		// Speech stops only when the screen is on, so turning the screen off does not interrupt
		// playback.
		if ( ( (PowerManager) getSystemService( POWER_SERVICE ) ).isScreenOn() == true ) {
			onStopTextToSpeech(); 
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	// onClickActionBar
	@Override
	public void onClickActionBar() {
		super.onClickActionBar();
		
		// Any action-bar click also closes the memo panel.
		onHideMemoView();
	}
	
	@Override
	public void OnActionBarEvent(int eEventType) {
		
		// The zoom popup is closed before any event, including events passed to the base class.
		if(mMainActionBar != null) {
			if(mMainActionBar.mPopupZoom.isShown()) {
				mMainActionBar.mPopupZoom.hide();
			}
		}
		
		// 워드 에디터 쪽만 액션바 이벤트가 추가적으로 필요하여
		switch(eEventType) {
		
		// 액션바 페이지 레이아웃 클릭 이벤트
		case 9:
			onPageLayoutActivity();
			break;

		case 7:
			onPlayTextToSpeech();
		break;

		case 65:
			onStopTextToSpeech();
		break;

		case 8:
			onSetMemoSetting();
			break;

		case 52:
			onInsertBookmarkActivity();
			break;
			
		case 6:
			// Sets engine view mode 1 directly.
			mEvInterface.ISetViewMode(1);
			break;
			
		case 56:
			onReflowText();
			break;

		default :
			super.OnActionBarEvent(eEventType);
			break;
		}
	}
	
	/**
	 * Created as a field, so it is bound to the looper of the thread that constructs the activity.
	 */
	private Handler mHandler = 
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch( msg.what ) {
					case STOP_TEXT_TO_SPEECH:
						
						onStopTextToSpeech();
			
						break;
					}
				}
			};
	

	private View.OnClickListener btnClickListener = 
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch( v.getId() ) {
					case R.id.memo_prev_btn:
						// The third argument picks the direction: 0 for the previous memo, 1 for
						// the next.
						mEvInterface.ISetMemoView(MEMO_DIRECTION_MODE, 0, 0);
						break;
						
					case R.id.memo_next_btn:
						mEvInterface.ISetMemoView(MEMO_DIRECTION_MODE, 0, 1);
						break;
					}
				}
			};

	private void setNfcCallback() {
		// Same registration as the viewer screen: without the flag or an adapter, no NFC callbacks
		// are installed.
		if(CMModelDefine.SAMSUNG.USE_SBEAM() == true) {
			mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
			if (mNfcAdapter != null) {
				mNfcCallback = new NfcCallback();
				mNfcAdapter.setNdefPushMessageCallback(mNfcCallback, this);
				mNfcAdapter.setOnNdefPushCompleteCallback(mNfcCallback, this);
			}
		}
	}	  
	
	private class NfcCallback implements NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback {
		@Override
		public void onNdefPushComplete(NfcEvent event) {
			if(CMModelDefine.SAMSUNG.USE_SBEAM() == true) {
				boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(WordEditorActivity.this);
				if (sbeamSupport == true) {
					if (mSBeamEnabled == true) {
						SBeamUtils.startSBeamDirectShareService(WordEditorActivity.this);
					} else {
						SBeamUtils.startSBeamPopupActivity(WordEditorActivity.this, SBeamUtils.SBeamPopupType.POPUP_SBEAM_DISABLED);
					}

				}
			}
		}

		@Override
		public NdefMessage createNdefMessage(NfcEvent event) {
			NdefMessage ret = null;
			if (CMModelDefine.SAMSUNG.USE_SBEAM() == true) {
				boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(WordEditorActivity.this);
				if (sbeamSupport == true) {
					// Refreshed on every push and read later by onNdefPushComplete.
					mSBeamEnabled = SBeamUtils.isSBeamEnabled(WordEditorActivity.this);

					NdefRecord record = SBeamUtils.createSBeamNdefRecord(WordEditorActivity.this, new String[]{mstrOpenFilePath});
					String fileNameAction = new String(record.getPayload());
					// Sharing turned off takes precedence over an empty payload, which is decoded
					// with the default charset and treated as no file selected.
					if (mSBeamEnabled == false) {
						record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_SBEAM_OFF);
					} else {
						if (fileNameAction.equals("")) {
							record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_FILE_NOT_SELECTED);
						}
					}
					ret = SBeamUtils.createSBeamNdefMessage(record);
				}
			}
			// A null return, when the flag is off or the device is unsupported, means nothing is
			// pushed.
			return ret;
		}
	}
}
