/*
 * Stand-in for the device maker's clipboard paste callback interface (android.sec.clipboard,
 * an AIDL interface on those devices only). Only the members the app uses.
 */
package android.sec.clipboard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.sec.clipboard.data.ClipboardData;

public interface IClipboardDataPasteEvent extends IInterface
{
	void onClipboardDataPaste(ClipboardData data) throws RemoteException;

	/** Local binder side of the callback. */
	public static abstract class Stub extends Binder implements IClipboardDataPasteEvent
	{
		public Stub()
		{
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
