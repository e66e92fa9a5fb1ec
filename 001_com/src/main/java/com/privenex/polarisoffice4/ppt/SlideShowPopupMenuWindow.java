/*
 * Shows a popup for a slide-show hyperlink at a tap position. setHyperlink and setPosition fill it
 * in before show places it at the anchor's window position plus the tap offset. The button runs
 * the link and then dismisses the popup. PopupMenuFinalize dismisses it and drops the activity,
 * anchor and link, so a later click only closes the popup.
 */
package com.privenex.polarisoffice4.ppt;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice4.common.ExternalCallManager;
import com.privenex.polarisviewer4.R;

/**
 * The popup that a tap on a hyperlink in the slide show opens: one "Run hyperlink" button that
 * hands the link to whatever app views it.
 */
public class SlideShowPopupMenuWindow extends PopupWindow {

	private Activity mActivity = null;
	private View mAnchor = null;
	private TextView mRunHyperlink = null;
	/**
	 * While this is null or has no szHyperLink, the button just closes the popup.
	 */
	private EV.HYPERLINK_INFO mHyperlinkInfo = null;
	/**
	 * This is the tap's offset from the anchor's top-left corner; show adds it to the anchor's
	 * position in the window.
	 */
	private int mPosX = 0;
	private int mPosY = 0;

	public SlideShowPopupMenuWindow(Activity activity, View anchor) {
		super(activity);

		mActivity = activity;
		mAnchor = anchor;

		mRunHyperlink = new TextView(activity);
		mRunHyperlink.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mRunHyperlink.setGravity(Gravity.CENTER);
		mRunHyperlink.setText(R.string.dm_run_hyperlink);
		mRunHyperlink.setCompoundDrawablesWithIntrinsicBounds(R.drawable.popover_ico_hyperlink, 0, 0, 0);
		mRunHyperlink.setBackgroundResource(R.drawable.slide_btn_popup_bg);
		mRunHyperlink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runHyperlink();
				dismiss();
			}
		});

		setContentView(mRunHyperlink);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A touch outside closes the popup without reaching the slide.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	/**
	 * x and y are the tap in the anchor's coordinates.
	 */
	public void setPosition(int x, int y) {
		mPosX = x;
		mPosY = y;
	}

	public void setHyperlink(EV.HYPERLINK_INFO hyperlinkInfo) {
		mHyperlinkInfo = hyperlinkInfo;
	}

	public void show() {
		// An anchor without a window token is not attached to a window, so the popup has nothing
		// to show in and the call returns.
		if (mAnchor == null || mAnchor.getWindowToken() == null) {
			return;
		}

		int[] location = new int[2];
		mAnchor.getLocationInWindow(location);
		// With NO_GRAVITY, x and y give the popup's top-left corner: for an anchor at (0, 120) and
		// a tap at (200, 50), that corner is at (200, 170).
		showAtLocation(mAnchor, Gravity.NO_GRAVITY, location[0] + mPosX, location[1] + mPosY);
	}

	public void PopupMenuFinalize() {
		if (isShowing()) {
			dismiss();
		}

		// Once these are null, runHyperlink returns before doing anything.
		mActivity = null;
		mAnchor = null;
		mHyperlinkInfo = null;
	}

	private void runHyperlink() {
		if (mActivity == null || mHyperlinkInfo == null || mHyperlinkInfo.szHyperLink == null) {
			return;
		}

		ExternalCallManager.runHyperlink(mActivity, mHyperlinkInfo.szHyperLink);
	}
}
