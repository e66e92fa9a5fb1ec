/*
 * Shows a settings screen whose rows are built in setSettingList and drawn by SettingAdapter, and
 * sends each tap to a preference toggle, a confirmation dialog or another activity. It also runs
 * an online update. Tapping the update row shows a progress popup, and 100 ms later the handler
 * calls onUpdateApk, which binds UpdateService with a download URL and the current version. The
 * service reports back through broadcasts that UpdateReceiver turns into status codes for
 * onStopService. onStopService unbinds, dismisses the update dialogs and then shows a result,
 * retries or installs the downloaded package. When the activity is paused, the status is parked in
 * m_Service_Status and replayed by onResume. All dialogs go through the activity's managed
 * showDialog/onCreateDialog mechanism, and the m*Dialog fields keep references for relabelling and
 * for the guard in onCreateDialog.
 */
package com.privenex.polarisoffice4.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.update.UpdateService;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.polarisoffice4.OfficeProductInfo;
import com.privenex.polarisoffice4.OfficeWebView;
import com.privenex.polarisoffice4.common.DictionarySearchControl;
import com.privenex.polarisviewer4.R;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends Activity {
	
	/**
	 * Extra key under which the download-complete broadcast carries the package file name;
	 * UpdateReceiver keeps the value only when it is a bare file name.
	 */
	public static final String APK_FILE_NAME_FOR_INSTALL = "APKFileNameForInstall";
    
	/************************************************************************
	 * Handler Message
	 *************************************************************************/
	private static final int UPDATE_START 			= 100;
	
	/************************************************************************
	 * dialog type
	 *************************************************************************/
	private static final int POPUP_MSG 				= 200;
	/**
	 * Dialog ids passed to showDialog; onCreateDialog builds each one and onPrepareDialog decides
	 * which are rebuilt on every request.
	 */
	private static final int POPUP_UPDATE 			= 300;
	private static final int POPUP_UPDATE_OK_CANCEL = 400;
	private static final int POPUP_CANCELED 		= 600;
	private static final int POPUP_CLEAR_RECENT 	= 700;
	private static final int POPUP_START_DOWNLOAD 	= 900;
	private static final int POPUP_NEED_UPDATE 		= 1000;
	
	/************************************************************************
	 * download status code
	 *************************************************************************/
	private static final int DOWNLOAD_SUCCESS 			= 30;
	/**
	 * Status codes that UpdateReceiver, onUpdateApk and the cancel handlers pass to onStopService;
	 * each code picks one branch of its switch.
	 */
	private static final int DOWNLOAD_CANCEL 			= 31;
	private static final int DOWNLOAD_LATEST_VERSION 	= 32;
	private static final int DOWNLOAD_CONNECTION_ERROR 	= 33;
	private static final int DOWNLOAD_NETWORK_ERROR 	= 34;
	private static final int DOWNLOAD_FILE_WRITE_ERROR 	= 35;
	private static final int DOWNLOAD_CONFIRM_ERROR 	= 36;
	
    /**
     * Row ids for SettingItem.m_nId; the first three also serve as Handler message codes, so they
     * must stay distinct from UPDATE_START (100).
     */
    public static final int SETTING_DEFAULT_FORMAT		= 0;
    public static final int SETTING_CREATE_BACKUP 		= 1;
    public static final int SETTING_DISPLAY_FILE 		= 2;
    public static final int SETTING_CLEAR_RECENT 		= 3;
    public static final int SETTING_SET_DICTIONARY 		= 5;
    
    public static final int SETTING_ABOUT 				= 21;
    public static final int SETTING_EULA 				= 22;
    public static final int SETTING_OPEN_SOURCE 		= 23;
	
    public static final int SETTING_UPDATE 				= 20;

    /**
     * Last orientation applied by onOrientationChanged; onConfigurationChanged compares the new
     * configuration against it.
     */
    public int m_nOrientation;
    
	private ListView m_lvSettingList;
	private SettingAdapter m_oSettingAdapter;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so broadcasts are handled only for the
	 * activity's lifetime.
	 */
	private UpdateReceiver mUpdateReceiver;
	/**
	 * Set in onServiceConnected and cleared whenever the service is unbound; null means no bound
	 * service, and every use checks for it.
	 */
	private UpdateService updateBinder;
	/**
	 * Version passed in by the caller; sent to the service as CURRENT_VER and shown in the
	 * update-available message.
	 */
	private String m_strVersionCode = null;

	/**
	 * String resource id that the POPUP_MSG and POPUP_UPDATE_OK_CANCEL dialogs read when they are
	 * built, so it must be set before showDialog.
	 */
	private int mPopupMsg = 0;
	/**
	 * Records the id of the last dialog requested from onCreateDialog, even when the request was
	 * refused.
	 */
	private int mPopupType = 0;
	/**
	 * String resource id for the POPUP_CANCELED dialog, set just before each
	 * showDialog(POPUP_CANCELED).
	 */
	private int mCancelMsg = 0;
	
	public int m_nLocaleCode = 0;
	
	/**
	 * File name from the download-complete broadcast; onInstall gets mTempPath followed by this
	 * name.
	 */
	private String m_strFileName = null;
	private String mTempPath = "";
	
	private String m_strNewVersion = "";
	
	/**
	 * Volatile because the progress thread loops on it while the UI thread clears it; setting it
	 * false ends that loop within one 200 ms sleep.
	 */
	private volatile boolean m_isDownloading = false;
	/**
	 * When true, onUpdateApk sends the secondary URL; the first network error sets it so the retry
	 * goes there and a second error is final.
	 */
	private boolean mIsSubUpdate = false;
	/**
	 * From the launch extras; most rows are enabled only when this is true.
	 */
	private boolean m_bInternalMode = false;
	
	/**
	 * Set once the user accepts the download; a later update-available broadcast then opens the
	 * download dialog directly. Building the cancel dialog clears it.
	 */
	private boolean m_isDownloadAccept = false;
	
	/**
	 * References kept so onLocaleChanged can relabel dialogs in place and onCreateDialog can
	 * refuse new dialogs while some are showing.
	 */
	private AlertDialog mPopupDialog = null;
	private AlertDialog mProgressDialog = null;
	private AlertDialog mPopupUpdateDialog = null;
	private AlertDialog mUpdateDialog = null;
	private AlertDialog mCancelDialog = null;
	private AlertDialog mFormatDialog = null;
	private AlertDialog mClearDialog = null;
	private AlertDialog mPopupNeedUpdateDialog = null ;
	private AlertDialog mDownloadDialog = null;
	
	/**
	 * Message view inside the update progress popup, kept so onLocaleChanged can reset its text.
	 */
	private TextView m_tvUpdateMsg = null;
	
	private Handler m_oEventHandler = null;
	
	private String m_strUpdateURL;
	private String m_strSubUpdateURL = null;
	
	/**
	 * Background thread that keeps posting progress updates while m_isDownloading is true.
	 */
	private Thread m_progressUpdate = null;
	/**
	 * While true, onStopService stores its status instead of touching dialogs.
	 */
	private boolean m_bPause = false;;
	
	/**
	 * Pending status from onStopService while paused; -1 means nothing is pending.
	 */
	private int m_Service_Status = -1;
	/**
	 * Content view of the current download dialog; the progress runnables look up their views in
	 * it.
	 */
	private View m_oView = null;
	
	/**
	 * Set when the user cancels the update popup; it suppresses the latest-version message and the
	 * network retry that would otherwise follow.
	 */
	private boolean m_IsUpdatedCanceled = false;
	
	private DictionarySearchControl m_DictionarySearchControl = null;
	
	/**
	 * updateBinder becomes non-null only in this callback, which comes some time after
	 * bindService, so code that runs earlier sees null and skips the service.
	 */
	private ServiceConnection mConnection = new ServiceConnection() 
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			updateBinder = ((UpdateService.UpdateBinder)service).getService();				
		}
		
		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			updateBinder = null;		   
		}
	};
	
	/**
	 * Shared configuration; preferences are addressed by numeric keys, as the comments at each use
	 * note.
	 */
	private RuntimeConfig m_oConfig = RuntimeConfig.getInstance();
	   
	@Override
	protected void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate ( savedInstanceState );
		
		Intent intent = getIntent();
    	Bundle extras = intent.getExtras();
    	
    	// Without extras the version stays null and internal mode stays false, which leaves most
    	// rows disabled.
    	if( extras != null )
		{
    		m_strVersionCode = extras.getString( "key_version" );
    		m_bInternalMode = extras.getBoolean( "key_interanl_mode", false );
		}
    	
    	// Both download URLs come from resources; mIsSubUpdate picks which one onUpdateApk sends.
    	m_strUpdateURL = getResources().getString( R.string.UpdateURL );
    	m_strSubUpdateURL = getResources().getString( R.string.SubUpdateURL );
    	
		// Each action registered here is matched by name in UpdateReceiver.onReceive; an action
		// missing here would never arrive.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction( "com.privenex.polarisviewer4.ACTION_DOWNLOAD_COMPLETE");
		mFilter.addAction( "com.privenex.polarisviewer4.ACTION_DISABLE_CONFIRM_VERSION");
		mFilter.addAction( "com.privenex.polarisviewer4.ACTION_LATEST_VERSION");
		mFilter.addAction( "com.privenex.polarisviewer4.ACTION_CONNECTION_ERROR");
		mFilter.addAction( "com.privenex.polarisviewer4.ACTION_NETWORK_ERROR");
		mFilter.addAction( "com.privenex.polarisviewer4.ACTION_FILE_WRITE_ERROR");
		mFilter.addAction( "com.privenex.polarisviewer4.ACTION_USER_CANCEL");
		mFilter.addAction( "com.privenex.polarisviewer4.ACTION_UPDATE_AVAILABE");
		
		mUpdateReceiver = new UpdateReceiver();
		registerReceiver( mUpdateReceiver, mFilter );
		
		setContentView ( R.layout.cm_settings );
		
		// Stored so onConfigurationChanged can tell a real locale change from other configuration
		// changes.
		m_nLocaleCode = Utils.getCurrentLocaleType ( getResources() );
		onOrientationChanged();
		
		if( CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH( this ) )
		{
			m_DictionarySearchControl = DictionarySearchControl.getInstance( this );
			m_DictionarySearchControl.setContext( this );
		}
		
		// Runs on the UI thread. UPDATE_START comes delayed from the update row click; the
		// SETTING_* codes come from the adapter, which receives this handler, and from the format
		// dialog.
		m_oEventHandler = new Handler()
		{
			@Override
			public void handleMessage( Message msg )
			{
				super.handleMessage( msg );
				switch( msg.what )
				{
					case UPDATE_START:
						onUpdateApk( m_strVersionCode );
						break;
					
					case SETTING_DEFAULT_FORMAT:
						// Only redraws, because the format dialog has already written the
						// preference before sending this message.
						m_oSettingAdapter.notifyDataSetChanged();
						break;
						
					case SETTING_CREATE_BACKUP:
						setCreateBackup();
						break;
						
					case SETTING_DISPLAY_FILE:
						setDisplayExt();
						break;
				}
			}
		};
		
		TextView tvTitle = (TextView)findViewById ( R.id.cm_setting_title );
		tvTitle.setText( R.string.cm_setting_title );

		m_lvSettingList = (ListView) findViewById ( R.id.cm_setting_list );
    	// The adapter gets the handler so its row controls can post SETTING_* messages back here.
    	m_oSettingAdapter = new SettingAdapter( this, m_oEventHandler );
    	m_lvSettingList.setAdapter( m_oSettingAdapter );
    	m_lvSettingList.setOnItemClickListener( m_oSettingClickListener);
    	m_lvSettingList.setSelector( getResources().getDrawable( R.drawable.cm_list_item_selector ) );
    	m_lvSettingList.setDivider (null);
	}
	
	@Override
	public void onPause()
	{
		// Set before super.onPause so any onStopService arriving from now on is deferred.
		m_bPause = true;
		
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		m_bPause = false;
		
		// Replays a status that arrived while paused; onStopService runs again with m_bPause now
		// false and shows the result.
		if( m_Service_Status != -1 )
		{	
			onStopService( m_Service_Status );
			m_Service_Status = -1;
		}
		
		// The list is rebuilt on every resume, so enable states pick up changes such as a
		// recent-files store emptied elsewhere.
		setSettingList();
		m_oSettingAdapter.notifyDataSetChanged();
			
		super.onResume();	
	}
	
	@Override
	public void onDestroy()
	{
		// Unregistered first so no broadcast reaches onStopService while the activity is being
		// torn down.
		unregisterReceiver( mUpdateReceiver );
		
		m_isDownloading = false;
		// Clears the service's mThreadStatus flag before unbinding.
		if( updateBinder != null )
			updateBinder.mThreadStatus = false;
		// unbindService throws IllegalArgumentException when the connection is not bound, for
		// example when no update ran or onStopService already unbound it; that case is ignored.
		try
		{
			unbindService( mConnection );
		}
		catch( IllegalArgumentException e )
		{}
		updateBinder = null;
		
		if(CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH(this)){			
			m_DictionarySearchControl.stopDictionaryService();
		}
		
		super.onDestroy();
	}

    /************************************************************************
     * Setting List
     *************************************************************************/
	private ArrayList<SettingItem> m_oSettingList = new ArrayList<SettingItem>();
	
    private AdapterView.OnItemClickListener m_oSettingClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        	// The position indexes m_oSettingList directly, so this list and the one handed to the
        	// adapter must be the same object in the same order.
        	final SettingItem Item = m_oSettingList.get( position );
        	if( !Item.m_bIsEnable ) {
        		return;
        	}
        	switch (Item.m_nId) {
	        	case SETTING_DEFAULT_FORMAT:
	        
	        		// The dialog's item index is stored as the preference value: 0 selects the
	        		// first string and 1 the second.
	        		String []formatString =
	        			{ getString( R.string.cm_setting_default_format_2003 ),
	        			  getString( R.string.cm_setting_default_format_2007 )
	        			};
	        		
	        		mFormatDialog = new AlertDialog.Builder( SettingActivity.this ).setTitle( R.string.po_dlg_title_default_format )
			        			.setItems( formatString, new DialogInterface.OnClickListener()
			        			{
									@Override
									public void onClick( DialogInterface dialog, int which )
									{
										// preference 11: default document format
										m_oConfig.setIntPreference( SettingActivity.this , 11, which );
										// Sent through the handler so the adapter redraws with the
										// new format.
										m_oEventHandler.sendEmptyMessage( SETTING_DEFAULT_FORMAT );
									}
			        			}).create();
	        		mFormatDialog.setCanceledOnTouchOutside(false);
	        		mFormatDialog.show();
	        		break;
	        	case SETTING_CREATE_BACKUP:
	        		// Tapping the row toggles the preference right away, the same as the handler's
	        		// SETTING_CREATE_BACKUP path.
	        		setCreateBackup();
	        		break;
	        	case SETTING_DISPLAY_FILE:
	        		setDisplayExt();
	        		break;
	        	case SETTING_CLEAR_RECENT:
	        		showDialog( POPUP_CLEAR_RECENT );
	        		break;	
        		case SETTING_SET_DICTIONARY:
        			onDictionary();
        			break;
        		case SETTING_UPDATE:
        			// Each update starts on the main URL with no dialog recorded.
        			mPopupType = 0;
        			mIsSubUpdate = false;
        			// Checked here so the user gets an immediate message; onUpdateApk checks
        			// mobile and Wi-Fi again before binding.
        			if( Utils.isNetworkConnected( SettingActivity.this ) ) {
            			m_IsUpdatedCanceled = false;
            			showDialog( POPUP_UPDATE );
            			// The progress popup is requested first; binding starts 100 ms later when
            			// the handler receives UPDATE_START and calls onUpdateApk.
            			m_oEventHandler.sendEmptyMessageDelayed( UPDATE_START, 100 );
        	        } else {
        	        	mPopupMsg = R.string.cm_err_network_connect;
        	        	showDialog( POPUP_MSG );
        	        }
        			break;
        		case SETTING_ABOUT:
        			onAbout();        			
        			break;
       			case SETTING_EULA:
       				onEULA();       				
       				break;
        		case SETTING_OPEN_SOURCE:
        			onOpenSource();
        			break;
        		default:
        			break;
        	}
        	// Runs after every click on an enabled row; a disabled row returns earlier and causes
        	// no redraw.
        	m_oSettingAdapter.notifyDataSetChanged();
        }
        
    	
    };
	
	private void setSettingList()
	{
		// Rows are rebuilt from scratch each time in this fixed order: general header, optional
		// format and backup rows, file extension, clear recent, optional dictionary, application
		// header, optional update, about, EULA, open source.
		m_oSettingList.clear();
		
		SettingItem oItem = new SettingItem();
		oItem.m_IsTitle = true;
		oItem.m_nTitleId = R.string.cm_setting_category_general;
		
		m_oSettingList.add( oItem );
		
		// Format and backup rows appear only when the model reports an editor, and the format row
		// needs a second model flag as well.
		if ( CMModelDefine.B.HAS_EDITOR() ){
			if ( CMModelDefine.B.USE_DEFAULT_FORMAT() ){
				oItem = new SettingItem();
				oItem.m_nId = SETTING_DEFAULT_FORMAT;
				oItem.m_nTitleId = R.string.cm_setting_default_format;
				oItem.m_bIsEnable  = m_bInternalMode;
				
				m_oSettingList.add( oItem );
			}
			
			oItem = new SettingItem();
			oItem.m_nId = SETTING_CREATE_BACKUP;
    		oItem.m_nTitleId = R.string.cm_setting_create_backup;
    		oItem.m_nSummary = R.string.cm_setting_create_backup_summary;
    		oItem.m_nCheckShow = 0;
    		oItem.m_bIsEnable  = m_bInternalMode;
    		
    		m_oSettingList.add( oItem );
		}
		
		if ( CMModelDefine.B.USE_FILE_MANAGER() ){
			oItem = new SettingItem();
			oItem.m_nId = SETTING_DISPLAY_FILE;
    		oItem.m_nTitleId = R.string.cm_setting_show_ext;
    		oItem.m_nSummary = R.string.cm_setting_show_ext_summary;
    		oItem.m_nCheckShow = 0;
    		oItem.m_bIsEnable  = m_bInternalMode;
    		
    		m_oSettingList.add( oItem );
		}
		
		oItem = new SettingItem();
		oItem.m_nId = SETTING_CLEAR_RECENT;
		oItem.m_nTitleId = R.string.cm_setting_clear_recent;
		oItem.m_nSummary = R.string.cm_setting_clear_recent_summary;
	    
	    // The clear-recent row is disabled while the recent list is empty, even in internal mode;
	    // the clear dialog also disables it after deleting.
	    if( RecentFileManager.getInstance().isEmpty( this ) )
	    	oItem.m_bIsEnable = false;
	    else
	    	oItem.m_bIsEnable = m_bInternalMode;
			
		m_oSettingList.add( oItem );
		
		if(CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH(this)){
			oItem = new SettingItem();
			oItem.m_nId = SETTING_SET_DICTIONARY;
			oItem.m_nTitleId = R.string.cm_setting_dictionary;
			oItem.m_nSummary = R.string.cm_setting_dictionary_summary;
			// The dictionary row is the only row enabled regardless of internal mode.
			oItem.m_bIsEnable  = true;
			
			m_oSettingList.add( oItem );
		}
		
		oItem = new SettingItem();
		oItem.m_IsTitle = true;
		oItem.m_nTitleId = R.string.cm_setting_category_application;
		
		m_oSettingList.add( oItem );
		
		if ( CMModelDefine.B.USE_ONLINE_UPDATE() ){
			oItem = new SettingItem();
			oItem.m_nId = SETTING_UPDATE;
    		oItem.m_nTitleId = R.string.cm_setting_update;
    		oItem.m_nSummary = R.string.cm_setting_update_summary;
    		oItem.m_bIsEnable  = m_bInternalMode;
    		
    		m_oSettingList.add( oItem );
		}
		
		oItem = new SettingItem();
		oItem.m_nId = SETTING_ABOUT;
		oItem.m_nTitleId = R.string.cm_setting_about;
		oItem.m_bIsEnable  = m_bInternalMode;
			
		m_oSettingList.add( oItem );
		
		oItem = new SettingItem();
		oItem.m_nId = SETTING_EULA;
		oItem.m_nTitleId = R.string.cm_setting_eula;
		oItem.m_nSummary = R.string.cm_setting_eula_summary;
		oItem.m_bIsEnable  = m_bInternalMode;
			
		m_oSettingList.add( oItem );
		
		oItem = new SettingItem();
		oItem.m_nId = SETTING_OPEN_SOURCE;
		oItem.m_nTitleId = R.string.cm_setting_open_source;
		oItem.m_nSummary = R.string.cm_setting_open_source_summary;
		oItem.m_bIsEnable  = m_bInternalMode;
		
		m_oSettingList.add( oItem );
		
		// Hands the same list object to the adapter, which the click listener then indexes by
		// position.
		m_oSettingAdapter.setList( m_oSettingList );
	}
		
    @Override
    public void onPrepareDialog( int id, Dialog dialog ) 
    {   
    	// For these ids the dialog is removed from the activity's managed cache, so the next
    	// showDialog for the same id calls onCreateDialog again and picks up the current message
    	// fields and views; POPUP_NEED_UPDATE is not listed.
    	switch( id )
    	{
    		case POPUP_MSG:
    		case POPUP_UPDATE:
     		case POPUP_UPDATE_OK_CANCEL:
     		case POPUP_CANCELED:
     		case POPUP_CLEAR_RECENT:
     		case POPUP_START_DOWNLOAD:
     			removeDialog( id );
    			break;

    		default:
    			super.onPrepareDialog( id, dialog );
    			break;
    	}
    }
    
    @Override
	public Dialog onCreateDialog( int id ) 
	{
        // Returning null means nothing is shown for this request.
        Dialog oCustomDialog = null;
        
        // While one of these popups is showing, no other dialog is created.
        if( (mPopupDialog != null 			&& mPopupDialog.isShowing()) 		||
            (mProgressDialog != null 		&& mProgressDialog.isShowing()) 	||
            (mPopupUpdateDialog != null 	&& mPopupUpdateDialog.isShowing()) 	||
            (mCancelDialog != null 			&& mCancelDialog.isShowing()))
        {
        	// A new dialog is refused while the message, progress, OK/cancel or cancel popup is
        	// showing. This is why the cancel handlers call onStopService before
        	// showDialog(POPUP_CANCELED): onStopService dismisses the progress popup first, so the
        	// request passes this check.
        	mPopupType = id;
        	return oCustomDialog;
        }
        else
        {
        	mPopupType = id;
        }
        
        switch( id ) 
        {
        	case POPUP_MSG:
		        mPopupDialog = new AlertDialog.Builder( SettingActivity.this )
									.setTitle( R.string.app_name )
									.setMessage( mPopupMsg )
									.setPositiveButton( R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick( DialogInterface dialog, int whichButton ) 
										{
											// OK only closes the popup; nothing else depends on
											// it.
											return;
										}
									 }).create();
        		mPopupDialog.setCanceledOnTouchOutside(false);
		         oCustomDialog = mPopupDialog;
		         
		         break;
        	case POPUP_UPDATE:
				 // Progress popup for the version check. Its layout is inflated on every build
				 // because onPrepareDialog discards the previous one.
				 LayoutInflater oInflater = (LayoutInflater)getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
				 View oView = oInflater.inflate( R.layout.cm_update_progress_popup, null );
				 m_tvUpdateMsg = (TextView)oView.findViewById( R.id.tv_updateing );
				 
				 mProgressDialog = new AlertDialog.Builder( SettingActivity.this )
													.setTitle( R.string.app_name )
													.setView( oView )
													.setNegativeButton( getText( R.string.cm_btn_cancel ), new DialogInterface.OnClickListener()
															{
																@Override
																public void onClick( DialogInterface dialog, int whichButton ) 
																{
																	// The cancel button and the back and center keys
																	// share one sequence: mark the update cancelled,
																	// stop the service, then report the cancellation.
																	m_IsUpdatedCanceled = true;
																	onStopService( DOWNLOAD_CANCEL );		
																	
																	mCancelMsg = R.string.fm_err_canceled_by_user;
																	showDialog( POPUP_CANCELED );
																}
															})
													.setOnKeyListener( new DialogInterface.OnKeyListener() {
														@Override
														public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event )
														{
															boolean bResult = false;
															
															switch( keyCode )
															{
																case KeyEvent.KEYCODE_BACK:
																case KeyEvent.KEYCODE_DPAD_CENTER:
																	m_IsUpdatedCanceled = true;
																	onStopService( DOWNLOAD_CANCEL );
																	
																	mCancelMsg = R.string.fm_err_canceled_by_user;
																	showDialog( POPUP_CANCELED );
																	break;
																	
																// The search key is consumed so it does not act
																// while the popup is up; other keys return false and
																// keep their default handling.
																case KeyEvent.KEYCODE_SEARCH:
																	bResult = true;
																	break;
															}
														
															return bResult;
														}
													}).create();
				 
				mProgressDialog.setCanceledOnTouchOutside(false);
				oCustomDialog = mProgressDialog;
				
				break;
			case POPUP_UPDATE_OK_CANCEL:
				mPopupUpdateDialog = new AlertDialog.Builder( SettingActivity.this )
														.setTitle( R.string.app_name )
														.setMessage( mPopupMsg )
														.setPositiveButton( R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
													        public void onClick( DialogInterface dialog, int whichButton ) {
													        	// Accepting switches to the secondary URL and starts
													        	// the update again with the same version.
													        	mIsSubUpdate = true;
													        	onUpdateApk( m_strVersionCode );
													        }
														})
														.setNegativeButton( R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
												            public void onClick( DialogInterface dialog, int whichButton ) {}
												        }).create();
        	mPopupUpdateDialog.setCanceledOnTouchOutside(false);
				oCustomDialog = mPopupUpdateDialog;
				break;
			case POPUP_CANCELED:
				mCancelDialog = new AlertDialog.Builder( SettingActivity.this )
												.setTitle( R.string.app_name )
												.setMessage( mCancelMsg )
												.setPositiveButton( R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
											        public void onClick( DialogInterface dialog, int whichButton ) {}
											        }
												).create();
				mCancelDialog.setCanceledOnTouchOutside(false);
				// Any cancellation clears acceptance, so the next update-available broadcast asks
				// the user again.
				m_isDownloadAccept = false;
				oCustomDialog = mCancelDialog;
				break;
			case POPUP_CLEAR_RECENT:
        		mClearDialog = new AlertDialog.Builder( SettingActivity.this )
        				.setTitle( R.string.po_dlg_title_clear_history )
        				.setMessage( R.string.po_msg_clear_history )
        				.setPositiveButton( R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int whichButton) {
        						// Deletes every recent entry, then disables the row in place
        						// instead of rebuilding the whole list.
        						RecentFileManager.getInstance().deleteAll(SettingActivity.this);
                        		// getItemById can return null, for example when no row carries
                        		// this id, so the null check guards the update.
                        		SettingItem item = m_oSettingAdapter.getItemById( SETTING_CLEAR_RECENT );
                        		if ( item != null ) {
                        			item.m_bIsEnable = false;
                        		}
                        		m_oSettingAdapter.notifyDataSetChanged();
        					}
        				})
        				.setNegativeButton( R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int whichButton) {}
        				}).create();
        		
        		mClearDialog.setCanceledOnTouchOutside(false);
        		oCustomDialog = mClearDialog;
        		
        		break;
        	case POPUP_START_DOWNLOAD:
        		
        		// A fresh view is inflated on each build, and m_oView is pointed at it so the
        		// progress runnables read the current dialog.
        		LayoutInflater inflater = (LayoutInflater)getSystemService( LAYOUT_INFLATER_SERVICE );
        		m_oView = inflater.inflate( R.layout.po_common_progress_dialog, null );
        		
        		// An older download dialog that is still showing is closed so only one polls at a
        		// time.
        		if ( mDownloadDialog != null && mDownloadDialog.isShowing() )
        			mDownloadDialog.dismiss();
        		
        		mDownloadDialog = new AlertDialog.Builder(SettingActivity.this)
				.setTitle( R.string.app_name )
				.setView( m_oView )
				.setNegativeButton( R.string.cm_btn_cancel, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							
							onStopService( DOWNLOAD_CANCEL );
							m_isDownloading = false;
							
							mCancelMsg = R.string.fm_err_canceled_by_user;
							showDialog( POPUP_CANCELED );
						}
					}
				).setOnKeyListener( new DialogInterface.OnKeyListener( ) 
					{
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							
							boolean bReturn = false;
								switch( keyCode )
								{
									case KeyEvent.KEYCODE_BACK:
									case KeyEvent.KEYCODE_DPAD_CENTER:
										onStopService( DOWNLOAD_CANCEL );
										m_isDownloading = false;
										
										mCancelMsg = R.string.fm_err_canceled_by_user;
										showDialog( POPUP_CANCELED );
								break;
								
								case KeyEvent.KEYCODE_SEARCH:
									bReturn = true;
								break;
								
							}
							return bReturn;
						}
					}
				).create();
        		mDownloadDialog.setCanceledOnTouchOutside(false);
        		
        		// Asks the bound service to start downloading; skipped when the service is not
        		// connected yet.
        		if( updateBinder != null )
        			updateBinder.downloadProcess();
        		
        		// The views are set up here, on the UI thread; the thread below only posts updates.
        		final ProgressBar progress = (ProgressBar)m_oView.findViewById( R.id.po_progress_bar );
        		// The bar runs to 1000 so progress moves in tenths of a percent; 3.5 MB of 10 MB
        		// gives 350.
        		progress.setMax( 1000 );
        		progress.setVisibility( View.VISIBLE );
        		
        		final TextView message = (TextView)m_oView.findViewById( R.id.po_progress_message );
        		message.setText( R.string.fm_msg_progress_web_download );
        		
        		m_oView.findViewById( R.id.po_progress_circle ).setVisibility( View.GONE );
        		
        		final TextView txtProgressCount = (TextView)m_oView.findViewById( R.id.po_progress_count );
        		txtProgressCount.setVisibility( View.VISIBLE );
        		
        		final TextView txtProgressPercent = (TextView)m_oView.findViewById( R.id.po_progress_percent );
        		txtProgressPercent.setVisibility( View.VISIBLE );
        		
        		// Set before the thread starts so its loop runs. It is cleared by onStopService
        		// and by the cancel paths, which ends the loop.
        		m_isDownloading = true;
        		
        		m_progressUpdate = new Thread( null, new Runnable()
        		{

					@Override
					public void run() 
					{	
						
						CMLog.d( "DOWNLOAD_TRHEAD", "Thread Start!, UpdateBinder : "+updateBinder);
						
						//TextView MB count Runnable
						final Runnable thread_txtProgressCount = new Runnable()
						{
							@Override
							public void run() 
							{
								if( updateBinder != null )
								{
									double nCurMB = updateBinder.getAPKCurMByte();
									double nTotalMB = updateBinder.getAPKTotalMByte();
									
									TextView txtProgressCount = (TextView)m_oView.findViewById( R.id.po_progress_count );
									// Raw doubles are concatenated, so 3.5 of 10 MB shows as
									// "3.5MB / 10.0MB".
									txtProgressCount.setText( nCurMB+"MB / "+nTotalMB+"MB" );
								}
							}
						};
						
						//TextView % Runnable
						final Runnable thread_txtProgressPercent = new Runnable()
						{
							
							@Override
							public void run() 
							{
								if( updateBinder != null )
								{
									double nCurMB = updateBinder.getAPKCurMByte();
									double nTotalMB = updateBinder.getAPKTotalMByte();
									
									// Skipped until the service reports a non-zero total, which
									// keeps the ratio from dividing by zero.
									if( nTotalMB != 0 )
									{
										// Truncates toward zero: 3.57 of 10.0 MB gives 35.7, shown
										// as "35%".
										int nPercent = (int)(nCurMB/nTotalMB*100);
										TextView txtProgressPercent = (TextView)m_oView.findViewById( R.id.po_progress_percent );
										txtProgressPercent.setText( nPercent+"%" );
									}
								}
							}							
						};
						
						//ProgressBar Runnable
						final Runnable thread_txtProgressBar = new Runnable( )
						{
							
							@Override
							public void run() 
							{
								if( updateBinder != null )
								{
									double nCurMB = updateBinder.getAPKCurMByte();
									double nTotalMB = updateBinder.getAPKTotalMByte();
									
									if( nTotalMB != 0 )
									{
										// Same ratio scaled to the bar's maximum of 1000: 3.57 of
										// 10.0 MB gives 357.
										int nPercent = (int)(nCurMB/nTotalMB*1000);
										ProgressBar progress = (ProgressBar)m_oView.findViewById( R.id.po_progress_bar );
										progress.setProgress( nPercent );
									}
								}
							}
						};
						
						// Posts all three updates about five times a second; the loop ends when
						// m_isDownloading is cleared.
						while( m_isDownloading )
						{
							txtProgressCount.post( thread_txtProgressCount );
							txtProgressPercent.post( thread_txtProgressPercent );
							progress.post( thread_txtProgressBar );
							try
							{
								// An interrupted sleep is ignored; the loop simply checks the flag
								// again.
								Thread.sleep( 200 );
							}
							catch( Exception e )
							{}
						}
						
					}
        		}
        		, "progressDownload" );
        		m_progressUpdate.start();
        		
        		oCustomDialog = mDownloadDialog;
        		
        		break;
        		
        	case POPUP_NEED_UPDATE:
        		mPopupNeedUpdateDialog =  new AlertDialog.Builder( SettingActivity.this )
        				.setTitle(R.string.app_name)
        				.setMessage( String.format( getString( R.string.cm_setting_update_available ), m_strVersionCode, m_strNewVersion) )
        				.setPositiveButton( R.string.cm_btn_ok, new DialogInterface.OnClickListener()
        				{
							@Override
							public void onClick( DialogInterface dialog, int whichButton ) {
								// Acceptance is remembered, and the download dialog asks the
								// service to start downloading.
								m_isDownloadAccept = true;
								showDialog( POPUP_START_DOWNLOAD );
							}
        				})
        				.setNegativeButton( R.string.cm_btn_cancel, new DialogInterface.OnClickListener()
        				{
							@Override
							public void onClick( DialogInterface dialog, int whichButton ) {
								// Declining ends the update the same way a cancel does, with the
								// cancellation message.
								onStopService( DOWNLOAD_CANCEL );
								m_isDownloading = false;
								
								mCancelMsg = R.string.fm_err_canceled_by_user;
								showDialog( POPUP_CANCELED );
							}
        				}).create();
        		mPopupNeedUpdateDialog.setCanceledOnTouchOutside(false);
        		oCustomDialog = mPopupNeedUpdateDialog;
        		
        		break;
        }
      return oCustomDialog;
    }
    
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{		
		// Back returns RESULT_OK with an empty intent and finishes; super.onKeyDown still runs
		// afterwards.
		if( keyCode == android.view.KeyEvent.KEYCODE_BACK ) {
			Intent intent = new Intent();
			setResult( RESULT_OK, intent );
			finish();
		}
		return super.onKeyDown (keyCode, event);
	}
	
	@Override
	public void onConfigurationChanged( Configuration newConfig ) 
	{
		// Each change is handled only when it differs from the stored value, so an unrelated
		// configuration change rebuilds nothing.
		int nLocale = Utils.getLocaleType( newConfig.locale );
		if ( m_nLocaleCode != nLocale ){
			onLocaleChanged( nLocale );
		}
		
		if ( m_nOrientation != newConfig.orientation ){
			onOrientationChanged();
		}
		super.onConfigurationChanged( newConfig );
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void onLocaleChanged(int nLocale) {
		
		// Dialogs were built with strings from the old locale, so the ones below get their text
		// set again in place.
		m_nLocaleCode = nLocale;
		
		// The clear dialog is relabelled whenever it exists; the others below only while they are
		// showing.
		if ( mClearDialog != null ) {
			mClearDialog.setTitle( R.string.po_dlg_title_clear_history );
			mClearDialog.setMessage( getString( R.string.po_msg_clear_history ) );
			mClearDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText( R.string.cm_btn_ok );
			mClearDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText( R.string.cm_btn_cancel );
		}
		
		if ( mPopupDialog != null && mPopupDialog.isShowing() ) {
			mPopupDialog.setTitle(R.string.app_name);
			// The message comes from the stored id, so the popup shows the same message in the new
			// language.
			mPopupDialog.setMessage( getString( mPopupMsg ) );
			mPopupDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText( R.string.cm_btn_ok );
		}
		
		if ( mProgressDialog != null && mProgressDialog.isShowing() ) {
			m_tvUpdateMsg.setText( R.string.cm_msg_update_progress );  
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText( R.string.cm_btn_cancel );
		}
		
		if ( mPopupUpdateDialog != null && mPopupUpdateDialog.isShowing() ) {
			mPopupUpdateDialog.setTitle(R.string.app_name);
			mPopupUpdateDialog.setMessage( getString( mPopupMsg ) );
			mPopupUpdateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText( R.string.cm_btn_ok );
			mPopupUpdateDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText( R.string.cm_btn_cancel );
		}
		
		if ( mCancelDialog != null && mCancelDialog.isShowing() ) {
			mCancelDialog.setTitle(R.string.app_name);
			mCancelDialog.setMessage( getString( mCancelMsg ) );
			mCancelDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText( R.string.cm_btn_ok );
		}
		
		if ( mDownloadDialog != null && mDownloadDialog.isShowing() ) {
			mDownloadDialog.setTitle(R.string.app_name);
			mDownloadDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText( R.string.cm_btn_cancel );
		}
		
		TextView tvTitle = (TextView)findViewById ( R.id.cm_setting_title );
		tvTitle.setText( R.string.cm_setting_title );
		
		// Redraws the rows so their titles reload in the new locale.
		m_oSettingAdapter.notifyDataSetChanged();
			
	}
	
	private void onOrientationChanged() {
		// Stores the orientation that onConfigurationChanged compares against and applies the
		// screen mode for it.
		m_nOrientation = getResources().getConfiguration().orientation;
		Utils.setScreenMode( this.getWindow(), m_nOrientation );
	}

	private void setCreateBackup()
	{
		// preference 12: create backup
		boolean bCreateBackup = m_oConfig.getBooleanPreference(this , 12, false );

		// Toggles the stored flag; while unset it reads as false, so the first call stores true.
		m_oConfig.setBooleanPreference( this, 12, !bCreateBackup );
	}

	private void setDisplayExt()
	{
		// preference 13: display file extension
		boolean bShowExt = m_oConfig.getBooleanPreference(this , 13, true );

		// Toggles the stored flag; while unset it reads as true, so the first call stores false.
		m_oConfig.setBooleanPreference( this, 13, !bShowExt );
	}

	/**
	 * Maps each broadcast action to a download status. Every action except update-available goes
	 * straight to onStopService; update-available opens a dialog instead.
	 */
	public class UpdateReceiver extends BroadcastReceiver
	{ 
		@Override 
		public void onReceive( Context context, Intent intent )
		{
			String sAction = intent.getAction();
			if( sAction != null )
			{								
				CMLog.d("SETTING_ACTIVITY", "BroadCast Intent Action : "+sAction);
				if( sAction.equals( "com.privenex.polarisviewer4.ACTION_DOWNLOAD_COMPLETE" ) )
				{
					Bundle bundle = intent.getExtras();
					
					String strName = ( bundle != null ) ? bundle.getString( SettingActivity.APK_FILE_NAME_FOR_INSTALL) : null;
					// Keeps the name only when it has no directory part and is not "..". For
					// "b.apk" getName returns "b.apk" and the name is kept; for "x/b.apk" it
					// returns "b.apk", which differs, so the name becomes null and onStopService
					// skips the install.
					if( strName != null && ( !new File( strName ).getName().equals( strName ) || strName.equals( ".." ) ) )
						strName = null;
					m_strFileName = strName;
					onStopService( DOWNLOAD_SUCCESS );
					
				} else if( sAction.equals( "com.privenex.polarisviewer4.ACTION_LATEST_VERSION" ) )	{
					
					onStopService( DOWNLOAD_LATEST_VERSION );
					
				}
				else if( sAction.equals( "com.privenex.polarisviewer4.ACTION_DISABLE_CONFIRM_VERSION" ) )	{
					
					onStopService( DOWNLOAD_CONFIRM_ERROR );
					
				}else if( sAction.equals( "com.privenex.polarisviewer4.ACTION_CONNECTION_ERROR" ) ) {
					
					onStopService( DOWNLOAD_CONNECTION_ERROR );
					
				} else if( sAction.equals( "com.privenex.polarisviewer4.ACTION_NETWORK_ERROR" ) ) {
					
					onStopService( DOWNLOAD_NETWORK_ERROR );
					
				} else if( sAction.equals( "com.privenex.polarisviewer4.ACTION_FILE_WRITE_ERROR" ) ) {
					
					onStopService( DOWNLOAD_FILE_WRITE_ERROR );
					
				} else if( sAction.equals( "com.privenex.polarisviewer4.ACTION_UPDATE_AVAILABE" ) ){
					
					// The progress popup is dismissed first so the next showDialog passes the
					// guard in onCreateDialog.
					if( mProgressDialog != null && mProgressDialog.isShowing() )
						mProgressDialog.dismiss();
					
					// A broadcast without NEW_VERSION is treated as "already latest".
					if( intent.hasExtra( "NEW_VERSION" ) )						
					{						
						if( m_isDownloadAccept )
						{
							showDialog(POPUP_START_DOWNLOAD);
						}	
						else
						{							
							// The new version is stored before showDialog because the dialog's
							// message reads it while building.
							m_strNewVersion = intent.getStringExtra( "NEW_VERSION" );
							showDialog( POPUP_NEED_UPDATE );
						}	
					}
					else
					{
						onStopService( DOWNLOAD_LATEST_VERSION );
					}
				}
			}
			else
				onStopService( DOWNLOAD_LATEST_VERSION );	
		}
	}
	
	public boolean onUpdateApk( String strVersionCode )
	{
		boolean nRet = false;
		boolean b3GEnable = false;
		boolean bWifiEnable = false;
		
		// The update starts only if a mobile or Wi-Fi network reports connected; if neither does,
		// it ends through onStopService with a connection error and false is returned.
		ConnectivityManager mConnectivityManager = (ConnectivityManager)getSystemService( CONNECTIVITY_SERVICE );
		
		NetworkInfo m3GConnectionInfo = mConnectivityManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
		NetworkInfo mWifiConnectionInfo = mConnectivityManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
		
		if( m3GConnectionInfo != null )
		{
			if( m3GConnectionInfo.isConnected() )
				b3GEnable = true;
		}  
		
		if( mWifiConnectionInfo != null )
		{
			if( mWifiConnectionInfo.isConnected() )
				bWifiEnable = true;
		} 
		
		if( !b3GEnable && !bWifiEnable ) 
		{
			onStopService( DOWNLOAD_CONNECTION_ERROR );
		} else {
			// BIND_AUTO_CREATE creates the service if needed and passes the URL and version as
			// extras; updateBinder is set later in onServiceConnected, and true only means the
			// bind was requested.
			Intent serviceI = new Intent( this, UpdateService.class );
			
			if(mIsSubUpdate)
				serviceI.putExtra( "DOWNLOAD_URL", m_strSubUpdateURL );
			else
			serviceI.putExtra( "DOWNLOAD_URL", m_strUpdateURL);
			
			serviceI.putExtra( "CURRENT_VER", strVersionCode );
			
			bindService( serviceI, mConnection, Context.BIND_AUTO_CREATE );
			nRet = true;
		}
		return nRet;		
	}
	
	/**
	 *	@param status download status code
	 */
	public boolean onStopService( int status )
	{
		// Every update outcome ends here. The service is unbound first, even while paused, so a
		// replay from onResume finds updateBinder null and goes straight to the UI handling.
		if( updateBinder != null )
		{
			updateBinder.mThreadStatus = false;
			unbindService( mConnection );
			updateBinder = null;
		}

		// While paused only the status is stored; onResume calls this method again with it.
		if( m_bPause )
			m_Service_Status = status; 
		else
		{
			// All dialog handling sits inside this check, so it runs only after the progress popup
			// has been built at least once in this activity.
			if( mProgressDialog != null )
			{
				if( mProgressDialog.isShowing() )
					mProgressDialog.dismiss();
			
				if( mDownloadDialog != null && mDownloadDialog.isShowing() )
					mDownloadDialog.dismiss();
				
				if( mPopupNeedUpdateDialog != null && mPopupNeedUpdateDialog.isShowing() )
					mPopupNeedUpdateDialog.dismiss();
					
				// Clearing the flag ends the progress thread's loop.
				if( m_isDownloading )
				{
					m_isDownloading = false;
				}
				
							   
				switch( status ) 
				{
					case DOWNLOAD_SUCCESS:
						// makeOfficeDir sets mTempPath, which must happen before the install path
						// is built; a rejected file name skips the install.
						makeOfficeDir();
						
						if( m_strFileName != null ) {
							onInstall( mTempPath + m_strFileName );
						}	
						break;
						
					case DOWNLOAD_LATEST_VERSION:
						// After a user cancel the "latest version" message is not shown.
						if( !m_IsUpdatedCanceled )
						{
							mPopupMsg = R.string.cm_msg_latest_ver;
							showDialog( POPUP_MSG );
						}
						break;
						
					case DOWNLOAD_CONNECTION_ERROR:
						mPopupMsg = R.string.cm_err_network_connect;
						showDialog( POPUP_MSG );
						break;
						
					case DOWNLOAD_NETWORK_ERROR:
						// The first network error on the main URL retries once on the secondary
						// URL, showing the progress popup again; an error while already on the
						// secondary URL shows the failure message. A cancelled update does not
						// retry.
						if( !mIsSubUpdate )
						{
							if( !m_IsUpdatedCanceled )
							{
								mPopupMsg = R.string.cm_err_network_retry;
								mIsSubUpdate = true;
								
								showDialog( POPUP_UPDATE );
								onUpdateApk( m_strVersionCode );
							}
						}
						else
						{
							mPopupMsg = R.string.cm_err_network_fail;
							showDialog( POPUP_MSG );
						}
						break;
						
					case DOWNLOAD_FILE_WRITE_ERROR:
						mPopupMsg = R.string.cm_err_file_write;
						showDialog( POPUP_MSG );
						break;
						
					// A confirmation error or an unknown code only gets the dismissals above, with
					// no message.
					case DOWNLOAD_CONFIRM_ERROR:
					default:
						break;
				}
			}
		}
		// Always returns true.
		return true;
	}
	
	
	public void onInstall( String path )
	{
		File file = new File( path );
    	try
    	{
    		// ACTION_VIEW with the package MIME type hands the file to the system installer; any
    		// exception, such as no activity handling it, is ignored and nothing is shown.
    		Intent showContent = new Intent( Intent.ACTION_VIEW );
    		showContent.setDataAndType( Uri.fromFile( file ), "application/vnd.android.package-archive" );    		
    		startActivity( showContent );    		
    	} catch(Exception e) {
    	}
	}

	private void onAbout() {
		// Opens the product information screen.
		Intent intent = new Intent(this, OfficeProductInfo.class);
		startActivity(intent);
	}
	
	private void onEULA(){
		String strEULA = getString( R.string.po_url_eula );
		Intent intent = new Intent(this, OfficeWebView.class);
		// The title goes as a resource id and the URL as a string; OfficeWebView reads both
		// extras.
		intent.putExtra("key_web_title", R.string.po_web_title_eula);
		intent.putExtra("key_web_url", strEULA);
		startActivity(intent);
	}
	
	private void onOpenSource(){
		Intent intent = new Intent(this, OfficeWebView.class);
		// Same pattern as the EULA screen, with the open-source title and URL.
		intent.putExtra("key_web_title", R.string.po_web_title_open_source);
		intent.putExtra("key_web_url", getString(R.string.po_url_open_source));
		startActivity(intent);
	}
	
	private void onDictionary() {
		// Dictionary options live in their own activity; nothing is passed to it.
		Intent intent = new Intent(this, DictionarySettingActivity.class);
		startActivity(intent);
	}

	protected void makeRootDir(){
		
		String ROOT_PATH = "/mnt/sdcard/.PolarisViewer/";
        if ( ROOT_PATH.length() > 0 )
        	FileUtils.makeDirectory( ROOT_PATH, true, this );
	}
	
	protected void makeOfficeDir(){
		
		// mTempPath is cleared, the root is created, and then mTempPath is set to the temp folder;
		// onInstall puts the downloaded file name after it.
		mTempPath = null;
		makeRootDir();

		mTempPath = FileUtils.createCustomPath( "/mnt/sdcard/.PolarisViewer/polarisTemp", "polarisTemp", "/mnt/sdcard/.PolarisViewer/polarisTemp", this );
	}
}
