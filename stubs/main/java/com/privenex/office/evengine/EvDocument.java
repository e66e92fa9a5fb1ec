/*
 * Part of the stand-in for the native document engine (see EvInterface): the small document model
 * it reads from a file. Only what a container states plainly is read, nothing is laid out:
 * page, slide and sheet counts, sheet names, slide titles and notes, the shapes on a slide that
 * link outside, Word comments, the text runs of OOXML packages, the cells of a sheet with its
 * comments, links, frozen pane, protection and autofilter (and the cells of a CSV file), the page
 * objects, uncompressed page text (with where each string is shown), outline and annotations of a
 * PDF, and the bytes of text files. Any other file is one empty page.
 */
package com.privenex.office.evengine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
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

final class EvDocument
{
	/** OnLoadFail codes: the file can't be read as its type, or it is a password-protected package. */
	static final int FAIL_READ = -1;
	static final int FAIL_PASSWORD = -5;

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

	/** A string a PDF page shows: its start on the page (PDF user space) and its font size. */
	static final class Run
	{
		int page;		// 1-based
		float x, y, size;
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
	final List<EV.BOOKMARK_INFO> outline = new ArrayList<EV.BOOKMARK_INFO>();
	final List<Annot> annots = new ArrayList<Annot>();	// PDF annotations with text, in page order
	final List<Annot> links = new ArrayList<Annot>();	// links (type 6) with an address: PDF link annotations, linked slide shapes
	final List<Run> runs = new ArrayList<Run>();		// PDF strings, in page order

	int pageCount()
	{
		return pageText.length;
	}

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

	static String extensionOf(String path)
	{
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
	}

	static EvDocument read(String path, int extType) throws LoadException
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
		if (ooxmlName && ole)
			throw new LoadException(FAIL_PASSWORD);	// an encrypted OOXML package is an OLE file
		try {
			if (zip) {
				doc.readPackage(file);
			} else if (ooxmlName || ext.equals("pdf") && !pdf) {
				throw new LoadException(FAIL_READ);
			} else if (pdf) {
				doc.readPdf(new String(data, LATIN1));
			} else if (ext.matches("txt|asc|csv|xml|rtf")) {
				String text = new String(data, UTF8);
				if (text.startsWith("\uFEFF"))
					text = text.substring(1);
				doc.pageText = new String[] { text };
				if (ext.equals("csv") && isSheet(extType))
					doc.readCsv(text);
			}
		} catch (RuntimeException e) {
			throw new LoadException(FAIL_READ);	// malformed content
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
		return doc;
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
			+ "|</w:p>|<w:tab/>|<w:commentReference\\s[^>]*w:id=\"(\\d+)\"");

	private void readWord(ZipFile zip, int appPages) throws IOException
	{
		docType = 15;
		String xml = entry(zip, "word/document.xml");
		List<String> pages = new ArrayList<String>();
		Map<String, Integer> commentRefs = new HashMap<String, Integer>();
		StringBuilder page = new StringBuilder();
		boolean broke = false;
		Matcher m = WORD_TOKEN.matcher(xml);
		while (m.find()) {
			String token = m.group();
			if (token.startsWith("<w:t>") || token.startsWith("<w:t ")) {
				page.append(unescapeXml(m.group(1)));
				broke = false;
			} else if (token.startsWith("<w:br") || token.startsWith("<w:lastRendered")) {
				// Word also marks the first run after a hard break as rendered there: one break.
				if (!broke) {
					pages.add(page.toString());
					page.setLength(0);
					broke = true;
				}
			} else if (token.equals("</w:p>")) {
				page.append('\n');
			} else if (token.equals("<w:tab/>")) {
				page.append('\t');
			} else {
				commentRefs.put(m.group(2), pages.size() + 1);
			}
		}
		pages.add(page.toString());
		while (pages.size() < appPages)
			pages.add("");
		pageText = pages.toArray(new String[pages.size()]);

		Matcher size = Pattern.compile("<w:pgSz\\s[^>]*w:w=\"(\\d+)\"[^>]*w:h=\"(\\d+)\"").matcher(xml);
		if (size.find()) {
			pageW = Integer.parseInt(size.group(1)) / 20f;
			pageH = Integer.parseInt(size.group(2)) / 20f;
		}

		String commentsXml = entry(zip, "word/comments.xml");
		if (commentsXml != null) {
			List<String> texts = new ArrayList<String>();
			List<Integer> pagesOf = new ArrayList<Integer>();
			Matcher c = Pattern.compile("<w:comment\\s([^>]*)>(.*?)</w:comment>", Pattern.DOTALL).matcher(commentsXml);
			while (c.find()) {
				Matcher id = Pattern.compile("w:id=\"(\\d+)\"").matcher(c.group(1));
				Integer at = id.find() ? commentRefs.get(id.group(1)) : null;
				texts.add(runsOf(c.group(2), "w:t", "</w:p>").trim());
				pagesOf.add(at != null ? at : 1);
			}
			comments = texts.toArray(new String[texts.size()]);
			commentPage = new int[pagesOf.size()];
			for (int i = 0; i < commentPage.length; i++)
				commentPage[i] = pagesOf.get(i);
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

	// ---------------------------------------------------------------- PDF

	/** A literal (...) or hex <...> string. */
	private static final String PDF_STRING = "\\((?:\\\\.|[^\\\\)])*\\)|<[0-9A-Fa-f\\s]*>";
	/** An indirect reference ("12 0 R"), the object number in group 1. */
	private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
	private static final String PAGE_TYPE = "(?s).*/Type\\s*/Page(?![a-zA-Z]).*";

	private final Map<Integer, String> mObjects = new HashMap<Integer, String>();
	private final List<Integer> mPageObjects = new ArrayList<Integer>();

	private void readPdf(String s)
	{
		Matcher obj = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)endobj", Pattern.DOTALL).matcher(s);
		while (obj.find())
			mObjects.put(Integer.valueOf(obj.group(1)), obj.group(2));

		String catalog = null;
		for (String body : mObjects.values()) {
			if (dict(body).matches("(?s).*/Type\\s*/Catalog\\b.*"))
				catalog = body;
		}
		Integer pagesRoot = catalog != null ? ref(catalog, "/Pages") : null;
		if (pagesRoot != null)
			collectPages(pagesRoot, new HashSet<Integer>());
		if (mPageObjects.isEmpty()) {
			for (Map.Entry<Integer, String> e : new TreeMap<Integer, String>(mObjects).entrySet()) {
				if (dict(e.getValue()).matches(PAGE_TYPE))
					mPageObjects.add(e.getKey());
			}
		}
		int count = mPageObjects.size();
		if (count == 0 && pagesRoot != null && mObjects.containsKey(pagesRoot))
			count = intOf(dict(mObjects.get(pagesRoot)), "/Count\\s+(\\d+)", 0);
		pageText = new String[Math.max(count, 1)];
		for (int i = 0; i < pageText.length; i++)
			pageText[i] = i < mPageObjects.size() ? pageTextOf(mObjects.get(mPageObjects.get(i)), i + 1) : "";

		String boxOwner = !mPageObjects.isEmpty() ? mObjects.get(mPageObjects.get(0)) : null;
		Pattern box = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
		Matcher b = box.matcher(boxOwner != null ? dict(boxOwner) : "");
		boolean hasBox = b.find();
		if (!hasBox && pagesRoot != null && mObjects.containsKey(pagesRoot)) {
			b = box.matcher(dict(mObjects.get(pagesRoot)));
			hasBox = b.find();
		}
		if (hasBox) {
			pageW = Math.abs(Float.parseFloat(b.group(3)) - Float.parseFloat(b.group(1)));
			pageH = Math.abs(Float.parseFloat(b.group(4)) - Float.parseFloat(b.group(2)));
		}

		Integer outlines = catalog != null ? ref(catalog, "/Outlines") : null;
		if (outlines != null && mObjects.containsKey(outlines))
			collectOutline(ref(mObjects.get(outlines), "/First"), 0, new HashSet<Integer>());

		for (int i = 0; i < mPageObjects.size(); i++)
			collectAnnots(i + 1, dict(mObjects.get(mPageObjects.get(i))));
		mObjects.clear();
	}

	private void collectPages(int num, Set<Integer> seen)
	{
		String body = mObjects.get(num);
		if (body == null || !seen.add(num))
			return;
		String d = dict(body);
		if (d.matches("(?s).*/Type\\s*/Pages\\b.*")) {
			Matcher kids = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]").matcher(d);
			if (kids.find()) {
				Matcher r = REF.matcher(kids.group(1));
				while (r.find())
					collectPages(Integer.parseInt(r.group(1)), seen);
			}
		} else if (d.matches(PAGE_TYPE)) {
			mPageObjects.add(num);
		}
	}

	private String pageTextOf(String page, int pageNo)
	{
		StringBuilder sb = new StringBuilder();
		String d = dict(page);
		Matcher contents = Pattern.compile("/Contents\\s*(\\[[^\\]]*\\]|\\d+\\s+\\d+\\s+R)").matcher(d);
		if (!contents.find())
			return "";
		Matcher r = REF.matcher(contents.group(1));
		while (r.find()) {
			String stream = mObjects.get(Integer.valueOf(r.group(1)));
			if (stream == null || dict(stream).contains("/Filter"))
				continue;	// compressed content is not read
			Matcher body = Pattern.compile("stream\\r?\\n(.*?)endstream", Pattern.DOTALL).matcher(stream);
			if (body.find())
				sb.append(textOfContent(body.group(1), pageNo));
		}
		return sb.toString();
	}

	private static final Pattern CONTENT_TOKEN = Pattern.compile(PDF_STRING + "|/[^\\s/\\[\\]()<>]*"
			+ "|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)|[A-Za-z'\"*]+|\\[|\\]");

	/**
	 * The text a content stream shows, a line break at each line move. Each shown string is kept
	 * as a run at its place: text positioning (Td, TD, Tm, T*, TL) and the font size are followed;
	 * a glyph is taken as half the font size wide; the graphics matrix is not.
	 */
	private String textOfContent(String content, int page)
	{
		StringBuilder sb = new StringBuilder();
		List<Object> operands = new ArrayList<Object>();
		float size = 12, scale = 1, leading = 0, lineX = 0, lineY = 0, x = 0;
		Matcher m = CONTENT_TOKEN.matcher(content);
		while (m.find()) {
			String t = m.group();
			char c = t.charAt(0);
			if (c == '(' || c == '<') {
				operands.add(pdfString(t));
				continue;
			} else if (c == '/' || c == '[' || c == ']') {
				continue;
			} else if (Character.isDigit(c) || c == '-' || c == '+' || c == '.') {
				operands.add(Float.valueOf(t));
				continue;
			}
			int n = operands.size();
			float a = operand(operands, n - 1), b = operand(operands, n - 2);
			if (t.equals("BT")) {
				lineX = lineY = x = 0;
				scale = 1;
			} else if (t.equals("Tf")) {
				size = a;
			} else if (t.equals("TL")) {
				leading = a;
			} else if (t.equals("Td") || t.equals("TD")) {
				lineX += b * scale;
				lineY += a * scale;
				x = lineX;
				if (t.equals("TD"))
					leading = -a;
			} else if (t.equals("Tm")) {
				scale = (float)Math.hypot(operand(operands, n - 6), operand(operands, n - 5));
				lineX = x = b;
				lineY = a;
			} else if (t.equals("T*") || t.equals("'") || t.equals("\"")) {
				lineY -= leading * scale;
				x = lineX;
			}
			if (t.matches("T[dD*]|ET|'|\"") && sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n')
				sb.append('\n');
			if (t.matches("Tj|TJ|'|\"")) {
				for (Object o : operands) {
					if (o instanceof Float) {
						if (t.equals("TJ"))
							x -= (Float)o / 1000 * size * scale;
						continue;
					}
					Run run = new Run();
					run.page = page;
					run.x = x;
					run.y = lineY;
					run.size = size * scale;
					run.text = (String)o;
					runs.add(run);
					sb.append(run.text);
					x += run.text.length() * run.size / 2;
				}
			}
			operands.clear();
		}
		return sb.toString();
	}

	/** The number operand at i; 0 when there is none. */
	private static float operand(List<Object> operands, int i)
	{
		return i >= 0 && i < operands.size() && operands.get(i) instanceof Float ? (Float)operands.get(i) : 0;
	}

	/** A literal (...) or hex <...> string, decoded as UTF-16 when it has the byte order mark. */
	private static String pdfString(String t)
	{
		StringBuilder out = new StringBuilder();
		if (t.startsWith("<")) {
			String hex = t.replaceAll("[^0-9A-Fa-f]", "");
			for (int i = 0; i + 1 < hex.length(); i += 2)
				out.append((char)Integer.parseInt(hex.substring(i, i + 2), 16));
		} else {
			for (int i = 1; i < t.length() - 1; i++) {
				char c = t.charAt(i);
				if (c != '\\' || i + 1 >= t.length() - 1) {
					out.append(c);
					continue;
				}
				char n = t.charAt(++i);
				if (n >= '0' && n <= '7') {
					int end = i;
					while (end < i + 3 && end < t.length() - 1 && t.charAt(end) >= '0' && t.charAt(end) <= '7')
						end++;
					out.append((char)Integer.parseInt(t.substring(i, end), 8));
					i = end - 1;
				} else {
					out.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 't' ? '\t' : n == 'b' ? '\b' : n == 'f' ? '\f' : n);
				}
			}
		}
		String s = out.toString();
		if (s.startsWith("\u00FE\u00FF"))
			return new String(s.substring(2).getBytes(LATIN1), Charset.forName("UTF-16BE"));
		return s;
	}

	private void collectOutline(Integer num, int depth, Set<Integer> seen)
	{
		while (num != null && mObjects.containsKey(num) && seen.add(num)) {
			String d = dict(mObjects.get(num));
			Matcher title = Pattern.compile("/Title\\s*(" + PDF_STRING + ")").matcher(d);
			EV.BOOKMARK_INFO item = new EV.BOOKMARK_INFO();
			item.szTitle = title.find() ? pdfString(title.group(1)) : "";
			item.nDepth = depth;
			Matcher dest = Pattern.compile("/(?:Dest|D)\\s*\\[\\s*(\\d+)\\s+\\d+\\s+R").matcher(d);
			item.nPage = dest.find() ? mPageObjects.indexOf(Integer.valueOf(dest.group(1))) + 1 : 0;
			outline.add(item);
			collectOutline(ref(d, "/First"), depth + 1, seen);
			num = ref(d, "/Next");
		}
	}

	private void collectAnnots(int page, String pageDict)
	{
		Matcher list = Pattern.compile("/Annots\\s*(\\[[^\\]]*\\]|\\d+\\s+\\d+\\s+R)").matcher(pageDict);
		if (!list.find())
			return;
		String refs = list.group(1);
		if (!refs.startsWith("[")) {
			Matcher r = Pattern.compile("(\\d+)").matcher(refs);
			refs = r.find() && mObjects.containsKey(Integer.valueOf(r.group(1))) ? mObjects.get(Integer.valueOf(r.group(1))) : "";
		}
		Matcher r = REF.matcher(refs);
		while (r.find()) {
			String body = mObjects.get(Integer.valueOf(r.group(1)));
			if (body == null)
				continue;
			String d = dict(body);
			Matcher sub = Pattern.compile("/Subtype\\s*/(\\w+)").matcher(d);
			String subtype = sub.find() ? sub.group(1) : "";
			if (subtype.equals("Popup"))
				continue;
			Matcher rect = Pattern.compile("/Rect\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]").matcher(d);
			if (!rect.find())
				continue;
			Annot a = new Annot();
			a.page = page;
			a.type = Arrays.asList("Text", "FreeText", "Highlight", "Underline", "StrikeOut", "Link").indexOf(subtype) + 1;
			a.l = Math.min(Float.parseFloat(rect.group(1)), Float.parseFloat(rect.group(3)));
			a.r = Math.max(Float.parseFloat(rect.group(1)), Float.parseFloat(rect.group(3)));
			a.b = Math.min(Float.parseFloat(rect.group(2)), Float.parseFloat(rect.group(4)));
			a.t = Math.max(Float.parseFloat(rect.group(2)), Float.parseFloat(rect.group(4)));
			Matcher contents = Pattern.compile("/Contents\\s*(" + PDF_STRING + ")").matcher(d);
			if (contents.find())
				a.text = pdfString(contents.group(1));
			Matcher uri = Pattern.compile("/URI\\s*(\\((?:\\\\.|[^\\\\)])*\\))").matcher(d);
			if (uri.find())
				a.uri = pdfString(uri.group(1));
			if (a.type != 6)
				annots.add(a);
			else if (a.uri != null)
				links.add(a);
		}
	}

	/** The object's dictionary: its text before any stream data. */
	private static String dict(String body)
	{
		int stream = body.indexOf("stream");
		return stream < 0 ? body : body.substring(0, stream);
	}

	private static Integer ref(String body, String key)
	{
		Matcher m = Pattern.compile(Pattern.quote(key) + "\\s+(\\d+)\\s+\\d+\\s+R").matcher(dict(body));
		return m.find() ? Integer.valueOf(m.group(1)) : null;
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
