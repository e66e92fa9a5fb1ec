/*
 * Shows a popup window whose content is the launcher layout. The layout is inflated into a fresh
 * LinearLayout, which becomes the window's content.
 */
package com.privenex.office.actionbar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.polarisviewer4.R;

public class ActionBarPopupLauncher extends PopupWindow 
{	
	private EvBaseViewerActivity mActivity; 
	private LinearLayout mLinearLayout;
	
	public ActionBarPopupLauncher( EvBaseViewerActivity act )
	{ 
		super( act );
		mActivity = act;
		mLinearLayout = new LinearLayout( mActivity );
		// Because the inflater attaches to a supplied root, the returned view is mLinearLayout
		// itself, so the wrapper is what the popup displays.
		View view = mActivity.getLayoutInflater().inflate( R.layout.actionbar_popup_launcher, mLinearLayout, true );
		setContentView( view );
	}
}
