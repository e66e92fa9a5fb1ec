/*
 * Builds and positions a scrollable drop-down list of action-bar menu items. Callers fill parallel
 * arrays through addMenu and deleteMenu, and then call show with an anchor view. show rebuilds one
 * PopoverMenuItem per entry, joined by thin dividers, and sizes the window from a measured layout.
 * It places the window near the right edge of the root view. The anchor is kept so that a locale
 * change can dismiss the menu and rebuild it with freshly resolved strings. Each item shares the
 * single click listener passed in, and the listener tells items apart by view id, which is set to
 * the menu id.
 */
package com.privenex.office.actionbar;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice4.common.LocaleChangeListener;
import com.privenex.polarisviewer4.R;

public class ActionBarPopupMenu extends PopupWindow implements LocaleChangeListener, E.EV_DOCTYPE, EvBaseE.EV_ACTIONBAR_EVENT
{
	private View mParentView;
	/**
	 * Selects the background drawable and the horizontal placement rule; 0 is one style and every
	 * other value is the second.
	 */
	private int mMenuType = 0;
	private ScrollView mScrollView = null;
	private LinearLayout mLinearlayout;
	private EvBaseViewerActivity mActivity = null;
	private int mCount = 0;
	/**
	 * The four arrays run in parallel and hold at most 20 entries; only indices below mCount are
	 * live.
	 */
	private int[] mMenuIDs = new int[20];
	private boolean[] mChecks = new boolean[20];
	private boolean[] mEnables = new boolean[20];
	private int[] mResIDs = new int[20];
	View.OnClickListener mClickListener;
	
	public ActionBarPopupMenu( EvBaseViewerActivity act, int type,  View.OnClickListener ocl )
	{
		super( act );
		mActivity = act;
		mMenuType = type;
		mScrollView = new ScrollView( act );
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT );
		mScrollView.setLayoutParams( params );	
		mLinearlayout = new LinearLayout( act );
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT );
		// These WRAP_CONTENT params are applied after the FILL_PARENT ones above, so the scroll
		// view is left with wrap-content height.
		mScrollView.setLayoutParams( params1 );
		// This must run after mScrollView is created, because setMenuType sets its background.
		setMenuType( type );
		mLinearlayout.setOrientation( LinearLayout.VERTICAL );
		mClickListener = ocl;
		mScrollView.addView( mLinearlayout );
		setContentView( mScrollView );
		mScrollView.setOnTouchListener( new View.OnTouchListener(){
			@Override
			public boolean onTouch( View arg0, MotionEvent arg1 )
			{
				// With outside touches enabled and focus disabled, a tap outside the window
				// arrives here as ACTION_OUTSIDE and closes the menu. Returning false lets the
				// scroll view still handle normal touches.
				if( arg1.getAction() == MotionEvent.ACTION_OUTSIDE )
				{
					dismiss();
				}
				return false;
			}
		});
		setOutsideTouchable( true );
		setFocusable( false );
	}
	
	public void setMenuType( int type )
	{
		mMenuType = type;
		if( mMenuType == 0 )
			mScrollView.setBackgroundResource( R.drawable.popover_bg_01 );
		else
			mScrollView.setBackgroundResource( R.drawable.popover_bg_02 );
		// The window's own background is cleared, so only the scroll view's drawable and its
		// padding frame the menu.
		setBackgroundDrawable( null );
	}
	
	public boolean isExistMenu( int menu_id )
	{
		for( int i = 0; i < mCount; i++ )
		{
			if( mMenuIDs[i] == menu_id )
				return true;
		}
		return false;
	}
	
	/**
	 * Entries past the 20th are dropped without notice. Duplicate ids are not checked, so the same
	 * id can appear twice.
	 */
	public void addMenu( int menu_id, int res_id, boolean check, boolean enable )
	{
		if( mCount < 20 )
		{
			mMenuIDs[mCount] = menu_id;
			mChecks[mCount] = check;
			mEnables[mCount] = enable;
			mResIDs[mCount] = res_id;
			mCount++;
		}
	}
	
	/**
	 * Only the first matching entry is removed, and later entries shift left one slot to keep the
	 * list compact. An id that is not present changes nothing.
	 */
	public void deleteMenu( int menu_id )
	{
		int index = -1;
		for( int i = 0; i < mCount; i++ )
		{
			if( mMenuIDs[i] == menu_id )
			{
				index = i;
				break;
			}
		}
		if( index > -1 )
		{
			for( int i = index; i < mCount - 1; i++ )
			{
				mMenuIDs[i] = mMenuIDs[i + 1];
				mChecks[i] = mChecks[i + 1];
				mEnables[i] = mEnables[i + 1];
				mResIDs[i] = mResIDs[i + 1];
			}
			mCount--;
		}
	}
	
	public void show( View parent )
	{
		// Any visible instance is closed first. With no entries the method returns after that, so
		// nothing is left on screen.
		if( isShowing() )
			dismiss();
		if( mCount == 0 )
			return;
		float px_per_dip = Utils.dipToPixel( mActivity, 1 );		
		mParentView = parent;
		mLinearlayout.removeAllViews();
		for( int i = 0; i < mCount; i++ )
		{
			if( i > 0 )
			{
				ImageView iv = new ImageView( mActivity );
				iv.setBackgroundColor( 0xFF464C4D );
				// A divider 0.67dp high goes before every item except the first. With n items
				// there are n-1 dividers.
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, (int)(0.67 * px_per_dip) );
				iv.setLayoutParams( params1 );
				mLinearlayout.addView( iv );
			}
			PopoverMenuItem item = new PopoverMenuItem( mActivity, mMenuIDs[i], mResIDs[i], getResString( mMenuIDs[i] ), mChecks[i], mEnables[i] );
			// The first item gets the top background, the last gets the bottom one, and the rest
			// get the middle one. For three items that gives top, middle, bottom. A single item
			// only gets the top background.
			if( i == 0 )
				item.setBackgroundResource( R.drawable.actionbar_popover_top );
			else if( i == ( mCount - 1 ) )
				item.setBackgroundResource( R.drawable.actionbar_popover_bottom );
			else
				item.setBackgroundResource( R.drawable.actionbar_popover_middle );
			item.setId( mMenuIDs[i] );
			item.setOnClickListener( mClickListener );
			mLinearlayout.addView( item );
		}
		mLinearlayout.setMinimumWidth( (int)( 141.33f * px_per_dip + 0.5 ) );
		// Measuring with unspecified specs gives the list's natural size. The scroll view's
		// padding is then added, so the window fits its content plus the background border.
		mLinearlayout.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );	
		int width = mLinearlayout.getMeasuredWidth();
		int height = mLinearlayout.getMeasuredHeight();
		height += mScrollView.getPaddingTop();
		height += mScrollView.getPaddingBottom();
		width += mScrollView.getPaddingLeft();
		width += mScrollView.getPaddingRight();
		setWidth( width );
		setHeight( height );
		
		View root = mParentView.getRootView();
		
		int x;
		int y;
		Rect rect = new Rect();
		mParentView.getGlobalVisibleRect( rect );
		if( mMenuType == 0 )
		{
			// This computes the left edge from the root width. For example, with a root 1080 px
			// wide, a window 400 px wide and 3 px per dip: type 0 gives 1080-400+150=830, and the
			// other type gives 1080-400-105=575.
			x = root.getWidth() - width + (int)(50 * px_per_dip);
		}
		else
		{
			x = root.getWidth() - width - (int)(35.33 * px_per_dip);
		}
		
		// The top sits 34dp, rounded, below the anchor's top in screen coordinates.
		y = rect.top + (int)( 34.00f * px_per_dip + 0.5 );
		// If the menu would run past the bottom of the root, the window is shortened to the space
		// left. The scroll view then scrolls the items that are cut off.
		if( height + y > root.getHeight() )
			setHeight( root.getHeight() - y );
		showAtLocation( root, Gravity.NO_GRAVITY, x, y );
	}

	@Override
	public void onLocaleChanged()
	{
		if( isShowing() )
		{
			dismiss();
			show( mParentView );
		}
	}
	
	/**
	 * Maps a menu id to its localized label. Ids with no case return null, and the item then shows
	 * no text.
	 */
	private String getResString( int menu_id )
	{
		Resources r = mActivity.getResources();
		int rid = 0;
		
		switch( menu_id )
		{
			case 1:
				rid = R.string.cm_btn_save;
				break;
			case 2:
				rid = R.string.dm_pdf_export;
				break;
			case 3:
				rid = R.string.fm_saveas_title;
				break;
			case 4:
				rid = R.string.dm_replacedlg_find;
				break;
			case 5:
				rid = R.string.dm_zoom;
				break;
			case 6:
				rid = R.string.dm_full_width_view_off;
				break;
			case 7:
				rid = R.string.dm_tts;
				break;
			case 8:
				rid = R.string.dm_memo;
				break;
			case 9:
				rid = R.string.dm_page_layout;
				break;
			case 16:
				rid = R.string.dm_hyperlink;
				break;
			case 17:
				rid = R.string.dm_shape;
				break;
			case 18:
				rid = R.string.dm_table;
				break;
			case 19:
				rid = R.string.dm_chart;
				break;
			case 20:
				rid = R.string.dm_insert_column;
				break;
			case 21:
				rid = R.string.dm_insert_row;
				break;
			case 22:
				rid = R.string.dm_insert_cell;
				break;
			case 23:
				rid = R.string.dm_image;
				break;
			case 24:
				rid = R.string.dm_camera;
				break;
			case 25:
				rid = R.string.dm_insert_textbox;
				break;
			case 33:
				rid = R.string.dm_manage_sheet;
				break;
			case 34:
				rid = R.string.dm_protect_sheet;
				break;
			case 35:
				rid = R.string.dm_unfreeze;
				break;
			case 36:
				rid = R.string.dm_recalculate;
				break;
			case 37:
				rid = R.string.dm_sort;
				break;
			case 38:
				rid = R.string.dm_filter;
				break;
			case 39:
				rid = R.string.dm_slide_show;
				break;
			case 40:
				rid = R.string.dm_slides;
				break;
			case 41:
				rid = R.string.dm_single_slide_view_on;
				break;
			case 48:
				rid = R.string.dm_view_slide_note;
				break;
			case 49:
				rid = R.string.dm_Freeform_line;
				break;
			case 52:
				rid = R.string.dm_bookmark;
				break;
			case 53:
				rid = R.string.dm_annotation_on;
				break;
			case 56:
				rid = R.string.dm_reflow_text;
				break;
			case 73:
				rid = R.string.dm_shape_drawing;
				break;
			case 81:
				rid = R.string.dm_print;
				break;
			case 84:
				rid = R.string.po_menu_title_send;
				break;
			case 85:
				rid = R.string.dm_edit;
				break;
			case 86:
				rid = R.string.dm_PDFBookmark_title;
				break;
			case 87:
				rid = R.string.cm_setting_about;
				break;
		}
		
		if( rid == 0 )
			return null;
		return r.getString( rid );
	}
}
