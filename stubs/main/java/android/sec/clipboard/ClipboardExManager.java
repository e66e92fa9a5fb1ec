/*
 * Stand-in for the device maker's clipboard service class (android.sec.clipboard), which exists
 * only on that maker's devices. getSystemService("clipboardEx") gives null everywhere else, so
 * the app falls back to the system clipboard and no instance of this class is ever made here.
 * Only the members the app calls; it keeps a plain list of clips.
 */
package android.sec.clipboard;

import android.content.Context;
import android.os.RemoteException;
import android.sec.clipboard.data.ClipboardData;

import java.util.ArrayList;

public class ClipboardExManager
{
	private final ArrayList<ClipboardData> mDataList = new ArrayList<ClipboardData>();

	public int getDataListSize()
	{
		return mDataList.size();
	}

	/** The newest clip whose format is the one asked for, or null. */
	public ClipboardData getData(Context context, int format)
	{
		for (int i = mDataList.size() - 1; i >= 0; i--) {
			if (mDataList.get(i).GetFomat() == format)
				return mDataList.get(i);
		}
		return null;
	}

	/** Hands the newest clip of the format to the paste event; false when there is none. */
	public boolean getData(Context context, int format, IClipboardDataPasteEvent event)
	{
		ClipboardData data = getData(context, format);
		if (data == null || event == null)
			return false;
		try {
			event.onClipboardDataPaste(data);
		} catch (RemoteException e) {
			return false;
		}
		return true;
	}

	public boolean setData(Context context, ClipboardData data)
	{
		if (data == null)
			return false;
		mDataList.add(data);
		return true;
	}

	/** The service's clip chooser dialog; there is none here. */
	public void dismissUIDataDialog()
	{
	}
}
