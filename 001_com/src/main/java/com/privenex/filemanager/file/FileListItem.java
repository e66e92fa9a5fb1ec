package com.privenex.filemanager.file;

import java.io.Serializable;

/**
 * One file or folder of a file list. Serializable so it can travel in an intent; it holds only
 * primitives and Strings.
 */
public class FileListItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Where the item lives: 1 = local storage. */
	public int type = 1;
	public boolean isFolder = false;
	/** The parent folder. */
	public String path = null;
	public long size = 0;
	public long updateTime = 0;
	/** Extension without the dot, "" when the name has none. */
	public String ext = "";
	private String name = null;

	/** Sets the name and takes the extension from it. */
	public void setName(String strName)
	{
		name = strName;
		ext = "";
		if( strName != null && !isFolder )
		{
			int nDot = strName.lastIndexOf('.');
			if( nDot >= 0 )
				ext = strName.substring(nDot + 1);
		}
	}

	public String getFullFileName()
	{
		return name;
	}

	public String getPath()
	{
		return path;
	}

	public String getAbsolutePath()
	{
		if( path == null )
			return name;
		if( path.endsWith("/") )
			return path + name;
		return path + "/" + name;
	}
}
