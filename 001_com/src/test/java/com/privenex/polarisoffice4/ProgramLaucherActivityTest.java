/*
 * Robolectric tests of ProgramLaucherActivity and the ChooserActivity it leads to. tapPanelButton
 * builds the panel for a file, taps one of its buttons and returns the intent that tap started;
 * the chooser is then built from that intent, and its llButtons list is checked against the apps
 * registered with the shadow PackageManager.
 */
package com.privenex.polarisoffice4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;

import com.privenex.polarisviewer4.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The open-with panel: the editor download, or the chooser of other apps that view the file. */
@RunWith(RobolectricTestRunner.class)
public class ProgramLaucherActivityTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private Intent tapPanelButton(File file, int nButton)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramLaucherActivity.class)
				.putExtra("key_filename", file.getAbsolutePath());
		// key_filename carries the absolute path; the returned intent is null if the tap starts
		// nothing.
		ProgramLaucherActivity panel = Robolectric.buildActivity(ProgramLaucherActivity.class, intent).setup().get();
		panel.findViewById(nButton).performClick();
		return shadowOf(panel).getNextStartedActivity();
	}

	@Test
	public void otherProgramListsTheAppsThatViewTheFileAndStartsTheOneTapped() throws Exception
	{
		File pdf = tmp.newFile("paper.pdf");
		// another app that views PDF files
		ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.ReadActivity");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).addActivityIfNotPresent(reader);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("file");
		filter.addDataType("application/pdf");
		shadowOf(pm).addIntentFilterForActivity(reader, filter);

		Intent toChooser = tapPanelButton(pdf, R.id.button_02);
		assertEquals(ChooserActivity.class.getName(), toChooser.getComponent().getClassName());
		ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, toChooser).setup().get();
		LinearLayout buttons = chooser.findViewById(R.id.llButtons);
		// One button, for the one registered reader.
		assertEquals(1, buttons.getChildCount());

		buttons.getChildAt(0).performClick();
		Intent started = shadowOf(chooser).getNextStartedActivity();
		assertEquals(reader, started.getComponent());
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The started intent names the reader directly and carries the PDF's path as its data.
		assertEquals(pdf.getAbsolutePath(), started.getData().getPath());
	}

	@Test
	public void noOtherAppLeavesTheChooserEmpty() throws Exception
	{
		// Nothing is registered for .hwp, so the chooser must come up with an empty list.
		Intent toChooser = tapPanelButton(tmp.newFile("notes.hwp"), R.id.button_02);
		ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, toChooser).setup().get();

		assertEquals(0, ((LinearLayout) chooser.findViewById(R.id.llButtons)).getChildCount());
	}

	@Test
	public void downloadButtonOpensTheDownloadPanel() throws Exception
	{
		// button_01 leads to the download panel instead of the chooser.
		Intent started = tapPanelButton(tmp.newFile("a.docx"), R.id.button_01);
		assertEquals(OfficeDownload.class.getName(), started.getComponent().getClassName());
	}
}
