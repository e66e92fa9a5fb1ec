/*
 * Groups the document engine's value kinds as nested marker interfaces. Each group here is empty,
 * with no constants or methods, so implementing one gives a class only an extra type that
 * declarations and instanceof checks can name. Members of an interface are public and static by
 * language rule, so a class can implement E.EV_STATUS without implementing E itself.
 */
package com.privenex.office.evengine;

/**
 * E.
 * <p>
 * Enumeration groups of the document engine. Classes implement the nested interfaces to mark which
 * engine values they deal with; the code passes the values themselves as plain numbers, so a group
 * declares only the constants that some line names.
 */
public interface E
{
	/**
	 * A constant added to a group becomes a public static final field, visible by its bare name in
	 * every implementing class; if two groups a class implements declare the same name, that class
	 * must qualify it with the group.
	 */
	public interface EDVA_PAGE_INFO_TYPE
	{
	}

	/**
	 * Groups run in ASCII order of their names, with the underscore sorting after letters
	 * (EV_CHART_BAR_TYPE before EV_CHAR_INPUT), so a new group goes where its name sorts.
	 */
	public interface EV_BOOKMARK_EDITOR_MODE
	{
	}

	public interface EV_BORDER_STYLE
	{
	}

	public interface EV_BORDER_TYPE
	{
	}

	public interface EV_BULLETNUMBER_TYPE
	{
	}

	public interface EV_BULLET_NUMBERING
	{
	}

	public interface EV_CARET_MARK
	{
	}

	public interface EV_CELL_DELETE_MODE
	{
	}

	public interface EV_CELL_INSERT_DELETE
	{
	}

	public interface EV_CELL_INSERT_MODE
	{
	}

	public interface EV_CHART_BAR_TYPE
	{
	}

	public interface EV_CHAR_INPUT
	{
	}

	public interface EV_CLIPBOARD_MODE
	{
	}

	public interface EV_DOCEXTENSION_TYPE
	{
	}

	public interface EV_DOCTYPE
	{
	}

	/**
	 * EV_DOCTYPE and EV_DOC_TYPE are separate types: a class implementing one is not an instance
	 * of the other.
	 */
	public interface EV_DOC_TYPE
	{
	}

	public interface EV_EDIT_CURSOR_MODE
	{
	}

	public interface EV_EDIT_OBJECT_BASE_TYPE
	{
	}

	public interface EV_EDIT_OBJECT_POINT_TYPE
	{
	}

	public interface EV_EDIT_OBJECT_TYPE
	{
	}

	public interface EV_ERROR_CODE
	{
	}

	public interface EV_GUI_EVENT
	{
	}

	public interface EV_HID_ACTION
	{
	}

	public interface EV_IMAGE_MASK
	{
	}

	public interface EV_INDENTATION
	{
	}

	public interface EV_KEY_TYPE
	{
	}

	public interface EV_MASK_ATT
	{
	}

	public interface EV_MOVE_TYPE
	{
	}

	public interface EV_PARAGRAPH_ALIGN
	{
	}

	public interface EV_PARAGRAPH_MASK
	{
	}

	public interface EV_PEN_MODE
	{
	}

	public interface EV_REDO_UNDO
	{
	}

	public interface EV_REPLACE_TYPE
	{
	}

	public interface EV_ROTATE_TYPE
	{
	}

	public interface EV_SCREENMODE_TYPE
	{
	}

	public interface EV_SCROLL_COMMAND_TYPE
	{
	}

	public interface EV_SCROLL_FACTOR_TYPE
	{
	}

	public interface EV_SELECT_CELL_MODE
	{
	}

	public interface EV_SHEERT_CHART_DIMENSIONS
	{
	}

	public interface EV_SHEET_CELL_TYPE
	{
	}

	public interface EV_SHEET_CHART_AXIS
	{
	}

	public interface EV_SHEET_CHART_LEGEND
	{
	}

	public interface EV_SHEET_CHART_SERIES
	{
	}

	public interface EV_SHEET_CHART_STYLE
	{
	}

	public interface EV_SHEET_CHART_TYPE
	{
	}

	public interface EV_SHEET_CLEAR
	{
	}

	public interface EV_SHEET_COMMENT_EDIT
	{
	}

	public interface EV_SHEET_EDIT
	{
	}

	public interface EV_SHEET_EDITOR_STATUS
	{
	}

	public interface EV_SHEET_FORMAT
	{
	}

	public interface EV_SHEET_FUNCTION
	{
	}

	public interface EV_SHEET_INSERT_CELL
	{
	}

	public interface EV_SHEET_SHPW_ROWCOL
	{
	}

	public interface EV_SLIDESHOW_PLAY_TYPE
	{
	}

	public interface EV_STATUS
	{
	}

	public interface EV_VIEWMODE_TYPE
	{
	}

	public interface EV_VKEYS
	{
	}

	public interface EV_WORD_CELL_EQUAL_WIDTH_HEIGHT
	{
	}

	public interface EV_WORD_CELL_MERGE_SEP
	{
	}

	public interface EV_ZOOM_TYPE
	{
	}
}
