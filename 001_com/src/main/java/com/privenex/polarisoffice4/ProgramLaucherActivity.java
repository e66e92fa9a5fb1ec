/*
 * Offers two actions for a file named in the launching intent's key_filename extra. One button
 * opens OfficeDownload; the other opens ChooserActivity with the path passed as file_path. Either
 * action closes this activity. The window has no title and gets the platform panel style forced
 * over its theme. Orientation and language are stored in fields, so the screen mode and button
 * labels are refreshed only when they actually change, and a key release is handled only when it
 * matches the last key press.
 */
package com.privenex.polarisoffice4;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.util.Utils;
import com.privenex.polarisviewer4.R;

public class ProgramLaucherActivity extends Activity {

	private LinearLayout mButton01;
	private LinearLayout mButton02;
	private TextView mText01;
	private TextView mText02;
	private String mFilePath;

	private int m_nOrientation = 0;	
	private int m_nLocaleCode=0;			// Language
	/**
	 * Key code of the last key pressed, or -1 once its release has been handled.
	 */
	private int 	 m_nDownKey = -1;
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// 화면 제목 제거
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        		
        m_nLocaleCode = Utils.getCurrentLocaleType( getResources() );
		
		// Called before setContentView because it only needs the window and the current
		// configuration.
		onOrientationChanged();
		
		setContentView(R.layout.po_program_laucher);

		mButton01 = (LinearLayout)findViewById(R.id.button_01);
		mButton02 = (LinearLayout)findViewById(R.id.button_02);

		mText01 = (TextView)findViewById(R.id.textview_01);
		mText02 = (TextView)findViewById(R.id.textview_02);
		
		Intent intent = getIntent();		
		// Expects the launching intent to carry extras; the path is passed on unchanged to
		// ChooserActivity.
		mFilePath = intent.getExtras().getString("key_filename");
		
		mButton01.setOnClickListener( new View.OnClickListener()
		{
			
			@Override
			public void onClick( View arg0 )
			{
				// Starts the download screen with request code 0, then closes the launcher.
				Intent intent = new Intent(ProgramLaucherActivity.this, OfficeDownload.class);
				startActivityForResult(intent, 0);
				finish();
			}
		});
		
		
		mButton02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ProgramLaucherActivity.this, ChooserActivity.class);		
				i.putExtra("file_path", mFilePath);
				startActivity(i);
				finish();				
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override 
	public void onApplyThemeResource(Resources.Theme theme, int resid,  boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		// Applied with force set to true after the regular theme, so the panel style's attributes
		// override it.
		theme.applyStyle ( android.R.style.Theme_Panel , true );
	}
	
	public void onPause()
	{
		super.onPause();

	}

	public void onResume()
	{
		super.onResume();

	}

	public void onDestroy()
	{
		super.onDestroy();

	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		m_nDownKey = keyCode;

		return super.onKeyDown( keyCode, event );
	}

	// 메뉴에 대한 키 처리.
	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event )
	{
		// A release with no matching press, for example pressing Back and releasing Menu, is
		// swallowed and the tracker is reset.
		if ( m_nDownKey != keyCode )
		{
			m_nDownKey = -1;
			return true;
		}

		switch ( keyCode )
		{
			// Menu and Search releases are consumed here, so the default handling never receives
			// them.
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_SEARCH:
				m_nDownKey = -1;
				return true;
		}

		m_nDownKey = -1;
		return super.onKeyUp( keyCode, event );
	}
	
	
	
	// StartActivity 로 화면회전을 했을 경우.
	public void onConfigurationChanged( Configuration _newConfig )
	{
		// 1. 화면회전.
		if ( m_nOrientation != _newConfig.orientation ){
			onOrientationChanged();
		}
		
		// 2. 언어변경
		int nlocale = Utils.getLocaleType( _newConfig.locale );
		// A different language reloads both button labels from resources.
		if ( m_nLocaleCode != nlocale )
		{
			onLocaleChanged();
		}
	
		super.onConfigurationChanged( _newConfig ); 
		
	}
	

	public void onLocaleChanged(){

		mText01.setText(R.string.po_msg_office_download);	
		mText02.setText(R.string.po_msg_open_via_other_program);
	}
	
	
	public void onOrientationChanged(){
		
		// 1. Config 설정 갱신. ( Orientation )
		m_nOrientation = getResources().getConfiguration().orientation;
		
		// 2. 화면 모드 설정. ( FullScreen )
		Utils.setScreenMode( getWindow(), m_nOrientation );
		
	}

	@Override
	public void onBackPressed() 
	{
		finish();

		super.onBackPressed();
	}
}
