/*
 * Builds one InputFilter that caps text length at a given maximum. It cuts oversize insertions and
 * shows a centered toast when it does. Callers install the array from getFilters on an edit field.
 */
package com.privenex.office.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

import com.privenex.polarisviewer4.R;

public class	InputLengthFilter 
{
	private Context		m_Context;
    private InputFilter[]	filters	= new InputFilter[1];
    private Toast			m_ToastMsg = null;
    private int				m_nMaxLength = 0;
    
    public	InputLengthFilter(Context	context, int nMaxLength)
    {   	
    	m_Context = context;
    	m_nMaxLength = nMaxLength;
    	
		filters[0] = new InputFilter()
		{
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
			{	
		    	CharSequence  cs = null;
		    	// Room left after the replaced range is removed: with a maximum of 10, a dest
		    	// length of 8 and 2 characters replaced, nRest = 10 - (8 - 2) = 4, so a
		    	// 6-character source keeps its first 4.
		    	int	nRest = m_nMaxLength - (dest.length() - (dend - dstart));
		    	
		    	if (nRest >= 0 && source.length() > nRest)
		    	{
		    		InputLengthFilter.this.onToastMessage();
		    		cs = source.subSequence(0, nRest);
		    	}
		        
		        // Null accepts the source unchanged, which also happens when nRest is negative.
		        return cs;
		    }
		};
    }
    
    public	InputFilter[] getFilters()
    {
    	return filters; 
    }
    
    private void onToastMessage()
    {    	
    	String strText = String.format(m_Context.getString(R.string.fm_err_invalid_filelength), m_nMaxLength);
    	if(m_ToastMsg == null)
    		m_ToastMsg = Toast.makeText(m_Context.getApplicationContext(), strText, Toast.LENGTH_SHORT);
    	else
    		m_ToastMsg.setText(strText);
    	
    	m_ToastMsg.setGravity(Gravity.CENTER, 0, 0);
    	m_ToastMsg.show();
    }    
}
