package com.privenex.common.notice;

import android.content.Context;

/**
 * Notices from the notice service. No notice source is known (see NoticeService), so there is
 * never a help URL from it and callers use their own (R.string.po_url_help).
 */
public class NoticeNotifyManager
{
	public static String getHelpUrl(Context context)
	{
		return null;
	}
}
