/*
 * Wraps the extended clipboard service, ClipboardExManager, so the editor can put text, HTML or an
 * image path on it and send paste requests through it. Each service call catches
 * NoSuchMethodError, so on a platform build without that method the call is skipped and the method
 * returns its default. doPaste stores the engine and paste flags, then requests data with a binder
 * callback. pasteMsg and messageHandler turn a paste into an IEditDocument call. After
 * thisFinalize, doPaste and isSamsungClipboard return false.
 */
package com.privenex.office.baseframe.porting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.IClipboardDataPasteEvent;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataBitmap;
import android.sec.clipboard.data.list.ClipboardDataHTMLFragment;
import android.sec.clipboard.data.list.ClipboardDataText;

import com.privenex.office.evengine.EvInterface;

public class EvClipboardExManager {
	
	private ClipboardExManager mClipboardExManager = null;	
	private Activity mActivity							= null;	

	/**
	 * The last copy or cut passed to OnEditCopyCut, kept alongside what was sent to the service.
	 */
	private int mBackupCaller;
	private int mBackupType;
	private String mBackupData;
	private String mBackupText;
	
	private EvInterface mEvInterface 		= null;
	private boolean mIsValue				= false;			// Value붙여넣기
	private boolean mIsFormat				= false;			// 서식붙여넣기
	private int mDocType;										// 서식붙여넣기
	
	public EvClipboardExManager( Activity Act, ClipboardExManager srcClipboard ) {

		mActivity = Act;
		mClipboardExManager = srcClipboard;
		
		mPasteEvent = new IClipboardDataPasteEventImpl();
	}
	
	//	Paste Message Handling
	private Message pasteMsg(int nClipDataType, String str, boolean isNative, boolean isValue, boolean isFormat) {
		
		// The bundle carries the type, the string and three flags, and messageHandler reads them
		// back by the same keys.
		Message msg = messageHandler.obtainMessage();
		msg.what = 0;
		Bundle bundle = new Bundle();
		bundle.putInt("type", nClipDataType);
		bundle.putString("data", str);
		bundle.putBoolean("native", isNative);
		bundle.putBoolean("value", isValue); // Value붙여넣기 플래그
		bundle.putBoolean("format", isFormat); // 서식붙여넣기 플래그
		msg.setData(bundle);
		
		return msg;
	}
	
	/**
	 * The no-argument Handler constructor binds this handler to the looper of the thread that
	 * builds the object, so handleMessage runs on that thread.
	 */
	protected final Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Value paste wins over format paste when both flags are set, and with neither flag
			// set it is a normal paste. The edit mode is 3 for value, 4 for format and 2
			// otherwise. Native mode passes null in place of the string.
			Bundle bundle = msg.getData();
			int     nDataType = bundle.getInt( "type" );
			String  strData   = bundle.getString( "data" );
			
			// native 모드일때는 데이터 없이 붙여넣기
			if ( bundle.getBoolean( "native" ) )
			{
				if ( bundle.getBoolean( "value" ) ) { 	// Value붙여넣기
					mEvInterface.IEditDocument( 3, nDataType, null );
				}
				else if ( bundle.getBoolean( "format" ) ) { // 서식붙여넣기
					// IEditDocument( 4 : Format만 붙여넣기 )
					mEvInterface.IEditDocument( 4, nDataType, null );					
				}
				else { // 일반 붙여넣기		
					mEvInterface.IEditDocument( 2, nDataType, null );
				}
			}
			else
			{
				if ( bundle.getBoolean( "value" ) ) { 	// Value붙여넣기
					// IEditDocument( 3 : Value만 실행 )
					mEvInterface.IEditDocument( 3, nDataType, strData );
				}
				else if ( bundle.getBoolean( "format" ) ) { // 서식붙여넣기
					// IEditDocument( 4 : Format만 붙여넣기 )
					mEvInterface.IEditDocument( 4, nDataType, strData );
				}
				else { // 일반 붙여넣기
					mEvInterface.IEditDocument( 2, nDataType, strData );
				}
			}
		}
	};
	

	/**
	 * Only references are cleared here, and the Handler stays in place.
	 */
	public void thisFinalize() {
		
		mClipboardExManager = null;
		mActivity = null;
		
		mBackupText = null;
		mBackupData = null;
		mPasteEvent = null;
		
		mEvInterface = null;
	}
	
	/**
	 * If the platform class has no setData, the error is swallowed and nothing is copied.
	 */
	public void setText( String msg )
	{
		ClipboardDataText Text = new ClipboardDataText();
		Text.SetText( msg );
		
		try {
			mClipboardExManager.setData( mActivity, Text );
		} catch( NoSuchMethodError e ) {}
	}
	
	public void setHtml( String msg )
	{
		ClipboardDataHTMLFragment Html = new ClipboardDataHTMLFragment();
		Html.SetHTMLFragment( msg );
		
		try {
			mClipboardExManager.setData( mActivity, Html );
		} catch( NoSuchMethodError e ) {}
	}
	
	public void setImgPath( String msg )
	{
		ClipboardDataBitmap Bitmap = new ClipboardDataBitmap();
		Bitmap.SetBitmapPath( msg );
		
		try {
			mClipboardExManager.setData( mActivity, Bitmap );
		} catch( NoSuchMethodError e ) {}
	}	
	
	IClipboardDataPasteEventImpl    mPasteEvent = null;
	

	/**
	 * Asks for item kind 2 and casts the result to text. Returns null when the service returns
	 * nothing.
	 */
	public String getText() {
		
		String clipText = null;
		
		ClipboardData data = null;
    	data = mClipboardExManager.getData( mActivity, 2 );
    	if ( data != null ) {
    		
    		ClipboardDataText text = (ClipboardDataText)data;
    		clipText = text.GetText().toString();
    	}
    	
    	return clipText;
	}
	
	/**
	 * Returns 0 when the method is missing, and EvClipboardHelper.hasText reads that as an empty
	 * clipboard.
	 */
	public int getDataListSize() {
		
		int nDataSize = 0;
		
		// SDK관련 Exception NoSuchMethodError 처리
		try {
			nDataSize = mClipboardExManager.getDataListSize();
		} catch (NoSuchMethodError e) {}
		
		return nDataSize;
	}

	/**
	 * True only when both fields are set and the getDataListSize call exists on this platform.
	 */
	public boolean isSamsungClipboard() {
		
		boolean bSamsungClipboard = false;		// 최종리턴 값
		if(mClipboardExManager != null && mPasteEvent != null) {
			try {								// getDataListSize()가 없으면 삼성 클립보드가 아님
				mClipboardExManager.getDataListSize();
				bSamsungClipboard = true;	
			} catch (NoSuchMethodError e) {
			}
		}
		return bSamsungClipboard;
	}
	
	/**
	 * True means the request was made, not that data has arrived.
	 */
	public boolean doPaste( EvInterface evInterface, boolean isValue, boolean isFormat, int docType ) {
		
		boolean bResult = false;
		
		if(mClipboardExManager != null && mPasteEvent != null){
			
			mEvInterface 	= evInterface;
			mIsValue		= isValue;		// Value붙여넣기
			mIsFormat		= isFormat;		// 서식붙여넣기
			mDocType		= docType;		// 서식붙여넣기
			
			// SDK관련 Exception NoSuchMethodError 처리
			try {
				mClipboardExManager.getData( mActivity, 4, mPasteEvent );
				bResult = true;
			} catch ( NoSuchMethodError e ) {
			}
		}
		
		return bResult;
	}	
	
	/**
	 * 		<h1>OnEditCopyCut</h1>
	 * Copy/Cut을 실행했을 때 클립보드에 SetData하고 백업 데이터를 만든다.
	 */
	public void OnEditCopyCut(int caller, int type, String strText, String strData ) {

		// The backups are recorded before the type check, so an unknown type is remembered but
		// nothing is sent. Type 0 sends strText, and types 1 and 2 send strData as HTML or as an
		// image path.
		mBackupType = type;
		mBackupCaller = caller;
		
		//strText, strData용.
		mBackupText = strText;
		mBackupData = strData;
		if( type == 0 )
		{
			setText( strText );
		}
	
		else if( type == 1 )
		{
			setHtml( strData );	
		}
		
		else if( type == 2 )
			setImgPath(strData);
	}
	
    /**
     * The paste callback handed to the service. The Stub is what crosses the binder and forwards
     * to onClipboardDataPaste, and a RemoteException is only printed.
     */
    class IClipboardDataPasteEventImpl implements IClipboardDataPasteEvent {

    	private final IClipboardDataPasteEvent.Stub    	mBinder = new IClipboardDataPasteEvent.Stub() {

            public void onClipboardDataPaste( ClipboardData data ) {
                
                try {
					IClipboardDataPasteEventImpl.this.onClipboardDataPaste( data );
				} catch ( RemoteException e ) {
					e.printStackTrace();
				}
            }
        };
        
        public IBinder asBinder() {
            
            return mBinder;
        }
        
        /**
         * On paste this only closes the service's data dialog and does not read the data.
         */
        public void onClipboardDataPaste( ClipboardData data ) throws RemoteException {
        	
        	mClipboardExManager.dismissUIDataDialog();
        }
    }
}
