package com.privenex.polarisoffice4.sheet;

/**
 * Sheet constants. SheetEditorActivity implements SHEET_FUNCTION_LIST; no constant of it is read.
 */
public interface SheetEnum
{
	public interface SHEET_FUNCTION_LIST
	{
	}
}
