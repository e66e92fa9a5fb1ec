/*
 * Stand-in for the device maker's text clip (android.sec.clipboard.data.list).
 */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataText extends ClipboardData
{
	private CharSequence mText = "";

	public ClipboardDataText()
	{
		super(2);
	}

	public boolean SetText(CharSequence text)
	{
		mText = (text != null) ? text : "";
		return true;
	}

	public CharSequence GetText()
	{
		return mText;
	}
}
