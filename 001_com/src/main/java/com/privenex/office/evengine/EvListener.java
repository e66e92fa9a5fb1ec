/*
 * Declares the callback contracts through which the document core reports events and asks for
 * data, split by document kind: a general viewer set, PDF annotations, a shared editor set, and
 * sheet, slide and word editor sets. Methods returning Bitmap make the implementer supply drawing
 * surfaces of the requested size. The String and int[] getters let the core read UI-side state
 * such as formula text, selection and scroll information.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;

/**
 * EvListener.
 * <p>
 * Interface for Core Event CallBack. 
 */
public interface EvListener 
{
	/**
	 * OnObjectPoints and OnEditCopyCut also appear in other interfaces here with identical
	 * signatures, so a class implementing several of them supplies one body for each.
	 */
	public interface ViewerListener
	{
		void OnLoadFail(int loadResult);
		void OnLoadComplete();
		void OnTotalLoadComplete();
		Bitmap GetBitmap(int unitWidth, int unitHeight);
		void OnDrawBitmap(int width, int height);
		void OnDrawThumbnailBitmap(int indexSlide);
		void OnDrawGetPageThumbnail(int indexSlide);
		/**
		 * Thumbnail getters take the target size plus a position index, unlike GetBitmap and
		 * GetPrintBitmap, which take only unit sizes.
		 */
		Bitmap GetThumbnailBitmap(int dstWidth, int dstHeight, int position);
		Bitmap GetPageThumbnailBitmap(int dstWidth, int dstHeight, int position);
		Bitmap GetPrintBitmap(int unitWidth, int unitHeight);
		void OnPrintCompleted(int type);
		void OnPrintMode(String filePath);
		void OnPrintedCount(int totalSheet);
		void OnTerminate();
		void OnEditCopyCut(int style, int type, final String strFileName, String strMimeType, final int size);
		void OnSearchMode(int nOpModeStyle, int flowing, int browsing, int type);
		void OnCloseDoc();
		void OnTextToSpeachString(String string); 
		void OnProgressStart(int pageCount);
		void OnProgress(int viewPage, int pageCount);
		void OnBFinalDrawBitmap(int viewPageNo);
		String OnGetResID(int mode);
		void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY object_info);
		void OnPageMove(int direction, int pageMove, int totalPage);
	};
	
	public interface PdfViewerListener
	{
		/**
		 * Writing public here changes nothing, since every interface method is implicitly public
		 * and abstract.
		 */
		public void printAnnot();
		public void OnEditCopyCut(int style, int type, final String strFileName, String strMimeType, final int size);
		/**
		 * The OnSet...Annot methods pass the text last, while the OnReceive...Annot methods pass
		 * it before the rectangle; both order the rectangle as top, left, right, bottom, so
		 * arguments must be matched by position with care.
		 */
		public void OnSetCurrAnnot(int id, int x, int y, float top, float left, float right, float bottom, String text);
		public void OnSetPrevAnnot(int id, int x, int y, float top, float left, float right, float bottom, String text);
		public void OnSetNextAnnot(int id, int x, int y, float top, float left, float right, float bottom, String text);		
		public void OnReceivePrevAnnot(int type , int x , int y , String text, float top, float left, float right, float bottom);	
		public void OnReceiveNextAnnot(int type , int x , int y , String text, float top, float left, float right, float bottom);		
		public void OnPDFHyperLink(String url);
	};
	
	public interface EditorListener
	{
		void OnNewDoc(int nDocType);
		void OnSaveDoc(int save);
		void OnUndoOrRedo(boolean bValid, int nOperationId, int nCode, int nClient );
		void OnEditOrViewMode(int nRibbonMode, int nReserved);
		void OnIMEInsertMode();
		void OnHidAction(int nResult);
		void OnCoreNotify(int nDlgId);
		void OnInsertTableMode();
		void OnBookMarkEditorMode();
		void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY object_info);
	};
	
	public interface SheetEditorListener
	{
		/**
		 * Date and time come in as separate parts and the implementer returns the text to show;
		 * seconds are a double, so fractional values can be passed.
		 */
		String OnGetSystemDate(int year, int month, int day);
		String OnGetSystemTime(int hour, int min, double sec);
		void OnSetFormulaFieldText(String sFormulaText);
		String OnGetFormulaFieldText();
		void OnSetNameBoxText(String sNameBoxText);
		void OnSheetMemoNavigate(int nav);
		/**
		 * The setter takes five separate ints, while the matching getter below returns an int
		 * array.
		 */
		void OnSetSheetScrollIInfo(int sheetindex, int total, int left, int right, int top);
		int[] OnGetSheetScrollIInfo();
		void OnSheetAutoFilterStatusChanged(int status);
		void OnSheetSort(int selIndex);
		void OnSheetAutoFilterIndexCellRect(int[] rect);
		void OnSheetAutoFilterMenu(int mode, String[] menuStrings, boolean[] enabled, boolean[] checked, int itemCount);
		void OnSheetEdit(int top, int height);
		void OnSheetFunction(int function, int result, int index);
		void OnSheetInputField(int type, int value);
		void OnSheetFocus();
		void OnSheetChart(int selectIndex);
		void OnSheetPartialLoad(int status);
		void OnSheetProtection(int status);
		
		/**
		 * Selection is read back as an int array but written as separate start and end values.
		 */
		int [] OnGetFormulaFieldSelection();
		void OnSetFormulaFieldSelection(int sel_start, int sel_end);
	}
	
	public interface PptEditorListener
	{
		/**
		 * A slide bitmap is requested per slide index and size; bFocus is passed as an int, not a
		 * boolean.
		 */
		Bitmap OnPptGetSlidesBitmap(int indexSlide, int width, int height, int bFocus, String strSlideName);
		void OnPptSlideMoveNext();
		void OnPptSlideMovePrev();
		void OnPptSlidenoteStart();
		Bitmap OnPptGetSlidenoteBitmap(int width, int height);
		void OnPptOnDrawSlidenote(int totalPageNumber);
		Bitmap OnPptSlideShowGetBitmap(int dstWidth,int dstHeight);
		void OnPptSlideShowDrawBitmap();
		void OnPptSlideDelete();
		void OnPptSlideexInsert();
	}
	
	public interface WordEditorListener
	{
		void OnPaperLayoutMode();
		void OnWordPageLayout();
		void OnWordCellDeleteMode(); 
		void OnWordCellInsertMode();
		void OnWordOneSelectCellMode();
		void OnWordInsertStringMode();
		void OnWordMultiSelectCellMode();
		void OnWordMemoViewMode(String str, int dispMode);
	};
}
