package com.privenex.polarisoffice4.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The document engine's own clipboard store. A copy from a document is kept as files in the
 * clipboard folder (the one EvClipboardHelper creates), one file per kind of data, named after
 * the document kind: for example po_word.text, po_word.html and po_word.imgpath.
 * <p>
 * Open("set", name) starts a new clip for that name, SetData adds one kind of data, and Close()
 * replaces the stored clip of that name with what was set.
 */
public class BrClipboardManager
{
	public static final String CLIPBOARD_DIR = "/sdcard/.clipboard";

	private String mName = null;
	private boolean mbSet = false;
	private final Map<String, byte[]> mData = new LinkedHashMap<String, byte[]>();

	public BrClipboardManager()
	{
	}

	/**
	 * Only mode "set" (writing a clip) is supported. Returns false for any other mode.
	 */
	public boolean Open(String mode, String name)
	{
		mData.clear();
		mName = (name != null) ? name : "";
		mbSet = "set".equals(mode);
		return mbSet;
	}

	/**
	 * Keeps one kind of data ("text", "html" or "imgpath") until Close. A second call with the
	 * same kind replaces the first.
	 */
	public boolean SetData(String kind, byte[] data)
	{
		if (!mbSet || kind == null || data == null)
			return false;

		mData.put(kind, data);
		return true;
	}

	/**
	 * Writes the clip: the files of the previous clip with this name are removed first, so a kind
	 * that was not set this time does not survive from an older copy. Returns false when the folder
	 * can't be written.
	 */
	public boolean Close()
	{
		if (!mbSet)
			return false;
		mbSet = false;

		File dir = new File(CLIPBOARD_DIR);
		if (!dir.isDirectory() && !dir.mkdirs())
			return false;

		String prefix = mName + ".";
		File[] olds = dir.listFiles();
		if (olds != null)
		{
			for (File old : olds)
			{
				if (old.getName().startsWith(prefix))
					old.delete();
			}
		}

		boolean bResult = true;
		for (Map.Entry<String, byte[]> entry : mData.entrySet())
		{
			FileOutputStream out = null;
			try
			{
				out = new FileOutputStream(new File(dir, prefix + entry.getKey()));
				out.write(entry.getValue());
			}
			catch (IOException e)
			{
				bResult = false;
			}
			finally
			{
				if (out != null)
				{
					try { out.close(); } catch (IOException e) { bResult = false; }
				}
			}
		}
		mData.clear();
		return bResult;
	}
}
