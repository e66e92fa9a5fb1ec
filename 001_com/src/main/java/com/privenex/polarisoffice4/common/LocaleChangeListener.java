package com.privenex.polarisoffice4.common;

/**
 * Implemented by views that reload their texts when the locale changes.
 */
public interface LocaleChangeListener
{
	void onLocaleChanged();
}
