package com.privenex.polarisoffice4.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Only an ACTION_HEADSET_PLUG with state 0 (unplugged) can reach the handler, as empty message 0.
 */
public class HeadsetBroadcastReceiver extends BroadcastReceiver {
	private Handler mHandler = null;
	private boolean mbCheck = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		int state = 0;		
        
        if( action.equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)){
        	// Without a "state" extra nothing is sent.
        	if( intent.hasExtra("state")) {
        		state = intent.getIntExtra("state", 0);
				if(state == 0) {
					if(mHandler != null) {
						
						/**
						 * 첫 번째 이벤트가 분리 이벤트이면 무시하고, 그 이후부터 핸들러에 알립니다.
						 */
						if(mbCheck == true) {
							mHandler.sendEmptyMessage(0);
						} else {
							// mbCheck is never cleared, even by setHandler. An unplug seen while a
							// handler is set is skipped only if no plug event came before it.
							mbCheck = true;
						}
					}
				} else if(state == 1) {
					mbCheck = true;
				}
			}
        }                
    }

	public void setHandler(Handler h) {
		mHandler = h;

	}
}
