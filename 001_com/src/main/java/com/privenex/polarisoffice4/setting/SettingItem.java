package com.privenex.polarisoffice4.setting;

import android.view.View;

/**
 * One row of the settings list: a section title or a setting.
 */
public class SettingItem
{
	public int m_nId = -1;
	public boolean m_IsTitle = false;
	public int m_nTitleId = 0;
	/** String id of the summary line, 0 for none. */
	public int m_nSummary = 0;
	/** Visibility of the row's check box. */
	public int m_nCheckShow = View.GONE;
	public boolean m_bIsEnable = false;
}
