package com.privenex.polarisoffice4.common;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One app in the "open with" chooser: the intent that starts it, its name and icon.
 */
public class ChooserListItem
{
	public Intent mIntent = null;
	public String mApplicationName = null;
	public Drawable mIconRes = null;
}
