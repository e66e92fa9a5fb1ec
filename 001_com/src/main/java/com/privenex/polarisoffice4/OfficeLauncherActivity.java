/*
 * Turns an incoming intent into a document path, starts the activity that matches the file's
 * extension, then finishes itself without animation. onCreate first calls onOpenSplash, which may
 * start a download screen. When that screen returns, onActivityResult resumes the flow through
 * onOpenViewer. onOpenViewer takes the path from extras for new or template files, or else from
 * getOpenFilePath, which copies non-file content into app-private storage under a name whose
 * extension comes from the MIME type. processOpen rejects paths that are already open, picks the
 * target activity by extension, forwards the path and the INTCMD value in extras, and records the
 * path in the recent-file database.
 */
package com.privenex.polarisoffice4;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.notice.NoticeService;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.ppt.PPTMainActivity;
import com.privenex.polarisoffice4.ppt.SlideShowActivity;
import com.privenex.polarisoffice4.sheet.SheetEditorActivity;
import com.privenex.polarisoffice4.text.main.TextEditorActivity;
import com.privenex.polarisoffice4.viewer.PDFViewerActivity;
import com.privenex.polarisoffice4.viewer.ViewerActivity;
import com.privenex.polarisoffice4.word.WordEditorActivity;
import com.privenex.polarisviewer4.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OfficeLauncherActivity extends Activity
{
	public static final String LOG_CAT = "OfficeLauncherActivity";
	/**
	 * Request code that links the download screen's result back to onActivityResult, which ignores
	 * every other request code.
	 */
	private static final int INTENT_CODE_DOWNLOAD = 4099;

	/**
	 * Authority and content URI used to look up an attachment's name in the email provider;
	 * fileName is the column read from the first matching row.
	 */
	static final String DM_EMAIL_URI = "com.android.email.attachmentprovider";
	static final String DM_EMAIL_CONTENT_URI = "content://com.android.email.provider/attachment";
	static final String DM_EMAIL_FILENAME = "fileName";
	
	/**
	 * Authority of the second mail provider. Its messages URI, extended with two path segments, is
	 * queried, and the joinedAttachmentInfos column holds the attachment list as one delimited
	 * string.
	 */
	static final String DM_GMAIL_URI = "gmail-ls";
	static final String DM_GMAIL_CONTENT_URI = "content://gmail-ls/messages/";
	static final String DM_GMAIL_ATTINFO = "joinedAttachmentInfos";
	
	/**
	 * Lowercase extensions with a leading dot. processOpen compares them against the text from a
	 * path's last '.', and getOpenFilePath appends them to the names of copied files.
	 */
	static final String DM_EXT_WORD = ".doc";
	static final String DM_EXT_DOT = ".dot";
	static final String DM_EXT_WORD_X = ".docx";
	static final String DM_EXT_DOTX = ".dotx";
	static final String DM_EXT_SHEET = ".xls";
	static final String DM_EXT_SHEET_X = ".xlsx";
	static final String DM_EXT_XLT = ".xlt";
	static final String DM_EXT_XLTX = ".xltx";
	static final String DM_EXT_SLIDE = ".ppt";
	static final String DM_EXT_SLIDE_X = ".pptx";
	static final String DM_EXT_POT = ".pot";
	static final String DM_EXT_POTX = ".potx";
	static final String DM_EXT_PPS = ".pps";
	static final String DM_EXT_PPSX = ".ppsx";
	static final String DM_EXT_PDF = ".pdf";
	static final String DM_EXT_HWP = ".hwp";
	static final String DM_EXT_TXT = ".txt";
	static final String DM_EXT_ASC = ".asc";
	static final String DM_EXT_CSV = ".csv";
	static final String DM_EXT_RTF = ".rtf";
	static final String DM_EXT_XML = ".xml";
	static final String DM_EXT_BMP = ".bmp";
	static final String DM_EXT_JPG = ".jpg";
	static final String DM_EXT_JPEG = ".jpeg";
	static final String DM_EXT_WBMP = ".wbmp";
	static final String DM_EXT_PNG = ".png";
	static final String DM_EXT_GIF = ".gif";

	/**
	 * Value of the key_new_file extra, forwarded unchanged to whichever activity processOpen
	 * starts; it stays null when the intent has no extras.
	 */
	private String mNewFilePath = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView( R.layout.activity_selector_dummy );
        
		// A true result means the download screen was started, so opening waits for
		// onActivityResult and neither the notice service nor the viewer starts here.
		if( onOpenSplash() == false )
		{
			Log.d(LOG_CAT, "PolarisViewer4.0 version " + getString( R.string.engine_version ) );
			
			// Start Notice Service
			Intent noticeIntent = new Intent( this, NoticeService.class );
			startService( noticeIntent );

			onOpenViewer();
		}
	}
	
	/*
	 onActivityResult는 startActivityForResult메서드를 호출 
	 하고 새로 시작된 액티비티가 종료될 때 호출된다.
	*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    // Only the download request resumes opening. The result code is not checked, so the viewer
	    // opens however the download screen ended.
	    switch(requestCode) {
	    case  INTENT_CODE_DOWNLOAD :
	    	onOpenViewer();
	    	break;
	    }
	}

	/**
	 * Returns true only when boolean preference 91 is false (its default) and Utils.isExistEditor
	 * reports no editor installed.
	 */
	private boolean onOpenSplash() {
		boolean isExcuteSplash = false;

		// 설정 값(91)을 가져온다.
		RuntimeConfig rConfig = RuntimeConfig.getInstance();
		boolean bViewer = rConfig.getBooleanPreference(this, 
				91, false);
		

		if (bViewer == false) {
			// Polaris Office가 설치되지 않은 경우 다운로드 화면을 보여 준다.
			if (Utils.isExistEditor(this) == false) {
				isExcuteSplash = true;
				Intent intent = new Intent(this, OfficeDownload.class);

				// 다운로드 화면이 종료되면 onActivityResult에서 뷰어를 연다.
				startActivityForResult(intent, 
						INTENT_CODE_DOWNLOAD);
			}
		}
		return isExcuteSplash;
	}

	private void onOpenViewer()
	{
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if( extras != null )
			mNewFilePath = extras.getString("key_new_file");
		
		// INTCMD picks where the path comes from: 1 reads key_new_file, 2 reads key_template_file,
		// and any other value, including the default -1, resolves it through getOpenFilePath.
		int OpenType = intent.getIntExtra( "INTCMD", -1 );
		if( OpenType == 1 )
		{
			String newFilePath = extras.getString("key_new_file");
			processOpen( newFilePath, OpenType );
		}
		else if( OpenType == 2 )
		{
			String tempFilePath = extras.getString("key_template_file");
			processOpen( tempFilePath, OpenType );
		}
		else
		{
			String openFilePath = getOpenFilePath( intent, extras );
			
			// A null or empty path shows an error toast and closes the launcher without starting
			// anything.
			if( openFilePath == null || openFilePath.length() == 0 )
			{
				Toast.makeText(this, R.string.dm_file_open_err, Toast.LENGTH_SHORT).show();
				finish();
			}
			else
				processOpen(openFilePath, OpenType);
		}
	}

	@SuppressWarnings("unused")
	private String getNativeMailFileName( Intent intent, int nAttID )
	{
		String strFileName = null;
		Uri uri = intent.getData();
		//content://gmail-ls/messages/{account}/{id}
		String strUri = uri.toString();
		String strMailUri = strUri.substring(10);
		String strContent[] = strMailUri.split("/");

		ContentResolver mContentResolver = getContentResolver();
		if( strContent[0].equals( DM_GMAIL_URI ) )
		{
			Uri LABELS_URI = Uri.parse( DM_GMAIL_CONTENT_URI );
			Uri ACCOUNT_URI = Uri.withAppendedPath( LABELS_URI, strContent[2]+"/"+strContent[3] );
			
			Cursor cursor = mContentResolver.query( ACCOUNT_URI, null, null, null, null);
			if( cursor == null )
				return strFileName;
			
			try
			{
				if( cursor.moveToFirst() )
				{
					int nParentUri = cursor.getColumnIndex( DM_GMAIL_ATTINFO );
					// Newlines become '|' so the joined info splits into one flat token list, and
					// the token right after the one equal to segment 5 is taken as the name. Any
					// exception, such as a missing column, leaves the name null.
					String str = cursor.getString(nParentUri).replace("\n", "|");
					
					String[] strInfo = str.split("\\|");
					for( int i=0 ; i<strInfo.length ; i++ )
					{
						if( strInfo[i].equalsIgnoreCase(""+strContent[5]) )
						{
							strFileName = strInfo[i+1];
							break;
						}
					}
				}
			}
			catch ( Exception e )
			{
				
			}
			finally 
			{
				// The cursor is closed on every path after a successful query, including after
				// exceptions.
				if( cursor != null )
					cursor.close();
			}
		}
		else if( strContent[0].equals(DM_EMAIL_URI) )
		{
			Uri LABELS_URI = Uri.parse( DM_EMAIL_CONTENT_URI );
			String filter = "contentUri = ?";
			// Rows are filtered by their contentUri column matching the incoming URI string
			// exactly.
			Cursor cursor = mContentResolver.query( LABELS_URI, null, filter, new String[] { strUri }, null);
			
			if( cursor == null )
				return strFileName;
			
			try
			{
				if( cursor.moveToFirst() )
				{
					int nFileNameIndex = cursor.getColumnIndex( DM_EMAIL_FILENAME );
					strFileName = cursor.getString( nFileNameIndex );
				}
			}
			catch ( Exception e )
			{
				
			}
			finally 
			{
				if( cursor != null )
					cursor.close();
			}
		}
	
		return strFileName;
	}
	
	/**
	 * A key_filename extra wins outright. Otherwise a file: URI is used as its path only if the
	 * last segment has an extension, and any other URI is read through the content resolver and
	 * copied into the app's files directory. Returns null for no data URI, no read permission, no
	 * stream, no MIME type, or an IOException.
	 */
	private String getOpenFilePath(Intent intent, Bundle bundle) {
		String strFilePath = null;
		// intent로부터 string값을 가져온다.
		if (bundle != null) {
			strFilePath = bundle.getString("key_filename");
			if (strFilePath != null)
				return strFilePath;
		}

		Uri dataUri = intent.getData();
		if (dataUri == null)
			return null;

		String strTmpScheme = dataUri.getScheme();
		if (strTmpScheme != null && strTmpScheme.equals("file")) {
			strTmpScheme = dataUri.getPath();
			int i = strTmpScheme.lastIndexOf('.');
			// Rejects a path whose last '.' is missing or sits before its last '/', such as
			// /sdcard/a.b/file, because processOpen needs an extension to choose a target.
			if (i < 0 || i < strTmpScheme.lastIndexOf('/')) return null;

			strFilePath = strTmpScheme;
		}
		else
		{
			//strTmpScheme가 file이 아닌경우.
			try
			{
				
				//use to check  permission
				InputStream is = null;
				try {
					is = this.getContentResolver().openInputStream(dataUri);
				} catch (SecurityException e) {
					//no permission to read the content
					return null;
				}

				if(is==null) return null;
				//mime type을 불러와서 확장자를 결정해주는 부분...
				String strTmpMime = intent.getType();
				if (strTmpMime == null) {
					is.close();
					return null;
				}

				{
					// The MIME type is compared case-insensitively and the first matching branch
					// wins. If nothing matches, strExt stays null and concatenation writes the
					// text "null", so a download- name then has no '.' and processOpen just
					// finishes.
					String strExt = null;
					if( strTmpMime.compareToIgnoreCase("application/msword") == 0 ||
							strTmpMime.compareToIgnoreCase("application/vnd.ms-word") == 0 ) {
						strExt = DM_EXT_WORD;
					}
					else if( strTmpMime.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document") == 0 )
					{
						strExt = DM_EXT_WORD_X;
					}
					else
					if( strTmpMime.compareToIgnoreCase("application/vnd.ms-excel") == 0 )
					{
						strExt = DM_EXT_SHEET;
					}
					else if( strTmpMime.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") == 0 )
					{
						strExt = DM_EXT_SHEET_X;
					}
					else
					if( strTmpMime.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0 )
					{
						strExt = DM_EXT_SLIDE;
					}
					else if( strTmpMime.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation") == 0 )
					{
						strExt = DM_EXT_SLIDE_X;
					}
					else
					if( strTmpMime.compareToIgnoreCase("application/pdf") == 0 )
					{
						strExt = DM_EXT_PDF;
					}
					else
					if( strTmpMime.compareToIgnoreCase("application/hwp") == 0 ||
						strTmpMime.compareToIgnoreCase("application/x-hwp") == 0 ||
						strTmpMime.compareToIgnoreCase("application/haansofthwp") == 0 )
					{
						strExt = DM_EXT_HWP;
					}
					else if( strTmpMime.compareToIgnoreCase("text/plain") == 0 )
					{
						strExt = DM_EXT_TXT;
					}
					else if( strTmpMime.compareToIgnoreCase("text/plain") == 0 )
					{
						strExt = DM_EXT_ASC;
					}
					else
					if( strTmpMime.compareToIgnoreCase("text/comma-separated-values") == 0 )
					{
						strExt = DM_EXT_CSV;
					}
					else
					if( strTmpMime.compareToIgnoreCase("text/rtf") == 0 )
					{
						strExt = DM_EXT_RTF;
					}
					else
					if( strTmpMime.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0 )
					{
						strExt = DM_EXT_PPS;
					}
					else if( strTmpMime.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow") == 0 )
					{
						strExt = DM_EXT_PPSX;
					}
					else
					if( strTmpMime.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template") == 0 )
					{
						strExt = DM_EXT_DOTX;
					}
					else if( strTmpMime.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template") == 0 )
					{
						strExt = DM_EXT_XLTX;
					}
					else if( strTmpMime.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template") == 0 )
					{
						strExt = DM_EXT_POTX;
					}
					else if( CMModelDefine.isSupportDocument("xml") && strTmpMime.compareToIgnoreCase("text/xml") == 0 )
					{
						strExt = DM_EXT_XML;
					}
					else if( CMModelDefine.B.HAS_IMAGE_VIEWER() )
					{
						if( strTmpMime.compareToIgnoreCase("image/png") == 0 )
						{
							strExt = DM_EXT_PNG;
						}
						else if( strTmpMime.compareToIgnoreCase("image/bmp") == 0 ) {
							strExt = DM_EXT_BMP;
						}
						else if( strTmpMime.compareToIgnoreCase("image/jpeg") == 0 ) {
							strExt = DM_EXT_JPEG;
						}
						else if( strTmpMime.compareToIgnoreCase("image/jpg") == 0 )
						{
							strExt = DM_EXT_JPG;
						}
						else if( strTmpMime.compareToIgnoreCase("image/vnd.wap.wbmp") == 0 )
						{
							strExt = DM_EXT_WBMP;
						}
						else if( strTmpMime.compareToIgnoreCase("image/gif") == 0 )
						{
							strExt = DM_EXT_GIF;
						}
					}

					String fileName = null;
					// When the model uses the email database, the attachment's own name is tried
					// first. Otherwise, or when it is not found, a name such as download-12345.pdf
					// is built from the current millisecond time and the extension.
					if( CMModelDefine.B.USE_EMAIL_DATABASE() )
					{
						fileName = getNativeMailFileName(intent, 0);
						if( fileName == null )
							fileName = "download-" + System.currentTimeMillis() + strExt;
					}
					else
						fileName = "download-" + System.currentTimeMillis() + strExt;

					// Only the last path component is kept because openFileOutput rejects names
					// that contain path separators.
					fileName = new File(fileName).getName();

					FileOutputStream fos = null;
					try {
						// MODE_PRIVATE replaces any existing file with the same name. The loop
						// copies 1024-byte chunks until read returns -1 at end of stream.
						fos = openFileOutput(fileName, Context.MODE_PRIVATE);
						byte[] buf = new byte[1024];
						int numread = 0;

						while ( (numread = is.read(buf)) > 0 ) {
							fos.write (buf, 0, numread);
						}
					} finally {
						// The nested finally closes the input first and still closes the output if
						// that first close throws.
						try {
							is.close();
						} finally {
							if (fos != null)
								fos.close();
						}
					}

					// The returned path points to the private copy, not to the original URI.
					strFilePath = getFilesDir().getAbsolutePath() + "/" + fileName;
				}
			}
			catch (IOException e)
			{
				return null;
			}
		}

		return strFilePath;
	}

	/**
	 * After the already-open check, the extension picks the target: .doc/.docx/.dot/.dotx go to
	 * the word editor, .ppt/.pptx/.pot/.potx to the presentation editor, .pps/.ppsx to the slide
	 * show, spreadsheets, their templates and .csv to the sheet editor, .pdf to the PDF viewer,
	 * and the rest to the generic viewer. A null path goes straight to processEnd.
	 */
	protected void processOpen( String openFilePath, int OpenType )
	{
		if( openFilePath != null )
		{
			int nIndex = openFilePath.lastIndexOf('.');
			if( nIndex < 0 )
			{
				processEnd();
				return;
			}
			
			Intent intent = null;
			// The extension runs from the last '.' to the end and is lowercased, so "Report.DOCX"
			// gives ".docx".
			String strExt = openFilePath.substring(nIndex).toLowerCase();

			if( strExt.equals( DM_EXT_TXT ) || strExt.equals( DM_EXT_ASC ) )
			{
				// Text files use TextEditorActivity's own open list. A true result from
				// addOpenPath means the file is already open, so the launcher only shows a toast
				// and exits.
				boolean bAlready = TextEditorActivity.addOpenPath(openFilePath);
				if( bAlready )
				{
					Toast.makeText(this, R.string.po_already_open, Toast.LENGTH_SHORT).show();
					processEnd();
					return;
				}
			}
			else
			{
				// Every other type checks the engine's opened-file list, where false means the
				// file is already open.
				if( !EvInterface.getInterface().CheckOpenedFileList( openFilePath ) )
				{
					Toast.makeText(this, R.string.po_already_open, Toast.LENGTH_SHORT).show();
					processEnd();
					return;
				}
			}
				
			if( strExt.compareTo( DM_EXT_WORD ) == 0 ||
				strExt.compareTo( DM_EXT_WORD_X ) == 0 ||
				strExt.compareTo( DM_EXT_DOT ) == 0 ||
				strExt.compareTo( DM_EXT_DOTX ) == 0)
				intent = new Intent( this, WordEditorActivity.class );
			else if( strExt.compareTo( DM_EXT_SLIDE ) == 0 ||
					 strExt.compareTo( DM_EXT_SLIDE_X ) == 0 ||
					 strExt.compareTo( DM_EXT_POT ) == 0 ||
					 strExt.compareTo( DM_EXT_POTX ) == 0)
				intent = new Intent( this, PPTMainActivity.class );
			else if( strExt.compareTo( DM_EXT_PPS ) == 0 ||
					strExt.compareTo( DM_EXT_PPSX ) == 0 )
			{
				intent = new Intent( this, SlideShowActivity.class );
				intent.putExtra( "key_pps_file", true);
				intent.putExtra( "key_pps_file_path", openFilePath);
			}
			else if( strExt.compareTo( DM_EXT_SHEET ) == 0 ||
					strExt.compareTo( DM_EXT_SHEET_X ) == 0 ||
					strExt.compareTo( DM_EXT_XLT ) == 0 ||
					strExt.compareTo( DM_EXT_XLTX ) == 0 ||
					strExt.compareTo( DM_EXT_CSV ) == 0 )
				intent = new Intent( this, SheetEditorActivity.class );
			else if( strExt.compareTo( DM_EXT_PDF ) == 0 )
				intent = new Intent( this, PDFViewerActivity.class );
			else if( !CMModelDefine.B.HAS_IMAGE_VIEWER() && 
					 (strExt.compareTo( DM_EXT_TXT ) == 0 ||
					 strExt.compareTo( DM_EXT_ASC ) == 0) )
				intent = new Intent( this, TextEditorActivity.class );
			else
				intent = new Intent( this, ViewerActivity.class );
			
			// CLEAR_TOP reuses an existing instance of the target in the task and removes
			// activities above it rather than stacking a new one. NO_ANIMATION pairs with the zero
			// transition in processEnd.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("INTCMD", OpenType);
			intent.putExtra("key_filename", openFilePath);
			intent.putExtra("key_new_file", mNewFilePath);
			startActivity(intent);
			
			// Templates (type 2) and paths under the hidden folder on /mnt/sdcard are not added to
			// the recent-file list.
			if( OpenType != 2 )
			{
				if( false == openFilePath.startsWith("/mnt/sdcard/.PolarisViewer/") )
				{
					RecentFileManager recent = RecentFileManager.getInstance();
					recent.InsertFileInfoToDB( this, openFilePath );
				}
			}
		}
		
		processEnd();
	}
	
	protected void processEnd()
	{
		finish();
		// 전환 애니메이션 없이 종료한다.
		overridePendingTransition(0, 0);
	}

	/**
	 * Deletes each regular file ending in .apk, in any letter case, that sits directly in the temp
	 * folder from FileUtils.createCustomPath. Subfolders are not searched, and nothing happens if
	 * that path is not a directory.
	 */
	public void deleteAPKFile() {
		String createCustomPath = FileUtils.createCustomPath("/mnt/sdcard/.PolarisViewer/polarisTemp", "polarisTemp", "/mnt/sdcard/.PolarisViewer/polarisTemp", this);
		File tempFolder = new File( createCustomPath );
		
		if( tempFolder.isDirectory() )
		{
			File[] listFiles = tempFolder.listFiles();

			for( int i=0 ; i<listFiles.length ; i++ )
				if( listFiles[i].isFile() && listFiles[i].getName().toLowerCase().endsWith( ".apk" ) )
					listFiles[i].delete();
		}		
	}
}
