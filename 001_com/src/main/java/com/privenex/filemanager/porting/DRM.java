package com.privenex.filemanager.porting;

import android.content.Context;
import android.drm.DrmManagerClient;
import android.drm.DrmStore;

/**
 * The device's DRM agent, through android.drm.DrmManagerClient. Where no agent answers (no DRM
 * plug-in, or the framework is absent) a file counts as not protected.
 */
public class DRM
{
	/** isDRM results. */
	public static final int DRM_NONE				= 0;
	public static final int DRM_RIGHTS_VALID		= 1;
	public static final int DRM_RIGHTS_INVALID		= 2;

	private static final String[] DRM_EXT = { "dcf", "odf", "o4a", "o4v" };
	private static DRM m_oInstance = null;

	public static synchronized DRM getInstance()
	{
		if( m_oInstance == null )
			m_oInstance = new DRM();
		return m_oInstance;
	}

	public static boolean isDRMExt(String ext)
	{
		if( ext == null )
			return false;
		for( String drm : DRM_EXT )
		{
			if( drm.equalsIgnoreCase(ext) )
				return true;
		}
		return false;
	}

	/** 0 = not protected, 1 = protected with valid rights, 2 = protected without valid rights. */
	public int isDRM(String path, Context context)
	{
		DrmManagerClient client = null;
		try
		{
			client = new DrmManagerClient(context);
			if( !client.canHandle(path, null) )
				return DRM_NONE;
			return client.checkRightsStatus(path) == DrmStore.RightsStatus.RIGHTS_VALID ? DRM_RIGHTS_VALID : DRM_RIGHTS_INVALID;
		}
		catch( Throwable e )
		{
			return DRM_NONE;
		}
		finally
		{
			if( client != null )
				client.close();
		}
	}

	/** The MIME type of the protected content, or null. */
	public String getOriginalMimeType(String path, Context context)
	{
		DrmManagerClient client = null;
		try
		{
			client = new DrmManagerClient(context);
			return client.getOriginalMimeType(path);
		}
		catch( Throwable e )
		{
			return null;
		}
		finally
		{
			if( client != null )
				client.close();
		}
	}
}
