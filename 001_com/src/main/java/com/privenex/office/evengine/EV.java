package com.privenex.office.evengine;

import android.graphics.Point;

/**
 * EV.
 * <p>
 * Data classes that the document engine fills and the UI reads (and a few the UI fills and hands
 * back). One EV object belongs to the engine interface (EvInterface.EV()); it keeps the live
 * document configuration, so getConfigInfo() and EvInterface.IGetConfig() give the same object.
 */
public class EV
{
	/** The live configuration: the engine updates this object as pages, zoom and modes change. */
	private final CONFIG_INFO mConfigInfo = new CONFIG_INFO();

	public EV()
	{
	}

	/** The live document configuration (the same object as EvInterface.IGetConfig()). */
	public CONFIG_INFO getConfigInfo()
	{
		return mConfigInfo;
	}

	/** A new, empty sheet information object for EvInterface.IGetSheetInfo to fill. */
	public SHEET_INFO getSheetInfo()
	{
		return new SHEET_INFO();
	}

	/** A new, empty paper information object for the caller to fill (EvInterface.ISetPaperInfo). */
	public PAPER_INFO getPaperInfo()
	{
		return new PAPER_INFO();
	}

	/** Document state; page numbers are 1-based, zoom values are percent * 100. */
	public static class CONFIG_INFO
	{
		public int nCurPage;
		public int nTotalPages;
		public int nZoomRatio;
		public int nMinZoom;
		public int nMaxZoom;
		public int nFitToWidthZoomValue;
		public int nReflowState;
		public int nDocExtType;
	}

	/** Drawing properties of the document view; colours are RGB values. */
	public static class PROPERTIES
	{
		public int byPageEdgeWidth;
		public int dwBgColor;
		public int dwEdgeColor;
		public int dwOutlineColor;
		public int nMakeThumbnailPages;
	}

	/** Editing state: nStatusOP holds status bits, nCaretMode the caret mode. */
	public static class BWP_OP_INFO
	{
		public int nStatusOP;
		public int nCaretMode;
	}

	/** Attributes of the selected graphic object. */
	public static class BWP_GRAP_ATTR_INFO
	{
		public int bFlip;
		public int bMirror;
		public int bHyperlinkAllowed;
		public int bReplacementAllowed;
		public int nShapeType;
	}

	/** The caret rectangle in view coordinates; bCaret is non-zero while a caret is shown. */
	public static class CARET_INFO
	{
		public int bCaret;
		public int nX;
		public int nY;
		public int nWidth;
		public int nHeight;
	}

	/** The caret position as paragraph and column. */
	public static class CARET_POS
	{
		public int nColPos;
		public int nParaPos;
	}

	/** The view's position in the document and its size. */
	public static class SCREEN_INFO
	{
		public int nX;
		public int nY;
		public int nWidth;
		public int nHeight;
	}

	/** The scroll position and the scrollable size of the document. */
	public static class SCROLLINFO_EDITOR
	{
		public int nCurPosX;
		public int nCurPosY;
		public int nWidth;
		public int nHeight;
	}

	/** A slide show position translated to the external display. */
	public static class DUALVIEW_POS
	{
		public int nPosX;
		public int nPosY;
	}

	/** A hyperlink at a point: bUse is 1 when there is one. */
	public static class HYPERLINK_INFO
	{
		public int bUse;
		public String szHyperLink;
		public String szHyperText;
	}

	/** A hyperlink in a sheet cell. */
	public static class SHEET_HYPERLINK_INFO
	{
		public int nType;
		public String szHyperLinkText;
	}

	/** Page margins, columns, orientation and size. */
	public static class PAPER_INFO
	{
		public int a_Top;
		public int a_Bottom;
		public int a_Left;
		public int a_Right;
		public int a_Column;
		public int a_MarginType;
		public int a_OrientationType;
		public int a_SizeType;
	}

	/** Flags of one sheet: non-zero means protected or frozen. */
	public static class SHEET_INFO
	{
		public int bProtectSheet;
		public int bFreeze;
	}

	/** A cell range, rows and columns 0-based. */
	public static class RANGE
	{
		public int nRow1;
		public int nCol1;
		public int nRow2;
		public int nCol2;
	}

	/** The selected and the active cell ranges of the sheet. */
	public static class SHEET_CELL_INFO
	{
		public RANGE tSelectedRange = new RANGE();
		public RANGE tActiveRange = new RANGE();
	}

	/** Number format and alignment of the selected cells; dwCellType 0xffffffff means mixed. */
	public static class SHEET_FORMAT_INFO
	{
		public int dwCellType;
		public int wFormat;
		public int wDecimalPlaces;
		public int bSeparate;
		public int wCurrency;
		public int wNegative;
		public int wDate;
		public int wTime;
		public int wFraction;
		public int wHorizontalAlignment;
		public int wVerticalAlignment;
	}

	/** The range and handles of the selected object. */
	public static class OBJECT_RANGE
	{
		public int nObjectType;
		public int nMarkingRectCount;
		public int eEditing;
		public int bRotationEnabled;
		public int nRotateAngle;
		public int nEditingAngle;
		public Point startPoint = new Point();
		public Point endPoint = new Point();
		public Point sObjectSize = new Point();
		public Point editingStartPoint = new Point();
		public Point editingEndPoint = new Point();
	}

	/** One handle point of the selected object. */
	public static class OBJECT_POINT
	{
		public int nObjectType;
		public Point point = new Point();
	}

	/**
	 * One entry of a PDF outline (EvInterface.IGetBookmarkList): its title, its 1-based target page
	 * (0 when the target is not a page of the document) and its depth (0 at the top level).
	 */
	public static class BOOKMARK_INFO
	{
		public String szTitle;
		public int nPage;
		public int nDepth;
	}

	/** The selected object (or text mark) with its points, as sent by OnObjectPoints. */
	public static class EDITOR_OBJECT_POINTARRAY
	{
		public OBJECT_RANGE ptObjRange = new OBJECT_RANGE();
		public OBJECT_POINT[] ptObjPoint = { new OBJECT_POINT(), new OBJECT_POINT() };
		public int nObjPointCnt;
		public int nMultiObj;
		public int bClipEnable;
		public Point clipStart = new Point();
		public Point clipEnd = new Point();
	}
}
