package com.privenex.common.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Thumbnails of documents, kept as PNG files in the app's cache. A thumbnail belongs to one
 * version of a file: its name is made from the path, size and modification time, so a changed
 * file has none. This viewer only reads them: none of its screens stores one.
 */
public class ThumbnailManager
{
	private static final String DIR_NAME = "thumbnails";
	private static ThumbnailManager m_oInstance = null;

	private final File m_oDir;

	private ThumbnailManager(Context context)
	{
		m_oDir = new File(context.getApplicationContext().getCacheDir(), DIR_NAME);
	}

	public static synchronized ThumbnailManager getInstance(Context context)
	{
		if( m_oInstance == null )
			m_oInstance = new ThumbnailManager(context);
		return m_oInstance;
	}

	private File getThumbnailFile(File file)
	{
		String key = file.getAbsolutePath() + "|" + file.length() + "|" + file.lastModified();
		return new File(m_oDir, Integer.toHexString(key.hashCode()) + "_" + file.getName().hashCode() + ".png");
	}

	/** The stored thumbnail of this version of the file, or null. */
	public Bitmap getThumbnail(Context context, File file)
	{
		if( file == null || !file.isFile() )
			return null;
		File thumb = getThumbnailFile(file);
		if( !thumb.isFile() )
			return null;
		return BitmapFactory.decodeFile(thumb.getAbsolutePath());
	}
}
