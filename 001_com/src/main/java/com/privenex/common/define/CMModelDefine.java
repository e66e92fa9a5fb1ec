package com.privenex.common.define;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.InputDevice;

import java.util.Locale;

/**
 * The model's feature table. A flag that gates one of the app's jobs is on where that job's host
 * is present; flags of editor-only paths and of the old mail providers are off, since this app
 * is the viewer.
 */
public class CMModelDefine
{
	/** Extensions the document engine opens. */
	private static final String[] SUPPORT_DOCUMENT_EXT = {
		"doc", "docx", "dot", "dotx",
		"ppt", "pptx", "pot", "potx", "pps", "ppsx",
		"xls", "xlsx", "xlt", "xltx", "csv",
		"pdf", "hwp", "rtf", "txt", "asc", "xml"
	};

	/** MIME types that the media player handles as "video/mp4". */
	private static final String[] PARTICULAR_MIME = {
		"video/3gpp", "video/3gpp2", "video/mp4v-es"
	};

	/** Content URI of the media store's table of all files, where documents are found by path. */
	public static Uri getDocumentURI()
	{
		return MediaStore.Files.getContentUri("external");
	}

	public static boolean isSupportDocument(String ext)
	{
		if( ext == null )
			return false;
		for( String supported : SUPPORT_DOCUMENT_EXT )
		{
			if( supported.equalsIgnoreCase(ext) )
				return true;
		}
		return false;
	}

	public static boolean isParticularFile(String mime)
	{
		if( mime == null )
			return false;
		for( String particular : PARTICULAR_MIME )
		{
			if( particular.equalsIgnoreCase(mime) )
				return true;
		}
		return false;
	}

	/** True in mainland China (by the SIM's or network's country, else by the locale). */
	public static boolean isChina(Context context)
	{
		String country = null;
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if( tm != null )
		{
			country = tm.getSimCountryIso();
			if( country == null || country.length() == 0 )
				country = tm.getNetworkCountryIso();
		}
		if( country == null || country.length() == 0 )
			country = context.getResources().getConfiguration().locale.getCountry();
		return "cn".equalsIgnoreCase(country);
	}

	private static boolean isInstalled(Context context, String packageName)
	{
		try
		{
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch( PackageManager.NameNotFoundException e )
		{
			return false;
		}
	}

	/** Boolean features. */
	public static class B
	{
		public static boolean HAS_IMAGE_VIEWER()	{ return false; }
		public static boolean USE_EMAIL_DATABASE()	{ return false; }
		public static boolean HAS_EDITOR()			{ return false; }
		public static boolean USE_DEFAULT_FORMAT()	{ return false; }
		public static boolean USE_FILE_MANAGER()	{ return false; }
		public static boolean USE_ONLINE_UPDATE()	{ return true; }
		/** True skips the update check when the update service is bound. */
		public static boolean USE_LIVE_UPDATE()		{ return false; }
		public static boolean USE_AUDIO_ONESHOT()	{ return false; }
		public static boolean SHOW_LAND_INDICATOR()	{ return true; }
		public static boolean USE_HYPERLINK()		{ return true; }
		public static boolean USE_PRINT()			{ return true; }
		public static boolean USE_TAB_VIEW_LIST()	{ return true; }
		public static boolean SAVE_2007()			{ return false; }

		/** Hover feedback, where a stylus or mouse that hovers is attached. */
		public static boolean USE_HOVERING(Context context)
		{
			int[] ids = InputDevice.getDeviceIds();
			if( ids == null )
				return false;
			for( int id : ids )
			{
				InputDevice device = InputDevice.getDevice(id);
				if( device != null && (device.supportsSource(InputDevice.SOURCE_STYLUS) || device.supportsSource(InputDevice.SOURCE_MOUSE)) )
					return true;
			}
			return false;
		}

		public static boolean USE_EXTERNAL_DISPLAY(Context context)
		{
			return true;
		}
	}

	/** String features. */
	public static class S
	{
		/** The model's default ANSI charset; empty means the platform default. */
		public static String DEFAULT_CHAR_SET()
		{
			return "";
		}
	}

	/** Integer features. */
	public static class I
	{
		/** Longest file name, in characters. */
		public static int MAX_FILE_LENGTH()
		{
			return 80;
		}
	}

	/** Device maker features. */
	public static class SAMSUNG
	{
		/** S Beam is on: the viewers check for themselves that the device has NFC and the S Beam app. */
		public static boolean USE_SBEAM()
		{
			return true;
		}

		public static boolean IS_KOREA()
		{
			return Locale.KOREA.getCountry().equals(Locale.getDefault().getCountry());
		}
	}

	/** The dictionary app. */
	public static class Cylazo
	{
		private static final String DICTIONARY_PACKAGE = "com.cylazo.diodict3.service";

		private static Boolean m_bUseDictionary = null;

		/** True when the dictionary app is installed; the answer is kept until initialize(). */
		public static boolean USE_DICTIONARY_SEARCH(Context context)
		{
			if( m_bUseDictionary == null )
				m_bUseDictionary = Boolean.valueOf(isInstalled(context, DICTIONARY_PACKAGE));
			return m_bUseDictionary.booleanValue();
		}

		public static void initialize()
		{
			m_bUseDictionary = null;
		}

		/** Whether a sent text file also carries its first characters in EXTRA_TEXT. */
		public static boolean isSendTextFileAsExtraText(Context context)
		{
			return false;
		}

		public static String getExtraTextKey()
		{
			return "isExtraText";
		}
	}
}
