/*
 * Every call shares one lazily made database helper. Each write changes rows and then notifies
 * RecentFileCP.CONTENT_URI, so cursors that the provider returned are told to reload. Paths are
 * unique in the table, so re-opening a file replaces its row instead of adding one, and query's
 * last_opened DESC order is the order the provider publishes.
 */
package com.privenex.filemanager.database.recent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * The recent files, one row per path in a SQLite table; the last opened comes first.
 * RecentFileCP publishes them to other apps.
 */
public class RecentFileManager
{
	static final String DB_NAME			= "recent_files.db";
	/**
	 * Raising DB_VERSION runs onUpgrade, which drops the table and empties the list.
	 */
	static final int DB_VERSION			= 1;
	static final String TABLE			= "recent_files";

	public static final String COL_ID			= "_id";
	public static final String COL_PATH			= "path";
	public static final String COL_NAME			= "name";
	public static final String COL_EXT			= "ext";
	public static final String COL_SIZE			= "size";
	public static final String COL_MODIFIED		= "modified";
	public static final String COL_LAST_OPENED	= "last_opened";

	private static RecentFileManager m_oInstance = null;
	/**
	 * Made on the first getDatabase with the application context, so no activity is held by the
	 * singleton.
	 */
	private RecentDBHelper m_oHelper = null;

	private RecentFileManager()
	{
	}

	public static synchronized RecentFileManager getInstance()
	{
		if( m_oInstance == null )
			m_oInstance = new RecentFileManager();
		return m_oInstance;
	}

	/**
	 * Synchronized so two first calls can't build two helpers; getWritableDatabase creates or
	 * upgrades the file on its first use.
	 */
	synchronized SQLiteDatabase getDatabase(Context context)
	{
		if( m_oHelper == null )
			m_oHelper = new RecentDBHelper(context.getApplicationContext());
		return m_oHelper.getWritableDatabase();
	}

	/** Adds the file, or moves it to the top when it is already listed. */
	public void InsertFileInfoToDB(Context context, String path)
	{
		if( path == null || path.length() == 0 )
			return;

		File file = new File(path);
		String name = file.getName();
		int nDot = name.lastIndexOf('.');

		ContentValues values = new ContentValues();
		values.put(COL_PATH, path);
		values.put(COL_NAME, name);
		// Only the text after the last dot is kept, lowercased: "Report.Final.PDF" gives "pdf",
		// and "README" gives "".
		values.put(COL_EXT, nDot < 0 ? "" : name.substring(nDot + 1).toLowerCase());
		// For a missing file, File.length and lastModified both give 0, and the row is still
		// stored.
		values.put(COL_SIZE, file.length());
		values.put(COL_MODIFIED, file.lastModified());
		values.put(COL_LAST_OPENED, System.currentTimeMillis());

		SQLiteDatabase db = getDatabase(context);
		db.beginTransaction();
		try
		{
			// The UNIQUE path column would make a plain insert fail for a listed path, so its row
			// is deleted first. The new row gets a new _id and the current time, which puts it
			// first. The transaction applies both steps or neither.
			db.delete(TABLE, COL_PATH + " = ?", new String[] { path });
			db.insert(TABLE, null, values);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		// The change is announced only after the transaction has ended.
		notifyChange(context);
	}

	public void deleteFile(Context context, String path)
	{
		if( path == null )
			return;
		getDatabase(context).delete(TABLE, COL_PATH + " = ?", new String[] { path });
		notifyChange(context);
	}

	public void deleteAll(Context context)
	{
		getDatabase(context).delete(TABLE, null, null);
		notifyChange(context);
	}

	public boolean isEmpty(Context context)
	{
		return DatabaseUtils.queryNumEntries(getDatabase(context), TABLE) == 0;
	}

	/** All rows, last opened first. */
	Cursor query(Context context, String[] projection)
	{
		// The caller owns the cursor and must close it; RecentFileCP does so in a finally block.
		return getDatabase(context).query(TABLE, projection, null, null, null, null, COL_LAST_OPENED + " DESC");
	}

	private void notifyChange(Context context)
	{
		context.getContentResolver().notifyChange(RecentFileCP.CONTENT_URI, null);
	}

	private static class RecentDBHelper extends SQLiteOpenHelper
	{
		RecentDBHelper(Context context)
		{
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// NOT NULL UNIQUE on path is the rule that keeps one row per file.
			db.execSQL("CREATE TABLE " + TABLE + " ("
					+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ COL_PATH + " TEXT NOT NULL UNIQUE, "
					+ COL_NAME + " TEXT, "
					+ COL_EXT + " TEXT, "
					+ COL_SIZE + " INTEGER, "
					+ COL_MODIFIED + " INTEGER, "
					+ COL_LAST_OPENED + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// No migration is done: the stored list is dropped and the table is rebuilt empty.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
