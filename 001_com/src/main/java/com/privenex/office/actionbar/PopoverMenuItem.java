/*
 * Builds one row of the popover menu: an optional leading image, a text label and an optional
 * trailing mark. The row is clickable and remembers its menu id. Enabling or disabling the row
 * spreads to every child, so their state-based drawables and text colors follow it.
 */
package com.privenex.office.actionbar;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.util.Utils;
import com.privenex.polarisviewer4.R;

public class PopoverMenuItem extends LinearLayout
{
	TextView mMiddleText = null;
	View mBeforeImage = null;
	View mAfterCheck = null;
	int mMenuID = 0;

	public PopoverMenuItem( Activity act, int menu_id, int image_res, String text, boolean check, boolean enable )
	{
		super( act );
		// The layout is attached to this row, so the lookups below find the row's own children.
		act.getLayoutInflater().inflate( R.layout.popover_menu_item, this, true );
		mBeforeImage = findViewById( R.id.before_image );
		mAfterCheck = findViewById( R.id.after_check );
		mMiddleText = (TextView)findViewById( R.id.middle_text );
		mMenuID = menu_id;
		// A resource id of 0 means no icon, and the image view is removed from the layout.
		if( image_res == 0 )
			mBeforeImage.setVisibility( GONE );
		else
			mBeforeImage.setBackgroundResource( image_res );
		mMiddleText.setText( text );
		mMiddleText.setTextColor( act.getResources().getColorStateList( R.color.popover_text_color ) );
		setClickable(true);
		if( check )
		{
			// the edit menu item shows a download icon instead of a check mark
			if( menu_id == 85 )
			{
				mAfterCheck.setBackgroundResource( R.drawable.popover_ico_download );
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mAfterCheck.getLayoutParams();
				// The trailing icon gets an 8dp right margin.
				lp.rightMargin = (int)Utils.dipToPx( act, 8);
			}
			mAfterCheck.setVisibility( VISIBLE );
		}
		else
			mAfterCheck.setVisibility( GONE );
		setEnabled( enable );
	}
	
	@Override
	public void setEnabled( boolean enabled )
	{
		// The child views are updated as well, because the state-list drawables and text colors
		// read each child's own enabled state, not the parent's.
		super.setEnabled( enabled );
		mBeforeImage.setEnabled( enabled );
		mAfterCheck.setEnabled( enabled );
		mMiddleText.setEnabled( enabled );
	}
	
	int getMenuId()
	{
		return mMenuID;
	}
}
