/*
 * Shows a web page in a full-screen activity, taking its URL and an optional title resource from
 * the launching intent and finishing if no URL is given. A WebViewClient subclass reports page
 * start, page finish and load errors to a main-thread Handler, which toggles a progress bar or
 * shows a toast. On each resume the Handler starts a background editor check. When that check
 * reports back, the info panel is shown or hidden depending on the result and on whether a
 * download message was built. The URL of the first finished page is kept so Back leaves the
 * activity instead of navigating behind that page.
 */
package com.privenex.polarisoffice4;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.baseactivity.BaseWebView;
import com.privenex.common.util.Utils;
import com.privenex.polarisviewer4.R;

public class OfficeWebView extends BaseWebView 
{
	/**
	 * Message codes handled by m_oHandler: the progress codes come from the page callbacks, and
	 * the error code carries the WebView error code in arg1 and its description in obj.
	 */
	private static final int WEB_PROGRESS_START	= 0;		// ProgressDialog Open (Web)
	private static final int WEB_PROGRESS_END	= 1;		// ProgressDialog Close 
	private static final int WEB_PROGRESS_ERROR = 99;		// Error occurred
	/**
	 * The start code launches a background thread, and that thread posts the end code back when it
	 * is done.
	 */
	private static final int EDITOR_CHECK_START = 100;		// Editor Search    
	private static final int EDITOR_CHECK_END	= 101;		// Editor Search

	/**
	 * Cleared by the first onPageFinished, so m_firstPage keeps only that page's URL.
	 */
	private boolean m_IsFirst			= true;		// page 최초 시작
	private String m_firstPage			= null;		// 최초로 url 넣었을때 url
	
	private LinearLayout m_llOfficeInfo;	
	private ProgressBar m_pvLoading;		// Progress Bar
	/**
	 * Orientation last applied by onOrientationChanged; new configurations are compared against it
	 * to skip repeated work.
	 */
	private int 		m_nOrientation;
	private int 		m_nLocaleCode;	// Language
	private int 		m_nTitleId;
	private TextView	m_tvOfficeInfo;
	
	@Override
	public void onCreate( Bundle savedInstanceState  )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.po_viewer_web_view );
		
		m_llOfficeInfo = (LinearLayout)findViewById(R.id.ll_office_info);
		m_tvOfficeInfo = (TextView)findViewById(R.id.tv_office_info);
		
		// The message stays empty when neither package is found, and the panel is hidden directly
		// in that case.
		String strMsg = "";
        boolean hasMoreService = false, hasApps = false;	
        try {
        	// getPackageInfo throws NameNotFoundException for a package that is not installed, so
        	// the empty catch leaves the flag false.
        	PackageInfo moreservice = getPackageManager().getPackageInfo("com.sec.android.app.moreservices", 0);
        	if(moreservice != null)		hasMoreService = true;
        }catch (PackageManager.NameNotFoundException e){}
        
        try {
        	PackageInfo Samsungapps = getPackageManager().getPackageInfo("com.sec.android.app.samsungapps", 0);
        	if(Samsungapps != null)		hasApps = true;
        }catch (PackageManager.NameNotFoundException e){}
        
        // The first package found wins: if both are installed, the message names "More Service".
        if(hasMoreService)		// More Service가 존재하는 경우
        	strMsg = String.format(getString(R.string.po_msg_office_download_about), "More Service");
        else if(hasApps)		// Apps가 존재하는 경우
        	strMsg = String.format(getString(R.string.po_msg_office_download_about), "Apps");
        else
        	m_llOfficeInfo.setVisibility(View.GONE);

        m_tvOfficeInfo.setText(strMsg);
        
		// WebView
		m_oWebView = (WebView)findViewById( R.id.cm_base_web_view );	
		m_oWebView.getSettings().setJavaScriptEnabled( true );	
		m_oWebView.setWebViewClient( new OfficeWebViewClient() );
			
		// Progress Bar.
		m_pvLoading = (ProgressBar)findViewById( R.id.cm_title_progress );
		
		// A value of 0 means no title extra, and the layout's own title is kept.
		m_nTitleId = getIntent().getIntExtra( "key_web_title" , 0 );
		TextView tvTitle = (TextView)findViewById( R.id.cm_title_text );
		if ( m_nTitleId > 0 && tvTitle != null )
			tvTitle.setText(m_nTitleId);

		String strUrl = getIntent().getStringExtra( "key_web_url" );
		// An absent or empty URL finishes the activity, but the rest of onCreate still runs.
		if ( strUrl != null && strUrl.length() != 0 )
			m_oWebView.loadUrl( strUrl );
		else
			finish();
		
		m_nLocaleCode	= Utils.getCurrentLocaleType( getResources() );

		// m_bExistEditor still holds its initial true here, so the panel starts hidden until the
		// check started in onResume reports otherwise.
		setOfficeDownloadView();
		onOrientationChanged();		
	}
	
	public void onResume()
	{	
		// Runs on every resume, so the panel follows the editor check made at that moment.
		m_oHandler.sendEmptyMessage(EDITOR_CHECK_START);
		
		super.onResume();
	}

	// Web Brower 뒤로가기 처리.
	public boolean onKeyDown( final int keyCode, final KeyEvent event )
	{
		switch ( keyCode )
		{
			case KeyEvent.KEYCODE_BACK:
				{
					// Goes back only while the WebView has history and the current URL differs
					// from the first finished page; otherwise the activity finishes.
					if ( m_oWebView.canGoBack() && canGoBack() )
						m_oWebView.goBack();
					else
						finish();
					
					super.onKeyDown(keyCode, event);
					break;
				}
		}
		
		// Every key is reported as consumed, not only Back.
		return true;
	}

	private boolean canGoBack()
	{
		if ( m_oWebView != null && m_firstPage != null )
		{
			// Until the first page finishes loading, m_firstPage is null and this returns false.
			if ( m_oWebView.getUrl().equals(m_firstPage) == false )
				return true;
		}
		
		return false;
	}

	// StartActivity 로 화면회전을 했을 경우.
	public void onConfigurationChanged( Configuration _newConfig )
	{
		if ( m_nOrientation != _newConfig.orientation )
			onOrientationChanged();

		
		// On a language change the download message is rebuilt from freshly loaded strings and the
		// title resource is set again, so both appear in the new language.
		int nlocale = Utils.getLocaleType( _newConfig.locale );
		if ( m_nLocaleCode != nlocale )
		{
			
			String strMsg = "";
	        boolean hasMoreService = false, hasApps = false;	
	        try {
	        	PackageInfo moreservice = getPackageManager().getPackageInfo("com.sec.android.app.moreservices", 0);
	        	if(moreservice != null)		hasMoreService = true;
	        }catch (PackageManager.NameNotFoundException e){}
	        
	        try {
	        	PackageInfo Samsungapps = getPackageManager().getPackageInfo("com.sec.android.app.samsungapps", 0);
	        	if(Samsungapps != null)		hasApps = true;
	        }catch (PackageManager.NameNotFoundException e){}
	        
	        if(hasMoreService)		// More Service가 존재하는 경우
	        	strMsg = String.format(getString(R.string.po_msg_office_download_about), "More Service");
	        else if(hasApps)		// Apps가 존재하는 경우
	        	strMsg = String.format(getString(R.string.po_msg_office_download_about), "Apps");
	        else
	        	m_llOfficeInfo.setVisibility(View.GONE);
	        
	        m_tvOfficeInfo.setText(strMsg);
	        
			TextView tvTitle = (TextView)findViewById( R.id.cm_title_text );
			if ( m_nTitleId > 0 && tvTitle != null )
				tvTitle.setText(m_nTitleId);
		}
		
		super.onConfigurationChanged( _newConfig );
		
	}

	/**
	 * Also called from onCreate after the views are found, because it sets the info panel's
	 * background.
	 */
	private void onOrientationChanged()
	{
		// 1. Config 설정 갱신. ( Orientation )
		m_nOrientation = getResources().getConfiguration().orientation;

		// 2. 화면 모드 설정. ( FullScreen )
		Utils.setScreenMode( getWindow(), m_nOrientation );
		
		// Any orientation other than portrait, including undefined, gets the landscape background.
		if ( m_nOrientation == Configuration.ORIENTATION_PORTRAIT )
		{
			m_llOfficeInfo.setBackgroundResource(R.drawable.viewer_help_bg_portrait);
		}
		else
		{
			m_llOfficeInfo.setBackgroundResource(R.drawable.viewer_help_bg_landscape);
		}
	}

	// Html 뷰 Client.
	private class OfficeWebViewClient extends WebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading( WebView view, String url )
		{
			// Every link is loaded inside this WebView rather than passed to another app.
			view.loadUrl( url );
			return true;
		}
		
		@Override
		public void onPageStarted( WebView view, String url, Bitmap favicon )
		{
			m_oHandler.sendEmptyMessage(WEB_PROGRESS_START);
			
			super.onPageStarted( view, url, favicon );
		}

		@Override
		public void onPageFinished( WebView view, String url )
		{
			m_oHandler.sendEmptyMessage(WEB_PROGRESS_END);
			
			// Only the URL given to the first onPageFinished becomes the page that Back treats as
			// home.
			if ( m_IsFirst )
			{
				m_IsFirst = false;
				m_firstPage = url;
			}
			
			super.onPageFinished( view, url );
		}
		
		public void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
		{
			if( m_oHandler != null)
			{
				// The handler uses only obj, the description text; arg1 holds the error code.
				Message msg = m_oHandler.obtainMessage(WEB_PROGRESS_ERROR, errorCode, 0, description);
				m_oHandler.sendMessage(msg);
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	private Handler m_oHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			if( msg == null)
				return;
			
			switch(msg.what)
			{
			case WEB_PROGRESS_START:
				if( m_pvLoading != null )
					m_pvLoading.setVisibility( View.VISIBLE );	
				break;
			case WEB_PROGRESS_END:
				if( m_pvLoading != null )
					m_pvLoading.setVisibility( View.GONE );
				break;
			case WEB_PROGRESS_ERROR:	
				if((msg.obj != null) && (msg.obj instanceof String)) 
				{
					// One toast is reused, so errors that arrive close together replace its text
					// instead of stacking new toasts.
					if( m_oToastMsg == null)
         				m_oToastMsg = Toast.makeText(OfficeWebView.this, (String)msg.obj, Toast.LENGTH_SHORT);
					else
						m_oToastMsg.setText((String)msg.obj);
					
					m_oToastMsg.show();
				 }
				break;
			case EDITOR_CHECK_START:
				// Utils.isExistEditor runs off the main thread, and its result returns through
				// EDITOR_CHECK_END so the view update happens on the handler's thread.
				new Thread(new Runnable(){
					@Override
					public void run() {
						m_bExistEditor = Utils.isExistEditor(OfficeWebView.this);
						m_oHandler.sendEmptyMessage(EDITOR_CHECK_END);
					}
				}).start();
				break;
			case EDITOR_CHECK_END:
				setOfficeDownloadView();
				break;
			}
		}
	};
	private Toast m_oToastMsg = null;
	private boolean m_bExistEditor = true;
	
	private void setOfficeDownloadView() 
	{ 
		// The panel is visible only when no editor was found and a download message exists.
		if( m_bExistEditor || m_tvOfficeInfo.getText().equals("") )
			m_llOfficeInfo.setVisibility(View.GONE);
		else
			m_llOfficeInfo.setVisibility(View.VISIBLE);
	}
}
