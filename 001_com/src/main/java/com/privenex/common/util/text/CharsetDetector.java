package com.privenex.common.util.text;

/**
 * Guesses the charset of a byte sample. The work is done by the platform's ICU detector
 * (android.icu.text.CharsetDetector); this class adds setDefaultLanguage, which makes a match in
 * the user's language win over other matches of nearly the same confidence.
 */
public class CharsetDetector
{
	/**
	 * Matches at most this many confidence points (0-100) below the best one still count as a tie
	 * that the default language may decide.
	 */
	private static final int LANGUAGE_TIE_MARGIN = 10;
	
	private final android.icu.text.CharsetDetector m_Detector = new android.icu.text.CharsetDetector();
	private String m_strLanguage = null;
	
	/**
	 * The names of every charset the detector can report, in the detector's own order.
	 */
	public static String[] getAllDetectableCharsets()
	{
		return android.icu.text.CharsetDetector.getAllDetectableCharsets();
	}
	
	public CharsetDetector setText(byte[] in)
	{
		m_Detector.setText(in);
		return this;
	}
	
	/**
	 * @param language ISO 639 language code, as Locale.getLanguage() gives it ("ko", "ja", "en")
	 */
	public void setDefaultLanguage(String language)
	{
		m_strLanguage = language;
	}
	
	/**
	 * The best match, or among the matches within LANGUAGE_TIE_MARGIN of the best one the first
	 * whose language is the default language. Null when nothing matches at all.
	 */
	public CharsetMatch detect()
	{
		android.icu.text.CharsetMatch[] matches = m_Detector.detectAll();
		if( matches == null || matches.length == 0 )
			return null;
		
		android.icu.text.CharsetMatch best = matches[0];
		if( m_strLanguage != null && m_strLanguage.length() > 0 )
		{
			for( int i = 0; i < matches.length; i++ )
			{
				if( best.getConfidence() - matches[i].getConfidence() > LANGUAGE_TIE_MARGIN )
					break;
				
				if( m_strLanguage.equalsIgnoreCase(matches[i].getLanguage()) )
				{
					best = matches[i];
					break;
				}
			}
		}
		
		return new CharsetMatch(best);
	}
}
