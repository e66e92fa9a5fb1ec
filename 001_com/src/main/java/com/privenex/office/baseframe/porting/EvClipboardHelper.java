/*
 * Gives the editor one clipboard front end that uses the extended clipboard service when the
 * device provides it and the standard ClipboardManager otherwise. The constructor probes the
 * clipboardEx service once. hasText, getText, setText and OnEditCopyCut then branch on whether
 * that wrapper survived. Without the wrapper, copies go into a BrClipboardManager store named by
 * caller, as text, html or imgpath entries, and plain text also goes to the system clipboard.
 * Static helpers write bitmaps to files and read them back.
 */
package com.privenex.office.baseframe.porting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.sec.clipboard.ClipboardExManager;
import android.text.ClipboardManager;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.common.BrClipboardManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EvClipboardHelper {
	
	private ClipboardManager mClipboardManager;
	private Activity mActivity;
	
	public static final int CLIPBOARD_DATA_TYPE_TEXT    	= 0;
	public static final int CLIPBOARD_DATA_TYPE_HTML    	= 1;
	public static final int CLIPBOARD_DATA_TYPE_IMGPATH 	= 2;

	private String mBackupData = new String();
	private String mBackupText = new String();
	private int mBackupType = -1;
	
	private EvInterface mEvInterface = null;
	private EvClipboardExManager mSamsungClipboard = null; // samsung clipboard
	
	public EvClipboardHelper(Activity activity) {
		
		mActivity = activity;
		mClipboardManager = ( ClipboardManager )activity.getSystemService( Context.CLIPBOARD_SERVICE );	
		
		// The directory is prepared before either clipboard path is chosen.
		createClipboardDirectoty();
		
		// SDK관련 Exception NoClassDefFoundError, NoSuchMethodError 처리
		try {
			// The wrapper is kept only if the service exists and passes the getDataListSize probe.
			// Missing classes or methods drop it, and later calls then use the standard manager.
			Object obj = activity.getSystemService( "clipboardEx" );
			if( obj != null ){
				mSamsungClipboard = new EvClipboardExManager( activity, (ClipboardExManager)obj );
				if ( !mSamsungClipboard.isSamsungClipboard() ) {
					mSamsungClipboard.thisFinalize();
					mSamsungClipboard = null;
				}
			}
		}catch( NoClassDefFoundError e ) {
			if ( mSamsungClipboard != null ) {
				mSamsungClipboard.thisFinalize();
			}
			mSamsungClipboard = null;
		} catch (NoSuchMethodError e) {
			if ( mSamsungClipboard != null ) {
				mSamsungClipboard.thisFinalize();
			}
			mSamsungClipboard = null;
		}
	}
	
	/**
	 * Releasing the wrapper here makes every later call fall back to the standard manager.
	 */
	public void onChangeScreen() {
		
		if ( mSamsungClipboard != null ) {
			mSamsungClipboard.thisFinalize();
			mSamsungClipboard = null;
		}
	}
	
	public void thisFinalize() {
		
		mClipboardManager = null;
		mActivity = null;
		mClipboardManager = null;
		
		if ( mSamsungClipboard != null ) {
			mSamsungClipboard.thisFinalize();
			mSamsungClipboard = null;
		}
	}
	
	// ClipboardExManager & ClipboardManager 분기		 
	public boolean hasText() {
		
		if ( mSamsungClipboard == null ) {
			
			if ( mClipboardManager != null ) {
				
				return ( mClipboardManager.hasText() );
			}
		}
		else {
			
			// With the extended service, any stored item counts as text being present.
			return ( mSamsungClipboard.getDataListSize() > 0 );
		}
		
		return false;
	}

	public String getText() {
		
		if ( mSamsungClipboard == null ) {
			
			if ( mClipboardManager != null ) {
				
				CharSequence clipText = mClipboardManager.getText();
				// A null result from the standard manager is returned as null, not as an empty
				// string.
				return ( clipText != null ? clipText.toString() : null );
			}
		}
		else {
			
			return mSamsungClipboard.getText();
		}
		
		return null;
	}

	public void setText(CharSequence text) {
		
		if ( mSamsungClipboard == null ) {
			
			if ( mClipboardManager != null ) {
				
				mClipboardManager.setText( text );
			}
		}
		else
			mSamsungClipboard.setText( text.toString() );
	}
	
	//bitmap 2 file
	public static boolean bitmap2File( Bitmap bm , String filepath )
	{
		boolean bReturn = false;
		
	
		File file = new File( filepath ); 
	
		FileOutputStream fOut;

		try {

			fOut = new FileOutputStream(file);

		} catch (FileNotFoundException e) { return bReturn; }
		
		// Written as JPEG at quality 85. The result is true only if the stream opened and both
		// flush and close succeeded.
		bm.compress( Bitmap.CompressFormat.JPEG, 85, fOut );
	
		try {
		
			fOut.flush();
			fOut.close();
			
			bReturn = true;
		} catch (IOException e) {}
	
		return bReturn;
	}
	
	//file2 bitmap
	public static Bitmap file2Bitmap( String filepath )
	{
		Bitmap bm = null;
		

		try{
			// Returns null when the file cannot be decoded or an exception is thrown.
			bm = BitmapFactory.decodeFile( filepath );
		}
		catch(Exception e) {}
		
		return bm;
	}
	
	// ClipboardExManager & ClipboardManager 분기		 
	public void OnEditCopyCut( int caller, int type, String strText, String strData ) {
		
		if ( mSamsungClipboard != null ) {
			
			mSamsungClipboard.OnEditCopyCut( caller, type, strText, strData );
		}
		else {
			
			mBackupType = type;
			
			String cipboardFilePath = "";
			String clipboardText = "";
			
			// Callers other than 1, 2 and 3 open the store with an empty name.
			switch(caller) {
				case 1:		cipboardFilePath = "po_word";		break;
				case 2:		cipboardFilePath = "po_sheet";		break;
				case 3:		cipboardFilePath = "po_slide";		break;
			}
			
			BrClipboardManager BrClip = new BrClipboardManager();
			BrClip.Open( "set", cipboardFilePath );
	
			byte[] byte_data = null;
			
			// txt
			if ( strText != null ) {
				
				mBackupText = strText;
				
				if ( mBackupText.length() > 0 ) {
					
					byte_data = mBackupText.getBytes();
					BrClip.SetData( "text", byte_data );
				
					clipboardText = mBackupText;
				}
			}
			else {
				
				mBackupText = "";
			}
			
			// data
			if ( strData != null ) {
				
				mBackupData = strData;
	
				if ( mBackupData.length() > 0 ) {
					
					// For plain-text copies, strData is used as the text only when strText is
					// empty. HTML and image-path data get their own entries while the system
					// clipboard keeps strText. An HTML copy with strText "abc" leaves "abc" there,
					// and one with no text leaves an empty string.
					if ( type == CLIPBOARD_DATA_TYPE_TEXT ) {
				
						if ( ( mBackupText == null) || ( mBackupText.length() == 0 ) ) {
							
							byte_data = mBackupData.getBytes();
							BrClip.SetData( "text", byte_data );
							
							clipboardText = mBackupData;
						}
					}
					else if( type == CLIPBOARD_DATA_TYPE_HTML ) {
						
						byte_data = mBackupData.getBytes();
						BrClip.SetData( "html", byte_data );
					}
					else if( type == CLIPBOARD_DATA_TYPE_IMGPATH ) {
						
						// Imgpath
						byte_data = mBackupData.getBytes();
						BrClip.SetData( "imgpath", byte_data );
					}
				}
			}
			else {
				
				mBackupData = "";
			}
			
			BrClip.Close();
			
			mBackupType = type;
			
			if ( mClipboardManager != null ) {
				
				mClipboardManager.setText( clipboardText );
			}
		}
	}
	
    // clipboard dir
    protected boolean createClipboardDirectoty(){
    	
    	boolean bResult = true;
    	
    	// If a file holds this path, it is deleted and a directory is made in its place. False
    	// means the directory could not be made.
    	File dir = new File( "/sdcard/.clipboard" );
		if( dir.exists() ){
			if( !dir.isDirectory() ){
				if( dir.delete() ){
					if( !dir.mkdir() )
						bResult = false;
				}else bResult = false;	
			}
		}else{
			if( !dir.mkdir() )
				bResult = false;
		}
		return bResult;
    }
}
