package com.privenex.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, one SharedPreferences file keyed by the int ids the callers use:
 * 11 default save format, 12 create backup, 13 show extensions, 21 text font size, 22 text theme,
 * 23 text encoding (0 = auto detect), 91 "don't show the editor download panel again".
 * The default is the one each caller passes.
 */
public class RuntimeConfig
{
	private static final String PREF_NAME = "runtime_config";
	private static final String KEY_PREFIX = "pref_";

	private static RuntimeConfig m_oInstance = null;

	private RuntimeConfig()
	{
	}

	public static synchronized RuntimeConfig getInstance()
	{
		if( m_oInstance == null )
			m_oInstance = new RuntimeConfig();
		return m_oInstance;
	}

	private SharedPreferences getPreferences(Context context)
	{
		return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBooleanPreference(Context context, int nId, boolean bDefault)
	{
		return getPreferences(context).getBoolean(KEY_PREFIX + nId, bDefault);
	}

	public void setBooleanPreference(Context context, int nId, boolean bValue)
	{
		getPreferences(context).edit().putBoolean(KEY_PREFIX + nId, bValue).commit();
	}

	public int getIntPreference(Context context, int nId, int nDefault)
	{
		return getPreferences(context).getInt(KEY_PREFIX + nId, nDefault);
	}

	public void setIntPreference(Context context, int nId, int nValue)
	{
		getPreferences(context).edit().putInt(KEY_PREFIX + nId, nValue).commit();
	}
}
