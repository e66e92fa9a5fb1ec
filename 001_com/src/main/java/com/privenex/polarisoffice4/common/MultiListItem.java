package com.privenex.polarisoffice4.common;

/**
 * One row of a MultiAdapter list: its text, the id handed back on a click, and whether it can be
 * picked. The row type the callers pass is 8, a row with one line of text, the only type the
 * lists use; every row is drawn that way.
 */
public class MultiListItem
{
	/** Set when the row shows a check icon next to its text, which widens the popup. */
	public boolean mActionBarCheckIcon = false;
	
	private String mText1;
	private int mItemId;
	private boolean mEnabled;
	
	public MultiListItem(int type, String text1, int itemId)
	{
		this(type, text1, itemId, true);
	}
	
	public MultiListItem(int type, String text1, int itemId, boolean enabled)
	{
		mText1 = text1;
		mItemId = itemId;
		mEnabled = enabled;
	}
	
	public String getText1()
	{
		return mText1;
	}
	
	public int getItemId()
	{
		return mItemId;
	}
	
	public boolean isEnabled()
	{
		return mEnabled;
	}
}
