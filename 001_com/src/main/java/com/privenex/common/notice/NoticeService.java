package com.privenex.common.notice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the launcher when a document opens and stopped by the text viewer. No notice server
 * or protocol is named anywhere in the app, so the service keeps no connection and does no work:
 * it only lives between those two calls.
 */
public class NoticeService extends Service
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
