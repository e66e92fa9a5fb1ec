/*
 * Supplies one InputFilter that caps a field's length at m_nMaxLength, trims input that would
 * exceed it and shows a toast naming the limit.
 */
package com.privenex.polarisoffice4.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.polarisviewer4.R;

public class EditInputFilter
{
	private InputFilter[] filters = new InputFilter[1];
	
	private Toast m_ToastMsg = null;
	private Context context;
	private int m_nMaxLength = CMModelDefine.I.MAX_FILE_LENGTH();
	
	public  InputFilter[] getFilters(){
		return filters;
	}
	
	public void setMaxLength(int length){
		m_nMaxLength = length;
	}

	public EditInputFilter(Context context){
		this.context = context;
		filters[0] = new InputFilter() {
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
			{
				// Room left once the replaced span is removed, e.g. max 10, 8 existing characters,
				// 2 selected: 10-6 = 4, so pasting "abcdef" keeps "abcd"; null accepts the source
				// unchanged, also when nRest is negative.
				int nRest = m_nMaxLength-(dest.length() - (dend - dstart));
				
				CharSequence sequence = null;
				if(nRest >= 0 ){ 
					if( source.length() > nRest )
					{
						onToastMessage();
						sequence = source.subSequence(0, nRest);
					}
				}
				
				return sequence;
			}
		};
	}
	
	private void onToastMessage(){
		
		String formattedString =context.getResources().getString(R.string.dm_edittext_maxlength);

		String errMsg = String.format(formattedString,m_nMaxLength);
		// One Toast is reused, so repeated overflows update its text.
		if(m_ToastMsg == null)
			m_ToastMsg = Toast.makeText(context, errMsg, Toast.LENGTH_SHORT);
		else {
			m_ToastMsg.setText(errMsg);
		}
		m_ToastMsg.show();
	}

}
