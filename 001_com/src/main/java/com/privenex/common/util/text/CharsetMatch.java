package com.privenex.common.util.text;

/**
 * One result of CharsetDetector: the charset name and how sure the detector is.
 */
public class CharsetMatch
{
	private final android.icu.text.CharsetMatch m_Match;
	
	CharsetMatch(android.icu.text.CharsetMatch match)
	{
		m_Match = match;
	}
	
	/**
	 * The charset's Java name, e.g. "UTF-8", "UTF-16LE", "EUC-KR".
	 */
	public String getName()
	{
		return m_Match.getName();
	}
}
