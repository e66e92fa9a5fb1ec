/*
 * Makes a settings row report and change its checked state through a child with a fixed radio
 * button id. A container that checks Checkable rows, such as a ListView in choice mode, can then
 * drive that button just by checking the row.
 */
package com.privenex.polarisoffice4.ppt.dualview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.privenex.polarisviewer4.R;

public class SlideShowSettingsRelativeLayout extends RelativeLayout  implements Checkable
{
	private Checkable mCheckable = null;
	/**
	 * The child is looked up on each call rather than in the constructors, because inflation adds
	 * children only after construction.
	 */
	private int mCheckableId = R.id.slide_show_settings_listitem_radiobtn;
	
	public SlideShowSettingsRelativeLayout(Context context)
	{
		super(context);
	}
	
    public SlideShowSettingsRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
	
    public SlideShowSettingsRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
	
	@Override
	public boolean isChecked()
	{
		mCheckable = (Checkable)findViewById(mCheckableId);
		
		// Without that child the row reads as unchecked, and setChecked and toggle do nothing.
		if(mCheckable == null)
		{
			return false;
		}
		
		return mCheckable.isChecked();
	}

	@Override
	public void setChecked(boolean checked)
	{
		mCheckable = (Checkable)findViewById(mCheckableId);
		
		if(mCheckable != null)
		{
			mCheckable.setChecked(checked);
		}
	}
	
	public void toggle()
	{
		mCheckable = (Checkable)findViewById(mCheckableId);
		
		if(mCheckable != null)
		{
			mCheckable.toggle();
		}
	}

}
