/*
 * Gathers static Android helpers: turning a locale into a numeric code and that code into a
 * Windows ANSI charset name, resolving a file path to MIME data through MediaStore queries in
 * order to build a view intent and a list of chooser entries, and showing OK alert dialogs whose
 * text can be reloaded after a locale change. It also holds small window, display, network,
 * account, key and package checks. getLocaleType produces the codes that getANSICharSet switches
 * on. The path lookup goes getMimeInfo, then getUnknownIntent, then getChooserItemList. Two pieces
 * of process-wide state are shared: showAlert stores resource ids that onLocaleChanged reads, and
 * setButtonDisable toggles a flag that isButtonEnable reports.
 */
package com.privenex.common.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.polarisoffice4.common.ChooserListItem;
import com.privenex.polarisviewer4.R;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Declared abstract so it cannot be instantiated directly; every member is static, so the fields
 * below are shared by all callers in the process.
 */
abstract public class Utils {
	/**
	 * Takes a code from getLocaleType and returns a charset name. Codes without a case take the
	 * default branch, including 0 for an unmatched locale and codes such as 34 (en_US) or 50 (he).
	 * Hebrew shows the split: a locale starting with "iw" maps to 27 and gets windows-1255, while
	 * "he" maps to 50 and falls to the default.
	 */
	public static String getANSICharSet(int nLocale){
		
		String aninsCharSet = null;
		
		switch(nLocale){
			case 1:		// korean
				aninsCharSet = new String("windows-949");
				break;
		
			case 13:	// italian
			case 9:		// german
			case 22:	// spanish
			case 17:	// portuguese
			case 8:		// french
			case 6:		// holland
			case 5:		// danemark
			case 7:		// finland
			case 23:	// suede
			case 15:	// norvege
			case 12:	// islandic
			case 33:	// fr_CA
			case 39:	// fr_CH
			case 40:	// fr_BE
			case 41:	// de_CH
			case 42:	// it_CH
			case 35:	// nl_BE
			case 31:	// pt_BR
			case 32:	// es_MX
				aninsCharSet = new String("windows-1252");
				break;
		
			case 10:	// Greek
				aninsCharSet = new String("windows-1253");
				break;
		
			case 2:		// bulgarian
			case 14:	// macedonian
			case 25:	// russian
			case 43:	// ru_IL
			case 45:	// kazakh
				aninsCharSet = new String("windows-1251");
				break;
				
			case 24:	// turkish
				aninsCharSet = new String("windows-1254");
				break;
	           
			case 27:	// hebrew
				aninsCharSet = new String("windows-1255");
				break;
		
			case 26:	// arabe
				aninsCharSet = new String("windows-1256");
				break;
	          
			case 28:	// chinese
				aninsCharSet = new String("windows-936");
				break;
		
			case 29:	// Taiwan
			case 30:	// hongkong
				aninsCharSet = new String("windows-950");
				break;
				
			case 4:		// czech
			case 11:	// hungary
			case 18:	// rumanian
			case 3:		// croatian
			case 16:	// polish
			case 21:	// slovenian
			case 20:	// slovak
			case 19:	// serbian
				aninsCharSet = new String("windows-1250");
				break;
				
			case 44:	// Japan
				aninsCharSet = new String("windows-932");
				break;
				
			case 46:	// lithuanian
			case 47:	// latvian
			case 48:	// estonian
				aninsCharSet = new String("windows-1257");
				break;
				
			case 49:	// vietnamese
				aninsCharSet = new String("windows-1258");
				break;
				
		 	// Tries the model-defined default charset first and accepts it only when it is
		 	// non-empty and supported. isSupported throws IllegalCharsetNameException for a
		 	// malformed name; that exception is swallowed here so the fallback below still runs.
		 	default:
		 		try{
		 			if(CMModelDefine.S.DEFAULT_CHAR_SET() != null && CMModelDefine.S.DEFAULT_CHAR_SET().length() != 0 && Charset.isSupported(CMModelDefine.S.DEFAULT_CHAR_SET()))
		 				aninsCharSet = CMModelDefine.S.DEFAULT_CHAR_SET();
		 		}catch(IllegalCharsetNameException e){
		 			
		 		}
		 		
		 		// Falls back to the JVM default charset's display name when the model value was
		 		// missing, empty, unsupported or malformed.
		 		if( aninsCharSet == null )
		 			aninsCharSet = Charset.defaultCharset().displayName();
		 		break;
		}
		
		return aninsCharSet;
	}
	
	/**
	 * Takes the locale from the resource configuration, so the code follows the configuration the
	 * resources were loaded with.
	 */
	public static int getCurrentLocaleType(Resources res) {
		return getLocaleType(res.getConfiguration().locale) ;
	}
	
	
	/**
	 * Keys on the first two characters of Locale.toString(), then for some languages compares the
	 * whole string case-insensitively. So "zh_TW" gives 29, but "zh_TW_x" is not equal to it and
	 * gives the plain 28. Unlisted languages leave the result at 0, and so does English with a
	 * country other than US, AU, CA or IE; for example "en_GB" gives 0.
	 */
	public static int getLocaleType(Locale locale) {
		String strLocaleCode = locale.toString();
		int nLocale = 0;
		
		if(strLocaleCode != null)
		{
			String strKey = strLocaleCode.substring(0, 2);
	
			if (strKey.compareToIgnoreCase("ko") == 0)
			{
				nLocale = 1;
			}
			else if (strKey.compareToIgnoreCase("zh") == 0)
			{
				if(strLocaleCode.compareToIgnoreCase("zh_TW") == 0)
				{
					nLocale = 29;
				}
				else if(strLocaleCode.compareToIgnoreCase("zh_HK") == 0)
				{
					nLocale = 30;
				}
				else
				{
					nLocale = 28;
				}
			}
			else if (strKey.compareToIgnoreCase("pt") == 0)
			{
				if(strLocaleCode.compareToIgnoreCase("pt_BR") == 0)
				{
					nLocale = 31;
				}
				else
				{
					nLocale = 17;
				}
			}
			else if (strKey.compareToIgnoreCase("es") == 0)
			{
				if(strLocaleCode.compareToIgnoreCase("es_MX") == 0)
				{
					nLocale = 32;
				}
				else if(strLocaleCode.compareToIgnoreCase("es_SA") == 0)
				{
					nLocale = 56;
				}
				else
				{
					nLocale = 22;
				}
			}
			else if (strKey.compareToIgnoreCase("fr") == 0)
			{
				if(strLocaleCode.compareToIgnoreCase("fr_CA") == 0)
				{
					nLocale = 33;
				}
				else if(strLocaleCode.compareToIgnoreCase("fr_CH") == 0)
				{
					nLocale = 39;
				}
				else if(strLocaleCode.compareToIgnoreCase("fr_BE") == 0)
				{
					nLocale = 40;
				}
				else
				{
					nLocale = 8;
				}
			}
			else if (strKey.compareToIgnoreCase("nl") == 0)
			{
				if(strLocaleCode.compareToIgnoreCase("nl_BE") == 0)
				{
					nLocale = 35;
				}
				else
				{
					nLocale = 6;
				}
			}
			else if (strKey.compareToIgnoreCase("de") == 0)
			{
				if(strLocaleCode.compareToIgnoreCase("de_CH") == 0)
				{
					nLocale = 41;
				}
				else
				{
					nLocale = 9;
				}
			}
			else if (strKey.compareToIgnoreCase("it") == 0)
			{
				if(strLocaleCode.compareToIgnoreCase("it_CH") == 0)
				{
					nLocale = 42;
				}
				else
				{
					nLocale = 13;
				}
			}
			else if (strKey.compareToIgnoreCase("ru") == 0)
			{
				if(strLocaleCode.compareToIgnoreCase("ru_IL") == 0)
				{
					nLocale = 43;
				}
				else
				{
					nLocale = 25;
				}
			}
			else if (strKey.compareToIgnoreCase("en") == 0)
			{
				if(strLocaleCode.compareToIgnoreCase("en_US") == 0)
				{
					nLocale = 34;
				}				
				else if(strLocaleCode.compareToIgnoreCase("en_AU") == 0)
				{
					nLocale = 36;
				}
				else if(strLocaleCode.compareToIgnoreCase("en_CA") == 0)
				{
					nLocale = 37;
				}
				else if(strLocaleCode.compareToIgnoreCase("en_IE") == 0)
				{
					nLocale = 38;
				}		
			}
			
			else if (strKey.compareToIgnoreCase("ja") == 0){nLocale = 44;}
			else if (strKey.compareToIgnoreCase("bg") == 0){nLocale = 2;}	
			else if (strKey.compareToIgnoreCase("hr") == 0){nLocale = 3;}	
			else if (strKey.compareToIgnoreCase("cs") == 0){nLocale = 4;}	// czech
			else if (strKey.compareToIgnoreCase("da") == 0){nLocale = 5;}	// danemark
			else if (strKey.compareToIgnoreCase("fi") == 0){nLocale = 7;}	// finland
			else if (strKey.compareToIgnoreCase("el") == 0){nLocale = 10;}	// Greek
			else if (strKey.compareToIgnoreCase("hu") == 0){nLocale = 11;}	// hungary
			else if (strKey.compareToIgnoreCase("is") == 0){nLocale = 12;}	// islandic
			else if (strKey.compareToIgnoreCase("mk") == 0){nLocale = 14;}	// macedonian
			else if (strKey.compareToIgnoreCase("no") == 0){nLocale = 15;}	// norvege
			else if (strKey.compareToIgnoreCase("pl") == 0){nLocale = 16;}	// polish
			else if (strKey.compareToIgnoreCase("ro") == 0){nLocale = 18;}	// RUmanian
			else if (strKey.compareToIgnoreCase("sr") == 0){nLocale = 19;}	// serbian
			else if (strKey.compareToIgnoreCase("sk") == 0){nLocale = 20;}	// slovak
			else if (strKey.compareToIgnoreCase("sl") == 0){nLocale = 21;}	// slovenian
			else if (strKey.compareToIgnoreCase("sv") == 0){nLocale = 23;}	// suede
			else if (strKey.compareToIgnoreCase("tr") == 0){nLocale = 24;}	// Turkish
			else if (strKey.compareToIgnoreCase("ar") == 0){nLocale = 26;}	// Arabic
			else if (strKey.compareToIgnoreCase("iw") == 0){nLocale = 27;}	// hebrew
			
			else if (strKey.compareToIgnoreCase("kk") == 0){nLocale = 45;}
			else if (strKey.compareToIgnoreCase("lt") == 0){nLocale = 46;}
			else if (strKey.compareToIgnoreCase("lv") == 0){nLocale = 47;}
			else if (strKey.compareToIgnoreCase("et") == 0){nLocale = 48;}
			else if (strKey.compareToIgnoreCase("vi") == 0){nLocale = 49;}
			else if (strKey.compareToIgnoreCase("he") == 0){nLocale = 50;}
			else if (strKey.compareToIgnoreCase("th") == 0){nLocale = 51;}
			else if (strKey.compareToIgnoreCase("in") == 0 || strKey.compareToIgnoreCase("id") == 0){nLocale = 52;}
			else if (strKey.compareToIgnoreCase("ms") == 0){nLocale = 53;}
			else if (strKey.compareToIgnoreCase("fa") == 0){nLocale = 54;}
			else if (strKey.compareToIgnoreCase("uk") == 0){nLocale = 55;}
		}
		
		return nLocale;
	}
		
	/**
	 * Looks the path up in the image, audio and video MediaStore tables in that order, then in the
	 * document table when CMModelDefine supplies its URI, and takes the first hit. With no hit it
	 * builds a MimeInfo from the path and guesses the type from the extension. That fallback keeps
	 * whatever id and mediaType the MimeInfo constructor sets.
	 */
	public static CMDefine.MimeInfo getMimeInfo(Context context, final String fileName)
	{
		// extract mime-type from android database
		ContentResolver resolver = context.getContentResolver();
		
		CMDefine.MimeInfo mime = getMimeInfo(resolver, fileName, 1);	// image
		
		if(mime == null) {
			mime = getMimeInfo(resolver, fileName, 2);	// audio
			if(mime == null) {
				mime = getMimeInfo(resolver, fileName, 3);	// video
				if(mime == null) {
					// The document lookup runs only when a document URI exists, and a hit there
					// returns at once.
					if(CMModelDefine.getDocumentURI() != null) {
						mime = getMimeInfo(resolver, fileName, 4);	// document
						if(mime != null)
							return mime;
					}
					
					if(mime == null) {
						mime = new CMDefine.MimeInfo(fileName);
						
						// The extension is the text after the last dot, lowercased: "Report.PDF"
						// gives "pdf", and a name whose last path part has no dot gives an empty extension.
						int idx_ext = fileName.lastIndexOf('.');
						String ext = idx_ext < 0 || idx_ext < fileName.lastIndexOf('/') ? "" : fileName.substring(idx_ext + 1);
						String extMimeType = FileUtils.getMimeTypeFromExtension(ext.toLowerCase());
						
						// Extension types accepted by CMModelDefine.isParticularFile are reported
						// as video/mp4; other extensions keep the type FileUtils mapped.
						if(CMModelDefine.isParticularFile(extMimeType))
							mime.mimeType = "video/mp4";
						else
							mime.mimeType = extMimeType;
					}
				}
			}
		}
		
		return mime;
	}
	
	/**
	 * nMediaType selects the table: 1 image, 2 audio, 3 video, 4 the model's document URI; any
	 * other value returns null. Each case matches the DATA column exactly against the path and
	 * treats column 0 of the first row as the id. It then fills mediaType, the MIME type, the
	 * table URI and the row's content URI. Null is returned for a null cursor, no matching row, or
	 * any exception.
	 */
	public static CMDefine.MimeInfo getMimeInfo(ContentResolver resolver, final String fileName, int nMediaType)
	{
		Cursor cursor = null;
		int id;
		
		try {
			switch(nMediaType) {
			case 1:		// image
				cursor = resolver.query(Images.Media.EXTERNAL_CONTENT_URI, null, Images.Media.DATA+" = ?", new String[] { fileName }, null);
				if(cursor == null)
					return null;

				// -1 is the "no row" marker checked below; an empty cursor leaves it unchanged.
				id = -1;
				if(cursor.moveToFirst())
					id = cursor.getInt(0);

				if(id == -1)
					return null;
				
				CMDefine.MimeInfo imageInfo = new CMDefine.MimeInfo(fileName);
				imageInfo.id = id;
				imageInfo.mediaType = 1;
				// Read while the cursor still sits on the first row; the finally block closes the
				// cursor only after this value is built.
				imageInfo.mimeType = cursor.getString(cursor.getColumnIndex(Images.Media.MIME_TYPE));
				imageInfo.mediaUri = Images.Media.EXTERNAL_CONTENT_URI;
				imageInfo.contentUri = ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, id);
				return imageInfo;
				
			case 2:		// audio
				cursor = resolver.query(Audio.Media.EXTERNAL_CONTENT_URI, null, Audio.Media.DATA+" = ?", new String[] { fileName }, null);
				if(cursor == null)
					return null;

				id = -1;
				if(cursor.moveToFirst())
					id = cursor.getInt(0);

				if(id == -1)
					return null;
				
				CMDefine.MimeInfo audioInfo = new CMDefine.MimeInfo(fileName);
				audioInfo.id = id;
				audioInfo.mediaType = 2;
				audioInfo.mimeType = cursor.getString(cursor.getColumnIndex(Audio.Media.MIME_TYPE));
				audioInfo.mediaUri = Audio.Media.EXTERNAL_CONTENT_URI;
				audioInfo.contentUri = ContentUris.withAppendedId(Audio.Media.EXTERNAL_CONTENT_URI, id);
				return audioInfo;
				
			case 3:		// video
				cursor = resolver.query(Video.Media.EXTERNAL_CONTENT_URI, null, Video.Media.DATA+" = ?", new String[] { fileName }, null);
				if(cursor == null)
					return null;

				id = -1;
				if(cursor.moveToFirst())
					id = cursor.getInt(0);

				if(id == -1)
					return null;
				
				CMDefine.MimeInfo videoInfo = new CMDefine.MimeInfo(fileName);
				videoInfo.id = id;
				videoInfo.mediaType = 3;
				videoInfo.mimeType = cursor.getString(cursor.getColumnIndex(Video.Media.MIME_TYPE));
				videoInfo.mediaUri = Video.Media.EXTERNAL_CONTENT_URI;
				videoInfo.contentUri = ContentUris.withAppendedId(Video.Media.EXTERNAL_CONTENT_URI, id);
				return videoInfo;
				
			case 4:		// document
				if(CMModelDefine.getDocumentURI() == null)
				    return null;

				cursor = resolver.query(CMModelDefine.getDocumentURI(), null, Files.FileColumns.DATA+" = ?", new String[] { fileName }, null);
				if(cursor == null)
					return null;

				id = -1;
				if(cursor.moveToFirst())
					id = cursor.getInt(0);

				if(id == -1)
					return null;
				
				CMDefine.MimeInfo otherInfo = new CMDefine.MimeInfo(fileName);
				otherInfo.id = id;
				otherInfo.mediaType = 4;
				otherInfo.mimeType = cursor.getString(cursor.getColumnIndex(Files.FileColumns.MIME_TYPE));
				otherInfo.mediaUri = CMModelDefine.getDocumentURI();
				otherInfo.contentUri = ContentUris.withAppendedId(CMModelDefine.getDocumentURI(), id);
				return otherInfo;
			}
			
			return null;
		}
		catch(Exception e) {
			return null;
		}
		finally {
			if(cursor != null && !cursor.isClosed())
				cursor.close();
		}
	}
	
	/**
	 * Builds an ACTION_VIEW intent for the path; a non-empty drmMime overrides the looked-up type.
	 * Media types 1 to 3 are returned without checking for a handler. Documents and the fallback
	 * type are returned only when some activity resolves them with MATCH_DEFAULT_ONLY, and null
	 * otherwise.
	 */
	public static Intent getUnknownIntent(Context context, final String fileName, final String drmMime)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		CMDefine.MimeInfo mimeInfo = Utils.getMimeInfo(context, fileName);
		
		if(mimeInfo == null)
			return null;
		
		if(drmMime != null && drmMime.length() != 0)
			mimeInfo.mimeType = drmMime;
		
		switch(mimeInfo.mediaType) {
		case 1:		// image
		case 3:		// video
		case 2:		// audio
			// With audio one-shot off, audio goes by the MimeInfo's file URI plus a "cmp" extra
			// naming a preview component. Other media, and audio with one-shot on, use the content
			// URI built from the row id.
			if(!CMModelDefine.B.USE_AUDIO_ONESHOT() && mimeInfo.mediaType == 2) {
				intent.setDataAndType(mimeInfo.fileUri, mimeInfo.mimeType);
				intent.putExtra("cmp", "com.android.music/.AudioPreview");
			}
			else
				intent.setDataAndType(mimeInfo.contentUri, mimeInfo.mimeType);
			break;
		
		case 4:		// document
		default:
			intent.setDataAndType(mimeInfo.fileUri, mimeInfo.mimeType);
			List<ResolveInfo> Apps = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if(Apps.size() > 0){}
			else{
				intent = null;
			}
			break;
		}
		
		return intent;
	}

	/**
	 * Resolves the intent that getUnknownIntent builds and wraps each matching activity as a
	 * chooser item holding an explicit copy of that intent. It returns null, not an empty list,
	 * when there is no intent or no matching activity. The list can still come back empty when the
	 * only match is this app's own package.
	 */
	public static ArrayList<ChooserListItem> getChooserItemList(Context context, final String filePath) 
	{
		ArrayList<ChooserListItem> itemList  = null;
		Intent intent = Utils.getUnknownIntent(context, filePath, null);
		if(intent ==  null)
			return itemList;
		
		PackageManager pm = context.getPackageManager();	
		List<ResolveInfo> availAppList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		
		if(availAppList == null || availAppList.size() == 0)
			return itemList;
		itemList = new ArrayList<ChooserListItem>();
		for (ResolveInfo ri : availAppList) {
			
			String pkgName = ri.activityInfo.packageName;
			String clsName = ri.activityInfo.name;
			String label = ri.activityInfo.loadLabel(pm).toString();

			// Label and icon are loaded before the self-package check, so the skipped entry still
			// pays for both loads.
			Drawable icon = ri.loadIcon(pm);
		
			// skip this application itself
			if(pkgName != null && pkgName.equals("com.privenex.polarisviewer4"))
				continue;
			
			// Copied so each item targets its own component without altering the base intent that
			// later iterations copy.
			Intent i = new Intent(intent);
			i.setClassName(pkgName, clsName);
		
			ChooserListItem item = new ChooserListItem();
			item.mIntent = i;
			item.mApplicationName = label;
			item.mIconRes = icon;
			
			itemList.add(item);
		}			
		return itemList;
	}
	
	/**
	 * Resource ids of the last alert shown through showAlert(int, int); 0 means the text was given
	 * as strings and cannot be reloaded.
	 */
	public static int alertTitleId = 0;
	public static int alertMessageId = 0;
	/**
	 * Re-applies the last alert's text from resources after a locale change, so it is correct only
	 * for the dialog most recently created through showAlert. A showing dialog with no stored ids
	 * is dismissed instead, because its text cannot be looked up again. This covers dialogs from
	 * the string overload and ids of 0. Null or hidden dialogs are ignored.
	 */
	public static void onLocaleChanged(Context context, AlertDialog dialog) {
		if(dialog == null || dialog instanceof AlertDialog == false || dialog.isShowing() == false)
			return;

		if(alertTitleId <= 0 && alertMessageId <= 0)
			dialog.dismiss();
		else {
			Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			if(btn != null)
				btn.setText(R.string.cm_btn_ok);
			
			if(alertTitleId > 0)
				dialog.setTitle(alertTitleId);

			if(alertMessageId > 0) {
				String szMessage = context.getResources().getString(alertMessageId);
				dialog.setMessage(szMessage);
			}
		}
	}

	/**
	 * Shows a dialog with an OK button that does not close on an outside touch, and records both
	 * ids for onLocaleChanged. A title id of 0 or less leaves the title unset, while the message
	 * id is applied unconditionally.
	 */
	public static AlertDialog showAlert(Context context, int nTitleId, int nMsgId) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		
		if(nTitleId > 0)
			ad.setTitle(nTitleId);
		
		ad.setMessage(nMsgId);
		ad.setPositiveButton(R.string.cm_btn_ok, null);
		
		AlertDialog dialog = ad.create();
		dialog.setCanceledOnTouchOutside(false);
		if(dialog != null && !dialog.isShowing())
			dialog.show();
		
		alertTitleId = nTitleId;
		alertMessageId = nMsgId;
	
		return dialog;
	}
	
	/**
	 * Skips a null or empty title or message, and resets both stored ids to 0 so that a later
	 * onLocaleChanged dismisses this dialog rather than reloading the previous alert's text.
	 */
	public static AlertDialog showAlert(Context context, String title, String message) {		
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		
		if(title != null && title.length() != 0)
			ad.setTitle(title);

		if(message != null && message.length() != 0)
			ad.setMessage(message);
		
		ad.setPositiveButton(R.string.cm_btn_ok, null);
		AlertDialog dialog = ad.create();
		dialog.setCanceledOnTouchOutside(false);
		if(dialog != null && !dialog.isShowing())
			dialog.show();
		
		alertTitleId = 0;
		alertMessageId = 0;
		
		return dialog;
	}
	
	/**
	 * setFlags changes only the bits inside the mask, here FLAG_FULLSCREEN, so passing
	 * FLAG_FORCE_NOT_FULLSCREEN under that mask just clears the fullscreen bit. Landscape
	 * therefore goes fullscreen unless the model shows the indicator there, and every other
	 * orientation value leaves fullscreen off.
	 */
	public static void setScreenMode(Window window, int nType) {
		
		if(nType == Configuration.ORIENTATION_LANDSCAPE) {
			if(CMModelDefine.B.SHOW_LAND_INDICATOR())
				window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			else
				window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else {
			window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	/**
	 * True only when a ConnectivityManager exists and its active network reports connected; having
	 * no active network gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if(connMgr != null) {
			NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
			if(activeNetwork != null && activeNetwork.isConnected()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Unrounded conversion: at a density of 1.5, 10 dp gives 15.0f and 3 dp gives 4.5f. dipToPixel
	 * rounds the same value, turning 4.5 into 5.
	 */
	public static float dipToPx(Context context, float dp) {
		Resources r = context.getResources();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}
	
    /**
     * @return Return an int (pixels).
     */
    static public int dipToPixel(Context context, float dp) 
    {
         return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
	  
	/**
	 * Returns the name of the first account whose type equals the literal, in the order
	 * getAccounts returns them, or null when none matches.
	 */
	public static String getSystemEmail(Context context) 
	{		
		AccountManager manager = AccountManager.get(context);
		Account[] accounts = manager.getAccounts();
		
		int nCount = accounts.length;
		for(int i=0; i<nCount; i++) {
			Account account = accounts[i];

			if(account.type.equals("com.google")) // Google Account
				return account.name;
		}
		return null;
	}
	
	/**
	 * True for volume up, volume down, headset hook and mute; every other key code gives false.
	 */
	public static boolean isSystemKey(int nKeyCode) {

		boolean bSystemKey = false;

		switch(nKeyCode) {

		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:

		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MUTE:
			bSystemKey = true;
			break;
		}
		
		return  bSystemKey;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// -------------------------------------------------------------------------------
	//  notice button enable/disable
	// -------------------------------------------------------------------------------
	static private boolean	mButtonEnable = true;
	static public boolean isButtonEnable() {
		return mButtonEnable;
	}
	/**
	 * Clears the shared flag, and a new background thread sets it back after about one second.
	 * Calls are not counted: a second call half a second after the first starts another thread,
	 * but the first thread still re-enables the flag at the one-second mark. The flag is then
	 * false for only half a second after the second call.
	 */
	static public void setButtonDisable() {

		mButtonEnable = false;

		Thread Timer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {}
				mButtonEnable = true;
			}
		});
		Timer.start();
	}

	/**
	 * Decodes only the image header through inJustDecodeBounds, so no pixel memory is allocated.
	 * The result is 0 only if an exception is thrown; otherwise it is whatever BitmapFactory wrote
	 * into outWidth.
	 */
	static public int getBitmapOfWidth( String fileName ){
		int width = 0;
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);

			width = options.outWidth;
		} catch (Exception e) {
		}
		return width;		
	}

	/**
	 * Uses the same header-only decode as getBitmapOfWidth but reads outHeight, so a caller
	 * needing both dimensions decodes the header twice.
	 */
	static public int getBitmapOfHeight( String fileName ){
		int height = 0;
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);

			height = options.outHeight;
		} catch (Exception e) {
		}
		return height;		
	}
	
	
	static public boolean isExistEditor(Context activityContext) {		
		return isInstalled(activityContext, "com.privenex.polarisoffice4");
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, and only that case is
	 * reported as false; other exceptions propagate.
	 */
	static public boolean isInstalled(Context activityContext,
			String packageName)  {
		boolean installed = false;
		PackageManager pManager = activityContext.getPackageManager();
		try {
			pManager.getPackageInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Checks whether the vendor string resource contains the fixed literal, so the result depends
	 * only on that bundled resource.
	 */
	static public boolean isSamsungVender(Context context){
		CharSequence szVender = context.getResources().getString(R.string.javaui_vendor);
		
		if(szVender.toString().contains("FV03"))
			return true;
		
		return false;
	}
	
	/**
	 * Fills fresh metrics from the activity's default display and returns its densityDpi.
	 */
	static public int getDensityDpi(Activity _Activity){
		DisplayMetrics metrics = new DisplayMetrics();
		_Activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		return metrics.densityDpi;
	}

	/**
	 * Scales densityDpi by a fixed factor and rounds: 160 gives 133, 240 gives 199.5 rounded to
	 * 200, and 320 gives 266.
	 */
	static public int getDensityDpiForEvEngine(Activity _Activity){
		
		float CORRECT_VALUE = 0.83125F;
		
		return Math.round( (float)getDensityDpi(_Activity) * CORRECT_VALUE);
	}
}
