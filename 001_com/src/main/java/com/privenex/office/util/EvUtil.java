/*
 * Static helpers for view and rect centre points, the soft keyboard and hex text. They share one
 * cached InputMethodManager: getInputMethodManager fills it lazily from the first context it is
 * given, setInputMethodManager replaces it, and hideIme either reads it or looks one up and stores
 * it before hiding the keyboard. getItemRectByCenter returns one shared Rect that every call
 * overwrites.
 */
package com.privenex.office.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.privenex.common.util.CMLog;

/**
 * 
 * Document Util.
 * 
 *
 */
public class EvUtil {
	
	/**
	 * Shared by all callers of getItemRectByCenter, so a caller that keeps the result must copy it
	 * before the next call.
	 */
	private static Rect mRect = new Rect(); // save temp rect.
	
	/**
	 * get center x value of view 
	 */
	public static int getCenterXOfView(View view){
		// getLeft is relative to the parent, so the result is in parent coordinates. Integer
		// division truncates: left 10 and width 5 give 12.
		return view.getLeft() + view.getWidth()/2;
	}

	/**
	 * get center y value of view 
	 */
	public static int getCenterYOfView(View view){
		return view.getTop() + view.getHeight()/2;
	}	
	
	/**
	 * get center x value of rect 
	 */
	public static int getCenterXOfRect(Rect rect){
		// Truncates like the view version: left 10 and right 15 give 12.
		return (rect.left + rect.right)/2;
	}

	/**
	 * get center y value of rect 
	 */
	public static int getCenterYOfRect(Rect rect){
		return (rect.top + rect.bottom)/2;
	}

	/**
	 * Once set, it is returned for every later context, because the null check is the only test.
	 */
	private static InputMethodManager mImm = null;
	public static InputMethodManager getInputMethodManager(final Context context) {
		if(mImm == null)
			mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		return mImm;
	}
	
	public static void setInputMethodManager(InputMethodManager imm) {
		CMLog.e("EvUtil", "setInputMethodManager imm: " + imm);
		mImm = imm;
	}
	
	public static boolean isActiveKeyboard(final Context context, int Height) {

		Display dis = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int DisHeight = dis.getHeight();

		// Returns true when Height is at most half the display height. With a 1280 display, 600
		// gives true and 700 gives false.
		if ((DisHeight / 2) < Height)   
			return false;
		else
			return true;			
	}

	public static void showIme(final View view) {
	}
	
	/**
	 * hide input method editor(IME).
	 */
	public static void hideIme(final Context context, IBinder windowToken) {
		InputMethodManager imm;
		if(mImm != null)
			imm = mImm;
		else {
			imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			setInputMethodManager(imm);
		}
		
		// The keyboard is hidden only when a manager exists and reports itself active.
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(windowToken, 0);
		}
	}
	
	/**
	 * item rect by center x,y
	 */
	public static final Rect getItemRectByCenter(View v, int centerX, int centerY){
		final int halfWidth = v.getWidth() / 2;
		final int halfHeight = v.getHeight() / 2;
		// An odd size loses a pixel. Width 7 gives a half of 3, so the rect is 6 wide.
		mRect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
		return mRect;
	}
	
	/**
	 * string to hexa
	 */
	public static String stringToHexa( String s )
	{
		 char space = ' ';
		 // The capacity guesses three chars per input char; the buffer grows past that if needed.
		 StringBuffer buff = new StringBuffer( s.length() * 3 );
		 for( int i = 0; i < s.length(); i++ )
		 {
			 int c = s.charAt( i );
			 // Each UTF-16 char becomes lowercase hex with no zero padding, then a space, so "A\n"
			 // gives "41 a ".
			 buff.append( Integer.toHexString( c ) ).append( space );
		 }
		 return buff.toString();
	 }	
}
