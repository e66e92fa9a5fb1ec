/*
 * Base editor activity that sits on top of the viewer activity and routes editing commands, picker
 * results and the document save cycle to the engine interface mEvInterface. A save starts in
 * OnSave, OnSaveAs, OnSaveAsDocument or a PDF export: it shows progress dialog 11, locks the
 * screen to portrait and calls ISaveDocument. The engine's later OnSaveDoc callback unlocks the
 * screen, updates the title, path and recent-file entry, and clears the save-as and back-key
 * flags. Activity results are sent through onActivityResult by request code. Images are scaled and
 * converted to RGB_565 before IImageInsert, and some are parked in mBitmap until a size is chosen.
 * Back-key handling, action-bar events and ActivityMsgProc switch between cropping,
 * multi-selection, freeform and shape-drawing modes, which share mActionTitleBar, mMainActionBar
 * and docView.
 */
package com.privenex.office.baseframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice4.common.DlgFactory;
import com.privenex.polarisoffice4.common.ShapeDrawingView;
import com.privenex.polarisoffice4.panel.DictionaryPanelMain;
import com.privenex.polarisviewer4.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Locale;

public abstract class EvBaseEditorActivity extends EvBaseViewerActivity
implements EvListener.EditorListener, E.EV_BORDER_STYLE, E.EV_BORDER_TYPE,
		   E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_DELETE,
		   E.EV_CELL_INSERT_MODE, E.EV_CELL_DELETE_MODE, E.EV_CARET_MARK, 
		   E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE, E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE,	E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO,
		   E.EV_PARAGRAPH_MASK, E.EV_CHART_BAR_TYPE,E.EV_SHEET_CHART_SERIES,
		   E.EV_SHEET_CHART_LEGEND,E.EV_SHEET_CHART_AXIS,E.EV_SHEET_CHART_TYPE,E.EV_SHEET_CHART_STYLE,
		   E.EV_IMAGE_MASK, E.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT, E.EV_ROTATE_TYPE, E.EV_PEN_MODE, E.EV_SELECT_CELL_MODE, E.EV_DOC_TYPE
{
	/**
	 * Pixel limit on either side of a picked or captured image; larger images are sampled down or
	 * scaled before insertion.
	 */
	private static final int MAX_IMAGESIZE			= 800;
	/**
	 * Pixel length that the longer side of an over-limit image is scaled to in OnResizeImage.
	 */
	private static final int MAX_OBJECTSIZE			= 558;
	/**
	 * Compared with the computed sample factor: only factors above 1 are rounded down to a power
	 * of two.
	 */
	private static final int MIN_IMAGESIZE			= 1;
	private static final int MIN_OBJECTSIZE			= 2;

	private final String LOG_CAT					= "EvBaseEditorActivity";
	protected EV.BWP_OP_INFO 	mBWPInfo			= null;

	protected int mCellStatus						= 0;
	private int m_nPopupType						= 0;
	private int m_nErrMsgId							= 0;
	private AlertDialog mMsgPopup					= null;
	boolean mIsDifType								= false;
	/**
	 * Set when the back key led to a save; OnSaveDoc finishes the activity after a successful
	 * save. It is cleared after every save result, on a cancelled save-as (request 12) and by the
	 * popup's cancel button.
	 */
	boolean mIsBackPressSave						= false;
	private Toast m_ToastMsg						= null;
	/**
	 * File URI handed to the camera as EXTRA_OUTPUT; OnResultCameraActivity reads the captured
	 * file from its path.
	 */
	private Uri mCameraImageUri						= null;
    protected boolean mBShowIMEAfterScreenChanged	= false;
    /**
     * Chooses what the Save button of popup 31 does: true opens the save-as activity, false saves
     * over the open file.
     */
    private boolean	mbSaveAs						= false;
    /**
     * Set for a PDF export (request 29) so that OnSaveDoc skips the thumbnail request; it is reset
     * on a successful result.
     */
    private boolean mbPdfExport						= false;
    private int mSaveMenu							= 0;
    /**
     * Target path of a pending save-as. On success TitleRename consumes it; otherwise OnSaveDoc
     * drops it.
     */
    private String		mFileSaveAs					= null;
    RelativeLayout		docView						= null;
    /**
     * Paper settings read from the engine and patched from the page-layout result; they are kept
     * in fields so the delayed runnable can pass them to ISetPaperInfo.
     */
    private EV.PAPER_INFO mpPaper					= null;
    private int			mPaperMask					= 0;
    private Locale		mCurrentLocale;
    private String		mFilename;
    int					mOriginalWidth				= 0;
    int					mOriginalHeight				= 0;
    public Handler		m_oHandler					= null;
    /**
     * Bitmap waiting for insertion until the manual-resize result (request 32) supplies a size;
     * OnResultManual_resize inserts and recycles it.
     */
    private Bitmap		mBitmap						= null;
    /**
     * Selects replace rather than insert for the next picked or captured image; insertGallery sets
     * it, and OnResizeImage and OnResultCameraActivity read it.
     */
    public boolean		mIsReplace					= false;
    /**
     * Whether OnResultManual_resize should delete the source file at mFilename after inserting
     * mBitmap.
     */
    private boolean		isDelete					= false;

    // 이미지 삽입 방식 선택 : 0 = 갤러리, 1 = 카메라
    DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The gallery choice passes the current mIsReplace, so the dialog keeps whatever
			// replace state was set before it opened.
			switch (which)
			{
				case 0:
					insertGallery(mIsReplace);
					break;
				case 1:
					insertCamera();
					break;
				default:
					break;
			}
		}
	};
    
    public EvBaseEditorActivity()
	{
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		// The locale is captured before super.onCreate so that onConfigurationChanged has a value
		// to compare with on the first configuration change.
		mCurrentLocale = Locale.getDefault(); 
		mEV_VIEW_MODE = 0;
		super.onCreate(savedInstanceState);
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onChangeScreen(int nType)
	{
		super.onChangeScreen(nType);
	}
	
	@Override
    public Bitmap GetPageThumbnailBitmap(int nPageNum, int w, int h)
    {
    	return null;
    	
    }
	
    protected void TemplateDocumetMode()
	{
	}
	
	protected void NewDocumentMode()
	{
	}
	/**
	 * 화면 잠금을 설정한다.
	 * @param lock : true 이면 세로 방향으로 고정
	 */
	protected void setScreenLock(boolean lock)
	{
		// true fixes the activity in portrait while a save runs; false returns orientation to the
		// sensor. OnSaveDoc makes the false call.
		if(lock == true)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else if(lock == false)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
	
	/**
	 * 문서 저장 완료시 호출.
	 */
	@Override
	public void OnSaveDoc(int bOk)
    {
		// The message carries dialog id 11, the id under which SaveDocument and OnSaveAsDocument
		// show the save progress dialog, and the screen lock taken there is released here whatever
		// bOk is.
		mbSave = false;
		messageHandler.sendMessage(fillMsg(3, dialogId, 11, null, 0));
		setScreenLock(false);
		
		switch (bOk)
		{
			case  1:	// EV_PROCESS_SUCCESS
			case -19:	// EV_FILE_NOT_MODEFIED
				// After a successful or unchanged save, the thumbnail is requested for the open
				// path. After a save-as it is requested for the new path instead, because
				// TitleRename has not yet moved mstrOpenFilePath at this point.
				mCheckOriginalKeep = false;
				mstrRequestThumbnailPath = mstrOpenFilePath;
				if (mbIsSavedAs) {
					CMLog.d(LOG_CAT, "mFileSaveAs = "+ mFileSaveAs);
					// 실제로 저장된 파일에 대한 썸네일 생성을 위해 Path 설정
					mstrRequestThumbnailPath = mFileSaveAs;
					mbIsSavedAs = false;
				}
				
				// mbSaveAndFinish comes from the save-and-finish popup; neither it nor a PDF
				// export sets mRequestThumbnailOnSave.
				if(mbSaveAndFinish || mbPdfExport){} 	// SaveAndFinish Menu, Export PDF Menu 에 의해 저장될 경우, 썸네일 생성을 하지 않는다. 
				else{
					CMLog.w(LOG_CAT, "OnSaveDoc : set to call getPageThumbnail()");
					mRequestThumbnailOnSave = true;
				}
				mbPdfExport			= false;
				mMainActionBar.mFileNameShow	= true;
 		      	TitleRename();
 		     
 		     // The saved path is recorded after TitleRename, so a save-as records the new file
 		     // rather than the old one.
 		     if(mstrOpenFilePath != null)
 		     {
 		    	RecentFileManager recent = RecentFileManager.getInstance();
				recent.InsertFileInfoToDB(this, mstrOpenFilePath);
 		     }

    			CMLog.d(LOG_CAT, "EV_PROCESS_SUCCESS | EV_FILE_NOT_MODEFIED = ");
    			mView.SetOpenType( 0 );
    			m_nErrMsgId = 0;
    			// A save started from the back key closes the activity only when the result is
    			// success or not-modified; every other result leaves the activity open and shows
    			// the toast.
    			if (mIsBackPressSave)
    			{
    				mIsBackPressSave = false;
    				finish();
    			}    			
				break;
			// A truncated result still sets a message, so the user sees a toast even though the
			// engine reported a completed save with lost content.
			case  32:
				CMLog.d(LOG_CAT, "EV_DOCUMENT_TRUNCATED = ");
				m_nErrMsgId = R.string.dm_open_document_truncated;
				break;
			case  48:
				CMLog.d(LOG_CAT, "EV_REPAIRED_PAGE = ");
				m_nErrMsgId = 0;
				break;
			case -1:
				CMLog.d(LOG_CAT, "EV_MEMORY_ERROR = ");
				m_nErrMsgId = R.string.cm_not_enough_memory;
				break;
			case -16:
				CMLog.d(LOG_CAT, "EV_FILE_CREATE_ERROR = ");
				m_nErrMsgId = R.string.dm_storage_not_enough;
				break;
			case -17:
				CMLog.d(LOG_CAT, "EV_FILE_WRITE_ERROR = ");
				m_nErrMsgId = R.string.cm_err_file_write;
				break;
			case -18:
				CMLog.d(LOG_CAT, "EV_FILE_STORAGE_ERROR = ");
				m_nErrMsgId = R.string.dm_storage_not_enough;
				break;
			default:
				CMLog.d(LOG_CAT, "EV_INTERNAL_ERROR = ");
				m_nErrMsgId = R.string.fm_err_unknown;
				break;			
		}
		
		// A save-as or back-key save that did not complete is not carried over to a later save.
		mFileSaveAs = null;
		mbIsSavedAs = false;
		mIsBackPressSave = false;
		
		// Success, not-modified and the repaired-page code leave m_nErrMsgId at 0, so no toast
		// appears for them.
		if (m_nErrMsgId > 0)
			onToastMessage(m_nErrMsgId);
    }

	@Override
	public void OnBookMarkEditorMode()
	{
	}
	
	@Override
	public void OnEditOrViewMode(int bEditMode, int mode_type)
	{		
		// Document type 2 is skipped: its view mode type is not changed here.
		if(mDocType != 2)
			mView.setModeType(this, this, getDocExtensionType(), mode_type);
	}
	
	@Override
	public void OnNewDoc(int bOk)
    {
		// bOk is not examined, so a new document is treated as loaded whatever the engine returns.
		OnLoadComplete();
    }

    @Override
    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param)
    {
    	getScreenView().OnObjectPoints(param);
    	
    	// Cropping mode ends on its own once the engine reports an object control type other than
    	// 5 while the title bar is still up. The main bar comes back only in portrait, the same
    	// rule used on every other exit from a title-bar mode.
    	if (mbCroppingMode == true && mActionTitleBar.isShow() == true && mView.GetObjCtrlType() != 5)
    	{
			mActionTitleBar.hide( );

			mbCroppingMode = false;
			int orientation = getResources().getConfiguration().orientation;
			if(orientation == Configuration.ORIENTATION_PORTRAIT)
				mMainActionBar.show( );
			mEvInterface.ISetCroppingMode(0, 0);
		}
    }

	@Override
	public void OnHidAction(int eev_hid_action)
	{
		
	}
	
	@Override
	public void OnInsertTableMode()
	{
		
	}
	
	@Override
	public void OnIMEInsertMode()
	{
		
	}
	
	@Override
	public void OnUndoOrRedo(boolean bUndo, int nAction, int nPage1, int nPage2)
	{
	}
	
	@Override
	public void OnCoreNotify(int nNotifyCode)
	{
		// Other notify codes are ignored.
		switch (nNotifyCode)
		{
			case 1:						//  다중 선택의 개수 제한에 따른 알림코드
				Toast.makeText(this, R.string.multi_selection_limit_message, Toast.LENGTH_SHORT).show();
				break;
			case 3:				//  Word 문서 비밀번호로 인한 편집제한
			case 4:				//  Cell 문서 비밀번호로 인한 편집제한
				mMainActionBar.setPassWordStyle();
				break;
		}
	}
	
	public boolean checkDocType()
	{
		// Brings mDocExtensionType in line with the engine's document type: engine type 3 forces
		// extension 2, and 15 forces 18. It returns false only when the field had to be corrected.
		// For example, engine type 3 with a stored extension of 5 sets it to 2 and returns false,
		// and a second call then returns true.
		switch(mEvInterface.IGetDocType())
		{
			case 3:

				if (mDocExtensionType != 2)
				{
					mDocExtensionType = 2;
					return false;
				}
				break;

			// This case has no break before default, so a matching type falls through to default,
			// which only breaks, and the method returns true.
			case 15:
				if(mDocExtensionType != 18)
				{
					mDocExtensionType	= 18;
					return false;
				}
				
			default:
				break;
		}
		
		return true;
	}
	
	public void OnSave()
	{
		// Saving in place needs open type 0, a directory FileUtils accepts as savable, and no
		// request to keep the original; otherwise the request becomes a save-as.
		if (mView.GetOpenType() != 0 || !FileUtils.isSavableDirectory(mstrOpenFilePath) || mCheckOriginalKeep == true)
		{
			OnSaveAs();
			return;
		}

        // Sets mIsDifType for extension types 18, 19 and 20. Without SAVE_2007 those types get
        // popup 25 instead of an in-place save.
        onCheckTypeSave();
	
		if (!CMModelDefine.B.SAVE_2007())
		{
			if (mIsDifType)
			{
				if (mMsgPopup != null && mMsgPopup.isShowing())
					mMsgPopup.dismiss();
			
				showDialog(25);
				return;
			}
		}
		else
		{
			String subId = getString(R.string.javaui_vendor);
			// Only for builds whose vendor string contains "FV03": a document with complex columns
			// shows popup 31 before saving, and mbSaveAs=false makes its Save button write over
			// the open file.
			if (subId.contains("FV03") && !mIsDifType)
			{
				if (mEvInterface.IIsComplexColumn())
				{
					mbSaveAs = false;
					showDialog(31);
					return;
				}
			}
		}
		
		SaveDocument(mstrOpenFilePath);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
    {
		if (!mCurrentLocale.equals(newConfig.locale))
		{
			mCurrentLocale = newConfig.locale; 
			onLocaleChanged();
		}

		super.onConfigurationChanged(newConfig);
    }
	
	private void onLocaleChanged()
	{
		// A shown AlertDialog keeps the text it was built with, so after a locale change the
		// message for the current popup type and all three button labels are reloaded from
		// resources.
		if (mMsgPopup != null && mMsgPopup.isShowing() == true)
		{
			switch(m_nPopupType)
			{
				case 24:
					mMsgPopup.setMessage(getString(R.string.dm_save_changes_conform));
					break;
				case 25:
					mMsgPopup.setMessage(getString(R.string.dm_save_officex_to_office));
					break;
				case 31:
					mMsgPopup.setMessage(getString(R.string.dm_lose_column_information));
					break;
			}
			
			mMsgPopup.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
			mMsgPopup.getButton(AlertDialog.BUTTON_NEUTRAL).setText(R.string.dm_discard);
			mMsgPopup.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_save);
		}
	}
	
	private void SaveDocument(String strSaveFile)
	{
		// Progress dialog 11 and the portrait lock stay in place until OnSaveDoc reports the
		// result.
		showDialog(11);
		setScreenLock( true );

		// .bak 파일 백업 설정 여부 검사
		if ( mView.GetOpenType() == 0 && RuntimeConfig.getInstance().getBooleanPreference( this, 12, false ) == true )
		{
			File sourceFile = new File( mstrOpenFilePath );

			String targetFileName;
			// Finds the last dot in the whole path, which may be in a directory name, so the
			// checks below decide whether it really starts a short extension.
			int nIndex = mstrOpenFilePath.lastIndexOf( '.' );

			// 점 문자를 찾지 못하거나, 점이 끝에서 6자리 이상 앞에 있거나, 점으로 끝나는 경우 처리
			if ( nIndex <= 0 || nIndex <= mstrOpenFilePath.length() - 6 || nIndex == mstrOpenFilePath.length() - 1 )
			{
				// Taken when there is no dot, the dot is 6 or more characters from the end, or the
				// path ends in a dot. For example, "/a.b/file" (length 9, dot at 2, 2 <= 3) gives
				// "/a.b/file.bak". "/a/b.docx" (length 9, dot at 4, 4 > 3) goes to the else branch
				// and gives "/a/b_backup.docx".
				targetFileName = mstrOpenFilePath +".bak";		// .bak
			}
			else
			{
				String tempName = mstrOpenFilePath.substring( 0, nIndex );		//.을 제외한 전후로 나눔.
				String tempExt = mstrOpenFilePath.substring( nIndex+1 );

				targetFileName = tempName +"_backup." +tempExt;		//.bak (확장자명 앞쪽)
			}

			File targetFile = new File( targetFileName );
			// The copy result is not checked; the save goes ahead whether or not the backup was
			// written.
			copyFile( sourceFile, targetFile );
		}

		// strSaveFile is the open path from OnSave and popup 31; the result arrives later through
		// OnSaveDoc.
		mEvInterface.ISaveDocument(strSaveFile);
		mbSave = true;
	}

	private boolean copyFile( File sourceFile, File targetFile )
	{
		FileInputStream	 inStream	 = null;
		FileOutputStream outStream	 = null;
		FileChannel		 fcIn		 = null;
		FileChannel		 fcOut		 = null;

		Exception exception		 = null;

		boolean bResult = false;

		StatFs stateFS;
		int availBlocks;
		int blockSize;

		// Bytes requested per transferTo call, and the size above which the space estimate
		// switches from a ratio to a fixed margin.
		final int CHANNEL_BUFFER_SIZE = 65536;
		final int HUGE_FILE_SIZE = 5*1024*1024;

		try {
			// StatFs throws IllegalArgumentException for a path it cannot stat; the copy is then
			// abandoned and reports false.
			stateFS = new StatFs( targetFile.getParent() );
			availBlocks = stateFS.getAvailableBlocks();
			blockSize = stateFS.getBlockSize();
		}
		catch( IllegalArgumentException e ) {
			targetFile.delete();

			return false;
		}

		try
		{
			inStream = new FileInputStream( sourceFile );
			fcIn = inStream.getChannel();

			long fileSize = fcIn.size();

			// Opening the output stream creates or truncates the target, so each failure path
			// after this point deletes it.
			outStream = new FileOutputStream( targetFile );
			fcOut = outStream.getChannel();

			long expectedFreeSize;

			// The needed space is the file size plus 2,621,440 bytes for files above 5 MiB, and
			// 1.5 times the size otherwise. For example, a 2,000,000-byte file needs 3,000,000
			// bytes, which is 732 blocks of 4096 after the truncating division.
			if ( fileSize > HUGE_FILE_SIZE ) {
				expectedFreeSize = fileSize + 10*256*1024;
			}
			else {
				expectedFreeSize = fileSize *3;
				expectedFreeSize /= 2;
			}

			// 여유 공간이 부족하면 백업하지 않는다.
			expectedFreeSize /= blockSize;
			// With too little room, the empty target created above is removed and false is
			// returned without copying.
			if ( availBlocks < expectedFreeSize ) {
				targetFile.delete();
				return bResult;
			}

			long position = 0;
			long count = 0;

			// transferTo may move fewer bytes than requested, so position advances by the count
			// actually returned until the whole source size is reached.
			while( position < fileSize )
			{
				position += fcIn.transferTo( position, CHANNEL_BUFFER_SIZE, fcOut );
				++count;
			}

			bResult = true;
		}
		catch (Exception e)
		{
			exception = e;
		}
		finally
		{
			if ( exception != null ) {
				exception.printStackTrace();
			}

			// All four handles are closed on every path. A close failure turns an otherwise
			// successful copy into false.
			try
			{
				if ( fcIn != null ) {
					fcIn.close();
				}

				if ( inStream != null ) {
					inStream.close();
				}

				if ( fcOut != null ) {
					fcOut.close();
				}

				if ( outStream != null ) {
					outStream.close();
				}
			}
			catch (IOException e) {
				bResult = false;
			}
		}

		return bResult;
	}

	private void TitleRename()
	{
		// Runs only after a completed save-as. It switches the activity to the new file: title,
		// open path and extension type, which is re-read from the new name.
		if (mFileSaveAs != null) //Save as 상태이면
        {
            mMainActionBar.setTitle(FileUtils.getFileName(mFileSaveAs));
            mstrOpenFilePath	= mFileSaveAs;
            mDocExtensionType = mEvInterface.getDocFileExtentionType(mstrOpenFilePath);
            mMainActionBar.showTitle(true);
            
            mFileSaveAs = null;
        }
	}
	
	/**
	 * 파일을 다른 이름으로 저장. callback
	 * @param newPath
	 */
	public void OnSaveAsDocument(String newPath)
	{
		// Same progress dialog and lock as SaveDocument; OnSaveDoc releases both.
		showDialog(11);
		setScreenLock( true );

	    // mFileSaveAs is consumed by TitleRename in OnSaveDoc, or dropped there when the save fails;
	    // both clear mbIsSavedAs. The engine's opened-file list moves to the new path before the
	    // save completes.
	    mEvInterface.ISaveDocument(newPath);
		mbSave = true;
		mbIsSavedAs = true;
        mFileSaveAs = newPath;

		mEvInterface.DeleteOpenedFileList(mstrOpenFilePath);
		mEvInterface.AddOpendFileList(newPath, mTempPath);
	}
	public void OnSaveAs()
	{
		// Same format gate as OnSave, except that popup 31 is told (mbSaveAs=true) to continue
		// into the save-as activity rather than saving over the file.
		onCheckTypeSave();
	
		if (!CMModelDefine.B.SAVE_2007())
		{
			if (mIsDifType)
			{
				if (mMsgPopup != null && mMsgPopup.isShowing())
					mMsgPopup.dismiss();
			
				showDialog(25);
				return;
			}
		}
		else
		{
			String subId = getString(R.string.javaui_vendor);
			if (subId.contains("FV03") && !mIsDifType)
			{
				if (mEvInterface.IIsComplexColumn())
				{
					mbSaveAs = true;
					showDialog(31);
					return;
				}
			}
		}
	
		// OnSaveAsActivity has an empty body in this class; a subclass override supplies the
		// chooser whose result comes back as request 12.
		OnSaveAsActivity();
	}
	
	public void OnSaveAsActivity()
	{
	}
	
	public void OnExportToPdf()
	{
		
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Camera Activity
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Camera촬영 시작
	 * 
	 */
	public void onCameraActivity()
	{
		// Each capture gets a timestamped file in the external storage root. The URI is kept in
		// mCameraImageUri because the camera writes there instead of returning the full image. The
		// result comes back as request 14.
		Intent cameraIntent										= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		String url												= "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		mCameraImageUri											= Uri.fromFile(new File(Environment.getExternalStorageDirectory(), url));
		
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
		startActivityForResult(cameraIntent, 14);
		
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Insert Image Activity
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 삽입이미지 처리
	 */
	public void OnInsertImageActivity(String strAction)
	{
		
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Resize Object
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Resize 처리
	 * 
	 */
	private void OnResizeObjActivity()
	{
	}
	
	private void OnResultResizeObjActivity(Intent data)
	{
		int width = data.getIntExtra("width", 0);
		int height = data.getIntExtra("height", 0);

		// The engine is called only when the dialog returns a size different from
		// mOriginalWidth/mOriginalHeight. Extension types 5 and 20 go through ISetObjectAttribute;
		// the rest use ISetObjResize.
		if (mOriginalWidth != width || mOriginalHeight != height)
		{
			if ( getDocExtensionType() == 5 || getDocExtensionType() == 20)
			{
				mEvInterface.ISetObjectAttribute(0, 0, 0, 0, 0, 0, width, height, 0, 0, true);
			}
			else // general
				mEvInterface.ISetObjResize(width, height);
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Insert Shape Activity
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Shape 삽입
	 * 
	 */
	public void OnInsertShapeActivity()
	{
	}
	
	private int mStyle_num = 1; 				// 현재 선택된 도형의 스타일
	public int getCurrentShapeStyleNum(){		// 현재 선택 된 도형의 스타일을 알아내기 위한 함수
		return mStyle_num;
	}
	private void onResultShapeInsertActivity(Intent data) {
		// The shape-insert result (request 33) stores the chosen style, defaulting to 1;
		// InsertShapeDrawing applies it when it reuses the drawing view.
		mStyle_num = data.getIntExtra("style_num", 1);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Insert Table Activity
	//////////////////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * 표 삽입
	 * 
	 */
	public void OnInsertTableActivity()
	{
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Insert Hyperlink Activity
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 하이퍼링크 삽입
	 * 
	 */
	public void OnInsertHyperlinkActivity(String strAction)
	{
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Color Picker Activity
	//////////////////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * 색상 추출
	 *  
	 */
	public void OnColorPickerActivity(int nCurId, int nColor) 
	{
	}
	
	
	public void OnInsertCells()
	{
		
	}
	
	private void OnInsertCellsActivity()
	{
	}	
	
	public void insertGallery(boolean isReplace)
	{
		// Both variants use the same request code 17. Only the chooser title and mIsReplace
		// differ, and OnResizeImage later reads mIsReplace to choose between insert and replace.
		Intent insertimageIntent = new Intent();
		insertimageIntent.setType("image/*");
		insertimageIntent.setAction(Intent.ACTION_GET_CONTENT);
		
		if (!isReplace)
		{
			startActivityForResult(Intent.createChooser(insertimageIntent, getResources().getString(R.string.dm_insert_image)), 17);			
			mIsReplace = false;
		}
		else
		{
			mIsReplace = true;
			startActivityForResult(Intent.createChooser(insertimageIntent, getResources().getString(R.string.dm_replace_image)), 17);
		}		
	}
	
	public void insertCamera()
	{
		Intent cameraIntent										= new Intent("android.media.action.IMAGE_CAPTURE");
		
		String url												= "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		mCameraImageUri											= Uri.fromFile(new File(Environment.getExternalStorageDirectory(), url));
		
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
		
		startActivityForResult(cameraIntent, 18);
	}
	
	public void OnInsertImage(String ACTION)
	{		
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// select cell
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 셀 선택
	 * 
	 */
	public void OnSelectCells() 
	{
		// Each list position is passed unchanged as the second argument of ICaretMark(3, ...).
		// Touches outside the dialog do not close it.
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setTitle( R.string.dm_select_cells);
		builder.setItems( R.array.selectcell_list, new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				mEvInterface.ICaretMark(3, which);	
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside( false );
		dialog.show();	
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// merge cell
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 병합
	 * 
	 */
	public void OnMergeCells()
	{
		// Mode 0 with zero counts merges; OnResultSplitCellActivity uses mode 1 with the row and
		// column counts.
		mEvInterface.ICellMergeSeparate( 0, 0, 0 );
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// split cells
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 분할
	 * 
	 */
	public void OnSplitCellsActivity()
	{
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Insert Chart Activity
	//////////////////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * 차트 삽입
	 * 
	 */
	public void OnInsertChart()
	{	
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Chart Data Activity
	//////////////////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * 차트 데이터 입력
	 *  
	 */
	public void OnDataChart()
	{	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
  		
  		// Results are handled only on RESULT_OK. The one non-OK case acted on is a cancelled
  		// save-as (request 12), which clears mIsBackPressSave so that a later save does not close
  		// the activity.
  		if (resultCode == Activity.RESULT_OK)
  		{
  			switch (requestCode)
  			{
  			// Requests 4 and 17 share the image handler, and 14 and 18 share the camera handler.
  			case 4:
  				OnResultInsertImageActivity(data);
  				break;
  				
  			case 5:
  				OnResultInsertInsertTableActivity(data);
  				break;
  				
  			// The new path arrives in the "key_new_file" extra and starts the actual save-as.
  			case 12:
  				OnSaveAsDocument(data.getStringExtra("key_new_file"));
  				break;
  				
  			case 14:
  				OnResultCameraActivity(data);
  				break;
  				
  			case 17:  			
  				OnResultInsertImageActivity(data);
  				break;
  				
  			case 18:
  				OnResultCameraActivity(data);
  				break;
  				
  			case 20:
  				OnResultInsertHyperlinkActivity(data);
  				break;
  				
  			case 21:
  				OnResultColorPickerActivity(data);
  				break;
  				
  			case 23:
  				OnResultInsertChartActivitry(data);
  				break;
  				
  			case 24:
  				OnResultChartDataActivity(data);
  				break;

  			case 25:
  				OnResultSplitCellActivity(data);
  				break;
  				
  			case 27:
  				OnResultResizeObjActivity(data);
  				break;
  				
  			case 28:
  				OnResultRotateObjeActivity(data);
  				break;
  				
  			// Exports by saving to the chosen path directly: progress dialog 11 and mbSave are
  			// set, but there is no screen lock. mbPdfExport stops OnSaveDoc from requesting a
  			// thumbnail for the exported file.
  			case 29:	// PDF로 내보내기
  				mbPdfExport = true;
  				showDialog(11);
  				mEvInterface.ISaveDocument(data.getStringExtra("key_new_file"));
  				Toast.makeText(this, getResources().getString(R.string.dm_export_to_pdf) +" "+data.getStringExtra("key_new_file"), Toast.LENGTH_LONG).show();
      			mbSave			= true;
  				break;
  				
  			case 31:	// word 맞춤법 검사
  				onResultWheelButtonActivity(data);
  				break;
  				
  			case 32:
  				OnResultManual_resize(data);
  				break;
  				
  			case 33:	//  Shape 삽입 Activity의 Result 처리
  				onResultShapeInsertActivity(data);
  				break;
  				
  			case 34:
  				OnResultPageLayout(data);
  				break;
  				
				default:
					break;
  			}
  		}
  		else if (requestCode == 12)
  			mIsBackPressSave = false;
	}	


	
	private void OnResultPageLayout(Intent data){ //Page Layout
	
		// The current paper info is read first, so each field is then overwritten from the extras,
		// with a missing extra becoming 0. MASK tells ISetPaperInfo which fields apply.
		mpPaper = mEvInterface.EV().getPaperInfo();
		
		mpPaper.a_Bottom = data.getIntExtra("PAPER_BOTTOM",0);
			
		mpPaper.a_Column = data.getIntExtra("PAPER_COLUMN",0);
		
		mpPaper.a_Left = data.getIntExtra("PAPER_LEFT",0);
		
		mpPaper.a_MarginType = data.getIntExtra("PAPER_MARGINTYPE",0);
		
		mpPaper.a_OrientationType = data.getIntExtra("PAPER_ORIENTATIONTYPE",0);
		
		mpPaper.a_Right = data.getIntExtra("PAPER_RIGHT",0);
		
		mpPaper.a_SizeType = data.getIntExtra("PAPER_SIZETYPE",0);
		
		mpPaper.a_Top = data.getIntExtra("PAPER_TOP",0);
		
		mPaperMask = data.getIntExtra("MASK",0);
		
		// The engine call is posted 200 ms later on a Handler bound to the calling thread's
		// looper. The EvInterfaceDlg is started before ISetPaperInfo and stopped after it.
		new Handler().postDelayed(new Runnable() {
			 
			 @Override
			public void run() {
				 EvInterfaceDlg dlg = new EvInterfaceDlg(EvBaseEditorActivity.this, R.string.dm_page_layout, R.string.dm_change_page_layout);
				dlg.start();
				mEvInterface.ISetPaperInfo(mPaperMask, mpPaper);
				EvInterfaceDlg.stop(dlg);
				}
		}, 200);


		
	}
	private void OnResultRotateObjeActivity(Intent data)
	{
		// A non-null "result" string means a mirror or flip; otherwise the "angle" extra is a
		// rotation.
		String strRotate = data.getStringExtra("result");
		EV.BWP_GRAP_ATTR_INFO graphicAtt = mEvInterface.IGetBWPGrapAttrInfo_Editor();
		if (strRotate != null)
		{
			if (strRotate.contains("bilateral"))
			{
				// Each effect toggles the current state: bMirror 0 sends 1 under mask 64, and
				// anything else sends 0. The flip branch does the same with bFlip under mask 128.
				if (graphicAtt.bMirror == 0)
				{
					mEvInterface.ISetImageEffect(64, 0, 0, 0, 0, 1, true);
				}
				else
					mEvInterface.ISetImageEffect(64, 0, 0, 0, 0, 0, true);
			}
			else if (strRotate.contains("vertical"))
			{
				if (graphicAtt.bFlip == 0)
					mEvInterface.ISetImageEffect(128, 0, 0, 0, 1, 0, true);
				else
					mEvInterface.ISetImageEffect(128, 0, 0, 0, 0, 0, true);
			}
		}
		else
		{
			int rotate = data.getIntExtra("angle", 0);
			mEvInterface.IRotateFrame(rotate);
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Rotate Object
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 회전 및 Mirror
	 * 
	 */
	private void OnRotateObjActivity()
	{
	}
	
	
	
	private void OnResultSplitCellActivity(Intent data)
	{
		String r = data.getStringExtra("rows");
		String c = data.getStringExtra("cols");
		
		// Both extras must be decimal strings; a null or non-numeric value makes parseInt throw
		// NumberFormatException.
		mEvInterface.ICellMergeSeparate(1, Integer.parseInt(r), Integer.parseInt(c));
	}
	
	/**
	 * 이미지 삽입 결과 처리
	 * 
	 * @param	Activity에서 사용한 Intent
	 * 
	 */
	
	private Point mImageSize = new Point();
	/**
	 * Turns the picked URI into a filesystem path and hands it to OnResizeImage without deleting
	 * it. A null intent, a null URI or a missing scheme ends quietly, and any scheme other than
	 * file or content is ignored.
	 */
	private void OnResultInsertImageActivity(Intent data)
	{
 		if (data == null) return;
 		
		Uri uri = data.getData();
		
		if (uri == null) return;
		
		String strFile = uri.getScheme();
		
		if (strFile == null) return;
		
		strFile = "";
		
		if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
			strFile = Uri.decode(uri.toString());			//  한글로 된 파일명을 위해 디코딩 후 "file://" 제거
			strFile = strFile.substring(7);
		}
		else
		if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
        	String[] pro = new String[]{MediaStore.Images.Media.DATA };
        	Cursor cur = null;
        	
        	try {
            	// A content URI is resolved through the DATA column of the media store. Any
            	// exception, for example an empty cursor, is swallowed and leaves strFile as "".
            	// OnResizeImage then cannot decode it and returns.
            	cur = getContentResolver().query(uri, pro, null, null, null);
            	if ( cur == null )
            		return;

            	int 	colum_index = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            	    
            	if ( colum_index != -1 )
            	{
            	    cur.moveToFirst();
            	    strFile = cur.getString(colum_index);
            	}
        	} catch (Exception e) {
        	} finally {
                if ( cur != null && cur.isClosed() == false )
					cur.close();
        	}
		}
		else
			return;
		
		OnResizeImage(strFile, false);
	}
	
	
	public void OnResizeImage(String imageurl, Boolean bdelete)
	{
		// Decodes only the bounds first, to get the size without allocating pixels. A missing or
		// undecodable file leaves outWidth/outHeight below 1, and the method returns without
		// acting.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageurl, options);
		
		if ((options.outWidth < 1) || (options.outHeight < 1)) return;
		
		// The size in mm assumes 200 px per inch, truncated, with a minimum of 1: 800 px gives 101
		// mm. Converting back gives 795 px, so the later checks see sizes a few pixels smaller
		// than the source.
		mImageSize.set(ConvertPxToMm(options.outWidth), ConvertPxToMm(options.outHeight));
		
		// 원본 크기가 너무 크면 최대 H/W = 800px 으로 resize 하여 사용 
		Point resizeImageSize = new Point(mImageSize);
		// resizeImageSize keeps the long side at 800 px in mm units with the aspect ratio
		// preserved; the branch test uses the raw pixel size.
		if ((options.outWidth > MAX_IMAGESIZE) || (options.outHeight > MAX_IMAGESIZE)) {
			if (resizeImageSize.x >= resizeImageSize.y) {
				resizeImageSize.set(ConvertPxToMm(MAX_IMAGESIZE), ConvertPxToMm(options.outHeight*MAX_IMAGESIZE/options.outWidth));
			} else {
				resizeImageSize.set(ConvertPxToMm(options.outWidth*MAX_IMAGESIZE/options.outHeight), ConvertPxToMm(MAX_IMAGESIZE));
			}
		}
		
		Bitmap bitmap 				= null;
		
		String widthMm = "640";
		String heightMm = "640";
		// The replace path passes a fixed 640 x 640 mm frame, which is 5039 x 5039 px after
		// conversion, instead of the image size.
		Point frameSize = new Point(ConvertMmToPx(Integer.parseInt(widthMm)), ConvertMmToPx(Integer.parseInt(heightMm)));
        
		// These are the round-tripped pixel sizes that decide the path: both sides at or below 800
		// load at full size, and otherwise the image is sampled and scaled.
		Point imageSize = new Point(ConvertMmToPx(mImageSize.x), ConvertMmToPx(mImageSize.y));

		// resize 된 이미지를 생성한다.
		if (imageSize.x <= MAX_IMAGESIZE && imageSize.y <= MAX_IMAGESIZE) {
			// A full decode. Only a bitmap that is not already RGB_565 is copied to RGB_565, and
			// the original is recycled after the copy.
			bitmap = BitmapFactory.decodeFile(imageurl, null);
			// Config.RGB_565 로 설정
			if (bitmap == null || bitmap.getConfig() == Bitmap.Config.RGB_565) {
				// 이미지 로딩에서 변경이 없으면 아무것도 하지 않는다.
			} else {
				Bitmap resizeBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
				bitmap.recycle();
				bitmap = resizeBitmap;				
			}
		} else {
			BitmapFactory.Options optionsTemp = new BitmapFactory.Options();
			optionsTemp.inJustDecodeBounds = false;
			int size = 1;
			
			// The divisions are integer, so the factor is imageSize / 800 truncated, then reduced
			// to a power of 2 when above 1. For example, a 3200x2400 px source becomes 3196x2393
			// px: size 3 gives inSampleSize 2, and the bitmap is then scaled to 558x417.
			if (imageSize.x >= imageSize.y) {
				CMLog.e("camera", String.format("x: %d > y: %d", imageSize.x, imageSize.y));
				size = (int) Math.floor(imageSize.x / MAX_IMAGESIZE); 
				if (size > MIN_IMAGESIZE)
					size = Integer.highestOneBit(size);
				// Example with a 1600 x 1200 source: it round-trips to 1598 x 1196, size 1598/800
				// = 1 stays 1, and the target becomes 558 x (1196*558/1598) = 558 x 417.
				imageSize.set(MAX_OBJECTSIZE, imageSize.y*MAX_OBJECTSIZE/imageSize.x);
			} else {
				CMLog.e("camera", String.format("x: %d < y: %d", imageSize.x, imageSize.y));
				size = (int) Math.floor(imageSize.y / MAX_IMAGESIZE);
				if (size > MIN_IMAGESIZE)
					size = Integer.highestOneBit(size);
				imageSize.set(imageSize.x*MAX_OBJECTSIZE/imageSize.y, MAX_OBJECTSIZE);
			}
			
			// inSampleSize shrinks the decode by that factor per side, so the later
			// createScaledBitmap starts from a smaller bitmap.
			optionsTemp.inSampleSize = size;
			CMLog.e("size", String.format("%d", size));
			try {
				bitmap = BitmapFactory.decodeFile(imageurl, optionsTemp);
			} catch (OutOfMemoryError e) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
			}
			// 지정한 크기의 bitmap 이미지와 비교하여 크기 조정
			if (bitmap != null) {
				// An OutOfMemoryError during scaling leaves resizeBitmap null. The sampled bitmap
				// is recycled anyway, so bitmap ends null and the final check reports low memory.
				Bitmap resizeBitmap = null;
				try{
					resizeBitmap = Bitmap.createScaledBitmap(bitmap, imageSize.x, imageSize.y, true);
				} catch (OutOfMemoryError e) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
				}
				bitmap.recycle();
				bitmap = resizeBitmap;
				if (bitmap != null) {
					// Copy to Config.RGB_565
					Bitmap resizeBitmap2 = bitmap.copy(Bitmap.Config.RGB_565, true);
					bitmap.recycle();
					bitmap = resizeBitmap2;
				}
			}
		}		
		
		// (에러)이미지 삽입 또는 삽입 취소를 한다.
		if (bitmap == null) {
			// Reached when any decode or copy above failed; nothing is inserted and a temporary
			// camera file is kept.
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
		} else if (!mIsReplace) { 
			// 이미지 삽입 시에는 사이즈 조정 처리
			mBitmap = bitmap;
			// The insert path does not insert yet: it parks the bitmap and file name for
			// OnResultManual_resize (request 32). The passed size is the scaled pixel size
			// converted back to mm.
			mFilename = imageurl;
			OnManualResizeObj(ConvertPxToMm(imageSize.x), ConvertPxToMm(imageSize.y));
			// A camera file (bdelete true) is deleted right away. isDelete also makes
			// OnResultManual_resize try the same delete later.
			isDelete = bdelete;
			if (bdelete == true) {
				isDelete = bdelete;
				File file;
				file = new File (imageurl);
				file.delete();
			}
		} else {
			// 이미지 교체		
			mEvInterface.IImageInsert(null, bitmap, frameSize.x, frameSize.y, true);		// replace
			// The replace is sent synchronously with the final flag true, so the bitmap can be
			// recycled straight after the call.
			bitmap.recycle();
			if (bdelete == true) {
				isDelete = bdelete;
				File file;
				file = new File (imageurl);
				file.delete();
			}
		}
	}
	
	/**
	 * Set by OnMaskImage and cleared when cropping ends: through OnObjectPoints, the back key or
	 * action-bar event 69.
	 */
	public boolean mbCroppingMode = false;
	
	private void OnManualResizeObj(int width, int height)
	{
	}

	
	private void OnResultManual_resize(Intent data)
	{
		// The dialog returns mm; they are converted to pixels at 200 px per inch, so 101 mm
		// becomes 795 px. The bitmap parked by OnResizeImage is then inserted (final flag false).
		int width				= data.getIntExtra("width", 0);
		int height				= data.getIntExtra("height", 0);

		//size로 새로운 이미지 생성
        mEvInterface.IImageInsert(null, mBitmap, ConvertMmToPx(width), ConvertMmToPx(height), false);
		File file;
        
		if(mFilename != null && isDelete == true)
		{
			file = new File(mFilename);
			file.delete();
		}
        
		// mBitmap is recycled but the field keeps the reference, so each manual-resize result has
		// to follow a fresh OnResizeImage.
		mBitmap.recycle();
    }

	public void OnResultCameraActivity(Intent data)
	{
		// The file written at mCameraImageUri is preferred; it goes through OnResizeImage with
		// delete=true, so the temporary capture is removed after use. mCameraImageUri is not
		// cleared here.
		if (mCameraImageUri != null)
		{
			String strUri = mCameraImageUri.getPath();
			if (strUri != null)
			{
				OnResizeImage(strUri, true);
				return;
			}
		}
		
		if (data == null) return;
		
		// Fallback when no output URI was set: the small bitmap in the "data" extra is copied to
		// RGB_565 before insertion.
		Bitmap temp = (Bitmap) data.getExtras().get("data");
		Bitmap bitmap = temp.copy(Bitmap.Config.RGB_565, true);
		
		// 원본 크기가 너무 크면 최대 H/W = 800px 으로 resize 하여 사용 
		if ( bitmap == null ) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
		} else {
			// This path scales straight to an 800 px long side and inserts without the
			// manual-resize step, using size 0 x 0 and mIsReplace.
			if ((bitmap.getWidth() > MAX_IMAGESIZE) || (bitmap.getHeight() > MAX_IMAGESIZE)) {
				Bitmap newBitmap;
				if (bitmap.getWidth() >= bitmap.getHeight()) {
					// Example: 1024 x 768 becomes 800 x (768*800/1024) = 800 x 600.
					newBitmap = Bitmap.createScaledBitmap(bitmap, MAX_IMAGESIZE, bitmap.getHeight()*MAX_IMAGESIZE/bitmap.getWidth(), true);
				} else {
					newBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()*MAX_IMAGESIZE/bitmap.getHeight(), MAX_IMAGESIZE, true);					
				}
				bitmap.recycle();
				bitmap = newBitmap;
				if (bitmap == null) Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
				else {
					mEvInterface.IImageInsert(null, bitmap, 0, 0, mIsReplace);
					bitmap.recycle();
				}
			} else {
				mEvInterface.IImageInsert(null, bitmap, 0, 0, mIsReplace);
				bitmap.recycle();
			}
			
		}
	}	
	
	/** px to mm */
	private int ConvertPxToMm(int px) { return (Math.max((int) (px * 25.4 / 200.0), 1)); }
	/** mm to px */
	private int ConvertMmToPx(int mm) { return (int) (mm * 200 / 25.4); }

	/**
	 * 표삽입 결과 처리
	 * 
	 * @param	Activity에서 사용한 Intent
	 * 
	 */
	public void OnResultInsertInsertTableActivity(Intent data)
	{
		// A missing or zero row or column count makes the method return without creating a table.
		int nRow = data.getIntExtra("id_inserttable_row", 0);
		int nCol = data.getIntExtra("id_inserttable_col", 0);
		int nStlyeNum = data.getIntExtra("id_inserttable_style", 0);
		if (nRow == 0 || nCol == 0)
		return;
		
		mEvInterface.ICreateTable(nRow, nCol, -16777216, nStlyeNum);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Insert Hyperlink Activity result
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 하이퍼링크 삽입 결과 처리
	 * 
	 * @param	Activity에서 사용한 Intent
	 * 
	 */
	public void OnResultInsertHyperlinkActivity(Intent data)
	{
		// An empty or missing display text is sent as null, with only the URL.
		String strUrl 	= data.getStringExtra("hyper_url");
		String strText 	= data.getStringExtra("hyper_text");
		
		if(strText!=null && strText.length() >0 )
			mEvInterface.IHyperlinkEditor(strText, strUrl);
		else
			mEvInterface.IHyperlinkEditor(null, strUrl);
	}
	
	/**
	 * Common Input Field 입력 결과 처리
	 * 
	 * @param	Activity에서 사용한 Intent
	 * 
	 */
	String		mFieldValue								= null;
	public void OnResultCommonInputFieldActivity(Intent data)
	{
		data.getIntExtra("key_filed_type", 0);
		// The field type extra is read without being kept. Extension types 5 and 20 also refresh
		// chart and cell info from the engine.
		mFieldValue					= data.getStringExtra("key_filed_set_value");
		
		if(mDocExtensionType == 5 || mDocExtensionType == 20){
			mEvInterface.IGetChartInfo();
			mEvInterface.IGetCellInfo();
		}
	}
	
	/**
	 * Chart 입력 결과 처리
	 * 
	 * @param	Activity에서 사용한 Intent
	 * 
	 */
	public void OnResultChartDataActivity(Intent data)
	{
		// ItemName and SerialName must both be present, since their lengths become the item and
		// series counts; a missing array throws NullPointerException at .length.
		String[ ] SerialName = data.getStringArrayExtra("Serial Name");
        String[ ] ItemName = data.getStringArrayExtra("Item Name");
        String[ ] SerialData = data.getStringArrayExtra("Serial Data");
        
        int nMask =	896;
        
        // Only the mask, the data and name arrays, and their counts are filled; the chart type,
        // titles and style arguments are zero or null.
        mEvInterface.ISetBwpChart(nMask, 0, SerialData, SerialName, ItemName, ItemName.length, 
				SerialName.length, 0, null, null,null, 0, 0, 0, 0);
	}

	/**
	 * BWP Chart 삽입 결과 처리
	 * 
	 * @param	Activity에서 사용한 Intent
	 * 
	 */
	public void OnResultInsertChartActivitry(Intent data)
	{ 
		// Only results flagged PPT_CHART insert a chart; other results are ignored.
		boolean bPPT = data.getBooleanExtra("PPT_CHART", false);
		if (bPPT) 
		{
			int nChartType =  data.getIntExtra("ChartType", 0);
			int nDimention =  data.getIntExtra("nDimention", 0);
			int nBarType   =  data.getIntExtra("barType", 0);
			int nStyleID   =  data.getIntExtra("StyleID", 0);
			
			DefalutBWPChartInsert(nChartType, nDimention, nBarType, nStyleID);
		} 
	}
	
	public void DefalutBWPChartInsert(int nChartType, int nDimention, int nBarType, int nStyleID)
	{
		CMLog.d(LOG_CAT, "nStyleID = " + nStyleID);
		
		// 12 values, "1" to "12", fill the default grid of 4 items by 3 series that the counts
		// below declare.
		String[] serialDataArray = new String[12];
		for(int i=0; i<12; i++){
			serialDataArray[i] = Integer.toString(i+1);
		}
		
		String[] serialNameArray = { "Col1", "Col2", "Col3" };
		String[] itemNameArray = { "Item1", "Item2", "Item3", "Item4" };
		
		// Arguments after the arrays: item count 4, series count 3, the same axis-title string
		// twice, then 3, dimension, bar type and style from the picker.
		mEvInterface.ISetBwpChart(0,nChartType, serialDataArray, serialNameArray, itemNameArray,  
									4, 3, 0, null,
									 getString(R.string.dm_chart_layout_axis_title), getString(R.string.dm_chart_layout_axis_title), 
									 3,
									 nDimention,
									 nBarType,
									 nStyleID);
	}
	
	/**
	 * Color Picker 결과 처리
	 * 
	 * @param	Activity에서 사용한 Intent
	 * 
	 */
	public void OnResultColorPickerActivity(Intent data)
	{
		data.getIntExtra("color_type", 0);
		data.getIntExtra("color_value", 0);
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// KEY
	//////////////////////////////////////////////////////////////////////////////////////////////////////	

	@Override	public void onBackPressed()
	{
		// The back key closes only the first open thing found, in this order: replace bar,
		// freeform drawing, action-bar popup menu, title-bar mode, inline menu with dictionary
		// panel, and finally the save prompt or leaving the activity.
		if (ReplaceBarClose())
    	{
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				mMainActionBar.show();
    	}
		else if(getDocType() != 2 && ((EvEditGestureProc)mView.mGestureProc).isFreeformDrawingMode() == true)
		{
			// Freeform drawing is checked only for document types other than 2, because
			// mGestureProc is cast to EvEditGestureProc.
			onCancleFreeFormDrawing();
		}

		else
		{
			MainActionBar actbar = getMainActionBar();

			// An open action-bar popup menu is dismissed and nothing else happens.
			if (actbar.getPopupMenu() != null && actbar.getPopupMenu().isShowing())		
			{
				actbar.dismissMenuPopup();
			}
			else if (mActionTitleBar.isShow())
			{
				// Inside a title-bar mode, shape drawing is handled first, then multi-selection,
				// and anything else is treated as cropping.
				if (mShapeDrawingView != null && mShapeDrawingView.isShown()) {
					// While a shape is being inserted, the back key only cancels that insertion; a
					// second press leaves drawing mode.
					if (mShapeDrawingView.isInsertShape()) {	// 도형삽입
						mEvInterface.ICharInsert(2, 0x08, 0);	// 도형삽입 취소 : remove draw view
						mShapeDrawingView.resetInsertShapeState();					// drawing view 터치영역 해제
					}
					else {
						mActionTitleBar.hide( );
						int orientation = getResources().getConfiguration().orientation;
						if(orientation == Configuration.ORIENTATION_PORTRAIT)
						{
							if (mMainActionBar != null)
								mMainActionBar.show( );
						}
						else
						{
							if (mMainActionBar != null)
								mMainActionBar.hide( );
						}
						
						docView.removeView(mShapeDrawingView);
						mView.setActionMode(0);
						mView.drawAllContents( );
					}
				    
				}
				else if (((EvEditGestureProc)mView.mGestureProc).mIsMultiSelectionMode)
				{
					// Turns multi-selection off in the engine and clears the selected frames, then
					// drops the gesture flag to match.
					mEvInterface.ISetMultiSelect(0);
					mEvInterface.IClearFrameSet();
					((EvEditGestureProc)mView.mGestureProc).mIsMultiSelectionMode = false;
					if(getDocType() != 2)
						Toast.makeText(this, R.string.toastpopup_single_select, Toast.LENGTH_SHORT).show(); 
					mActionTitleBar.hide( );
					
					int orientation = getResources().getConfiguration().orientation;
					if(orientation == Configuration.ORIENTATION_PORTRAIT)
					{
						if (mMainActionBar != null)
							mMainActionBar.show( );
					}
					else
					{
						if (mMainActionBar != null)
							mMainActionBar.hide( );
					}
				}
				else
				{
					// 자르기 모드 해제
					mEvInterface.ISetCroppingMode(0, 0);
					// The main bar returns only in portrait and is hidden in landscape, the same
					// rule applied wherever a title-bar mode ends.
					mActionTitleBar.hide( );
					
					int orientation = getResources().getConfiguration().orientation;
					if(orientation == Configuration.ORIENTATION_PORTRAIT)
					{
						if (mMainActionBar != null)
							mMainActionBar.show( );
					}
					else
					{
						if (mMainActionBar != null)
							mMainActionBar.hide( );
					}
					mbCroppingMode = false;
				}
			}
			else
			{
				if (actbar.mInlinePopupMenu.isShowing())
					actbar.mInlinePopupMenu.dismiss();
				
				// The inline menu is dismissed and the key still goes on; an open dictionary
				// panel, however, consumes the key.
				if (m_DictionaryPanel != null && m_DictionaryPanel.isShown())
				{
					m_DictionaryPanel.hidePanel();
				}
				else
				{				
					// When OnSaveConform reports that a save prompt started, the activity stays
					// open and mIsBackPressSave lets OnSaveDoc finish it after a successful save.
					if (OnSaveConform() == true)
						mIsBackPressSave = true;
					else
						super.onBackPressed();
				}
			}
		}
	}
	
	public Boolean OnSaveConform()
	{
		// Returns false in this class, so the back key leaves without a prompt unless a subclass
		// overrides it.
		return false;
	}
	
	public int CheckSaveDocType()
	{
		// Maps extension types to save-check codes: 1 to 2, 2 to 1, 5 to 3. Types 19, 18 and 20
		// map to 5, 4 and 6 when SAVE_2007 is on, and otherwise fall back to 2, 1 and 3. Any other
		// type gives 0.
		int nCheckType = 0;
		switch (mDocExtensionType)
		{
			case 1:
				nCheckType = 2;
				break;
				
			case 19:
				if (CMModelDefine.B.SAVE_2007()){
					nCheckType = 5;
				}
				else{
					nCheckType = 2;
				}
				break;
				
			case 2:
				nCheckType = 1;
				break;
			case 18:
				if (CMModelDefine.B.SAVE_2007()){
					nCheckType = 4;
				}
				else{
					nCheckType = 1;
				}
				break;
				
			case 5:
				nCheckType = 3;
				break;
				
			case 20:
				if (CMModelDefine.B.SAVE_2007()){
					nCheckType = 6;
				}
				else{
					nCheckType = 3;
				}
				break;
				
			default:
				break;
		}
		
		return nCheckType;
	}
	@Override
	public int ActivityMsgProc(int MsgType, int o_Value, int p_Value, int q_Value, int r_Value, Object s_Value)
	{
		// Returns 1 for cases handled here, 0 when the IME is re-shown after a screen change, and
		// the superclass's value for unhandled types. Several cases act locally and then still
		// call the superclass.
		int nRet = 1;
		switch(MsgType)
		{	
			case 3:
			case 5:
			{
				if (MsgType == 3)
				{
					// 확대 팝업이 켜져있으면 닫습니다.
					MainActionBar mab = getMainActionBar();
					if (mab != null && mab.mPopupZoom.isShown())
						mab.mPopupZoom.hide();
				}
				
                if (CMModelDefine.Cylazo.USE_DICTIONARY_SEARCH(this)){
                    // The dictionary panel is built once, the first time message 3 or 5 arrives
                    // with dictionary search enabled, and it takes the main bar height at that
                    // moment.
                    if (m_DictionaryPanel == null)
                    {
                        m_DictionaryPanel = new DictionaryPanelMain(this);
                        
                        if(mMainActionBar!=null) 
                        {
                        	//ActionBarHeight 설정
                        	m_DictionaryPanel.setActionbarHeight( mMainActionBar.getHeight());
                        }
                    }
                }
                
				if (mBShowIMEAfterScreenChanged == true)
				{
					// The IME is re-opened only for caret modes 1, 2 and 3. The one-shot flag is
					// cleared, and returning 0 skips the final return of 1.
					int nCaretMode = mEvInterface.IGetCaretInfo_Editor().bCaret;					
					
					if (nCaretMode == 1 || nCaretMode == 3 || nCaretMode == 2)
					{
						EvUtil.showIme(mView);
					}
					mBShowIMEAfterScreenChanged = false;
					return 0;
				}
					
				break;
			}
			case 9:
			{
				MainActionBar mab = getMainActionBar();
				if (mab != null)
					mab.hidePanel( );
				
				if (mab != null && mab.mInlinePopupMenu.isShowing() == true)
				mab.mInlinePopupMenu.dismiss();
				
                if (m_DictionaryPanel != null)
                	m_DictionaryPanel.hidePanel();
				break;
			}
			case 8:
			{
				NewDocumentMode();
				break; 
			}
			case 10:
				TemplateDocumetMode();
				break; 				
				
			case 11:
			case 13:
				break;
				
			case 14:
				OnDataChart();
				break;
				
			case 16:
				mEvInterface.ISetFormCopyPaste(0);
				break;
				
			case 17:
				mEvInterface.ISetFormCopyPaste(1);
				break;
				
			case 40:
				OnInsertCellsActivity();
				// OnInsertCellsActivity has an empty body here, so the superclass call does the
				// visible work.
				super.ActivityMsgProc(MsgType, o_Value, p_Value, q_Value, r_Value, s_Value);
				break;
				
			case 25:
				mEvInterface.ICellMergeSeparate(0, 0, 0);
				
				super.ActivityMsgProc(MsgType, o_Value, p_Value, q_Value, r_Value, s_Value);
				break;
				
			case 26:
				mEvInterface.ICellEqualWidthHeight(1);
				super.ActivityMsgProc(MsgType, o_Value, p_Value, q_Value, r_Value, s_Value);
				break;
				
			case 27:
				mEvInterface.ICellEqualWidthHeight(2);
				super.ActivityMsgProc(MsgType, o_Value, p_Value, q_Value, r_Value, s_Value);
				break;
				
			case 28:
				mEvInterface.ICaretMark(3, 4);
				super.ActivityMsgProc(MsgType, o_Value, p_Value, q_Value, r_Value, s_Value);
				break;
				
			case 33:
				OnInsertImage("replace");
				super.ActivityMsgProc(MsgType, o_Value, p_Value, q_Value, r_Value, s_Value);
				break;
				
			case 34:
				OnResizeObjActivity();
				super.ActivityMsgProc(MsgType, o_Value, p_Value, q_Value, r_Value, s_Value);
				break;
				
			case 37:
				OnRotateObjActivity();
				super.ActivityMsgProc(MsgType, o_Value, p_Value, q_Value, r_Value, s_Value);
				break;
			
			case 29:
				OnSplitCellsActivity();
				super.ActivityMsgProc(MsgType, o_Value, p_Value, q_Value, r_Value, s_Value);
				break;
				
			case 31:
				mEvInterface.ICaretMark(3, 2);
				super.ActivityMsgProc(MsgType, o_Value, p_Value, q_Value, r_Value, s_Value);
				break;
				
			case 32:
				mEvInterface.ICaretMark(3, 1);
				super.ActivityMsgProc(MsgType, o_Value, p_Value, q_Value, r_Value, s_Value);
				break;
			
			case 38:
				mEvInterface.ISetFrameGroup(1);				// formgroup
				break;
				
			case 39:
				mEvInterface.ISetFrameGroup(2);				// ungrouping
				break;
			
			case 41:
				OnMaskImage();
				super.ActivityMsgProc(MsgType, o_Value, p_Value, q_Value, r_Value, s_Value);
				break;
			case 43:
				OnMultiSelection();
				super.ActivityMsgProc(MsgType, o_Value, p_Value, q_Value, r_Value, s_Value);
				break;
			// Unhandled message types take the superclass's result instead of 1.
			default:
				nRet = super.ActivityMsgProc(MsgType, o_Value, p_Value, q_Value, r_Value, s_Value);
				return nRet;
		}
			
		return 1;
	}
	
	private void OnMultiSelection() {
		// Hides the main bar and puts the title bar in multi-selection mode; title-bar event 83,
		// or the back key, reverses this.
		mMainActionBar.hide();
		mActionTitleBar.setEvent(82);
		mActionTitleBar.setTitle(R.string.dm_multi_selection);
		mActionTitleBar.show();
	}
	
	private void OnMaskImage() {		
		mMainActionBar.hide();
		mActionTitleBar.setEvent(68);
		mActionTitleBar.setTitle(R.string.dm_mask);
		mActionTitleBar.show();
		// Starts engine cropping and records it, so OnObjectPoints, the back key and event 69 know
		// to end it.
		mEvInterface.ISetCroppingMode(1, 0);
		mbCroppingMode = true;
		// docView is looked up here and in InsertShapeDrawing; it must be set before the back key
		// or event 80 removes the drawing view from it.
		docView = (RelativeLayout) findViewById(R.id.docViewLayout);
    }

	@Override
	protected Dialog onCreateDialog(int dialogId, Bundle args) 
	{
		Dialog dialog;
		
		switch( dialogId )
		{
			case 24:
			case 25:
			case 31:
				// Ids 24, 25 and 31 share one popup builder that differs only in message and Save
				// action; id 11 is the save progress dialog.
				dialog = onCreateMsgPopup( dialogId );
				break;
			case 11:
				dialog = DlgFactory.getInstance().createSaveProgressDlg( this );		
				break;
			default:
				dialog = super.onCreateDialog( dialogId, args );
				break;
		}
		
		return dialog;
	}
	
	private AlertDialog onCreateMsgPopup(int nType)
	{
		int nMsgId = 0;
		
		// Stored so that the Save button and onLocaleChanged know which popup is shown.
		m_nPopupType = nType;
		switch (nType)
		{
			case 24:
				nMsgId = R.string.dm_save_changes_conform;
				break;
			case 25:
				nMsgId = R.string.dm_save_officex_to_office;
				break;
			case 31:
				nMsgId = R.string.dm_lose_column_information;
				break;
		}		
		
		mMsgPopup = new AlertDialog.Builder( this ).setMessage( nMsgId ).setPositiveButton(R.string.cm_btn_save, new DialogInterface.OnClickListener() {

				@Override
				public void onClick( DialogInterface dialog, int whichButton ) {
					CMLog.w("EvBaseEditorActivity", "OnSave and Finish : set to call getPageThumbnail()");
					// Pressing Save in any of the three popups asks for a thumbnail after the
					// save.
					mRequestThumbnailOnSave = true;
					
					switch (m_nPopupType)
					{
						case 24:
							// The unsaved-changes prompt marks the save as save-and-finish.
							// Without SAVE_2007 it re-runs the format check and switches to popup
							// 25 for types 18 to 20 before saving.
							mbSaveAndFinish = true; //finish가 있는 결과경로에서만 호출됩니다.
							if (!CMModelDefine.B.SAVE_2007())
							{
								onCheckTypeSave();
								if (mIsDifType)
								{
									if (mMsgPopup != null && mMsgPopup.isShowing())
										mMsgPopup.dismiss();
									
									showDialog(25);
									return;
								}
							}
							OnSave();
							break;
						
						case 25:
							// Only a file opened with type 0 and not in types 18 to 20 is saved in
							// place; otherwise the save-as activity opens.
							if (mView.GetOpenType() == 0 && !mIsDifType)
								OnSave();
							else
								OnSaveAsActivity();
							
							break;
						case 31:
							// Popup 31 continues whichever path raised it. A direct SaveDocument
							// skips OnSave's checks, so popup 31 is not raised again.
							if (mbSaveAs)
								OnSaveAsActivity();
							else
								SaveDocument(mstrOpenFilePath);
							
							break;
					}
				}
			}).setNeutralButton(R.string.dm_discard, new DialogInterface.OnClickListener() {

				@Override
				public void onClick( DialogInterface dialog, int whichButton ) {
					// Discard closes the activity without saving.
					finish();
				}
			}).setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick( DialogInterface dialog, int whichButton ) {
					// Cancel ends the back-key save, so a later save does not close the activity.
					mIsBackPressSave = false;
				}
			}).create();
		
		// The popup is not closed by touches outside it, so one of the three buttons has to be
		// pressed.
		mMsgPopup.setCanceledOnTouchOutside(false);
		
		return mMsgPopup;
	}
	
	protected void onCheckTypeSave()
	{
		// Reset first so that a result from an earlier document type does not carry over.
		mIsDifType = false;
		
		switch (getDocExtensionType())
		{
			case 18:
			case 19:
			case 20:
				mIsDifType = true;
				break;
		}
	}
	
	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog) 
	{
		super.onPrepareDialog(dialogId, dialog);
		
		switch( dialogId )
		{
			case 24:
			case 25:
			case 31:
				// Removing these managed dialogs makes the next showDialog call for the same id
				// build it again through onCreateDialog, which resets m_nPopupType and mMsgPopup.
				removeDialog( dialogId );
				break;
			default:
				break;
		}
	}
	
	private void onToastMessage(int nMsgId)
	{
		// One Toast is created and then reused with new text, so a new message replaces the old
		// one instead of queueing behind it.
		if (m_ToastMsg == null)
			m_ToastMsg = Toast.makeText(getBaseContext(), nMsgId, Toast.LENGTH_SHORT);
		else
			m_ToastMsg.setText(nMsgId);
		
		m_ToastMsg.setGravity(Gravity.CENTER, 0, 0);
		m_ToastMsg.show();
	}
	
	public AlertDialog GetMsgPopup()
	{
		return mMsgPopup;
	}
	
	public boolean IsDifType()
	{
		return mIsDifType;
	}
	
	@Override
	public void onLocaleChange(int localeChange) 
	{
		super.onLocaleChange(localeChange);
		
		if (mMainActionBar.isVisible())
			mMainActionBar.onLocaleChanged();
	}
	
	public void OnFreeformLine() {
		// Shape code 13 starts the freeform line in the engine; event 49 then sets the gesture
		// processor's freeform flag to match.
		mEvInterface.IInsertShape(13); 
		onToastMessage(R.string.toastpopup_freeformline_info);
	}
	
	@Override
	public void OnActionBarEvent(int event)
	{
			switch(event)
			{
			case 1:
				// mSaveMenu records which menu started the save: 1 for Save and 0 for Save As.
				mSaveMenu = 1;
				OnSave();
				break;
				
			case 2:
				OnExportToPdf();
				break;
				
			case 3:
				mSaveMenu = 0;
				OnSaveAs();
				break;
				
			case 16:
				OnInsertHyperlinkActivity("insert");
				break;
				
			case 17:
				OnInsertShapeActivity();
				break;
				
			case 25:
				mEvInterface.IInsertTextBox();
				// The text box is inserted first, and the keyboard is requested 300 ms later on
				// the main thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mView.onShowIme(true);
					}
				}, 300);
				break;

			case 49:	// Insert Menu -> 자유형 Event
				// Sets the gesture flag that the back key and onClickActionBar later check to
				// cancel freeform drawing.
				OnFreeformLine();
				((EvEditGestureProc)mView.mGestureProc).setFreeformDrawingMode(true);
				break;
				
			case 69:	// 자르기 종료
				// Ends cropping with a second argument of 1, where the back key passes 0, then
				// clears the flag and restores the bars.
				mEvInterface.ISetCroppingMode(0, 1);
				mbCroppingMode = false;
				mActionTitleBar.hide( );
				
				// orientation is declared inside this case but is in scope for the whole switch;
				// events 80 and 83 assign it without declaring it, so the declaration here has to
				// stay.
				int orientation = getResources().getConfiguration().orientation;
				if(orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					if (mMainActionBar != null)
						mMainActionBar.show( );
				}
				else
				{
					if (mMainActionBar != null)
						mMainActionBar.hide( );
				}
				break;
			case 73:
				InsertShapeDrawing();
				onToastMessage(R.string.toastpopup_shapedrawing_info);
				break;
			case 80:
				mActionTitleBar.hide( );
				// Leaves shape drawing: restores the bars, removes the drawing view from docView,
				// returns to action mode 0 and redraws.
				orientation = getResources().getConfiguration().orientation;
				if(orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					if (mMainActionBar != null)
						mMainActionBar.show( );
				}
				else
				{
					if (mMainActionBar != null)
						mMainActionBar.hide( );
				}
				docView.removeView(mShapeDrawingView);
				mView.setActionMode(0);
				mView.drawAllContents( );
				break;
			case 83:	// 다중 선택 해제
				mActionTitleBar.hide( );
				orientation = getResources().getConfiguration().orientation;
				if(orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					if (mMainActionBar != null)
						mMainActionBar.show( );
				}
				else
				{
					if (mMainActionBar != null)
						mMainActionBar.hide( );
				}
				
				// Unlike the back key, this does not call IClearFrameSet; it only turns
				// multi-select off in the engine and drops the gesture flag.
				mEvInterface.ISetMultiSelect(0);
				((EvEditGestureProc)mView.mGestureProc).mIsMultiSelectionMode = false;
				if(getDocType() != 2)
					Toast.makeText(this, R.string.toastpopup_single_select, Toast.LENGTH_SHORT).show(); 
				break;
				
			default:
				super.OnActionBarEvent(event);
				break;
			}
	}
	
	private ShapeDrawingView mShapeDrawingView = null;
	private void InsertShapeDrawing()
	{
		mMainActionBar.hide();
		mActionTitleBar.setEvent(73);
		mActionTitleBar.setTitle(R.string.dm_shape_drawing);
		mActionTitleBar.show();
		docView = (RelativeLayout) findViewById(R.id.docViewLayout);
		// The drawing view is created once and then reused. A reused view must have been removed
		// from docView through event 80 or the back key, because addView throws
		// IllegalStateException for a child that already has a parent.
		if (mShapeDrawingView == null) {
			mShapeDrawingView = new ShapeDrawingView(this);	
		} else {
			mShapeDrawingView.initShapeDrawing(mStyle_num);
		}
		mView.setActionMode(4);
		// Action mode 4 is set before the drawing view is added; the exit paths set mode 0 and
		// redraw.
		docView.addView(mShapeDrawingView);
    }
	
	
    public void OpenColorPicker(int nCurId, int nColor){
    	OnColorPickerActivity(nCurId, nColor);
    }
    
    @Override
    protected void OnPassWordActivity(boolean isReFail)
    {
    	super.OnPassWordActivity(isReFail);
    }   

    private void onResultWheelButtonActivity(Intent data)		//WheelButton 적용된 결과 감지.
    {
    }
	@Override	
	public void setEvListener() { 
	}

	
	// drawing view를 실행 중 다시 클릭하면 취소 : 도형 상세 그리기가 아닌 자유곡선 등의 전반적 모드를 취소하는데 사용
	@Override
	public void onClickActionBar() 
	{
		// A tap on the action bar cancels freeform drawing before the superclass handles the
		// click, with the same document-type-2 exclusion as the back key.
		if(getDocType() != 2 && ((EvEditGestureProc)mView.mGestureProc).isFreeformDrawingMode() == true)
		{
			onCancleFreeFormDrawing();
		}
		
		super.onClickActionBar();
	}
	
	// 자유곡선 모드 해제
	private void onCancleFreeFormDrawing()
	{
		// Pen mode 0 in the engine and the gesture flag are reset together, so they stay in step.
		mEvInterface.ISetPenMode(0);
		((EvEditGestureProc)mView.mGestureProc).setFreeformDrawingMode(false);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Once a shape drawing view has been created, every resume redraws all document contents.
		if(mShapeDrawingView != null)
			mView.drawAllContents( );
	}

	
}
