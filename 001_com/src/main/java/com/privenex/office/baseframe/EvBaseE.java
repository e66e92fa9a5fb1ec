/*
 * Groups integer identifiers into nested interfaces, one per kind of event: popup dialogs, results
 * returned from other activities, wheel-button (seekbar) modes, action bar button kinds, and
 * action bar or popup menu events. Nothing here runs. The constants are compile-time values, so
 * each class that uses one gets the number copied in and must be rebuilt when a value changes.
 * Values are unique within each nested interface but repeat across them: 5 is POPUP_ROW_HEIGHT,
 * MSG_RESULT_INSERTTABLE_ACTIVITY and eEV_CUSTOM_RIGHT, so an int alone does not say which group
 * it came from.
 */
package com.privenex.office.baseframe;

/**
 * Members of an interface are implicitly public and static, and its fields also final, whether or
 * not the modifiers are written. Every nested interface and constant below is therefore reachable
 * as EvBaseE.X.Y, or as X.Y from a class that implements EvBaseE.
 */
public interface EvBaseE {
	/**
	 * Popup ids run without gaps from 0 to 39 in declaration order, so the next free value is 40;
	 * reusing a value would make two popups indistinguishable to any comparison on these ints.
	 */
	public interface PopupDialogEventType {
    	/**
    	 * Zero is also the default of an int field, so an int that was never assigned reads as
    	 * POPUP_NONE.
    	 */
    	public static final int POPUP_NONE = 0;
    	public static final int POPUP_NUMBER_NUMBERS = 1;
    	public static final int POPUP_NUMBER_CURRENCY = 2;
    	public static final int POPUP_NUMBER_PERCENT = 3;
    	public static final int POPUP_NUMBER_SCIENTIFIC = 4;
    	public static final int POPUP_ROW_HEIGHT = 5;
    	public static final int POPUP_COLUMN_WIDTH = 6;
    	public static final int POPUP_FONT_SIZE = 7;
    	public static final int POPUP_OTHERS_FONT_SIZE  = 8;
    	public static final int POPUP_DIALOG_OPEN_PROGRESS  = 9;
    	public static final int POPUP_DIALOG_SEARCH_PROGRESS  = 10;
    	public static final int POPUP_DIALOG_SAVE_PROGRESS  = 11;
    	public static final int POPUP_ZOOM_LIST  = 12;
    	public static final int POPUP_NUMBERS_LIST = 13;
    	public static final int POPUP_INSERT_CELL_LIST = 14;
    	public static final int POPUP_DATE_LIST = 15;
    	public static final int POPUP_TIME_LIST = 16;
    	public static final int POPUP_FRACTION_LIST = 17;
    	public static final int POPUP_CLEAR_LIST = 18;
    	public static final int POPUP_DELETE_CELL_LIST = 19;
    	public static final int POPUP_DECIMAL_LIST = 20;
    	public static final int POPUP_SORT_TYPE_LIST_3 = 21;
    	public static final int POPUP_SORT_DIRECTION_LIST = 22;
    	public static final int POPUP_CHART_LEGEND = 23;
    	public static final int POPUP_SAVE_CONFIRM = 24;
    	public static final int POPUP_2003_SAVE_CONFIRM = 25;
    	public static final int POPUP_DIALOG_PRINT_PROGRESS = 26;
    	public static final int POPUP_DIALOG_PRINT_PREV_PROGRESS = 27;
    	public static final int POPUP_DIALOG_PRINT_NOTICE = 28;
    	public static final int POPUP_TTS_SELECT_LANGUAGE = 29;
    	public static final int POPUP_PRINT_RANGE = 30;
    	public static final int POPUP_LOSE_COLUMN_INFO	= 31;
    	public static final int POPUP_DIALOG_SENDFILE	= 32;
    	public static final int POPUP_INSERT_IMAGE	= 33;
    	public static final int POPUP_SHEET_RENAME	= 34;
    	public static final int POPUP_SHEET_MERGE_CELL	= 35;
    	public static final int POPUP_SHEET_LOAD_COMPLETE = 36;
    	public static final int POPUP_SLIDE_SHOW_SETTINGS = 37;
    	public static final int POPUP_PAGE_LAYOUT_PROGRESS = 38;
    	public static final int POPUP_DIALOG_SEARCH = 39;
	}

	/**
	 * Result codes here start at 4 and run without gaps to 34; 0 to 3 have no constant in this
	 * interface. The fields omit public, but as interface fields they are public static final all
	 * the same.
	 */
	public interface BaseActivityEventType {
        static final int	MSG_RESULT_INSERTIMAGE_ACTIVITY	= 4;
        static final int	MSG_RESULT_INSERTTABLE_ACTIVITY	= 5;
        static final int	MSG_REQUEST_THUMBNAIL_ACTIVITY	= 6;	//	Thumbnail Activity 로 이동
        static final int	MSG_REQUEST_VIEWER_BOOKCLIP	= 7;	//	Bookclip Acitivty 로 이동
        static final int	MSG_RESULT_BOOKMARK_ACTIVITY	= 8;	//	Bookmark Activity 의 결과를 처리한다.
        static final int	MSG_RESULT_SLIDE_LAYOUT_ACTIVITY	= 9;	//	SlideLayout Activity 의 결과를 처리한다.
        static final int	MSG_RESULT_SLIDE_LIST_ACTIVITY	= 10;	//	Slide List Activity 의 결과를 처리한다.
        static final int	MSG_RESULT_SLIDE_SHOW_ACTIVITY	= 11;	//	Slide Show Activity 의 결과를 처리한다.
        static final int	MSG_RESULT_SAVEAS_ACTIVITY	= 12;	//	SaveAs Activity 의 결과를 처리한다.
        static final int	MSG_RESULT_SETTING_ACTIVITY	= 13;	//	Setting Activity 의 결과를 처리한다.
        static final int	MSG_RESULT_CAMERA_ACTIVITY	= 14;	//	Camera Activity 의 결과를 처리한다.
        static final int	MSG_RESULT_PRINT_ACTIVITY	= 15;	//	Print Activity 의 결과를 처리한다.
        static final int	MSG_RESULT_TTS_ACTIVITY	= 16;	//	TTS Activity 의 결과를 처리한다.
        static final int	MSG_RESULT_INSERT_GALLERY_ACTIVITY	= 17;	//	Insert_Gallery Activity 의 결과를 처리한다.
        static final int	MSG_RESULT_INSERT_CAMERA_ACTIVITY	= 18;	//	Insert_Camera Activity 의 결과를 처리한다.
        static final int 	MSG_RESULT_INSERT_GOOGLE_IMAGE_SEARCH_ACTIVITY = 19;
        static final int	MSG_RESULT_INSERTHYPERLINK_ACTIVITY	= 20;	//	InsertHyperlink Activity 의 결과를 처리한다.
        static final int	MSG_RESULT_COLORPICKER_ACTIVITY	= 21;	//	ColorPicker Dialog 의 결과를 처리한다.
        static final int MSG_RESULT_COMMON_INPUTFIELD_ACTIVITY = 22;
        
        static final int MSG_RESULT_INSERT_CHART_ACTIVITY = 23;
        
        static final int MSG_RESULT_CHART_DATA_ACTIVITY = 24;
        
        static final int MSG_RESULT_SPLIT_CELL_ACTIVITY = 25;
        
        /** PDF Bookmark Activity */
        static final int MSG_RESULT_PDFBOOKMARK_ACTIVITY = 26;
        
        static final int MSG_RESULT_RESIZE_OBJECT = 27;
        static final int MSG_RESULT_ROTATE_OBJECT = 28;
        static final int MSG_RESULT_PDF_EXPORT_ACTIVITY = 29;
        static final int MSG_RESULT_PASSWORD_ACTIVITY = 30;
        static final int MSG_RESULT_WHEEL_BUTTON_ACTIVITY = 31;
        static final int MSG_RESULT_MANUAL_RESIZE = 32;
        static final int MSG_RESULT_SHAPE_INSERT_ACTIVITY = 33;
        
        /**
         * Page layout takes 34, the highest result code in this interface, so a new one would take
         * 35.
         */
        static final int MSG_RESULT_PAGE_LAYOUT_ACTIVITY	= 34;
	}

	// 화면의 크기를 조절하기 위한 Seekbar의 UI옵션 및 이벤트를 분기할때 사용.
	public interface EV_WHEEL_BUTTON_TYPE {
	    /**
	     * Wheel modes are numbered 0 to 15 with no gaps, and the table, custom side, sheet, panel,
	     * paragraph and image modes share one sequence, so a new mode takes 16.
	     */
	    public static final int eEV_TABLE_COL				= 0;
	    public static final int eEV_TABLE_ROW				= 1;
	    public static final int eEV_CUSTOM_TOP				= 2;
	    public static final int eEV_CUSTOM_BOTTOM			= 3;
	    public static final int eEV_CUSTOM_LEFT				= 4;
	    public static final int eEV_CUSTOM_RIGHT			= 5;
	    public static final int eEV_SHEET_NUMBER_DECIMAL_PLACES = 6;
	    public static final int eEV_PANEL_FONT_SIZE			= 7;
	    public static final int eEV_WHEEL_LINE_SPACING		= 8;
	    public static final int eEV_WHEEL_PARA_BEFORE			= 9;
	    public static final int eEV_WHEEL_PARA_AFTER			= 10;
	    public static final int eEV_WHEEL_PARA_LEFT			= 11;
	    public static final int eEV_WHEEL_PARA_RIGHT			= 12;
	    public static final int eEV_WHEEL_PARA_FIRST_LINE	= 13;
	    public static final int eEV_WHEEL_IMAGE_BRIGHT		= 14;
	    public static final int eEV_WHEEL_IMAGE_CONTRAST	= 15;
	}

	/**
	 * ActionBar 버튼 타입을 정의한다.
	 */
	public interface EV_ACTIONBAR_TYPE {
		/**
		 * Zero doubles as the int default, so an unset button type reads as no button.
		 */
		public static final int	eEV_ACTIONBAR_BUTTON_NONE	= 0;	//	버튼타입이 없는 경우
		public static final int	eEV_ACTIONBAR_BUTTON_TEXT	= 1;	//	텍스트버튼인 경우
		public static final int	eEV_ACTIONBAR_BUTTON_BUTTON	= 2;	//	이미지버튼인 경우
	}

	/**
	 * ActionBar & Popup Menu Event ID를 정의한다.
	 */
	public interface EV_ACTIONBAR_EVENT
	{
		/************************************************

		 * Common 이벤트

		--------------------------------------------------*/

		public static final int eEV_ACTIONBAR_SAVE_EVENT	= 1;	// 저장
		/**
		 * No event id in this interface is 0, so an int left at its default matches none of them;
		 * the common ids fill 1 to 9.
		 */
		public static final int eEV_ACTIONBAR_PDF_EVENT		= 2;	// PDF
		public static final int eEV_ACTIONBAR_SAVEAS_EVENT	= 3;	// 다른이름으로 저장
		public static final int eEV_ACTIONBAR_FIND_REPLACE_EVENT	= 4;	// 찾기
		public static final int eEV_ACTIONBAR_ZOOM_EVENT	= 5;	// 보기비율 조절
		public static final int eEV_ACTIONBAR_FULL_WIDTH_EVENT	= 6;	// 전체너비
		public static final int eEV_ACTIONBAR_TTS_EVENT		= 7;	// 읽어주기
		public static final int eEV_ACTIONBAR_MEMO_EVENT	= 8;	// 메모
		public static final int eEV_ACTIONBAR_PAGE_LAYOUT_EVENT		= 9;	// Page Layout

		/************************************************

		 * Insert

		--------------------------------------------------*/

		public static final int eEV_ACTIONBAR_TABLE_EVENT	= 18; 	// 표삽입
		public static final int eEV_ACTIONBAR_CHART_EVENT	= 19; 	// 차트 삽입
		public static final int eEV_ACTIONBAR_COLUMNS_EVENT	= 20; 	// 다단 삽입
		public static final int eEV_ACTIONBAR_ROW_EVENT		= 21; 	// 행 삽입

		public static final int eEV_ACTIONBAR_CELL_EVENT	= 22; 	// 셀 삽입 
		public static final int eEV_ACTIONBAR_GALLERY_EVENT	= 23; 	// 그림 (from gallery)
		public static final int eEV_ACTIONBAR_CAMERA_EVENT	= 24; 	// 그림 (from camera)
		public static final int eEV_ACTIONBAR_TEXTBOX_EVENT	= 25;	// 텍스트상자

		/**
		 * Hyperlink and shape are declared after the insert ids 18 to 25 yet take 16 and 17, and
		 * later ids are out of order as well, so source order says nothing about which values are
		 * taken. Every value in this interface is distinct, and the used values fall in the runs
		 * 1–9, 16–25, 32–41, 48–57, 64–73 and 80–87.
		 */
		public static final int eEV_ACTIONBAR_HYPERLINK_EVENT 	= 16;	// 하이퍼링크
		public static final int eEV_ACTIONBAR_SHAPE_EVENT		= 17;	// 도형
		public static final int eEV_ACTIONBAR_BOOKMARK_EVENT	= 52;	// 책갈피

		public static final int eEV_ACTIONBAR_ANNOTATION_EVENT = 53;
		/**
		 * 41 completes the 32–41 run, whose other members are the sheet ids 32 to 38 and the slide
		 * show ids 39 and 40 declared further down.
		 */
		public static final int eEV_ACTIONBAR_SINGLE_SLIDE_VIEW_OFF_EVENT = 41;
		public static final int eEV_ACTIONBAR_SINGLE_SLIDE_NOTE_EVENT = 48;
		public static final int eEV_ACTIONBAR_FREEFORM_EVENT = 49;
		public static final int eEV_ACTIONBAR_COMMON_INPUT_EVENT = 50;
		public static final int eEV_ACTIONBAR_COLOR_PINCKER_EVENT = 51;

		/************************************************

		 * Spread Sheet

		--------------------------------------------------*/

		public static final int eEV_ACTIONBAR_ADD_SHEET_EVENT	= 32;	// Shhet 추가
		public static final int eEV_ACTIONBAR_MANAGE_SHEET_EVENT	= 33;	// Shhet 관리자
		public static final int eEV_ACTIONBAR_PROTECT_SHEET_EVENT	= 34;	// Shhet 보호
		public static final int eEV_ACTIONBAR_FREEZE_FRAME_EVENT	= 35;	// 틀고정

		public static final int eEV_ACTIONBAR_RECALCULATION_EVENT	= 36;	// 계산
		public static final int eEV_ACTIONBAR_SORT_EVENT			= 37;	// 정렬
		public static final int eEV_ACTIONBAR_FILTER_EVENT			= 38;	// 필터

		/************************************************

		 * Slide Show

		--------------------------------------------------*/

		public static final int eEV_ACTIONBAR_SLIDESHOW_EVENT	= 39;	// 슬라이드쇼
		public static final int eEV_ACTIONBAR_SLIDES_EVENT		= 40;	// 슬라이드


		/************************************************

		 * ActionBar

		--------------------------------------------------*/
		//Number list
		public static final int eEV_ACTIONBAR_NUMBERS_LIST_EVENT	= 54;
		public static final int eEV_ACTIONBAR_NUMBERS_LIST_CURRENCY_EVENT	= 55;
		public static final int eEV_ACTIONBAR_REFLOW_EVENT			= 56;
		public static final int eEV_ACTIONBAR_SPLIT_EVENT			= 57;
		//Rotate and Sizing
	    public static final int eEV_ACTIONBAR_RESIZE_IMAGE_EVENT 	= 64;
	    public static final int eEV_ACTIONBAR_ROTATE_IMAGE_EVENT	= 67;

	    public static final int eEV_ACTIONBAR_SHEET_INPUT_EVENT	=66;
	    public static final int eEV_ACTIONBAR_TTS_STOP_EVENT		=65;

	    //Number list
	    public static final int eEV_ACTIONBAR_NUMBERS_LIST_DATE_EVENT 	= 72;

	    //Shape Drawing
	    public static final int eEV_ACTIONBAR_SHAPE_DRWAING_EVENT		= 73;
	    /**
	     * Shape drawing starts at 73 but its end event jumps to 80, so the two are not adjacent
	     * values.
	     */
	    public static final int eEV_ACTIONBAR_SHAPE_DRWAING_END_EVENT	= 80;
	    public static final int eEV_ACTIONBAR_PRINT_EVENT				= 81;
	    public static final int eEV_ACTIONBAR_MULTI_SELECTION_EVENT 		= 82;
	    public static final int eEV_ACTIONBAR_MULTI_SELECTION_END_EVENT 	= 83;
	    public static final int eEV_ACTIONBAR_SEND_EVENT 				= 84;
	    public static final int eEV_ACTIONBAR_EDIT_EVENT 				= 85;
	    public static final int eEV_ACTIONBAR_TABLE_OF_CONTENT_EVENT 		= 86;
	    /**
	     * ABOUT, at 87, is the largest id in this interface, though not the last declared.
	     */
	    public static final int eEV_ACTIONBAR_ABOUT_EVENT 				= 87;

	    //MASK
	    public static final int eEV_ACTIONBAR_MASK_EVENT			= 68;
	    public static final int eEV_ACTIONBAR_MASK_END_EVENT			= 69;
	    public static final int eEV_ACTIONBAR_PASSWORD_EVENT			= 70;

	    /**
	     * Declared last but valued 71, inside the 64–73 run; a new id must avoid every listed
	     * value, not just follow this one.
	     */
	    public static final int eEV_ACTIONBAR_COMMON_NUMBER_INPUT_EVENT =71;
	}

}
