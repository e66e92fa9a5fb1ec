/*
 * Loads the word list once in onCreate into dictionaries keyed by type, inserting each headword
 * and its meaning at its case-insensitive sorted position, so a suid is simply an index into that
 * sorted list. The binder answers each call from those lists. Every call except reqLastError
 * stores its result code in mLastError, which reqLastError reads back, and the code stays at
 * not-initialized (-2) until the list loads. Call order matters. reqMeaning keeps the meaning it
 * returns, and reqMeaningBitmap draws that kept meaning, so it needs reqMeaning first and also
 * setConfig with a positive size first. Otherwise it returns null. History and bookmarks are
 * most-recent-first lists of item maps. An item added again is first removed, so each dictionary
 * type and suid pair appears once. reqProviderItem returns copies of up to count of these maps.
 */
package com.cylazo.diodict3.phone.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.privenex.common.define.CMModelDefine;
import com.privenex.polarisoffice4.common.DictionarySearchControl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the service of the outside DioDict dictionary app (package
 * com.cylazo.diodict3.service), for tests and start runs only. It answers IDioDictService over the
 * small word list diodict_words.txt kept beside it in stubs/test/resources: the available
 * dictionaries, their languages and the headwords come from that list. A search lists the headwords
 * starting with the keyword (the exact one, else the first, is the match); a meaning request gives
 * the headword and its meaning; looked-up words go into a history, and words can be bookmarked.
 * Speech, the meaning dialog and own fonts are not supported. install() makes it the installed app.
 */
public class DioDictService extends Service
{
	public static final String PACKAGE_NAME = "com.cylazo.diodict3.service";
	private static final String WORD_LIST = "diodict_words.txt";

	private static final int RESULT_OK = 2;
	private static final int RESULT_FAILED = 1;
	private static final int RESULT_NOT_SUPPORTED = 0;
	private static final int RESULT_INVALID_PARAMETER = -1;
	private static final int RESULT_NOT_INITIALIZED = -2;

	private static class Dictionary
	{
		int type;
		String name;
		String language;
		int source;
		int target;
		ArrayList<String> words = new ArrayList<String>();
		ArrayList<String> meanings = new ArrayList<String>();
	}

	/** Marks the dictionary app installed and lets this service be bound: the tests and StartViewer call it. */
	public static void install()
	{
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE_NAME;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		Intent bind = new Intent().setClassName(PACKAGE_NAME, DioDictService.class.getName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
				Robolectric.setupService(DioDictService.class).onBind(bind));
		CMModelDefine.Cylazo.initialize();
		// the control keeps its instance and service connection in statics: start each test afresh
		try
		{
			for (String name : new String[] { "instance", "mDioDictService" })
			{
				Field field = DictionarySearchControl.class.getDeclaredField(name);
				field.setAccessible(true);
				field.set(null, null);
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	private final LinkedHashMap<Integer, Dictionary> mDictionaries = new LinkedHashMap<Integer, Dictionary>();
	private int mLastError = RESULT_NOT_INITIALIZED;
	private int mBitmapWidth = 0;
	private int mBitmapHeight = 0;
	private CharSequence mLastMeaning = null;
	private final ArrayList<Map> mHistory = new ArrayList<Map>();
	private final ArrayList<Map> mBookmarks = new ArrayList<Map>();

	@Override
	public void onCreate()
	{
		super.onCreate();
		try
		{
			loadWordList();
		}
		catch (IOException e)
		{
			mDictionaries.clear();
		}
	}

	private void loadWordList() throws IOException
	{
		InputStream in = DioDictService.class.getResourceAsStream(WORD_LIST);
		if (in == null)
			throw new IOException(WORD_LIST + " not found");
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try
		{
			Dictionary dic = null;
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				String[] f = line.split("\\|", -1);
				if (line.startsWith("@"))
				{
					dic = new Dictionary();
					dic.type = Integer.parseInt(f[0].substring(1));
					dic.name = f[1];
					dic.language = f[2];
					dic.source = Integer.parseInt(f[3]);
					dic.target = Integer.parseInt(f[4]);
					mDictionaries.put(dic.type, dic);
				}
				else if (dic != null && f.length == 2)
				{
					// kept sorted, so a search lists the words in dictionary order
					int pos = 0;
					while (pos < dic.words.size() && dic.words.get(pos).compareToIgnoreCase(f[0]) < 0)
						pos++;
					dic.words.add(pos, f[0]);
					dic.meanings.add(pos, f[1]);
				}
			}
		}
		finally
		{
			reader.close();
		}
		mLastError = RESULT_OK;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	private HashMap<String, Object> makeItem(int dicType, String keyword, int suid, boolean bookmark)
	{
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("DictType", dicType);
		item.put("keyword", keyword);
		item.put("suid", suid);
		item.put("bookmark", bookmark);
		return item;
	}

	private int indexOfItem(List<Map> list, int dicType, int suid)
	{
		for (int i = 0; i < list.size(); i++)
		{
			Map item = list.get(i);
			if (((Integer) item.get("DictType")) == dicType && ((Integer) item.get("suid")) == suid)
				return i;
		}
		return -1;
	}

	private final IDioDictService.Stub mBinder = new IDioDictService.Stub()
	{
		@Override
		public String reqApiVersion()
		{
			mLastError = RESULT_OK;
			return "3.0";
		}

		@Override
		public int reqLastError()
		{
			return mLastError;
		}

		@Override
		public int reqOpenApiLevel(String s)
		{
			mLastError = RESULT_OK;
			return 1;
		}

		@Override
		public ExSearchResult reqSearchWord(String s, ExSearchInfo info)
		{
			Dictionary dic = mDictionaries.get(info.getDicType());
			String keyword = info.getKeyword();
			if (dic == null || keyword == null || keyword.length() == 0)
			{
				mLastError = RESULT_INVALID_PARAMETER;
				return null;
			}
			String key = keyword.trim().toLowerCase(Locale.ROOT);
			ArrayList<String> found = new ArrayList<String>();
			ArrayList<Integer> suids = new ArrayList<Integer>();
			int keywordPos = 0;
			for (int i = 0; i < dic.words.size(); i++)
			{
				String word = dic.words.get(i).toLowerCase(Locale.ROOT);
				if (word.startsWith(key))
				{
					if (word.equals(key))
						keywordPos = found.size();
					found.add(dic.words.get(i));
					suids.add(i);
				}
			}
			if (found.isEmpty())
			{
				mLastError = RESULT_FAILED;
				return null;
			}
			int[] suidList = new int[suids.size()];
			for (int i = 0; i < suidList.length; i++)
				suidList[i] = suids.get(i);
			mLastError = RESULT_OK;
			return new ExSearchResult(dic.type, found, suidList, keywordPos);
		}

		@Override
		public int setConfig(ExConfigBitmap config)
		{
			if (config == null || config.getWidth() <= 0 || config.getHeight() <= 0)
			{
				mLastError = RESULT_INVALID_PARAMETER;
				return mLastError;
			}
			mBitmapWidth = config.getWidth();
			mBitmapHeight = config.getHeight();
			mLastError = RESULT_OK;
			return mLastError;
		}

		@Override
		public ExMeanResult reqMeaning(String s, ExMeanInfo info)
		{
			Dictionary dic = mDictionaries.get(info.getDicType());
			int suid = info.getSuid();
			if (dic == null || suid < 0 || suid >= dic.words.size())
			{
				mLastError = RESULT_INVALID_PARAMETER;
				return null;
			}
			String meaning = dic.meanings.get(suid);
			if (info.isSummary() && meaning.indexOf("<br>") >= 0)
				meaning = meaning.substring(0, meaning.indexOf("<br>"));
			mLastMeaning = Html.fromHtml(meaning);

			int old = indexOfItem(mHistory, dic.type, suid);
			if (old >= 0)
				mHistory.remove(old);
			mHistory.add(0, makeItem(dic.type, dic.words.get(suid), suid, indexOfItem(mBookmarks, dic.type, suid) >= 0));

			mLastError = RESULT_OK;
			return new ExMeanResult(Html.fromHtml(dic.words.get(suid)), mLastMeaning);
		}

		@Override
		public Bitmap reqMeaningBitmap(String s, Bitmap bitmap)
		{
			if (bitmap == null || mLastMeaning == null || mBitmapWidth <= 0)
			{
				mLastError = RESULT_INVALID_PARAMETER;
				return null;
			}
			// draws the last meaning at the configured size
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);
			paint.setTextSize(Math.max(12, mBitmapHeight / 12));
			StaticLayout layout = new StaticLayout(mLastMeaning, paint, Math.min(mBitmapWidth, bitmap.getWidth()),
					Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
			layout.draw(canvas);
			mLastError = RESULT_OK;
			return bitmap;
		}

		@Override
		public String reqFontPath(String s, int dicType)
		{
			// the word list is shown in the system font
			mLastError = mDictionaries.containsKey(dicType) ? RESULT_NOT_SUPPORTED : RESULT_INVALID_PARAMETER;
			return null;
		}

		@Override
		public List<Map> reqProviderItem(String s, int field, int count)
		{
			// field 1: bookmarks, otherwise the history; most recent first
			List<Map> source = field == 1 ? mBookmarks : mHistory;
			ArrayList<Map> items = new ArrayList<Map>();
			for (int i = 0; i < source.size() && i < count; i++)
				items.add(new HashMap(source.get(i)));
			mLastError = RESULT_OK;
			return items;
		}

		@Override
		public int reqIsDBEnable(String s, int dicType)
		{
			mLastError = mDictionaries.containsKey(dicType) ? RESULT_OK : RESULT_FAILED;
			return mLastError;
		}

		@Override
		public String reqApplicationPackageName(String s)
		{
			mLastError = RESULT_OK;
			return PACKAGE_NAME;
		}

		@Override
		public String reqApplicationActivityName(String s)
		{
			// the stand-in has no screen of its own
			mLastError = RESULT_NOT_SUPPORTED;
			return null;
		}

		@Override
		public List<Map> reqAvailableDBList(String s)
		{
			ArrayList<Map> list = new ArrayList<Map>();
			for (Dictionary dic : mDictionaries.values())
			{
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("db_name", dic.name);
				item.put("language_name", dic.language);
				item.put("db_type", dic.type);
				item.put("language_code_source", dic.source);
				item.put("language_code_target", dic.target);
				list.add(item);
			}
			mLastError = list.isEmpty() ? RESULT_FAILED : RESULT_OK;
			return list.isEmpty() ? null : list;
		}

		@Override
		public int reqSpeech(String s, ExSearchInfo info, int mode)
		{
			// the word list has no voice data
			mLastError = RESULT_NOT_SUPPORTED;
			return mLastError;
		}

		@Override
		public int reqProviderItemOperation(String s, int modeRequest, int modeWord, ExSearchInfo info)
		{
			// modeWord 1: the bookmarks, otherwise the history; modeRequest 0 adds, 1 deletes
			Dictionary dic = mDictionaries.get(info.getDicType());
			int suid = info.getSuid();
			if (dic == null || suid < 0 || suid >= dic.words.size() || (modeRequest != 0 && modeRequest != 1))
			{
				mLastError = RESULT_INVALID_PARAMETER;
				return mLastError;
			}
			List<Map> list = modeWord == 1 ? mBookmarks : mHistory;
			int old = indexOfItem(list, dic.type, suid);
			if (old >= 0)
				list.remove(old);
			if (modeRequest == 0)
				list.add(0, makeItem(dic.type, dic.words.get(suid), suid, modeWord == 1));
			else if (old < 0)
			{
				mLastError = RESULT_FAILED;
				return mLastError;
			}
			mLastError = RESULT_OK;
			return mLastError;
		}

		@Override
		public int reqProviderDataOperation(String s, int modeRequest)
		{
			// clears the bookmarks (1) or the history (otherwise)
			if (modeRequest == 1)
				mBookmarks.clear();
			else
				mHistory.clear();
			mLastError = RESULT_OK;
			return mLastError;
		}

		@Override
		public int reqMeanDialog(String s, ExSearchInfo info)
		{
			// the stand-in has no screen of its own
			mLastError = RESULT_NOT_SUPPORTED;
			return mLastError;
		}
	};
}
