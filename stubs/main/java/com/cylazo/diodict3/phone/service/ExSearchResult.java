package com.cylazo.diodict3.phone.service;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a parcel class of the outside DioDict dictionary app's service interface: the
 * headwords found for a search, their suids, and the position of the best match (keyword, suid).
 */
public class ExSearchResult
{
	private int mDicType;
	private ArrayList<String> mWordList;
	private int[] mSuidList;
	private int mKeywordPos;

	public ExSearchResult(int dicType, ArrayList<String> wordList, int[] suidList, int keywordPos)
	{
		mDicType = dicType;
		mWordList = wordList;
		mSuidList = suidList;
		mKeywordPos = keywordPos;
	}

	public String getKeyword()
	{
		return mWordList.get(mKeywordPos);
	}

	public int getSuid()
	{
		return mSuidList[mKeywordPos];
	}

	public int getDicType()
	{
		return mDicType;
	}

	public List<String> getSearchWordList()
	{
		return mWordList;
	}

	public int[] getSuidList()
	{
		return mSuidList;
	}

	public int getKeywordPos()
	{
		return mKeywordPos;
	}

	public void recycle()
	{
		mWordList = new ArrayList<String>();
		mSuidList = new int[0];
	}
}
