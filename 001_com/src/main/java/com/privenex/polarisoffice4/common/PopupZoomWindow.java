/*
 * Shows a zoom bar over the engine's zoom range. The slider position is the zoom minus nMinZoom,
 * read when the bar opens. For example, min 25, max 400 and zoom 100 give a slider max of 375 and
 * a progress of 75. The slider and both buttons go through setZoom, which clamps the value and
 * calls the engine. After PopupZoomFinalize, show does nothing.
 */
package com.privenex.polarisoffice4.common;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.EV;
import com.privenex.polarisviewer4.R;

/**
 * The zoom bar: a slider over the engine's zoom range with a minus and a plus button (10% steps)
 * and the current percent. Portrait shows it under the action bar (popup_zoom_layout), landscape
 * at the bottom of the screen (popup_zoom_bottom_layout).
 */
public class PopupZoomWindow implements LocaleChangeListener
{
	private static final int ZOOM_STEP = 10;

	private EvBaseViewerActivity mActivity = null;
	private PopupWindow mPopup = null;
	private SeekBar mSeekBar = null;
	private TextView mPercent = null;
	/**
	 * Offset between slider progress and zoom value, taken from the engine in show.
	 */
	private int mMinZoom = 0;

	public PopupZoomWindow(EvBaseViewerActivity activity)
	{
		mActivity = activity;
	}

	public void show()
	{
		// Also stops a second popup from stacking on an open one.
		if (mActivity == null || isShown())
			return;

		EV.CONFIG_INFO config = mActivity.mEvInterface.IGetConfig();
		boolean bLandscape = mActivity.getOrientation() == Configuration.ORIENTATION_LANDSCAPE;

		View content = mActivity.getLayoutInflater().inflate(bLandscape ? R.layout.popup_zoom_bottom_layout : R.layout.popup_zoom_layout, null);
		mSeekBar = (SeekBar)content.findViewById(R.id.zoom_thumb);
		mPercent = (TextView)content.findViewById(R.id.zoom_percent);

		mMinZoom = config.nMinZoom;
		mSeekBar.setMax(Math.max(0, config.nMaxZoom - config.nMinZoom));
		mSeekBar.setProgress(config.nZoomRatio - config.nMinZoom);
		setPercentText(config.nZoomRatio);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// setZoom's own setProgress calls come back here with fromUser false, so they
				// don't recurse.
				if (fromUser)
					setZoom(mMinZoom + progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});

		View.OnClickListener stepListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int step = (v.getId() == R.id.zoom_btn_plus) ? ZOOM_STEP : -ZOOM_STEP;
				// For example, progress 75 with min 25 and plus gives 25 + 75 + 10 = 110. setZoom
				// clamps a step past either end.
				setZoom(mMinZoom + mSeekBar.getProgress() + step);
			}
		};
		content.findViewById(R.id.zoom_btn_minus).setOnClickListener(stepListener);
		content.findViewById(R.id.zoom_btn_plus).setOnClickListener(stepListener);

		mPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setOutsideTouchable(false);
		View actionbar = mActivity.findViewById(R.id.main_actionbar_layout);
		// Falls back to the bottom of the screen when the action bar is missing or hidden.
		if (!bLandscape && actionbar != null && actionbar.isShown())
			mPopup.showAsDropDown(actionbar);
		else
			mPopup.showAtLocation(mActivity.getScreenView(), Gravity.BOTTOM, 0, 0);
	}

	/** Zooms to nRatio, kept within the engine's limits; the engine redraws with call id 14. */
	private void setZoom(int nRatio)
	{
		EV.CONFIG_INFO config = mActivity.mEvInterface.IGetConfig();
		int nZoom = Math.max(config.nMinZoom, Math.min(nRatio, config.nMaxZoom));
		mSeekBar.setProgress(nZoom - mMinZoom);
		setPercentText(nZoom);
		// Equal to the engine's current zoom, such as a minus at the minimum: no engine call.
		if (nZoom != config.nZoomRatio)
			mActivity.mEvInterface.ISetZoom(0, nZoom, 0, 0, 0, 0, 0, 0, 0, 0, 0);
	}

	private void setPercentText(int nRatio)
	{
		mPercent.setText(nRatio + "%");
	}

	public void hide()
	{
		if (mPopup != null)
		{
			mPopup.dismiss();
			mPopup = null;
		}
	}

	public boolean isShown()
	{
		return mPopup != null && mPopup.isShowing();
	}

	/** An open bar is built again, so it takes the new locale's texts. */
	@Override
	public void onLocaleChanged()
	{
		if (isShown())
		{
			// hide clears mPopup, so the isShown check in show lets it rebuild.
			hide();
			show();
		}
	}

	public void PopupZoomFinalize()
	{
		hide();
		mActivity = null;
	}
}
