package com.privenex.polarisoffice4.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.common.PasswordActivity;
import com.privenex.polarisoffice4.viewer.Docs;
import com.privenex.polarisviewer4.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Workbooks the test writes open from the launcher's VIEW intent in SheetEditorActivity. */
@RunWith(RobolectricTestRunner.class)
public class SheetEditorActivityTest
{
	/** An .xlsx with the sheets "Budget" (Rent 1200) and "Notes" (Holiday). */
	static File workbook() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			put(zip, "xl/workbook.xml", "<workbook xmlns:r=\"r\"><sheets><sheet name=\"Budget\" sheetId=\"1\" r:id=\"rId1\"/>"
					+ "<sheet name=\"Notes\" sheetId=\"2\" r:id=\"rId2\"/></sheets></workbook>");
			put(zip, "xl/_rels/workbook.xml.rels", "<Relationships><Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/>"
					+ "<Relationship Id=\"rId2\" Target=\"worksheets/sheet2.xml\"/></Relationships>");
			put(zip, "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"inlineStr\"><is><t>Rent</t></is></c>"
					+ "<c r=\"B1\"><v>1200</v></c></row></sheetData></worksheet>");
			put(zip, "xl/worksheets/sheet2.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"inlineStr\"><is><t>Holiday</t></is></c>"
					+ "</row></sheetData></worksheet>");
		}
		return Docs.write("book.xlsx", bytes.toByteArray());
	}

	private static void put(ZipOutputStream zip, String name, String xml) throws Exception
	{
		zip.putNextEntry(new ZipEntry(name));
		zip.write(xml.getBytes("UTF-8"));
		zip.closeEntry();
	}

	static LinearLayout tabs(Activity sheet)
	{
		return (LinearLayout) sheet.findViewById(R.id.sheet_tab);
	}

	static String tabName(Activity sheet, int i)
	{
		return ((TextView) tabs(sheet).getChildAt(i).findViewById(R.id.text_sheet_name)).getText().toString();
	}

	@Test
	public void workbookShowsNamedTabsMovesBetweenThemAndFinds() throws Exception
	{
		SheetEditorActivity sheet = (SheetEditorActivity) Docs.open(workbook());
		assertEquals(2, tabs(sheet).getChildCount());
		assertEquals("Budget", tabName(sheet, 0));
		assertEquals("Notes", tabName(sheet, 1));
		assertTrue(tabs(sheet).getChildAt(0).isSelected());

		tabs(sheet).getChildAt(1).performClick();
		Docs.idle();
		assertEquals(1, EvInterface.getInterface().IGetCurrentSheetIndex());
		assertTrue(tabs(sheet).getChildAt(1).isSelected());

		Docs.find(sheet, "Rent");
		assertEquals(1, Docs.curPage());
		assertTrue(tabs(sheet).getChildAt(0).isSelected());
	}

	@Test
	public void linkToThePreviousSheetMovesThere() throws Exception
	{
		SheetEditorActivity sheet = (SheetEditorActivity) Docs.open(workbook());
		tabs(sheet).getChildAt(1).performClick();
		Docs.idle();

		EV.SHEET_HYPERLINK_INFO link = new EV.SHEET_HYPERLINK_INFO();
		link.szHyperLinkText = "Budget!A1";
		sheet.ActivityMsgProc(46, 0, 0, 0, 0, link);
		Docs.idle();
		assertEquals(0, EvInterface.getInterface().IGetCurrentSheetIndex());
		assertTrue(tabs(sheet).getChildAt(0).isSelected());
	}

	@Test
	public void csvOpensAsOneSheetNamedAfterTheFile() throws Exception
	{
		Activity sheet = Docs.open(Docs.write("prices.csv", "item,price\napple,3\n".getBytes("UTF-8")));
		assertTrue(sheet instanceof SheetEditorActivity);
		assertEquals(1, tabs(sheet).getChildCount());
		assertEquals("prices", tabName(sheet, 0));
	}

	@Test
	public void passwordProtectedWorkbookAsksForThePassword() throws Exception
	{
		// an encrypted OOXML workbook is an OLE compound file
		byte[] ole = new byte[512];
		System.arraycopy(new byte[] { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0 }, 0, ole, 0, 4);
		Activity sheet = Docs.open(Docs.write("locked.xlsx", ole));
		assertEquals(PasswordActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void missingFileClosesWithAMessage() throws Exception
	{
		Activity sheet = Docs.open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.xlsx"));
		assertTrue(sheet.isFinishing());
		assertEquals(sheet.getString(R.string.dm_file_open_err), ShadowToast.getTextOfLatestToast());
	}
}
