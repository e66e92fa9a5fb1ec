package com.privenex.polarisoffice4.ppt;

import android.graphics.Bitmap;

/**
 * One row of the slide thumbnail list: the thumbnail bitmap and whether the engine has drawn it.
 */
public class SlideDragNDropListItem {

	private boolean mExistImage = false;
	private Bitmap mImage = null;

	public SlideDragNDropListItem(boolean existImage, Bitmap image) {
		mExistImage = existImage;
		mImage = image;
	}

	public Bitmap getImage() {
		return mImage;
	}

	public void setImage(Bitmap image) {
		mImage = image;
	}

	public boolean getExistImage() {
		return mExistImage;
	}

	public void setExistImage(boolean existImage) {
		mExistImage = existImage;
	}
}
