package com.privenex.polarisoffice4.common;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privenex.common.util.Utils;

import java.util.ArrayList;

/**
 * List adapter over MultiListItem rows. A disabled item is drawn greyed and cannot be clicked:
 * the list asks isEnabled before it calls its item click listener.
 */
public class MultiAdapter extends BaseAdapter
{
	/** Row height in dp, the per-item height the option popup reserves. */
	private static final float ROW_HEIGHT_DP = 43.34f;
	/** Text size in sp, the size the option popup measures its widths with. */
	private static final float TEXT_SIZE_SP = 17.33f;
	
	private Context mContext;
	private ArrayList<MultiListItem> mItems;
	
	public MultiAdapter(Context context, ArrayList<MultiListItem> items)
	{
		mContext = context;
		mItems = items;
	}
	
	@Override
	public int getCount()
	{
		return mItems.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return mItems.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return mItems.get(position).getItemId();
	}
	
	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		return mItems.get(position).isEnabled();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView row;
		if( convertView instanceof TextView )
		{
			row = (TextView)convertView;
		}
		else
		{
			row = new TextView(mContext);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)Utils.dipToPx(mContext, ROW_HEIGHT_DP)));
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
			int padding = (int)Utils.dipToPx(mContext, 12);
			row.setPadding(padding, 0, padding, 0);
			row.setSingleLine(true);
		}
		
		MultiListItem item = mItems.get(position);
		row.setText(item.getText1());
		row.setEnabled(item.isEnabled());
		
		return row;
	}
}
