package com.privenex.office.baseframe;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.office.baseframe.porting.EvTextToSpeechHelper;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice4.OfficeDownload;
import com.privenex.polarisoffice4.common.DlgFactory;
import com.privenex.polarisoffice4.common.ExternalCallManager;
import com.privenex.polarisoffice4.common.PasswordActivity;
import com.privenex.polarisoffice4.panel.DictionaryPanelMain;
import com.privenex.polarisoffice4.setting.SettingActivity;
import com.privenex.polarisviewer4.R;

import java.io.File;

/**
 * Base of every document screen (Word, sheet, slide, PDF and other files). It reads the file and
 * the open command from the intent, registers the screen with the engine, builds the document
 * view, the action bars and the find bar, and answers the engine's viewer callbacks.
 * <p>
 * Subclasses call setContentView(R.layout.main) before super.onCreate, so this class sets none.
 */
public abstract class EvBaseViewerActivity extends BaseActivity implements EvListener.ViewerListener, EvGestureCallback
{
	public EvInterface			mEvInterface				= null;
	protected EvBaseView		mView						= null;
	protected MainActionBar		mMainActionBar				= null;
	protected ActionTitleBar	mActionTitleBar				= null;
	protected EvClipboardHelper	mClipBoard					= null;
	protected DictionaryPanelMain m_DictionaryPanel		= null;

	protected String			mstrOpenFilePath			= null;
	protected String			mTempPath					= null;
	protected String			mBookmarkPath				= null;
	protected String			mstrRequestThumbnailPath	= null;

	/** Extension type from the engine: 2 doc, 18 docx, 5 xls, 20 xlsx, 38 csv, 1 ppt, 19 pptx, 6 pdf. */
	protected int				mDocExtensionType			= 0;
	/** 1 Word, 2 sheet, 3 slide, 5 PDF, 0 any other file. */
	protected int				mDocType					= 0;
	/** Passed to EvBaseView.setInit: 0 view mode, 1 to 3 the Word, sheet and slide editors. */
	protected int				mEV_VIEW_MODE				= 0;
	private int					mOrientation				= 0;

	protected boolean			mbSave						= false;
	protected boolean			mbIsSavedAs					= false;
	protected boolean			mbSaveAndFinish				= false;
	protected boolean			mCheckOriginalKeep			= false;
	protected boolean			mRequestThumbnailOnSave		= false;
	protected boolean			mbLoadComplete				= false;
	private boolean				mbPasswordAsked				= false;

	/** Bundle keys of the messages built by fillMsg. */
	protected final String		dialogId					= "dialogId";
	protected final String		searchResultCode			= "searchResultCode";
	protected final String		searchContent				= "searchContent";

	// find bar
	private View				mFindBar					= null;
	private EditText			mFindEdit					= null;
	private View				mReplaceBar					= null;
	private EditText			mReplaceSrcEdit				= null;
	private PopupWindow			mSearchOption				= null;
	private boolean				mbMatchCase					= false;
	private boolean				mbMatchWholeWord			= false;

	/**
	 * what 2 redraws the document (asked from the page-info timer thread), 3 closes the dialog
	 * whose id is under dialogId, 888 looks the text in obj (or the marked text) up in the
	 * dictionary.
	 */
	public Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 2:
					if (mView != null)
						mView.drawAllContents();
					break;

				case 3:
					DlgFactory.getInstance().dismisProgress(EvBaseViewerActivity.this, msg.getData().getInt(dialogId));
					break;

				case 888:
				{
					String text = (msg.obj != null) ? (String)msg.obj : mEvInterface.IGetMarkString();
					onDictionarySearch(text);
					break;
				}
			}
		}
	};

	/** Registers this screen's listeners with the engine (ISetListener). */
	public abstract void setEvListener();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mEvInterface = EvInterface.getInterface();
		setEvListener();

		// A normal open comes as -1 from the launcher and as 0 from the recent files: both become
		// 0, the open type that EvBaseView and the save path test for. 1 is a new document, 2 a
		// template.
		Intent intent = getIntent();
		mstrOpenFilePath = intent.getStringExtra("key_filename");
		int nOpenType = intent.getIntExtra("INTCMD", 0);
		if (nOpenType != 1 && nOpenType != 2)
			nOpenType = 0;

		mDocExtensionType = mEvInterface.getDocFileExtentionType(mstrOpenFilePath);
		mDocType = getDocTypeFromExtension(mDocExtensionType);
		mOrientation = getResources().getConfiguration().orientation;

		mTempPath = FileUtils.createCustomPath("/mnt/sdcard/.PolarisViewer/polarisTemp", "polarisTemp", "/mnt/sdcard/.PolarisViewer/polarisTemp", this);
		mBookmarkPath = FileUtils.createCustomPath("/mnt/sdcard/.PolarisViewer/polarisBookmark", "polarisBookmark", "/mnt/sdcard/.PolarisViewer/polarisBookmark", this);

		// A native handle is created only when none exists yet, and reused after that.
		if (mEvInterface.getNativeInterfaceHandle() == 0)
		{
			mEvInterface.setNativeInterfaceHandle(mEvInterface.IInitInterfaceHandleAddress());
			mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());
		}

		// The launcher refuses a file that is in this list, so it is listed until onDestroy.
		if (mstrOpenFilePath != null)
			mEvInterface.AddOpendFileList(mstrOpenFilePath, mTempPath);

		// PDF makes its own clipboard helper after this; the popups read this one while the view
		// is set up below.
		if (mDocExtensionType != 6)
			mClipBoard = new EvClipboardHelper(this);

		// The gesture procs and the popups use the view and the page-info frame, so the view comes
		// before the action bars. The document opens when the surface first changes.
		mView = (EvBaseView)findViewById(R.id.EvBaseView);
		mView.setIsinit(false);
		mView.setInit(this, mEV_VIEW_MODE, mstrOpenFilePath, mDocExtensionType, nOpenType, 0, mTempPath, mBookmarkPath);

		mMainActionBar = new MainActionBar(this, mDocExtensionType);
		if (mstrOpenFilePath != null)
			mMainActionBar.setTitle(FileUtils.getFileName(mstrOpenFilePath));
		mActionTitleBar = new ActionTitleBar(this, R.id.titleBar);

		initFindBar();

		showDialog(9);
	}

	@Override
	protected void onDestroy()
	{
		if (mstrOpenFilePath != null)
			mEvInterface.DeleteOpenedFileList(mstrOpenFilePath);
		mEvInterface.IClose();

		messageHandler.removeMessages(2);
		if (mSearchOption != null)
			mSearchOption.dismiss();
		if (mMainActionBar != null)
			mMainActionBar.MainActionBarFinalize();
		if (mView != null)
			mView.destory();
		if (mClipBoard != null)
		{
			mClipBoard.thisFinalize();
			mClipBoard = null;
		}
		if (m_DictionaryPanel != null)
			m_DictionaryPanel.stopDictionaryService();

		super.onDestroy();
	}

	private int getDocTypeFromExtension(int nExtType)
	{
		switch (nExtType)
		{
			case 2:
			case 18:
				return 1;
			case 5:
			case 20:
			case 38:
				return 2;
			case 1:
			case 19:
				return 3;
			case 6:
				return 5;
			default:
				return 0;
		}
	}

	// ================================================================ accessors

	public EvBaseView getScreenView()
	{
		return mView;
	}

	public MainActionBar getMainActionBar()
	{
		return mMainActionBar;
	}

	public int getDocType()
	{
		return mDocType;
	}

	public int getDocExtensionType()
	{
		return mDocExtensionType;
	}

	public EvClipboardHelper getClipboardhelper()
	{
		return mClipBoard;
	}

	/** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
	public int getOrientation()
	{
		return getResources().getConfiguration().orientation;
	}

	/** Continuous (true) or one-slide-at-a-time (false) display: the view's scroll bar follows it. */
	public void setScrollBarEnabled(boolean bScroll)
	{
		mView.setVerticalScrollBarEnabled(bScroll);
	}

	public Message fillMsg(int what, String key1, int value1, String key2, int value2)
	{
		Message msg = Message.obtain();
		msg.what = what;
		Bundle bundle = new Bundle();
		if (key1 != null)
			bundle.putInt(key1, value1);
		if (key2 != null)
			bundle.putInt(key2, value2);
		msg.setData(bundle);
		return msg;
	}

	// ================================================================ screen and locale

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation != mOrientation)
		{
			mOrientation = newConfig.orientation;
			onChangeScreen(mOrientation);
		}
	}

	/**
	 * nType is the new orientation, 1 portrait. The main bar is shown only in portrait, and not
	 * while a title bar or the find bar stands in its place.
	 */
	public void onChangeScreen(int nType)
	{
		dismissPopupWindow();

		if (mActionTitleBar != null)
			mActionTitleBar.changeActionTitleBarHeight(nType);

		if (mMainActionBar != null && mbLoadComplete && !isShowSearchBar() && !mActionTitleBar.isShow())
		{
			if (nType == Configuration.ORIENTATION_PORTRAIT)
				mMainActionBar.show();
			else
				mMainActionBar.hide();
		}
	}

	@Override
	public void onLocaleChange(int nLocale)
	{
		super.onLocaleChange(nLocale);

		if (mActionTitleBar != null)
			mActionTitleBar.onLocaleChanged();
		if (m_DictionaryPanel != null)
			m_DictionaryPanel.onLocaleChange();
		if (mFindEdit != null)
			mFindEdit.setHint(R.string.dm_replacedlg_find_text);
	}

	/** Closes the zoom popup, the action bar menu and the inline popup. */
	public void dismissPopupWindow()
	{
		if (mMainActionBar == null)
			return;

		if (mMainActionBar.mPopupZoom != null && mMainActionBar.mPopupZoom.isShown())
			mMainActionBar.mPopupZoom.hide();
		mMainActionBar.dismissMenuPopup();
		if (mMainActionBar.mInlinePopupMenu != null && mMainActionBar.mInlinePopupMenu.isShowing())
			mMainActionBar.mInlinePopupMenu.dismiss();
	}

	// ================================================================ action bar and menus

	/** Any action bar button was touched: the inline popup and the memo close. */
	public void onClickActionBar()
	{
		if (mMainActionBar.mInlinePopupMenu != null && mMainActionBar.mInlinePopupMenu.isShowing())
			mMainActionBar.mInlinePopupMenu.dismiss();

		if (isShowMemo())
			HideMemo();
	}

	public void OnActionBarEvent(int eEventType)
	{
		switch (eEventType)
		{
			case 4:
				OnFindDialog();
				showFindBar();
				break;

			case 5:
				if (mMainActionBar != null && mMainActionBar.mPopupZoom != null)
					mMainActionBar.mPopupZoom.show();
				break;

			case 56:
				onReflow();
				break;

			case 84:
				onSendFile();
				break;

			default:
				break;
		}
	}

	/** Find was chosen: what else is open on the document closes before the find bar shows. */
	public void OnFindDialog()
	{
		if (isShowMemo())
			HideMemo();
		hideDictionaryPanel();
	}

	/** Switches the engine between the page layout and the reflowed text. */
	public void onReflow()
	{
		if (mEvInterface.IsWebMode() == 1)
			mEvInterface.ISetPrintMode();
		else
			mEvInterface.ISetWebMode();
	}

	/** Opens the file in the editor app when it is installed; otherwise offers its download. */
	public void onMenuEditFile()
	{
		if (Utils.isExistEditor(this))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setPackage("com.privenex.polarisoffice4");
			intent.setDataAndType(Uri.fromFile(new File(mstrOpenFilePath)), getMimeType());
			startActivity(intent);
		}
		else
		{
			startActivity(new Intent(this, OfficeDownload.class));
		}
	}

	private String getMimeType()
	{
		String name = FileUtils.getFileName(mstrOpenFilePath);
		int nIndex = name.lastIndexOf('.');
		String mime = (nIndex < 0) ? null : FileUtils.getMimeTypeFromExtension(name.substring(nIndex + 1));
		return (mime != null) ? mime : "application/octet-stream";
	}

	private void onSendFile()
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(getMimeType());
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mstrOpenFilePath)));
		startActivity(Intent.createChooser(intent, getString(R.string.dm_send_file)));
	}

	public void onSettingActivity()
	{
		Intent settingIntent = new Intent(this, SettingActivity.class);
		settingIntent.putExtra("key_version", getString(R.string.engine_version));
		settingIntent.putExtra("key_interanl_mode", true);
		startActivityForResult(settingIntent, 13);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.view_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);

		menu.findItem(R.id.change_to_edit_mode).setVisible(Utils.isExistEditor(this));
		menu.findItem(R.id.boolclip_viewmenu).setVisible(false);
		menu.findItem(R.id.menu_print).setVisible(false);
		menu.findItem(R.id.reflowtext_viewmenu).setVisible(mDocType == 1 || mDocType == 5);
		menu.findItem(R.id.tts_viewmenu).setVisible(EvTextToSpeechHelper.isSupportTTS(mDocExtensionType));

		// Nothing but the settings works on a document that is still loading.
		for (int i = 0; i < menu.size(); i++)
		{
			if (menu.getItem(i).getItemId() != R.id.setting_viewmenu)
				menu.getItem(i).setEnabled(mbLoadComplete);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.find_menu:
				OnActionBarEvent(4);
				break;
			case R.id.zoom_viewmenu:
				OnActionBarEvent(5);
				break;
			case R.id.reflowtext_viewmenu:
				OnActionBarEvent(56);
				break;
			case R.id.tts_viewmenu:
				OnActionBarEvent(7);
				break;
			case R.id.sendfile_viewmenu:
				OnActionBarEvent(84);
				break;
			case R.id.change_to_edit_mode:
				onMenuEditFile();
				break;
			case R.id.setting_viewmenu:
				onSettingActivity();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed()
	{
		if (ReplaceBarClose())
		{
			if (getOrientation() == Configuration.ORIENTATION_PORTRAIT)
				mMainActionBar.show();
		}
		else if (isShownDictionaryPanel())
			m_DictionaryPanel.hidePanel();
		else
			super.onBackPressed();
	}

	// ================================================================ find bar

	private void initFindBar()
	{
		mFindBar = findViewById(R.id.find_bar);
		mFindEdit = (EditText)findViewById(R.id.find_edit);
		mReplaceBar = findViewById(R.id.replace_bar);
		mReplaceSrcEdit = (EditText)findViewById(R.id.replace_src_edit);

		View.OnClickListener listener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.find_next_button:
						onFind(0);
						break;
					case R.id.find_prev_button:
						onFind(1);
						break;
					case R.id.find_match_button:
						showSearchOption(v);
						break;
				}
			}
		};
		findViewById(R.id.find_next_button).setOnClickListener(listener);
		findViewById(R.id.find_prev_button).setOnClickListener(listener);
		findViewById(R.id.find_match_button).setOnClickListener(listener);

		mFindEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN))
				{
					onFind(0);
					return true;
				}
				return false;
			}
		});
	}

	private void showFindBar()
	{
		mMainActionBar.hide();
		mFindBar.setVisibility(View.VISIBLE);
		mView.setActionMode(1);
		mFindEdit.requestFocus();
		EvUtil.showIme(mFindEdit);
	}

	/** Searches the find bar's text forward (0) or backward (1); OnSearchMode answers. */
	private void onFind(int nDirection)
	{
		String text = mFindEdit.getText().toString();
		if (text.length() == 0)
			return;

		EvUtil.hideIme(this, mFindEdit.getWindowToken());
		showDialog(10);
		mEvInterface.ISearchStart(text, mbMatchWholeWord ? 1 : 0, mbMatchCase ? 1 : 0, nDirection);
	}

	/** The match options of the find bar (search_case_window): match case and whole word. */
	private void showSearchOption(View anchor)
	{
		View content = getLayoutInflater().inflate(R.layout.search_case_window, null);
		final ListView list = (ListView)content.findViewById(R.id.ListSearchOption);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
				new String[] { getString(R.string.dm_searchdlg_matchcase), getString(R.string.dm_searchdlg_wholeword) }));
		list.setItemChecked(0, mbMatchCase);
		list.setItemChecked(1, mbMatchWholeWord);

		mSearchOption = new PopupWindow(content, Utils.dipToPixel(this, 200f),
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		content.findViewById(R.id.ListSearchOptionButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mbMatchCase = list.isItemChecked(0);
				mbMatchWholeWord = list.isItemChecked(1);
				mSearchOption.dismiss();
			}
		});
		mSearchOption.showAsDropDown(anchor);
	}

	public boolean isShowSearchBar()
	{
		return mFindBar != null && mFindBar.getVisibility() == View.VISIBLE;
	}

	/**
	 * Closes the find or replace bar. Returns true when one was open; the callers then bring the
	 * main action bar back in portrait.
	 */
	public boolean ReplaceBarClose()
	{
		if (!isShowSearchBar() && (mReplaceBar == null || mReplaceBar.getVisibility() != View.VISIBLE))
			return false;

		EvUtil.hideIme(this, mFindEdit.getWindowToken());
		// keys go back to the document
		mView.requestFocus();
		mFindBar.setVisibility(View.GONE);
		mReplaceBar.setVisibility(View.GONE);
		mEvInterface.ISearchStop();
		mView.setActionMode(0);
		return true;
	}

	/** Goes on to the next (0) or previous (1) match of the replace bar's text. */
	public void ReplaceText(int nDirection)
	{
		String text = mReplaceSrcEdit.getText().toString();
		if (text.length() > 0)
			mEvInterface.ISearchStart(text, mbMatchWholeWord ? 1 : 0, mbMatchCase ? 1 : 0, nDirection);
	}

	/** The search progress was cancelled (the engine search is already stopped): find mode ends. */
	public void CancelFind()
	{
		if (ReplaceBarClose() && getOrientation() == Configuration.ORIENTATION_PORTRAIT)
			mMainActionBar.show();
	}

	// ================================================================ memo, dictionary, password

	public boolean isShowMemo()
	{
		return false;
	}

	public void HideMemo()
	{
	}

	public void hideDictionaryPanel()
	{
		if (m_DictionaryPanel != null && m_DictionaryPanel.isShown())
			m_DictionaryPanel.hidePanel();
	}

	public boolean isShownDictionaryPanel()
	{
		return m_DictionaryPanel != null && m_DictionaryPanel.isShown();
	}

	/** Looks the marked text up in the dictionary (messageHandler 888). */
	public void sendDictionaryMessage()
	{
		Message msg = messageHandler.obtainMessage(888, mEvInterface.IGetMarkString());
		messageHandler.sendMessage(msg);
	}

	private void onDictionarySearch(String text)
	{
		if (!CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH(this))
		{
			Toast.makeText(this, R.string.string_toast_no_installed_dictionay, Toast.LENGTH_SHORT).show();
			return;
		}

		if (m_DictionaryPanel == null)
			m_DictionaryPanel = new DictionaryPanelMain(this);
		m_DictionaryPanel.setActionbarHeight(mMainActionBar.getHeight());
		m_DictionaryPanel.setSearchKeyword(text);
		m_DictionaryPanel.showPanel();
	}

	/** Asks for the document's password; isReFail says the last one was wrong. */
	protected void OnPassWordActivity(boolean isReFail)
	{
		Intent intent = new Intent(this, PasswordActivity.class);
		intent.putExtra("key_password_refail", isReFail);
		startActivityForResult(intent, 30);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 30)
		{
			// A password was given: the engine tries it as it opens the document again. Cancelling closes the screen.
			if (resultCode == RESULT_OK)
			{
				int bLandscape = (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0;
				showDialog(9);
				mEvInterface.ISetPassword(data.getStringExtra("key_password"));
				mEvInterface.IOpen(mstrOpenFilePath, mView.getWidth(), mView.getHeight(), 0x400,
						Utils.getCurrentLocaleType(getResources()), bLandscape, mTempPath, mBookmarkPath);
			}
			else
			{
				finish();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		switch (id)
		{
			case 9:
				return DlgFactory.getInstance().createOpenProgressDlg(this, (mstrOpenFilePath != null) ? FileUtils.getFileName(mstrOpenFilePath) : null);
			case 10:
				return DlgFactory.getInstance().createSearchProgressDlg(this);
			default:
				return super.onCreateDialog(id, args);
		}
	}

	// ================================================================ gesture callback

	/**
	 * Messages from the gesture procs and popups (EvGestureCallback.msg). Returns 1 when the
	 * message was acted on.
	 */
	@Override
	public int ActivityMsgProc(int MSG_CODE, int arg1, int arg2, int arg3, int arg4, Object obj)
	{
		switch (MSG_CODE)
		{
			case 2:
				// from the page-info timer's thread: drawn on this one
				messageHandler.sendEmptyMessage(2);
				return 1;

			case 3:
				if (mMainActionBar != null)
					mMainActionBar.dismissMenuPopup();
				return 1;

			case 6:
				if (CMModelDefine.B.USE_HYPERLINK() && obj instanceof EV.HYPERLINK_INFO)
				{
					ExternalCallManager.runHyperlink(this, ((EV.HYPERLINK_INFO)obj).szHyperLink);
					return 1;
				}
				return 0;

			case 44:
				// The document is on screen: the bar shows its file name for a moment.
				if (getOrientation() == Configuration.ORIENTATION_PORTRAIT && !isShowSearchBar() && !mActionTitleBar.isShow())
					mMainActionBar.show();
				mMainActionBar.delayTitle();
				return 1;

			default:
				return 0;
		}
	}

	// ================================================================ engine callbacks

	@Override
	public void OnLoadFail(int loadResult)
	{
		DlgFactory.getInstance().dismisProgress(this, 9);

		// -5: the package is protected by a password.
		if (loadResult == -5)
		{
			OnPassWordActivity(mbPasswordAsked);
			mbPasswordAsked = true;
			return;
		}

		Toast.makeText(this, R.string.dm_file_open_err, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void OnLoadComplete()
	{
		DlgFactory.getInstance().dismisProgress(this, 9);
		mbLoadComplete = true;
		mView.OnLoadComplete();
	}

	@Override
	public void OnTotalLoadComplete()
	{
		mbLoadComplete = true;
		if (mMainActionBar != null)
			mMainActionBar.setOnTotalLoadComplete();
		// the panel binds the dictionary service now, so that it is connected by the first look-up
		if (CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH(this) && m_DictionaryPanel == null)
			m_DictionaryPanel = new DictionaryPanelMain(this);
	}

	@Override
	public Bitmap GetBitmap(int unitWidth, int unitHeight)
	{
		return mView.getBitmap(unitWidth, unitHeight);
	}

	/** The engine painted the bitmap; nCallId says why (page moved, zoom, ...) for the page-info overlay. */
	@Override
	public void OnDrawBitmap(int nCallId, int bIsLastBitmap)
	{
		if (mView == null)
			return;

		mView.mCallBackID = nCallId;
		mView.drawAllContents();

		if (mMainActionBar != null)
			mMainActionBar.updateMainActionBar();
	}

	@Override
	public void OnDrawThumbnailBitmap(int indexSlide)
	{
	}

	@Override
	public void OnDrawGetPageThumbnail(int indexSlide)
	{
	}

	@Override
	public Bitmap GetThumbnailBitmap(int nPage, int nWidth, int nHeight)
	{
		return null;
	}

	@Override
	public Bitmap GetPageThumbnailBitmap(int nPage, int nWidth, int nHeight)
	{
		return null;
	}

	@Override
	public Bitmap GetPrintBitmap(int unitWidth, int unitHeight)
	{
		return mView.getPrintBitmap(unitWidth, unitHeight);
	}

	@Override
	public void OnPrintCompleted(int type)
	{
	}

	@Override
	public void OnPrintMode(String filePath)
	{
	}

	@Override
	public void OnPrintedCount(int totalSheet)
	{
	}

	/** The engine stopped working on this document: the screen closes. */
	@Override
	public void OnTerminate()
	{
		finish();
	}

	@Override
	public void OnEditCopyCut(int caller, int nType, String text, String data, int nMode)
	{
		if (mClipBoard != null)
			mClipBoard.OnEditCopyCut(caller, nType, text, data);
	}

	/** nResult 1: found (the engine shows the page), 0: the text is not in the document. */
	@Override
	public void OnSearchMode(int nResult, int nCurrentPage, int nTotalPage, int nReplaceAllCount)
	{
		DlgFactory.getInstance().dismisProgress(this, 10);

		if (nResult == 0)
			Toast.makeText(this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnCloseDoc()
	{
	}

	@Override
	public void OnTextToSpeachString(String string)
	{
	}

	@Override
	public void OnProgressStart(int pageCount)
	{
	}

	@Override
	public void OnProgress(int viewPage, int pageCount)
	{
	}

	@Override
	public void OnBFinalDrawBitmap(int viewPageNo)
	{
	}

	@Override
	public String OnGetResID(int mode)
	{
		return "";
	}

	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY object_info)
	{
		mView.OnObjectPoints(object_info);
	}

	@Override
	public void OnPageMove(int nCurrentPage, int nTotalPage, int nMoveType)
	{
		mView.setPageInfoText();
	}
}
