/*
 * Checks a server-hosted XML manifest for a newer build for this device model and Android major
 * version, and downloads that APK when asked. Binding with the DOWNLOAD_URL and CURRENT_VER extras
 * starts a check thread. That thread parses the manifest into the version, URL and file-name
 * fields, broadcasts one result action, then stops the service. A bound client then calls
 * downloadProcess, whose thread streams the file into a temp folder and broadcasts completion or
 * cancel. The progress getters read byte counters that the download thread updates, and clearing
 * mThreadStatus makes either worker loop stop early.
 */
package com.privenex.common.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Results reach clients only as broadcasts of the action strings below; the instance itself is
 * reached through UpdateBinder.
 */
public class UpdateService extends Service{

	public static final String APK_FILE_NAME_FOR_INSTALL	= "APKFileNameForInstall";
	
	public static final String DOCMASTER_UPDATE_AVAILABE	= "com.privenex.polarisviewer4.ACTION_UPDATE_AVAILABE";
	public static final String DOCMASTER_LATEST_VERSION		= "com.privenex.polarisviewer4.ACTION_LATEST_VERSION";
	public static final String DOCMASTER_NETWORK_ERROR		= "com.privenex.polarisviewer4.ACTION_NETWORK_ERROR";
	public static final String DOCMASTER_CONNECTION_ERROR	= "com.privenex.polarisviewer4.ACTION_CONNECTION_ERROR";
	public static final String DOCMASTER_DOWNLOAD_COMPLETE	= "com.privenex.polarisviewer4.ACTION_DOWNLOAD_COMPLETE";
	public static final String DOCMASTER_FILE_WRITE_ERROR	= "com.privenex.polarisviewer4.ACTION_FILE_WRITE_ERROR";
	public static final String DOCMASTER_USER_CANCEL		= "com.privenex.polarisviewer4.ACTION_USER_CANCEL";
	public static final String DOCMASTER_DISABLE_CONFIRM_VERSION = "com.privenex.polarisviewer4.ACTION_DISABLE_CONFIRM_VERSION";
	
	/**
	 * Matches the first run of four digits; used only by loadCurrentVersion.
	 */
	private static Pattern parseVersion = Pattern.compile("\\d{4}");		

	private double	m_dTotalByte		= 0;	//.apk 파일 전체 사이즈
	private double	m_dCurByte			= 0;	//.apk 파일 다운로드중인 사이즈, 다운로드 중지시 return 값으로 사용함. 
	
	private String mRootPath = "";
	private String mTempPath = "";
	
	private boolean m_isCorrectAndroidVersion	= false;
	private boolean m_needUpdate				= false;
	private String mstrCurVersion				= null;
	private String mstrNewVersion				= null;
	private String mstrDownloadURL				= null;
	private String mstrFileName					= null;
	private String mstrFileSize					= null;
	private String mstrDeviceInfo				= null;
	private String mstrCurAndroidMajorVersion	= null;
	private String mstrNewAndroidMajorVersion	= null;
	private String mstrCheckVersionURL			= null;
	
	/**
	 * Marks which manifest tag's text the parser is inside; the END_TAG case resets it to
	 * eXML_NONE.
	 */
	final static int eXML_NONE 					= 0;
	final static int eXML_VERSION 				= 1;	
	final static int eXML_FILENAME	 			= 2;	
	final static int eXML_DOWNLOADURL 			= 3;	
	final static int eXML_DEVICEINFO 			= 4;
	final static int eXML_ANDROIDMAJORVERSION 	= 5;
	
	@Override
	public void onCreate(){

	}
	
	@Override
	public void onStart(Intent intent, int startId){
		
		
	}
	
	@Override
	public IBinder onBind(Intent intent){
		
		// DOWNLOAD_URL must be non-null, because onUpdateApk calls startsWith on
		// mstrCheckVersionURL.
		mstrCheckVersionURL			= intent.getStringExtra("DOWNLOAD_URL");
		mstrCurVersion				= intent.getStringExtra("CURRENT_VER");
		mstrCurAndroidMajorVersion	= getAndroidMajorVersion();
		
		CMLog.d("UPDATE_SERVICE", "onBind()");
		
		// Starts a check only when live update is off and no worker is flagged as running, so a
		// second bind during a check starts no new thread.
		if (!CMModelDefine.B.USE_LIVE_UPDATE() && !mThreadStatus) {
			updateProcess();
		}
		return mBinder;
	}
	
	@Override
	public boolean onUnbind(Intent intent){
	
		// Returning true makes later binds go to onRebind, so these extras are not read again.
		return true;
	}
			
	@Override
	public void onDestroy(){
		
	}
	
	public class UpdateBinder extends Binder{
		public UpdateService getService(){
			return UpdateService.this;
		}
	}
	
	/**
	 * The same binder instance is handed to every client.
	 */
	private final IBinder mBinder = new UpdateBinder();
	
	private void updateProcess(){
		CMLog.d("UPDATE_SERVICE", "updateProcess()");
		updateThread = new Thread(null, backgroundUpdate, "update_docMaster");
		// The flag is set before start so the worker loops see it true from their first pass.
		mThreadStatus = true;
		updateThread.start();
	}
	public void downloadProcess() {
		CMLog.d("UPDATE_SERVICE", "downloadProcess()");
		// Only one download thread at a time; a call while one is alive does nothing.
		if (downloadThread == null || !downloadThread.isAlive()) {
			downloadThread = new Thread(null, backgroundDownload, "download_docMaster");
			// Reset so a cancel from an earlier run does not mark this run as cancelled.
			mDownloadStop = false;
			mThreadStatus = true;
			downloadThread.start();
		}
	}
	
	private void onDownloadApk() throws MalformedURLException, IOException, IllegalArgumentException {
		Intent intent = null;
		URL url = new URL(mstrDownloadURL);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setConnectTimeout(1000*30);
		conn.setRequestMethod("GET");
		conn.connect();
		// HttpURLConnection reports -1 when the server gives no length.
		m_dTotalByte = conn.getContentLength();
		m_dCurByte = 0;
										
		// Fallback name when the manifest supplied no FileName for this device.
		if (mstrFileName == null)
			mstrFileName = "PolarisOffice.apk";
		
		// The name must be a single path element so mTempPath + name stays in the temp folder; for
		// example "../x.apk" fails the '/' test.
		if (!isPlainFileName(mstrFileName)) {
			conn.disconnect();
			throw new IOException("Invalid file name: " + mstrFileName);
		}
		
		// makeOfficeDir sets mTempPath, so it must run before outputFile is built.
		makeOfficeDir();
		
		File outputFile = new File(mTempPath + mstrFileName);
		FileOutputStream fos = null;
		InputStream is = null;
		try {
		fos = new FileOutputStream(outputFile);
		is = conn.getInputStream();
		
		/*
		 * exist file일 경우 skip 처리
		 */		
		if(outputFile.exists())
		{
			m_dCurByte = outputFile.length();
			is.skip(outputFile.length());
		}

		m_dTotalByte = conn.getContentLength();
		byte[] buffer = new byte[1024];
		int len1 = 0;
												
		// read returns -1 at end of stream; each chunk is added to m_dCurByte, which
		// getAPKCurMByte reads from another thread. Clearing mThreadStatus ends the loop and sets
		// mDownloadStop.
		while ((len1 = is.read(buffer)) > 0) {
			if (mThreadStatus == false){
				mDownloadStop = true;
				break;
			}

			fos.write(buffer, 0, len1);
			m_dCurByte += len1;
		}

		} finally {
			// Nested finally: the connection and output are released even if closing the input
			// throws.
			try {
				if (is != null)
					is.close();
			} finally {
				conn.disconnect();
				if (fos != null)
					fos.close();
			}
		}
		// A cancel sends no file name; completion carries the name so the receiver can find the
		// file in the temp folder.
		if(mDownloadStop == true) {

			intent = new Intent(DOCMASTER_USER_CANCEL);
		}
		else
		{
			intent = new Intent(DOCMASTER_DOWNLOAD_COMPLETE);
			intent.putExtra(APK_FILE_NAME_FOR_INSTALL, mstrFileName);

		}

		this.sendBroadcast(intent);
		stopSelf();
	}

	/**
	 * "app.apk" passes; "", ".", "..", "a/b.apk" and "a\\b.apk" fail. The last test rejects any
	 * other form that File would split into parent and name.
	 */
	private static boolean isPlainFileName(String name) {
		return name.length() > 0
				&& !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& new File(name).getName().equals(name);
	}

	/**
	 * Each caught exception gets the same handling: a NETWORK_ERROR broadcast, a cleared running
	 * flag, and the service stopped.
	 */
	private Runnable backgroundDownload = new Runnable() {
		public void run() {
			try {
				onDownloadApk();
			} catch (MalformedURLException e) {
				Intent intent = new Intent(DOCMASTER_NETWORK_ERROR);
				sendBroadcast(intent);
				mThreadStatus = false;
				stopSelf();
			} catch (IOException e) {
				Intent intent = new Intent(DOCMASTER_NETWORK_ERROR);
				sendBroadcast(intent);
				mThreadStatus = false;
				stopSelf();
				e.printStackTrace();
			} catch(IllegalArgumentException e){
				Intent intent = new Intent(DOCMASTER_NETWORK_ERROR);
				sendBroadcast(intent);
				mThreadStatus = false;
				stopSelf();
				e.printStackTrace();	
			}
		}
	};

	/**
	 * Chooses the broadcast from the parse results. With no matching Android version the result is
	 * LATEST_VERSION; otherwise an accepted Version sends UPDATE_AVAILABE with NEW_VERSION. A null
	 * mstrNewVersion gives major -1, and so LATEST_VERSION, while a major of 0 gives
	 * NETWORK_ERROR.
	 */
	public void onUpdateApk() throws MalformedURLException, IOException, IllegalArgumentException{
		
		getVersionCheck(mstrCheckVersionURL);
		/*
		 * .apk 다운로드서버 변경적용
		 */		
		if (mstrCheckVersionURL.startsWith("https://doc2")) {
			if (mstrDownloadURL!=null)
				mstrDownloadURL = mstrDownloadURL.replaceFirst("doc1", "doc2");
		}
		
		int officeMajorVersion = getOfficeMajorVersion(mstrNewVersion);

		Intent intent = null;

		if(m_isCorrectAndroidVersion)
		{
			if(m_needUpdate)
			{
				intent = new Intent(DOCMASTER_UPDATE_AVAILABE);
				intent.putExtra("NEW_VERSION", mstrNewVersion);
			}
			else if(officeMajorVersion == 0)
			{
				intent = new Intent(DOCMASTER_NETWORK_ERROR);
			}
			else
			{
				intent = new Intent(DOCMASTER_LATEST_VERSION);
			}
		}
		else //지원 가능한 apk버전 확인실패 -> 최신버전
		{
			intent = new Intent(DOCMASTER_LATEST_VERSION);
		}
		sendBroadcast(intent);
		stopSelf();
	}
		
	private Runnable backgroundUpdate = new Runnable() {
		public void run() {
			try {
				onUpdateApk();
			} catch (MalformedURLException e) {
				Intent intent = new Intent(DOCMASTER_NETWORK_ERROR);
				sendBroadcast(intent);
				mThreadStatus = false;
				stopSelf();
			} catch (IOException e) {
				Intent intent = new Intent(DOCMASTER_NETWORK_ERROR);
				sendBroadcast(intent);
				mThreadStatus = false;
				stopSelf();
				e.printStackTrace();
			} catch(IllegalArgumentException e){
				Intent intent = new Intent(DOCMASTER_NETWORK_ERROR);
				sendBroadcast(intent);
				mThreadStatus = false;
				stopSelf();
				e.printStackTrace();	
			}
		}
	};

    /**
     * Any failure is rethrown as an IOException, so backgroundUpdate sends NETWORK_ERROR for it.
     */
    public String  getVersionCheck(String serverUrl) throws IOException {
		String checkVersion = null;
		try {
			checkVersion = httpToData(getApplicationContext(), serverUrl);
		} catch (Exception e) {
			throw new IOException(e);
		}		
		return checkVersion;
	}
	
	/**
	 * Returns mstrNewVersion. With neither mobile nor Wi-Fi connected it makes no request and
	 * returns that field unchanged.
	 */
	public String httpToData(Context context, String serverUrl ) throws Exception { 
		
		String tag = null;
		int event = 0;
		
		HttpURLConnection conn = null ;
		InputStream is = null;
		XmlPullParserFactory factory = null;
		XmlPullParser parser = null;
		boolean isOfficeVersionCheckOK = false;
		
		// The current version is split into five parts by the fixed-position getters below.
		int nCurMajorVersion = getOfficeMajorVersion(mstrCurVersion);
		int nCurMinorVersion = getOfficeMinorVersion(mstrCurVersion);
		int nCurBuildType = getOfficeBuildVersionType(mstrCurVersion);
		int nCurBuildNumber = getOfficeBuildVersionNumber(mstrCurVersion);
		int nCurBuildUiNumber = getOfficeBuildUiVersionNumber(mstrCurVersion);
		
		try {
				
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
		
			ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = manager.getNetworkInfo( manager.TYPE_MOBILE);
			NetworkInfo wifi = manager.getNetworkInfo(manager.TYPE_WIFI);
			
			if((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected())){
				
				URL url = new URL(serverUrl);
				
				conn = (HttpURLConnection) url.openConnection();
				if(conn == null)
					return null;
				
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(30000);
				conn.connect();
				// Only HTTP 200 is parsed. The body is read through url.openStream(), a separate
				// connection from conn, which supplies only the status code.
				event = conn.getResponseCode();
				
				if(event == HttpURLConnection.HTTP_OK){
					
					is = url.openStream();
					parser.setInput(is, null);
					int stream = 0;	
					event = parser.getEventType();			
					
					while(event != XmlPullParser.END_DOCUMENT){
						// Uses the same cancel flag as the download loop.
						if (mThreadStatus == false){
							mDownloadStop = true;
							break;
						}
						switch(event){
							case XmlPullParser.START_TAG: {
									tag = parser.getName();
									// The Device tag's first attribute is kept in mstrDeviceInfo
									// and gates all text handling until the next Device tag.
									if(tag.equals("Device")){
										stream = eXML_DEVICEINFO;
										mstrDeviceInfo = parser.getAttributeValue(0);
									}
									else if(tag.equals("AndroidMajorVersion"))
										stream = eXML_ANDROIDMAJORVERSION;
									else if(tag.equals("Version"))
										stream = eXML_VERSION;
									else if(tag.equals("DownloadURL"))
										stream = eXML_DOWNLOADURL;
									else if(tag.equals("FileName"))
										stream = eXML_FILENAME;
								}
								break;
							case XmlPullParser.TEXT:
								// 현재 단말 모델에 해당하는 Device 항목만 처리한다.
								if(mstrDeviceInfo!=null && mstrDeviceInfo.equalsIgnoreCase(Build.MODEL)) {
									if(stream==eXML_ANDROIDMAJORVERSION) {
										mstrNewAndroidMajorVersion	= parser.getText();
										// The manifest value must equal the local major version,
										// for example "10" against RELEASE "10.0".
										m_isCorrectAndroidVersion	= mstrNewAndroidMajorVersion.equals(mstrCurAndroidMajorVersion);
									}
									else if(m_isCorrectAndroidVersion && stream==eXML_VERSION)
									{
										String strTempNewVersion = parser.getText();
										
										boolean isCorrectOfficeMajorVersion	= false;
										boolean isCorrectOfficeMinorVersion	= false;
										boolean isCorrectOfficeBuildType	= false;
										boolean isNeedUpdate				= false;
										
										// A candidate is accepted when the major matches, the
										// minor is not lower and the build type matches. Its build
										// number must also be higher, or equal with a higher UI
										// number. With current "5.1.3045.2", "5.1.3046.0" is
										// accepted and "5.2.3045.2" is not.
										if(nCurMajorVersion == getOfficeMajorVersion(strTempNewVersion))
											isCorrectOfficeMajorVersion = true;
										
										if(nCurMinorVersion <= getOfficeMinorVersion(strTempNewVersion))
											isCorrectOfficeMinorVersion = true;
										
										if(nCurBuildType == getOfficeBuildVersionType(strTempNewVersion))
											isCorrectOfficeBuildType = true;
										
										if(nCurBuildNumber < getOfficeBuildVersionNumber(strTempNewVersion))
											isNeedUpdate = true;
										else if(nCurBuildNumber == getOfficeBuildVersionNumber(strTempNewVersion))
										{
											if(nCurBuildUiNumber < getOfficeBuildUiVersionNumber(strTempNewVersion))
												isNeedUpdate = true;
										}
										
										if(isCorrectOfficeBuildType && isCorrectOfficeMajorVersion && isCorrectOfficeMinorVersion && isNeedUpdate)
											isOfficeVersionCheckOK = true;
										else
											isOfficeVersionCheckOK = false;
										
										// A rejected candidate never clears an earlier accepted
										// one. It does reset isOfficeVersionCheckOK, which gates
										// the DownloadURL and FileName text that follows.
										if(isOfficeVersionCheckOK)
										{
											mstrNewVersion = strTempNewVersion;
											m_needUpdate = isOfficeVersionCheckOK;
										}
									}
									else if(m_isCorrectAndroidVersion && isOfficeVersionCheckOK && stream==eXML_DOWNLOADURL)
										mstrDownloadURL = parser.getText();
									else if(m_isCorrectAndroidVersion && isOfficeVersionCheckOK && stream==eXML_FILENAME)
										mstrFileName = parser.getText();
								} else {
									// Text outside the matching device, including whitespace
									// between tags, sets the version to "1" if it is still null.
									// onUpdateApk reads that as major 1 and sends LATEST_VERSION.
									if(mstrNewVersion==null)
										mstrNewVersion = "1";
								}
								break;
							case XmlPullParser.START_DOCUMENT:
								break;
							case XmlPullParser.END_TAG:
								stream = eXML_NONE;
								break;
						}
						event = parser.next();
					}
					is.close();
					if(conn != null)
						conn.disconnect();
				}
				else {
					if(conn != null)
						conn.disconnect();
					conn = null;
				}
			}
			return mstrNewVersion;
		} catch(Exception e){
			// Cleanup errors are swallowed so that the original exception is the one rethrown.
			try {
				if(conn != null)
					conn.disconnect();
				if(is != null)
					is.close();
				if(mstrNewVersion==null)
					mstrNewVersion = "1";
			} catch(Exception e1){
				
			}
			throw e;
		}
	}
	
	/**
	 * The getters read fixed positions: for "5.1.3045.2" they return 5, 1, 3, 45 and 2. A null
	 * input gives -1.
	 */
	public int getOfficeMajorVersion(String Version)
	{
		if(Version==null)
		{
			return -1;
		}
	
		return Version.charAt(0) - '0';
	}
	
	public int getOfficeMinorVersion(String Version)
	{
		if(Version==null)
		{
			return -1;
		}
		
		return Version.charAt(2) - '0';
	}
	
	public int getOfficeBuildVersionType(String Version)
	{
		if(Version==null)
		{
			return -1;
		}
		
		return Version.charAt(4) - '0';
	}
	
	public int getOfficeBuildVersionNumber(String Version)
	{
		if(Version==null)
		{
			return -1;
		}
		
		// A non-numeric slice throws NumberFormatException, an IllegalArgumentException, which
		// backgroundUpdate catches.
		return Integer.parseInt(Version.substring(5, 8));
	}
	
	public int getOfficeBuildUiVersionNumber(String Version)
	{		
		if(Version==null)
		{
			return -1;
		}
		
		// Needs at least nine characters; the UI number is everything from index 9 on.
		return Integer.parseInt(Version.substring(9, Version.length()));
	}
	
	/**
	 * Returns the first four-digit run, or null when there is none; "5.1.3045.2" gives "3045".
	 */
	public String loadCurrentVersion(){
	
		Matcher matcher = parseVersion.matcher(mstrCurVersion);
		String returnVersion = null;
		
		if(matcher.find())
			returnVersion = matcher.group();
		
		return returnVersion;
	}
	/**
	 * For a four-character string it returns the first digit × 10 plus the third character, so
	 * "5.10" gives 51. Any other input gives 0.
	 */
	public int convertVersion(String version){
		
		return ((version != null) && version.length() == 4) ? Integer.parseInt(version.substring(0, 1))*10+Integer.parseInt(version.substring(2,3)) : 0;
	}
	
	/**
	 * 다운로드할 root디렉토리를 생성한다.
	 */
	protected void makeRootDir(){
		
		if ( "/mnt/sdcard/.PolarisViewer/".length() > 0 )
			FileUtils.makeDirectory("/mnt/sdcard/.PolarisViewer/", true, this);
	}

	protected void makeOfficeDir(){
		makeRootDir();
		// Sets mTempPath, which onDownloadApk prefixes to the file name.
		mTempPath = FileUtils.createCustomPath("/mnt/sdcard/.PolarisViewer/polarisTemp", "polarisTemp", "/mnt/sdcard/.PolarisViewer/polarisTemp", this);
	}

	private String getAndroidMajorVersion()
	{
		// For example, "4.4.2" splits into "4", "4" and "2", and the method returns "4".
		String buildVersion = Build.VERSION.RELEASE;
		String[] MajorNumber = buildVersion.split("\\.");
		
		if(MajorNumber.length != 0)
		{
			return MajorNumber[0];
		}
		
		return null;
	}
	/*
	 * 다운로드 전체/현재 사이즈 (MB, 소수점 한자리 반올림)
	 */		
	public double getAPKTotalMByte() {
		// Rounds to one decimal: 5,400,000 bytes gives 51.498 + 0.5, which truncates to 51, so 5.1
		// MB.
		return (int)((double)(0.5 + (10 * m_dTotalByte / (1024 * 1024))))/10.0;
	}

	public double getAPKCurMByte() {
		return (int)((double)(0.5 + (10 * m_dCurByte / (1024 * 1024))))/10.0;
	}
	public boolean isDownloadFinished () {
		// An exact comparison is enough because both counters hold whole byte counts.
		return (m_dTotalByte==m_dCurByte ? true : false);
	}
	
	/**
	 * True while a worker runs. Clearing it from another thread asks the parse or download loop to
	 * stop, and that loop then sets mDownloadStop.
	 */
	public boolean				mThreadStatus = false;
	public boolean				mDownloadStop = false;
	private Thread				updateThread = null;
	private Thread				downloadThread = null;
}
