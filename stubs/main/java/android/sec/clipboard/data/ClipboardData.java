/*
 * Stand-in for the device maker's clipboard data base class (android.sec.clipboard.data).
 * Format numbers as the app asks for them: 2 text, 3 bitmap, 4 HTML.
 */
package android.sec.clipboard.data;

public abstract class ClipboardData
{
	private final int mFormat;

	protected ClipboardData(int format)
	{
		mFormat = format;
	}

	public int GetFomat()
	{
		return mFormat;
	}
}
