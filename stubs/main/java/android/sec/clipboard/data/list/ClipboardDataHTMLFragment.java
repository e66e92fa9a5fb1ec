/*
 * Stand-in for the device maker's HTML clip (android.sec.clipboard.data.list).
 */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataHTMLFragment extends ClipboardData
{
	private CharSequence mHtml = "";

	public ClipboardDataHTMLFragment()
	{
		super(4);
	}

	public boolean SetHTMLFragment(CharSequence html)
	{
		mHtml = (html != null) ? html : "";
		return true;
	}

	public CharSequence getText()
	{
		return mHtml;
	}
}
