/*
 * Backs a list of slide thumbnails in which each row shows an item's bitmap and its 1-based page
 * number. Items are appended through onAdd, and thumbnails are swapped later through
 * changeListItems. initResources supplies the row layout and view ids, and it must run before the
 * list asks for any view. getView reuses rows through a ViewHolder kept in the view tag. It draws
 * the row at mSelectedPosition with the selected background and the other rows with the normal
 * one.
 */
package com.privenex.polarisoffice4.ppt;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.util.CMLog;
import com.privenex.polarisviewer4.R;

import java.util.ArrayList;
import java.util.List;

public final class SlideDragNDropAdapter extends BaseAdapter {
	
	private final String LOG_CAT = "SlideDragNDropAdapter";
	
	private LayoutInflater mInflater = null;

	private List<SlideDragNDropListItem> mSlideDragNDropList = new ArrayList<SlideDragNDropListItem>();
	private int mSelectedPosition = 0;

	/**
	 * Layout resource inflated for each new row; it is set only by initResources.
	 */
	private int mLayout;
	/**
	 * Needs at least three ids, in this order: the row container, the thumbnail image and the
	 * page-number text.
	 */
	private int[] mIds;
	
	/**
	 * Starts true and is set back to true each time getView draws the selected row; callers clear
	 * it through setChangedDataSet.
	 */
	private boolean mbChangedDataSet = true;
	
	public SlideDragNDropAdapter( Context context ) {
		super();
		
		initContext( context );		
	}

	private void initContext(Context context) {		
		mInflater = LayoutInflater.from( context );
	}
	
	public void initResources( int layout, int[] ids ) {
		mIds = ids;
		mLayout = layout;
	}
	
	public int getCount() {
		return mSlideDragNDropList.size();
	}

	/**
	 * Out-of-range positions, including negative ones, give null instead of throwing.
	 */
	public SlideDragNDropListItem getItem( int position ) {
		if ( position < 0 || position >= mSlideDragNDropList.size() ) {
			return null;
		} else {
			return mSlideDragNDropList.get( position );
		}
	}

	/**
	 * The id is the row position, so it identifies a slot rather than a particular item.
	 */
	public long getItemId( int position ) {
		return position;
	}
	
	public Bitmap getItemImage(int position) {
		SlideDragNDropListItem listItem = getItem( position );
										
		return listItem.getImage();		
	}
	
	/**
	 * The position must name an existing item, because the result of getItem is used without a
	 * null check; the list is not notified here.
	 */
	public void changeListItems(int position, Boolean bImage, Bitmap image) {
		SlideDragNDropListItem listItem = getItem( position );

		listItem.setExistImage( bImage );
		listItem.setImage( image );	
	}
	
	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	/**
	 * The position is stored in every case, but the list is notified only when update is true and
	 * the position really changes; with update false the caller refreshes the list itself.
	 */
	public void setSelectedPosition( int position, boolean update ) {
		if ( update == true && mSelectedPosition != position ) {
			notifyDataSetChanged();
			CMLog.d( LOG_CAT, "setSelectedPosition - notifyDataSetChanged" );
		}
		
		mSelectedPosition = position;
	}
	
	public void setChangedDataSet( boolean bChangedDataSet ) {
		mbChangedDataSet = bChangedDataSet;
	}
	
	public boolean isChangedDataSet() {
		return mbChangedDataSet;
	}

	public View getView( int position, View convertView, ViewGroup parent ) {
		ViewHolder holder;		

		if ( convertView == null ) {
			// A null parent inflates the row without attaching it, so the list can add it itself.
			convertView = mInflater.inflate( mLayout, null );

			holder = new ViewHolder();
			holder.mSlide = (LinearLayout)convertView.findViewById( mIds[0] );
			holder.mImage = (ImageView)convertView.findViewById( mIds[1] );
			holder.mPageNum = (TextView)convertView.findViewById( mIds[2] );

			convertView.setTag( holder );

		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		SlideDragNDropListItem listItem = getItem( position );

		// Both branches set the background because recycled rows keep whatever they showed before.
		// For example, with selection 2, the third row gets the selected frame and the rest get
		// the normal one.
		if ( position == mSelectedPosition ) {
			holder.mSlide.setBackgroundResource( R.drawable.slide_thumbnail_thumbbg_landscape_selected );
			mbChangedDataSet = true;
		} else {
			holder.mSlide.setBackgroundResource( R.drawable.slide_thumbnail_thumbbg_landscape_normal );
		}

		holder.mImage.setImageBitmap( listItem.getImage() );
		
		// Positions are 0-based and labels 1-based, so position 0 shows "1".
		holder.mPageNum.setText( Integer.toString(position+1) );

		return convertView;
	}
	
	static class ViewHolder {
		LinearLayout mSlide;
		ImageView mImage;
		TextView mPageNum;
	}

	/**
	 * Appends without calling notifyDataSetChanged, so the caller must refresh the list after
	 * adding.
	 */
	public void onAdd( SlideDragNDropListItem item ) {
		mSlideDragNDropList.add( item );
	}
	
}
