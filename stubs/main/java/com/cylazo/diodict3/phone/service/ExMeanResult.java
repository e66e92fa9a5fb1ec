package com.cylazo.diodict3.phone.service;

/**
 * Stand-in for a parcel class of the outside DioDict dictionary app's service interface: the
 * headword and meaning of one entry, both styled text (Spanned).
 */
public class ExMeanResult
{
	private CharSequence mKeyword;
	private CharSequence mMeaning;

	public ExMeanResult(CharSequence keyword, CharSequence meaning)
	{
		mKeyword = keyword;
		mMeaning = meaning;
	}

	public CharSequence getKeyword()
	{
		return mKeyword;
	}

	public CharSequence getMeaning()
	{
		return mMeaning;
	}

	public void recycle()
	{
		mKeyword = null;
		mMeaning = null;
	}
}
