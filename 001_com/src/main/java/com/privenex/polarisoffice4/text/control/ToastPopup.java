/*
 * Wraps a single PopupWindow that shows a small content view at given coordinates in the parent or
 * under a selection anchor. The content view must be set first; showToastPopup then places it by
 * type and shows nothing if no content view exists. Touches outside the popup close it at once,
 * while dismiss() posts a message so that closing runs on the handler's thread.
 */
package com.privenex.polarisoffice4.text.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.privenex.common.util.Utils;
import com.privenex.polarisoffice4.text.manager.TEConstant;

/**
 * The Class ToastPopup.
 */
public class ToastPopup implements TEConstant.Type, TEConstant.Flag
{
	private final PopupWindow m_PopupWnd;
	private View m_ContentView;
	/** The m parent. */
	private final View m_Parent;
	
	private View m_anchor;
    
    private int m_viewmode = 0;
    
	/**
	 * Instantiates a new toast popup.
	 *
	 * @param parent the parent
	 */
	@SuppressLint("ClickableViewAccessibility")
	public ToastPopup(View parent)
	{
		m_Parent = parent;
    	
	    m_PopupWnd = new PopupWindow(m_Parent.getContext());
	    
	    
		// Outside touches dismiss the popup and are consumed. Every other touch returns false and
		// goes on to the popup's content.
		m_PopupWnd.setTouchInterceptor(new View.OnTouchListener()
		{
	        public boolean onTouch(View v, MotionEvent event)
	        {
	        	boolean bRet = false;
	        	if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
	        	{
	        		m_PopupWnd.dismiss();
	        		bRet = true;
	        	}
	            return bRet;
	        }
	    });
		
	}
	/**
	 * Sets the content view.
	 *
	 * @param contentView the new content view
	 */
	public void setContentView(View contentView)
	{
	    m_ContentView = contentView;
	    m_PopupWnd.setContentView(contentView);
	}
	
	/**
	 * Sets the content view.
	 *
	 * @param layoutResID the new content view
	 */
	public void setContentView(int layoutResID)
	{
		LayoutInflater inflater = (LayoutInflater) m_Parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Inflating with a null root drops the layout's own root params; showToastPopup sets
	    // wrap-content params instead.
	    setContentView(inflater.inflate(layoutResID, null));
	}
	
	/**
	 * Sets the on dismiss listener.
	 *
	 * @param onDismissListener the new on dismiss listener
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener)
	{
		m_PopupWnd.setOnDismissListener(onDismissListener);
	}
	
	/**
	 * Show toast popup.
	 *
	 * @param type the type
	 * @param xOffset the x offset
	 * @param yOffset the y offset
	 */
	public void showToastPopup(int type, int xOffset, int yOffset)
	{
		if(m_ContentView != null)
		{
			AssetManager as =m_Parent.getContext().getResources().getAssets();
			
			m_PopupWnd.setBackgroundDrawable(new BitmapDrawable(new Resources(as, new DisplayMetrics(), new Configuration())));
			
			// Size is reset to wrap-content on every show, so a height set for view mode 1 on an
			// earlier call does not carry over.
			m_PopupWnd.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			m_PopupWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			
		    // The popup takes touches but not focus, so key input stays with the parent window,
		    // and outside touches reach the interceptor.
		    m_PopupWnd.setTouchable(true);
		    m_PopupWnd.setFocusable(false);
		    m_PopupWnd.setOutsideTouchable(true);
	
		    m_ContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		    m_ContentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	
		    
		    switch (type)
		    {
			    case 0:	//커서 용도
			    {
			    	// Type 0 places the popup at the given coordinates inside the parent's window
			    	// with gravity 0; this is the only case that uses yOffset.
			    	m_PopupWnd.showAtLocation(m_Parent, 0, xOffset, yOffset);
			    	break;
			    }
			    case 1:	//선택용도
			    {
			    	// Type 1 drops down from the anchor with a fixed -15 vertical offset, and in
			    	// view mode 1 its height is fixed at 99.33dp. setAnchor must have been called
			    	// first. Other types show nothing.
			    	if(getViewMode() == 1)
	    	    		m_PopupWnd.setHeight(Utils.dipToPixel(m_Parent.getContext(), 99.33f));
			    	m_PopupWnd.showAsDropDown(m_anchor, xOffset, -15);
			    	break;
			    }
			    default:
			    	break;
		    }
		}
	}
	
	public void setAnchor( View view )
	{
		m_anchor = view;
	}
	
	public void dismiss()
	{
		// Dismissal is posted rather than done at once, so it runs later on the looper of the
		// thread that created this object.
		m_handler.sendEmptyMessage(0);
	}
	
    public boolean isShowing()
    {
    	return m_PopupWnd.isShowing();
    }
    
	/**
	 * Created with the default constructor, so it binds to the constructing thread's looper. Any
	 * exception thrown while dismissing is swallowed.
	 */
	private Handler m_handler = new Handler()
	{
        public void handleMessage(Message msg)
        {
        	try
			{
				if (null == m_PopupWnd)
					return;
				if (m_PopupWnd.isShowing())
				{
					m_PopupWnd.dismiss();
				}
        	}
        	catch (Exception e)
			{
        		
        	};
        }
	};
	
    /**
     * Read only by the type 1 placement in showToastPopup.
     */
    public void setViewMode( int viewmode )
    {
    	m_viewmode = viewmode;
    }
    
    public int getViewMode()
    {
    	return m_viewmode;
    }
}
