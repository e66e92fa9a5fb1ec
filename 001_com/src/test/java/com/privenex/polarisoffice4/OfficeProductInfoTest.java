/*
 * Robolectric tests of OfficeProductInfo, built through setup: the version and viewer texts, the
 * logo's link and the title colour.
 */
package com.privenex.polarisoffice4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.privenex.polarisviewer4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About: version, viewer information and the homepage link. */
@RunWith(RobolectricTestRunner.class)
public class OfficeProductInfoTest
{
	@Test
	public void showsVersionAndInfoAndTheLogoOpensTheHomepage()
	{
		OfficeProductInfo activity = Robolectric.buildActivity(OfficeProductInfo.class).setup().get();

		// The version line is the literal word version, a space, then the engine_version string.
		assertEquals("version " + activity.getString(R.string.engine_version),
				((TextView) activity.findViewById(R.id.tv_about_version)).getText().toString());
		// The two info strings must appear joined by one newline in a single TextView.
		assertEquals(activity.getString(R.string.po_msg_viewer_info1) + "\n" + activity.getString(R.string.po_msg_viewer_info2),
				((TextView) activity.findViewById(R.id.tv_viewer_info)).getText().toString());

		// Tapping the logo must start an ACTION_VIEW intent whose data is the cm_privenex_homepage
		// string.
		activity.findViewById(R.id.iv_about_privenex_logo).performClick();
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(activity.getString(R.string.cm_privenex_homepage), browse.getDataString());
	}

	@Test
	public void titleIsLightOnTheDarkTitleArt()
	{
		OfficeProductInfo activity = Robolectric.buildActivity(OfficeProductInfo.class).setup().get();

		// getCurrentTextColor must be exactly white.
		assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.cm_setting_title)).getCurrentTextColor());
	}
}
