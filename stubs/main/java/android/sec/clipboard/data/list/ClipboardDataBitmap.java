/*
 * Stand-in for the device maker's image clip (android.sec.clipboard.data.list): an image file path.
 */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataBitmap extends ClipboardData
{
	private String mPath = "";

	public ClipboardDataBitmap()
	{
		super(3);
	}

	public boolean SetBitmapPath(String path)
	{
		mPath = (path != null) ? path : "";
		return true;
	}
}
