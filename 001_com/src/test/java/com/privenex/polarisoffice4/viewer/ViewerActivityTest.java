package com.privenex.polarisoffice4.viewer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Other files open read-only in ViewerActivity from the launcher's VIEW intent. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest
{
	@Test
	public void rtfOpensReadOnlyAndFinds() throws Exception
	{
		Activity viewer = Docs.open(Docs.write("letter.rtf", "{\\rtf1\\ansi Dear reader}".getBytes("UTF-8")));
		assertEquals(ViewerActivity.class, viewer.getClass());
		Docs.find((ViewerActivity) viewer, "reader");
		assertEquals("reader", ((ViewerActivity) viewer).mEvInterface.IGetMarkString());
	}
}
