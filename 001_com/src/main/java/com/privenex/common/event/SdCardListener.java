package com.privenex.common.event;

/**
 * Told the action of each storage broadcast that SdCardEvent receives.
 */
public interface SdCardListener
{
	void onSdCardAction(String nowAction);
}
