/*
 * Static helpers that turn hyperlink data and the engine's current selection into Android intents
 * for viewing, dialing, messaging, mailing, adding contacts, sharing and web or Wikipedia search,
 * plus calls into the engine for hyperlink editing. Most helpers expect "scheme:value" strings and
 * use the part after the colon. runWikipediaSearch reads the URL that buildLookupUrl stores in the
 * static m_strLookupUrl, so the two must run in that order.
 */
package com.privenex.polarisoffice4.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisviewer4.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class ExternalCallManager {

	
	ExternalCallManager(EvBaseViewerActivity activity, EV.HYPERLINK_INFO hyper)
	{
		
	}
	
	public static void runHyperlink (Activity activity, String hyperlink)
	{		
		// hyperlink 처리
		// data에서 ':'를 기준으로 data_type과 data_content를 추출한다.
		int dotdot_index = hyperlink.indexOf(":");
		// A string without a colon is logged and dropped.
		if(dotdot_index == -1) {
		    CMLog.e("ExternalCallManager", "cannot run hyperlink - data: " + hyperlink);
		    return;
		}
		String dataType = hyperlink.substring(0, dotdot_index);
		dataType = dataType.toLowerCase();
		String dataContent = hyperlink.substring(dotdot_index);
		
		String  data = dataType+dataContent;
		
        try {
        	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
        } catch (ActivityNotFoundException e) {
            // With no app to handle the URI, the failure is logged instead of thrown.
            CMLog.e("ExternalCallManager", "cannot run hyperlink - data type: " + dataType + "data: " + data);
        }
	}
	
	/**
	 * The cast requires the activity to be an EvBaseEditorActivity.
	 */
	public static void editHyperlink (EvBaseViewerActivity activity)
	{
		((EvBaseEditorActivity)activity).OnInsertHyperlinkActivity("edit");
		
	}
	
	public static void removeHyperlink (EvBaseViewerActivity activity, EV.HYPERLINK_INFO _hyperlink_info)
	{	
		// When szHyperLink is empty, empty text is sent to IHyperlinkEditor; otherwise the current
		// szHyperText is passed with an empty second argument.
		if ("".equals(_hyperlink_info.szHyperLink))
		{
			activity.mEvInterface.IHyperlinkEditor("", "");
		}
		else
		{
			activity.mEvInterface.IHyperlinkEditor(_hyperlink_info.szHyperText, "");
		}
	}
	
	public static void runCall (EvBaseViewerActivity activity, String number)
	{
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(number)));
	}
	
	public static void runSMS (EvBaseViewerActivity activity, String number)
	{
		// Only the text between the first and second colon is used, e.g. "sms:12345" gives
		// "12345".
		String phoneNo = number.split(":")[1];
		  
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:" + phoneNo));
        
        activity.startActivity(sendIntent);
	}
	
	public static void runEMailWithChooser (EvBaseViewerActivity activity, String hyperlink)
	{
		String mailName = hyperlink;
		
		Uri mail = Uri.parse(mailName);
		// The chooser lets the user pick the mail app each time.
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, mail), "Send E-Mail"));	
	}
	
	public static void run_addContact (EvBaseViewerActivity activity, String data)
	{
		String phoneNo = data.split(":")[1];
		
		Intent i = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		Bundle b = new Bundle();
		// The number reaches the contact insert screen under the "phone" extra.
		b.putString("phone", phoneNo);
		i.putExtras(b);
        activity.startActivity(i);
	}
	
	public static void runShare (EvBaseViewerActivity activity )
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		
		String select = EvInterface.getInterface().IGetMarkString();
		
		// An empty selection still opens the chooser, but with no text extra.
		if(select != null && select.length() > 0) {
			
			if(CMModelDefine.Cylazo.isSendTextFileAsExtraText(activity)) {
				intent.putExtra("fromAppName", "PolarisOffice");
				intent.putExtra(CMModelDefine.Cylazo.getExtraTextKey(), true);
				
			}
			intent.putExtra(Intent.EXTRA_TEXT, select);
		}
		
		activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.dm_share)));

	}

	public static void runGoogleSearch (EvBaseViewerActivity activity )
	{
        String select = EvInterface.getInterface().IGetMarkString();
		
		// A null or empty selection becomes one space so the query is never empty.
		if(select == null || select.length() == 0)
			select = " ";
		
		Intent intent = new Intent("android.intent.action.WEB_SEARCH");
		intent.putExtra("query", select);
		activity.startActivity(intent);

	}
    
	public static void runEmail (EvBaseViewerActivity activity, String data)
	{
        try
        {
        	// Any exception, including a missing colon or no mail app, is caught and ignored.
        	String address = data.split(":")[1];
        	Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+address));
            activity.startActivity(i);
        }
        catch(ActivityNotFoundException e)
        {
        }
        catch(Exception e)
        {
        }
	}

	/**
	 * Static state written by buildLookupUrl; values from the last call remain until the next one.
	 */
	private static String m_strLookupUrl;
	private static String m_strLookupWord;
	private static String m_strTargetLanguage;

	private static final String Dictionary_URL_prefix_wiki = "http://";
	private static final String Dictionary_URL_infix_wiki = ".wikipedia.org/wiki/";

	/**
	 * 위키피디아 검색을 위한 URL 생성
	 * - Target URL은 다음과 같은 형태를 가짐
	 *   -- http://#LANG_CODE#.wikipedia.org/wiki/#SEARCH_WORD#
	 * @param data
	 * @param lang
	 */
	public static void buildLookupUrl(String data, String lang) {
		StringBuilder urlBuilder = null;
	    m_strTargetLanguage = lang;
	    m_strLookupWord = data;

	    urlBuilder = new StringBuilder();
	    urlBuilder.append(Dictionary_URL_prefix_wiki);
	    urlBuilder.append(m_strTargetLanguage);
		urlBuilder.append(Dictionary_URL_infix_wiki);
		try {
			urlBuilder.append(URLEncoder.encode(m_strLookupWord, "UTF-8"));
			m_strLookupUrl = urlBuilder.toString();
			m_strLookupUrl = m_strLookupUrl.replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 위키백과사전 검색을 위한 함수
	 * 선택된 문자열을 검색을 위한 URL로 변환하고
	 * 단말의 언어설정 값을 사용한다.
	 * @param activity
	 */
	public static void runWikipediaSearch(EvBaseViewerActivity activity) {
		Intent it = null;
	    Uri uri = null;
	    Locale locale = activity.getResources().getConfiguration().locale;

		String select = EvInterface.getInterface().IGetMarkString();

		String strTargetLang;
	    // The device locale's language code picks the Wikipedia subdomain, with en if it is null.
	    strTargetLang = locale.getLanguage();
	    if( strTargetLang == null ) {
	    	strTargetLang = "en";
	    }

	    //URL 변경 및 URL start
	    if( select != null ){
	    	// Runs only when the engine returns a selection; buildLookupUrl must come first
	    	// because the URI is read from the field it sets.
	    	buildLookupUrl(select, strTargetLang);
	    	uri = Uri.parse(m_strLookupUrl);
			it = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(it);
	    }
	}

	
	public static void SplitCell (EvBaseViewerActivity activity )
	{
	
	}
}
