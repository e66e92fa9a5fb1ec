package com.privenex.common.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;
import android.webkit.MimeTypeMap;

import com.privenex.common.define.CMModelDefine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Locale;

/**
 * File and path helpers.
 */
public class FileUtils
{
	/** Kinds for isDocumentType. */
	private static final int DOC_TYPE_SLIDE	= 2;
	private static final int DOC_TYPE_SHEET	= 3;

	private static final String[][] DOCUMENT_MIME = {
		{ "doc", "application/msword" },
		{ "dot", "application/msword" },
		{ "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
		{ "dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template" },
		{ "xls", "application/vnd.ms-excel" },
		{ "xlt", "application/vnd.ms-excel" },
		{ "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
		{ "xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template" },
		{ "ppt", "application/vnd.ms-powerpoint" },
		{ "pot", "application/vnd.ms-powerpoint" },
		{ "pps", "application/vnd.ms-powerpoint" },
		{ "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" },
		{ "potx", "application/vnd.openxmlformats-officedocument.presentationml.template" },
		{ "ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow" },
		{ "pdf", "application/pdf" },
		{ "hwp", "application/x-hwp" },
		{ "rtf", "text/rtf" },
		{ "txt", "text/plain" },
		{ "asc", "text/plain" },
		{ "csv", "text/comma-separated-values" },
		{ "xml", "text/xml" }
	};

	/** The old fixed mount point of the shared storage that the callers name. */
	private static final String LEGACY_SDCARD = "/mnt/sdcard";

	/**
	 * Makes the directory and returns its path, or null when it can't be made or written.
	 * A relative name (bAbsolute false) is made inside the app's own storage; an absolute path
	 * under /mnt/sdcard is made on this device's shared storage.
	 */
	public static String makeDirectory(String path, boolean bAbsolute, Context context)
	{
		if( path == null || path.length() == 0 )
			return null;

		if( bAbsolute && (path.equals(LEGACY_SDCARD) || path.startsWith(LEGACY_SDCARD + "/")) )
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + path.substring(LEGACY_SDCARD.length());

		File dir = bAbsolute ? new File(path) : new File(context.getFilesDir(), path);
		if( !dir.exists() )
			dir.mkdirs();
		if( !dir.isDirectory() || !dir.canWrite() )
			return null;
		return dir.getAbsolutePath();
	}

	public static String addPathDelemeter(String path)
	{
		if( path == null )
			return "/";
		if( path.endsWith("/") )
			return path;
		return path + "/";
	}

	/**
	 * Tries the absolute path, then the name inside app storage, then the fallback path; the
	 * result ends with '/'.
	 */
	public static String createCustomPath(String absPath, String relPath, String absFallback, Context context)
	{
		String path = makeDirectory(absPath, true, context);
		if( path == null )
			path = makeDirectory(relPath, false, context);
		if( path == null )
			path = makeDirectory(absFallback, true, context);
		if( path == null )
			path = absFallback;
		return addPathDelemeter(path);
	}

	/** Date and time in the user's format. */
	public static String getDateString(Context context, long time)
	{
		Date date = new Date(time);
		return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
	}

	/** Size as bytes, KB, MB or GB. */
	public static String getSizeString(long size)
	{
		if( size < 1024 )
			return size + " bytes";
		if( size < 1024L * 1024 )
			return String.format(Locale.US, "%.1f KB", size / 1024.0);
		if( size < 1024L * 1024 * 1024 )
			return String.format(Locale.US, "%.1f MB", size / (1024.0 * 1024));
		return String.format(Locale.US, "%.1f GB", size / (1024.0 * 1024 * 1024));
	}

	public static boolean isSupported(String ext)
	{
		return CMModelDefine.isSupportDocument(ext);
	}

	/** Kind: 2 slide, 3 sheet. */
	public static boolean isDocumentType(int nType, String ext)
	{
		if( ext == null )
			return false;
		String e = ext.toLowerCase(Locale.US);
		switch( nType )
		{
		case DOC_TYPE_SLIDE:
			return e.equals("ppt") || e.equals("pptx") || e.equals("pot") || e.equals("potx") || e.equals("pps") || e.equals("ppsx");
		case DOC_TYPE_SHEET:
			return e.equals("xls") || e.equals("xlsx") || e.equals("xlt") || e.equals("xltx") || e.equals("csv");
		}
		return false;
	}

	/** The name after the last '/'. */
	public static String getFileName(String path)
	{
		if( path == null )
			return null;
		int idx = path.lastIndexOf('/');
		return idx < 0 ? path : path.substring(idx + 1);
	}

	/** Up to maxChars characters from the start of a text file, or "" when it can't be read. */
	public static String getTextFromFile(Context context, String path, int maxChars)
	{
		StringBuilder sb = new StringBuilder();
		InputStreamReader reader = null;
		try
		{
			reader = new InputStreamReader(new FileInputStream(path), Charset.forName("UTF-8"));
			char[] buf = new char[1024];
			int read;
			while( sb.length() < maxChars && (read = reader.read(buf, 0, Math.min(buf.length, maxChars - sb.length()))) > 0 )
				sb.append(buf, 0, read);
		}
		catch( IOException e )
		{
			CMLog.e("FileUtils", "getTextFromFile: " + e.getMessage());
		}
		finally
		{
			if( reader != null )
			{
				try { reader.close(); } catch( IOException e ) {}
			}
		}
		return sb.toString();
	}

	/** True when the file's folder exists and can be written. */
	public static boolean isSavableDirectory(String path)
	{
		if( path == null )
			return false;
		File parent = new File(path).getParentFile();
		return parent != null && parent.isDirectory() && parent.canWrite();
	}

	public static String getMimeTypeFromExtension(String ext)
	{
		if( ext == null )
			return null;
		for( String[] pair : DOCUMENT_MIME )
		{
			if( pair[0].equalsIgnoreCase(ext) )
				return pair[1];
		}
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
	}
}
