/*
 * Panel-themed dialog activity that shows viewer information, a checkbox and two buttons, each of
 * which only finishes the activity. In onCreate and onLocaleChanged it checks for two installed
 * packages. It then formats a download message naming "More Service", or "Apps" if only the second
 * is found, and hides the message when neither is installed. onConfigurationChanged compares the
 * stored orientation and locale codes to decide whether to reapply the screen mode or reload the
 * texts. Key presses are matched down-to-up through m_nDownKey, and the checkbox is mirrored into
 * boolean preference 91.
 */
package com.privenex.polarisoffice4;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.util.Utils;
import com.privenex.polarisviewer4.R;

public class OfficeDownload extends Activity
{
	private TextView	m_tvProductDownload;
	private TextView	m_tvProductInfo1;
	private TextView	m_tvProductInfo2;
	private CheckBox	m_cbInfoVisibility;
	private Button		m_btnDownload;
	private Button		m_btnClose;
	
	/**
	 * The orientation last applied, compared in onConfigurationChanged to skip repeat work.
	 */
	private int			m_nOrientation	= 0;
	private int			m_nLocaleCode	= 0;
	/**
	 * The key whose down event was last seen; -1 means none.
	 */
	private int			m_nDownKey		= -1;
	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		m_nLocaleCode = Utils.getCurrentLocaleType(getResources());
		// This runs before setContentView and takes the orientation from the current resources.
		onOrientationChanged();
		
		setContentView(R.layout.po_office_download);
		
		m_cbInfoVisibility = (CheckBox)findViewById(R.id.cb_info_visibility);
		m_tvProductInfo1 = (TextView)findViewById(R.id.tv_viewer_info1);
		m_tvProductInfo2 = (TextView)findViewById(R.id.tv_viewer_info2);
		m_tvProductDownload = (TextView) findViewById(R.id.tv_office_info);
		
		String strMsg = "";
		
		boolean hasMoreService = false;
		boolean hasApps = false;
		
		try {
			// getPackageInfo throws NameNotFoundException for a missing package, so the empty
			// catch leaves the flag false.
			if (getPackageManager().getPackageInfo(	"com.sec.android.app.moreservices", 0) != null) {
				hasMoreService = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		try {
			if (getPackageManager().getPackageInfo("com.sec.android.app.samsungapps", 0) != null) {
				hasApps = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// More Service takes precedence when both packages are installed.
		if (hasMoreService) {
			strMsg = String.format(getString(R.string.po_msg_office_download_about), "More Service");
		} else if (hasApps) {
			strMsg = String.format(getString(R.string.po_msg_office_download_about), "Apps");
		} else {
			m_tvProductDownload.setVisibility(View.GONE);
		}
		
		// When the view was hidden above, it still receives the empty string.
		m_tvProductDownload.setText(strMsg);

		m_btnDownload = (Button)findViewById(R.id.btn_product_download);
		m_btnDownload.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		
		m_btnClose = (Button)findViewById(R.id.btn_product_close);
		m_btnClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
	}
	
	@Override
	public void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		theme.applyStyle(android.R.style.Theme_Panel, true);
	}

	@Override
	public void onPause() 	{	super.onPause();	}
	
	@Override
	public void onResume() 	{	super.onResume();	}

	
	@Override
	public void onDestroy() {	super.onDestroy();	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		m_nDownKey = keyCode;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// An up event with no matching down clears tracking and is consumed, so it never reaches
		// the default handling.
		if(m_nDownKey != keyCode)
			m_nDownKey = -1;
		else {
			switch(keyCode) {
				// Menu and search are consumed and do nothing.
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_SEARCH:
					m_nDownKey = -1;
					return true;
				default:
					m_nDownKey = -1;
					return super.onKeyUp(keyCode, event);
			}			
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration _newConfig)
	{
		// onOrientationChanged reads the orientation from the current resources, not from
		// _newConfig.
		if (m_nOrientation != _newConfig.orientation)
			onOrientationChanged();
		
		int nLocale = Utils.getLocaleType(_newConfig.locale);
		if (m_nLocaleCode != nLocale)
		{
			m_nLocaleCode = nLocale;
			onLocaleChanged();
		}
			
		// The superclass is called only after both checks have run.
		super.onConfigurationChanged(_newConfig);
	}
	
	/**
	 * Reloads every visible text for the new locale and redoes the package checks, because the
	 * message comes from a localized format string.
	 */
	public void onLocaleChanged()
	{
		m_cbInfoVisibility.setText(R.string.po_office_download_info_visibility_text);
		m_tvProductInfo1.setText(R.string.po_msg_viewer_info1);
		m_tvProductInfo2.setText(R.string.po_msg_viewer_info2);
		
		String strMsg = "";
		
		boolean hasMoreService = false;
		boolean hasApps = false;
		
		try {
			if (getPackageManager().getPackageInfo(	"com.sec.android.app.moreservices", 0) != null) {
				hasMoreService = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		try {
			if (getPackageManager().getPackageInfo("com.sec.android.app.samsungapps", 0) != null) {
				hasApps = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		if (hasMoreService) {
			strMsg = String.format(getString(R.string.po_msg_office_download_about), "More Service");
		} else if (hasApps) {
			strMsg = String.format(getString(R.string.po_msg_office_download_about), "Apps");
		} else {
			m_tvProductDownload.setVisibility(View.GONE);
		}
		
		m_tvProductDownload.setText(strMsg);
		m_btnDownload.setText(R.string.cm_btn_download);
		m_btnClose.setText(R.string.cm_btn_ok);
	}
	
	public void onOrientationChanged()
	{
		m_nOrientation = getResources().getConfiguration().orientation;
		Utils.setScreenMode(getWindow(), m_nOrientation);
	}

	public void checkBoxClick(View v)
	{
		if (m_cbInfoVisibility.isChecked())
		{
			// A write happens only when the stored value differs, so preference 91 ends up equal
			// to isChecked(); it is read as false when unset.
			if (RuntimeConfig.getInstance().getBooleanPreference(this, 91, false) == false)
				RuntimeConfig.getInstance().setBooleanPreference(this, 91, true);
		}
		else
		{
			if (RuntimeConfig.getInstance().getBooleanPreference(this, 91, false) == true)
				RuntimeConfig.getInstance().setBooleanPreference(this, 91, false);
		}
	}
	
}
