/*
 * Stand-in for the device maker's android.view.ExternalSurfaceView, a framework class that is not
 * part of AOSP: a SurfaceView whose surface the maker's framework sends to the TV (HDMI or Wi-Fi
 * display). Here it is a plain SurfaceView that shows in the activity's own window.
 */
package android.view;

import android.content.Context;
import android.util.AttributeSet;

public class ExternalSurfaceView extends SurfaceView {

	public ExternalSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
