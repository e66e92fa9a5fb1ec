package com.privenex.common.baseactivity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.privenex.common.util.Utils;

/**
 * Base of the document screens: tells the subclass when the locale type changes.
 */
public class BaseActivity extends Activity
{
	private int m_nBaseLocaleType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_nBaseLocaleType = Utils.getCurrentLocaleType(getResources());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		int nLocale = Utils.getLocaleType(newConfig.locale);
		if( nLocale != m_nBaseLocaleType )
		{
			m_nBaseLocaleType = nLocale;
			onLocaleChange(nLocale);
		}
	}

	/** Called with the new locale type after the locale changed; subclasses reload their texts. */
	public void onLocaleChange(int nLocale)
	{
	}
}
