package com.privenex.office.baseframe.gestureproc;

/**
 * Layout의 gesture context 사용을 위한 callback, listener<br/>
 * OnGestureEvent 에 등록.
 */
public interface EvGestureCallback {
	/**
	 * 해당 gesture event에 대한 값을 전달해야 할 경우 처리하는 callback listener<br/>
	 * msg 의 text_size 변경, editor zoom 값, ratio 값, reflow 값 등정보 값 요청
	 * @param MSG_CODE 각 값에 따른 callback message
	 * @param arg1 int type
	 * @param arg2 int type
	 * @param arg3 int type
	 * @param arg4 int type
	 * @param obj object type
	 * @return 각 msg code가 return 값이 필요한 경우로 다른 layout, dialog의 context를 사용해야하는 값
	 */
	public int ActivityMsgProc(int MSG_CODE, int arg1, int arg2, int arg3,
			int arg4, Object obj);

	/**
	 * Codes passed as MSG_CODE to ActivityMsgProc. The values run from 0 to 46 with no gaps, so a
	 * new code needs a value that is not already used.
	 */
	public interface msg {
		public static final int eOnContextMenu = 0;
		public static final int eOnSheetEditFocus = 1;
		/**
		 * The page-info fade timer sends this code from a Timer thread, so handlers may receive it
		 * off the thread that created the view.
		 */
		public static final int eOnNeedToRedraw = 2;
		/**
		 * Sent on every single-finger touch down before any other gesture handling.
		 */
		public static final int eOnMainViewTouched = 3;
		public static final int eOnLongPress = 4;
		public static final int eOnSurfaceChanged = 5;
		public static final int eOnHyperLink = 6;
		public static final int eOnDictionary = 7;
		public static final int eOnNewDocument = 8;
		public static final int eOnShowIme = 9;
		public static final int eOnTemplateDocument = 10;
		public static final int eOnCommitText = 11;
		/**
		 * Sent only for a surface change with positive height, right before the engine is resized.
		 * eOnSurfaceChanged follows it.
		 */
		public static final int eOnBeforeSurfaceChanged = 12;
		public static final int eOnSingleDataChart = 13;
		public static final int eOnDoubleDataChart = 14;
		public static final int eOnMoreMemo = 15;
		public static final int eOnMoreFormatCopy = 16;
		public static final int eOnMoreFormatPaste = 17;
		public static final int eOnMoreDeleteCell = 18;
		public static final int eOnMoreRowHeight = 19;
		public static final int eOnMoreColumWidth = 20;
		public static final int eOnMoreAutoWidth = 21;
		public static final int eOnMoreAutoHeight = 22;
		public static final int eOnMoreHideColum = 23;
		public static final int eOnMoreHideRow = 24;
		public static final int eOnMoreMerge = 25;
		public static final int eOnMoreDistributeRows = 26;
		public static final int eOnMoreDistributeCols = 27;
		public static final int eOnMoreSelectAll = 28;
		public static final int eOnMoreSplit = 29;
		public static final int eOnMoreClear = 30;
		public static final int eOnMoreSelectColumns = 31;
		public static final int eOnMoreSelectRows = 32;
		public static final int eOnMoreReplaceImage = 33;
		public static final int eOnMoreResizeImage = 34;
		public static final int eOnMoreUnHideColum = 35;
		public static final int eOnMoreUnHideRow = 36;
		public static final int eOnMoreRotateImage = 37;
		public static final int eOnMoreGroup = 38;
		public static final int eOnMoreUnGroup = 39;
		public static final int eOnMoreInsertCells = 40;
		public static final int eOnMoreMask = 41;
		public static final int eOnMoreTTS = 42;
		public static final int eOnMoreMultiSelection = 43;
		public static final int eOnLoadComplete = 44;
		public static final int eOnFling = 45;
		public static final int eOnMoreSheetHyperlink = 46;
		
	}
}
