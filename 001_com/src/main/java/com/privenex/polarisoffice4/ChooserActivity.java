/*
 * Dialog activity that reads the "file_path" extra, asks Utils for chooser items for that path and
 * shows one button per item, with the item's icon and application name. Tapping a button starts
 * that item's intent and closes the dialog. The window has no title and is themed as a panel.
 */
package com.privenex.polarisoffice4;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.util.Utils;
import com.privenex.polarisoffice4.common.ChooserListItem;
import com.privenex.polarisviewer4.R;

import java.util.ArrayList;

/**
 * Open File 진입점을 결정하는 사용자 선택 Dialog Activity.
 */
public class ChooserActivity extends Activity {
	private LinearLayout mllButtons;
	
	private ArrayList<ChooserListItem> mItemList;
	private String mFilePath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mFilePath = getIntent().getStringExtra("file_path");
		// Each item becomes one button, in list order. An empty or null list (no other app views
		// the file) leaves the dialog without buttons.
		mItemList = Utils.getChooserItemList(this, mFilePath); 
		setContentView(R.layout.chooser_view);
		
		mllButtons = (LinearLayout) findViewById(R.id.llButtons);
		// Because of the null check in the loop condition, a null list adds no buttons instead of
		// throwing.
		for (int i = 0; mItemList != null && i < mItemList.size(); ++i) {
			ChooserListItem item = mItemList.get(i);
			View v = makeButtonView(item.mIconRes, item.mApplicationName, item.mIntent);
			// The first button keeps the default layout params. Later ones get a 50.67dp height
			// and a 15 px top margin, since setMargins takes pixels.
			if (i == 0) {
				mllButtons.addView(v);
			} else {
				int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.67f, getResources().getDisplayMetrics());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				params.setMargins(0, 15, 0, 0);
				mllButtons.addView(v, params);
			}
		}
	}
	
	@Override
	public void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		// With force set to true, the panel style's attributes override those of the theme the
		// system resolved.
		theme.applyStyle(android.R.style.Theme_Panel, true);
	}
	
	private View makeButtonView(Drawable icon, String appName, final Intent i) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with no parent, so addView supplies its layout params.
		View v = inflater.inflate(R.layout.chooser_item, null);
		
		ImageView ivIcon = (ImageView)v.findViewById(R.id.ivIcon);
		TextView tvAppName = (TextView)v.findViewById(R.id.tvAppName);
		
		ivIcon.setImageDrawable(icon);
		tvAppName.setText(appName);
		
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(i);
				// Finishing after the launch keeps the chooser from staying under the chosen app.
				finish();
			}
		});
		
		return v;
	}
}
