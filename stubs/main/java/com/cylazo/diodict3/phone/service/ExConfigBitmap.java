package com.cylazo.diodict3.phone.service;

/**
 * Stand-in for a parcel class of the outside DioDict dictionary app's service interface: the size
 * of the bitmap the service draws a meaning into.
 */
public class ExConfigBitmap
{
	private int mWidth;
	private int mHeight;

	public ExConfigBitmap(int width, int height)
	{
		setSize(width, height);
	}

	public void setSize(int width, int height)
	{
		mWidth = width;
		mHeight = height;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	public void recycle()
	{
		mWidth = 0;
		mHeight = 0;
	}
}
