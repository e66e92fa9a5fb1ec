package com.cylazo.diodict3.phone.service;

/**
 * Stand-in for a parcel class of the outside DioDict dictionary app's service interface: a search
 * request (dictionary type, keyword, suid = content id or -1, search type).
 */
public class ExSearchInfo
{
	private int mDicType;
	private String mKeyword;
	private int mSuid;
	private int mSearchType = 0;

	public ExSearchInfo(int dicType, String keyword, int suid)
	{
		setSearchInfo(dicType, keyword, suid);
	}

	public void setSearchInfo(int dicType, String keyword, int suid)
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

	public int getSearchType()
	{
		return mSearchType;
	}

	public void setSearchType(int searchType)
	{
		mSearchType = searchType;
	}

	public void recycle()
	{
		mKeyword = null;
	}
}
