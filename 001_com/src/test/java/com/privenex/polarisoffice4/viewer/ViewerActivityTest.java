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
		String link = "{\\field{\\*\\fldinst HYPERLINK \"http://example.org\"}{\\fldrslt orchard}}";
		Activity viewer = Docs.open(Docs.write("letter.rtf", ("{\\rtf1\\ansi Dear {\\b reader}, visit " + link + " today}").getBytes("UTF-8")));
		assertEquals(ViewerActivity.class, viewer.getClass());
		for (String word : new String[] { "reader", "orchard" })	// a link's shown text is text too
		{
			Docs.find((ViewerActivity) viewer, word);
			assertEquals(word, ((ViewerActivity) viewer).mEvInterface.IGetMarkString());
		}
		Docs.find((ViewerActivity) viewer, "rtf1");
		assertEquals(viewer.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
		// a plain text file named .rtf shows its text; RTF after a byte order mark or a blank line is read as RTF,
		// and an escaped backslash before "field" is text
		String[][] files = { { "plain.rtf", "Just words", "words" }, { "mark.rtf", "\uFEFF{\\rtf1\\ansi{\\fonttbl\\f0 Arial;}\\f0 Apples and pears.\\par}", "pears" },
				{ "line.rtf", "\n{\\rtf1\\ansi Type \\\\field codes here.\\par}", "codes" } };
		for (String[] file : files)
		{
			viewer = Docs.open(Docs.write(file[0], file[1].getBytes("UTF-8")));
			Docs.find((ViewerActivity) viewer, file[2]);
			assertEquals(file[2], ((ViewerActivity) viewer).mEvInterface.IGetMarkString());
			ShadowToast.reset();
			Docs.find((ViewerActivity) viewer, "rtf1");
			assertEquals(file[0], viewer.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void textPastAPageGoesOnOnTheNextPageWhereFindMarksIt() throws Exception
	{
		StringBuilder xml = new StringBuilder("<list>\n");
		for (int i = 1; i <= 122; i++)
			xml.append("  <item>row ").append(i).append("</item>\n");
		xml.append("<item>").append("a".repeat(60)).append(" last zebra</item>\n");	// "zebra" wraps onto the next line
		ViewerActivity viewer = (ViewerActivity) Docs.open(Docs.write("long.xml", xml.toString().getBytes("UTF-8")));
		int pages = viewer.mEvInterface.IGetConfig().nTotalPages;
		assertTrue(pages > 1);
		// a line carried onto a new page keeps its indent: row 46 starts page 2 where row 45 stands on page 1
		short[] r = new short[8];
		Docs.find(viewer, "row 45");
		viewer.mEvInterface.IGetTextMarkRectInfo(r, 4);
		short left = r[0];
		Docs.find(viewer, "row 46");
		viewer.mEvInterface.IGetTextMarkRectInfo(r, 4);
		assertEquals(2, Docs.curPage());
		assertEquals(left, r[0]);
		// the hit spans two words over the wrap: a rectangle a line, each starting at the hit's first letter there
		Docs.find(viewer, "last zebra");
		assertEquals(pages, Docs.curPage());
		assertEquals(2, viewer.mEvInterface.IGetTextMarkRectInfo(r, 8));
		assertTrue(r[0] > r[4] && r[3] <= r[5]);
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
