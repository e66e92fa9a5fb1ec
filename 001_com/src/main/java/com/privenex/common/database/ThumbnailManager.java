package com.privenex.common.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privenex.common.util.CMLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Thumbnails of documents, kept as PNG files in the app's cache. A thumbnail belongs to one
 * version of a file: its name is made from the path, size and modification time, so a changed
 * file has none until a viewer stores a new one (setThumbnail, when it renders the first page).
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

	/** Stores the thumbnail of the file as it is now. */
	public boolean setThumbnail(Context context, File file, Bitmap bitmap)
	{
		if( file == null || !file.isFile() || bitmap == null )
			return false;
		if( !m_oDir.isDirectory() && !m_oDir.mkdirs() )
			return false;
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(getThumbnailFile(file));
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		catch( IOException e )
		{
			CMLog.e("ThumbnailManager", "setThumbnail: " + e.getMessage());
			return false;
		}
		finally
		{
			if( fos != null )
			{
				try { fos.close(); } catch( IOException e ) {}
			}
		}
	}
}
