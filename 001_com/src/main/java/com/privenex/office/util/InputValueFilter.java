/*
 * Builds two input filters for a numeric field. The first strips every character outside 0-9, and
 * the second caps the length in the same way as a plain length filter. Both show the same centered
 * toast, formatted with the maximum value, whenever they change the input. The array from
 * getFilters is meant to be set on an edit field as a pair.
 */
package com.privenex.office.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisviewer4.R;

public class	InputValueFilter	implements EvBaseE.PopupDialogEventType
{
	private Context		m_Context;
    private InputFilter[]	filters	= new InputFilter[2];
    private Toast			m_ToastMsg = null;
    private int				m_nMaxLength = 0;
    private int				m_nMaxValue = 0;
    
    public	InputValueFilter(Context	context, int nMaxLength, int nMaxValue)
    {   	
    	m_Context = context;
    	m_nMaxLength = nMaxLength;
    	m_nMaxValue = nMaxValue;
    	
    	// 0-9 숫자만 허용
    	filters[0] = new InputFilter()
		{
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
			{	
		    	String result = new String();
		    	
		    	// Empty insertions, such as deletions, skip the check and are accepted.
		    	if(end - start > 0)
		    	{	    		
		    		
		    		for(int i = 0; i < end - start; i++)
		    		{
		    			if(InputValueFilter.this.isValidChar(source.charAt(i))	== false)
		    				continue;
		    			
		    			result = result + source.charAt(i);
		    		}
		    		
		    		// The reduced text is returned only when something was dropped; pasting "1a2"
		    		// yields "12" and a toast.
		    		if(result.equals(source.toString()) == false)
		    		{
		    			InputValueFilter.this.onToastMessage();
		    			return result;
		    		}
		    	}
		        
		        return null;
		    }
		};
		
		// 최대 길이 제한
		filters[1] = new InputFilter()
		{
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
			{	
		    	CharSequence  cs = null;
		    	// Room left is the maximum minus the part of dest outside the replaced range. A
		    	// negative value leaves the input untouched.
		    	int	nRest = m_nMaxLength - (dest.length() - (dend - dstart));
		    	
		    	if (nRest >= 0 && source.length() > nRest)
		    	{
		    		InputValueFilter.this.onToastMessage();
		    		cs = source.subSequence(0, nRest);
		    	}
		        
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
    	String strText = String.format(m_Context.getString(R.string.dm_err_page_value), m_nMaxValue);
    	// One Toast is kept and its text is updated, so repeated rejections reuse it instead of
    	// creating a new one each time.
    	if(m_ToastMsg == null)
    		m_ToastMsg = Toast.makeText(m_Context.getApplicationContext(), strText, Toast.LENGTH_SHORT);
    	else
    		m_ToastMsg.setText(strText);
    	
    	m_ToastMsg.setGravity(Gravity.CENTER, 0, 0);
    	m_ToastMsg.show();
    }
    
    private boolean isValidChar(char cNum)
    {
		if(cNum >= '0' && cNum <= '9')
			return true;
		return false;
	}
}
