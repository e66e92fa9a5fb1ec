package com.privenex.polarisoffice4.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.privenex.polarisoffice4.OfficeProductInfo;
import com.privenex.polarisoffice4.setting.SettingActivity;
import com.privenex.polarisoffice4.setting.SettingItem;
import com.privenex.polarisviewer4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Other files open read-only in ViewerActivity from the launcher's VIEW intent. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest
{
	@Test
	public void rtfOpensReadOnlyAndFindsItsTextNotItsControlWords() throws Exception
	{
		Activity viewer = Docs.open(Docs.write("letter.rtf", "{\\rtf1\\ansi Dear {\\b reader}}".getBytes("UTF-8")));
		assertEquals(ViewerActivity.class, viewer.getClass());
		Docs.find((ViewerActivity) viewer, "reader");
		assertEquals("reader", ((ViewerActivity) viewer).mEvInterface.IGetMarkString());
		Docs.find((ViewerActivity) viewer, "rtf1");
		assertEquals(viewer.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void textPastAPageGoesOnOnTheNextPageWhereFindMarksIt() throws Exception
	{
		StringBuilder xml = new StringBuilder("<list>\n");
		for (int i = 1; i <= 122; i++)
			xml.append("<item>row ").append(i).append("</item>\n");
		ViewerActivity viewer = (ViewerActivity) Docs.open(Docs.write("long.xml", xml.append("<item>the last zebra</item>\n").toString().getBytes("UTF-8")));
		int pages = viewer.mEvInterface.IGetConfig().nTotalPages;
		assertTrue(pages > 1);
		// the hit spans two words: both are marked, as one rectangle
		Docs.find(viewer, "last zebra");
		assertEquals(pages, Docs.curPage());
		assertEquals(1, viewer.mEvInterface.IGetTextMarkRectInfo(new short[4], 4));
	}

	@Test
	public void settingsFromTheViewerOpenAbout() throws Exception
	{
		Activity viewer = Docs.open(Docs.write("about.rtf", "{\\rtf1\\ansi About}".getBytes("UTF-8")));
		shadowOf(viewer).clickMenuItem(R.id.setting_viewmenu);
		Activity settings = Docs.follow(viewer);
		ListView list = (ListView) settings.findViewById(R.id.cm_setting_list);
		int row = 0;
		while (((SettingItem) list.getAdapter().getItem(row)).m_nId != SettingActivity.SETTING_ABOUT)
			row++;
		list.performItemClick(null, row, row);
		assertEquals(OfficeProductInfo.class.getName(), shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
