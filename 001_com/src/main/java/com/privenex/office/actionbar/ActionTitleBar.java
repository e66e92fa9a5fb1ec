/*
 * Manages a title bar with a title and action buttons, inflated into a container in the host
 * activity. The bar starts hidden and is toggled with show and hide. Both buttons share one
 * listener, which sends a clicked button to the activity according to the stored click event. The
 * title and button-text resource ids are remembered so that onLocaleChanged can reapply them. The
 * bottom line drawable is chosen from the document extension type held in the engine config.
 */
package com.privenex.office.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.common.ColorPickerActivity;
import com.privenex.polarisoffice4.common.LocaleChangeListener;
import com.privenex.polarisoffice4.common.PasswordActivity;
import com.privenex.polarisviewer4.R;

public class ActionTitleBar implements LocaleChangeListener, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_ACTIONBAR_TYPE, E.EV_DOCEXTENSION_TYPE
{
	private View mActionbarView = null;
	private TextView mActionBarTitle = null;
	private Button mActionBarButton = null;
	private ImageButton mActionBarCheckButton = null;
	private Activity mActivity = null;
	private int mActionBarType = 0; 
	private int mClickEvent = 0;
	private LinearLayout mBottomColor = null;
	private LinearLayout mMainLayout = null;
	
	private int mTitlResId = 0;
	private int mButtonTextResId = 0;
	
	/**
	 * Each case casts mActivity to the type its event expects: EvBaseViewerActivity,
	 * ColorPickerActivity or PasswordActivity. The bar must therefore be built with that kind of
	 * activity for the event it uses, or the cast throws. Unlisted events do nothing.
	 */
	View.OnClickListener mActionBarButtonListener = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			switch( mClickEvent )
			{
			case eEV_ACTIONBAR_TTS_EVENT:
				((EvBaseViewerActivity)mActivity).OnActionBarEvent( eEV_ACTIONBAR_TTS_STOP_EVENT );
				break;
				
			case eEV_ACTIONBAR_COLOR_PINCKER_EVENT:
				((ColorPickerActivity)mActivity).actionTitleBarButtonClick();
				break;
				
			case eEV_ACTIONBAR_MASK_EVENT:
				((EvBaseViewerActivity)mActivity).OnActionBarEvent( eEV_ACTIONBAR_MASK_END_EVENT );
				break;
				
			case eEV_ACTIONBAR_PASSWORD_EVENT:
				((PasswordActivity)mActivity).actionTitleBarButtonClick();
				break;
			
			case eEV_ACTIONBAR_SHAPE_DRWAING_EVENT:
				((EvBaseViewerActivity)mActivity).OnActionBarEvent( eEV_ACTIONBAR_SHAPE_DRWAING_END_EVENT );
				break;
				
			case eEV_ACTIONBAR_MULTI_SELECTION_EVENT:
				((EvBaseViewerActivity)mActivity).OnActionBarEvent( eEV_ACTIONBAR_MULTI_SELECTION_END_EVENT );
				break;
			default:
				break;
			}
		}
	};
	
	public ActionTitleBar(Activity act, int InsertLayout)
	{
		mActivity = act;
		LinearLayout layout = (LinearLayout)mActivity.findViewById( InsertLayout );
		// When a root is given, inflate attaches the layout and returns that root, so
		// mActionbarView is the container itself. show and hide therefore toggle the whole
		// container.
		mActionbarView = mActivity.getLayoutInflater().inflate( R.layout.actionbar_done, layout );
		resourcesInit();	
		
		setTitleBottomLine();
	}
	
	public ActionTitleBar( Activity act, int InsertLayout, int ActionBarType, int ClickEvent )
	{
		mActivity = act;
		LinearLayout layout = (LinearLayout)mActivity.findViewById( InsertLayout );
		mActionbarView = mActivity.getLayoutInflater().inflate( R.layout.actionbar_done, layout );
		mActionBarType = ActionBarType;
		if( 1 == mActionBarType )
		{
			// Type 1 only records the done label here, so that onLocaleChanged reapplies it; the
			// text is not set on the button at this point.
			mButtonTextResId = R.string.dm_done;
		}
		mClickEvent = ClickEvent;
		resourcesInit();
		
		setTitleBottomLine();	

		// This must follow resourcesInit, because it uses the button fields that resourcesInit
		// looks up.
		setActionTitleBar();		
	}
	
	private void resourcesInit()
	{
		// These lookups go through the activity's whole view tree, so the first view with each id
		// is the one that is used. The bar is hidden until show is called.
		mMainLayout = (LinearLayout)mActivity.findViewById(R.id.common_actionbar_layout);
		mActionbarView.setVisibility(View.GONE);
		mBottomColor = (LinearLayout)mActivity.findViewById( R.id.action_titlebar_bottom_color  );
		mActionBarTitle = (TextView)mActivity.findViewById( R.id.common_actionbar_title );
		mActionBarButton = (Button)mActivity.findViewById( R.id.common_actionbar_text_button );
		mActionBarButton.setOnClickListener( mActionBarButtonListener );
		mActionBarCheckButton = (ImageButton)mActivity.findViewById( R.id.common_actionbar_image_button );
		mActionBarCheckButton.setOnClickListener( mActionBarButtonListener );
	}
	
	private void setTitleBottomLine()
	{
		// Reads the document extension type from the engine configuration, so the engine interface
		// must be available when the bar is constructed. Values with no case fall back to the
		// common line.
		int mDocType = EvInterface.getInterface().IGetConfig().nDocExtType;
		
		switch( mDocType )
		{
			case 1 :
			case 19 :
				mBottomColor.setBackgroundDrawable( mActivity.getResources().getDrawable( R.drawable.title_line_slide ) );
				break;
			case 2 :
			case 18 :
				mBottomColor.setBackgroundDrawable( mActivity.getResources().getDrawable( R.drawable.title_line_word ) );
				break;
			case 5 :
			case 20 :
				mBottomColor.setBackgroundDrawable( mActivity.getResources().getDrawable( R.drawable.title_line_sheet ) );
				break;
			default:
				mBottomColor.setBackgroundDrawable( mActivity.getResources().getDrawable( R.drawable.title_line_common ) );
				break;
		}		
	}
	 
	public void setButtonEnabled( boolean change )
	{
		if( !change )
		{
			mActionBarButton.setEnabled( false );
			// Disabling draws the shadow with radius 0, which removes it. Enabling restores radius
			// 1, with a vertical offset taken from a resource.
			mActionBarButton.setShadowLayer( 0, 0, 0, mActivity.getResources().getColor( R.color.actionbar_shadow ) );
			mActionBarCheckButton.setEnabled( false );
		}
		else
		{
			mActionBarButton.setEnabled( true );
			mActionBarButton.setShadowLayer( 1, 0, mActivity.getResources().getInteger( R.integer.cm_shadow_dy_actionbar ), mActivity.getResources().getColor( R.color.actionbar_shadow ) );
			mActionBarCheckButton.setEnabled( true );
		}
	}
	
	public void setEvent( int event )
	{
		mClickEvent = event;
	}
	
	public void changeType( int ActionBarType )
	{
		// Types 1 and 2 give the same result: the text button is shown and the image button is
		// hidden. Type 0 hides both buttons, and any other value leaves visibility unchanged.
		switch( ActionBarType )
		{
			case 0 :
				mActionBarCheckButton.setVisibility( View.GONE );
				mActionBarButton.setVisibility( View.GONE );
				break;
			case 1 :
				mActionBarButton.setVisibility( View.VISIBLE );
				mActionBarCheckButton.setVisibility( View.GONE );
				break;
			case 2 : 
				mActionBarButton.setVisibility( View.VISIBLE );
				mActionBarCheckButton.setVisibility( View.GONE );
				break;
		}
	}
	
	public void setActionTitleBar()
	{		
		// Uses the type stored at construction. Types other than 1 and 2 leave the inflated
		// visibility as it is.
		switch( mActionBarType )
		{
			case 1 :
				mActionBarButton.setVisibility( View.VISIBLE );
				mActionBarCheckButton.setVisibility( View.GONE );
				break;
			case 2 : 
				mActionBarButton.setVisibility( View.VISIBLE );
				mActionBarCheckButton.setVisibility( View.GONE );
				break;
		}
	}
	
	public void show()
	{
		mActionbarView.setVisibility(View.VISIBLE);
	}
	
	public boolean isShow()
	{
		return ( mActionbarView.getVisibility() == View.VISIBLE );
	}
	
	public void hide()
	{
		mActionbarView.setVisibility(View.GONE);
	}
	
	public void setTitle( int title )
	{
		mTitlResId = title;
		mActionBarTitle.setText( mTitlResId );
	}
	
	public void setButtonText( int text )
	{
		mButtonTextResId = text;
		mActionBarButton.setText( mButtonTextResId );
	}
	
	public Button getButton()
	{
		return mActionBarButton;
	}

	@Override
	public void onLocaleChanged() 
	{
		// A zero id means no text was ever set through this class, so the view keeps whatever it
		// currently shows.
		if( mTitlResId > 0 && mActionBarTitle != null )
			mActionBarTitle.setText( mTitlResId );
		if( mButtonTextResId > 0 && mActionBarButton != null )
			mActionBarButton.setText( mButtonTextResId );		
	}
	
	public void changeActionTitleBarHeight()
	{
		// The height is 36.67dp in landscape and 44dp otherwise. The existing params object is
		// edited in place, so the new height takes effect when the layout next runs.
		final int nOrientation = mActivity.getResources().getConfiguration().orientation;

		if(nOrientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMainLayout.getLayoutParams();		
			params.height = Utils.dipToPixel(mActivity, 36.67f);
		}
		else
		{
			final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMainLayout.getLayoutParams();		
			params.height = Utils.dipToPixel(mActivity, 44.00f);
		}
	}
	
	/**
	 * Works like the version above, but takes the orientation from the caller instead of the
	 * current configuration.
	 */
	public void changeActionTitleBarHeight(int nOrientation)
	{
		if(nOrientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMainLayout.getLayoutParams();		
			params.height = Utils.dipToPixel(mActivity, 36.67f);
		}
		else
		{
			final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMainLayout.getLayoutParams();		
			params.height = Utils.dipToPixel(mActivity, 44.00f);
		}
	}
}
