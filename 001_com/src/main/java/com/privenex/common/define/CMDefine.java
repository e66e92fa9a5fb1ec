package com.privenex.common.define;

import android.net.Uri;

import java.io.File;

/**
 * Common definitions.
 */
public class CMDefine
{
	/**
	 * What the media store (or the extension) says about one file.
	 * mediaType: 1 image, 2 audio, 3 video, 4 document; 0 when not found in the media store.
	 */
	public static class MimeInfo
	{
		public int id = -1;
		public int mediaType = 0;
		public String mimeType = null;
		public Uri mediaUri = null;
		public Uri contentUri = null;
		public Uri fileUri = null;

		public MimeInfo(String fileName)
		{
			if( fileName != null )
				fileUri = Uri.fromFile(new File(fileName));
		}
	}
}
