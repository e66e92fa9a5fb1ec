package com.privenex.filemanager.database.recent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Publishes the recent files (read only) to other apps, e.g. a home-screen list.
 * content://AUTHORITY/recent gives one row per file, last opened first, with the columns of
 * RecentFileManager plus COL_VIEW_URI: a VIEW URI (scheme "recentfile") that
 * RecentFileActivity opens; getFileAbsPathFromScheme turns it back into the path.
 */
public class RecentFileCP extends ContentProvider
{
	public static final String AUTHORITY	= "com.privenex.polarisviewer4.recentfile";
	public static final Uri CONTENT_URI		= Uri.parse("content://" + AUTHORITY + "/recent");
	public static final String SCHEME		= "recentfile";
	public static final String COL_VIEW_URI	= "view_uri";

	private static final String[] COLUMNS = {
		RecentFileManager.COL_ID, RecentFileManager.COL_PATH, RecentFileManager.COL_NAME,
		RecentFileManager.COL_EXT, RecentFileManager.COL_SIZE, RecentFileManager.COL_MODIFIED,
		RecentFileManager.COL_LAST_OPENED
	};

	@Override
	public boolean onCreate()
	{
		return true;
	}

	/** The VIEW URI of a path: recentfile:///dir/name.ext */
	public static String getSchemeFromFileAbsPath(String path)
	{
		return new Uri.Builder().scheme(SCHEME).authority("").path(path).build().toString();
	}

	/** The path in a VIEW URI made by getSchemeFromFileAbsPath, or null when it is not one. */
	public static String getFileAbsPathFromScheme(String strScheme)
	{
		if( strScheme == null )
			return null;
		Uri uri = Uri.parse(strScheme);
		if( !SCHEME.equals(uri.getScheme()) )
			return null;
		return uri.getPath();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		if( !CONTENT_URI.getPath().equals(uri.getPath()) )
			return null;

		String[] columns = new String[COLUMNS.length + 1];
		System.arraycopy(COLUMNS, 0, columns, 0, COLUMNS.length);
		columns[COLUMNS.length] = COL_VIEW_URI;

		MatrixCursor result = new MatrixCursor(columns);
		Cursor c = RecentFileManager.getInstance().query(getContext(), COLUMNS);
		try
		{
			while( c.moveToNext() )
			{
				Object[] row = new Object[columns.length];
				row[0] = c.getLong(0);
				row[1] = c.getString(1);
				row[2] = c.getString(2);
				row[3] = c.getString(3);
				row[4] = c.getLong(4);
				row[5] = c.getLong(5);
				row[6] = c.getLong(6);
				row[7] = getSchemeFromFileAbsPath(c.getString(1));
				result.addRow(row);
			}
		}
		finally
		{
			c.close();
		}
		result.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return result;
	}

	@Override
	public String getType(Uri uri)
	{
		return "vnd.android.cursor.dir/vnd." + AUTHORITY;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		throw new UnsupportedOperationException("recent files are read only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException("recent files are read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException("recent files are read only");
	}
}
