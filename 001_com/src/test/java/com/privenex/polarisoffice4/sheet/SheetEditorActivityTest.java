/*
 * Robolectric tests for SheetEditorActivity. They build spreadsheets in code, open them through
 * the Docs helpers, and check sheet tabs, moving between sheets, find, comments, hyperlinks,
 * autofilter, password-protected .xls files and a missing file. .xlsx files are written as minimal
 * zip packages of XML parts, .xls files with Apache POI, and .csv files as plain text. Results are
 * read back through EvInterface and the activity's views. tapCell turns a row and column into a
 * touch point on the engine's grid at the current zoom, so every test that taps cells relies on
 * its cell size and offset.
 */
package com.privenex.polarisoffice4.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.viewer.Docs;
import com.privenex.polarisviewer4.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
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
		// Sheet names come from workbook.xml, and each sheet's r:id is tied to its worksheet part
		// through workbook.xml.rels.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			put(zip, "xl/workbook.xml", "<workbook xmlns:r=\"r\"><sheets><sheet name=\"Budget\" sheetId=\"1\" r:id=\"rId1\"/>"
					+ "<sheet name=\"Notes\" sheetId=\"2\" r:id=\"rId2\"/></sheets></workbook>");
			put(zip, "xl/_rels/workbook.xml.rels", "<Relationships><Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/>"
					+ "<Relationship Id=\"rId2\" Target=\"worksheets/sheet2.xml\"/></Relationships>");
			// A1 holds inline text (t="inlineStr") and B1 holds a plain numeric value.
			put(zip, "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"inlineStr\"><is><t>Rent</t></is></c>"
					+ "<c r=\"B1\"><v>1200</v></c></row></sheetData></worksheet>");
			put(zip, "xl/worksheets/sheet2.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"inlineStr\"><is><t>Holiday</t></is></c>"
					+ "</row></sheetData></worksheet>");
		}
		// The try block closes the zip first, which finishes the archive, so the bytes are
		// complete when they are written to book.xlsx.
		return Docs.write("book.xlsx", bytes.toByteArray());
	}

	/** One sheet "Costs": an autofilter over Item/Cost with Rent 1200 and Food 300; comments on B2 and A3. */
	static File costs() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			put(zip, "xl/workbook.xml", "<workbook xmlns:r=\"r\"><sheets><sheet name=\"Costs\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
			put(zip, "xl/_rels/workbook.xml.rels", "<Relationships><Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/></Relationships>");
			// Cells with t="str" keep their text in v; the autoFilter over A1:B3 makes row 1 the
			// filter header.
			put(zip, "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"str\"><v>Item</v></c><c r=\"B1\" t=\"str\"><v>Cost</v></c></row>"
					+ "<row r=\"2\"><c r=\"A2\" t=\"str\"><v>Rent</v></c><c r=\"B2\"><v>1200</v></c></row>"
					+ "<row r=\"3\"><c r=\"A3\" t=\"str\"><v>Food</v></c><c r=\"B3\"><v>300</v></c></row></sheetData><autoFilter ref=\"A1:B3\"/></worksheet>");
			// The sheet's own relationships part links it to comments1.xml, which holds comments
			// on B2 and A3.
			put(zip, "xl/worksheets/_rels/sheet1.xml.rels", "<Relationships><Relationship Id=\"rId1\" Target=\"../comments1.xml\"/></Relationships>");
			put(zip, "xl/comments1.xml", "<comments><commentList><comment ref=\"B2\"><text><t>Monthly</t></text></comment>"
					+ "<comment ref=\"A3\"><text><t>Weekly shop</t></text></comment></commentList></comments>");
		}
		return Docs.write("costs.xlsx", bytes.toByteArray());
	}

	/** A tap on a cell of the grid drawn by the engine (cells of 64 x 20 points from the page's corner, 10 pixels in). */
	static void tapCell(Activity sheet, int row, int col)
	{
		// nZoomRatio is a percentage, so 100 gives a scale of 1.
		float zoom = EvInterface.getInterface().IGetConfig().nZoomRatio / 100f;
		// Aims at the cell's centre; for example, row 1, column 1 at zoom 100 gives x = 10 + 1.5 *
		// 64 = 106 and y = 10 + 1.5 * 20 = 40.
		float x = 10 + (col + 0.5f) * 64 * zoom, y = 10 + (row + 0.5f) * 20 * zoom;
		View grid = sheet.findViewById(R.id.EvBaseView);
		long t = SystemClock.uptimeMillis();
		// Sends a down and an up 40 ms apart at the same point, then Docs.idle lets the response
		// run.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
		Docs.idle();
	}

	private static void put(ZipOutputStream zip, String name, String xml) throws Exception
	{
		// Entry names are full package paths, while the rels Targets are relative to their folder;
		// for example, worksheets/sheet1.xml from xl/ resolves to xl/worksheets/sheet1.xml.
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
		// Each tab is a child of sheet_tab, with its name in text_sheet_name; i counts from 0.
		return ((TextView) tabs(sheet).getChildAt(i).findViewById(R.id.text_sheet_name)).getText().toString();
	}

	@Test
	public void workbookShowsNamedTabsMovesBetweenThemAndFinds() throws Exception
	{
		SheetEditorActivity sheet = (SheetEditorActivity) Docs.open(workbook());
		assertEquals(2, tabs(sheet).getChildCount());
		assertEquals("Budget", tabName(sheet, 0));
		assertEquals("Notes", tabName(sheet, 1));
		// The first sheet is selected on open.
		assertTrue(tabs(sheet).getChildAt(0).isSelected());

		tabs(sheet).getChildAt(1).performClick();
		Docs.idle();
		// The engine's sheet index counts from 0, so 1 is Notes.
		assertEquals(1, EvInterface.getInterface().IGetCurrentSheetIndex());
		assertTrue(tabs(sheet).getChildAt(1).isSelected());

		// Find starts from Notes, but Rent is only on Budget, so the hit must move the selection
		// back to the first tab.
		Docs.find(sheet, "Rent");
		assertEquals(1, Docs.curPage());
		assertTrue(tabs(sheet).getChildAt(0).isSelected());
	}

	@Test
	public void findOnALongSheetMakesTheHitsCellActiveInView() throws Exception
	{
		StringBuilder csv = new StringBuilder();
		for (int row = 1; row <= 150; row++)
			csv.append("Item").append(row).append(',').append(row * 10).append('\n');
		SheetEditorActivity sheet = (SheetEditorActivity) Docs.open(Docs.write("long.csv", csv.toString().getBytes("UTF-8")));
		Docs.find(sheet, "1400");
		EV.RANGE active = EvInterface.getInterface().IGetCellInfo().tActiveRange;
		// Engine rows and columns count from 0, so row 140 is nRow1 139 and column B is nCol1 1.
		assertEquals(139, active.nRow1);
		assertEquals(1, active.nCol1);
		short[] cell = new short[4];
		// The checks read the four values as left, top, right and bottom in screen pixels, each of
		// which must lie within the screen.
		EvInterface.getInterface().IGetCellMarkRectInfo(cell, 4);
		EV.SCREEN_INFO screen = EvInterface.getInterface().IGetScreenPos();
		assertTrue(cell[0] >= 0 && cell[1] >= 0 && cell[2] <= screen.nWidth && cell[3] <= screen.nHeight);
		// all of it: its bottom, not rounded (10 px down, 20 points a row)
		assertTrue(10 + 140 * 20 * EvInterface.getInterface().IGetConfig().nZoomRatio / 100f - screen.nY <= screen.nHeight);
	}

	@Test
	public void flickUpOnASheetKeepsTheSheet() throws Exception
	{
		SheetEditorActivity sheet = (SheetEditorActivity) Docs.open(workbook());
		View grid = sheet.findViewById(R.id.EvBaseView);
		long t = SystemClock.uptimeMillis();
		// Sends four events at x 100, 10 ms apart and 50 px higher each time: a down at y 200,
		// moves at 150 and 100, and an up at 50.
		for (int i = 0; i < 4; i++)
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 200 - 50 * i, 0));
		Docs.idle();
		// An upward flick must not switch sheets, so the index stays 0 and the first tab stays
		// selected.
		assertEquals(0, EvInterface.getInterface().IGetCurrentSheetIndex());
		assertTrue(tabs(sheet).getChildAt(0).isSelected());
	}

	@Test
	public void binaryWorkbookShowsItsSheetsCellsAndComments() throws Exception
	{
		// Docs.write with no bytes gives the file its path; POI then writes the workbook into it.
		File file = Docs.write("book.xls", new byte[0]);
		try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file))
		{
			HSSFRow row = book.createSheet("Budget").createRow(0);
			row.createCell(0).setCellValue("Rent");
			row.createCell(1).setCellValue(1200);
			// A default HSSFClientAnchor is enough to create the comment, which is then attached
			// to B1 (row 0, column 1).
			HSSFComment comment = book.getSheetAt(0).createDrawingPatriarch().createCellComment(new HSSFClientAnchor());
			comment.setString(new HSSFRichTextString("Monthly"));
			row.getCell(1).setCellComment(comment);
			book.createSheet("Notes").createRow(0).createCell(0).setCellValue("Holiday");
			book.write(out);
		}
		SheetEditorActivity sheet = (SheetEditorActivity) Docs.open(file);
		assertEquals(2, tabs(sheet).getChildCount());
		assertEquals("Budget", tabName(sheet, 0));
		assertEquals("Notes", tabName(sheet, 1));
		// Row 0, column 1 is B1, the cell that has the comment.
		tapCell(sheet, 0, 1);
		assertEquals("Monthly", ((TextView) sheet.findViewById(R.id.memo_text)).getText().toString());
		Docs.find(sheet, "1200");
		// After find, the marked string is the found cell's text.
		assertEquals("1200", EvInterface.getInterface().IGetMarkString());
	}

	@Test
	public void linkToThePreviousSheetMovesThere() throws Exception
	{
		SheetEditorActivity sheet = (SheetEditorActivity) Docs.open(workbook());
		tabs(sheet).getChildAt(1).performClick();
		Docs.idle();

		EV.SHEET_HYPERLINK_INFO link = new EV.SHEET_HYPERLINK_INFO();
		// The link text uses the Sheet!Cell form and points at the first sheet.
		link.szHyperLinkText = "Budget!A1";
		// Hands the link to the activity's message handler directly instead of tapping a linked
		// cell.
		sheet.ActivityMsgProc(46, 0, 0, 0, 0, link);
		Docs.idle();
		assertEquals(0, EvInterface.getInterface().IGetCurrentSheetIndex());
		assertTrue(tabs(sheet).getChildAt(0).isSelected());
	}

	@Test
	public void tapOnACellLinkingOutsideOpensTheAddress() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			put(zip, "xl/workbook.xml", "<workbook xmlns:r=\"r\"><sheets><sheet name=\"Links\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
			put(zip, "xl/_rels/workbook.xml.rels", "<Relationships><Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/></Relationships>");
			// B2 carries an external hyperlink whose target lives in the sheet's rels part with
			// TargetMode External.
			put(zip, "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"2\"><c r=\"B2\" t=\"str\"><v>Mail us</v></c></row></sheetData>"
					+ "<hyperlinks><hyperlink ref=\"B2\" r:id=\"rId1\"/></hyperlinks></worksheet>");
			put(zip, "xl/worksheets/_rels/sheet1.xml.rels", "<Relationships><Relationship Id=\"rId1\" Target=\"mailto:team@example.com\" TargetMode=\"External\"/></Relationships>");
		}
		Activity sheet = Docs.open(Docs.write("links.xlsx", bytes.toByteArray()));
		// Row 1, column 1 is B2, the linked cell.
		tapCell(sheet, 1, 1);
		Intent mail = shadowOf(sheet).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:team@example.com", mail.getDataString());
	}

	@Test
	public void csvOpensAsOneSheetNamedAfterTheFile() throws Exception
	{
		Activity sheet = Docs.open(Docs.write("prices.csv", "item,price\napple,3\n".getBytes("UTF-8")));
		assertTrue(sheet instanceof SheetEditorActivity);
		assertEquals(1, tabs(sheet).getChildCount());
		// The tab name is the file name without its .csv extension.
		assertEquals("prices", tabName(sheet, 0));
	}

	@Test
	public void protectedBinaryWorkbookOpensWithItsPasswordAndAsksAgainWhenItIsWrong() throws Exception
	{
		File file = Docs.write("locked.xls", new byte[0]);
		// POI encrypts the workbook with the current user password while one is set; finally
		// resets it to null so later .xls writes are not encrypted.
		Biff8EncryptionKey.setCurrentUserPassword("right");
		try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file))
		{
			book.createSheet("Budget").createRow(0).createCell(0).setCellValue("Rent");
			book.write(out);
		}
		finally
		{
			Biff8EncryptionKey.setCurrentUserPassword(null);
		}
		Activity sheet = Docs.open(file);
		assertFalse(Docs.answer(sheet, "secret").findViewById(R.id.incorrect_text).isShown());
		assertTrue(Docs.answer(sheet, "right").findViewById(R.id.incorrect_text).isShown());
		// Reading the first tab name shows that the workbook opened after the password was
		// entered.
		assertEquals("Budget", tabName(sheet, 0));
	}

	@Test
	public void missingFileClosesWithAMessage() throws Exception
	{
		Activity sheet = Docs.open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.xlsx"));
		// A missing file makes the activity finish and shows the open-error toast.
		assertTrue(sheet.isFinishing());
		assertEquals(sheet.getString(R.string.dm_file_open_err), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentedCellShowsItsCommentWithNextAndPrevious() throws Exception
	{
		SheetEditorActivity sheet = (SheetEditorActivity) Docs.open(costs());
		TextView memo = (TextView) sheet.findViewById(R.id.memo_text);
		tapCell(sheet, 1, 1);
		// B2 (row 1, column 1) has the Monthly comment, so tapping it shows the memo panel.
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.memo_view).getVisibility());
		assertEquals("Monthly", memo.getText().toString());
		// Next moves to the following comment, A3's, and previous goes back to B2's.
		sheet.findViewById(R.id.memo_next_btn).performClick();
		Docs.idle();
		assertEquals("Weekly shop", memo.getText().toString());
		sheet.findViewById(R.id.memo_prev_btn).performClick();
		Docs.idle();
		assertEquals("Monthly", memo.getText().toString());
		// A1 has no comment, so the memo panel is hidden.
		tapCell(sheet, 0, 0);
		assertEquals(View.GONE, sheet.findViewById(R.id.memo_view).getVisibility());
	}

	@Test
	public void tapOnAFilterHeaderOpensTheFilterPopupWhoseValueFilters() throws Exception
	{
		SheetEditorActivity sheet = (SheetEditorActivity) Docs.open(costs());
		// A1 lies in the autofilter header row, so tapping it opens the filter popup.
		tapCell(sheet, 0, 0);
		assertTrue(sheet.mAutoFilterPopup.isShowing());
		LinearLayout list = (LinearLayout) sheet.mAutoFilterPopup.getContentView().findViewById(R.id.sheet_autofilter_popup_list);
		// the first entry, then the column's values in order, each followed by a divider
		assertEquals(6, list.getChildCount());
		// Index 2 comes after the first entry and its divider, and holds Food ahead of Rent.
		assertEquals("Food", ((Button) list.getChildAt(2)).getText().toString());
		list.getChildAt(2).performClick();
		Docs.idle();
		assertFalse(sheet.mAutoFilterPopup.isShowing());
		// only Food's row is left under the header: its comment shows
		tapCell(sheet, 1, 0);
		assertEquals("Weekly shop", ((TextView) sheet.findViewById(R.id.memo_text)).getText().toString());
	}
}
