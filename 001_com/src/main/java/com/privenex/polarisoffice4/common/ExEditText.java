/*
 * EditText that hands back, menu and enter key-down events to an optional listener before the
 * input method sees them.
 */
package com.privenex.polarisoffice4.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ExEditText extends EditText {
	
	public interface OnKeyPreImeListener {
		boolean onKeyPreIme(int keyCode, KeyEvent event);
	}
	protected OnKeyPreImeListener mOnKeyPreImeListener;
	
	public void setOnKeyPreImeListener(OnKeyPreImeListener l) {
		mOnKeyPreImeListener = l;
	}
	
	public ExEditText(Context context) {
		super(context);
	}
	
	public ExEditText(Context context, AttributeSet attrSet  ) {
		super(context, attrSet);
	}
	
	@Override
	public boolean  onKeyPreIme (int keyCode, KeyEvent event) {
		// Without a listener, on key-up, or for other keys it returns false so the event goes on
		// to the input method; otherwise the listener's result decides whether it is consumed.
		if (mOnKeyPreImeListener == null)
			return false;
	
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return false;
		
		// BACK, MENU & ENTER key만 처리한다.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || keyCode ==KeyEvent.KEYCODE_ENTER) {
			return mOnKeyPreImeListener.onKeyPreIme(keyCode, event);
		}
		
		return false;
	}
	
	

}
