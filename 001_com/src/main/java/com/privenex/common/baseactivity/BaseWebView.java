package com.privenex.common.baseactivity;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Base of the web page screens: keeps the page's WebView in step with the activity's life.
 */
public class BaseWebView extends Activity
{
	protected WebView m_oWebView = null;

	@Override
	protected void onResume()
	{
		super.onResume();
		if( m_oWebView != null )
			m_oWebView.onResume();
	}

	@Override
	protected void onPause()
	{
		if( m_oWebView != null )
			m_oWebView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		if( m_oWebView != null )
		{
			m_oWebView.stopLoading();
			m_oWebView.destroy();
			m_oWebView = null;
		}
		super.onDestroy();
	}
}
