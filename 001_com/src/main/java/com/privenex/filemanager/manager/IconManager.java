/*
 * Holds a fixed list of image extensions and tells, ignoring case, whether an extension is on it,
 * through one shared instance.
 */
package com.privenex.filemanager.manager;

import android.content.Context;

/**
 * File kinds for the file lists' icons.
 */
public class IconManager
{
	private static final String[] IMAGE_EXT = { "jpg", "jpeg", "png", "gif", "bmp", "wbmp", "webp" };
	private static IconManager m_oInstance = null;

	private IconManager(Context context)
	{
	}

	/**
	 * The constructor keeps no context. The first call creates the instance, and every later call
	 * returns that same instance.
	 */
	public static synchronized IconManager getInstance(Context context)
	{
		if( m_oInstance == null )
			m_oInstance = new IconManager(context);
		return m_oInstance;
	}

	public boolean isImageExt(String ext)
	{
		if( ext == null )
			return false;
		for( String image : IMAGE_EXT )
		{
			if( image.equalsIgnoreCase(ext) )
				return true;
		}
		return false;
	}
}
