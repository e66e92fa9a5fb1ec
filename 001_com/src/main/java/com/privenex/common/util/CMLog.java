package com.privenex.common.util;

import android.util.Log;

/**
 * Log wrapper used across the app: every call goes to android.util.Log with the same tag and text.
 */
public class CMLog
{
	public static void d(String tag, String msg)
	{
		Log.d(tag, msg == null ? "null" : msg);
	}

	public static void e(String tag, String msg)
	{
		Log.e(tag, msg == null ? "null" : msg);
	}

	public static void v(String tag, String msg)
	{
		Log.v(tag, msg == null ? "null" : msg);
	}

	public static void w(String tag, String msg)
	{
		Log.w(tag, msg == null ? "null" : msg);
	}

	public static void i(String tag, String msg)
	{
		Log.i(tag, msg == null ? "null" : msg);
	}
}
