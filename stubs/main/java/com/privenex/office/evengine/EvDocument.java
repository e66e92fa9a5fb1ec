/*
 * Part of the stand-in for the native document engine (see EvInterface): the small document model
 * it reads from a file. Only what a container states plainly is read: page, slide and sheet
 * counts, sheet names, slide titles and notes, the shapes on a slide that link outside, Word
 * comments, the text runs of OOXML packages (decrypted with the password given when the package is
 * protected, as are protected PDF and binary files), the cells of a sheet with its comments, links,
 * frozen pane, protection and autofilter (and the cells of a CSV file), the bytes of text
 * files, and the text of RTF files (through the JDK's RTF reader). PDF is read through Apache
 * PDFBox: pages, their text with where each word is shown, the outline and the annotations.
 * Binary Word, Excel and PowerPoint files are read through Apache POI (HWPF, HSSF, HSLF) into the
 * same model. Any other file is one empty page. The text of pages that are not PDF or sheets is
 * laid out as words on a plain grid.
 */
package com.privenex.office.evengine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.text.BadLocationException;
import javax.swing.text.rtf.RTFEditorKit;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextParagraph;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Section;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.ss.util.PaneInformation;

final class EvDocument
{
	/** OnLoadFail codes: the file can't be read as its type, or it is a password-protected file. */
	static final int FAIL_READ = -1;
	static final int FAIL_PASSWORD = -5;
	static final int CELL_W = 64, CELL_H = 20;	// sheet grid, in points
	private static final float GRID_MARGIN = 72, GRID_LINE = 14, GRID_SIZE = 10, GRID_GLYPH = 6;	// text laid out by layOut, in points

	static final class LoadException extends Exception
	{
		final int code;

		LoadException(int code)
		{
			super("load failed: " + code);
			this.code = code;
		}
	}

	static final class Annot
	{
		int page;		// 1-based
		int type;		// 1 Text, 2 FreeText, 3 Highlight, 4 Underline, 5 StrikeOut, 6 Link, 0 other
		float l, t, r, b;	// PDF user space of the page
		String text = "";
		String uri;
	}

	/** A word a page shows (PDF, or the grid of layOut): its start on the page (PDF user space), its font size and a glyph's width. */
	static final class Run
	{
		int page;		// 1-based
		float x, y, size, glyph;
		String text;
	}

	/** A link on a sheet's cells: a place in the workbook ("Sheet2!A1") or an address. */
	static final class Link
	{
		EV.RANGE range;
		String target;
		boolean inBook;
	}

	/** One sheet: its cells (0-based rows and columns) and what its part states about them. */
	static final class Sheet
	{
		final List<String[]> rows = new ArrayList<String[]>();
		final TreeMap<Long, String> comments = new TreeMap<Long, String>();	// by cellKey, in row order
		final List<Link> links = new ArrayList<Link>();
		int freeze, protect;
		EV.RANGE filter;		// the autofilter range, its first row the header; null when none
		final Map<Integer, String> filterValues = new HashMap<Integer, String>();	// column -> the value shown
		final Set<Integer> hidden = new HashSet<Integer>();	// rows the filter hides
		int sortCol = -1;
		boolean sortUp;

		String cell(int row, int col)
		{
			String[] r = row >= 0 && row < rows.size() ? rows.get(row) : null;
			return r != null && col >= 0 && col < r.length && r[col] != null ? r[col] : "";
		}

		void set(int row, int col, String value)
		{
			while (rows.size() <= row)
				rows.add(new String[0]);
			String[] r = rows.get(row);
			if (r.length <= col)
				rows.set(row, r = Arrays.copyOf(r, col + 1));
			r[col] = value;
		}

		/** The model row shown at place shown (0-based), hidden rows left out. */
		int rowAt(int shown)
		{
			int row = -1;
			for (int k = -1; k < shown;) {
				if (!hidden.contains(++row))
					k++;
			}
			return row;
		}

		/** Where a model row is shown (rows hidden above it left out). */
		int shownRow(int row)
		{
			int k = row;
			for (int h : hidden) {
				if (h < row)
					k--;
			}
			return k;
		}

		/** The shown rows' values, a space after each, a line per row (what find reads). */
		String text()
		{
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < rows.size(); i++) {
				for (String v : rows.get(i)) {
					if (!hidden.contains(i) && v != null && v.length() > 0)
						sb.append(v).append(' ');
				}
				sb.append('\n');
			}
			return sb.toString();
		}

		/** The cell {row, column} whose value holds offset of text(); null past the values. */
		int[] cellAt(int offset)
		{
			int at = 0;
			for (int i = 0; i < rows.size(); i++, at++) {
				String[] r = rows.get(i);
				for (int col = 0; col < r.length; col++) {
					if (hidden.contains(i) || r[col] == null || r[col].length() == 0)
						continue;
					at += r[col].length() + 1;
					if (offset < at)
						return new int[] { i, col };
				}
			}
			return null;
		}

		/** Sorts the filter's data rows by a column; blanks go last. */
		void sort(final int col, final boolean up)
		{
			int end = Math.min(filter.nRow2, rows.size() - 1);
			if (end <= filter.nRow1)
				return;
			List<String[]> data = rows.subList(filter.nRow1 + 1, end + 1);
			Collections.sort(data, new Comparator<String[]>() {
				public int compare(String[] a, String[] b)
				{
					String x = a.length > col && a[col] != null ? a[col] : "", y = b.length > col && b[col] != null ? b[col] : "";
					if (x.length() == 0 || y.length() == 0)
						return (x.length() == 0 ? 1 : 0) - (y.length() == 0 ? 1 : 0);
					return up ? compareValues(x, y) : compareValues(y, x);
				}
			});
			sortCol = col;
			sortUp = up;
		}

		/** Hides the filter's data rows whose value differs from a column's chosen value. */
		void applyFilter()
		{
			hidden.clear();
			for (int r = filter.nRow1 + 1; r <= filter.nRow2; r++) {
				for (Map.Entry<Integer, String> e : filterValues.entrySet()) {
					if (!cell(r, e.getKey()).equals(e.getValue()))
						hidden.add(r);
				}
			}
		}
	}

	/** Numbers first, by value; then other text alphabetically. */
	static int compareValues(String a, String b)
	{
		double x = number(a), y = number(b);
		if (Double.isNaN(x) != Double.isNaN(y))
			return Double.isNaN(x) ? 1 : -1;
		return Double.isNaN(x) ? a.compareToIgnoreCase(b) : Double.compare(x, y);
	}

	private static double number(String s)
	{
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	static long cellKey(int row, int col)
	{
		return (long)row << 16 | col;
	}

	int extType;
	int docType;
	float pageW = 612, pageH = 792;
	String[] pageText = { "" };
	String[] pageTitle;		// slides
	String[] notes;			// slides
	String[] sheetNames;	// sheets
	final List<Sheet> sheets = new ArrayList<Sheet>();	// one a sheet name
	String[] comments = new String[0];	// Word comments
	int[] commentPage = new int[0];		// 1-based page of each comment
	int[] commentAt = new int[0];		// where each comment's reference mark is in its page's text
	private int statedPages;			// the page count that a Word file states
	final List<EV.BOOKMARK_INFO> outline = new ArrayList<EV.BOOKMARK_INFO>();
	final List<Annot> annots = new ArrayList<Annot>();	// PDF annotations with text, in page order
	final List<Annot> links = new ArrayList<Annot>();	// links (type 6) with an address: PDF link annotations, linked slide shapes
	final List<Run> runs = new ArrayList<Run>();		// words shown, in page order

	int pageCount()
	{
		return pageText.length;
	}

	private static final Charset UTF8 = Charset.forName("UTF-8");

	static String extensionOf(String path)
	{
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
	}

	static EvDocument read(String path, int extType, String password) throws LoadException
	{
		File file = new File(path);
		byte[] data;
		try {
			data = readAll(new FileInputStream(file));
		} catch (IOException e) {
			throw new LoadException(FAIL_READ);
		}
		if (data.length == 0)
			throw new LoadException(FAIL_READ);

		EvDocument doc = new EvDocument();
		doc.extType = extType;
		String ext = extensionOf(path);
		boolean ooxmlName = ext.matches("docx|dotx|xlsx|xltx|pptx|potx|ppsx");
		boolean ole = startsWith(data, 0xD0, 0xCF, 0x11, 0xE0);
		boolean zip = startsWith(data, 'P', 'K', 3, 4);
		boolean pdf = startsWith(data, '%', 'P', 'D', 'F');

		if (isSlide(extType)) {
			doc.pageW = 720;
			doc.pageH = 540;
		} else if (isSheet(extType)) {
			doc.pageW = 792;
			doc.pageH = 612;
		}
		File plain = ooxmlName && ole ? decrypt(data, password) : null;	// an encrypted OOXML package is an OLE file
		Biff8EncryptionKey.setCurrentUserPassword(password);	// POI reads a protected binary file with it
		try {
			if (zip || plain != null) {
				doc.readPackage(plain != null ? plain : file);
			} else if (ooxmlName || ext.equals("pdf") && !pdf) {
				throw new LoadException(FAIL_READ);
			} else if (pdf) {
				doc.readPdf(data, password);
			} else if (ole && ext.matches("doc|dot")) {
				doc.readDoc(data);
			} else if (ole && isSheet(extType)) {
				doc.readXls(data);
			} else if (ole && isSlide(extType)) {
				doc.readPpt(data);
			} else if (ext.equals("rtf") && new String(data, UTF8).replaceFirst("^[\\uFEFF\\s]+", "").startsWith("{\\rtf")) {
				doc.pageText = new String[] { rtfText(data) };
			} else if (ext.matches("txt|asc|csv|xml|rtf")) {
				String text = new String(data, UTF8);
				if (text.startsWith("\uFEFF"))
					text = text.substring(1);
				doc.pageText = new String[] { text };
				if (ext.equals("csv") && isSheet(extType))
					doc.readCsv(text);
			}
		} catch (InvalidPasswordException | EncryptedDocumentException e) {
			throw new LoadException(FAIL_PASSWORD);
		} catch (IOException | RuntimeException e) {
			throw new LoadException(FAIL_READ);	// malformed content
		} finally {
			Biff8EncryptionKey.setCurrentUserPassword(null);
			if (plain != null)
				plain.delete();
		}
		if (doc.pageW < 1 || doc.pageH < 1) {
			doc.pageW = 612;
			doc.pageH = 792;
		}
		if (ole && ext.matches("doc|dot"))
			doc.docType = 3;
		if (isSheet(extType) && doc.sheetNames == null) {
			String name = file.getName();
			doc.sheetNames = new String[] { ext.equals("csv") ? name.substring(0, name.length() - 4) : "Sheet1" };
		}
		while (doc.sheetNames != null && doc.sheets.size() < doc.sheetNames.length)
			doc.sheets.add(new Sheet());
		for (Sheet sheet : doc.sheets) {	// a sheet's page holds the used cells of the largest sheet
			for (String[] row : sheet.rows)
				doc.pageW = Math.max(doc.pageW, row.length * CELL_W);
			doc.pageH = Math.max(doc.pageH, sheet.rows.size() * CELL_H);
		}
		if (!pdf && !isSheet(extType))
			doc.layOut();
		return doc;
	}

	/**
	 * Lays the page text out as words on a plain grid (one-inch margins, 14-point lines of 10-point
	 * text, a glyph 6 points wide), wrapped at the margin. Text that doesn't fit on its page goes on
	 * on a new page after it, from the start of its line; on a slide it is left out. A Word file
	 * has at least the pages that it states.
	 */
	private void layOut()
	{
		int columns = Math.max(1, (int)((pageW - 2 * GRID_MARGIN) / GRID_GLYPH));
		List<String> pages = new ArrayList<String>(Arrays.asList(pageText));
		for (int page = 0; page < pages.size(); page++) {
			String text = pages.get(page);
			int line = 0, column = 0, lineStart = 0;
			for (int i = 0; i < text.length();) {
				int end = i;
				while (end < text.length() && !Character.isWhitespace(text.charAt(end)) && end - i < columns)
					end++;
				if (end == i) {	// a line break, or a space
					if (text.charAt(i++) == '\n') {
						line++;
						column = 0;
						lineStart = i;
					} else {
						column++;
					}
					continue;
				}
				if (column > 0 && column + end - i > columns) {
					line++;
					column = 0;
					lineStart = i;
				}
				Run run = new Run();
				run.page = page + 1;
				run.x = GRID_MARGIN + column * GRID_GLYPH;
				run.y = pageH - GRID_MARGIN - line * GRID_LINE - GRID_SIZE;
				run.size = GRID_SIZE;
				run.glyph = GRID_GLYPH;
				run.text = text.substring(i, end);
				if (run.y < GRID_MARGIN && line > 0) {
					if (!isSlide(extType)) {
						pages.set(page, text.substring(0, lineStart));
						pages.add(page + 1, text.substring(lineStart));
						for (int c = 0; c < commentPage.length; c++) {	// comments go with their marks
							if (commentPage[c] == page + 1 && commentAt[c] >= lineStart) {
								commentPage[c]++;
								commentAt[c] -= lineStart;
							} else if (commentPage[c] > page + 1) {
								commentPage[c]++;
							}
						}
					}
					break;
				}
				runs.add(run);
				column += end - i;
				i = end;
			}
		}
		while (pages.size() < statedPages)
			pages.add("");
		pageText = pages.toArray(new String[pages.size()]);
	}

	static boolean isSheet(int extType)
	{
		return extType == 5 || extType == 20 || extType == 38;
	}

	static boolean isSlide(int extType)
	{
		return extType == 1 || extType == 19;
	}

	// ---------------------------------------------------------------- OOXML packages

	private void readPackage(File file) throws LoadException
	{
		ZipFile zip = null;
		try {
			zip = new ZipFile(file);
			String app = entry(zip, "docProps/app.xml");
			if (zip.getEntry("word/document.xml") != null)
				readWord(zip, intOf(app, "<Pages>(\\d+)</Pages>", 0));
			else if (zip.getEntry("ppt/presentation.xml") != null)
				readSlides(zip, intOf(app, "<Slides>(\\d+)</Slides>", 0));
			else if (zip.getEntry("xl/workbook.xml") != null)
				readWorkbook(zip);
			else
				throw new LoadException(FAIL_READ);
		} catch (IOException e) {
			throw new LoadException(FAIL_READ);
		} finally {
			if (zip != null) {
				try { zip.close(); } catch (IOException e) { }
			}
		}
	}

	private static final Pattern WORD_TOKEN = Pattern.compile(
			"<w:t(?:\\s[^>]*)?>([^<]*)</w:t>|<w:br\\s[^>]*w:type=\"page\"[^>]*/>|<w:lastRenderedPageBreak/>"
			+ "|</w:p>|<w:br/>|<w:tab/>|<w:commentReference\\s[^>]*w:id=\"(\\d+)\"");

	private void readWord(ZipFile zip, int appPages) throws IOException
	{
		docType = 15;
		String xml = entry(zip, "word/document.xml");
		List<String> pages = new ArrayList<String>();
		Map<String, int[]> commentRefs = new HashMap<String, int[]>();
		StringBuilder page = new StringBuilder();
		boolean broke = false;
		Matcher m = WORD_TOKEN.matcher(xml);
		while (m.find()) {
			String token = m.group();
			if (token.startsWith("<w:t>") || token.startsWith("<w:t ")) {
				page.append(unescapeXml(m.group(1)));
				broke = false;
			} else if (token.equals("</w:p>") || token.equals("<w:br/>")) {	// a paragraph's end, a line break
				page.append('\n');
			} else if (token.startsWith("<w:br") || token.startsWith("<w:lastRendered")) {
				// Word also marks the first run after a hard break as rendered there: one break.
				if (!broke) {
					pages.add(page.toString());
					page.setLength(0);
					broke = true;
				}
			} else if (token.equals("<w:tab/>")) {
				page.append('\t');
			} else {
				commentRefs.put(m.group(2), new int[] { pages.size() + 1, page.length() });
			}
		}
		pages.add(page.toString());
		statedPages = appPages;
		pageText = pages.toArray(new String[pages.size()]);

		Matcher size = Pattern.compile("<w:pgSz\\s[^>]*w:w=\"(\\d+)\"[^>]*w:h=\"(\\d+)\"").matcher(xml);
		if (size.find()) {
			pageW = Integer.parseInt(size.group(1)) / 20f;
			pageH = Integer.parseInt(size.group(2)) / 20f;
		}

		String commentsXml = entry(zip, "word/comments.xml");
		if (commentsXml != null) {
			List<String> texts = new ArrayList<String>();
			List<int[]> pagesOf = new ArrayList<int[]>();
			Matcher c = Pattern.compile("<w:comment\\s([^>]*)>(.*?)</w:comment>", Pattern.DOTALL).matcher(commentsXml);
			while (c.find()) {
				Matcher id = Pattern.compile("w:id=\"(\\d+)\"").matcher(c.group(1));
				int[] at = id.find() ? commentRefs.get(id.group(1)) : null;
				texts.add(runsOf(c.group(2), "w:t", "</w:p>").trim());
				pagesOf.add(at);
			}
			comments = texts.toArray(new String[texts.size()]);
			placeComments(pagesOf);
		}
	}

	/** Each comment's page and its reference mark's place in that page's text, from marks ({page, offset}); page 1 without one. */
	private void placeComments(List<int[]> marks)
	{
		commentPage = new int[comments.length];
		commentAt = new int[comments.length];
		for (int i = 0; i < comments.length; i++) {
			int[] at = i < marks.size() && marks.get(i) != null ? marks.get(i) : new int[] { 1, 0 };
			commentPage[i] = at[0];
			commentAt[i] = at[1];
		}
	}

	private void readSlides(ZipFile zip, int appSlides) throws IOException
	{
		String pres = entry(zip, "ppt/presentation.xml");
		Map<String, String> rels = relations(entry(zip, "ppt/_rels/presentation.xml.rels"), "ppt/");
		List<String> slides = new ArrayList<String>();
		Matcher id = Pattern.compile("<p:sldId\\s[^>]*r:id=\"([^\"]+)\"").matcher(pres);
		while (id.find()) {
			if (rels.containsKey(id.group(1)))
				slides.add(rels.get(id.group(1)));
		}
		if (slides.isEmpty()) {
			TreeMap<Integer, String> found = new TreeMap<Integer, String>();
			for (java.util.Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				Matcher n = Pattern.compile("ppt/slides/slide(\\d+)\\.xml").matcher(e.nextElement().getName());
				if (n.matches())
					found.put(Integer.valueOf(n.group(1)), n.group());
			}
			slides.addAll(found.values());
		}
		Matcher size = Pattern.compile("<p:sldSz\\s[^>]*cx=\"(\\d+)\"[^>]*cy=\"(\\d+)\"").matcher(pres);
		if (size.find()) {
			pageW = Long.parseLong(size.group(1)) / 12700f;
			pageH = Long.parseLong(size.group(2)) / 12700f;
		}
		int count = Math.max(slides.size(), Math.max(appSlides, 1));
		pageText = new String[count];
		pageTitle = new String[count];
		notes = new String[count];
		for (int i = 0; i < count; i++) {
			String xml = i < slides.size() ? entry(zip, slides.get(i)) : null;
			pageText[i] = xml != null ? runsOf(xml, "a:t", "</a:p>") : "";
			pageTitle[i] = xml != null ? placeholderText(xml, "title|ctrTitle") : "";
			notes[i] = "";
			if (xml != null) {
				String slide = slides.get(i);
				String relsXml = entry(zip, slide.replaceFirst("([^/]+)$", "_rels/$1.rels"));
				for (String target : relations(relsXml, slide.substring(0, slide.lastIndexOf('/') + 1)).values()) {
					if (target.contains("notesSlides/")) {
						String notesXml = entry(zip, target);
						if (notesXml != null)
							notes[i] = placeholderText(notesXml, "body");
					}
				}
				readSlideLinks(xml, relsXml, i + 1);
			}
		}
	}

	private static final Pattern XFRM = Pattern.compile(
			"<a:xfrm\\b[^>]*>\\s*<a:off\\s+x=\"(-?\\d+)\"\\s+y=\"(-?\\d+)\"\\s*/>\\s*<a:ext\\s+cx=\"(\\d+)\"\\s+cy=\"(\\d+)\"");

	/**
	 * The shapes of a slide that link outside the package (a:hlinkClick whose relationship is
	 * External), as links placed where the shape's a:off and a:ext put it (EMU, 12700 a point).
	 * A shape without its own position (one that takes it from the layout) is left out.
	 */
	private void readSlideLinks(String xml, String relsXml, int page)
	{
		Map<String, String> outside = new HashMap<String, String>();
		Matcher rel = Pattern.compile("<Relationship\\s([^>]*)/?>").matcher(relsXml != null ? relsXml : "");
		while (rel.find()) {
			if ("External".equals(attr(rel.group(1), "TargetMode")) && attr(rel.group(1), "Target") != null)
				outside.put(attr(rel.group(1), "Id"), unescapeXml(attr(rel.group(1), "Target")));
		}
		Matcher sp = Pattern.compile("<p:(sp|pic)\\b[^>]*>(.*?)</p:\\1>", Pattern.DOTALL).matcher(xml);
		while (sp.find()) {
			String shape = sp.group(2);
			Matcher link = Pattern.compile("<a:hlinkClick\\s([^>]*)>").matcher(shape);
			String uri = link.find() ? outside.get(attr(link.group(1), "r:id")) : null;
			Matcher xfrm = XFRM.matcher(shape);
			if (uri == null || !xfrm.find())
				continue;
			Annot a = new Annot();
			a.page = page;
			a.type = 6;
			a.uri = uri;
			a.text = runsOf(shape, "a:t", null);
			a.l = Long.parseLong(xfrm.group(1)) / 12700f;
			a.r = a.l + Long.parseLong(xfrm.group(3)) / 12700f;
			a.t = pageH - Long.parseLong(xfrm.group(2)) / 12700f;
			a.b = a.t - Long.parseLong(xfrm.group(4)) / 12700f;
			links.add(a);
		}
	}

	private void readWorkbook(ZipFile zip) throws IOException
	{
		String book = entry(zip, "xl/workbook.xml");
		Map<String, String> rels = relations(entry(zip, "xl/_rels/workbook.xml.rels"), "xl/");
		List<String> shared = new ArrayList<String>();
		String sst = entry(zip, "xl/sharedStrings.xml");
		if (sst != null) {
			Matcher si = Pattern.compile("<si>(.*?)</si>", Pattern.DOTALL).matcher(sst);
			while (si.find())
				shared.add(runsOf(si.group(1), "t", null));
		}
		List<String> names = new ArrayList<String>();
		Matcher sheet = Pattern.compile("<sheet\\s([^>]*)/?>").matcher(book);
		while (sheet.find()) {
			String attrs = sheet.group(1);
			names.add(unescapeXml(attr(attrs, "name")));
			String target = rels.get(attr(attrs, "r:id"));
			String xml = target != null ? entry(zip, target) : null;
			Sheet s = new Sheet();
			if (xml != null)
				readSheet(zip, target, xml, shared, s);
			sheets.add(s);
		}
		if (names.isEmpty())
			throw new IOException("no sheets");
		sheetNames = names.toArray(new String[names.size()]);
		pageText = new String[sheets.size()];
		for (int i = 0; i < pageText.length; i++)
			pageText[i] = sheets.get(i).text();
	}

	private static void readSheet(ZipFile zip, String part, String xml, List<String> shared, Sheet sheet) throws IOException
	{
		int row = -1, col = -1;
		Matcher m = Pattern.compile("<row\\b([^>]*?)/?>|<c\\s([^>]*?)(?:/>|>(.*?)</c>)", Pattern.DOTALL).matcher(xml);
		while (m.find()) {
			if (m.group(1) != null) {
				String r = attr(m.group(1), "r");
				row = r != null ? Integer.parseInt(r) - 1 : row + 1;
				col = -1;
				continue;
			}
			int[] at = cellRef(attr(m.group(2), "r"));
			col = at != null ? at[1] : col + 1;
			String body = m.group(3);
			if (body == null)
				continue;
			String type = attr(m.group(2), "t");
			String value;
			if ("inlineStr".equals(type)) {
				value = runsOf(body, "t", null);
			} else {
				Matcher v = Pattern.compile("<v>([^<]*)</v>").matcher(body);
				value = v.find() ? unescapeXml(v.group(1)) : "";
				if ("s".equals(type)) {
					try {
						value = shared.get(Integer.parseInt(value.trim()));
					} catch (RuntimeException e) {
						value = "";
					}
				}
			}
			if (value.length() > 0)
				sheet.set(Math.max(row, 0), col, value);
		}

		Map<String, String> rels = relations(entry(zip, part.replaceFirst("([^/]+)$", "_rels/$1.rels")), part.substring(0, part.lastIndexOf('/') + 1));
		for (String target : rels.values()) {
			String comments = target.contains("comments") ? entry(zip, target) : null;
			Matcher c = Pattern.compile("<comment\\s([^>]*)>(.*?)</comment>", Pattern.DOTALL).matcher(comments != null ? comments : "");
			while (c.find()) {
				int[] at = cellRef(attr(c.group(1), "ref"));
				if (at != null)
					sheet.comments.put(cellKey(at[0], at[1]), runsOf(c.group(2), "t", null));
			}
		}
		Matcher h = Pattern.compile("<hyperlink\\s([^>]*?)/?>").matcher(xml);
		while (h.find()) {
			Link link = new Link();
			link.range = rangeRef(attr(h.group(1), "ref"));
			String id = attr(h.group(1), "r:id"), location = attr(h.group(1), "location");
			link.inBook = id == null;
			link.target = id != null ? rels.get(id) : location != null ? unescapeXml(location).replaceFirst("^'(.*)'!", "$1!") : null;
			if (link.range != null && link.target != null)
				sheet.links.add(link);
		}
		sheet.freeze = Pattern.compile("<pane\\s[^>]*state=\"frozen").matcher(xml).find() ? 1 : 0;
		Matcher p = Pattern.compile("<sheetProtection\\s([^>]*)").matcher(xml);
		sheet.protect = p.find() && String.valueOf(attr(p.group(1), "sheet")).matches("1|true") ? 1 : 0;
		Matcher f = Pattern.compile("<autoFilter\\s[^>]*ref=\"([^\"]+)\"").matcher(xml);
		sheet.filter = f.find() ? rangeRef(f.group(1)) : null;
	}

	/** "B3" as {row, column}, 0-based; null when it is not a cell reference. */
	static int[] cellRef(String ref)
	{
		Matcher m = Pattern.compile("\\$?([A-Za-z]{1,3})\\$?(\\d+)").matcher(ref != null ? ref : "");
		if (!m.matches())
			return null;
		int col = 0;
		for (char c : m.group(1).toUpperCase(Locale.US).toCharArray())
			col = col * 26 + c - 'A' + 1;
		return new int[] { Integer.parseInt(m.group(2)) - 1, col - 1 };
	}

	/** "A1:C5" (or one cell) as a range. */
	static EV.RANGE rangeRef(String ref)
	{
		String[] ends = ref != null ? ref.split(":") : new String[0];
		int[] a = ends.length > 0 ? cellRef(ends[0]) : null, b = ends.length > 1 ? cellRef(ends[1]) : a;
		if (a == null || b == null)
			return null;
		EV.RANGE r = new EV.RANGE();
		r.nRow1 = Math.min(a[0], b[0]);
		r.nCol1 = Math.min(a[1], b[1]);
		r.nRow2 = Math.max(a[0], b[0]);
		r.nCol2 = Math.max(a[1], b[1]);
		return r;
	}

	/** A CSV file as one sheet: fields split at commas, quoted fields may hold commas, quotes and line breaks. */
	private void readCsv(String text)
	{
		Sheet sheet = new Sheet();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		int row = 0, col = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted && c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
				field.append(c);
				i++;
			} else if (c == '"') {
				quoted = !quoted;
			} else if (!quoted && (c == ',' || c == '\n')) {
				sheet.set(row, col, field.toString());
				field.setLength(0);
				col = c == ',' ? col + 1 : 0;
				row += c == ',' ? 0 : 1;
			} else if (quoted || c != '\r') {
				field.append(c);
			}
		}
		if (field.length() > 0)
			sheet.set(row, col, field.toString());
		sheets.add(sheet);
		pageText = new String[] { sheet.text() };
	}

	/** Text of the shapes whose placeholder type matches (for example the title or the notes body). */
	private static String placeholderText(String xml, String types)
	{
		StringBuilder sb = new StringBuilder();
		Pattern ph = Pattern.compile("<p:ph\\s[^>]*type=\"(" + types + ")\"");
		Matcher sp = Pattern.compile("<p:sp>(.*?)</p:sp>", Pattern.DOTALL).matcher(xml);
		while (sp.find()) {
			if (ph.matcher(sp.group(1)).find())
				sb.append(runsOf(sp.group(1), "a:t", "</a:p>"));
		}
		return sb.toString().trim();
	}

	/** The text of every <tag> run, with a line break at each paragraph end when one is named. */
	private static String runsOf(String xml, String tag, String paragraphEnd)
	{
		StringBuilder sb = new StringBuilder();
		String runs = "<" + tag + "(?:\\s[^>]*)?>([^<]*)</" + tag + ">";
		Matcher m = Pattern.compile(paragraphEnd != null ? runs + "|" + paragraphEnd : runs).matcher(xml);
		while (m.find()) {
			if (m.group(1) != null)
				sb.append(unescapeXml(m.group(1)));
			else
				sb.append('\n');
		}
		return sb.toString();
	}

	/** Relationship id to part name, resolved against base (the folder of the source part). */
	private static Map<String, String> relations(String xml, String base)
	{
		Map<String, String> map = new HashMap<String, String>();
		if (xml == null)
			return map;
		Matcher m = Pattern.compile("<Relationship\\s([^>]*)/?>").matcher(xml);
		while (m.find()) {
			String id = attr(m.group(1), "Id");
			String target = attr(m.group(1), "Target");
			if (id == null || target == null)
				continue;
			if ("External".equals(attr(m.group(1), "TargetMode"))) {
				map.put(id, unescapeXml(target));	// an address, not a part
				continue;
			}
			String path = target.startsWith("/") ? target.substring(1) : base + target;
			while (path.contains("../"))
				path = path.replaceFirst("[^/]+/\\.\\./", "");
			map.put(id, path);
		}
		return map;
	}

	private static String attr(String attrs, String name)
	{
		Matcher m = Pattern.compile("(?:^|\\s)" + Pattern.quote(name) + "=\"([^\"]*)\"").matcher(attrs);
		return m.find() ? m.group(1) : null;
	}

	private static String entry(ZipFile zip, String name) throws IOException
	{
		ZipEntry e = zip.getEntry(name);
		return e == null ? null : new String(readAll(zip.getInputStream(e)), UTF8);
	}

	private static String unescapeXml(String s)
	{
		if (s.indexOf('&') < 0)
			return s;
		StringBuffer sb = new StringBuffer();
		Matcher m = Pattern.compile("&(#x?[0-9a-fA-F]+|amp|lt|gt|quot|apos);").matcher(s);
		while (m.find()) {
			String e = m.group(1);
			String r;
			if (e.startsWith("#x"))
				r = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
			else if (e.startsWith("#"))
				r = new String(Character.toChars(Integer.parseInt(e.substring(1))));
			else
				r = e.equals("amp") ? "&" : e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("quot") ? "\"" : "'";
			m.appendReplacement(sb, Matcher.quoteReplacement(r));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	// ---------------------------------------------------------------- PDF (through PDFBox)

	private void readPdf(byte[] data, String password) throws IOException
	{
		final PDDocument pdf = Loader.loadPDF(data, password != null ? password : "");
		try {
			PDPageTree pages = pdf.getPages();
			if (pages.getCount() > 0) {
				pageW = pages.get(0).getMediaBox().getWidth();
				pageH = pages.get(0).getMediaBox().getHeight();
			}
			// each word the page shows is kept as a run where its first glyph stands, as wide as its glyphs
			PDFTextStripper stripper = new PDFTextStripper() {
				@Override
				protected void writeString(String text, List<TextPosition> positions) throws IOException
				{
					int start = 0;
					for (int i = 0; i <= positions.size(); i++) {
						if (i < positions.size() && positions.get(i).getUnicode().trim().length() > 0)
							continue;
						if (i > start) {
							TextPosition first = positions.get(start), last = positions.get(i - 1);
							Run run = new Run();
							run.page = getCurrentPageNo();
							run.x = first.getXDirAdj();
							run.y = getCurrentPage().getMediaBox().getHeight() - first.getYDirAdj();
							run.size = first.getFontSizeInPt();
							run.text = "";
							for (TextPosition p : positions.subList(start, i))
								run.text += p.getUnicode();
							run.glyph = (last.getXDirAdj() + last.getWidthDirAdj() - run.x) / run.text.length();
							runs.add(run);
						}
						start = i + 1;
					}
					super.writeString(text, positions);
				}
			};
			pageText = new String[Math.max(pages.getCount(), 1)];
			pageText[0] = "";
			for (int i = 0; i < pages.getCount(); i++) {
				stripper.setStartPage(i + 1);
				stripper.setEndPage(i + 1);
				pageText[i] = stripper.getText(pdf);
				collectAnnots(i + 1, pages.get(i));
			}
			PDDocumentOutline root = pdf.getDocumentCatalog().getDocumentOutline();
			if (root != null)
				collectOutline(pdf, root.children(), 0);
		} finally {
			pdf.close();
		}
	}

	private void collectOutline(PDDocument pdf, Iterable<PDOutlineItem> items, int depth) throws IOException
	{
		for (PDOutlineItem item : items) {
			EV.BOOKMARK_INFO info = new EV.BOOKMARK_INFO();
			info.szTitle = item.getTitle() != null ? item.getTitle() : "";
			info.nDepth = depth;
			PDPage page = item.findDestinationPage(pdf);
			info.nPage = page != null ? pdf.getPages().indexOf(page) + 1 : 0;
			outline.add(info);
			collectOutline(pdf, item.children(), depth + 1);
		}
	}

	private void collectAnnots(int page, PDPage pdfPage) throws IOException
	{
		for (PDAnnotation pa : pdfPage.getAnnotations()) {
			PDRectangle rect = pa.getRectangle();
			if ("Popup".equals(pa.getSubtype()) || rect == null)
				continue;
			Annot a = new Annot();
			a.page = page;
			a.type = Arrays.asList("Text", "FreeText", "Highlight", "Underline", "StrikeOut", "Link").indexOf(pa.getSubtype()) + 1;
			a.l = rect.getLowerLeftX();
			a.r = rect.getUpperRightX();
			a.b = rect.getLowerLeftY();
			a.t = rect.getUpperRightY();
			if (pa.getContents() != null)
				a.text = pa.getContents();
			if (pa instanceof PDAnnotationLink && ((PDAnnotationLink)pa).getAction() instanceof PDActionURI)
				a.uri = ((PDActionURI)((PDAnnotationLink)pa).getAction()).getURI();
			if (a.type != 6)
				annots.add(a);
			else if (a.uri != null)
				links.add(a);
		}
	}

	// ---------------------------------------------------------------- binary Office files (through POI)

	/**
	 * Word 97-2003: the text, its pages at each page break (a \f, or a paragraph that starts a
	 * page), and the comments with the page of each reference mark.
	 */
	private void readDoc(byte[] data) throws IOException
	{
		HWPFDocument word = new HWPFDocument(new ByteArrayInputStream(data));
		Range range = word.getRange();
		List<String> pages = new ArrayList<String>();
		List<int[]> refPages = new ArrayList<int[]>();
		StringBuilder page = new StringBuilder();
		for (int i = 0; i < range.numParagraphs(); i++) {
			Paragraph paragraph = range.getParagraph(i);
			String text = (i > 0 && paragraph.pageBreakBefore() ? "\f" : "") + Range.stripFields(paragraph.text());
			for (char c : text.toCharArray()) {
				if (c == '\f') {
					pages.add(page.toString());
					page.setLength(0);
				} else if (c == '\u0005') {
					refPages.add(new int[] { pages.size() + 1, page.length() });	// a comment's reference mark
				} else {
					page.append(c == '\r' ? '\n' : c == '\u0007' ? '\t' : c);
				}
			}
		}
		pages.add(page.toString());
		statedPages = word.getSummaryInformation() != null ? word.getSummaryInformation().getPageCount() : 0;
		pageText = pages.toArray(new String[pages.size()]);
		Section section = range.getSection(0);
		pageW = section.getPageWidth() / 20f;
		pageH = section.getPageHeight() / 20f;

		comments = new WordExtractor(word).getCommentsText();
		for (int i = 0; i < comments.length; i++)
			comments[i] = comments[i].trim();
		placeComments(refPages);
	}

	/** Excel 97-2003: each sheet's shown cell values, comments, links, frozen pane and protection. */
	private void readXls(byte[] data) throws IOException
	{
		HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(data));
		DataFormatter format = new DataFormatter();
		format.setUseCachedValuesForFormulaCells(true);
		sheetNames = new String[book.getNumberOfSheets()];
		pageText = new String[sheetNames.length];
		for (int i = 0; i < sheetNames.length; i++) {
			HSSFSheet hs = book.getSheetAt(i);
			Sheet sheet = new Sheet();
			sheetNames[i] = hs.getSheetName();
			for (Row row : hs) {
				for (Cell cell : row) {
					String value = format.formatCellValue(cell);
					if (value.length() > 0)
						sheet.set(cell.getRowIndex(), cell.getColumnIndex(), value);
				}
			}
			for (Map.Entry<CellAddress, HSSFComment> c : hs.getCellComments().entrySet())
				sheet.comments.put(cellKey(c.getKey().getRow(), c.getKey().getColumn()), c.getValue().getString().getString());
			for (HSSFHyperlink h : hs.getHyperlinkList()) {
				Link link = new Link();
				link.range = new EV.RANGE();
				link.range.nRow1 = h.getFirstRow();
				link.range.nCol1 = h.getFirstColumn();
				link.range.nRow2 = h.getLastRow();
				link.range.nCol2 = h.getLastColumn();
				link.inBook = h.getType() == HyperlinkType.DOCUMENT;
				link.target = link.inBook && h.getAddress() != null ? h.getAddress().replaceFirst("^'(.*)'!", "$1!") : h.getAddress();
				if (link.target != null)
					sheet.links.add(link);
			}
			PaneInformation pane = hs.getPaneInformation();
			sheet.freeze = pane != null && pane.isFreezePane() ? 1 : 0;
			sheet.protect = hs.getProtect() ? 1 : 0;
			sheets.add(sheet);
			pageText[i] = sheet.text();
		}
	}

	/** PowerPoint 97-2003: the slides' size, text, titles and notes. */
	private void readPpt(byte[] data) throws IOException
	{
		HSLFSlideShow show = new HSLFSlideShow(new ByteArrayInputStream(data));
		pageW = (float)show.getPageSize().getWidth();
		pageH = (float)show.getPageSize().getHeight();
		List<HSLFSlide> slides = show.getSlides();
		int count = Math.max(slides.size(), 1);
		pageText = new String[count];
		pageTitle = new String[count];
		notes = new String[count];
		Arrays.fill(pageText, "");
		Arrays.fill(pageTitle, "");
		Arrays.fill(notes, "");
		for (int i = 0; i < slides.size(); i++) {
			HSLFSlide slide = slides.get(i);
			pageText[i] = textOf(slide.getTextParagraphs());
			if (slide.getTitle() != null)
				pageTitle[i] = slide.getTitle();
			if (slide.getNotes() != null)
				notes[i] = textOf(slide.getNotes().getTextParagraphs()).trim();
		}
	}

	/** The text of a slide's text shapes, a line break after each. */
	private static String textOf(List<List<HSLFTextParagraph>> shapes)
	{
		StringBuilder sb = new StringBuilder();
		for (List<HSLFTextParagraph> paragraphs : shapes)
			sb.append(HSLFTextParagraph.getText(paragraphs)).append('\n');
		return sb.toString();
	}

	/**
	 * An RTF file's text, as the JDK's RTF reader reads it. The reader drops a field's group whole,
	 * so the control words \field and \fldrslt are taken out first: a field's shown result stays.
	 */
	private static String rtfText(byte[] data) throws IOException
	{
		Charset bytes = Charset.forName("ISO-8859-1");
		String rtf = new String(data, bytes).replaceAll("(?<!\\\\)((?:\\\\\\\\)*)\\\\(field|fldrslt)(?![A-Za-z]) ?", "$1");
		RTFEditorKit kit = new RTFEditorKit();
		javax.swing.text.Document text = kit.createDefaultDocument();
		try {
			kit.read(new ByteArrayInputStream(rtf.getBytes(bytes)), text, 0);
			return text.getText(0, text.getLength());
		} catch (BadLocationException e) {
			throw new IOException(e);
		}
	}

	/**
	 * An encrypted OOXML package (an OLE file) decrypted with the password, into a temporary
	 * file that the caller deletes; a missing or wrong password fails as a protected package.
	 */
	private static File decrypt(byte[] data, String password) throws LoadException
	{
		try {
			POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(data));
			Decryptor decryptor = Decryptor.getInstance(new EncryptionInfo(fs));
			if (password == null || !decryptor.verifyPassword(password))
				throw new LoadException(FAIL_PASSWORD);
			File plain = File.createTempFile("package", ".zip");
			OutputStream out = new FileOutputStream(plain);
			try {
				out.write(readAll(decryptor.getDataStream(fs)));
			} finally {
				out.close();
			}
			return plain;
		} catch (IOException | GeneralSecurityException | RuntimeException e) {
			throw new LoadException(FAIL_READ);
		}
	}

	// ---------------------------------------------------------------- helpers

	private static int intOf(String s, String regex, int fallback)
	{
		if (s == null)
			return fallback;
		Matcher m = Pattern.compile(regex).matcher(s);
		return m.find() ? Integer.parseInt(m.group(1)) : fallback;
	}

	private static boolean startsWith(byte[] data, int... head)
	{
		if (data.length < head.length)
			return false;
		for (int i = 0; i < head.length; i++) {
			if ((data[i] & 0xFF) != head[i])
				return false;
		}
		return true;
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
