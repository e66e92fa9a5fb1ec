package com.cylazo.diodict3.phone.service;

/**
 * Stand-in for a parcel class of the outside DioDict dictionary app's service interface: a meaning
 * request (dictionary type, keyword, suid) with its options (summary only, contents, display mode).
 */
public class ExMeanInfo
{
	private int mDicType;
	private String mKeyword;
	private int mSuid;
	private boolean mSummary = false;
	private int mContainContent = 0;
	private int mDisplayMode = 15;

	public ExMeanInfo(int dicType, String keyword, int suid)
	{
		setMeanInfo(dicType, keyword, suid);
	}

	public void setMeanInfo(int dicType, String keyword, int suid)
	{
		mDicType = dicType;
		mKeyword = keyword;
		mSuid = suid;
	}

	public int getDicType()
	{
		return mDicType;
	}

	public String getKeyword()
	{
		return mKeyword;
	}

	public int getSuid()
	{
		return mSuid;
	}

	public void setSummary(boolean summary)
	{
		mSummary = summary;
	}

	public boolean isSummary()
	{
		return mSummary;
	}

	public void setContainContent(int contents)
	{
		mContainContent = contents;
	}

	public void setDisplayMode(int mode)
	{
		mDisplayMode = mode;
	}

	public int getDisplayMode()
	{
		return mDisplayMode;
	}

	public void recycle()
	{
		mKeyword = null;
	}
}
