package com.privenex.polarisoffice4.text.manager;

import java.util.ArrayList;

/**
 * The wrapped print lines, written once by PrintManager.cut and then read in order by draw: add
 * lines, finishAdd, then get until it returns null; reset rewinds the reading to the first line.
 */
public class LineList
{
	private ArrayList<String> m_Lines = new ArrayList<String>();
	private int m_nReadPos = 0;
	private boolean m_bAddFinished = false;
	
	public LineList()
	{
	}
	
	/**
	 * Lines added after finishAdd are ignored.
	 */
	public void add(String strLine)
	{
		if( !m_bAddFinished )
			m_Lines.add(strLine);
	}
	
	public void finishAdd()
	{
		m_bAddFinished = true;
	}
	
	/**
	 * The next line, or null after the last one.
	 */
	public String get()
	{
		if( m_nReadPos >= m_Lines.size() )
			return null;
		
		return m_Lines.get(m_nReadPos++);
	}
	
	public void reset()
	{
		m_nReadPos = 0;
	}
	
	/**
	 * Ends reading and frees the lines.
	 */
	public void finishGet()
	{
		m_Lines.clear();
		m_nReadPos = 0;
	}
}
