/*
 * Sets up pen or mouse hover behaviour for the app's screens when USE_HOVERING reports it is
 * enabled for the context. Three shared static listeners recolor list title, list subtitle and
 * text-editor title TextViews on hover enter and exit, and the set...Listener methods attach them.
 * setHoveringButton looks up toolbar and mode buttons by id according to the activity's type and
 * gives each a hover popup type and a content description. Each public method returns false when
 * hovering is disabled.
 */
package com.privenex.polarisoffice4.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.polarisoffice4.ppt.PPTMainActivity;
import com.privenex.polarisoffice4.ppt.SlideShowActivity;
import com.privenex.polarisoffice4.ppt.dualview.SlideShowExternalDisplayActivity;
import com.privenex.polarisoffice4.text.main.TextEditorActivity;
import com.privenex.polarisviewer4.R;

public class HoveringManager {

	// Hovering Listeners				
	private static View.OnHoverListener m_TitleHoverListener = new View.OnHoverListener() {
		
		@Override
		public boolean onHover(View view, MotionEvent event) {
			if(view.isEnabled())
				if(CMModelDefine.B.USE_HOVERING(view.getContext())) {
					if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
						((TextView)view).setTextColor(view.getResources().getColorStateList(R.color.cm_list_item_name_hovered));
					} else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
						((TextView)view).setTextColor(view.getResources().getColorStateList(R.color.cm_list_item_name));
					}
				}
			
			// Returning false leaves the hover event unconsumed, so the view's own hover handling
			// still runs.
			return false;
		}
	};
	
	/**
	 * Follows the title listener's pattern, with white on enter and the list info color on exit.
	 */
	private static View.OnHoverListener m_SubtitleHoverListener = new View.OnHoverListener() {

		@Override
		public boolean onHover(View view, MotionEvent event) {
			if(view.isEnabled())
				if(CMModelDefine.B.USE_HOVERING(view.getContext())) {
					if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
						((TextView) view).setTextColor(view.getResources().getColorStateList(R.color.color_white));
					} else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
						((TextView) view).setTextColor(view.getResources().getColorStateList(R.color.cm_list_item_info));
					}
				}
			
			return false;
		}
	};
	
	private static View.OnHoverListener m_TextEditorTitleHoverListener = new View.OnHoverListener() {
		
		@Override
		public boolean onHover(View view, MotionEvent event) {
			// Checks USE_HOVERING before isEnabled, the reverse of the other two listeners, with
			// the same effect. Exit sets plain black instead of a color resource.
			if(CMModelDefine.B.USE_HOVERING(view.getContext()))
				if(view.isEnabled())
					if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
						((TextView) view).setTextColor(view.getResources().getColor(R.color.cm_list_item_name_hovered));
					} else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
						((TextView) view).setTextColor(Color.BLACK);
					}
			
			return false;
		}
	};
	
	/**
	 * 호버링으로 변경되는 버튼 Set.
	 */
	public static boolean setHoveringButton(Activity activity){
		
		// When hovering is off, nothing is looked up and false is returned.
		if(CMModelDefine.B.USE_HOVERING(activity)){
		
			
			// A missing id makes findViewById return null and throw a NullPointerException, and a
			// wrong view type throws a ClassCastException. Either one is caught and yields false,
			// possibly after some buttons were already set up.
			try {
				if (activity instanceof EvBaseViewerActivity) {
					ImageButton btnActionBarMenu = (ImageButton) activity.findViewById(R.id.actionbar_menu_image);
					ImageButton btnFindSetBtn = (ImageButton) activity.findViewById(R.id.find_match_button);
					ImageButton btnFindPrevBtn = (ImageButton) activity.findViewById(R.id.find_prev_button);
					ImageButton btnFindNextBtn = (ImageButton) activity.findViewById(R.id.find_next_button);
					
					// Each button gets hover popup type 1 and a content description taken from
					// string resources.
					btnActionBarMenu.setHoverPopupType(1);
					btnFindSetBtn.setHoverPopupType(1);
					btnFindPrevBtn.setHoverPopupType(1);
					btnFindNextBtn.setHoverPopupType(1);
					
					btnActionBarMenu.setContentDescription(activity.getString(R.string.popup_str_more));
					
					btnFindSetBtn.setContentDescription(activity.getString(R.string.po_menu_item_property));
					btnFindPrevBtn.setContentDescription(activity.getString(R.string.dm_previous));
					btnFindNextBtn.setContentDescription(activity.getString(R.string.dm_next));
					
					// The slide show button is set up only for a PPTMainActivity that also passed
					// the EvBaseViewerActivity check above.
					if (activity instanceof PPTMainActivity) {
						ImageButton btnActionBarSlideShow = (ImageButton) activity.findViewById(R.id.actionbar_slideshow_image);
						
						btnActionBarSlideShow.setHoverPopupType(1);
						btnActionBarSlideShow.setContentDescription(activity.getString(R.string.dm_slide_show));
					}
				} else if (activity instanceof TextEditorActivity) {
					ImageView btnMenu = (ImageView) activity.findViewById(R.id.btnMenu);
					ImageButton btnFindOption = (ImageButton) activity.findViewById(R.id.btnFindOption);
					ImageButton btnFindNextFind = (ImageButton) activity.findViewById(R.id.btnFindNextFind);
					ImageButton btnFindPrevFind = (ImageButton) activity.findViewById(R.id.btnFindPrevFind);
					
					btnMenu.setHoverPopupType(1);
					btnFindOption.setHoverPopupType(1);
					btnFindNextFind.setHoverPopupType(1);
					btnFindPrevFind.setHoverPopupType(1);

					btnMenu.setContentDescription(activity.getString(R.string.popup_str_more));
					btnFindOption.setContentDescription(activity.getString(R.string.po_menu_item_property));
					btnFindNextFind.setContentDescription(activity.getString(R.string.dm_next));
					btnFindPrevFind.setContentDescription(activity.getString(R.string.dm_previous));
				} else if (activity instanceof SlideShowActivity) {
					ImageView viewSlideMode = (ImageView) activity.findViewById(R.id.slide_show_mode_slide);
					ImageView viewPointerMode = (ImageView) activity.findViewById(R.id.slide_show_mode_pointer);
					ImageView viewPenMode = (ImageView) activity.findViewById(R.id.slide_show_mode_marker);
					
					viewSlideMode.setHoverPopupType(1);
					viewPointerMode.setHoverPopupType(1);
					viewPenMode.setHoverPopupType(1);
					
					viewSlideMode.setContentDescription(activity.getString(R.string.string_free_drawing_scroll_mode));
					viewPointerMode.setContentDescription(activity.getString(R.string.string_free_drawing_pointer));
					viewPenMode.setContentDescription(activity.getString(R.string.freedraw_mode_pen));
				} else if (activity instanceof SlideShowExternalDisplayActivity) {
					ImageView viewSlideMode = (ImageView) activity.findViewById(R.id.slide_show_mode_slide);
					ImageView viewPointerMode = (ImageView) activity.findViewById(R.id.slide_show_mode_pointer);
					ImageView viewPenMode = (ImageView) activity.findViewById(R.id.slide_show_mode_marker);
					
					viewSlideMode.setHoverPopupType(1);
					viewPointerMode.setHoverPopupType(1);
					viewPenMode.setHoverPopupType(1);
					
					viewSlideMode.setContentDescription(activity.getString(R.string.string_free_drawing_scroll_mode));
					viewPointerMode.setContentDescription(activity.getString(R.string.string_free_drawing_pointer));
					viewPenMode.setContentDescription(activity.getString(R.string.freedraw_mode_pen));
				}
			} catch (Exception e) {
				return false;
			}
			
			// An activity that matches no branch also returns true, with nothing changed.
			return true;
		}else{
			return false;
		}
	}
	
	//dismisstooltip
	public static boolean dismissImageButtonHover(Activity activity, int nButtonId){
		
		if(CMModelDefine.B.USE_HOVERING(activity)){
		
		
			try {
				// A missing view, or one that is not an ImageButton, throws, and the method
				// returns false.
				ImageButton imageButton  = (ImageButton)activity.findViewById(nButtonId);
				// Only the hovered flag is cleared; true is returned whether or not the button was
				// hovered.
				if(imageButton.isHovered()){
					imageButton.setHovered(false);
				}
			
			} catch (Exception e) {
				return false;
			}
			
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Set TitleTextView Hovering Listener.
	 *
	 */
	public static boolean setListTitleHoveringListener(TextView tvTextview){
		
		// The null check comes first, so a null view returns false without calling USE_HOVERING.
		if(tvTextview != null && CMModelDefine.B.USE_HOVERING(tvTextview.getContext())){
			tvTextview.setOnHoverListener(m_TitleHoverListener);
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * Works like the title setter but attaches the subtitle colors.
	 */
	public static boolean setListSubtitleHoveringListener(TextView tvTextview){
		
		if(tvTextview != null && CMModelDefine.B.USE_HOVERING(tvTextview.getContext())){
			tvTextview.setOnHoverListener(m_SubtitleHoverListener);
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * Works like the title setter with the text-editor title listener.
	 */
	public static boolean setTextEditorListTitleHoveringListener(TextView tvTextview){
		
		if(tvTextview != null && CMModelDefine.B.USE_HOVERING(tvTextview.getContext())){
			tvTextview.setOnHoverListener(m_TextEditorTitleHoverListener);
			return true;
		}else{
			return false;
		}
		
	}
}
