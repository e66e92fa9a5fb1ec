/*
 * Handles a VIEW intent that refers to a recent file. It converts the intent's data string to an
 * absolute path, updates the recent-file store for that path, and picks a target activity from the
 * lowercased extension. It then starts that activity in a new task without history and finishes
 * itself on every path.
 */
package com.privenex.polarisoffice4.recent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privenex.common.define.CMModelDefine;
import com.privenex.filemanager.database.recent.RecentFileCP;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.polarisoffice4.ppt.PPTMainActivity;
import com.privenex.polarisoffice4.ppt.SlideShowActivity;
import com.privenex.polarisoffice4.sheet.SheetEditorActivity;
import com.privenex.polarisoffice4.text.main.TextEditorActivity;
import com.privenex.polarisoffice4.viewer.PDFViewerActivity;
import com.privenex.polarisoffice4.viewer.ViewerActivity;
import com.privenex.polarisoffice4.word.WordEditorActivity;

import java.io.File;

public class RecentFileActivity extends Activity
{
	@Override
    public void onCreate(Bundle icicle) {
    	
	    super.onCreate(icicle);
	    
	    Intent intent = getIntent();
	    String action = intent.getAction();

	    // Any other action, including a missing one, skips the launch and goes straight to
	    // finish().
	    if (action != null && action.equals("android.intent.action.VIEW")) {
	        String absFilePath = RecentFileCP.getFileAbsPathFromScheme(intent.getDataString());

	        RecentFileManager recent = RecentFileManager.getInstance();
	        
	    	File viewReqFile = new File(absFilePath);
	    	// A file that no longer exists is removed from the recent list; the launch below still
	    	// goes ahead, and the viewer reports the failed open.
	    	boolean bExists = viewReqFile.exists();
	    	if(false == bExists) {
	    		recent.deleteFile(RecentFileActivity.this, absFilePath);
	    	}
	    	
	    	// 경로중 마지막 '.'의 인덱스를 이용하여 확장자 문자 추출
	    	int nIndex = absFilePath.lastIndexOf('.');
	    	String strExt = "";
	    	// lastIndexOf returns -1 when the path has no dot, so strExt stays empty and the
	    	// launch falls through to ViewerActivity. For example, "/sdcard/Report.DOCX" yields
	    	// ".docx", and "/sdcard/dir.x/file" yields ".x/file", which matches no branch.
	    	if(0 <= nIndex) {
	    		strExt = absFilePath.substring(nIndex).toLowerCase();
	    	}
	    	
	    	Intent viewIntent = null;
	    	if( 0 == strExt.compareTo(".doc") || 0 == strExt.compareTo(".docx") ||
	    		0 == strExt.compareTo(".dot") || 0 == strExt.compareTo(".dotx") )
			{
	    		viewIntent = new Intent( this, WordEditorActivity.class );
			}
			else if( 0 == strExt.compareTo(".ppt") || 0 == strExt.compareTo(".pptx") ||
					 0 == strExt.compareTo(".pot") || 0 == strExt.compareTo(".potx") )
			{
				viewIntent = new Intent( this, PPTMainActivity.class );
			}
			else if( 0 == strExt.compareTo(".pps") || 0 == strExt.compareTo(".ppsx") )
			{
				// The slide-show activity receives the path under its own key as well as under the
				// common "key_filename" extra added below.
				viewIntent = new Intent( this, SlideShowActivity.class );
				viewIntent.putExtra( "key_pps_file", true );
				viewIntent.putExtra( "key_pps_file_path", absFilePath );
			}
			else if( 0 == strExt.compareTo(".xls") || 0 == strExt.compareTo(".xlsx") ||
					 0 == strExt.compareTo(".xlt") || 0 == strExt.compareTo(".xltx") ||
					 0 == strExt.compareTo(".csv") )
			{
				viewIntent = new Intent( this, SheetEditorActivity.class );
			}
			else if( 0 == strExt.compareTo(".pdf") )
			{
				viewIntent = new Intent( this, PDFViewerActivity.class );
			}
			else if( !CMModelDefine.B.HAS_IMAGE_VIEWER() &&
					 (0 == strExt.compareTo(".txt") || 0 == strExt.compareTo(".asc")) )
			{
				viewIntent = new Intent( this, TextEditorActivity.class );
			}
			else {
				viewIntent = new Intent(this, ViewerActivity.class);
			}
	    	
			// setFlags replaces every flag, so it must come before addFlags or NEW_TASK would be
			// lost.
			viewIntent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
			viewIntent.putExtra( "INTCMD", 0 );
			viewIntent.putExtra( "key_filename", absFilePath );
			viewIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			
	        // An existing file is recorded in the recent list before the target activity starts.
	        if(bExists)
	        	recent.InsertFileInfoToDB(RecentFileActivity.this, absFilePath);
			this.startActivity( viewIntent );
	    }
		
		// finish() runs whether or not a launch happened, so this activity does not stay on
		// screen.
		finish();
    }
}
