/*
 * Renders DictSettingItem rows for the dictionary settings list. setList swaps in the backing
 * list, and getCount and getItem read from it. getView inflates a fresh cm_settings_item on every
 * call and sets it up either as a short, non-clickable title header or as a title-and-summary
 * item. In an item row, the enabled state and checkbox visibility come from the item.
 */
package com.privenex.polarisoffice4.setting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privenex.common.util.Utils;
import com.privenex.polarisviewer4.R;

import java.util.ArrayList;

public class DictionarySettingAdapter extends BaseAdapter
{
	/**
	 * Holds the views found in one inflated row; it is attached to the row as its tag.
	 */
	private class ViewHolder
	{
		TextView m_title;
		TextView m_itemTitle;
		TextView m_itemSummary;
		CheckBox m_checkBox;
		ImageButton m_buttonDisable;
        FrameLayout    m_flDivider;
	}

	private ArrayList<DictSettingItem> m_oItemList;
	private LayoutInflater m_oInflater;
	private ColorStateList colorTitle = null;
    private ColorStateList colorSummary = null;
    private Context m_oContext;
    
	public DictionarySettingAdapter(Context context)
	{
		m_oInflater = LayoutInflater.from(context);
		m_oItemList = new ArrayList<DictSettingItem>();
		// With a null context, both colour lists stay null.
		if (context != null)
		{
			colorTitle = context.getResources().getColorStateList(R.color.cm_list_item_name);
			colorSummary = context.getResources().getColorStateList(R.color.cm_list_item_info);
		}
		m_oContext = context;
	}

	public void setList(ArrayList<DictSettingItem> list)
	{
		// The caller's list is kept by reference, not copied, so the caller's later edits show up
		// after notifyDataSetChanged. A null list becomes an empty one.
		m_oItemList = list;
		if(m_oItemList == null)
			m_oItemList = new ArrayList<DictSettingItem>();
	}

	@Override
	public int getCount()
	{
		return (m_oItemList != null && !m_oItemList.isEmpty()) ? m_oItemList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// A position at or beyond the list size returns null instead of throwing.
		return (m_oItemList != null && !m_oItemList.isEmpty() && m_oItemList.size() > position) ? m_oItemList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on each call and convertView is not reused, so no visibility or
		// enabled state carries over between positions.
		View view = m_oInflater.inflate(R.layout.cm_settings_item, null);
		
		ViewHolder holder = new ViewHolder();
		holder.m_title = (TextView) view.findViewById(R.id.cm_setting_title);
		holder.m_itemTitle = (TextView) view.findViewById(R.id.settings_item_title);
		holder.m_itemSummary = (TextView) view.findViewById(R.id.settings_item_sub_title);
		holder.m_checkBox = (CheckBox) view.findViewById(R.id.settings_item_selected);
		holder.m_buttonDisable = (ImageButton) view.findViewById(R.id.settings_item_disable);
		holder.m_flDivider = (FrameLayout)view.findViewById(R.id.settings_item_divider);
		
		view.setTag(holder);
		
		// position must be below the list size, since get is called without a check.
		final DictSettingItem setting = m_oItemList.get(position);
		if(setting.m_IsTitle)
		{
		    holder.m_title.setVisibility(View.VISIBLE);
			holder.m_title.setText(setting.m_nTitleId);
			holder.m_itemTitle.setVisibility(View.GONE);
			holder.m_itemSummary.setVisibility(View.GONE);
			holder.m_checkBox.setVisibility(View.GONE);
			holder.m_buttonDisable.setVisibility(View.GONE);
			holder.m_flDivider.setVisibility(View.GONE);
			
			// Title rows take no clicks and get a fixed height of about 25 dp, with their item
			// widgets hidden.
			view.setClickable(false);
	        // Title rows use a fixed height of 25.33dp, rounded to whole pixels.
	        int height = Utils.dipToPixel(m_oContext, 25.33f);
            AbsListView.LayoutParams layoutParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            view.setLayoutParams(layoutParam);
		} else {
            holder.m_flDivider.setVisibility(View.VISIBLE);
			holder.m_itemTitle.setTextColor(colorTitle);
			holder.m_itemSummary.setTextColor(colorSummary);
			
			holder.m_itemTitle.setText(setting.m_nTitleId);
			// m_nSummary must not be null here. An empty summary leaves the layout's default
			// sub-title text in place.
			if(setting.m_nSummary.length() > 0) {
				holder.m_itemSummary.setText(setting.m_nSummary);
			}
			
			int m_nId = setting.m_nId;
			
			holder.m_itemTitle.setEnabled(setting.m_bIsEnable);
			holder.m_itemSummary.setEnabled(setting.m_bIsEnable);
			holder.m_checkBox.setEnabled(setting.m_bIsEnable);
			// A disabled item shows the disable button and brings it to the front so that it sits
			// over the row's other widgets.
			if (setting.m_bIsEnable)
				holder.m_buttonDisable.setVisibility(View.GONE);
			else
			{
				holder.m_buttonDisable.bringToFront();
				holder.m_buttonDisable.setVisibility(View.VISIBLE);
			}
			
			view.setEnabled(setting.m_bIsEnable);
			// m_nCheckShow is passed straight to setVisibility, so it must be one of View's
			// visibility constants.
			holder.m_checkBox.setVisibility(setting.m_nCheckShow);
		}
		
		return view;
	}
}
