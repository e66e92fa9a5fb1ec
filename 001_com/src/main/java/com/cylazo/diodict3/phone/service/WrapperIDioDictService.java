package com.cylazo.diodict3.phone.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * Wrap the service.
 * The Dictionary application will call functions defined in this class.
 * @see        IDioDictService
 */
public class WrapperIDioDictService
{
	// member variables
	private static final String TAG = "WrapperIDioDictService";
	private static boolean DEBUG = true;
	private String mSerial;
	private Context mContext = null;
	private IDioDictService mService = null;
	private List<Map> mProviderTableItem = null;
	private Bitmap mBitmap = null;
	private RunnableCallback mCallback = null;
	/**
	 * The initial value equals the fallback changeDicType picks for Latin keywords and the one
	 * image requests use for -1.
	 */
	private int mDicType = 2820;
	private boolean mIsServiceBinded = false;
	private boolean mIsBindRequested = false; // whether a bind request was accepted and not yet unbound
	private List<Map> mAvailableDBList = null; // List<Map> contains available DB information
	private HashMap<Integer, DbInfo> mDBListMap = new HashMap<Integer, DbInfo>(); // Hash Map contains available DB information
	private ExConfigBitmap mConfigBitmap = null; // Parameters of IDioDictService are stored
	private ExSearchInfo mSearchInfo = null;   // Parameters of IDioDictService are stored
	private ExMeanInfo mMeanInfo = null;      // Parameters of IDioDictService are stored
	private ExSearchResult mSearchResult = null; // Parameters to get a result of IDioDictService
	private ExMeanResult mMeanResult = null;  // Parameters to get a result of IDioDictService

	/**
	 * Whether the important meaning or the whole meaning only (default : false)<br>
	 * @see #setImportantMeaning(boolean)
	 **/
	private boolean mIsImportantMeaning = false; 

	/**
	 * Interface for calling the callback function
	 */
	public interface RunnableCallback
	{
		public void run(boolean isServiceBinded);
	}
	
	/** 
	 * Constructs a new WrapperIDioDictService. 
	 * @param	context ActivityContext from the value for calling this instance.
	 * @param	serial not used; the package name of the context is sent as serial
	 * @param	callback it is called at the end of service bind (or if failed).
	 * @see        Context
	 * @see        RunnableCallback
	 */
	public WrapperIDioDictService( Context context, String serial, RunnableCallback callback ) {
		mContext = context;
		mCallback = callback;
		// The serial argument is ignored. mSerial, the caller's package name, is the first
		// argument of every service request.
		mSerial = mContext.getPackageName();
		if ( DEBUG ) {
			Log.i(TAG, "mSerial = " + mSerial);
		}
	}
	
	/**
	 * Release parameters which are stored to call IDioDictService.
	 */
	public void onDestroy() {
		// After this the instance cannot be reused. Context, service and callback are dropped, so
		// bindservice returns false and requests return false, null or defaults. unbindService
		// needs mContext, so it must run before this. mDBListMap is not cleared here.
		recyleBitmap();
		recycleObject();
	}

	/**
	 * Release parameters which are stored to call IDioDictService functions.
	 */
	private void recycleObject(){
		// make null the objects storing the parameters
		if ( mConfigBitmap != null ) {
			mConfigBitmap.recycle();
			mConfigBitmap = null;
		}
		if ( mSearchInfo != null ) {
			mSearchInfo.recycle();
			mSearchInfo = null;
		}
		if ( mMeanInfo != null ) {
			mMeanInfo.recycle();
			mMeanInfo = null;
		}
		if ( mSearchResult != null ) {
			mSearchResult.recycle();
			mSearchResult = null;
		}	
		if ( mMeanResult != null ) {
			mMeanResult.recycle();
			mMeanResult = null;
		}	
		if ( mProviderTableItem != null ) {
			mProviderTableItem.clear();
			mProviderTableItem = null;
		}
		if ( mAvailableDBList != null ) {
			mAvailableDBList.clear();
			mAvailableDBList = null;
		}
		
		// make null Objects for calling functions
		mContext = null;
		mService = null;
		mCallback = null;
	}

	/**
	 * Whether checking to call the IDioDictService function.
	 * @return	boolean     whether it calls the service functions
	 */
	private boolean isActiveService() {
		// Both are needed. After onServiceDisconnected the flag is false while mService still
		// holds the old interface.
		if ( mIsServiceBinded && mService != null ) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Release Bitmap data.
	 */
	private void recyleBitmap(){
		if ( mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}	

	/**
	 * Check to connect the service.
	 * @return	boolean whether the service is connected
	 */
	public boolean isServiceBinded() {
		return mIsServiceBinded;
	}

	/** 
	 * Request binding service.<br>
	 * @return	boolean     success or failure
	 */
	public boolean bindservice() {
		// true only means Android accepted the bind request. The service becomes usable when
		// onServiceConnected arrives later on the main thread, so readiness is signalled by the
		// constructor callback, not by this return value. A missing package gives false. So does a
		// null context, which ends up in chkPackage's catch.
		boolean isResult = false;

		if ( !chkPackage( mContext, "com.cylazo.diodict3.service" ) ) {
			Log.e( TAG, "DioDict3 Service package not installed!!" );
		}
		else {
			Intent intent = new Intent();
			intent.setClassName( "com.cylazo.diodict3.service", "com.cylazo.diodict3.phone.service.DioDictService" );
			if ( null != mContext ) {
				isResult = mContext.bindService( intent, m_connection, Context.BIND_AUTO_CREATE );
				mIsBindRequested |= isResult;
				if ( DEBUG ) {
					if ( isResult ) {
						Log.d( TAG, "bind request success!" );
					}
					else {
						Log.d( TAG, "bind request failed!" );
					}
				}
			}
		}

		return isResult;
	}

	/**
	 * Check the installed package.
	 * @param	context Activity's Context
	 * @param	strPackageName package name<br>
	 * @return	boolean     whether it is installed
	 */
	private boolean chkPackage( Context context, String strPackageName ) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent. That, and
			// any other exception such as one from a null context, gives false.
			PackageInfo pi = context.getPackageManager().getPackageInfo( strPackageName, 0 );
			return pi != null;
		}
		catch ( Exception e ) {}
		return false;
	}

	// connect the service
	private ServiceConnection m_connection = new ServiceConnection()
	{
		public void onServiceConnected( ComponentName name, IBinder service ) {
			// The flag is set only if asInterface returned an interface. The callback still
			// receives true on every connect event, and isServiceBinded() tells whether the
			// interface was obtained.
			mService = IDioDictService.Stub.asInterface( service );
			if ( mService != null ) {
				mIsServiceBinded = true;

				if ( DEBUG ) {
					Log.d( TAG, "Service Connected!" );
				}
			}  

			// The version is queried before the callback runs, so the callback starts with the
			// service already in use.
			logApiVersion();

			if ( mCallback != null ) {
				mCallback.run( true );
			}
		}

		public void onServiceDisconnected( ComponentName name ) {
			// mService is kept. Clearing the flag alone makes isActiveService false, so every
			// request fails until the next connect event.
			mIsServiceBinded = false;

			if ( DEBUG ) {
				Log.d( TAG, "Service disconnected!" );
			}

			if ( mCallback != null ) {
				mCallback.run( false );
			}
		}
	};

	/**
	 * Disconnect the service.<br>
	 */
	public void unbindService() {
		if ( mContext != null ) {
			// Context.unbindService is called whenever an accepted bind request is still held.
			// The flags are cleared either way. After onDestroy mContext is null and this does nothing.
			if ( mIsBindRequested ) {
				mContext.unbindService( m_connection );
			}
			mIsBindRequested = false;
			mIsServiceBinded = false;
		}		
	}

	/**
	 * Set flag determining whether debug message. (for Debug)<br>
	 * It can be used when orchestrating the log.<br>
	 * @param	isEnable Whether print the debug messages
	 */	
	public void enableDebugMessage( boolean isEnable ) {
		// DEBUG is static, so this switches logging for every instance in the process, not only
		// this one.
		DEBUG = isEnable;
	}
	
	/**
	 * Log the service version.<br>
	 */	
	private void logApiVersion() {
		if ( isActiveService() ) {
			try {
				String service_version = mService.reqApiVersion();
				if ( DEBUG ) {
					String strDebug = "";
					if ( service_version == null ) {
						int nResult = mService.reqLastError();
						if ( nResult == 0 ) {
							strDebug = "API Not-supported";
						}
						else if ( nResult < 0 ) {
							strDebug = "Error Return";
						}
					}
					Log.d( TAG, strDebug );
				}
				if ( service_version != null ) {
					Log.d( TAG, "Service Version : " + service_version );
				}
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		else {
			if ( DEBUG ) {
				Log.d( TAG, "Service not active" );
			}
		}			
	}

	/**
	 * Log the Open API level
	 */	
	private void requestOpenApiLevel() {
		if ( isActiveService() ) {
			try {
				int result = mService.reqOpenApiLevel(mSerial);
				if ( DEBUG ) {
					String strDebug;
					if(result == 0){
						strDebug="API Not-supported";
					}else if(result<0){
						strDebug="Error Return";
					}
					else{
						strDebug="Open API Level :  "+result;
					}
					Log.d( TAG, strDebug );
				}
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}else{
			if ( DEBUG ) {
				Log.d( TAG, "Service not active" );
			}
		}			
	}
	
	/**
	 * Reset Bitmap.<br>
	 * Creates the bitmap the service draws the meaning into, if its size changed.<br>
	 * @param	width bitmap's width
	 * @param	height bitmap's height
	 */	
	public void setBitmapConfiguration( int width, int height ) {
		if ( mBitmap == null ) {
			// ARGB_8888 takes 4 bytes per pixel. For example, 480 x 800 needs 1,536,000 bytes.
			mBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		}
		else if ( mBitmap.getWidth() != width || mBitmap.getHeight() != height ) {
			// Recycling here makes any Bitmap obtained earlier from getResultBitmap unusable, so
			// it must be fetched again after a size change. With the same size, the existing
			// bitmap and its pixels are kept.
			recyleBitmap();
			mBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		}
	}

	/**
	 * Save parameters when searching word.<br>
	 * @param	dicType dictionary type to search at first time
	 * @param	keyword word to search
	 * @param	contentID suid 
	 */	
	private void setSearchInfo( int dicType, String keyword, int contentID ) {
		if ( mSearchInfo == null ) {
			mSearchInfo = new ExSearchInfo(dicType, keyword, contentID);
		}
		else {
			mSearchInfo.setSearchInfo(dicType, keyword, contentID);
		}
	}

	/**
	 * Save size of bitmap.<br>
	 * @param	width bitmap's width
	 * @param	height bitmap's height
	 */	
	private void setConfigBitmap( int width, int height ) {
		if ( mConfigBitmap == null ) {
			mConfigBitmap = new ExConfigBitmap(width, height);
		}
		else {
			mConfigBitmap.setSize(width, height);
		}
	}

	/**
	 * Save parameters when call service to get the meaning.<br> 
	 * @param	dicType dictionary type to search
	 * @param	keyword word to search
	 * @param	contentID suid  
	 */	
	private void setMeanInfo( int dicType, String keyword, int contentID ) {
		if ( mMeanInfo == null ) {
			mMeanInfo = new ExMeanInfo( dicType, keyword, contentID );
		}
		else {
			mMeanInfo.setMeanInfo( dicType, keyword, contentID );
		}	
		// The summary flag is copied on every call, so setImportantMeaning affects the next
		// meaning request only, not earlier results.
		mMeanInfo.setSummary( mIsImportantMeaning );
	}
	
	/**
	 * whether the important meaning only is provided<br>
	 * Set flag whether the important meaning only is provided. (default : false) <br>
	 * if setting the whole meaning, it have to set to false.<br>
	 * @param	isImportant whether provide the important meaning
	 */	
	public void setImportantMeaning( boolean isImportant ) {
		mIsImportantMeaning = isImportant;
	}
	
	/**
	 * get the result of the word in image type.<br> 
	 * @param	keyword word to search
	 * @param	dbtype  one of database enum types defined in DVLanguage.
	 * @return	boolean  whether there is the meaning of the searched word
	 * @see	DVLanguage
	 */	
	public boolean getMeaningImage( String keyword, int dbtype ) {
		boolean isResult = false;
		// checkDBTypeAvailable tests dbtype as passed, before changeDicType may swap it. So the
		// caller's type must be enabled in the service even if the search then runs on another
		// type.
		if ( checkDBTypeAvailable( dbtype ) ) {
			if ( isActiveService() ) {
				mDicType = changeDicType( dbtype, keyword );
				setSearchInfo( mDicType, keyword, -1 );
				try {
					mSearchResult = mService.reqSearchWord( mSerial, mSearchInfo );
					if ( mSearchResult != null ) {
						// The meaning request uses the search result's keyword, suid and type, not
						// the caller's keyword. mSearchResult is kept, so getKeyword(), getSuid()
						// and getDicType() report this search afterwards.
						isResult = getMeaningImage( mSearchResult.getKeyword(), mSearchResult.getSuid(), mSearchResult.getDicType() );	
					}
				}
				catch ( RemoteException e ) {
					Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
				}
				catch ( Exception e ) {
					Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
				}
			}	
		}
		
		return isResult;
	}
	
	/**
	 * get the result of the meaning in image type.
	 * the meaning of the searched result have to be set bitmap.
	 * @param	keyword word for searching
	 * @param	contentID suid
	 * @param	dicType type of language
	 * @return	boolean  whether the searched word provides the meaning
	 * @see    setBitmapConfiguration()
	 * @see    getResultBitmap()
	 */	
	public boolean getMeaningImage( String keyword, int contentID, int dicType ) {
		boolean isResult = false;

		if ( dicType == -1 ) {
			// -1 is what changeDicType gives for a keyword with neither Latin nor Hangul letters.
			// It is replaced with the value changeDicType picks for Latin keywords.
			dicType = 2820;
		}

		// -1 is the "no suid" value used by searches and by getSuid(). Without a real content ID
		// no request is sent and false is returned.
		if ( contentID != -1 ) {
			// mBitmap must already exist, created by setBitmapConfiguration. Otherwise nothing is
			// requested and false is returned.
			if ( isActiveService() && mBitmap != null ) {
				try {	
					// The steps run in a fixed order: size config, then reqMeaning, then
					// reqLastError, then the bitmap fetch. reqMeaningBitmap is reached only after
					// a non-null reqMeaning result with last error 2. The size sent is always the
					// current mBitmap's width and height.
					setConfigBitmap( mBitmap.getWidth(), mBitmap.getHeight() );
					// Only 2, which printError reports as success, lets the request go on. Any
					// other result returns false without asking for the meaning.
					if ( mService.setConfig( mConfigBitmap ) == 2 ) {
						setMeanInfo( dicType, keyword, contentID );
						mMeanResult = mService.reqMeaning( mSerial, mMeanInfo );
						if ( mMeanResult != null ) {
							if ( mService.reqLastError() == 2 ) {
								try {
									// The returned bitmap replaces mBitmap, so getResultBitmap()
									// returns it from now on. If null comes back, mBitmap stays
									// the one passed in and false is returned.
									Bitmap bitmap = mService.reqMeaningBitmap(mSerial, mBitmap);
									if (bitmap != null) {
										mBitmap = bitmap;
										isResult = true;
									}
								}
								catch ( Exception e ) {
									Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
								}
							}
						}
					}
				}
				catch ( RemoteException e ) {
					Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
				}
				catch ( Exception e ) {
					Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
				}
			}	
		}

		return isResult;
	}

	/**
	 * request bitmap type of the meaning.
	 * @param	keyword word for searching
	 * @param	contentID suid
	 * @param	dicType type of language
	 * @param	contents contents to contain in the meaning
	 * @param	meanKinds display mode of the meaning
	 * @return	boolean  whether the searched word provides the meaning
	 * @see    setBitmapConfiguration()
	 * @see    getResultBitmap()
	 */	
	private boolean reqMeaningImage( String keyword, int contentID, int dicType, int contents, int meanKinds ) {
		boolean isResult = false;

		if ( dicType == -1 ) {
			dicType = 2820;
		}

		if ( contentID != -1 ) {
			if ( isActiveService() && mBitmap != null ) {
				try {	
					setConfigBitmap( mBitmap.getWidth(), mBitmap.getHeight() );
					if ( mService.setConfig( mConfigBitmap ) == 2 ) {
						setMeanInfo( dicType, keyword, contentID );
						mMeanInfo.setContainContent( contents );
						mMeanInfo.setDisplayMode( meanKinds );
						mMeanResult = mService.reqMeaning( mSerial, mMeanInfo );
						if ( mMeanResult != null ) {
							Bitmap bitmap = mService.reqMeaningBitmap(mSerial, mBitmap);
							if (bitmap != null) {
								mBitmap = bitmap;
								isResult = true;
							}
						}
					}
				}
				catch ( RemoteException e ) {
					Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
				}
				catch ( Exception e ) {
					Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
				}
			}	
		}

		return isResult;
	}

	/**
	 * get bitmap set at requested meaning.<br> 
	 * Must use after getMeaningImage() called.<br> 
	 * @return	Bitmap	bitmap of the meaning
	 */	
	public Bitmap getResultBitmap() {
		return mBitmap;
	}
	
	/**
	 * get data list in application's provider.<br> 
	 * @return	mProviderTableItem list of application's provider items
	 */	
	public List<Map> getProviderTableItem() {
		return mProviderTableItem;
	}

	/**
	 * get request-keyword
	 * @return	keyword (string)
	 */	
	public String getKeyword() {
		// Before any search this is "", getSuid() is -1, and getDicType() falls back to mDicType.
		return mSearchResult != null ? mSearchResult.getKeyword() : "";
	}

	/**
	 * get request-SUID
	 * @return	contents ID
	 */	
	public int getSuid() {
		return mSearchResult != null ? mSearchResult.getSuid() : -1;
	}

	/**
	 * get request-DB number
	 * @return	language type
	 * @see    DVLanguage
	 */	
	public int getDicType() {
		// mDicType starts at 2820 and changes with every search, speech, dialog or item request.
		return mSearchResult != null ? mSearchResult.getDicType() : mDicType;
	}

	/**
	 * get matched word
	 * @param	nPosition index of found word list
	 */	
	public String getKeyword( int nPosition ) {
		// nPosition must lie inside the found word list. List.get throws
		// IndexOutOfBoundsException, and it is not caught here.
		return mSearchResult != null ? (String) mSearchResult.getSearchWordList().get( nPosition ) : "";
	}

	/**
	 * get suid request
	 * @param	nPosition index of found word list
	 */	
	public int getSuid( int nPosition ) {
		// An index outside the suid array throws ArrayIndexOutOfBoundsException, which is not
		// caught here.
		return mSearchResult != null ? mSearchResult.getSuidList()[nPosition] : -1;
	} 

	/**
	 * get request words
	 */	
	public ArrayList<String> getWordList() {
		return mSearchResult != null ? (ArrayList<String>)mSearchResult.getSearchWordList() : null;
	}

	/**
	 * get suid of request keyword
	 */	
	private int[] getSuidList() {
		return mSearchResult != null ? mSearchResult.getSuidList() : null;
	}

	/**
	 * get index of searched word.<br> 
	 * @return	nKeywordPos keyword pos.
	 */	
	public int getKeywordPosition() {
		return mSearchResult != null ? mSearchResult.getKeywordPos() : -1;
	}

	/**
	 * get font path.<br>
	 * (for the current default language DB)
	 */	
	public String getFontPath() {
		if ( isActiveService() ) {
			try {
				return mService.reqFontPath( mSerial, mDicType );
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		return null;
	}

	/**
	 * get font path.<br>
	 * (for the given language DB)
	 */	
	public String getFontPath( int dicType ) {
		if ( isActiveService() ) {
			try {
				return mService.reqFontPath( mSerial, dicType );
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		return null;
	}

	/**
	 * get the meaning of the searched word.
	 * @param	keyword word for searching
	 * @param	contentID suid
	 * @param	dicType one of database type defined in DVLanguage
	 * @param	mode 0 : return the keyword, otherwise : return the meaning
	 * @return	CharSequence return meaning by keyword
	 */	
	private CharSequence getMeaning( String keyword, int contentID, int dicType, int mode ) {
		if ( isActiveService() ) {
			setMeanInfo(dicType, keyword, contentID);
			try {
				mMeanResult = mService.reqMeaning( mSerial, mMeanInfo );
				if ( mMeanResult != null ) {
					if ( mService.reqLastError() == 2 ) {
						// mode 0 returns the keyword; any other value returns the meaning.
						return mode == 0 ? mMeanResult.getKeyword() : mMeanResult.getMeaning();
					}
				} 
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		return null;
	}
	
	/**
	 * get meaning of searched word.
	 * @param	keyword word for searching
	 * @param	contentID suid
	 * @param	dicType type of language
	 * @param	contents contents to contain in the meaning (-1 : unchanged)
	 * @param	meanKinds display mode of the meaning (-1 : unchanged)
	 */	
	private boolean reqMeaning( String keyword, int contentID, int dicType, int contents, int meanKinds ) {
		boolean isResult = false;

		if ( isActiveService() ) {
			setMeanInfo( dicType, keyword, contentID );

			// mMeanInfo is reused, so skipping a -1 leaves whatever value the object already
			// holds.
			if( contents != -1 ) {
				mMeanInfo.setContainContent( contents );
			}

			if( meanKinds != -1 ) {
				mMeanInfo.setDisplayMode( meanKinds );
			}

			try {
				mMeanResult = mService.reqMeaning( mSerial, mMeanInfo );
				if ( mMeanResult != null ) {
					if ( mService.reqLastError() == 2 ) {	
						isResult = true;
					}
				}
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		return isResult;
	}	
	
    /** 
     * get meaning of searched word
     * @param	type 0 for the keyword, otherwise the meaning
	 * @return	CharSequence meaning to search 
	 */	
	public CharSequence getMeaning( int type ) {
		try {
			// This reads the last stored meaning result and sends no new request. It returns null
			// before any meaning request and after onDestroy. mService is used without
			// isActiveService, so a null service ends in the generic catch and null is returned.
			if ( mMeanResult != null ) {
				if ( mService.reqLastError() == 2 ) {
					return type == 0 ? mMeanResult.getKeyword() : mMeanResult.getMeaning();
				}
			} 
		}
		catch ( RemoteException e ) {
			Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
		}
		catch ( Exception e ) {
			Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
		}
		return null;
	}
	
	/**
	 * get the meaning or keyword
	 * 
	 * @param	keyword word to search
	 * @param	dicType one of type of language defined in DVLanguage.
	 * @param	type determining whether get the meaning(1) or keyword(0).
	 * @return	return word to search
	 */	
	private CharSequence getMeaning( String keyword, int dicType, int type  ) {
		CharSequence meaning = null;
		if ( isActiveService() ) {
			if ( checkDBTypeAvailable( dicType ) ) {
				// requestSearchWord also updates mDicType. The result is stored in mSearchResult,
				// replacing the previous one even when null.
				mSearchResult = requestSearchWord( keyword, dicType );
				if ( mSearchResult != null ) {
					meaning = getMeaning( mSearchResult.getKeyword(), mSearchResult.getSuid(), mSearchResult.getDicType(), type );
				}
			}
		}
		return meaning;
	}

	/**
	 * request to find words
	 * @param	keyword word to search
	 * @param	dicType one of type of language defined in DVLanguage.
	 * @return	search result
	 */	
	private ExSearchResult requestSearchWord( String keyword, int dicType ) {
		if ( isActiveService() ) {
			// The result is returned and not stored. Callers decide whether to keep it in
			// mSearchResult.
			mDicType = changeDicType( dicType, keyword );
			setSearchInfo( mDicType, keyword, -1 );
			try {
				return mService.reqSearchWord( mSerial, mSearchInfo );
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		return null;
	}

	/**
	 * filter keyword & check whether the DB exist or not.
	 * @param	keyword word to search
	 * @param	dicType one of type of language defined in DVLanguage.
	 * @return	return whether words found
	 */	
	private boolean getWordList( String keyword, int dicType ) {
		boolean result = false;
		if ( checkDBTypeAvailable( dicType ) ) {
			mSearchResult = requestSearchWord( keyword, dicType );
			if ( isActiveService() ) {
				try {
					if ( mSearchResult != null ) {
						// Words count as found only with a non-null result and last error 2.
						if ( mService.reqLastError() == 2 ) {
							result = true;
						}
					}
				}
				catch ( RemoteException e ) {
					Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
				}
				catch ( Exception e ) {
					Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
				}
			}
		}
		return result;
	}

	/**
	 * request Provider Item
	 */	
	public boolean requestProviderItem( int field, RunnableCallback callback ) {
		if ( isActiveService() ) {
			try {
				// The previous list is replaced, even with null on failure, so isExistProviderItem
				// becomes false after a failed request. On success the callback runs
				// synchronously, before true is returned. It is separate from the one given to the
				// constructor.
				mProviderTableItem = mService.reqProviderItem( mSerial, field, 3 );
				if ( mProviderTableItem != null ) {
					if ( callback != null ) {
						callback.run( true );
					}			
				}
				else {
					printError( mService.reqLastError() );
					return false;
				}
				return true;
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		return false;

	}

	/**
	 * whether exist provider item-list
	 * @return	exist or not
	 */	
	public boolean isExistProviderItem() {
		// An empty list counts as no items, the same as a null one.
		if ( mProviderTableItem != null && mProviderTableItem.size() > 0 ) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * get DB-number of a item of provider item-list
	 * @param	index index of provider item-list
	 */		
	public int getProviderItemDicType( int index ) {
		HashMap providerItem;
		if ( mProviderTableItem != null ) {
			// get(index) runs outside the try, so a bad index throws. A missing or non-Integer
			// "DictType" value gives -1, and the other item getters use the same pattern with
			// their own defaults.
			providerItem = (HashMap) mProviderTableItem.get( index );
			try {
				return ((Integer) providerItem.get( "DictType" )).intValue();
			}
			catch ( Exception e ) {
			}
		}
		return -1;
	}

	/**
	 * get keyword of a item of provider item-list
	 * @param	index index of provider item-list
	 */		
	public String getProviderItemKeyword( int index ) {
		HashMap providerItem;
		if ( mProviderTableItem != null ) {
			providerItem = (HashMap) mProviderTableItem.get( index );
			try {
				return (String) providerItem.get( "keyword" );
			}
			catch ( Exception e ) {
			}
		}
		return null;
	}

	/**
	 * get suid of a item of provider item-list
	 * @param	index index of provider item-list
	 */	
	public int getProviderItemSuid( int index ) {
		HashMap providerItem;
		if ( mProviderTableItem != null ) {
			providerItem = (HashMap) mProviderTableItem.get( index );
			try {
				return ((Integer) providerItem.get( "suid" )).intValue();
			}
			catch ( Exception e ) {
			}
		}
		return -1;
	}

	/**
	 * get whether a item of provider item-list is bookmark
	 * @param	index index of provider item-list
	 */		
	public boolean getProviderItemBookmark ( int index )
	{
		HashMap providerItem;
		if ( mProviderTableItem != null ) {
			providerItem = (HashMap) mProviderTableItem.get( index );
			try {
				return ((Boolean) providerItem.get( "bookmark" )).booleanValue();
			}
			catch ( Exception e ) {
			}
		}
		return false;
	}

	/**
	 * print error of service function requester
	 * @param	code  error code
	 */		
	private void printError( int code ) {
		if ( DEBUG ) {
			String error = "";
			if ( code == -2 ) {
				error = "Service not initialization";
			}
			else if ( code == 0 ) {
				error = "API Not-supported";
			}
			else if ( code == -1 ) {
				error = "INVALID_PARAMETER";
			}
			else if ( code == 1 ) {
				error = "Request FAILED";
			}
			else if ( code == 2 ) {
				error = "Request Succeed";
			}
			else {
				error = "Unknown()" + code;
			}

			Log.d( TAG, error );
		}
	}

	/**
	 * whether exist to search DB
	 * @param	dicType DB code
	 * @return	boolean  available or not
	 */	
	private boolean checkDBTypeAvailable( int dicType ) {
		boolean isAvailable = false;
		if ( isActiveService() ) {
			try {
				// Only 2 counts as available. Any other code, an exception, or an unbound service
				// means unavailable.
				if ( mService.reqIsDBEnable( mSerial, dicType ) == 2) {
					isAvailable = true;
				}
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		return isAvailable;
	}
	
	/**
	 * return default DB number
	 * @return	mDicType one of type of language defined in DVLanguage.
	 * @see DVLanguage
	 */	
	public int getDeaultDicType() {
		return mDicType;
	}
	
	/**
	 * Search a word<br>
	 * @param	keyword word for search
	 * @param	dbtype  one of type of language defined in DVLanguage.
	 * @param	searchType type of search
	 * @return	boolean  whether the word is searched
	 * @see     getKeyword()
	 * @see 	getSuid()
	 * @see 	getDicType()
	 */		
	public boolean searchWord( String keyword, int dbtype, int searchType ) {
		boolean result = false;
		if ( isActiveService() ) {
			mDicType = changeDicType( dbtype, keyword );
			setSearchInfo( mDicType, keyword, -1 );
			// This is set after setSearchInfo, so the search uses the requested searchType
			// whatever the reused mSearchInfo held before.
			if ( mSearchInfo.getSearchType() != searchType ) {
				mSearchInfo.setSearchType( searchType );
			}

			try {
				mSearchResult = mService.reqSearchWord(mSerial, mSearchInfo);

				// check the search result
				if ( mSearchResult != null ) {
					// mDicType follows the type the service actually searched, so later
					// getFontPath() and getDicType() use it.
					mDicType = mSearchResult.getDicType();
					result = true;
				}
				else {
					// A null result leaves mSearchResult null, so getKeyword(), getSuid() and the
					// list getters fall back to their defaults.
					printError( mService.reqLastError() );	
				}
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		return result;
	}
	
	/**
	 * get the meaning<br>
	 * @param	keyword word for search
	 * @param	contentID suid to get the meaning
	 * @param	dicType one of type of language defined in DVLanguage.
	 * @param	meanType determining whether get the meaning as TEXT(0) or bitmap(otherwise).
	 * @param	contents contents to contain in the meaning
	 * @param	meanKinds kind of the meaning, converted to a display mode
	 * @return	boolean  whether the meaning is requested
	 */	
	public boolean getMeaning( String keyword, int contentID, int dicType, int meanType, int contents, int meanKinds ) {
		// getDisplayMode never returns -1, so the display mode is always set on the text path.
		// contents -1 is skipped by reqMeaning but passed through by reqMeaningImage.
		meanKinds = getDisplayMode(meanKinds);

		if ( isActiveService() ) {
			if( meanType == 0 ) {   // get meaning as text
				return reqMeaning( keyword, contentID, dicType, contents, meanKinds );
			}
			else {  // get meaning as bitmap
				return reqMeaningImage( keyword, contentID, dicType, contents, meanKinds );
			}
		}
		else {
			return false;
		}
	}
	
	// maps the kind of meaning to the display mode; unknown kinds show everything
	private int getDisplayMode(int meanKinds) {
		// Kinds 1, 2 and 3 map to 1, 2 and 4, one bit each. Any other value, including 0 and -1,
		// gives 15, which has the 1, 2, 4 and 8 bits all set.
		int displayMode = 15;
		if(meanKinds==1){
			displayMode = 1;
		}else if(meanKinds==2){
			displayMode = 2;
		}else if(meanKinds==3){
			displayMode = 4;
		}
		return displayMode;
	}

	/**
	 * get package name in dictionary app<br>
	 * @return	package name
	 */	
	public String getDictionaryPackageName() {
		if ( isActiveService() ) {
			try {
				String packageName = mService.reqApplicationPackageName(mSerial);

				if ( packageName == null ) {
					printError( mService.reqLastError() );
				}
				return packageName;
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		return null;
	}

	/**
	 * get activity name in dictionary app<br>
	 * @return	activity name
	 */	
	public String getDictionaryActivityName() {
		if ( isActiveService() ) {
			try {
				String activityName = mService.reqApplicationActivityName(mSerial);

				if ( activityName == null ) {
					printError( mService.reqLastError() );
				}
				return activityName;
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		return null;
	}
	
	/**
	 * get the list of available DBList<br>
	 * @return	boolean whether the DB list exist
	 */	
	public boolean reqDBList() {
		boolean result = false;
		if ( isActiveService() ) {
			try {
				// The list is replaced, with null on failure. getDBListSize then gives 0 and
				// getDBListName gives null. On success the map that changeDicType consults is
				// rebuilt.
				mAvailableDBList = mService.reqAvailableDBList( mSerial );
				if ( mAvailableDBList != null ) {
					makeDBHashMap();
					result = true;
				} else {
					printError( mService.reqLastError() );
				}
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		return result;
	}

	
	// storing available DB list in hash-map
	private void makeDBHashMap() {
		if ( mDBListMap != null ) {
			mDBListMap.clear();
		}

		if ( mAvailableDBList != null ) {
			int size = mAvailableDBList.size();
			Log.e( TAG, "size = " + size + "\n" );
			for ( int i = 0; i < size; i++ ) {
				// Entries are keyed by db_type, so for a duplicate db_type the later entry wins.
				// The language codes are unboxed to int, so a missing one throws out of this loop
				// into reqDBList's catch.
				HashMap<String, Object> nItems = (HashMap)mAvailableDBList.get( i );
				DbInfo dbInfo = new DbInfo( 
						(Integer)nItems.get( "language_code_source"), 
						(Integer)nItems.get( "language_code_target"), 
						(String) nItems.get( "db_name"), 
						(String) nItems.get( "language_name") );
				mDBListMap.put( (Integer)nItems.get( "db_type"  ), dbInfo );
			}
		}
	}

	/**
	 * get the list size of available DB<br>
	 * @return	0 if DB list is null, return size if exist
	 */	
	public int getDBListSize() {
		return mAvailableDBList != null ? mAvailableDBList.size() : 0;
	}

	/**
	 * get the list name of available DB<br>
	 * @param	isContainLanguage determining whether contain language data in the DB list
	 * @return	DB list's name (null if it doesn't exist)
	 */	
	public CharSequence[] getDBListName( boolean isContainLanguage ) {
		CharSequence[] items = null;
		if ( mAvailableDBList != null) {
			int size = getDBListSize();
			items = new CharSequence[size];
			for ( int i = 0; i < size; i++ ) {
				HashMap<String, Object> nItems = (HashMap)mAvailableDBList.get( i );
				StringBuilder DbName = new StringBuilder( (String)nItems.get( "db_name" ) );
				// For example, db_name "A" and language_name "B" give "A/B" when language data is
				// included, and "A" otherwise.
				if ( isContainLanguage ) {
					DbName.append("/" + (String)nItems.get( "language_name" ) );
				}
				items[i] = DbName.toString();
			}
		}

		return items;
	}
	
	private void printDBList() {
		if ( mAvailableDBList != null ) {
			int size = mAvailableDBList.size();
			Log.e( TAG, "size = " + size + "\n" );
			for ( int i = 0; i < size; i++ ) {
				HashMap<String, Object> nItems = (HashMap)mAvailableDBList.get( i );
				String dbName = (String)nItems.get( "db_name" );
				String langName = (String)nItems.get( "language_name" );
				int dbType = (Integer)nItems.get( "db_type" ); 
				int srcLang = (Integer)nItems.get( "language_code_source" );
				int trgLang = (Integer)nItems.get( "language_code_target" );
				Log.e( TAG, "dbName = " + dbName + "\nlangName = " + langName + "\ndbType=" + dbType + "\n" + "srcLang="+srcLang+"\n"+"trgLang="+trgLang);
			}
		}
	}
	
	/**
	 * get available DB list item<br>
	 * @param	index index of the available DB list
	 * @return	db_name in available DB list (null if it doesn't exist)
	 */	
	public String getAvailableDBName( int index ) {
		HashMap providerItem;
		if ( mAvailableDBList != null ) {
			// get(index) runs outside the try, so a bad index throws. A missing or non-String
			// "db_name" gives null.
			providerItem = (HashMap) mAvailableDBList.get( index );
			try {
				return (String) providerItem.get( "db_name" );
			}
			catch ( Exception e ) {
			}
		}
		return null;
	}

	/**
	 * get available DB list item<br>
	 * @param	index index of the available DB list
	 * @return	language_code_source in available DB list (45 if it doesn't exist)
	 */	
	public int getAvailableDBSourceLanguage( int index ) {
		HashMap providerItem;
		if ( mAvailableDBList != null ) {
			providerItem = (HashMap) mAvailableDBList.get( index );
			try {
				return ((Integer) providerItem.get( "language_code_source" )).intValue();
			}
			catch ( Exception e ) {
			}
		}
		// 45 is returned both when no list exists and when the value is missing or not an Integer.
		return 45;
	}
	/**
	 * get available DB list item<br>
	 * @param	index index of the available DB list
	 * @return	language_code_target in available DB list (45 if it doesn't exist)
	 */	
	public int getAvailableDBTargetLanguage( int index ) {
		HashMap providerItem;
		if ( mAvailableDBList != null ) {
			providerItem = (HashMap) mAvailableDBList.get( index );
			try {
				return ((Integer) providerItem.get( "language_code_target" )).intValue();
			}
			catch ( Exception e ) {
			}
		}
		return 45;
	}
	
	/**
	 * get type( index-number ) of available DB list item<br>
	 * @param	src source language
	 * @param	trg target language
	 * @return	db_type in available DB list (-1 if it doesn't exist)
	 */	
	public int getAvailableDBType( int src, int trg ) {
		if ( mAvailableDBList != null ) {
			// The first entry whose source and target codes both match wins. Entries with missing
			// or non-Integer codes or type are skipped.
			for ( int i = 0; i <mAvailableDBList.size() ; i++ ) {
				HashMap providerItem = (HashMap) mAvailableDBList.get( i );
				int source_lang, target_lang, index;
				try {
					source_lang = ((Integer) providerItem.get( "language_code_source" )).intValue();
					target_lang = ((Integer) providerItem.get( "language_code_target" )).intValue();
					index = ((Integer) providerItem.get( "db_type" )).intValue();
				}
				catch ( Exception e ) {
					continue;
				}
				
				if ( src == source_lang && trg == target_lang ) {
					return index;
				}
				
			}
		}

		return -1;
	}

	/**
	 * get available DB list item<br>
	 * @param	index index of the available DB list
	 * @return	language_name in available DB list (null if it doesn't exist)
	 */	
	public String getAvailableDBLanguageName( int index ) {
		HashMap providerItem;
		if ( mAvailableDBList != null ) {
			providerItem = (HashMap) mAvailableDBList.get( index );
			try {
				return (String) providerItem.get( "language_name" );
			}
			catch ( Exception e ) {
			}
		}
		return null;
	}
	
	/**
	 * get type( index-number ) of available DB list item<br>
	 * @param	index index of the available DB list
	 * @return	db_type in available DB list (-1 if it doesn't exist)
	 */	
	public int getAvaliableDBType( int index ) {
		HashMap providerItem;
		if ( mAvailableDBList != null ) {
			providerItem = (HashMap) mAvailableDBList.get( index );
			try {
				return ((Integer) providerItem.get( "db_type" )).intValue();
			}
			catch ( Exception e ) {
			}
		}
		return -1;
	}
	
	/**
	 * determining whether request speech <br>
	 * @param	keyword word to search
	 * @param	nSuid contentID
	 * @param	dicType  DB to search
	 * @param	mode speech type
	 * @return	boolean whether request speech is success or failure
	 */	
	public boolean requestSpeech( String keyword, int nSuid, int dicType, int mode ) {
		if ( isActiveService() ) {
			mDicType = changeDicType( dicType, keyword );
			// nSuid goes into the search info, whereas searches pass -1. Only 2 is success, and
			// other codes are logged through printError.
			setSearchInfo( mDicType, keyword, nSuid );
			try {
				int errorCode = mService.reqSpeech( mSerial, mSearchInfo, mode );			
				if ( errorCode == 2 ) {
					return true;
				}
				else {
					printError( errorCode );
				}
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		return false;
	}
	
	/**
	 * determining whether request of the operation to the items of the provider. <br>
	 * @param	keyword word to search
	 * @param	nSuid contentID
	 * @param	dicType  DB to search
	 * @param	modeRequest operation type to request 
	 * @param	modeWord word type that need operation 
	 * @return	boolean whether the request is success or failure
	 */	
	public boolean requestProvideItemOperation( String keyword, int nSuid, int dicType, int modeRequest, int modeWord ) {
		if ( isActiveService() ) {
			mDicType = changeDicType( dicType, keyword );
			// The keyword, suid and adjusted type travel in mSearchInfo, and modeRequest and
			// modeWord are passed as given.
			setSearchInfo( mDicType, keyword, nSuid );
			try {
				int errorCode = mService.reqProviderItemOperation( mSerial, modeRequest, modeWord, mSearchInfo );			
				if ( errorCode == 2 ) {
					return true;
				}
				else {
					printError( errorCode );
				}
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		return false;
	}
	
	/**
	 * determining whether request of an operation on the provider data. <br>
	 * @param	modeRequest operation type to request 
	 * @return	boolean whether the request is success or failure
	 */	
	public boolean requestProvideDataOperation( int modeRequest ) {
		if ( isActiveService() ) {
			try {
				// This request carries no search info. It reports only the service's result code,
				// with 2 as success.
				int errorCode = mService.reqProviderDataOperation( mSerial, modeRequest );			
				if ( errorCode == 2 ) {
					return true;
				}
				else {
					printError( errorCode );
				}
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		return false;
	}
	
	/**
	 * determining whether request of the dialog of the word. <br>
	 * @param	keyword word to search
	 * @param	nSuid contentID
	 * @param	dicType  DB to search
	 * @return	boolean whether the request is success or failure
	 */	
	public boolean requestMeanDialog( String keyword, int nSuid, int dicType ) {
		if ( isActiveService() ) {
			mDicType = changeDicType( dicType, keyword );
			// The same search info as a speech request is sent, so the dialog opens for this suid
			// in the adjusted dictionary type.
			setSearchInfo( mDicType, keyword, nSuid );
			try {
				int errorCode = mService.reqMeanDialog( mSerial, mSearchInfo );			
				if ( errorCode == 2 ) {
					return true;
				}
				else {
					printError( errorCode );
				}
			}
			catch ( RemoteException e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
			catch ( Exception e ) {
				Log.e( TAG, new Throwable().getStackTrace()[0].getClassName() + ": " + new Throwable().getStackTrace()[0].getMethodName() + ": " + new Throwable().getStackTrace()[0].getLineNumber() + ": " + "Exception: e = " + e );
			}
		}
		return false;
	}

	/**
	 * change DB type to search
	 */	
	private int changeDicType( int dicType, String keyword ) {
		// The given type is kept only when reqDBList has put it in mDBListMap. Until reqDBList
		// succeeds the map is empty, so every type is replaced by a guess from the keyword. Latin
		// letters are checked before Hangul, so a keyword with one Latin letter and one Hangul
		// syllable gets 2820, not 2819. A keyword with neither gives -1. keyword must not be null
		// here, since isEnglish reads its length.
		if ( mDBListMap == null || !mDBListMap.containsKey( dicType ) ) {
			if ( isEnglish( keyword ) ) {
				dicType = 2820;
			}
			else if ( isKorean( keyword ) ) { 
				dicType = 2819;
			}
			else { // no matching language
				dicType = -1;
			}
		}
		return dicType;
	}
	
	/**
	 * whether input word is English
	 * @param	word word to check
	 */	
	private boolean isEnglish( String word ) {
		int length = word.length();
		for ( int i = 0; i < length; i++ ) {
			if ( ( 'a' <= word.charAt( i ) && word.charAt( i ) <= 'z' ) || ( 'A' <= word.charAt( i ) && word.charAt( i ) <= 'Z' ) || 
					( '\u00C0' <= word.charAt( i ) && word.charAt( i ) <= '\u00F6' ) || ( '\u00F8' <= word.charAt( i ) && word.charAt( i ) <= '\u00FF') ) {
				return true;
			}
		}
		return false;
	}
	
	private boolean isLatin( String str )
	{
		int length = str.length();
		for( int i = 0; i < length; i++ )
		{
			if( ( 'a' <= str.charAt( i ) && str.charAt( i ) <= 'z' ) || ( 'A' <= str.charAt( i ) && str.charAt( i ) <= 'Z' ) )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * whether input word is Korean
	 * @param	word word to check
	 */		
	private boolean isKorean( String word ) {
		int length = word.length();
		for ( int i = 0; i < length; i++ ) {
			if ( ( '\uAC00' <= word.charAt( i ) && word.charAt( i ) <= '\uD7A3' ) || 
					( '\u3131' <= word.charAt( i ) && word.charAt( i ) <= '\u318E' ) ) {
				return true;
			}
		}
		return false;
	}
	
	
	private class DbInfo {
		private int source_lang;
		private int target_lang;
		private String db_name;
		private String lang_name;

		public DbInfo( int sLang, int tLang, String dbName, String LangName ) {
			source_lang = sLang;
			target_lang = tLang;
			db_name = dbName;
			lang_name = LangName;
		}
	}
}
