/*
 * Groups the text editor's shared constants into nested interfaces by kind: mode and event flags,
 * pixel and print sizes, popup, search, display and theme codes, preference keys and intent
 * strings, and storage paths. A class can use these constants without qualification by
 * implementing a nested interface, as TTSManager does with Type and StringReference. Fields
 * declared in an interface are implicitly public, static and final. Every value here is a
 * compile-time literal except PATH_LOCALROOTPATH, which is read once when Path is first
 * initialized. Values repeat across groups, and many groups start at 0x00, so a code only has
 * meaning next to the group it is compared with.
 */
package com.privenex.polarisoffice4.text.manager;

import android.os.Environment;

public interface TEConstant { // TextEditor Constant
	
	//---------------------------------------------------------------------
    //	상태값
    //---------------------------------------------------------------------
	interface Flag{
		/**
		 * The three editor modes are distinct only among themselves. 0x00 is also FLAG_SAVE,
		 * FLAG_CLIPBOARD_DEFAULT and FLAG_ACTIONBAR_SAVE_EVENT, so a mode value should be compared
		 * only with mode constants.
		 */
		static final int FLAG_EDITMODE							= 0x00;
		static final int FLAG_VIEWERMODE						= 0x01;
		static final int FLAG_VIEWERINEDITMODE					= 0x02;
		
		/**
		 * There are two save variants, 0x00 and 0x01, which share their values with the mode flags
		 * above. A variable holding one of them cannot tell the two groups apart.
		 */
		static final int FLAG_SAVE 								= 0x00;
		static final int FLAG_SAVE_N_FINISH						= 0x01;
		
		/**
		 * The update kinds start at 0x01, so a zero value matches none of the three.
		 */
		static final int FLAG_SP_UPDATE_DELETE	                = 0x01;
		static final int FLAG_SP_UPDATE_COPY                    = 0x02;
		static final int FLAG_SP_UPDATE_MOVE                    = 0x03;
		
		// Print관련 상태
		static final int FLAG_PRINT_FAILED						= -1;
		
		//clipboard
		static final int FLAG_CLIPBOARD_DEFAULT                 = 0x00;
		static final int FLAG_CLIPBOARD_SAMSUNG                 = 0x01;
		
		//onRequestResult
		static final int FLAG_REQUEST_PREFERENCE                = 0x01;
		/**
		 * The request codes are 0x01 and 0x02, leaving 0 unused within this group.
		 */
		static final int FLAG_REQUEST_DOWNLOAD                  = 0x02;
		
		//ActionBar
		static final int FLAG_ACTIONBAR_SAVE_EVENT				= 0x00;
		/**
		 * The action bar codes run consecutively from FLAG_ACTIONBAR_SAVE_EVENT at 0x00 through
		 * 0x09, and each value appears once within the group.
		 */
		static final int FLAG_ACTIONBAR_SAVEAS_EVENT		    = 0x01;
		static final int FLAG_ACTIONBAR_TTS_EVENT				= 0x02;
		static final int FLAG_ACTIONBAR_PRINT_EVENT             = 0x03;
		static final int FLAG_ACTIONBAR_SENDFILE                = 0x04;
		static final int FLAG_ACTIONBAR_NOT_INSTALLED			= 0x05;
		static final int FLAG_ACTIONBAR_INSTALLED				= 0x06;
		static final int FLAG_ACTIONBAR_FINDMODE                = 0x07;
		static final int FLAG_ACTIONBAR_PROPERTIES              = 0x08;
		static final int FLAG_ACTIONBAR_ABOUT                   = 0x09;

	}
	
	interface Size{
		//---------------------------------------------------------------------
	    //	사이즈값
	    //---------------------------------------------------------------------
		static final int SIZE_STACKCOUNT 						= 10;
		static final int SIZE_TOUCH_SELECTION_MARGIN 			= 15;
		static final int SIZE_TOUCH_SELECTION_IMAGE_SIZE 		= 42;
		static final int SIZE_TOUCH_SELECTION_BAR_WIDTH			= 3;
		static final int SIZE_TOUCH_OVERSCOPE_H 				= 60;
		static final int SIZE_TOUCH_OVERSCOPE_V					= 40;
		
		static final int SIZE_DISPLAY_THRESHOLD                 = 800;

		
		//---------------------------------------------------------------------
	    //	인코딩 Row Height
	    //---------------------------------------------------------------------
		static final int SIZE_ENCODING_ROW_HEIGHT 				= 65;
		
		//---------------------------------------------------------------------
	    //	Default DPI
	    //---------------------------------------------------------------------
		static final int SIZE_DEFAULT_ENGINE_DPI                = 200;
		
		//---------------------------------------------------------------------
	    //	기준 DPI (72dpi)
	    //---------------------------------------------------------------------
		static final int SIZE_PRINT_STANDARDWIDTH 				= 595; // print Standard Width : A4 (72 dpi)
		/**
		 * Scaled by the 200 ratio below, the A4 page becomes 595 × 2.78 ≈ 1654 by 842 × 2.78 ≈
		 * 2341.
		 */
		static final int SIZE_PRINT_STANDARDHEIGHT				= 842; // print Standard Height : A4 (72 dpi)
		
		//---------------------------------------------------------------------
	    //	DPI 배율 (기준 72dpi 대비)
	    //---------------------------------------------------------------------
		static final float SIZE_DPI_MULTIPLIER_100              = 1.39F; // 100/72
		/**
		 * Each ratio is rounded to two decimals: 150/72 = 2.0833 is stored as 2.08. Scaling by the
		 * rounded value drifts slightly, so 595 × 2.08 = 1237.6, where the exact ratio gives about
		 * 1239.6.
		 */
		static final float SIZE_DPI_MULTIPLIER_150              = 2.08F; // 150/72
		/**
		 * The 200 ratio pairs with SIZE_DEFAULT_ENGINE_DPI, which is also 200. With rounding, 842
		 * × 2.78 = 2340.76, against about 2338.9 exact.
		 */
		static final float SIZE_DPI_MULTIPLIER_200              = 2.78F; // 200/72
		static final float SIZE_DPI_MULTIPLIER_300              = 4.17F; // 300/72
		static final float SIZE_DPI_MULTIPLIER_600              = 8.33F; // 600/72
		
		//---------------------------------------------------------------------
	    //	글자 크기
	    //---------------------------------------------------------------------
		static final int SIZE_FONT_PORT_WIDTH_SIDE 				= 89;
		static final int SIZE_FONT_PORT_WIDTH_CENTER			= 88;
		static final int SIZE_FONT_LAND_WIDTH_SIDE 				= 154;
		static final int SIZE_FONT_LAND_WIDTH_CENTER			= 152;
		
		//---------------------------------------------------------------------
	    //	찾기/바꾸기 입력창 크기
	    //---------------------------------------------------------------------
		static final int SIZE_FIND_EDIT_PORT_WIDTH 				= 221;
		static final int SIZE_FIND_EDIT_LAND_WIDTH			    = 541;
		static final int SIZE_REPLACE_EDIT_PORT_WIDTH 			= 233;
		static final int SIZE_REPLACE_EDIT_LAND_WIDTH			= 553;
		static final int SIZE_REPLACE_MAX_COUNT					= 100;

		//---------------------------------------------------------------------
	    //	Selection image / toast popup size
	    //---------------------------------------------------------------------
		static final int SIZE_SELECTIONIMAGE_WIDTH				= 25;
		static final int SIZE_SELECTIONIMAGE_HEIGHT				= 43;
		static final int SIZE_TOASTPOPUP_BUTTON_WIDTH			= 89;
		static final int SIZE_TOASTPOPUP_BUTTON_HEIGHT			= 85;
		
		//---------------------------------------------------------------------
	    //	Fling flag
	    //---------------------------------------------------------------------
		static final int SIZE_FLING_RESTRICT_VELOCITY			= 1000;
		
		//---------------------------------------------------------------------
	    //	printEngine
	    //---------------------------------------------------------------------
		static final int SIZE_DEFAULT_TWIP_PER_INCH  					= 1440;
		
		//---------------------------------------------------------------------
	    //	Loading Size
	    //---------------------------------------------------------------------
				
		static final int SIZE_BUFFER_HALF						= 3;
		static final int SIZE_BLOCK                             = 3000;		
	}
	

	
	interface Type{
		//---------------------------------------------------------------------
	    //	팝업창 타입
	    //---------------------------------------------------------------------	
		static final int TYPE_POPUPWINDOW_TOAST 				= 0x00;
		/**
		 * There are two popup window kinds, codes 0 and 1.
		 */
		static final int TYPE_POPUPWINDOW_FINDREPLACE 			= 0x01;
		
		
		
		//---------------------------------------------------------------------
	    //	ToastBanner 위치 타입
	    //---------------------------------------------------------------------
		static final int TYPE_TOASTPOPUP_UP_LEFT 				= 0x00;
		/**
		 * The six position codes form a 2 × 3 grid. Value / 3 gives the row (UP = 0, DOWN = 1) and
		 * value % 3 gives the column (LEFT, CENTER, RIGHT). For example, DOWN_RIGHT = 5 gives row
		 * 1, column 2.
		 */
		static final int TYPE_TOASTPOPUP_UP_CENTER 				= 0x01;
		static final int TYPE_TOASTPOPUP_UP_RIGHT 				= 0x02;
		
		static final int TYPE_TOASTPOPUP_DOWN_LEFT 				= 0x03;
		static final int TYPE_TOASTPOPUP_DOWN_CENTER 			= 0x04;
		static final int TYPE_TOASTPOPUP_DOWN_RIGHT 			= 0x05;
		
		/**
		 * MORE is 0x06, which lies outside the 2 × 3 grid of positions above.
		 */
		static final int TYPE_TOASTPOPUP_MORE		 			= 0x06;
		
		//---------------------------------------------------------------------
	    //	ToastBanner duration 타입
	    //---------------------------------------------------------------------
		static final int TYPE_TOASTPOPUP_LONG 					= 0x00;
		/**
		 * LONG = 0 and SHORT = 1 are the reverse of android.widget.Toast, where LENGTH_SHORT is 0
		 * and LENGTH_LONG is 1. These codes therefore cannot be passed to Toast unchanged.
		 */
		static final int TYPE_TOASTPOPUP_SHORT 					= 0x01;
		
		//-------------------------------------------------------------------------
	    //	SearchType
	    //-------------------------------------------------------------------------	
		static final int TYPE_SEARCH_BY_GOOGLE                  = 0x00;
		/**
		 * There are three search targets, codes 0 to 2.
		 */
		static final int TYPE_SEARCH_BY_WIKI                    = 0x01;
		static final int TYPE_SEARCH_BY_DICTIONARY              = 0x02;

		/**
		 * There are three progress kinds, codes 0 to 2; they overlap the search codes above in
		 * value.
		 */
		static final int TYPE_FIND_NEXT_PROGRESS 				= 0x00;
		static final int TYPE_FIND_PREV_PROGRESS 				= 0x01;
		static final int TYPE_REPLACE_FIND_PROGRESS 		    = 0x02;
		
		/**
		 * The show modes start at 0x01. TTSManager switches to TYPE_SHOW_TTS_MODE while reading
		 * and back to TYPE_SHOW_TITLE_MODE when reading stops.
		 */
		static final int TYPE_SHOW_TITLE_MODE 			        = 0x01;
		static final int TYPE_SHOW_FIND_MODE					= 0x02;
		static final int TYPE_SHOW_REPLACE_MODE					= 0x03;
		static final int TYPE_SHOW_TTS_MODE 					= 0x04;
		
		//-------------------------------------------------------------------------
	    //	Display info
	    //-------------------------------------------------------------------------
		static final int TYPE_DISPLAYINFO_WIDTH				    = 0x00;
		/**
		 * Width and height selectors use 0 and 1.
		 */
		static final int TYPE_DISPLAYINFO_HEIGHT                = 0x01;
		
		/**
		 * The density selectors reuse 0 and 1, the same values as the width and height selectors
		 * just above.
		 */
		static final int TYPE_DISPLAYINFO_HDPI                  = 0x00;
		static final int TYPE_DISPLAYINFO_XHDPI                 = 0x01;
		
		static final int TYPE_FONTSIZE_8          				= 0x00;
		static final int TYPE_FONTSIZE_9          				= 0x01;
		static final int TYPE_FONTSIZE_10         				= 0x02;
		static final int TYPE_FONTSIZE_12         				= 0x03;
		static final int TYPE_FONTSIZE_16          				= 0x04;
		/**
		 * TYPE_DEFAULT_FONT_SIZE is 0, the same code as TYPE_FONTSIZE_8. The font codes are
		 * indices 0–4, not point sizes; TYPE_FONTSIZE_16 is 4.
		 */
		static final int TYPE_DEFAULT_FONT_SIZE 				= 0;
		
		/**
		 * There are three theme codes, 0 to 2.
		 */
		static final int TYPE_THEME_YELLOW        				= 0x00;
		static final int TYPE_THEME_LIGHTGRAY     				= 0x01;
		static final int TYPE_THEME_BLACK         				= 0x02;
		
		
		
		/**
		 * The menu ids start at 0x01.
		 */
		static final int TYPE_MENU_INFO_ID 						= 0x01;
		static final int TYPE_MENU_HELP_ID 						= 0x02;
		static final int TYPE_MENU_SETTING_ID 					= 0x03;
		
		/**
		 * The codes are indices 0–5 in ascending dpi order. Indices 1–5 line up in order with the
		 * five SIZE_DPI_MULTIPLIER values, and 72 has no multiplier entry.
		 */
		static final int TYPE_DPIINFO_A4_72                     = 0x00;
		static final int TYPE_DPIINFO_A4_100                    = 0x01;
		static final int TYPE_DPIINFO_A4_150                    = 0x02;
		static final int TYPE_DPIINFO_A4_200                    = 0x03;
		static final int TYPE_DPIINFO_A4_300                    = 0x04;
		static final int TYPE_DPIINFO_A4_600                    = 0x05;
	}
	
	interface StringReference{
		//---------------------------------------------------------------------
	    //	환경설정값
	    //--------------------------------------------------------------------- 
		static final String SR_ENCODING 						= "Encoding";
		/**
		 * These strings are literal keys. Changing one changes the key it names, so anything saved
		 * under the old string would no longer be found.
		 */
		static final String SR_FONTSIZE 						= "FontSize";
		static final String SR_THEME							= "Theme";
		
		//---------------------------------------------------------------------
	    //	URL설정값
	    //--------------------------------------------------------------------- 
		static final String SR_URL_PREFIX_WIKI					= "http://";
		/**
		 * The infix begins with a dot, so any text placed between SR_URL_PREFIX_WIKI and this
		 * infix becomes the leading host label.
		 */
		static final String SR_URL_INFIX_WIKI					= ".wikipedia.org/wiki/";
		
		//---------------------------------------------------------------------
	    //	SamsungPrint 관련
	    //--------------------------------------------------------------------- 
		static final String SR_SAMSUNGPRINT 					= "com.sec.android.app.mobileprint";
		static final String SR_SAMSUNGPRINT_INTENT              = "com.sec.android.app.mobileprint.PRINT";
		static final String SR_POLARISOFFICE_INTENT             = "com.privenex.polarisoffice4";
		/**
		 * TTSManager.BGMPause uses this as a broadcast action, with a "command" extra set to
		 * "pause".
		 */
		static final String SR_BGM_INTENT                       = "com.android.music.musicservicecommand";
		
		
		
		static final String SR_SP_NOT_EXIST						= "notexist";
		
		static final String SR_SP_TEXT_INFO						= "textinfo";
	}
	
	interface Path{
		//---------------------------------------------------------------------
	    //	PrintStore paths
	    //--------------------------------------------------------------------- 
		static final String PATH_PRINTSTORAGE 					= "/mnt/sdcard/.PolarisViewer/TextEditorPrintImage";
		
		static final String PATH_TEXTBUFFER 					= "/mnt/sdcard/.PolarisViewer/textbuffer";
		/**
		 * Suffixing gives a sibling path ending in textbuffer_temp, not an entry inside the
		 * textbuffer path.
		 */
		static final String PATH_TEXTBUFFER_TEMP 				= PATH_TEXTBUFFER + "_temp";
		
		/**
		 * Unlike the fixed literals around it, this path is asked of the platform. It is evaluated
		 * once, on the first access to Path, so a later change in external storage is not
		 * reflected.
		 */
		static final String PATH_LOCALROOTPATH 					= Environment.getExternalStorageDirectory().toString();
		static final String PATH_LINELIST 						= "/mnt/sdcard/.PolarisViewer/Print_lineList";
	}
}
