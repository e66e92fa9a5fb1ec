/*
 * Shows an about screen with the engine version, viewer text, a homepage link on the logo and,
 * depending on which packages are installed, an office download message. onCreate caches the
 * version string and locale code and then calls onOrientationChanged, which inflates the portrait
 * or landscape layout, binds the views and applies setDownloadControl. onConfigurationChanged
 * rebuilds the layout when the orientation changes and reloads the texts when the locale changes.
 * onResume applies the download controls again, so an editor installed in the meantime is picked
 * up.
 */
package com.privenex.polarisoffice4;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.util.Utils;
import com.privenex.polarisviewer4.R;

public class OfficeProductInfo extends Activity
{
	/**
	 * Built once in onCreate so every layout rebuild reuses the same text.
	 */
	private String m_strVersion;
	
	private TextView m_tvTitle;
	private TextView m_tvVersion;
	private TextView m_tvViewerInfo;
	private TextView m_tvOfficeInfo;
	private TextView m_tvDownload;
	private LinearLayout m_llDownload;
	private ImageView m_ivLogo;
	
	/**
	 * The orientation and locale last applied; onConfigurationChanged compares the new
	 * configuration against them to decide what to redo.
	 */
	private int m_nOrientation = 0;
	private int m_nLocaleCode = 0;
	/**
	 * Key code of the last press, or -1; onKeyUp acts only when a release matches it.
	 */
	private int m_nDownKey = -1;

	private Toast m_oToastMsg = null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate( icicle );

        m_strVersion = "version " + getString( R.string.engine_version );
        m_nLocaleCode = Utils.getCurrentLocaleType( getResources() );

		onOrientationChanged();
    }

    @Override
    public void onPause()
    {
    	super.onPause();
    }

    @Override
    public void onResume()
    {
    	// Checks again for an installed editor each time the screen comes to the foreground.
    	setDownloadControl();
    	super.onResume();
    }

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
    	m_nDownKey = keyCode;
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp( int keyCode, KeyEvent event )
    {
    	boolean result = true;
    	
    	// A release without its matching press is consumed by returning true. Menu and search
    	// releases are also consumed without calling super, while other keys get the default
    	// handling, so back still closes the screen.
    	if( m_nDownKey != keyCode )
			m_nDownKey = -1;
		else
		{
			switch( keyCode )
			{
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_SEARCH:
				{
					m_nDownKey = -1;
					break;
				}
				default:
				{
					m_nDownKey = -1;
					result = super.onKeyUp(keyCode, event);
				}
			}
		}
    	
    	
    	return result;
    }
    
    @Override
	public void onConfigurationChanged( Configuration _newConfig )
	{
		// An orientation change inflates a fresh layout and binds the fields to it, so the texts
		// set below land on the new views.
		if( m_nOrientation != _newConfig.orientation)
			onOrientationChanged();

		int nlocale = Utils.getLocaleType( _newConfig.locale );
		if( m_nLocaleCode != nlocale )
		{
	        m_nLocaleCode = nlocale;
	        
	        // On a locale change the visible strings are reloaded from resources in the new
	        // language.
	        m_tvTitle.setText( R.string.cm_setting_title_about );

			m_tvViewerInfo.setText(getString(R.string.po_msg_viewer_info1) + "\n" + getString(R.string.po_msg_viewer_info2));

			String strMsg = "";
			boolean bMoreService = false;
			boolean bSamsungApps = false;
			try{
				// getPackageInfo throws NameNotFoundException for an absent package, so the flag
				// stays false. The first package found decides the name put into the download
				// message.
				if( ( getPackageManager().getPackageInfo( "com.sec.android.app.moreservices", 0)) != null ){
					bMoreService = true;
				}
			}catch(PackageManager.NameNotFoundException e){
				
			}
			
			try{
				if( ( getPackageManager().getPackageInfo( "com.sec.android.app.samsungapps", 0)) != null ){
					bSamsungApps = true;
				}
			}catch(PackageManager.NameNotFoundException e){
				
			}
			if( bMoreService ){
				strMsg = String.format(getString(R.string.po_msg_office_download_about), "More Service");
			}else if( bSamsungApps ){
				strMsg = String.format(getString(R.string.po_msg_office_download_about), "Apps");
			}else{
				// With neither package installed the office info text is hidden and set to an
				// empty string.
				m_tvOfficeInfo.setVisibility( View.GONE );
			}

			m_tvOfficeInfo.setText(strMsg);
			m_tvDownload.setText(R.string.po_msg_office_download);
		}
		
		super.onConfigurationChanged(_newConfig);
	}
    
	public void onOrientationChanged()
	{
		m_nOrientation = getResources().getConfiguration().orientation;
		Utils.setScreenMode( getWindow(), m_nOrientation );
		
		if( m_nOrientation == Configuration.ORIENTATION_PORTRAIT )
			setContentView( R.layout.po_product_info_portrait );
		else 
			setContentView( R.layout.po_product_info_landscape );
		
		// Every view field is looked up again because setContentView replaced the view tree, and
		// older references would point to detached views.
		m_tvTitle = (TextView)findViewById( R.id.cm_setting_title );
        m_tvTitle.setText( R.string.cm_setting_about );
        
        m_tvVersion = (TextView)findViewById( R.id.tv_about_version );
        m_tvVersion.setText( m_strVersion );
        
        m_tvViewerInfo = (TextView)findViewById( R.id.tv_viewer_info );
		m_tvViewerInfo.setText(getString(R.string.po_msg_viewer_info1) + "\n" + getString(R.string.po_msg_viewer_info2));

        m_tvOfficeInfo = (TextView)findViewById( R.id.tv_office_info );

		String strMsg = "";
		boolean bMoreService = false;
		boolean bSamsungApps = false;
		try{
			if( ( getPackageManager().getPackageInfo( "com.sec.android.app.moreservices", 0)) != null ){
				bMoreService = true;
			}
		}catch(PackageManager.NameNotFoundException e){

		}

		try{
			if( ( getPackageManager().getPackageInfo( "com.sec.android.app.samsungapps", 0)) != null ){
				bSamsungApps = true;
			}
		}catch(PackageManager.NameNotFoundException e){

		}
		if( bMoreService ){
			strMsg = String.format(getString(R.string.po_msg_office_download_about), "More Service");
		}else if( bSamsungApps ){
			strMsg = String.format(getString(R.string.po_msg_office_download_about), "Apps");
		}else{
			m_tvOfficeInfo.setVisibility( View.GONE );
		}

		m_tvOfficeInfo.setText(strMsg);

        m_llDownload = (LinearLayout)findViewById( R.id.ll_office_download );
        m_tvDownload = (TextView)findViewById( R.id.tv_office_download );
		m_tvDownload.setText(R.string.po_msg_office_download);

        m_ivLogo = (ImageView)findViewById( R.id.iv_about_privenex_logo );
        // Tapping the logo opens the homepage URL from resources through an ACTION_VIEW intent.
        m_ivLogo.setOnClickListener( new View.OnClickListener()
        {
			@Override
			public void onClick( View v )
			{
	    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.cm_privenex_homepage)));
				startActivity(intent);
			}
		});
        
        setDownloadControl();
	}
	
	/**
	 * Does nothing until the views are bound. With an editor installed, the info text and the
	 * download row are hidden and, in landscape, the logo is centered. Without one, the info text
	 * is shown, the row stays hidden and, in landscape, the logo is placed right with a margin of
	 * 62.67dp converted to pixels.
	 */
	private void setDownloadControl()
	{
		// Polaris Office가 설치되어 있는지에 따른 UI 설정
		if( m_tvOfficeInfo != null && m_llDownload != null )
		{
			if (Utils.isExistEditor(this) == true)
			{
				m_tvOfficeInfo.setVisibility( View.GONE );
				m_llDownload.setVisibility( View.GONE );
				
		    	if( m_nOrientation == Configuration.ORIENTATION_LANDSCAPE )
				{
		    		FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams)m_ivLogo.getLayoutParams();
		    		layoutParam.rightMargin = 0;
		    		layoutParam.gravity = Gravity.CENTER;
				}
			}
			else
			{
				m_tvOfficeInfo.setVisibility( View.VISIBLE );
				m_llDownload.setVisibility( View.GONE );
				m_llDownload.setOnClickListener( new View.OnClickListener()
		        {
					@Override
					public void onClick( View view )
					{
					}
				});
				
		    	if( m_nOrientation == Configuration.ORIENTATION_LANDSCAPE )
				{
		    		FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams)m_ivLogo.getLayoutParams();
		    		layoutParam.rightMargin = Utils.dipToPixel( this, 62.67f );
		    		layoutParam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
				}
			}
		}
	}
	
	/**
	 * Keeps one Toast and only replaces its text, so quick repeated calls update a single message
	 * instead of queueing several.
	 */
	public void onToastMessage( String message )
	{
		if( m_oToastMsg == null )
			m_oToastMsg = Toast.makeText( this, message, Toast.LENGTH_SHORT );
		else
			m_oToastMsg.setText( message );

		m_oToastMsg.show();
	}
}
