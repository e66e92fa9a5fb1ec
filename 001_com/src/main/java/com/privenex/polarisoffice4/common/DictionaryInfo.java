package com.privenex.polarisoffice4.common;

/**
 * One dictionary of the DioDict service as DictionarySearchControl lists it, or the dictionary
 * stored for a language in the "pref_dict" preferences.
 */
public class DictionaryInfo
{
	/** db_type of the service; 0 = none chosen */
	public int dicType;
	/** target language as a KEYWORD_* digit "1"-"4"; "0" = none or unknown */
	public String dicWhat;
	/** db_name of the service */
	public String dicName;
	/** source language code as the service names it, e.g. "ENG" */
	public String dicNameSummary;
	/** target language code as the service names it, e.g. "KOR" */
	public String dicWhatSummary;
	/** source language as a KEYWORD_* digit */
	public String dicLang;
	/** position in the dictionary picker */
	public int index;
}
