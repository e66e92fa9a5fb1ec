/*
 * Wraps the Samsung ClipboardExManager for the text editor. setText stores text, getText reads
 * text-format data, and doPaste asks the manager to deliver data asynchronously to an inner
 * paste-event object. That object's callback hands the text to
 * TextEditorActivity.onPasteSamsungClipboard. Most calls catch NoSuchMethodError, so a manager
 * that lacks a method gives a default result instead of crashing. m_nowProgress is set by the
 * callback and reset only through setNowProgress, and it blocks repeated pastes.
 */
package com.privenex.polarisoffice4.text.manager;

import android.app.Activity;
import android.os.IBinder;
import android.os.RemoteException;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.IClipboardDataPasteEvent;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataHTMLFragment;
import android.sec.clipboard.data.list.ClipboardDataText;

import com.privenex.polarisoffice4.text.main.TextEditorActivity;

public class SecClipboard {

    //samsung clipboard
    private Activity m_activity = null;
    /**
     * thisFinalize sets this to null; after that, isSamsungClipboard and doPaste return false.
     */
    private ClipboardExManager m_clipboard = null;
    private IClipboardDataPasteEventImpl m_pasteEvent = null;
    private String m_pasteStr = null;
    /**
     * Set to true at the start of a paste callback and never set back here. A caller must call
     * setNowProgress(false) before the next paste is handled.
     */
    private boolean m_nowProgress = false;
    
    /**
     * Constructor
     */
    public SecClipboard(Activity oAct, ClipboardExManager oClipboard) {
    	
        m_activity = oAct;
        m_clipboard = oClipboard;
        m_pasteEvent = new IClipboardDataPasteEventImpl();
        m_nowProgress = false;
        
    }

    /**
     * 텍스트 Set
     * @param content
     * */
    public void setText(String content){

        ClipboardDataText sendData = new ClipboardDataText();
        
        sendData.SetText(content);
        
        try {
        	// A NoSuchMethodError is swallowed, so the text is silently not stored.
        	m_clipboard.setData(m_activity, sendData);
        } catch(NoSuchMethodError e) {} 
 
    }
    
    /**
     * 텍스트 Get
     * */
    public String getText(){
    	
        String sRet = null;
        
        // 2 : text format
        ClipboardData cData = m_clipboard.getData(m_activity, 2);
        
        if (cData != null) {
            // The cast assumes that the format-2 request returns ClipboardDataText.
            ClipboardDataText cDText = (ClipboardDataText)cData;
            CharSequence text = cDText.GetText();
            if (text != null) sRet = text.toString();
        }
        
        return sRet;
    }
    
    /**
     * SamsungClipBoard 사용 가능 여부 판단
     * */
    public boolean isSamsungClipboard(){
    	
    	boolean bisCB = false;
    	
    	if(m_clipboard != null && m_pasteEvent != null) {
            
    		try {
    			
                // Only a probe: the returned size is discarded, and a call that succeeds is what
                // marks the manager as usable.
                m_clipboard.getDataListSize();
                
    			bisCB = true;
    		} catch(NoSuchMethodError e) {
    			
    		}
    }
    	
    	return bisCB;
    }
    
    /**
     * PasteEvent호출
     * */
    public boolean doPaste() {
    	
    	boolean bisDoPaste = false;
    	
    	if (m_clipboard != null && m_pasteEvent != null) {

    		try {
    				
   				// Asynchronous: true only means the request was made. The text arrives later
   				// through m_pasteEvent.
   				m_clipboard.getData(m_activity, 2, m_pasteEvent);
    		
   				bisDoPaste = true;
   				
    		} catch(NoSuchMethodError e) {
    			
    		}
		}
    	
    	return bisDoPaste;
    }
    
    /**
     * 객체 Destory
     * */
    public void thisFinalize() {
    	
        m_activity = null;
        m_clipboard = null;
        m_pasteEvent = null;
    }
    
    /**
     * 사이즈 Get
     * */
    public int getDataListSize() {
    	
    	int nRetValue = 0;
    	
        try {
        	// Returns 0 when the manager lacks this method.
        	nRetValue = m_clipboard.getDataListSize();
        } catch(NoSuchMethodError e) {
        	
        }
        
        return nRetValue;
    }
    
    /**
     * PasteEvent변수 Set
     * */
    public synchronized void setNowProgress(boolean bflag) {
    	
    	m_nowProgress = bflag;
    }
    
    /**
     * PasteEvent변수 Get
     * */
    public synchronized boolean getNowProgress() {
    	
    	return m_nowProgress;
    }
    
    class IClipboardDataPasteEventImpl implements IClipboardDataPasteEvent {
        /**
         * Binder stub that the clipboard service calls. It forwards to the outer
         * onClipboardDataPaste and prints any RemoteException.
         */
        private final Stub mBinder = new Stub() {

            @Override
            public void onClipboardDataPaste(ClipboardData cData) {
            	
            	try {
            		
            		IClipboardDataPasteEventImpl.this.onClipboardDataPaste(cData);
            		
            	} catch (RemoteException e) {
            		
            		e.printStackTrace();
            		
            	}
            }
        };

        @Override
        public IBinder asBinder() {
            
        	return mBinder;
        }

        /**
         * Called when clipboard data is pasted
         * @param cData - ClipboardData
         */
        public void onClipboardDataPaste(ClipboardData cData) throws RemoteException {

            boolean isSuccess = false;
            
            // The paste dialog is dismissed before the progress check, so it closes even when this
            // paste is ignored.
            m_clipboard.dismissUIDataDialog();
            
            // A paste that arrives while one is in progress is dropped.
            if (m_nowProgress == true) return;
            
            setNowProgress(true);
            
            // 2 : text, 4 : html
            switch(cData.GetFomat()) {
                case 2:
                case 4:
                {
                	CharSequence text = null;
                	
                	// Format 4 data is read as an HTML fragment's text, and format 2 data as plain
                	// text.
                	if(cData.GetFomat() == 4) {
                		
                		ClipboardDataHTMLFragment oData = (ClipboardDataHTMLFragment)cData;
                		text = oData.getText();
                	}
                    else {
                    	
                    	ClipboardDataText oData = (ClipboardDataText)cData;
                        text = oData.GetText();
                        
                    }
                    if(text != null)
                    {
                        String strText = text.toString();
                        if(strText != null) {
                            m_pasteStr = strText;
                            isSuccess = true;
                        }    
                    }
                } break;                
            }

            // Only non-null text reaches the activity, and m_activity must be a
            // TextEditorActivity.
            if(isSuccess) {
            	
                ((TextEditorActivity)m_activity).onPasteSamsungClipboard(m_pasteStr);
            }
        }
    }
}
