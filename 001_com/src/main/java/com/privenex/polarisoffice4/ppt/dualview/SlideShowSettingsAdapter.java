/*
 * Supplies a fixed list of two slide show settings rows, each a label and icon read from resources
 * in the constructor. The list is filled only there, so getCount always returns 2. getView
 * inflates a row layout once and reuses it through a ViewHolder stored in the row's tag.
 */
package com.privenex.polarisoffice4.ppt.dualview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.polarisviewer4.R;

import java.util.ArrayList;
import java.util.List;

public class SlideShowSettingsAdapter extends BaseAdapter
{
	/**
	 * Stored as the row's tag so a recycled row can skip the findViewById lookups.
	 */
	static class ViewHolder
	{
		TextView mText;
		ImageView mImage;
	}

	private LayoutInflater mInflater = null;
	private List<SlideShowSettingsItem> mSlideShowSettingsList = new ArrayList<SlideShowSettingsItem>();
	
	/**
	 * Label and icon pair for one row, set once in the constructor and only read afterwards.
	 */
	public class SlideShowSettingsItem
	{
		private String mText = null;
		private Drawable mImage = null;
		
		public SlideShowSettingsItem(String aText, Drawable aImage)
		{
			mText = aText;
			mImage = aImage;
		}
		
		public String getText()
		{
			return mText;
		}
		
		public Drawable getImage()
		{
			return mImage;
		}

	}
	
	public SlideShowSettingsAdapter(Context aContext)
	{
		mInflater = LayoutInflater.from(aContext);
		
		Resources resources = aContext.getResources();
		
		// This insertion order fixes the row positions: 0 is primary display and 1 is controller
		// note, and getItemId returns that position.
		mSlideShowSettingsList.add(new SlideShowSettingsItem(aContext.getString(R.string.dm_slideshow_primary_display), resources.getDrawable(R.drawable.dualview_ico_settings_primary)));
		mSlideShowSettingsList.add(new SlideShowSettingsItem(aContext.getString(R.string.dm_slideshow_controller_note), resources.getDrawable(R.drawable.dualview_ico_controlnote)));
	}

	public int getCount()
	{
		return mSlideShowSettingsList.size();
	}

	public SlideShowSettingsItem getItem(int position)
	{
		// A position outside the list returns null instead of throwing.
		if(position >= 0 && position < mSlideShowSettingsList.size())
			return mSlideShowSettingsList.get(position);
		
		return null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

        // Only rows inflated here carry a ViewHolder tag, so the else branch relies on convertView
        // coming from this adapter.
        if(convertView == null)
        {
	    		convertView = mInflater.inflate(R.layout.slide_show_settings_listitem, null);

		    	holder = new ViewHolder();
		    	holder.mText = (TextView) convertView.findViewById(R.id.slide_show_settings_listitem_text);
            	holder.mImage = (ImageView) convertView.findViewById(R.id.slide_show_settings_listitem_image);
		    	
		    	convertView.setTag(holder);
        }
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

        SlideShowSettingsItem ListItem = getItem(position);
        
        holder.mText.setText(ListItem.getText());
        holder.mImage.setImageDrawable(ListItem.getImage());
		
		return convertView;
	}
}
