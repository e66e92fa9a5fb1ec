/*
 * Hosts a plain-text editor and viewer screen that loads a file, edits it in blocks through an
 * EditCtrl, and layers find, replace, text-to-speech, print, send, settings and a drag-to-scroll
 * thumb over it. openFile samples the first bytes of the file to pick a charset, then hands the
 * path and charset to EditCtrl, which owns the text and the block paging. Find runs on a
 * FindProgress worker thread through findNextText or findPreText, and the result is applied on the
 * main thread by the matching view-process method. The search-state fields carry one search run
 * across calls. m_nShowMode decides which of the action, find, replace or TTS bars is visible.
 */
package com.privenex.polarisoffice4.text.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.notice.NoticeNotifyManager;
import com.privenex.common.notice.NoticeService;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.SBeamUtils;
import com.privenex.common.util.Utils;
import com.privenex.common.util.text.CharsetDetector;
import com.privenex.common.util.text.CharsetMatch;
import com.privenex.filemanager.FileInfoActivity;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice4.OfficeProductInfo;
import com.privenex.polarisoffice4.OfficeWebView;
import com.privenex.polarisoffice4.ProgramLaucherActivity;
import com.privenex.polarisoffice4.panel.DictionaryPanelMain;
import com.privenex.polarisoffice4.setting.SettingActivity;
import com.privenex.polarisoffice4.text.control.EditCtrl;
import com.privenex.polarisoffice4.text.control.EditOptionMenu;
import com.privenex.polarisoffice4.text.control.ToastPopup;
import com.privenex.polarisoffice4.text.manager.PrintManager;
import com.privenex.polarisoffice4.text.manager.TEConstant;
import com.privenex.polarisoffice4.text.manager.TTSManager;
import com.privenex.polarisviewer4.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The TEConstant interfaces are implemented so their constants, such as SIZE_BLOCK and
 * PATH_LOCALROOTPATH, can be used here without qualification.
 */
public class TextEditorActivity extends Activity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType
{
	
/**
 * onCreate sets this to 1. Value 1 hides the find and properties buttons in initControls, and
 * values 1 and 2 keep save, undo and redo hidden in setShowMode and select popup view mode 1 in
 * showFindOption.
 */
private int					m_ViewMode = 0;
	
/**
 * Path List for Check double open
 */
private static ArrayList<String>	m_currentOpenPathList = null;
	
/**
 * View 
 */
private EditCtrl			m_EditText;	
private TTSManager			m_TTSmanager;
	
private LinearLayout		m_llActionBar;						//액션바 전체 레이아웃
private ImageButton			m_btnFindPrevFind;					//이전 검색
private ImageButton			m_btnFindNextFind;					//다음 검색
private ImageButton			m_btnFindOption;
private EditText			m_edtFind;							//검색할 문자열 입력창
private EditText			m_edtReplaceFind;					//ReplaceAll시 바뀔 문자열
private EditText			m_edtReplace;						// Replace시 바뀔 문자열 입력창
private ImageButton			m_btnReplace;						// 찾아서 바꾸기
private ImageButton			m_btnReplaceNextFind;				//다음 검색 ReplaceAll을 위함
private ImageButton			m_btnReplaceOption;
private Button				m_btnReplaceAll;					// 전체 바꾸기
private Button				m_btnDone;
private TextView			m_tvTitle;
private TextView			m_tvTTSTitle;
private ImageView			m_btnSave;							//저장						
private ImageView			m_btnUndo;							//되돌리기
private ImageView			m_btnRedo;							//다시 실행
private ImageView 			m_btnFind;							//검색
private ImageView 			m_btnProperties;					//속성
private ImageView 			m_btnMenu;							//메뉴
private ScrollView			m_svEdit;
private View				m_viewInScroll;
private LinearLayout		m_llFind;							//검색 Box
private LinearLayout		m_llReplace;						//바꾸기 Box
private LinearLayout		m_llTTS;							//TTS Box
private ImageButton			m_ibScrollThumb;
/**
 * Spacer above the scroll thumb. Its layout height is the thumb's top offset, so setting the
 * height moves the thumb.
 */
private FrameLayout			m_flScrollPos;
private PrintManager		m_printmanager = null;
private AlertDialog			m_alertDialog = null;
private int					m_printresult = -1;
private boolean				m_bPrintstop = false;
private Handler				m_ScrollThumbHandler = null;
private Runnable			m_ScrollThumbThread = null;
/**
 * Touch Y inside the thumb recorded on ACTION_DOWN. Later moves subtract it so the thumb keeps the
 * same grip point under the finger.
 */
private int					m_nScrollThumbPos = 0;
/**
 * One handler and one runnable are reused by asyncLoading, so at most one pending thumb scroll is
 * queued at a time.
 */
private Handler				m_Qshandler;
private Runnable			m_Qsrunnable;

private Handler				m_Handler = null;
private ToastPopup			m_menuPopup = null;
private EditOptionMenu		m_optionMenu = null;
private SdCardEvent			m_oSDReceiver = null;
private AlertDialog			mDlgSearch = null;
/**
 * Thumb top and usable edit height from the last ACTION_MOVE. The asyncLoading runnable and
 * ACTION_UP both read these to scroll the text.
 */
private int					m_nQsPos;
private int					m_nQsEditHeight;
/**
 * String resource shown by dialog 39. It is set just before each showDialog(39).
 */
private int					m_DlgMsgId = 0;

/**
 * File information
 */
private String				m_strFilePath = "";
private String				m_strFile = "";
private String				m_Findedt = "";     //find Dialog

/**
 * Check value 
 */
private boolean				m_bSaved = false;
/**
 * 1 is the normal view, 2 shows the find bar, 3 the replace bar and 4 the TTS bar, matching the
 * layouts that setShowMode makes visible.
 */
private int					m_nShowMode = 1;		//현재 어떤 Box가 떠있는지
private boolean				m_bFind_MachCase = false;
private boolean				m_bFind_MachWholeWord = false;
private boolean				m_bEdtReplaceFindText = false;		//각각의 EditText에 글자가 있는지 없는지
private boolean				m_bEdtReplaceText = false;
private boolean				m_bEdtFindText = false;
/**
 * 1-based index into m_AvailableCharsetList. getCurCharset subtracts one, so 1 is the first entry.
 */
private int					m_nEncoding = 1;
/**
 * True once the current search run has found at least one hit. A later miss then reports end of
 * search instead of failure.
 */
private boolean				m_bFindSuccess = false;
private boolean             m_bPressSaveDialog = false;
/**
 * Set in beforeTextChanged when a deletion has already been reported to EditCtrl. onTextChanged
 * then reports zero removed characters so the deletion is not counted twice.
 */
private boolean				m_bBeforeChange = false;
/**
 * Top of the edit view's drawing rect saved by setLastDisplayPosition and restored by
 * returnLastDisplayPosition.
 */
private int					m_scrollY = 0;
private int					m_saveBehavior = 0;
private int					m_displayType = 0;

/**
 * Search state
 */
private boolean				m_bFindDirect;
private boolean				m_bFindMatchCase;
private boolean				m_bFindWhole;
private int					m_nFindBeginBlock;
/**
 * Caret position and block where the current search run began. The view-process methods return the
 * caret here when the run ends.
 */
private int					m_nFindBeginPos;
/**
 * Block holding the latest hit. FindProgress loads this block before it applies the selection.
 */
private int					m_nFindBlock;
/**
 * Absolute position of the first hit in this run, or -1. Meeting it again means the search has
 * wrapped all the way round.
 */
private int					m_nFindFirstPos;

/**
 * Ordered list of charsets that are both detectable and supported. The encoding preference and
 * m_nEncoding are 1-based positions in it, so its order must stay stable.
 */
private ArrayList<String> 	m_AvailableCharsetList = null;  
private DictionaryPanelMain m_DictionaryPanel = null;

private String m_strFind = "";
private String mFindText = "";

private NfcAdapter				mNfcAdapter = null;
private NfcCallback				mNfcCallback = null;
private boolean 				mSBeamEnabled = false;
private int						m_nLocaleType = 0;
private Menu					m_optionKeyMenu = null;
/**
 * Thumb extent used to clamp the thumb inside the edit height. setDisplayType sets it to 80 or
 * 107.
 */
private int 					m_sizequickthumbsize = 80;
  		
/*
 * Life Cycle 
*/
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	m_nLocaleType = Utils.getCurrentLocaleType(getResources());
	setViewMode(1);
	
	IntentFilter mfilter = new IntentFilter();
	mfilter.addAction("com.privenex.polarisviewer4.ACTION_NEW_NOTICE_AVAILABLE");
	mfilter.addAction("com.privenex.polarisviewer4.HELP_URL");
	
	// Deletes scratch files left by an earlier session before the editor is built.
	bufferClear();
	
	// The window feature must be requested before setContentView, or the framework throws.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.te_textmain);
	
	setDisplayType();
	
	// Must run before setValueFromIntent, because openFile resolves charsets against this list.
	loadAvailableCharsetList();

	// Views must exist before setEventListener attaches listeners and before openFile uses
	// m_EditText.
	initControls();
	
	setEventListener();
	
	setValueFromIntent();
	
	// Font size and theme are applied after the file is opened.
	loadEditConfig();
	
	IntentFilter filter = new IntentFilter();
	filter.addAction(Intent.ACTION_SCREEN_OFF);
	filter.addAction(Intent.ACTION_SCREEN_ON);
	// Registered here and unregistered in onDestroy.
	m_ScreenReceiver = new ScreenReceiver();
	registerReceiver(m_ScreenReceiver, filter);
	
	setNfcCallback();
}

@Override
protected void onPostCreate(Bundle savedInstanceState)
{
	super.onPostCreate(savedInstanceState);
	
	// The changed flag is cleared after creation so that loading the file does not count as an
	// edit.
	m_EditText.setShowSoftKeyBoard(false);
	m_EditText.setChanged(false);
	
	// The action bar shows only when the display is narrower than it is tall.
	int[] displayInfo = getDisplaySize();
	if(displayInfo[0] < displayInfo[1])
		m_llActionBar.setVisibility(LinearLayout.VISIBLE);
	else
		m_llActionBar.setVisibility(LinearLayout.GONE);
	
}

/**
 * Removes the three scratch files (text buffer, print line list and temporary buffer) under
 * PATH_LOCALROOTPATH, if they exist.
 */
private void bufferClear() {
	String pathBuf = null;
	File checkFile = null;
	
	pathBuf = PATH_LOCALROOTPATH + "/.PolarisViewer/textbuffer";
	checkFile = new File(pathBuf);
	if(checkFile.exists() == true) {
		checkFile.delete();
	}
	
	pathBuf = PATH_LOCALROOTPATH + "/.PolarisViewer/Print_lineList";
	checkFile = new File(pathBuf);
	if(checkFile.exists() == true) {
		checkFile.delete();		
	}
	
	pathBuf = PATH_LOCALROOTPATH + "/.PolarisViewer/textbuffer_temp";
	checkFile = new File(pathBuf);
	if(checkFile.exists() == true) {
		checkFile.delete();
	}
}

public void setViewMode(int mode)
{
	m_ViewMode = mode;
}

public int getViewMode()
{
	return m_ViewMode;
}

/**
 * Returns {widthPixels, heightPixels} of the default display.
 */
public int[] getDisplaySize()
{
	int[] displayInfo = new int[2];
	DisplayMetrics displayMetrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	
	displayInfo[0] = displayMetrics.widthPixels;
	displayInfo[1] = displayMetrics.heightPixels;
	
	return displayInfo;
}

private void setDisplayType()
{
	int[] displayInfo = getDisplaySize();
	int max;
	if(displayInfo[0] > displayInfo[1])
		max = displayInfo[0];
	else
		max = displayInfo[1];

	// If the longer display side is above SIZE_DISPLAY_THRESHOLD, the large layout is used with
	// the 107 thumb size. Otherwise it is type 0 with 80. For example, a 1280x800 display checks
	// 1280 against the threshold.
	if(max > SIZE_DISPLAY_THRESHOLD) {
		m_displayType = 1;
		m_sizequickthumbsize = 107;
	}
	else {
		m_displayType = 0;
		m_sizequickthumbsize = 80;
	}
}

public int getDisplayType()
{
	return m_displayType;
}

@Override
protected void onDestroy()
{
	// The text is saved through EditCtrl before the receivers and scratch folders are torn down.
	m_EditText.saveTextInfo(m_strFilePath);
	m_EditText.saveProcess(m_strFilePath, false, true);
	if (m_oSDReceiver != null) {
		unregisterReceiver(m_oSDReceiver);
	}
	
	if(m_ScreenReceiver != null) {
		unregisterReceiver(m_ScreenReceiver);
	}
	
	if(m_currentOpenPathList != null)
	{
		// Removing the path lets a later addOpenPath for the same file succeed as a fresh open.
		int index = m_currentOpenPathList.indexOf(m_strFilePath);
		if(index != -1)
		{
			m_currentOpenPathList.remove(index);
		}
	}
		
	
	PrintManager.folderInitialize();
	
	File fPath = new File(PATH_LOCALROOTPATH + "/.PolarisViewer/TextEditorPrintImage");
	if(fPath.exists())
	{
		fPath.delete();
	}
	
	// The dictionary service is stopped and the dictionary config reset only if this activity
	// created a panel.
	if( CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH(this) )
	{
		if(m_DictionaryPanel != null)
		{
			m_DictionaryPanel.stopDictionaryService();
			
			CMModelDefine.Cylazo.initialize();
		}
	}
		
	// notice service stop.
	Intent intentNotify = new Intent(this, NoticeService.class);
	stopService(intentNotify);		

	super.onDestroy();
}

@Override
protected void onPause()
{
	// In find mode the find box text goes to the "findtext" preferences, where onLocaleChange
	// reads it back.
	if(getShowMode() == 2)
	{
		SharedPreferences pref = getSharedPreferences("findtext", MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		String findtext = m_edtFind.getText().toString();
		
		edit.putString("findtext", findtext);
		edit.commit();
	}
	
	if(m_menuPopup != null)
		m_menuPopup.dismiss();
	
	super.onPause();
}

@Override
protected void onStop()
{
	PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
	// TTS is paused only when the screen is on at stop time. A stop caused by the screen turning
	// off leaves the TTS manager alone.
	if(powerManager.isScreenOn() == true) m_TTSmanager.onPause();
	
	super.onStop();
}

@Override
protected void onResume()
{
	super.onResume();
	m_TTSmanager.onResume();
}

/*
 * Load functions 
*/
private void loadAvailableCharsetList()
{
    /** Available Encoding list */
	m_AvailableCharsetList = new ArrayList<String>();
	
    // Only charsets the runtime can decode are kept. The detector may name charsets the device
    // lacks.
    String[] encodingItems = CharsetDetector.getAllDetectableCharsets();
    
    for(int i = 0 ; i < encodingItems.length ; i ++)
    {
    	if(Charset.isSupported(encodingItems[i]))
    		m_AvailableCharsetList.add(encodingItems[i]);
    }  
}

private void initControls()
{
	m_llActionBar = (LinearLayout)findViewById(R.id.llActionBar);
	m_llFind = (LinearLayout)findViewById(R.id.llFind);
	m_llReplace = (LinearLayout)findViewById(R.id.llReplace);
	m_llTTS = (LinearLayout)findViewById(R.id.llTTS);
	
	m_EditText = (EditCtrl)findViewById(R.id.edtTextEdit);
	m_EditText.initialize(this);
	// newInfo runs before any file is read, so EditCtrl starts from empty state.
	m_EditText.newInfo();
	if(CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH(this))
	{
		m_DictionaryPanel = m_EditText.setActivityForDicSearch(this);
		m_DictionaryPanel.setActionbarHeight( m_DictionaryPanel.dipToPx(42.67f) ); 
	}
	m_tvTitle = (TextView)findViewById(R.id.tvTitle);
	
	m_tvTTSTitle = (TextView)m_llTTS.findViewById(R.id.tvTitle);
	
	m_btnSave = (ImageView)findViewById(R.id.btnSave);	
	m_btnUndo = (ImageView)findViewById(R.id.btnUndo);
	m_btnRedo = (ImageView)findViewById(R.id.btnRedo);
	// Redo, find and replace buttons start disabled. The text watchers in setEventListener enable
	// them once their boxes have text.
	m_btnRedo.setEnabled(false);	
	m_btnFind = (ImageView)findViewById(R.id.btnFind);
	m_btnProperties = (ImageView)findViewById(R.id.btnProperties);
	
	if( getViewMode() == 1 )
	{
		m_btnFind.setVisibility(LinearLayout.GONE);
		m_btnProperties.setVisibility(LinearLayout.GONE);
	}
	
	m_btnMenu = (ImageView)findViewById(R.id.btnMenu);
	m_btnFindOption = (ImageButton)findViewById(R.id.btnFindOption);
	m_edtFind = (EditText)findViewById(R.id.edtFind);
	m_btnFindPrevFind = (ImageButton)findViewById(R.id.btnFindPrevFind);
	m_btnFindPrevFind.setEnabled(false);
	m_btnFindNextFind = (ImageButton)findViewById(R.id.btnFindNextFind);
	m_btnFindNextFind.setEnabled(false);	
	
	m_btnReplaceOption = (ImageButton)findViewById(R.id.btnReplaceOption);
	m_edtReplaceFind = (EditText)findViewById(R.id.edtReplaceFind);
	m_btnReplaceNextFind = (ImageButton)findViewById(R.id.btnReplaceNextFind);
	m_btnReplaceNextFind.setEnabled(false);
	m_btnReplace = (ImageButton)findViewById(R.id.btnReplace);
	m_btnReplace.setEnabled(false);
	m_edtReplace = (EditText)findViewById(R.id.edtReplace);
	m_btnReplaceAll = (Button)findViewById(R.id.btnReplaceAll);		
	m_btnReplaceAll.setEnabled(false);
	m_btnDone = (Button)findViewById(R.id.btnDone);
	
	m_svEdit = (ScrollView)findViewById(R.id.svEdit);
	// The ScrollView holds a LinearLayout with an 8-pixel-wide view. adjustEditScroll sets that
	// view's height to EditCtrl's scroll height, so the ScrollView's range follows the whole
	// document.
	ViewGroup.LayoutParams svLp = new ScrollView.LayoutParams(ScrollView.LayoutParams.WRAP_CONTENT, ScrollView.LayoutParams.WRAP_CONTENT);
	LinearLayout llScroll = new LinearLayout(this);
	llScroll.setLayoutParams(svLp);
	m_svEdit.addView(llScroll);
	
	m_viewInScroll = new View(this);
	m_viewInScroll.setBackgroundColor(0xF3F3F3);
	LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(8, LinearLayout.LayoutParams.WRAP_CONTENT);
	m_viewInScroll.setLayoutParams(llLp);
	llScroll.addView(m_viewInScroll);
	
	m_optionMenu = new EditOptionMenu(this);
	
	m_flScrollPos = (FrameLayout)findViewById(R.id.flScrollPos);
	m_ibScrollThumb = (ImageButton)findViewById(R.id.ibScrollThumb);
	
	m_Handler = new Handler();

	// Print manager for EditCtrl. onPrint may replace it or set it to null on cancel.
	m_printmanager = new PrintManager(m_EditText, 1);
	
	m_TTSmanager = new TTSManager(this);
}

private void setValueFromIntent()
{
	// The file path comes from the "key_filename" extra. openFile handles a missing file.
	m_strFilePath = this.getIntent().getStringExtra( "key_filename" );
	
	openFile(m_strFilePath);
}

private void loadEditConfig()
{
	// Preference key 21 holds the font size and key 22 the theme, matching what setPreferences
	// writes.
	int nFontSize = RuntimeConfig.getInstance().getIntPreference( this, 21, 0 );
	int nTheme = RuntimeConfig.getInstance().getIntPreference( this, 22, 0 );
		
	m_EditText.setFontSize(nFontSize);
	m_EditText.setFontColor(nTheme);
	m_EditText.setBackgroundTheme(nTheme);
}

private void setEventListener()
{
	m_EditText.addTextChangedListener(new TextWatcher()
	{
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			
			// Deletion was already reported in beforeTextChanged, so only the insertion is passed
			// on, with before set to 0. For a single backspace, beforeTextChanged reports (start,
			// 1, 0) and this call reports (start, 0, 0). The flag is cleared in finally even if
			// EditCtrl throws.
			if(m_bBeforeChange)
			{
				try
				{
					m_EditText.changedText(s, start, 0, count);
				}
				catch (StringIndexOutOfBoundsException e)
				{
					e.printStackTrace();
				}
				finally
				{
					m_bBeforeChange = false;
				}
			}
			else
			{
				try
				{
					// Out-of-range indexes from EditCtrl are logged and swallowed, so a bad edit
					// event does not crash the editor.
					m_EditText.changedText(s, start, before, count);
				}
				catch (StringIndexOutOfBoundsException e)
				{
					e.printStackTrace();
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,	int after)
		{
			// A deletion is pre-reported only when insert is enabled, more characters are removed
			// than added, and the removed range lies inside the current block's offsets.
			if (m_EditText.getEnableInsert() == true && count > after) {
				// Backspace만 수행할 때 offset 처리하는 부분 적용
				if(m_EditText.getBlockStartOffset() <= start && start + count <= m_EditText.getBlockEndOffset()) {
					m_bBeforeChange = true;
					m_EditText.changedText(s, start, count, 0);
				}
			}
		}

		public void afterTextChanged(Editable s)
		{
			undoredoStateChange();
		}
	});

	m_edtFind.setOnFocusChangeListener(new View.OnFocusChangeListener()
	{
		private InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		public void onFocusChange(View view, boolean isFocus)
		{
			if (view.getVisibility() == LinearLayout.VISIBLE)
			{
				if (isFocus == true)
				{
					// While the find box is visible and focused, the soft keyboard is kept shown.
					// On losing focus it is hidden explicitly and the window mode set to hidden.
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
				else
				{
					mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				}
			}
		}
	});

	m_edtReplaceFind.addTextChangedListener(new TextWatcher()
	{
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			if (s.length() != 0) m_bEdtReplaceFindText = true;
			else			m_bEdtReplaceFindText = false;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		public void afterTextChanged(Editable s)
		{
			// Both boxes filled enables replace, replace-all and next. Only the find text enables
			// next. An empty find box disables all three.
			if (m_bEdtReplaceFindText && m_bEdtReplaceText)
			{
				m_btnReplace.setEnabled(true);
				m_btnReplaceAll.setEnabled(true);
				m_btnReplaceNextFind.setEnabled(true);
			}
			else if (m_bEdtReplaceFindText && m_bEdtReplaceText == false)
			{
				m_btnReplaceNextFind.setEnabled(true);
			}
			else
			{
				m_btnReplace.setEnabled(false);
				m_btnReplaceAll.setEnabled(false);
				m_btnReplaceNextFind.setEnabled(false);
			}
		}
	});

	m_edtReplace.addTextChangedListener(new TextWatcher()
	{
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			if (s.length() != 0) 
				m_bEdtReplaceText = true;
			else			
				m_bEdtReplaceText = false;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		public void afterTextChanged(Editable s)
		{
			// Replace and replace-all need text in both boxes. Next-find follows the find box's
			// own watcher.
			if (m_bEdtReplaceFindText && m_bEdtReplaceText)
			{
				m_btnReplace.setEnabled(true);
				m_btnReplaceAll.setEnabled(true);
			}
			else
			{
				m_btnReplace.setEnabled(false);
				m_btnReplaceAll.setEnabled(false);
			}
		}
	});

	m_edtFind.addTextChangedListener(new TextWatcher()
	{
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			if (s.length() != 0)
				m_bEdtFindText = true;
			else
				m_bEdtFindText = false;
		}

		public void beforeTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		public void afterTextChanged(Editable s)
		{
			// Previous and next search follow whether the find box is empty.
			if (m_bEdtFindText)
			{
				m_btnFindPrevFind.setEnabled(true);
				m_btnFindNextFind.setEnabled(true);
			}
			else 
			{
				m_btnFindPrevFind.setEnabled(false);
				m_btnFindNextFind.setEnabled(false);
			}
		}
	});

	//Action Bar
	m_btnSave.setOnClickListener(this);
	m_btnUndo.setOnClickListener(this);
	m_btnRedo.setOnClickListener(this);
	m_btnFind.setOnClickListener(this);
	m_btnProperties.setOnClickListener(this);
	m_btnMenu.setOnClickListener(this);
	
	//Find
	m_btnFindOption.setOnClickListener(this);
	m_edtFind.setOnClickListener(this);
	m_btnFindPrevFind.setOnClickListener(this);
	m_btnFindNextFind.setOnClickListener(this);
	
	//Replace
	m_btnReplaceOption.setOnClickListener(this);
	m_btnReplaceNextFind.setOnClickListener(this);
	m_btnReplace.setOnClickListener(this);
	m_btnReplaceAll.setOnClickListener(this);
	m_btnDone.setOnClickListener(this);
	
	m_ibScrollThumb.setOnTouchListener(this);
	
	// The SD card receiver calls onSdCardAction and is unregistered in onDestroy.
	m_oSDReceiver = new SdCardEvent();
	m_oSDReceiver.setSdListener(this);
	registerReceiver(m_oSDReceiver, getSdcardIntentFilter());
	
	m_llActionBar.setOnTouchListener(new View.OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the action bar hides the dictionary panel. If undo or redo history
				// exists, the changed flag is cleared for 2 seconds. Timer runs on its own thread,
				// so the flag is restored through m_Handler on the main thread. Returning false
				// lets the touch reach the bar's buttons.
				int delay=2*1000; //default delay 2 seconds

			    if( isShownDictionaryPanel() == true )
                {
                	m_DictionaryPanel.hidePanel();
                }
				
				if(m_EditText.hasAnyUndoRedo())
				{
					m_EditText.setChanged(false);
					                                         
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {         
					   @Override                             
					   public void run() {                   
					       timer.cancel();
					       m_Handler.post(new Runnable() {   
					           public void run() {           
					        	   m_EditText.setChanged(true);     
					           }                             
					       });                               
					   }                                     
					}, delay);                               
				}
				
				return false;
			}
		});
}	

public void undoredoStateChange() {
}

private IntentFilter getSdcardIntentFilter()
{
	IntentFilter intentFilter = new IntentFilter();
	
	intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
	intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
	intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
	intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
	intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
	intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
	intentFilter.addAction(Intent.ACTION_MEDIA_NOFS);
	intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
	
	// Media broadcasts carry a file: data URI, so without this scheme the filter would match none
	// of them.
	intentFilter.addDataScheme("file");
	
	return intentFilter;
}

//Find Replace Popup active
private void showFindOption()
{
	View findOptionView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.te_find_options, null);
	final CheckBox		chkMatchCase = (CheckBox)findOptionView.findViewById(R.id.chkMatchCase);
	final CheckBox		chkMatchWholeWord = (CheckBox)findOptionView.findViewById(R.id.chkMatchWholeWord);
	Button				button = (Button)findOptionView.findViewById(R.id.btnReplaceMode);
	TextView			tvMatchCase = (TextView)findOptionView.findViewById(R.id.tvMatchCase);		
	TextView			tvMatchWholeWord = (TextView)findOptionView.findViewById(R.id.tvMatchWholeWord);	
	
	chkMatchCase.setChecked(m_bFind_MachCase);
	chkMatchWholeWord.setChecked(m_bFind_MachWholeWord);
	
	// The option popup is anchored to the find option button, and its checkboxes write the
	// match-case and whole-word flags that FindProgress reads.
	m_menuPopup = new ToastPopup(m_btnFindOption);
	if(getViewMode() == 1 || getViewMode() == 2)
		m_menuPopup.setViewMode(1);
	else
		m_menuPopup.setViewMode(0);
		
	m_menuPopup.setContentView(findOptionView);
	m_menuPopup.setAnchor(m_btnFindOption);
	m_menuPopup.showToastPopup(1, -13, 53);

	// Each checkbox change plays a click and stores the new state in the field used by the next
	// search.
	chkMatchCase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			if(am != null) am.playSoundEffect(AudioManager.FX_KEY_CLICK);
			m_bFind_MachCase = isChecked;
		}
	});
	
	chkMatchWholeWord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			if(am != null) am.playSoundEffect(AudioManager.FX_KEY_CLICK);
			m_bFind_MachWholeWord = isChecked;
		}
	});
	
	tvMatchCase.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Tapping a label toggles its checkbox. The checked-change listener then stores the
			// new state in the field.
			if(chkMatchCase.isChecked())
			{
				m_bFind_MachCase = chkMatchCase.isChecked();
				chkMatchCase.setChecked(false);
			}
			else
			{
				m_bFind_MachCase = chkMatchCase.isChecked();
				chkMatchCase.setChecked(true);
			}
		}
	});
	
	tvMatchWholeWord.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
            if(chkMatchWholeWord.isChecked())
            {
            	m_bFind_MachWholeWord = chkMatchWholeWord.isChecked();
            	chkMatchWholeWord.setChecked(false);            	
            }
            else
            {
            	m_bFind_MachWholeWord = chkMatchWholeWord.isChecked();
            	chkMatchWholeWord.setChecked(true);
            }			
		}
	});
	
	
}


@Override
public void onConfigurationChanged(Configuration newConfig)
{
	
	if( m_DictionaryPanel != null )
		m_DictionaryPanel.onConfigurationChanged(newConfig);
	
	// The find text is captured before the layout changes.
	if( getShowMode() == 2 )
		m_Findedt = m_edtFind.getText().toString();
	
	// onLocaleChange refreshes labels only when the locale type really changed.
	int nlocale = Utils.getLocaleType(newConfig.locale);
	if( m_nLocaleType != nlocale )
	{
		m_nLocaleType = nlocale;
		onLocaleChange();
	}
	
	super.onConfigurationChanged(newConfig);
	
	// If the font scale is unchanged while the find bar is up, the find box text appearance is
	// reapplied and its color forced to black.
	if( newConfig.fontScale == getResources().getConfiguration().fontScale && getShowMode() == 2)
	{
		Resources.Theme theme = getTheme();
		TypedValue typedValue = new TypedValue();
		    
		if (theme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, typedValue, true))
		{
			m_edtFind.setTextAppearance(this, typedValue.resourceId);
			m_edtFind.setTextColor(Color.BLACK);
		}
	}
	
	// In landscape the action bar is hidden in normal mode, the find bar drops back to normal
	// mode, replace mode is reapplied, and open popups are dismissed.
	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
		switch (getShowMode())
    	{
	    	case 1: 
	    		m_llActionBar.setVisibility(LinearLayout.GONE); break;
	    		
	    	case 2: 	
	    		setShowMode(1); break;
	    	
	    	case 3:
				setShowMode(3); break;
				
			default: break;
    	}
		
		m_optionMenu.dismissPopupWindow();
		
		if(m_menuPopup != null)
			m_menuPopup.dismiss();
		
    }
	else
	{
		m_llActionBar.setVisibility(LinearLayout.VISIBLE);
		// In portrait the action bar comes back, and modes 1 and 4 are reapplied so their
		// visibility rules run for the new orientation.
		switch (getShowMode())
	    {
	    	case 1: setShowMode(1); break;
	    	case 4: setShowMode(4); break;
			default: break;
	    }			
	}
	
	// A showing search dialog is removed and shown again, so it is rebuilt from m_DlgMsgId under
	// the new configuration.
	if(mDlgSearch!=null && mDlgSearch.isShowing()==true)
	{
		mDlgSearch.dismiss();
		super.removeDialog(39);
		super.showDialog(39);
	}
}



@Override
public boolean onCreateOptionsMenu(Menu menu)
{
	super.onCreateOptionsMenu(menu);
	
	// Item ids 1 to 3 are what onOptionsItemSelected and onLocaleChange look up.
	menu.add(0, 1, 0, getString( R.string.te_menuInfo )).setIcon(R.drawable.ico_menu_info);
	menu.add(0, 2, 0, getString( R.string.te_menuHelp )).setIcon(R.drawable.ico_menu_help);
	menu.add(0, 3, 0, getString( R.string.te_menuSettings )).setIcon(R.drawable.ico_menu_settings);

	// Only the first Menu is kept, and onLocaleChange relabels it in place.
	if(m_optionKeyMenu == null)
		m_optionKeyMenu = menu;
	
	return true;
}

public void onLocaleChange()
{
	// In find mode, find text saved by onPause is put back through mHandler message 0, which also
	// moves the caret to its end. With nothing saved, only the hint is reset in the new language.
	if( getShowMode() == 2 ){
		SharedPreferences pref = getSharedPreferences("findtext", MODE_PRIVATE);
		String findtext = pref.getString("findtext", "");
		
		if(findtext.length() != 0){
			mFindText = findtext;
			mHandler.sendEmptyMessage(0);
		}
		else
			m_edtFind.setHint(getResources().getString(R.string.dm_replacedlg_find_text));
	}
	
	// A showing option popup is rebuilt so its labels use the new locale.
	if(m_optionMenu.isShowing())
		m_optionMenu.optionPopupwindow();
	
	if( m_optionKeyMenu != null )
	{
		m_optionKeyMenu.findItem(1).setTitle(R.string.te_menuInfo);
		m_optionKeyMenu.findItem(2).setTitle(R.string.te_menuHelp);
		m_optionKeyMenu.findItem(3).setTitle(R.string.te_menuSettings);
	}
		
	if(m_edtReplaceFind != null)
		m_edtReplaceFind.setHint(getResources().getString(R.string.dm_replacedlg_find_text));
	
	if(m_edtReplace != null)
		m_edtReplace.setHint(getResources().getString(R.string.dm_replacedlg_replacewith));
	
	if(m_btnReplaceAll != null)
		m_btnReplaceAll.setText(getResources().getString(R.string.te_replaceall));
	
	if(m_tvTTSTitle != null)
		m_tvTTSTitle.setText(getResources().getString(R.string.te_tts));
	
	if(m_btnDone != null)
		m_btnDone.setText(getResources().getString(R.string.te_menuDone));
}

@Override
public boolean onMenuOpened(int featureId, Menu menu) 
{	
	// Item 0 is the info item added first in onCreateOptionsMenu. It is hidden when the path is
	// not an existing file.
	MenuItem infoMenuItem = menu.getItem(0);
	File file = new File(m_strFilePath);
	
	if(file.exists())
		infoMenuItem.setVisible(true);
	else
		infoMenuItem.setVisible(false);
	
	if(isShownDictionaryPanel() == true)
	{
		m_DictionaryPanel.hidePanel();
	}
	
	return super.onMenuOpened(featureId, menu);
}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
	switch (item.getItemId())
	{
		case 1: fileOperationInfo(); break; //File 정보 보여주기
		case 2: onHelp(); break; //Help
		case 3: onSetting(); break; //Settings
	}
	
	return super.onOptionsItemSelected(item);
}

/**
 * Help
 */
private void onHelp()
{
	// Falls back to the built-in help URL when NoticeNotifyManager returns none.
	String strUrl = NoticeNotifyManager.getHelpUrl( this );
	if( strUrl == null)
		strUrl = getString( R.string.po_url_help );
	
	Intent intent = new Intent( this, OfficeWebView.class);
	intent.putExtra( "key_web_title", R.string.po_web_title_help );
	intent.putExtra( "key_web_url", strUrl );
	this.startActivity(intent);
}

/**	
 * File information
 */
private void fileOperationInfo()
{
	Intent intent = new Intent(this, FileInfoActivity.class);
	intent.putExtra("key_current_file", m_strFilePath);
	
	startActivity(intent);
}

public void onSetting()
{
	m_EditText.setShowSoftKeyBoard(false);
	
	Intent intent = new Intent(this, SettingActivity.class);
	intent.putExtra( "key_version", getString(R.string.engine_version) );
	intent.putExtra("key_interanl_mode", true);
	// onActivityResult has no case for request code 4117, so only its SD-card unmount extra check
	// applies to this result.
	startActivityForResult(intent, 4117);
}

/**
 * Preferences - 환경설정
 */
private void showPreferences()
{
	m_EditText.setShowSoftKeyBoard(false);
	Intent intent = new Intent(getBaseContext(), PreferencesActivity.class);
	
	// The current values of keys 21, 22 and 23 are passed to the preferences screen. Its result
	// comes back through request code 1 into setPreferences.
	int nFontSize = RuntimeConfig.getInstance().getIntPreference( this, 21, 0 );
	int nTheme = RuntimeConfig.getInstance().getIntPreference( this, 22, 0 );
	int nEncoding = RuntimeConfig.getInstance().getIntPreference( this, 23, 0 );
	
	intent.putExtra("FontSize", nFontSize);
	intent.putExtra("Theme", nTheme);
	intent.putExtra("Encoding", nEncoding);
	
	// Remembers the scroll position so returnLastDisplayPosition can restore it after the settings
	// return.
	setLastDisplayPosition();
	
	startActivityForResult(intent, 1);
}

private void setLastDisplayPosition() {
	// Moves the caret to the top visible position first, so the saved rectangle top matches what
	// the user was looking at.
	m_EditText.setSelection(m_EditText.getCurrentTopCaret());
	Rect r = new Rect();
	m_EditText.getDrawingRect(r);
	m_scrollY = r.top;
}

private void returnLastDisplayPosition() {
	// The ScrollView spacer and the scroll position are recomputed before EditCtrl scrolls back to
	// the saved offset.
	adjustEditScroll(m_scrollY);
	m_EditText.scrollTo(0, m_scrollY);
}

private void setPreferences(Intent intent)
{
	int nFontSize = intent.getIntExtra("FontSize", 0);
	int nTheme = intent.getIntExtra("Theme", 0);
	int nEncoding = intent.getIntExtra("Encoding", 0);
	
	RuntimeConfig.getInstance().setIntPreference( this, 21, nFontSize );
	RuntimeConfig.getInstance().setIntPreference( this, 22, nTheme );
	// Key 23 is only stored here. openFile reads it the next time a file is opened.
	RuntimeConfig.getInstance().setIntPreference( this, 23, nEncoding );
	
	m_EditText.setFontSize(nFontSize);
	m_EditText.setBackgroundTheme(nTheme);
    
	// Posted to the handler so the position is restored after the font and theme changes have been
	// laid out.
	m_Handler.post(new Runnable() {
		@Override
		public void run() {
			returnLastDisplayPosition();
		}
	});
}

/** Load String */
private String getCharset(byte[] bytes, int nEncoding) {
	// A non-zero nEncoding is a 1-based pick from m_AvailableCharsetList. Zero means auto-detect:
	// first a UTF-16 check without a byte-order mark, then CharsetDetector with the locale
	// language as a hint. A detected name missing from the list becomes UTF-8.
	String strCharset = "";
	
    if(nEncoding != 0) {
    	strCharset = m_AvailableCharsetList.get(nEncoding - 1); 	
    }
    else {
		// The UTF-16 check needs at least two bytes, so shorter samples go straight to the
		// detector.
		if(bytes.length >= 2)
			strCharset = getNoPrefixUnicodeCharset(bytes);
    	
    	if(TextUtils.isEmpty(strCharset)) {
    		CharsetDetector detector = new CharsetDetector();
    		detector.setText(bytes);
    		detector.setDefaultLanguage(getResources().getConfiguration().locale.getLanguage());
    		CharsetMatch match = detector.detect();
    		strCharset = match.getName();
    	}
    	else {
    		// EditCtrl is told when the charset came from the UTF-16 check.
    		m_EditText.setUnicodeCharset(true);
    	}
    	
		if(!m_AvailableCharsetList.contains(strCharset))
			strCharset = "UTF-8";
    }
    
    return strCharset;
}

private String getNoPrefixUnicodeCharset(byte[] bytes)
{
	// Returns UTF-16BE when every even-indexed byte is zero, else UTF-16LE when every odd-indexed
	// byte is zero, else "". For example, "Hi" stored as 48 00 69 00 has zeros at indexes 1 and 3,
	// which gives UTF-16LE. As 00 48 00 69 it gives UTF-16BE.
	boolean bUnicode = true;
	String strUnicodeCharset = "";
	
	//UTF-16BE 
	for(int i = 0 ; i < bytes.length ; i+=2)
	{
		if(bytes[i] != 0)
		{
			bUnicode = false;
			break;
		}
	}
	strUnicodeCharset = bUnicode ? "UTF-16BE" : "";
	
	if(bUnicode == false)
	{
		bUnicode = true;
		//UTF-16LE
		strUnicodeCharset = "UTF-16LE";
		for(int i = 1 ; i < bytes.length ; i+=2)
		{
			if(bytes[i] != 0)
			{
				bUnicode = false;
				strUnicodeCharset = "";
				break;
			}
		}	
	}
	
	return strUnicodeCharset;
}

public String getCurCharset()
{
	// m_nEncoding is 1-based, so 1 maps to list index 0.
	String strCharset = m_AvailableCharsetList.get(m_nEncoding - 1);
	return strCharset;
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data)
{
	super.onActivityResult(requestCode, resultCode, data);
	
	if( data != null ){
		// Any returned intent that reports an unmounted SD card runs the same handling as the
		// broadcast, which may finish this activity.
		boolean unMounted = data.getBooleanExtra("SdCardUnMounted", false);
	
		if(unMounted)
			onSdCardAction(Intent.ACTION_MEDIA_UNMOUNTED);
	}
	
	if (resultCode == RESULT_OK)
	{
		switch (requestCode)
		{
			// Result of showPreferences. The new settings are applied and the view returned to
			// normal mode.
			case 1: 
				setPreferences(data); 
				setShowMode(1);
				
				if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		    		actionBarVisible(false);
				
				break;
			// Result of showDownloadActivity. The remembered scroll position is restored.
			case 2:
				returnLastDisplayPosition();
				break;
		}
	}
}

@Override
protected Dialog onCreateDialog(int id, Bundle args)
{
	
	switch (id)
	{
	case 39:
		// If the search dialog is already showing, no new one is built and the superclass handles
		// the id.
		if (mDlgSearch != null && mDlgSearch.isShowing())
			break;
		
		mDlgSearch = new AlertDialog.Builder(this)
			.setMessage(m_DlgMsgId)
			.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					dialog.dismiss();
					// Closing the message re-enables both search buttons, which the view-process
					// methods disable on a miss.
					m_btnFindPrevFind.setEnabled(true);	
					m_btnFindNextFind.setEnabled(true);
				}
			})
			.create();
		
		mDlgSearch.setCanceledOnTouchOutside(false);
	
		return mDlgSearch;
	default:
		break;
	}
	
	return super.onCreateDialog(id, args);
}	

@Override
protected void onPrepareDialog( int id, Dialog dialog )
{
	super.onPrepareDialog(id, dialog);
	
	switch (id)
	{
	case 39:
		// Dropping the activity's reference makes every showDialog(39) go through onCreateDialog
		// again and pick up the current m_DlgMsgId.
		removeDialog(id);
		break;
	}
}

public boolean onKeyDown(int keyCode, KeyEvent event) {
	switch (keyCode)
    {
	case KeyEvent.KEYCODE_BACK:		
		// Back is handled in priority order: dictionary panel, then the find or replace bar, then
		// TTS. Each of these consumes the key.
		if(m_DictionaryPanel != null && m_DictionaryPanel.isShown())
        {
        	m_DictionaryPanel.hidePanel();
        	return true;
        }
		else if(m_nShowMode == 2 || m_nShowMode == 3)
		{	
		    setShowMode(1);
		    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		    	m_llActionBar.setVisibility(LinearLayout.GONE);
		    
			return true;
		}
		else if (m_nShowMode == 4)
		{
			m_TTSmanager.doneTTS();
			return true;
		}
		else if (m_EditText.isChanged())
		{
			// For unsaved changes or a visible keyboard, the key still falls through to
			// super.onKeyDown after this handling.
			showSaveDialog();
			break;
		}
		else if( m_EditText.isShowSoftKey() )
		{
			m_EditText.hideSoftKeyboard();
			break;
		}
		break;
    }       
    return super.onKeyDown(keyCode, event);
}

/**
 * Registered in onCreate and unregistered in onDestroy.
 */
private BroadcastReceiver m_ScreenReceiver;
private class ScreenReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
		}
		else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
		}
	}
}

private void showSaveDialog()
{
}

private void openFile(final String strFileName)
{
	try
	{
		// Only a sample of the file is read here, to choose a charset. EditCtrl.setReadInfo gets
		// the path and does the loading.
		File file = new File(strFileName);
		InputStream in = new FileInputStream(file);
		byte[] bytes;
		try
		{
		
		if (file.isDirectory())
			throw new IOException();
	
		// A file longer than Integer.MAX_VALUE bytes throws here and ends in the generic catch's
		// "cannot Read." toast.
		if (file.length() > 2147483647L)
			throw new Exception();
			
		// The sample is capped at 9000 bytes. A 20000-byte file is sampled as 9000 bytes, and a
		// 500-byte file is read whole.
		int nLen = (int)((file.length() > 9000L)? 9000L : file.length());
		bytes = new byte[nLen];
		
		int offset = 0;
		int numRead = 0;
		// read may return fewer bytes than asked for, so it loops until the buffer is full or the
		// stream ends.
		while (offset < bytes.length && (numRead = in.read(bytes, offset, bytes.length - offset)) >= 0)
		{
			offset += numRead;
		}
			
		// A stream that ends before the expected length counts as a read failure.
		if (offset < bytes.length)
		{
			throw new IOException("Could not completely read file " + file.getName());
		}
		
		}
		finally
		{
			in.close();
		}
		
		int nEncoding = RuntimeConfig.getInstance().getIntPreference( this, 23, 0 );
		String strCharset = getCharset(bytes, nEncoding);
		// The chosen charset is stored as a 1-based position. A name missing from the list leaves
		// m_nEncoding unchanged.
		int nCharsetIndex = m_AvailableCharsetList.indexOf(strCharset);
		if (nCharsetIndex >= 0)
			m_nEncoding = nCharsetIndex + 1;
		
		m_EditText.setReadInfo(strFileName, strCharset);
		m_EditText.requestFocus();
		m_strFilePath = strFileName;
		m_strFile = file.getName();
		// A freshly opened file counts as saved and unchanged.
		m_bSaved = true;
		m_EditText.setChanged(false);
		setTitleText();
		return;
	}
	catch (FileNotFoundException e)
	{
		// A missing file with INTCMD 1 is treated as a new document, titled from the
		// "key_new_file" extra. Otherwise a not-found toast is shown.
		if((getIntent().getIntExtra( "INTCMD", 0 )) == 1)
		{
			m_strFile = FileUtils.getFileName( getIntent().getStringExtra( "key_new_file" ));
			if( m_strFile != null )
				setTitleText();			
		}
		else
		{
			String strMsg = String.format("%s%s", new File(strFileName).getName(), "cannot found.");
			
			Toast toast = Toast.makeText(this, strMsg, Toast.LENGTH_SHORT);
			toast.show();
			
		}
	}
	catch (IOException e)
	{
		String strMsg = String.format("%s%s", m_strFile, "cannot Read.");
		Toast toast = Toast.makeText(this, strMsg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	catch (Exception e)
	{
		String strMsg = String.format("%s%s", m_strFile, "cannot Read.");
		Toast toast = Toast.makeText(this, strMsg, Toast.LENGTH_SHORT);
		toast.show();
	}

}

private void saveFile(final String strFileName)
{
	try
	{
		File file = new File(strFileName);
		
		// Saving needs a writable existing file, or for a new file a writable parent folder. Paths
		// under the default path string get the SD-card specific message.
		if ((file.exists() && !file.canWrite()) || (!file.exists() && !file.getParentFile().canWrite()))
		{
			if(strFileName.indexOf(getString(R.string.te_dlgDefaultPath))  == 0)
			{
				Toast.makeText(this, R.string.te_dlgAccessDeniedSDcard, Toast.LENGTH_SHORT).show();
			}
			else
				Toast.makeText(this, R.string.te_dlgAccessDenied, Toast.LENGTH_SHORT).show();
		
			m_EditText.requestFocus();
			return;
		}
		// Success updates the path, name, saved and changed flags and the title.
		m_EditText.saveTextInfo(strFileName);
		m_strFilePath = strFileName;
		m_strFile = file.getName();
		m_bSaved = true;
		m_EditText.setChanged(false);
		setTitleText();
	}
	catch (Exception e)
	{
		// Any exception ends in the same access-denied toast, including getParentFile returning
		// null for a path without a parent.
		if(strFileName.toString().indexOf(getString(R.string.te_dlgDefaultPath))  == 0)
			Toast.makeText(this, R.string.te_dlgAccessDeniedSDcard, Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(this, R.string.te_dlgAccessDenied, Toast.LENGTH_SHORT).show();
	}
	
	m_EditText.requestFocus();
}

public void setTitleText()
{
	final int textheight = 2;
	String strTitle = m_strFile;
	
	int width = (int)Utils.dipToPx(this, 176.0f); //pixel value
	// Pixel budget for two title lines of 176dp each, less twice the left and right padding.
	int textViewSize = width*textheight-(m_tvTitle.getPaddingLeft()*2+m_tvTitle.getPaddingRight()*2);

	String strExceed = "TextEditor";
	// Suffix showing the current block and the block count, for example "(2/5)".
	String Description = String.format("(%d/%d)", m_EditText.getCurBlock(), m_EditText.getBlockCount());
	
	int space = 0;
	
	for( int s = 0; s < strTitle.length(); s++ )
	{
		if( strTitle.charAt(s) == ' ' )
			space++;
	}
		
	// Grows a prefix one character at a time until its measured width passes the budget. At index
	// i the kept length is i minus 3 for "...", minus the suffix length, minus 2, minus the number
	// of spaces. For example, with overflow at i=40, suffix "(2/5)" and 2 spaces, 28 characters
	// are kept and "...(2/5)" is appended.
	for (int i = 0; i < strTitle.length(); i++)
	{
		String temp = strTitle.substring(0, i + 1);
		int strLength = (int)Utils.dipToPx(this, new Paint().measureText(temp));
				
		if (strLength > textViewSize)
		{
			String kommer = "...";
			int kommer_len = kommer.length();
			
			int description_len = Description.length();
			strExceed = strTitle.substring(0, i-kommer_len-description_len-2-space);
			
			kommer += Description;
			strExceed += kommer;
			
			break;
		}
	}
	
	// The "TextEditor" sentinel is still there only if no prefix overflowed. Then the full name
	// and suffix are used.
	if (strExceed.equals("TextEditor") == true)
		strExceed = strTitle+Description;
	
	m_tvTitle.setText(strExceed);
}

public int getShowMode()
{
	return m_nShowMode;
}

public void setShowMode(int nShowMode)
{
	switch (nShowMode)
	{
		// Normal mode hides every bar in landscape. In portrait it shows the action bar with the
		// title, or with save, undo and redo when view mode is neither 1 nor 2 and the text has
		// changed.
		case 1:
			
			if (m_menuPopup != null && m_menuPopup.isShowing())
			{
				m_menuPopup.dismiss();
			}
			
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				m_llActionBar.setVisibility(LinearLayout.GONE);
				m_llFind.setVisibility(LinearLayout.GONE);
				m_llReplace.setVisibility(LinearLayout.GONE);
				m_llTTS.setVisibility(LinearLayout.GONE);
			}
			else
			{
				m_llActionBar.setVisibility(LinearLayout.VISIBLE);
				m_llFind.setVisibility(LinearLayout.GONE);
				m_llReplace.setVisibility(LinearLayout.GONE);				
				m_tvTitle.setVisibility(LinearLayout.VISIBLE);
				m_btnSave.setVisibility(LinearLayout.GONE);
				m_btnUndo.setVisibility(LinearLayout.GONE);
				m_btnRedo.setVisibility(LinearLayout.GONE);
				m_llTTS.setVisibility(LinearLayout.GONE);
			
				// m_nShowMode still holds the previous mode here. Leaving find or replace
				// collapses the selection to its end.
				if (m_nShowMode == 2  || m_nShowMode == 3 )
					m_EditText.setSelection(m_EditText.getSelectEnd());

				if(getViewMode() != 1 && getViewMode() != 2)
				{
					if (m_EditText.isChanged())
					{
						m_llActionBar.setVisibility(LinearLayout.VISIBLE);
						m_llFind.setVisibility(LinearLayout.GONE);
						m_llReplace.setVisibility(LinearLayout.GONE);				
						m_tvTitle.setVisibility(LinearLayout.GONE);
						m_btnSave.setVisibility(LinearLayout.VISIBLE);
						m_btnUndo.setVisibility(LinearLayout.VISIBLE);
						m_btnRedo.setVisibility(LinearLayout.VISIBLE);
						m_llTTS.setVisibility(LinearLayout.GONE);
					}
				}
			}
			
			break;
		
		case 2:
			
			// Entering find mode copies the replace-bar find text, and m_strFind is cleared so the
			// next search resets its begin position and first-hit marker.
			m_EditText.setSelection(m_EditText.getCurrentTopCaret());
			m_llActionBar.setVisibility(LinearLayout.GONE);
			m_llFind.setVisibility(LinearLayout.VISIBLE);
			m_llReplace.setVisibility(LinearLayout.GONE);
			m_llTTS.setVisibility(LinearLayout.GONE);
			
			m_edtFind.requestFocus();
			m_edtFind.setText(m_edtReplaceFind.getText().toString());
			m_strFind = "";
			
			break;

		case 3:
			m_llActionBar.setVisibility(LinearLayout.GONE);
			m_llFind.setVisibility(LinearLayout.GONE);
			m_llReplace.setVisibility(LinearLayout.VISIBLE);
			m_llTTS.setVisibility(LinearLayout.GONE);
			
			// Replace mode copies the find text, so both bars keep the same search string.
			m_edtReplaceFind.setText(m_edtFind.getText().toString());
			
			break;
			
		case 4:
			// TTS mode hides the cursor and stops touch focus while the TTS bar is shown.
			m_EditText.setCursorVisible(false);
			m_EditText.setFocusableInTouchMode(false);
			m_llActionBar.setVisibility(LinearLayout.GONE);
			m_llFind.setVisibility(LinearLayout.GONE);
			m_llReplace.setVisibility(LinearLayout.GONE);				
			m_llTTS.setVisibility(LinearLayout.VISIBLE);
			break;
	}
	
	// Assigned last so each case above can compare against the previous mode.
	m_nShowMode = nShowMode;
}

/*
 * Load & Save function
 */
private void onSave()
{
}

public void showSaveActivity()
{
}

@Override
public void onClick(View v) {
	// Any click first hides the dictionary panel, when dictionary search is enabled.
	if( CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH(this) )
	{
		if(m_DictionaryPanel != null)
			m_DictionaryPanel.hidePanel();
	}
	
	switch (v.getId()) {
	case R.id.btnSave: // Save Button
		m_EditText.setShowSoftKeyBoard(false);
		m_EditText.hideSoftKeyboard();	
		m_saveBehavior = 0;
		onSave();
		break;
		    
	case R.id.btnFind: // Find Button
		setShowMode(2);
		break;
		
	case R.id.btnProperties: // Preference Button
		showPreferences();
		break;
		
	case R.id.btnMenu: // Edit Button
		
		m_EditText.setShowSoftKeyBoard(false);
		m_optionMenu.optionPopupwindow();
		
		break;

	case R.id.btnFindOption:    //find & replace set option
		showFindOption();
		break;
			
	// Mode 0 searches forward and mode 1 backward. Both run on a FindProgress thread behind a
	// progress dialog.
	case R.id.btnFindNextFind: // Find Next Button
		new FindProgress(0).start();
		break;

	case R.id.btnFindPrevFind: // Find Prev Button
		new FindProgress(1).start();
		break;
		
	case R.id.edtFind:
		// Clicking the find box makes the option button unclickable for 300 ms.
		m_btnFindOption.setClickable(false);
		new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {
	        	m_btnFindOption.setClickable(true);
	        }
	    }, 300);
		break;
		
	case R.id.btnDone:
		m_TTSmanager.doneTTS();
		break;
	}
}

/*
 * OptionMenu Active
 */

private void onPrint(){
	m_optionMenu.dismissPopupWindow();
	
	View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.print_progress_popup, null);
	TextView msg = (TextView) v.findViewById(R.id.tv_printing);
	msg.setText(getResources().getString(R.string.dm_progress_printing));
	m_alertDialog = new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.dm_print))
			.setView(v)
			.setNegativeButton(getText(R.string.cm_btn_cancel), new DialogInterface.OnClickListener(){
				// Cancelling sets the stop flag and drops the manager, so a running print shows no
				// result and the next print makes a new manager.
				public void onClick(DialogInterface dialog, int whichButton){
					m_bPrintstop = true;
					m_printmanager = null;
				}
			})
			.create();
	
	m_alertDialog.setCanceledOnTouchOutside(false);
	m_alertDialog.show();
	
	m_alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface arg0) {
    		m_bPrintstop = true;
    		m_printmanager = null;
		}
	});
	
	new Thread(){
		public void run(){
			// Reuses the current manager or, after a cancel, creates a new one and clears the stop
			// flag.
			PrintManager manager = m_printmanager;
			if(manager == null){
				manager = new PrintManager(m_EditText, 1);
				m_printmanager = manager;
				m_bPrintstop = false;
			}
			final PrintManager printmanager = manager;
			
			// print runs on this worker thread. The result is checked on the main thread through
			// m_Handler.
			m_printresult = printmanager.print();
			m_Handler.post(new Runnable(){
				public void run(){
					// The external print action is started only for a result other than -1 when no
					// cancel happened. It gets the folder PrintManager wrote to as EXTRA_STREAM.
					if(m_printresult != -1 && !m_bPrintstop)
					{
						m_alertDialog.dismiss();
						
						Intent intent = new Intent("com.sec.android.app.mobileprint.PRINT");
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(printmanager.getStoragePath()+"/"));
						intent.putExtra(Intent.EXTRA_TITLE, "PolarisOffice");
						startActivity(intent);
					}
					else
						m_alertDialog.dismiss();
				}
			});
		}
	}.start();
	
}

public boolean getPrintStopFlag()
{
	return m_bPrintstop;
}

public void setPrintStopFlag(boolean flag)
{
	m_bPrintstop = flag;
}

private boolean m_bSamsungPrint = false; 

/**
 * Reports whether the mobile print package is installed, using PackageManager's
 * NameNotFoundException as the negative answer.
 */
public boolean checkSamsungPrint()
{
	try {
		getPackageManager().getPackageInfo("com.sec.android.app.mobileprint", 0);
		m_bSamsungPrint = true;
	} catch (PackageManager.NameNotFoundException e) {
		m_bSamsungPrint = false;
	}
	return m_bSamsungPrint;
}

public void adjustEditScroll(int nScroll) {
	// The spacer takes EditCtrl's recomputed scroll height first, so the ScrollView can reach the
	// position computed next.
	LinearLayout.LayoutParams llLp = (LinearLayout.LayoutParams)m_viewInScroll.getLayoutParams();
	m_EditText.calcScrollHeight();
	llLp.height = m_EditText.getScrollHeight();
	m_viewInScroll.setLayoutParams(llLp);
	
	m_EditText.calcScrollPos(nScroll);	
	int nPos = m_EditText.getScrollPos();
	// A scroll position of -1 from EditCtrl means no change. Otherwise the ScrollView scrolls and
	// the thumb follows.
	if(nPos != -1) {
		m_svEdit.scrollTo(0, nPos);
		moveThumbByScroll();
	}
}

/*
 * public (for EditOption)
*/
public void actionBarVisible(boolean bVisible)
{
	if(bVisible == true)
		m_llActionBar.setVisibility(LinearLayout.VISIBLE);
	else
		m_llActionBar.setVisibility(LinearLayout.GONE);
}

public void optionPopupItemEvent( int event )
{
	// The popup is closed before the chosen action runs. Event ids map to save, save as, TTS,
	// print, send, download, editor, find, preferences and about, with 9 being about.
	m_optionMenu.dismissPopupWindow();
	
	switch ( event )	{
		case 0: 
			m_saveBehavior = 0;
			onSave(); 
			break;
		case 1: 
			showSaveActivity(); 
			break;
		case 2:			
			m_TTSmanager.onTTS(); 
			break;
		case 3: 
			onPrint(); 
			break;
		case 4: 
			onSendFilePath(); 
			break;
		case 5: 
			showDownloadActivity(); 
			break;
		case 6: 
			showEditorActivity() ; 
			break;
		case 9: 
			showAboutActivity(); 
			break;
		case 7: 
			setShowMode(2); 
			break;
		case 8:
			showPreferences(); 
			break;
	}
}

private void showAboutActivity()
{
	Intent intent = new Intent(this, OfficeProductInfo.class);
	startActivity(intent);
}

private void showEditorActivity()
{
	// Hands the current path to the launcher activity, named by explicit package and class, then
	// finishes this screen.
	Intent intent = new Intent().setClassName("com.privenex.polarisoffice4", 
				"com.privenex.polarisoffice4.OfficeLauncherActivity");
	intent.putExtra( "key_filename", m_strFilePath );
	startActivity(intent);
	finish();
}

private void showDownloadActivity()
{
	Intent intent = new Intent(this, ProgramLaucherActivity.class);
	intent.putExtra( "key_filename", m_strFilePath );
	// The scroll position is saved because request code 2 restores it on return.
	setLastDisplayPosition();
	startActivityForResult(intent, 2);
}

private void onSendFilePath()
{
	File f = new File( m_strFilePath );
	Uri uri = Uri.fromFile( f );
	// The extension is taken after the last '.'. With no dot, lastIndexOf is -1 and the whole path
	// is used.
	int idx_ext = m_strFilePath.lastIndexOf('.');
	String strExt = m_strFilePath.substring( idx_ext+1 );
	
	Intent intent = new Intent( Intent.ACTION_SEND );
	
	String strMimeExt = strExt.toLowerCase();
	// A four-letter extension ending in x is cut to its first three letters before the MIME
	// lookup, so "docx" is looked up as "doc".
	if(strMimeExt.length() == 4 && strMimeExt.charAt( 3 ) == 'x') //*x type mimetype 
	{
		strMimeExt = strMimeExt.substring( 0, 3 );
	}
	
	//update mime type 
	MimeTypeMap MtM = MimeTypeMap.getSingleton();
	// Unknown extensions fall back to "application/" plus the extension.
	String mimeType = MtM.getMimeTypeFromExtension(strMimeExt);
	if(mimeType == null)
		mimeType = "application/" + strExt.toLowerCase();
	
	// Plain text is sent as application/text. When the config allows it, the text from
	// FileUtils.getTextFromFile (called with 2000) also goes along as EXTRA_TEXT.
	if(mimeType.compareToIgnoreCase("text/plain") == 0)
	{
		mimeType = "application/text";
		if(CMModelDefine.Cylazo.isSendTextFileAsExtraText(this))
		{
			String text = FileUtils.getTextFromFile(getApplicationContext(), m_strFilePath, 2000);
			intent.putExtra("fromAppName", "PolarisOffice");
			intent.putExtra(CMModelDefine.Cylazo.getExtraTextKey(),true);
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
	}
	intent.setType(mimeType);
	
	intent.putExtra(Intent.EXTRA_STREAM, uri);
	CharSequence title = getString(R.string.po_menu_title_send);
	Intent wrapperIntent = Intent.createChooser(intent, title);
	
	startActivity(wrapperIntent);
}

public boolean onTouch(View v, MotionEvent event)
{
	int y = (int)event.getY();
	
	switch (v.getId())
	{
		case R.id.ibScrollThumb:
			// While EditCtrl's buffer is marked changed, a touch starts BufferProgress (unless a
			// load is already running) and is otherwise ignored.
			if(m_EditText.getBufferChanged()) {
				if(m_EditText.getLoadingProgress())
					break;
				
				(new BufferProgress()).start();				
				break;
			}
			
			switch (event.getAction())
			{ 	
				// Press starts a scroll pass and records the grip point inside the thumb.
				case MotionEvent.ACTION_DOWN:
					asyncLoading();
					v.setPressed(true);				
					m_nScrollThumbPos = y;
					break;
					
				case MotionEvent.ACTION_MOVE:
					asyncLoading();
					if (v.isPressed()== false)
						v.setPressed(true);

					// New thumb top is the thumb's current top plus the movement since press. For
					// example, top 100, press at y=20 and move to y=50 gives 130.
					m_nQsPos = v.getTop() + y - m_nScrollThumbPos;
					if (m_nQsPos < 0) m_nQsPos = 0;
					
					// Usable height excludes EditCtrl's view offset.
					m_nQsEditHeight = m_EditText.getHeight() - m_EditText.getViewOffset();
							
					// Clamps so the thumb stays inside the edit area. With height 600 and size 80,
					// the top is at most 520.
					if (m_nQsPos + m_sizequickthumbsize  > m_nQsEditHeight)
							m_nQsPos = m_nQsEditHeight - m_sizequickthumbsize;
							
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)m_flScrollPos.getLayoutParams();
					params.height = m_nQsPos;
					m_flScrollPos.setLayoutParams(params);		
					break;
				
				case MotionEvent.ACTION_UP:
					// Release scrolls to the final thumb position over a range of height minus
					// thumb size, then starts the hide timer.
					m_EditText.scrollByThumb(m_nQsPos, m_nQsEditHeight - m_sizequickthumbsize);
					setScrollThumbTimer();
					break;
			}
			break;
	}
	
	return false;
}

private void asyncLoading()
{
	// The runnable scrolls only while the thumb is still pressed, so a runnable queued before
	// release does nothing.
	if(m_Qsrunnable == null) {
		m_Qsrunnable = new Runnable() {
			public void run()
			{
				if (m_ibScrollThumb.isPressed())
				{
					m_EditText.scrollByThumb(m_nQsPos, m_nQsEditHeight - m_sizequickthumbsize);
				}
			}
		};
	}
	
	if(m_Qshandler == null) {
		m_Qshandler = new Handler();
	}
	else {
		// Removing the pending runnable before posting again keeps moves from piling up scroll
		// work.
		m_Qshandler.removeCallbacks(m_Qsrunnable);
	}
	
	showScrollThumb();
	m_Qshandler.post(m_Qsrunnable);
}

private void moveThumbByScroll()
{
	// Thumb top = (edit height − thumb size) × scroll position ÷ (scroll height − EditCtrl's thumb
	// size). For example, position 500, scroll height 1100 and thumb size 100 give 0.5, and with
	// height 600 and size 80 the top is 260.
	int nEditHeight = m_EditText.getHeight() - m_EditText.getViewOffset();
	int nOffset = m_EditText.getVerticalScrollThumbSize();
	float nRatio = (float)m_EditText.getScrollPos() / (m_EditText.getScrollHeight() - nOffset);                          
	int nScrollPos = (int)((nEditHeight - m_sizequickthumbsize) * nRatio);

	// Clamps the computed top so the thumb does not run past the bottom.
	if (m_sizequickthumbsize + nScrollPos > nEditHeight)
		nScrollPos = nEditHeight - m_sizequickthumbsize;

	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)m_flScrollPos.getLayoutParams();
	params.height = nScrollPos;
	m_flScrollPos.setLayoutParams(params);		
}

public void setScrollThumbTimer()
{
	// Shows the thumb and hides it 2000 ms later unless it is pressed. Each call cancels the
	// earlier pending hide.
	int nDelay = 2000;
	
	if (m_ScrollThumbThread == null)
	{
		m_ScrollThumbThread = new Runnable()
		{
			public void run()
			{
				if (m_ibScrollThumb.isPressed() == false) hideScrollThumb();
			}
		};
	}

	if (m_ScrollThumbHandler == null)
	{
		m_ScrollThumbHandler = new Handler();
	}
	else
	{
		m_ScrollThumbHandler.removeCallbacks(m_ScrollThumbThread);				
	}

	showScrollThumb();
	m_ScrollThumbHandler.postDelayed(m_ScrollThumbThread, nDelay);
}

public void showScrollThumb()
{
	m_flScrollPos.setVisibility(LinearLayout.VISIBLE);
	m_ibScrollThumb.setVisibility(LinearLayout.VISIBLE);
}

public void hideScrollThumb()
{
	m_flScrollPos.setVisibility(LinearLayout.GONE);
	m_ibScrollThumb.setVisibility(LinearLayout.GONE);
}

public void setMenuButtonSelected(boolean flag)
{
	m_btnMenu.setSelected(flag);
}

public EditCtrl getEditCtrl()
{
	return m_EditText;
}

public TTSManager getTTSManager()
{
	return m_TTSmanager;
}

public ArrayList<String> getCharsetList()
{
	return m_AvailableCharsetList;
}

@Override
public void onSdCardAction(String nowAction)
{
	// On unmount the activity finishes if the open file can no longer be written.
	if(nowAction.equals(Intent.ACTION_MEDIA_UNMOUNTED))
	{
		File file = new File(m_strFilePath);
		if(!file.canWrite())
			finish();
	}
}

/**
 * Searches forward from the caret in the loaded text. If there is no hit, it walks the following
 * blocks, wraps from the last block to block 1, and stops after rechecking the block where the run
 * began. Returns the hit offset in the text searched, or -1, and stores the hit block in
 * m_nFindBlock. synchronized because it runs on FindProgress's thread while the view-process
 * methods run on the main thread.
 */
public synchronized int findNextText( String strFind, boolean bMatchCase, boolean bWholeWord, boolean bDirect )
{
	String strText = m_EditText.getText().toString();		
	int nOffset = -1;
	int nBlock;
	int nCaretPos;
	String strSelText;
	nCaretPos = m_EditText.getSelectionEnd();
	strSelText = strText.substring( m_EditText.getSelectBegin(), m_EditText.getSelectEnd() );

	// If the selection is something other than the search string, the search starts at the
	// selection start so a match inside it can be found. If the selection is the last hit, it
	// starts after it.
	if( strSelText.length() != 0 && strSelText.compareToIgnoreCase( strFind ) != 0 )
		nCaretPos = m_EditText.getSelectionStart();
	
	// A new string, a changed option or a changed direction starts a new run, recording the begin
	// caret and block and clearing the first-hit marker.
	if( ( !( strFind.compareTo( m_strFind ) == 0 ) ) || ( !(bMatchCase == m_bFindMatchCase ) || !(bWholeWord == m_bFindWhole) || !(m_bFindDirect == bDirect) ) )
	{
		m_bFindDirect = bDirect;
		m_strFind = strFind;
		m_bFindMatchCase = bMatchCase;
		m_bFindWhole = bWholeWord;
		m_nFindBeginPos = nCaretPos;
		m_nFindBeginBlock = m_EditText.getCurBlock();
		m_nFindFirstPos = -1;
	}
	
	// Case-insensitive search lowercases both the text and the search string.
	if(bMatchCase == false)
	{
		strFind = strFind.toLowerCase();
		strText = strText.toLowerCase();
	}
			
	// With whole-word on, the plain indexOf result is replaced by the regex search, so "concat
	// cat" looking for "cat" from 0 gives 7 instead of 3.
	nOffset = strText.indexOf(strFind, nCaretPos);
	if(bWholeWord == true)
		nOffset = findWholeWordIndex(strText, strFind, nCaretPos);
	
	nBlock = m_EditText.getCurBlock();
	
	while(nOffset == -1)
	{
		if (nBlock != m_EditText.getBlockCount())
			strText = m_EditText.getBlockBufferText(++nBlock);
		else
			strText = m_EditText.getBlockBufferText(nBlock=1);

		// Block 1 is searched from 0, and other blocks from SIZE_BLOCK into their buffer text.
		nCaretPos = nBlock==1 ? 0 : SIZE_BLOCK;
		
		if(bMatchCase==false)
		{
			strFind = strFind.toLowerCase();
			strText = strText.toLowerCase();
		}
		
		nOffset = strText.indexOf(strFind, nCaretPos);
		if(bWholeWord==true)
			nOffset = findWholeWordIndex(strText, strFind, nCaretPos);
		
		// The loop ends once the begin block has been searched again, hit or not.
		if (m_nFindBeginBlock == nBlock)
		{
			break;
		}
	}
	
	// Maps the hit to a block. In block 1 a hit past SIZE_BLOCK moves to block 2 with the offset
	// kept. In later blocks a hit past 2×SIZE_BLOCK moves to the next block and is shifted back by
	// SIZE_BLOCK. With block size S, a hit at 2S+5 in block 3 becomes S+5 in block 4.
	if (nBlock == 1)
	{
		if (nOffset > SIZE_BLOCK)						
			nBlock++;
	}
	else
	{
		if (nOffset > SIZE_BLOCK * 2)						
		{
			nBlock++;
			nOffset -= SIZE_BLOCK;
		}
	}

	if(nOffset == -1)
		m_bFindSuccess = false;
	
	m_nFindBlock = nBlock;
	
	return nOffset;
}

public synchronized void findNextViewProcess(String strFind, int nOffset, boolean bMessage)
{
	// A miss disables Next, shows "search end" if this run had a hit (only when bMessage) or
	// "search fail" otherwise, then reloads the begin block and puts the caret back.
	if(nOffset == -1)
	{		
		m_btnFindNextFind.setEnabled(false);  //disable
		if(m_bFindSuccess) 
		{
			if(bMessage)
			{
				m_DlgMsgId = R.string.dm_result_search_end;
				super.showDialog(39);
			}
		}
		else 
		{
			m_DlgMsgId = R.string.dm_result_search_fail;
			super.showDialog(39);	
		}
		
		if (m_EditText.getCurBlock() != m_nFindBeginBlock)
			m_EditText.loadBlock(m_nFindBeginBlock, false);
		
		m_EditText.setSelection(m_nFindBeginPos);
		
		m_bFindSuccess = false;
	}
	else
	{
		// Absolute position = (current block − 1) × SIZE_BLOCK − block start offset + hit offset.
		// For example, block 2 with start offset 40 and hit 100 gives SIZE_BLOCK + 60.
		int nFindCurPos = (m_EditText.getCurBlock() - 1) * SIZE_BLOCK - m_EditText.getBlockStartOffset() + nOffset;
		// Reaching the run's first hit again means every match has been visited, so it ends the
		// run as a miss would.
		if(m_bFindSuccess && nFindCurPos == m_nFindFirstPos && bMessage)
		{
			m_DlgMsgId = R.string.dm_result_search_end;
			super.showDialog(39);
			if (m_EditText.getCurBlock() != m_nFindBeginBlock)
				m_EditText.loadBlock(m_nFindBeginBlock, false);
			m_EditText.setSelection(m_nFindBeginPos);
			m_bFindSuccess = false;
		}
		else
		{		
			// Records the first hit of the run, then selects the match.
			if(m_nFindFirstPos == -1)
				m_nFindFirstPos = nFindCurPos;
			
			m_EditText.setSelection(nOffset, nOffset + strFind.length());
			m_bFindSuccess = true;
		}
	}	
}

/**
 * Backward counterpart of findNextText. It searches with lastIndexOf from just before the
 * selection, walks earlier blocks, and wraps from block 1 to the last block. Returns -1 at once,
 * without touching search state, when the loaded text is empty.
 */
public synchronized int findPreText( String strFind, boolean bMatchCase, boolean bWholeWord, boolean bDirect )
{	
	int nOffset = -1;
    
	String strText = m_EditText.getText().toString();	
	
	if ( strText.length() > 0)
	{
		int nBlock;
		int nCaretPos = m_EditText.getSelectBegin() - 1;
		String strSelText = strText.substring( m_EditText.getSelectBegin(), m_EditText.getSelectEnd() );

		// If the selection is not the search string, the search starts from its end so a match
		// inside it is found.
		if( strSelText.length() != 0 && strSelText.compareToIgnoreCase( strFind ) != 0 )
			nCaretPos = m_EditText.getSelectEnd();
		
		if( ( !( strFind.compareTo( m_strFind ) == 0 ) ) || ( !(bMatchCase == m_bFindMatchCase ) || !(bWholeWord == m_bFindWhole) || !(m_bFindDirect == bDirect) ) )
		{
			m_bFindDirect = bDirect;
			m_strFind = strFind;
			m_bFindMatchCase = bMatchCase;
			m_bFindWhole = bWholeWord;
			// The begin position is one past the caret used for lastIndexOf, which is the
			// selection start.
			m_nFindBeginPos =  nCaretPos+1;
			m_nFindBeginBlock = m_EditText.getCurBlock();
			m_nFindFirstPos = -1;
		}		
		
		if(bMatchCase == false)
		{
			strFind = strFind.toLowerCase();
			strText = strText.toLowerCase();
		}		
		
		nOffset = strText.lastIndexOf(strFind, nCaretPos);
		 // Whole-word hits are searched back from the plain hit, limited to text before the caret.
		 if(bWholeWord == true && nOffset != -1)
			 nOffset = findWholeWordLastIndex(strText, strFind, nOffset, nCaretPos);
		
		
		nBlock = m_EditText.getCurBlock();
		
		while(nOffset == -1)
		{
			if(nBlock != 1)					
				strText = m_EditText.getBlockBufferText(--nBlock);
			 else					
				 strText = m_EditText.getBlockBufferText(nBlock=m_EditText.getBlockCount());
			
			// The last block is searched from its end, and other blocks from 2×SIZE_BLOCK.
			nCaretPos = nBlock==m_EditText.getBlockCount() ? strText.length() : SIZE_BLOCK * 2;
			
			if(bMatchCase==false)
			{
				strFind = strFind.toLowerCase();
				strText = strText.toLowerCase();
			}					
			
			nOffset = strText.lastIndexOf(strFind, nCaretPos);
			
			if(bWholeWord == true && nOffset != -1)
				nOffset = findWholeWordLastIndex(strText, strFind, nOffset, nCaretPos);
			
			if(m_nFindBeginBlock == nBlock)
			{
				break;
			}						
		}
		
		if(nBlock != 1)
		{
			// --nBlock runs only when the hit ends at or before SIZE_BLOCK. Then, unless the new
			// block is 1, the offset moves up by SIZE_BLOCK. For example, in block 4 a 5-character
			// hit at 10 becomes S+10 in block 3. From block 2 it becomes block 1 with offset 10.
			if( strFind.length() + nOffset <= SIZE_BLOCK && --nBlock != 1 )
			{
				if(nOffset == -1)
				{
					m_bFindSuccess = false;
				}
				else
					nOffset += SIZE_BLOCK;	
			}			
		} else if(nOffset == -1)
		{
			m_bFindSuccess = false;
		}
		
		// m_nFindBlock changes only on a hit. A miss leaves the last hit's block for FindProgress
		// to load.
		if(nOffset != -1)
			m_nFindBlock = nBlock;
		
		return nOffset;
	}
	
	return nOffset;
}

public synchronized void findPrevViewProcess(String strFind, int nOffset)
{
	if(nOffset == -1)
	{
		m_btnFindPrevFind.setEnabled(false);  // disable
		if(m_bFindSuccess)
		{
			m_DlgMsgId = R.string.dm_result_search_end;
			super.showDialog(39);	
		}
		else 
		{
			m_DlgMsgId = R.string.dm_result_search_fail;
			super.showDialog(39);	
		}
		
		if (m_EditText.getCurBlock() != m_nFindBeginBlock)
			m_EditText.loadBlock(m_nFindBeginBlock, false);
		
		m_EditText.setSelection(m_nFindBeginPos);
		
		m_bFindSuccess = false;
	}
	else
	{
		int nFindCurPos = (m_EditText.getCurBlock() - 1) * SIZE_BLOCK - m_EditText.getBlockStartOffset() + nOffset;
		// Meeting the run's first hit again ends the run, reloading the begin block and caret as a
		// miss does.
		if(m_bFindSuccess && nFindCurPos == m_nFindFirstPos)
		{
			m_DlgMsgId = R.string.dm_result_search_end;
			super.showDialog(39);	
					
			
			if (m_EditText.getCurBlock() != m_nFindBeginBlock)
				m_EditText.loadBlock(m_nFindBeginBlock, false);
			m_EditText.setSelection(m_nFindBeginPos);
			m_bFindSuccess = false;
		}
		else
		{
			
			if(m_nFindFirstPos == -1)
				m_nFindFirstPos = nFindCurPos;
			
			m_EditText.setSelection(nOffset, nOffset + strFind.length());
			m_bFindSuccess = true;
		}
	}
}

/**
 * Constructed on the main thread, where it shows a non-cancellable dialog and sets EditCtrl's
 * loading flag, which makes onTouch ignore the thumb until loading ends.
 */
private class BufferProgress extends Thread {
	private ProgressDialog pd = null;
	
	BufferProgress() {
		pd = new ProgressDialog(TextEditorActivity.this);
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(getResources().getString(R.string.dm_progress_loading));
		
		pd.show();
		m_EditText.setLoadingProgress(true);
	}
	
	@Override
	public void run() {
		/* Loading Text Buffer */
		m_EditText.loadBuffer();
		
		// The dialog is dismissed and the flag cleared on the main thread after loadBuffer
		// returns.
		m_Handler.post(new Runnable() {
			public void run() {
				pd.dismiss();
				m_EditText.setLoadingProgress(false);
			}
		});
	}
}

private class FindProgress extends Thread {
	private ProgressDialog pd = null;
	private int nOffset = -1;
	private int nMode;
	
	/**
	 * Mode 0 searches forward from the find box, 1 backward, and 2 forward from the replace box.
	 * The constructor runs on the main thread, so the dialog shows and the keyboard hides before
	 * the search starts.
	 */
	FindProgress(int mode) {
		nMode = mode;
		pd = new ProgressDialog(TextEditorActivity.this);
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(getResources().getString(R.string.dm_progress_searching));
		
		pd.show();
		m_EditText.setLoadingProgress(true);
		m_EditText.requestFocus();
		m_EditText.hideSoftKeyboard();
	}
	
	@Override
	public void run() {
		switch(nMode) {
		case 0:
			nOffset = findNextText(m_edtFind.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord, true);
			break;
		case 1:
			nOffset = findPreText(m_edtFind.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord, false);
			break;
		case 2:
			nOffset = findNextText(m_edtReplaceFind.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord, true);
			break;
			default:
				break;
		}
		
		// The hit block is loaded on the main thread first, so the later selection lands in the
		// right block.
		m_Handler.post(new Runnable() {
			public void run() {
				if (m_EditText.getCurBlock() != m_nFindBlock)
		   			m_EditText.loadBlock(m_nFindBlock, false); 		   				   			
			}
		});
		
		// The view-process step is posted 500 ms later, after the block-load runnable queued
		// above. The dialog closes and the loading flag clears only then.
		m_Handler.postDelayed(new Runnable() {
			public void run() {
				switch(nMode) {
				case 0:
					findNextViewProcess( m_edtFind.getText().toString(), nOffset, true);
					break;
				case 1:
					findPrevViewProcess( m_edtFind.getText().toString(), nOffset);
					break;
				case 2:
					findNextViewProcess(m_edtReplaceFind.getText().toString(), nOffset, true);
					break;
				default:
					break;
				}
				pd.dismiss();
				m_EditText.setLoadingProgress(false);				
			}
		}, 500);
	}
}

/**
 * Wraps the quoted search string in \b boundaries and returns the first whole-word match at or
 * after nCaretPos, or -1.
 */
private int findWholeWordIndex(String strText, String strFind, int nCaretPos) {
	String regex = "\\b"+Pattern.quote(strFind)+"\\b";
	Pattern pattern = Pattern.compile(regex);
	Matcher matcher = pattern.matcher(strText);
	
	return matcher.find(nCaretPos) ? matcher.start() : -1;
}

/**
 * Searches a copy of the text cut at nBeginPos (or at its length if shorter) and tries a
 * whole-word match starting at the plain hit nOffset.
 */
private int findWholeWordLastIndex(String strText, String strFind, int nOffset, int nBeginPos) {
	int i = -1;
	String regex = "\\b"+Pattern.quote(strFind)+"\\b";
	int nLimit = strText.length() < nBeginPos ? strText.length() : nBeginPos;
	
	Pattern pattern = Pattern.compile(regex);
	Matcher matcher = pattern.matcher(strText.substring(0, nLimit));
	
	if(matcher.find(nOffset))
		i = matcher.start();
	else {
		// If there is no match, it steps back to earlier plain hits until one has a whole-word
		// match at or after it. For "cat catalog" searching "cat" before 11, the hit at 4 fails,
		// the step back finds 0, and 0 is returned. Running out of hits returns -1.
		do {
			if(nOffset == -1) return -1;
			nOffset = strText.lastIndexOf(strFind, nOffset-1);
		} while(nOffset == -1 || !matcher.find(nOffset));
		
		i = matcher.start();
	}

	return i;
}

/**
 * Registers the path and returns true if it was already open. The list is created on first use,
 * and synchronized on the class because it is static.
 */
public static synchronized boolean addOpenPath(String path)
{
	boolean containYet = false;
	
	if(m_currentOpenPathList == null ) 
	{
		m_currentOpenPathList = new ArrayList<String>();
	}
	
	if(m_currentOpenPathList.contains(path))
		containYet = true;
	else m_currentOpenPathList.add(path);
	
	return containYet;
}

public void onPasteSamsungClipboard( String pasteStr )
{
	m_EditText.afterSamsungPaste(pasteStr);
}

/**
 * Message 0 puts mFindText into the find box and moves the caret to its end. onLocaleChange sends
 * it.
 */
Handler mHandler = new Handler()
{
	public void handleMessage(Message msg)
	{
		if(msg.what == 0)
		{
			int len = mFindText.length();
			m_edtFind.setText(mFindText);
			m_edtFind.setSelection(len);
				
		}
			 
	}
};

public void sendDictionaryMessage( String str )
{
	// Only forwards the keyword while the dictionary panel is showing.
	if( m_DictionaryPanel != null && m_DictionaryPanel.isShown() == true )
	{
		m_DictionaryPanel.setSearchKeyword(str);
	}
}

private void setNfcCallback()
{
	// NFC callbacks are registered only when the SBEAM flag is on and the device has an NFC
	// adapter. One NfcCallback serves both callbacks.
	if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
		mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
		
		if(mNfcAdapter != null) {
			mNfcCallback = new NfcCallback();
			mNfcAdapter.setNdefPushMessageCallback(mNfcCallback, this);
			mNfcAdapter.setOnNdefPushCompleteCallback(mNfcCallback, this);
		}
	}
}

private class NfcCallback implements
		NfcAdapter.CreateNdefMessageCallback,
		NfcAdapter.OnNdefPushCompleteCallback {
	@Override
	public void onNdefPushComplete(NfcEvent event) {
		// Uses mSBeamEnabled as recorded by createNdefMessage. A supported device starts the
		// direct share service when enabled, or shows the disabled popup otherwise.
		if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
			boolean isSBeamSupportedDevice = SBeamUtils.isSBeamSupportedDevice(TextEditorActivity.this);
			if(isSBeamSupportedDevice == true) {
				if(mSBeamEnabled == true) {
					SBeamUtils.startSBeamDirectShareService(TextEditorActivity.this);
				}
				else {
					SBeamUtils.startSBeamPopupActivity(TextEditorActivity.this, SBeamUtils.SBeamPopupType.POPUP_SBEAM_DISABLED);
				}
			}
		}
	}
	
	@Override
	public NdefMessage createNdefMessage(NfcEvent event) {
		NdefMessage msg = null;
		
		if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
			boolean isSBeamSupportedDevice = SBeamUtils.isSBeamSupportedDevice(TextEditorActivity.this);
			if(isSBeamSupportedDevice == true) {
				// Records whether sharing is enabled for onNdefPushComplete, then builds a record
				// for the current file path.
				mSBeamEnabled = SBeamUtils.isSBeamEnabled(TextEditorActivity.this);
				
				NdefRecord sBeamRecord = SBeamUtils.createSBeamNdefRecord(TextEditorActivity.this, new String[]{m_strFilePath});
				String strCheckEmptyRecord = new String(sBeamRecord.getPayload());
				
				// A disabled setting or a record with an empty payload is replaced with the
				// matching error record before the message is built.
				if(mSBeamEnabled == false) {
					sBeamRecord = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_SBEAM_OFF);
				}
				else if(strCheckEmptyRecord.equals("") == true) {
					sBeamRecord = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_FILE_NOT_SELECTED);
				}
				
				msg = SBeamUtils.createSBeamNdefMessage(sBeamRecord);
			}
		}
		
		// Null when the flag is off or the device is unsupported, so no message is pushed.
		return msg;
	}
}

public boolean isShownDictionaryPanel()
{
	return (m_DictionaryPanel != null && m_DictionaryPanel.isShown());
}

public String getMarkedString()
{
	return m_EditText.getMarkedString();
}

}
