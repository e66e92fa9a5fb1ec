/*
 * Runs the PDF viewer screen: it forwards engine callbacks to Android intents, panels and menus on
 * top of the shared base viewer. Text actions (share, web search, Wikipedia, dictionary) are
 * two-step: a runX method records the pending action in mMoreMenu and asks the engine for the
 * selection, and OnEditCopyCut later reads mMoreMenu to decide where the text goes. Annotation
 * browsing keeps a sliding window of three AnnotItem records (previous, current, next) that the
 * engine fills through callbacks and that printAnnot shows in a memo panel. NFC push callbacks and
 * paired start/stop broadcasts round out the activity lifecycle.
 */
package com.privenex.polarisoffice4.viewer;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.SBeamUtils;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice4.panel.DictionaryPanelMain;
import com.privenex.polarisviewer4.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class PDFViewerActivity extends EvBaseViewerActivity implements EvListener.PdfViewerListener
{
	/**
	 * Kept so onLocaleChange can re-inflate the options menu in place.
	 */
	protected Menu	mMenu		= null;
	private Boolean	mReflowText	= false;

	/**
	 * Plain copy of one annotation's engine data: page, index, type, bounds and text, passed back
	 * unchanged to IGotoAnnotation.
	 */
	class AnnotItem
	{
		public int		nIndex;
		public int		nPageNum;
		public int		nType;
		public RectF	rect	= new RectF();
		public String	pText;
	}

	private LinearLayout	mAnnotation		= null;
	private TextView		mAnnotText		= null;
	private ImageButton		mAnnotNextBtn	= null;
	private ImageButton		mAnnotPrevBtn	= null;
	/**
	 * Toggled by OnAnnotationEvent and mirrored to the engine through IAnnotationShow.
	 */
	private Boolean			mAnnotShow		= false;

	/**
	 * Sliding window of annotations; prev and next are only replaced by the OnSet and OnReceive
	 * callbacks, and all three are cleared when the panel is hidden.
	 */
	private AnnotItem		prevItem		= null;
	private AnnotItem		currItem		= null;
	private AnnotItem		nextItem		= null;

	private static final String	Dictionary_URL_prefix_wiki	= "http://";
	private static final String	Dictionary_URL_infix_wiki		= ".wikipedia.org/wiki/";
	
	private static final int	NO_MORE						= 0;
	private static final int	MORE_TTS					= 1;
	private static final int	MORE_SHARE					= 2;
	private static final int	MORE_GOOGLE_SEARCH			= 3;
	private static final int	MORE_WIKI_SEARCH			= 4;
	private static final int	MORE_DIC_SEARCH				= 5;
	
	/**
	 * Pending text action set by the runX methods; NO_MORE means a copy/cut callback goes to the
	 * clipboard.
	 */
	private int					mMoreMenu;

	private NfcAdapter mNfcAdapter = null;
	private NfcCallback mNfcCallback = null;
	
	private boolean mSBeamEnabled = false;
	
	/**
	 * Declared but not read anywhere in this class.
	 */
	private boolean bHasText = false;
	private boolean bLoadHasText = false;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so this line has to stay
		// ahead of setContentView.
		getWindow().requestFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.main );

		super.onCreate(savedInstanceState);
		mView.setOnCreateContextMenuListener(this);

		mClipBoard = new EvClipboardHelper(this);
		mMoreMenu = NO_MORE;
		setNfcCallback();
	}

	@Override
	protected void onDestroy()
	{

		// Releases the clipboard helper once; the null check keeps a second pass from calling
		// thisFinalize on a released object.
		if( mClipBoard != null )
		{
			mClipBoard.thisFinalize();
			mClipBoard = null;
		}

		mMoreMenu = NO_MORE;
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		// Paired with releaseDvfsLockIntent in onStop, so the ENABLE "1" broadcast is always
		// matched by an ENABLE "0" one.
		setDvfsLockIntent();
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		releaseDvfsLockIntent();
		super.onStop();
	}

	@Override
	public void setEvListener()
	{
		// Registers this activity in the first and last listener slots; the middle ones stay null.
		mEvInterface.ISetListener( this, null, null, null, null, this );
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onLocaleChange( int nLocale )
	{
		// Only rebuilds a menu that is already showing items; inflating resets items to their XML
		// state, so edit mode has to be disabled again afterwards.
		if( mMenu != null && mMenu.hasVisibleItems() )
		{
			mMenu.clear();
			this.getMenuInflater().inflate( R.menu.view_menu, mMenu );
			mMenu.findItem( R.id.change_to_edit_mode ).setEnabled( false );
		}
		super.onLocaleChange( nLocale );
	}
	
	@Override
	public void OnEditCopyCut(int caller, int nType, String text, String data, int nMode)
	{
		// Copy Text
		String TempText = "";
		
		if( mClipBoard == null )
			return;
		
		// When both are given, data wins over text; an empty result becomes a single space so the
		// consumers below never get an empty string.
		if(text != null)
			TempText = text;
		if(data != null)
			TempText = data;
		
		if( TempText.length() == 0 ) 
			TempText = " ";

		// Each action case resets mMoreMenu to NO_MORE first, so only the one copy that answers a
		// runX request is redirected and later copies reach the clipboard.
		switch( mMoreMenu )
		{
			case MORE_GOOGLE_SEARCH:
				mMoreMenu = NO_MORE;
				Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
				intent.putExtra(SearchManager.QUERY, TempText);
				startActivity(intent);
				break;
			case MORE_WIKI_SEARCH:
				mMoreMenu = NO_MORE;
				// Only the language part of the locale is used as the Wikipedia subdomain, with
				// "en" when it is null.
				String locale = getResources().getConfiguration().locale.getLanguage();
				if (locale == null)
					locale = "en";
				String LookupUrl = null;
				if( TempText != null )
				{
					try
					{
						LookupUrl = Dictionary_URL_prefix_wiki+ locale + Dictionary_URL_infix_wiki + URLEncoder.encode(TempText, "UTF-8");
						// URLEncoder does form encoding, which turns spaces into '+'; this maps
						// them back to %20 for a path, so "new york" becomes "new%20york".
						LookupUrl = LookupUrl.replaceAll("\\+","%20");
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}

					Uri uri = Uri.parse(LookupUrl);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
				break;
			
			case MORE_SHARE:
				mMoreMenu = NO_MORE;
				Intent shareintent = new Intent(Intent.ACTION_SEND);
				shareintent.setType("text/plain");

				if(TempText != null && TempText.length() > 0 )
				{
					shareintent.putExtra(Intent.EXTRA_TEXT, TempText);
				}

				// target to share selection data.(URI & MSG)
				startActivity( Intent.createChooser(shareintent,getString(R.string.te_more_popup_share)) );
				break;

		// TempText is handed over as the message object, so the handler receives the same
		// non-empty selection string.
		case MORE_DIC_SEARCH :
		{
			mMoreMenu = NO_MORE;

			// handled by messageHandler as a dictionary search request
			Message msg = new Message();
			msg.what = 888;
			msg.obj = TempText;

			messageHandler.sendMessage(msg);
			break;
		}
		default:
			// Without a pending action the raw text and data, not TempText, go to the clipboard
			// helper, so the empty-to-space substitution does not apply here.
			mClipBoard.OnEditCopyCut(caller, nType, text, data);
			break;
		}
	}
	
	public void runShare() {
		// Without a clipboard helper the selection request is not issued and mMoreMenu stays
		// unchanged.
		if( mClipBoard == null )
			return;

		mMoreMenu = MORE_SHARE;
		// Asks the engine for the current selection; the text comes back through OnEditCopyCut,
		// which reads the mMoreMenu value set just above.
		mEvInterface.IEditDocument(1, 0, null);
	}
	
	public void runGoogleSearch() {
		if( mClipBoard == null )
			return;

		mMoreMenu = MORE_GOOGLE_SEARCH;
		mEvInterface.IEditDocument(1, 0, null);
	}
	
	public void runWikipediaSearch() {
		if( mClipBoard == null )
			return;

		mMoreMenu = MORE_WIKI_SEARCH;
		mEvInterface.IEditDocument(1, 0, null);
	}
	
	public void runDictionarySearch() {
		if( mClipBoard == null )
			return;

		mMoreMenu = MORE_DIC_SEARCH;
		mEvInterface.IEditDocument(1, 0, null);
	}

	public void onBookmarkMenu()
	{
		Intent PdfBookmarkIntent = new Intent(this, PDFBookmarkActivity.class);
		this.startActivity(PdfBookmarkIntent);
	}

	public Boolean getReflowText()
	{
		return this.mReflowText;
	}

	public Boolean getAnnotShow()
	{
		return this.mAnnotShow;
	}
	
	/**
	 * Returns true unconditionally; bHasText and bLoadHasText are not consulted.
	 */
	public Boolean hasText()
	{
		return true;
	}
	
	@Override
	public void OnActionBarEvent(int eEventType)
	{
		switch(eEventType)
		{
			case 56:	// reflow text
				OnReflowText();
				break;
			default:
				super.OnActionBarEvent(eEventType);
		}
	}

	/**
	 * Flips mReflowText and then calls onReflow in both branches, so onReflow always sees the new
	 * flag value.
	 */
	private void OnReflowText()
	{

		if( this.mReflowText == true )
		{
			this.mReflowText = false;
			this.onReflow();
		}
		else
		{
			this.mReflowText = true;
			this.onReflow();
		}
	}

	/**
	 * Toggles the annotation layer in the engine; when turning it off the memo panel is also
	 * closed and the annotation window cleared.
	 */
	public void OnAnnotationEvent()
	{
		mAnnotShow = !mAnnotShow;
		mEvInterface.IAnnotationShow( mAnnotShow );
		if( false == mAnnotShow )
		{
			hideAnnot();
		}
	}
	
	@Override
	public void OnSetPrevAnnot( int nPageNum, int nIndex, int nType, float left, float top, float right, float bottom, String strString )
	{
		if( prevItem == null )
			prevItem = new AnnotItem();
		prevItem.nPageNum = nPageNum;
		prevItem.nIndex = nIndex;
		prevItem.nType = nType;
		prevItem.rect.left = left;
		prevItem.rect.right = right;
		prevItem.rect.top = top;
		prevItem.rect.bottom = bottom;
		prevItem.pText = strString;

		// The button is looked up lazily here; printAnnot depends on this and OnSetNextAnnot
		// having run first, since it attaches click listeners to both buttons.
		if( this.mAnnotPrevBtn == null )
		{
			mAnnotPrevBtn = (ImageButton) this.findViewById( R.id.memo_prev_btn );
		}
		// A page number of 0 disables navigation in this direction.
		if( nPageNum == 0 )
		{
			mAnnotPrevBtn.setEnabled( false );
		}
		else
		{
			mAnnotPrevBtn.setEnabled( true );
		}
	}
	
	/**
	 * Updates only the current item; no view is touched until printAnnot runs.
	 */
	@Override
	public void OnSetCurrAnnot( int nPageNum, int nIndex, int nType, float left, float top, float right, float bottom, String strString )
	{
		if( currItem == null )
			currItem = new AnnotItem();
		currItem.nPageNum = nPageNum;
		currItem.nIndex = nIndex;
		currItem.nType = nType;
		currItem.rect.left = left;
		currItem.rect.right = right;
		currItem.rect.top = top;
		currItem.rect.bottom = bottom;
		currItem.pText = strString;
	}
	
	@Override
	public void OnSetNextAnnot( int nPageNum, int nIndex, int nType, float left, float top, float right, float bottom, String strString )
	{
		if( nextItem == null )
			nextItem = new AnnotItem();
		nextItem.nPageNum = nPageNum;
		nextItem.nIndex = nIndex;
		nextItem.nType = nType;
		nextItem.rect.left = left;
		nextItem.rect.right = right;
		nextItem.rect.top = top;
		nextItem.rect.bottom = bottom;
		nextItem.pText = strString;

		if( this.mAnnotNextBtn == null )
		{
			mAnnotNextBtn = (ImageButton) this.findViewById( R.id.memo_next_btn );
		}
		if( nPageNum == 0 )
		{
			mAnnotNextBtn.setEnabled( false );
		}
		else
		{
			mAnnotNextBtn.setEnabled( true );
		}
	}
	
	@Override
	public void printAnnot()
	{
		// First display after a hide: views are looked up again and listeners attached, because
		// hideAnnot nulls mAnnotation.
		if( mAnnotation == null )
		{
			mAnnotation = (LinearLayout) this.findViewById( R.id.memo_view );
			mAnnotText = (TextView) this.findViewById( R.id.memo_text );
			mAnnotPrevBtn.setOnClickListener( btnClickListener );
			mAnnotNextBtn.setOnClickListener( btnClickListener );
		}
		mAnnotText.setText( currItem.pText );
		mAnnotation.setVisibility( View.VISIBLE );
		// Shrinks the engine's drawing area by the panel size, e.g. an 800x1280 view with a
		// 200x300 panel gives 600x980.
		mEvInterface.IChangeScreen( 0, findViewById(R.id.EvBaseView).getWidth() - mAnnotation.getWidth(),
													findViewById(R.id.EvBaseView).getHeight() - mAnnotation.getHeight() );
		
		mAnnotation.invalidate();
		mView.invalidate();
		mEvInterface.IGotoAnnotation( 0, currItem.nType,
										 currItem.nPageNum,
										 currItem.nIndex,
										 currItem.rect.left,
										 currItem.rect.top,
										 currItem.rect.right,
										 currItem.rect.bottom );
	}
	
	public void hideAnnot()
	{
		// Does nothing unless the panel is on screen; otherwise it clears the whole window so the
		// next display starts from fresh engine data.
		if( mAnnotation != null && mAnnotation.getVisibility() == View.VISIBLE )
		{
			mAnnotation.setVisibility( View.GONE );
			
			prevItem = null;
			currItem = null;
			nextItem = null;
			mAnnotation = null;
			
			// After the engine call, the screen is restored to the full view size that printAnnot
			// had reduced.
			mEvInterface.IGotoAnnotation( 3, 0, 0, 0, 0.0f, 0.0f, 0.0f, 0.0f );
			mEvInterface.IChangeScreen( 0, findViewById(R.id.EvBaseView).getWidth(),
											 findViewById(R.id.EvBaseView).getHeight() );
		}
	}
	
	/**
	 * Sends the stored neighbour back to the engine; the window itself only shifts when
	 * OnReceivePrevAnnot or OnReceiveNextAnnot is called.
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.memo_next_btn:
					mEvInterface.IGotoAnnotation( 2, nextItem.nType,
													nextItem.nPageNum,
													nextItem.nIndex,
													nextItem.rect.left,
													nextItem.rect.top,
													nextItem.rect.right,
													nextItem.rect.bottom );
					break;

				case R.id.memo_prev_btn:
					mEvInterface.IGotoAnnotation( 1, prevItem.nType,
													prevItem.nPageNum,
													prevItem.nIndex,
													prevItem.rect.left,
													prevItem.rect.top,
													prevItem.rect.right,
													prevItem.rect.bottom );
					break;
			}
		}
	};

	/**
	 * Slides the window one step back: current becomes next, previous becomes current, and the
	 * newly received annotation becomes previous.
	 */
	@Override
	public void OnReceivePrevAnnot( int nPageNum, int nIndex, int nType, String strString, float left, float top, float right, float bottom )
	{
		// Order matters: next is overwritten from current before current is overwritten from prev,
		// so nothing is lost during the shift.
		OnSetNextAnnot( currItem.nPageNum, currItem.nIndex, currItem.nType, currItem.rect.left, currItem.rect.top, currItem.rect.right, currItem.rect.bottom, currItem.pText );
		OnSetCurrAnnot( prevItem.nPageNum, prevItem.nIndex, prevItem.nType, prevItem.rect.left, prevItem.rect.top, prevItem.rect.right, prevItem.rect.bottom, prevItem.pText );
		OnSetPrevAnnot( nPageNum, nIndex, nType, left, top, right, bottom, strString );
		if( nPageNum == 0 )
		{
			mAnnotPrevBtn.setEnabled( false );
		}
		else
		{
			mAnnotPrevBtn.setEnabled( true );
		}
		printAnnot();
	}

	/**
	 * Mirror of OnReceivePrevAnnot: with window (A, B, C) and new item D it becomes (B, C, D) and
	 * the panel is redrawn for C.
	 */
	@Override
	public void OnReceiveNextAnnot( int nPageNum, int nIndex, int nType, String strString, float left, float top, float right, float bottom )
	{
		OnSetPrevAnnot( currItem.nPageNum, currItem.nIndex, currItem.nType, currItem.rect.left, currItem.rect.top, currItem.rect.right, currItem.rect.bottom, currItem.pText );
		OnSetCurrAnnot( nextItem.nPageNum, nextItem.nIndex, nextItem.nType, nextItem.rect.left, nextItem.rect.top, nextItem.rect.right, nextItem.rect.bottom, nextItem.pText );
		OnSetNextAnnot( nPageNum, nIndex, nType, left, top, right, bottom, strString );
		if( nPageNum == 0 )
		{
			mAnnotNextBtn.setEnabled( false );
		}
		else
		{
			mAnnotNextBtn.setEnabled( true );
		}
		printAnnot();
	}
	
	@Override
	public void OnPDFHyperLink(String strString)
	{

		if( strString.regionMatches( true, 0, "http://", 0, 7 ) || strString.regionMatches( true, 0, "https://", 0, 8 ) )
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse( strString );
			// The scheme is lowercased with Locale.US so that locale-specific case rules cannot
			// change it, e.g. "HTTPS" becomes "https".
			intent.setData( uri.buildUpon().scheme( uri.getScheme().toLowerCase( Locale.US ) ).build() );
			startActivity(intent);
		}
		else if( strString.regionMatches( true, 0, "mailto:", 0, 7 ))
		{
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			Uri uri = Uri.parse( strString );
			intent.setData( uri.buildUpon().scheme( uri.getScheme().toLowerCase( Locale.US ) ).build() );
			startActivity(intent);
		}
	}

	@Override
	public int ActivityMsgProc( int msg, int p1, int p2, int p3, int p4, Object obj )
	{
		switch( msg )
		{
			case 3 :
			{
				// The dictionary panel is created lazily on this message, only when the model
				// enables dictionary search and only once.
				if(CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH(this))
				{
					if (m_DictionaryPanel == null)
					{
						m_DictionaryPanel = new DictionaryPanelMain(this);
						if(mMainActionBar != null)
							m_DictionaryPanel.setActionbarHeight(mMainActionBar.getHeight());
					}
				}
				
				// While the memo panel is visible, this message only closes it and is not passed
				// to the base class.
				if( mAnnotation != null && mAnnotation.getVisibility() == View.VISIBLE )
				{
					hideAnnot();
					break;
				}
				super.ActivityMsgProc( msg, p1, p2, p3, p4, obj );
				break;
			}
			case 9 :
			{
				if( mMainActionBar != null )
				{
					// hidePanel reporting a closed panel makes the screen view remember that
					// switch before the base class handles the message.
					if( mMainActionBar.hidePanel() )
					{
						getScreenView().setChangekeyboradtoPanel(true);
					}

					if( mMainActionBar.mInlinePopupMenu.isShowing() )
					{
						mMainActionBar.mInlinePopupMenu.dismiss();
					}
				}

				if( m_DictionaryPanel != null )
				{
					m_DictionaryPanel.hidePanel();
				}

				super.ActivityMsgProc( msg, p1, p2, p3, p4, obj );
				break;
			}
			default :
				super.ActivityMsgProc( msg, p1, p2, p3, p4, obj );
				break;
		}
		
		// Every message path reports 1, including those handled only by the base class.
		return 1;
	}

	@Override
	public void onBackPressed()
	{

		// The popup menu is dismissed independently; the remaining branches are exclusive, so one
		// back press closes at most one of zoom, memo panel or the activity.
		if( getMainActionBar().mInlinePopupMenu.isShowing() )
		{
			getMainActionBar().mInlinePopupMenu.dismiss();
		}
		if( getMainActionBar().mPopupZoom.isShown() )
		{
			getMainActionBar().mPopupZoom.hide();
		}
		else if( mAnnotation != null && mAnnotation.getVisibility() == View.VISIBLE )
		{
			// Closes the memo panel without the IGotoAnnotation call that hideAnnot makes, but
			// restores the full screen size the same way.
			mAnnotation.setVisibility( View.GONE );
			
			prevItem = null;
			currItem = null;
			nextItem = null;
			mAnnotation = null;
			mEvInterface.IChangeScreen( 0, findViewById(R.id.EvBaseView).getWidth(),
											 findViewById(R.id.EvBaseView).getHeight() );
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	//--------------------------------------
	// For S-beam
	//--------------------------------------
	private void setNfcCallback()
	{
		// Callbacks are registered only when the model flag is on and the device has an NFC
		// adapter; otherwise both fields stay null.
		if( CMModelDefine.SAMSUNG.USE_SBEAM() )
		{
			mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
			
			if( mNfcAdapter != null )
			{
				mNfcCallback = new NfcCallback();
				mNfcAdapter.setNdefPushMessageCallback( mNfcCallback, this );
				mNfcAdapter.setOnNdefPushCompleteCallback( mNfcCallback, this );
			}
		}
	}
	
	/**
	 * Handles both creating the outgoing message and the completion event; the two share
	 * mSBeamEnabled, which createNdefMessage sets and onNdefPushComplete reads.
	 */
	private class NfcCallback implements NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback
	{
		@Override
		public void onNdefPushComplete(NfcEvent event)
		{
			if( CMModelDefine.SAMSUNG.USE_SBEAM() )
			{
				// Check S-Beam is Supported phone
				boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(PDFViewerActivity.this);
				
				if( sbeamSupport )
				{
					// Uses the enabled state captured when the message was created, not a fresh
					// query.
					if (mSBeamEnabled) {
						SBeamUtils.startSBeamDirectShareService(PDFViewerActivity.this);
					} else {
						SBeamUtils.startSBeamPopupActivity(PDFViewerActivity.this, SBeamUtils.SBeamPopupType.POPUP_SBEAM_DISABLED);
					}
				}
			}
		}

		@Override
		public NdefMessage createNdefMessage(NfcEvent event)
		{
			// Returns null when the feature flag is off or the device check fails.
			NdefMessage message = null;
			
			if( CMModelDefine.SAMSUNG.USE_SBEAM() )
			{
				// Check S-Beam is Supported phone
				boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(PDFViewerActivity.this);
				
				if( sbeamSupport )
				{
					mSBeamEnabled = SBeamUtils.isSBeamEnabled(PDFViewerActivity.this);
					NdefRecord record = SBeamUtils.createSBeamNdefRecord(PDFViewerActivity.this, new String[]{mstrOpenFilePath});
					String payload = new String(record.getPayload());
					
					// A disabled state takes precedence over an empty payload; either way an error
					// record replaces the file record before the message is built.
					if (!mSBeamEnabled) {
						record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_SBEAM_OFF);
					} else if (payload.equals("")) {
						record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_FILE_NOT_SELECTED);
					}
					message = SBeamUtils.createSBeamNdefMessage(record);
				}
			}
			return message;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		dismissPopupWindow();
		// Lets the clipboard helper react to the new screen configuration after the base class has
		// processed it.
		mClipBoard.onChangeScreen();
		if( m_DictionaryPanel != null )
			m_DictionaryPanel.onConfigurationChanged(newConfig);
	}
	
	private void setDvfsLockIntent()
	{
		Intent dvfsLockIntent = new Intent();
		dvfsLockIntent.setAction("com.sec.android.intent.action.DVFS_POLARIS_PDF_VIEW");
		dvfsLockIntent.putExtra("PACKAGE", getPackageName());
		dvfsLockIntent.putExtra("ENABLE", "1");
		sendBroadcast(dvfsLockIntent);
	}
	
	/**
	 * Same broadcast as setDvfsLockIntent with ENABLE set to "0", sent from onStop.
	 */
	private void releaseDvfsLockIntent()
	{
		Intent dvfsLockIntent = new Intent();
		dvfsLockIntent.setAction("com.sec.android.intent.action.DVFS_POLARIS_PDF_VIEW");
		dvfsLockIntent.putExtra("PACKAGE", getPackageName());
		dvfsLockIntent.putExtra("ENABLE", "0");
		sendBroadcast(dvfsLockIntent);
	}
}
