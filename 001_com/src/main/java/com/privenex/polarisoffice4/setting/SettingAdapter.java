/*
 * Backs the settings list with a list of SettingItem records, drawing each one either as a section
 * title row or as a setting row. Setting rows take their summary text, enabled state and check
 * state partly from the item and partly from RuntimeConfig preferences or the recent-file store.
 * Tapping a row's checkbox sends the item's id to the handler given at construction, so the
 * handler decides what the setting does. Rows are rebuilt on every getView call, so each refresh
 * re-reads the preferences.
 */
package com.privenex.polarisoffice4.setting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.polarisviewer4.R;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter
{
	private LayoutInflater m_oInflater;
	private Context m_oContext = null;
	private ArrayList<SettingItem> m_oItemList = new ArrayList<SettingItem>();
	private Handler m_oHandler = null;
	private ColorStateList colorTitle = null, colorSummary = null;
	
	/**
	 * The two text colour lists are loaded only when context is non-null; otherwise they stay null
	 * and are passed to setTextColor as null.
	 */
	public SettingAdapter( Context context, Handler handler )
	{
		m_oInflater = LayoutInflater.from(context);
		m_oItemList = new ArrayList<SettingItem>();		
		
		if( context != null )
		{
			colorTitle = context.getResources().getColorStateList(R.color.cm_list_item_name);
			colorSummary = context.getResources().getColorStateList(R.color.cm_list_item_info);
		}
	  	 
		m_oContext = context;
		m_oHandler = handler;
	}
	
	/**
	 * Scans the list in order and returns the first item whose m_nId matches, or null when none
	 * does or the list is empty.
	 */
	public SettingItem getItemById( int nId )
	{
		if( null == m_oItemList || true == m_oItemList.isEmpty() )
			return null;
		
		for( int i = 0; i < m_oItemList.size(); ++ i )
		{
			SettingItem item = m_oItemList.get(i);
			
			if( item.m_nId == nId )
				return item;	
		}
		
		return null;
	}
	
	/**
	 * Keeps the caller's list object itself, not a copy, and turns null into an empty list so the
	 * other methods can index it without a null check.
	 */
	public void setList( ArrayList<SettingItem> list )
	{
		m_oItemList = list;
		if( null == m_oItemList )
		{
			m_oItemList = new ArrayList<SettingItem>();
		}
	}
	
	@Override
	public int getCount()
	{
		if( null == m_oItemList || true == m_oItemList.isEmpty() )
			return 0;
		
		return m_oItemList.size();
	}

	/**
	 * Returns null for a position at or past the end of the list rather than throwing.
	 */
	@Override
	public Object getItem(int position)
	{
		if( null == m_oItemList || true == m_oItemList.isEmpty() || 	m_oItemList.size() <= position )
			return null;
		
		return m_oItemList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent)
	{
		// convertView 캐시를 사용하지 않고 매번 새로 inflate 한다.
		View view = m_oInflater.inflate(R.layout.cm_settings_item, null);
		
		ViewHolder holder = new ViewHolder();
		holder.m_title = (TextView)view.findViewById( R.id.cm_setting_title );
		holder.m_itemTitle = (TextView)view.findViewById( R.id.settings_item_title );
		holder.m_itemSummary = (TextView)view.findViewById( R.id.settings_item_sub_title );
		holder.m_checkBox = (CheckBox)view.findViewById( R.id.settings_item_selected );
		holder.m_buttonDisable = (ImageButton)view.findViewById( R.id.settings_item_disable );
		holder.m_flDivider = (FrameLayout)view.findViewById( R.id.settings_item_divider );
				
		view.setTag(holder);
		
		// A title row shows only the section heading; a setting row shows title, summary, divider,
		// optional checkbox and the disabled overlay.
		final SettingItem setting = m_oItemList.get(position);

		if (setting.m_IsTitle == true) {
			holder.m_title.setVisibility(View.VISIBLE);
			holder.m_title.setText(setting.m_nTitleId);

			holder.m_itemTitle.setVisibility(View.GONE);
			holder.m_itemSummary.setVisibility(View.GONE);
			holder.m_checkBox.setVisibility(View.GONE);
			holder.m_buttonDisable.setVisibility(View.GONE);
			holder.m_flDivider.setVisibility(View.GONE);

			view.setClickable( false );

			// 섹션 제목 행의 높이는 25.33dip 로 고정한다.
			int height = Utils.dipToPixel(m_oContext, 25.33f);
			AbsListView.LayoutParams layoutParam = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, height);
			view.setLayoutParams(layoutParam);
		}
		else {
			
			holder.m_flDivider.setVisibility(View.VISIBLE);
			
			holder.m_itemTitle.setTextColor(colorTitle);

			holder.m_itemSummary.setTextColor(colorSummary);

            RuntimeConfig config = RuntimeConfig.getInstance();

			// Item Title 설정
			holder.m_itemTitle.setText( setting.m_nTitleId );
			
			// A summary id of 0 or less leaves the layout's default summary text in place; cases 0
			// and 21 below overwrite it anyway.
			if( setting.m_nSummary > 0 )
				holder.m_itemSummary.setText( setting.m_nSummary );
			
			// item 별 summary에 대한 처리.
			switch( setting.m_nId )
			{
				case 0:
				{
                    // Preference 11 defaults to 1, so with nothing stored the summary reads as the
                    // 2007 format; only a stored 0 selects the 2003 text.
                    if (config.getIntPreference(m_oContext, 11, 1) == 0)
						holder.m_itemSummary.setText( R.string.cm_setting_default_format_2003 );
					else
						holder.m_itemSummary.setText( R.string.cm_setting_default_format_2007 );
				}
				break;
				
				case 3:
				{
					if( setting.m_bIsEnable == true )
					{
						if( RecentFileManager.getInstance().isEmpty(m_oContext) == true )
						{
							// The false is written back into the shared SettingItem, so this item
							// stays disabled on later redraws even if the recent list is no longer
							// empty.
							setting.m_bIsEnable = false;
						}
					}
				}
				break;
				default:
					break;
				
				case 21:
					holder.m_itemSummary.setText( "Version " + m_oContext.getString(R.string.engine_version) );
					break;
			}
			
			{
				holder.m_itemTitle.setEnabled(setting.m_bIsEnable);
				holder.m_itemSummary.setEnabled(setting.m_bIsEnable);
				holder.m_checkBox.setEnabled(setting.m_bIsEnable);
				
				//정상적, 비활성화 적용
				if(setting.m_bIsEnable == true){
					holder.m_buttonDisable.setVisibility(View.GONE);
				}else {
					// bringToFront keeps the disabled overlay drawn above the row's other children
					// while it is visible.
					holder.m_buttonDisable.bringToFront();
					holder.m_buttonDisable.setVisibility(View.VISIBLE);
				}
			}

			view.setEnabled(setting.m_bIsEnable);
			
			holder.m_checkBox.setVisibility( setting.m_nCheckShow );
			
			// Rows whose checkbox is not VISIBLE return here, so they get no click listener and no
			// checked state.
			if( setting.m_nCheckShow != View.VISIBLE )
				return view;
			
			holder.m_checkBox.setButtonDrawable( m_oContext.getResources().getDrawable( R.drawable.cm_check_select ) );
			
			holder.m_checkBox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					if( m_oHandler != null )
					{
						// The item id becomes the message's what value, so the handler tells
						// settings apart by id.
						m_oHandler.sendEmptyMessage( setting.m_nId );
					}
				}});
			
			// Only ids 1 and 2 read a stored value (preference 12 defaulting to false, preference
			// 13 defaulting to true); any other id with a visible checkbox is shown unchecked.
			boolean bIsSelected = false;
			switch( setting.m_nId )
			{
				case 1:
					bIsSelected = config.getBooleanPreference(m_oContext, 12, false);
					break;

				case 2:
                    bIsSelected = config.getBooleanPreference(m_oContext, 13, true);
					break;
			}
			
			holder.m_checkBox.setChecked( bIsSelected );
		}
		return view;
	}
	
	private class ViewHolder
	{
		TextView m_title;
		TextView m_itemTitle;
		TextView m_itemSummary;
		CheckBox m_checkBox;
		ImageButton m_buttonDisable;
		FrameLayout m_flDivider;
	}
}
