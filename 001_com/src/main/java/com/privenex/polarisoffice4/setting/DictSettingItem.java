package com.privenex.polarisoffice4.setting;

import android.view.View;

/**
 * One row of DictionarySettingActivity: the title row (m_IsTitle) or a language row with its
 * id (1-4), summary text and enable state.
 */
public class DictSettingItem
{
	public boolean m_IsTitle = false;
	public int m_nTitleId = 0;
	public boolean m_bIsEnable = true;
	public int m_nId = 0;
	public String m_nSummary = "";
	/** visibility of the row's check box */
	public int m_nCheckShow = View.GONE;
}
