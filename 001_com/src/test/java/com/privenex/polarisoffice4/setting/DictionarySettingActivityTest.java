/*
 * Robolectric test that goes from the settings list to DictionarySettingActivity and checks the
 * per-language rows and the dictionary picker. It picks a dictionary, then checks the stored
 * preferences and checks that DictionarySearchControl uses the choice for its next look-up.
 * DioDictService.install() runs before the test, and the expected texts assume the dictionaries it
 * sets up.
 */
package com.privenex.polarisoffice4.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylazo.diodict3.phone.service.DioDictService;
import com.privenex.polarisoffice4.common.DictionarySearchControl;
import com.privenex.polarisviewer4.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DictionarySettingActivityTest
{
	@Before
	public void setUp()
	{
		DioDictService.install();
	}

	/** Settings > Dictionary: a row per language, "X to Y", a picked dictionary is stored. */
	@Test
	public void pickDictionaryForLanguage()
	{
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Runs posted main-looper work so the settings list is filled before it is searched.
		ShadowLooper.idleMainLooper();
		ListView settingList = (ListView) settings.findViewById(R.id.cm_setting_list);
		int row = 0;
		// Finds the dictionary row by its item id rather than relying on a fixed position.
		while (((SettingItem) settingList.getAdapter().getItem(row)).m_nId != SettingActivity.SETTING_SET_DICTIONARY)
			row++;
		settingList.performItemClick(null, row, row);
		// The click only records the intent; the test builds the dictionary screen from that
		// intent itself.
		Intent next = shadowOf(settings).getNextStartedActivity();
		DictionarySettingActivity dict = Robolectric.buildActivity(DictionarySettingActivity.class, next).setup().get();

		ListView rows = (ListView) dict.findViewById(R.id.cm_setting_dictionary_list);
		assertEquals("Korean to English", summary(rows, 1));
		assertEquals("English to Korean", summary(rows, 2));
		assertEquals("No dictionary installed", summary(rows, 3));
		// The row at position 4 must come back disabled.
		assertFalse(rows.getAdapter().getView(4, null, rows).isEnabled());

		// English row: the English dictionaries by priority; an unknown target (FRA) comes last
		shadowOf(rows).performItemClick(2);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView names = picker.getListView();
		assertEquals(3, names.getCount());
		assertEquals("Pocket English-French", names.getItemAtPosition(2));
		// Picks index 1, the second name, then idles so the pick's posted work updates the row and
		// the preferences.
		shadowOf(names).performItemClick(1);
		ShadowLooper.idleMainLooper();

		assertEquals("English to English", summary(rows, 2));
		SharedPreferences pref = dict.getSharedPreferences("pref_dict", 0);
		// The choice is stored under pref_dict as a type number and a target string; these are the
		// values that picking index 1 must write.
		assertEquals(2822, pref.getInt("eng_type", 0));
		assertEquals("2", pref.getString("eng_des", null));

		// the next look-up uses it
		DictionarySearchControl control = DictionarySearchControl.getInstance(dict);
		// A handler on the main looper is set before the search, and the meaning is read right
		// after setKeywordSearch returns.
		control.setHandler(new Handler(Looper.getMainLooper()));
		control.setKeywordSearch("book", null);
		assertTrue(control.getMeaning().toString().contains("printed pages"));
	}

	/**
	 * Builds the row view afresh from the adapter and reads its subtitle, so the result reflects
	 * the adapter's current data.
	 */
	private static String summary(ListView rows, int position)
	{
		View row = rows.getAdapter().getView(position, null, rows);
		return ((TextView) row.findViewById(R.id.settings_item_sub_title)).getText().toString();
	}
}
