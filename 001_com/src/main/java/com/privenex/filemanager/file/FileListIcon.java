/*
 * Maps a file's extension to a drawable icon and to a string id for its type name. getFileIcon and
 * getTypeByFileExt first look the extension up in EXT_TABLE, ignoring case. When it is not there,
 * they fall back to a media kind, then to the unknown icon or name. The media kind comes from
 * IconManager's image list or from the platform's MIME type for the extension. DRM files take a
 * separate path, through the agent's rights status and the MIME type of the protected content.
 * Each call decodes a new bitmap from resources.
 */
package com.privenex.filemanager.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

import com.privenex.filemanager.manager.IconManager;
import com.privenex.filemanager.porting.DRM;
import com.privenex.polarisviewer4.R;

import java.util.Locale;

/**
 * Icons and type names of the file list's items, by extension.
 */
public class FileListIcon
{
	/** extension, icon, type name */
	private static final Object[][] EXT_TABLE = {
		{ "doc",	R.drawable.ico_file_doc,	R.string.fm_property_type_doc },
		{ "dot",	R.drawable.ico_file_doc,	R.string.fm_property_type_doc },
		{ "docx",	R.drawable.ico_file_docx,	R.string.fm_property_type_docx },
		{ "dotx",	R.drawable.ico_file_docx,	R.string.fm_property_type_docx },
		{ "xls",	R.drawable.ico_file_xls,	R.string.fm_property_type_xls },
		{ "xlt",	R.drawable.ico_file_xls,	R.string.fm_property_type_xls },
		{ "xlsx",	R.drawable.ico_file_xlsx,	R.string.fm_property_type_xlsx },
		{ "xltx",	R.drawable.ico_file_xlsx,	R.string.fm_property_type_xlsx },
		{ "csv",	R.drawable.ico_file_csv,	R.string.fm_property_type_csv },
		{ "ppt",	R.drawable.ico_file_ppt,	R.string.fm_property_type_ppt },
		{ "pot",	R.drawable.ico_file_ppt,	R.string.fm_property_type_ppt },
		{ "pptx",	R.drawable.ico_file_pptx,	R.string.fm_property_type_pptx },
		{ "potx",	R.drawable.ico_file_pptx,	R.string.fm_property_type_pptx },
		{ "pps",	R.drawable.ico_file_pps,	R.string.fm_property_type_pps },
		{ "ppsx",	R.drawable.ico_file_pps,	R.string.fm_property_type_ppsx },
		{ "pdf",	R.drawable.ico_file_pdf,	R.string.fm_property_type_pdf },
		{ "hwp",	R.drawable.ico_file_hwp,	R.string.fm_property_type_hwp },
		{ "rtf",	R.drawable.ico_file_rtf,	R.string.fm_property_type_rtf },
		{ "txt",	R.drawable.ico_file_txt,	R.string.fm_property_type_text },
		{ "asc",	R.drawable.ico_file_txt,	R.string.fm_property_type_text },
		{ "xml",	R.drawable.ico_file_xml,	R.string.fm_property_type_xml },
		{ "htm",	R.drawable.ico_file_html,	R.string.fm_property_type_html },
		{ "html",	R.drawable.ico_file_html,	R.string.fm_property_type_html },
		{ "zip",	R.drawable.ico_file_zip,	R.string.fm_property_type_zip },
		{ "apk",	R.drawable.ico_file_apkexe,	R.string.fm_property_type_app },
		{ "vcf",	R.drawable.ico_file_contact,	R.string.fm_property_type_vcard },
		{ "vcs",	R.drawable.ico_file_vcs,	R.string.fm_property_type_vcs },
		{ "vnt",	R.drawable.ico_file_vnt,	R.string.fm_property_type_unknown },
		{ "snb",	R.drawable.ico_file_unknown,	R.string.fm_property_type_snb }
	};

	private final Context m_oContext;

	public FileListIcon(Context context)
	{
		m_oContext = context;
	}

	/**
	 * BitmapFactory.decodeResource returns null when the resource cannot be decoded, so every icon
	 * getter can return null.
	 */
	private Bitmap decode(int nResId)
	{
		return BitmapFactory.decodeResource(m_oContext.getResources(), nResId);
	}

	/**
	 * Scans the rows in order, ignoring case, so "DOCX" finds the docx row. A null extension, or
	 * one not in the table, gives null and sends callers to the media-kind fallback.
	 */
	private Object[] find(String ext)
	{
		if( ext == null )
			return null;
		for( Object[] row : EXT_TABLE )
		{
			if( ((String)row[0]).equalsIgnoreCase(ext) )
				return row;
		}
		return null;
	}

	/** "image", "audio", "video" from a MIME type, or null. */
	private static String getMediaKindOfMime(String mime)
	{
		if( mime == null )
			return null;
		if( mime.startsWith("audio/") )
			return "audio";
		if( mime.startsWith("video/") )
			return "video";
		if( mime.startsWith("image/") )
			return "image";
		return null;
	}

	/** "image", "audio", "video" from the extension's MIME type, or null. */
	private String getMediaKind(String ext)
	{
		if( ext == null )
			return null;
		// The image list is checked before MimeTypeMap, so an extension listed there counts as an
		// image whatever the platform map says.
		if( IconManager.getInstance(m_oContext).isImageExt(ext) )
			return "image";
		// MimeTypeMap keys are lower case, hence the Locale.US conversion. For example, "MP3"
		// becomes "mp3", then "audio/mpeg", then "audio". An extension the map does not know gives
		// a null MIME type and so a null kind.
		return getMediaKindOfMime(MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US)));
	}

	/** The type name (a string id) of a media kind, "unknown" for none. */
	private static int getTypeOfMediaKind(String kind)
	{
		if( "image".equals(kind) )
			return R.string.fm_property_type_image;
		if( "audio".equals(kind) )
			return R.string.fm_property_type_audio;
		if( "video".equals(kind) )
			return R.string.fm_property_type_video;
		return R.string.fm_property_type_unknown;
	}

	public Bitmap getFolderIcon(String strName)
	{
		// Every folder gets the same icon.
		return decode(R.drawable.ico_file_folder_nosub);
	}

	/**
	 * item.ext is "" for a name with no dot. That matches no row and no media kind, so it ends at
	 * ico_file_unknown.
	 */
	public Bitmap getFileIcon(FileListItem item)
	{
		Object[] row = find(item.ext);
		// Table rows take priority over media kinds. "vnt" therefore gets its own icon even though
		// its type name is the unknown one.
		if( row != null )
			return decode((Integer)row[1]);
		String kind = getMediaKind(item.ext);
		if( "image".equals(kind) )
			return decode(R.drawable.ico_file_image);
		if( "audio".equals(kind) )
			return decode(R.drawable.ico_file_sound);
		if( "video".equals(kind) )
			return decode(R.drawable.ico_file_movie);
		return decode(R.drawable.ico_file_unknown);
	}

	/** The type name (a string id) of an extension. */
	public int getTypeByFileExt(String ext)
	{
		Object[] row = find(ext);
		if( row != null )
			return (Integer)row[2];
		// Example: "png" is not in the table, IconManager lists it, so the result is
		// fm_property_type_image.
		return getTypeOfMediaKind(getMediaKind(ext));
	}

	/** The DRM icon: usable rights or not. */
	public Bitmap getDRMFileIcon(DRM drm, FileListItem item)
	{
		// isDRM also returns DRM_NONE for a file no agent handles, and DRM_RIGHTS_INVALID for
		// expired rights. Both of those cases get ico_file_drm_n.
		if( drm.isDRM(item.getAbsolutePath(), m_oContext) == DRM.DRM_RIGHTS_VALID )
			return decode(R.drawable.ico_file_drm);
		return decode(R.drawable.ico_file_drm_n);
	}

	/** The type name of the protected content. */
	public int getDRMFileType(DRM drm, FileListItem item)
	{
		// getOriginalMimeType returns null when no agent answers, and a null MIME type maps to
		// fm_property_type_unknown.
		return getTypeOfMediaKind(getMediaKindOfMime(drm.getOriginalMimeType(item.getAbsolutePath(), m_oContext)));
	}
}
