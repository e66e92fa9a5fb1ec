package com.cylazo.diodict3.phone.service;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the service interface of the outside DioDict dictionary app
 * (package com.cylazo.diodict3.service), written AIDL-style with only the requests
 * WrapperIDioDictService sends. s is the caller's package name. Result codes (reqLastError):
 * 2 ok, 1 failed, 0 not supported, -1 bad parameter, -2 not initialised.
 * There is no Proxy: the real app's transaction codes are not known, so asInterface accepts only a
 * binder of this process (queryLocalInterface) and gives null for any other.
 */
public interface IDioDictService extends IInterface
{
	public static abstract class Stub extends Binder implements IDioDictService
	{
		private static final String DESCRIPTOR = "com.cylazo.diodict3.phone.service.IDioDictService";

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		public static IDioDictService asInterface(IBinder obj)
		{
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IDioDictService)
				return (IDioDictService) iin;
			return null;
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}

	public String reqApiVersion() throws RemoteException;
	public int reqLastError() throws RemoteException;
	public int reqOpenApiLevel(String s) throws RemoteException;
	public ExSearchResult reqSearchWord(String s, ExSearchInfo info) throws RemoteException;
	public int setConfig(ExConfigBitmap config) throws RemoteException;
	public ExMeanResult reqMeaning(String s, ExMeanInfo info) throws RemoteException;
	public Bitmap reqMeaningBitmap(String s, Bitmap bitmap) throws RemoteException;
	public String reqFontPath(String s, int dicType) throws RemoteException;
	public List<Map> reqProviderItem(String s, int field, int count) throws RemoteException;
	public int reqIsDBEnable(String s, int dicType) throws RemoteException;
	public String reqApplicationPackageName(String s) throws RemoteException;
	public String reqApplicationActivityName(String s) throws RemoteException;
	public List<Map> reqAvailableDBList(String s) throws RemoteException;
	public int reqSpeech(String s, ExSearchInfo info, int mode) throws RemoteException;
	public int reqProviderItemOperation(String s, int modeRequest, int modeWord, ExSearchInfo info) throws RemoteException;
	public int reqProviderDataOperation(String s, int modeRequest) throws RemoteException;
	public int reqMeanDialog(String s, ExSearchInfo info) throws RemoteException;
}
