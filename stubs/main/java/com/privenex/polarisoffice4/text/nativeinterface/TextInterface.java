/*
 * Stand-in for the text print renderer, a native library in the product. PrintManager hands it the
 * wrapped lines of a text file one by one; once the last line has come, it lays them out on A4
 * pages at the asked resolution and writes each page as a PNG image named <prefix><page>.png
 * (pages from 1). Here the pages are drawn with android.graphics in Java.
 */
package com.privenex.polarisoffice4.text.nativeinterface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TextInterface
{
	/** A4 page size in pixels for the resolutions 72, 100, 150, 200, 300 and 600 dpi. */
	private static final int[] PAGE_WIDTH = { 595, 826, 1240, 1653, 2480, 4961 };
	private static final int[] PAGE_HEIGHT = { 842, 1169, 1754, 2339, 3508, 7016 };
	private static final int[] DPI = { 72, 100, 150, 200, 300, 600 };
	
	/** Page layout at 72 dpi (points): side and bottom margin, top margin, text size, line pitch. */
	private static final float MARGIN_SIDE = 80.98f;
	private static final float MARGIN_TOP = 92.6f;
	private static final float FONT_SIZE = 12f;
	private static final float LINE_HEIGHT = 18f;
	
	private static TextInterface mInterface = null;
	
	private String mFilePrefix = null;
	private int mDpiIndex = 0;
	private int mTotalLines = 0;
	private ArrayList<String> mLines = new ArrayList<String>();
	
	public static synchronized TextInterface getInterface()
	{
		if( mInterface == null )
			mInterface = new TextInterface();
		
		return mInterface;
	}
	
	/**
	 * Starts a print job of nTotalLines lines.
	 * @return false when the resolution index is unknown or there is no line to print
	 */
	public synchronized boolean ISetInitializeInfo(String strFilePrefix, int nDpiIndex, int nTotalLines)
	{
		mLines.clear();
		mFilePrefix = null;
		
		if( strFilePrefix == null || nDpiIndex < 0 || nDpiIndex >= DPI.length || nTotalLines <= 0 )
			return false;
		
		mFilePrefix = strFilePrefix;
		mDpiIndex = nDpiIndex;
		mTotalLines = nTotalLines;
		return true;
	}
	
	/**
	 * Takes one line. Returns -1 while lines are still due; on the last line it writes the pages
	 * and returns the page count plus one, or -1 when a page could not be written.
	 */
	public synchronized int IMakeImage(String strLine)
	{
		if( mFilePrefix == null )
			return -1;
		
		mLines.add(strLine);
		if( mLines.size() < mTotalLines )
			return -1;
		
		int nPages = writePages();
		mLines.clear();
		mFilePrefix = null;
		
		return nPages < 0 ? -1 : nPages + 1;
	}
	
	private int writePages()
	{
		float scale = DPI[mDpiIndex] / 72f;
		int width = PAGE_WIDTH[mDpiIndex];
		int height = PAGE_HEIGHT[mDpiIndex];
		float left = MARGIN_SIDE * scale;
		float top = MARGIN_TOP * scale;
		float lineHeight = LINE_HEIGHT * scale;
		int linesPerPage = (int)((height - top - MARGIN_SIDE * scale) / lineHeight);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(FONT_SIZE * scale);
		
		int nPages = (mLines.size() + linesPerPage - 1) / linesPerPage;
		for( int page = 0; page < nPages; page++ )
		{
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			
			int first = page * linesPerPage;
			int last = Math.min(first + linesPerPage, mLines.size());
			for( int i = first; i < last; i++ )
			{
				// The baseline sits one line pitch below the top of the line's slot.
				float y = top + (i - first + 1) * lineHeight;
				canvas.drawText(mLines.get(i), left, y, paint);
			}
			
			FileOutputStream out = null;
			try
			{
				out = new FileOutputStream(mFilePrefix + (page + 1) + ".png");
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			catch( IOException e )
			{
				return -1;
			}
			finally
			{
				bitmap.recycle();
				if( out != null )
				{
					try { out.close(); } catch( IOException e ) { }
				}
			}
		}
		
		return nPages;
	}
}
