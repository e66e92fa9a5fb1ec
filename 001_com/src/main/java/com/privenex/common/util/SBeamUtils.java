/*
 * Two start helpers, a support check and the record builders work together here: isSBeamEnabled
 * adds the adapter's on/off state to isSBeamSupportedDevice, the two record builders produce what
 * createSBeamNdefMessage wraps, and both start methods aim their intents only at the S Beam
 * package. A start that throws is logged and dropped, so callers get no result back from either.
 */
package com.privenex.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import java.io.File;
import java.nio.charset.Charset;

/**
 * S Beam file sharing: the NDEF records and messages the viewers push over NFC, and the intents
 * that hand the transfer to the device's S Beam share service. Devices without that service are
 * "not supported".
 */
public class SBeamUtils
{
	public enum SBeamPopupType
	{
		POPUP_SBEAM_DISABLED
	}

	public enum SBeamErrorType
	{
		ERROR_SBEAM_OFF, ERROR_FILE_NOT_SELECTED
	}

	private static final String SBEAM_PACKAGE			= "com.sec.android.directshare";
	private static final String ACTION_DIRECT_SHARE		= "com.sec.android.directshare.DIRECT_SHARE_START";
	private static final String ACTION_SBEAM_POPUP		= "com.sec.android.directshare.SBEAM_POPUP";
	private static final String EXTRA_POPUP_TYPE		= "POPUP_MODE";
	private static final String MIME_FILE_RECORD		= "text/DirectShareFile";
	private static final String MIME_ERROR_RECORD		= "text/DirectShareError";
	private static final Charset UTF8					= Charset.forName("UTF-8");

	public static boolean isSBeamSupportedDevice(Context context)
	{
		try
		{
			// The package lookup comes first; a missing package throws NameNotFoundException and
			// ends in false, and an installed package still needs an NFC adapter to count.
			context.getPackageManager().getPackageInfo(SBEAM_PACKAGE, 0);
			return NfcAdapter.getDefaultAdapter(context) != null;
		}
		catch( PackageManager.NameNotFoundException e )
		{
			return false;
		}
	}

	public static boolean isSBeamEnabled(Context context)
	{
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
		// The adapter is null-checked before isEnabled is read, and the package check runs only
		// when NFC is on.
		return adapter != null && adapter.isEnabled() && isSBeamSupportedDevice(context);
	}

	public static void startSBeamDirectShareService(Context context)
	{
		Intent intent = new Intent(ACTION_DIRECT_SHARE);
		// setPackage limits the intent to the S Beam package, so no other app's service can answer
		// the action.
		intent.setPackage(SBEAM_PACKAGE);
		try
		{
			context.startService(intent);
		}
		catch( RuntimeException e )
		{
			CMLog.e("SBeamUtils", "direct share service: " + e.getMessage());
		}
	}

	public static void startSBeamPopupActivity(Context context, SBeamPopupType type)
	{
		Intent intent = new Intent(ACTION_SBEAM_POPUP);
		intent.setPackage(SBEAM_PACKAGE);
		// The popup type travels as its enum name, e.g. "POPUP_SBEAM_DISABLED".
		intent.putExtra(EXTRA_POPUP_TYPE, type.name());
		// NEW_TASK lets a non-activity context, such as a service or the application, start the
		// popup.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
		}
		catch( RuntimeException e )
		{
			CMLog.e("SBeamUtils", "popup: " + e.getMessage());
		}
	}

	/** A record naming the existing files, one path a line; the payload is empty when there is none. */
	public static NdefRecord createSBeamNdefRecord(Context context, String[] paths)
	{
		StringBuilder sb = new StringBuilder();
		if( paths != null )
		{
			for( String path : paths )
			{
				// Null entries, missing paths and directories are dropped, since isFile is true
				// only for existing regular files.
				if( path == null || !new File(path).isFile() )
					continue;
				// A newline goes only between paths: {"/a.txt", "/gone", "/b.pdf"} with /gone
				// missing gives "/a.txt\n/b.pdf".
				if( sb.length() > 0 )
					sb.append('\n');
				sb.append(path);
			}
		}
		return NdefRecord.createMime(MIME_FILE_RECORD, sb.toString().getBytes(UTF8));
	}

	public static NdefRecord createSBeamNdefErrorRecord(SBeamErrorType type)
	{
		// The payload is the error's enum name in UTF-8, e.g. "ERROR_SBEAM_OFF".
		return NdefRecord.createMime(MIME_ERROR_RECORD, type.name().getBytes(UTF8));
	}

	public static NdefMessage createSBeamNdefMessage(NdefRecord record)
	{
		return new NdefMessage(record);
	}
}
