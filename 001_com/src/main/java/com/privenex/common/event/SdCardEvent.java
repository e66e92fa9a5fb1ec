package com.privenex.common.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the storage (media mounted/unmounted/...) broadcasts it is registered for and hands
 * each action to its listener.
 */
public class SdCardEvent extends BroadcastReceiver
{
	private SdCardListener m_oListener = null;

	public void setSdListener(SdCardListener listener)
	{
		m_oListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if( m_oListener != null && intent != null && intent.getAction() != null )
			m_oListener.onSdCardAction(intent.getAction());
	}
}
