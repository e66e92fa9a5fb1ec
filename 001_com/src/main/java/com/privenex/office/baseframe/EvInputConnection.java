/*
 * Connects an Android input method to EvBaseView and to the document engine reached through
 * EvInterface.getInterface(). Composing and committed text go to the view, with a replace length
 * from calcComposingLen, before BaseInputConnection applies them to the view's Editable. Reads
 * around the caret fall back to the engine, capped at three characters, when the Editable is too
 * short, and getExtractedText always uses the engine. deleteSurroundingText turns one deletion
 * into single-step engine caret and character calls inside one batch edit.
 */
package com.privenex.office.baseframe;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;

public class EvInputConnection extends BaseInputConnection {
    private static final String TAG = "EvInputConnection";
    private static final boolean DEBUG = true;

    private final EvBaseView mTextView;

	public EvInputConnection(EvBaseView targetView) {
		// Passing true makes BaseInputConnection treat the view as a full editor, so its own
		// setComposingText and commitText edit the Editable returned by getEditable.
		super(targetView, true);
		mTextView = targetView;
	}

	@Override
	public Editable getEditable() {
	Editable res = mTextView != null ? mTextView.getEditableText() : null;

	return res;
	}

	@Override
	public boolean deleteSurroundingText(int leftLength, int rightLength) {
		CMLog.v(TAG, "deleteSurroundingText " + leftLength + " / " + rightLength);

		Editable content = getEditable();
		if (content == null) {
		return false;
		}
		
		// The batch brackets every engine call below and is closed before returning; the null
		// check returns before it is opened, so that path leaves no batch open.
		beginBatchEdit();

		int contentLen = content.length();
		int selectionStart = Selection.getSelectionStart(content);
		int selectionEnd = Selection.getSelectionEnd(content);

		if (selectionStart > selectionEnd) {
	      int tmp = selectionStart;
	      selectionStart = selectionEnd;
	      selectionEnd = tmp;
	     }


		 // Include the composing text, just like BaseInputConnection
	    int composingSpanStart = getComposingSpanStart(content);
	    int composingSpanEnd = getComposingSpanEnd(content);
	    if (composingSpanEnd < composingSpanStart) {
	      int tmp = composingSpanStart;
	      composingSpanStart = composingSpanEnd;
	      composingSpanEnd = tmp;
	    }

	    // When a composing span exists and starts earlier, the deletion start is pulled back to
	    // it, so the later move back over the selection also covers the text being composed.
	    if (composingSpanStart != -1 && composingSpanEnd != -1) {
	      if (composingSpanStart < selectionStart) {
	        selectionStart = composingSpanStart;
	      }
	    }

	     // This is the number of characters from the end of the right-hand deletion to the end of
	     // the content. For example, length 10 with a selection at 6 and rightLength 1 gives 3
	     // calls to ICaretMove before the right-hand characters are deleted.
	     int selectionLeft = contentLen - selectionEnd - rightLength;

	     EvInterface evInterface = EvInterface.getInterface();
	     
	     // A deletion past the content reaches into the engine's text after its caret, as
	     // getTextAfterCursor shows it: the caret moves right over as much of it as there is.
	     if (selectionLeft < 0) {
	         // For example, content length 5, selection end 5 and rightLength 3 give selectionLeft
	         // -3. If the engine returns 2 characters, rightLength becomes 3 - 3 + 2 = 2 and
	         // selectionLeft becomes -2, so two moves and two deletions follow.
	         String strAfter = evInterface.IGetCaretAfterString(-selectionLeft);
	         int nAfter = strAfter == null ? 0 : strAfter.length();
	         rightLength += selectionLeft + nAfter;
	         selectionLeft = -nAfter;
	     }
	     while(selectionLeft < 0) {
	    	 selectionLeft++;
	         evInterface.ICaretMove(3, false, false);
	     }
	     while(selectionLeft > 0) {
	    	 selectionLeft--;
	         evInterface.ICaretMove(2, false, false);
	     }

	     // Delete rightLength characters after the selection end
	     while(rightLength > 0){
	         // The count passed is the number of deletions still to come, so for rightLength 3 the
	         // calls receive 3, 2 and 1.
	         evInterface.ICharInsert(2, 8, rightLength);
	         rightLength --;
	     }

	     // Move back over the selection and composing text to the deletion start
	     int selectionLen = selectionEnd - selectionStart;
	     // selectionLen includes any composing text folded into selectionStart above: a selection
	     // from 4 to 6 with composing text from 2 gives 6 - 2 = 4 moves.
	     while(selectionLen > 0) {
	         selectionLen--;
	         evInterface.ICaretMove(2, false, false);
	     }
	
	     // Delete leftLength characters to the left of the caret
	     while(leftLength > 0){
				evInterface.ICharInsert(2, 8, leftLength);
	          leftLength --;
	       }
	      
	      endBatchEdit();
	    
	    return true;

	}

    @Override
    public ExtractedText getExtractedText (ExtractedTextRequest request, int flags) {

    	CMLog.d(TAG, "getExtractedText ");   

    	ExtractedText extract = null;

    	// Text comes only from the engine: up to three characters on each side of the caret, with
    	// none taken from the Editable.
    	if(mTextView != null){

	    	EvInterface evInterface = EvInterface.getInterface();
	    	String strBefore = evInterface.IGetCaretBeforeString(3);
	    	String strAfter = evInterface.IGetCaretAfterString(3);
	
	    	extract = new ExtractedText();
	    	extract.flags=0;
	    	extract.partialStartOffset= -1;
	    	extract.partialEndOffset = -1;
	    	extract.startOffset= 0;
	    	extract.text = "";
	    	extract.selectionStart = 0;
	    	extract.selectionEnd = 0;
	
	    	if ( strBefore != null || strAfter != null)
	    	{       
	    		String str = "";
	            if (strBefore != null) 
	            	str = strBefore;
	    		
	            if (strAfter != null) 
	            {
	            	// The last character of the after-text is dropped. With before "ab" and after
	            	// "cd", the text is "abc" and the caret offsets are both 2.
	            	if (strAfter.length() > 0)
						str += strAfter.substring(0, strAfter.length()-1);
	            }
	           
	            if (str.length() != 0) {
	                extract.text = str;
	                if (strBefore != null)
	                {
	                	extract.selectionStart = strBefore.length();
	                	extract.selectionEnd = strBefore.length();
	                }
	            }      
	        
	    	        
	        	CMLog.d(TAG, "getExtractedText length = "+ str.length() + " text = " + EvUtil.stringToHexa(str));
	               
	    	}

    	}

        return extract;

    }

	@Override
	public int getCursorCapsMode(int reqModes) {
		int ret = 0;
		CMLog.v(TAG, "getCursorCapsMode");
	
	    // Character caps pass straight through when requested. Word caps are granted only when the
	    // engine reports 1 for start of sentence, and sentence caps are never set, even when
	    // requested.
	    if ((reqModes & CAP_MODE_CHARACTERS) != 0) {
	        ret |= CAP_MODE_CHARACTERS;
	    }
	    if ((reqModes & (CAP_MODE_SENTENCES|CAP_MODE_WORDS)) != 0) {
			EvInterface evInterface = EvInterface.getInterface();
			CMLog.v(TAG, "getCursorCapsMode " + evInterface.IsStartOfSentence_Editor());
	        if(evInterface.IsStartOfSentence_Editor() == 1){
	            ret |= CAP_MODE_WORDS;
	        }
	    }
	
	    return ret;
	}

	@Override
	public boolean finishComposingText() {
		CMLog.v(TAG, "finishComposingText");

		// The base class clears the composing span in the Editable before the view's
		// finishComposingText is called.
		boolean bRet = super.finishComposingText();

		mTextView.finishComposingText();
		return bRet;
	}

	@Override
	public boolean commitCompletion(CompletionInfo text) {
		CMLog.v(TAG, "commitCompletion");
		return false;
	}

	@Override
	public CharSequence getTextBeforeCursor(int length, int flags) {
		CMLog.v(TAG, "getTextBeforeCursor " + length);

		CharSequence csrVal = "";

		Editable content = getEditable();

		// When the Editable holds at least length characters, the base class answers from it.
		// Otherwise the request to the engine is capped at three, so asking for 50 from a
		// 10-character Editable returns at most the engine's three-character request.
		if(content.length() >= length){
			csrVal = super.getTextBeforeCursor(length, flags);
		}else{
			if(length > 3) length = 3;

            EvInterface evInterface = EvInterface.getInterface();
    	    String strBefore = evInterface.IGetCaretBeforeString(length);
    		if (strBefore == null)
    			return "";
    		
    		
    		CMLog.d(TAG, "length = "+length + "getTextBeforeCursor = " + strBefore );
            CMLog.d(TAG, "String length = "+strBefore.length());        
            Editable input = Editable.Factory.getInstance().newEditable(strBefore);
            Selection.setSelection(input, 0);
            if ((flags&GET_TEXT_WITH_STYLES) != 0) {
                csrVal = input.subSequence(0, input.length());
            } else {
                csrVal = TextUtils.substring(input, 0, input.length());
            }
		}
		return csrVal;
	}

	@Override
	public CharSequence getTextAfterCursor(int length, int flags) {
		CMLog.v(TAG, "getTextAfterCursor " + length);

		CharSequence csrVal = "";

		Editable content = getEditable();

		if(content.length() >= length){
			csrVal = super.getTextAfterCursor(length, flags);
		}else{
			if(length > 3) length = 3;

            EvInterface evInterface = EvInterface.getInterface();
    	    String strAfter = evInterface.IGetCaretAfterString(length);
    		if (strAfter == null)
    			return "";
    		
    		
    		CMLog.d(TAG, "length = "+length + "getTextAfterCursor = " + strAfter );
            CMLog.d(TAG, "String length = "+strAfter.length());        
            Editable input = Editable.Factory.getInstance().newEditable(strAfter);
            Selection.setSelection(input, 0);
            if ((flags&GET_TEXT_WITH_STYLES) != 0) {
                csrVal = input.subSequence(0, input.length());
            } else {
                csrVal = TextUtils.substring(input, 0, input.length());
            }
		}
		return csrVal;
	}

	/**
	 * Returns the length the next composing or commit call replaces: the composing span if there
	 * is one, else the selection with negative ends read as 0, or 0 without an Editable. A span
	 * from 5 to 8 gives 3, and a bare caret gives 0.
	 */
	public int calcComposingLen()
    {
        Editable content = getEditable();

        if (content == null)
            return 0;

        int selectionStart = getComposingSpanStart(content);
    	int selectionEnd = getComposingSpanEnd(content);

    	CMLog.v(TAG, "Composing span: " + selectionStart + " to " + selectionEnd);

    	if (selectionEnd < selectionStart) {
          int tmp = selectionStart;
          selectionStart = selectionEnd;
          selectionEnd = tmp;
        }

    	// No composing span.  Use current selection.
        if (selectionStart == -1 || selectionEnd == -1) {
        	selectionStart = Selection.getSelectionStart(content);
        	selectionEnd = Selection.getSelectionEnd(content);
        	if (selectionStart < 0)
        		selectionStart = 0;
        	if (selectionEnd < 0)
        		selectionEnd = 0;

        	if (selectionEnd < selectionStart) {
        		int tmp = selectionStart;
        		selectionStart = selectionEnd;
        		selectionEnd = tmp;
        	}
        }

        return selectionEnd - selectionStart;
    }
    @Override
	public boolean setComposingText(CharSequence text, int newCursorPosition) {
		// The length is taken before super runs, because the base class replaces the composing
		// text and the span would then cover the new text.
		int len = calcComposingLen();

		mTextView.setComposingText(text, len);
		CMLog.v(TAG, "setComposingText");
		
		return super.setComposingText(text, newCursorPosition);
	}

	 @Override
	 public boolean commitText(CharSequence text, int newCursorPosition) {
		 int len = calcComposingLen();

		 mTextView.commitText(text, len);
		 CMLog.v(TAG, "commitText");
		 return super.commitText(text, newCursorPosition);
	 }

	 @Override
	 public boolean clearMetaKeyStates(int states) {
		 Editable content = getEditable();
		 if (content == null) {
			 return false;
		 }

		 // A listener lacking the newer method throws AbstractMethodError, which is swallowed;
		 // once an Editable exists, true is returned either way.
		 KeyListener kl = mTextView.getKeyListener();
		 if (kl != null) {
			 try {
				 kl.clearMetaKeyState(mTextView, content, states);
			 } catch (AbstractMethodError e) {
				 // This is an old listener that doesn't implement the
				 // new method.
			 }
		 }

		 return true;
	 }

	 @Override
	public boolean performContextMenuAction(int id) {
		CMLog.v(TAG, "performContextMenuAction " + id);
		
		// Ids reach the view unchanged, and true is reported whatever the view does with them.
		mTextView.onTextContextMenuItem(id);
        return true;
	}

	/**
	 * These equal TextUtils.CAP_MODE_CHARACTERS, CAP_MODE_WORDS and CAP_MODE_SENTENCES (4096,
	 * 8192, 16384), the bits an input method sets in reqModes.
	 */
	public static final int CAP_MODE_CHARACTERS = 1<<12;
    public static final int CAP_MODE_WORDS = 1<<13;
    public static final int CAP_MODE_SENTENCES = 1<<14;
}
