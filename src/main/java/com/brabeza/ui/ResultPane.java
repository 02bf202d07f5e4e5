/*
 * Renders a list of search result rows as HTML inside a read-only Swing editor pane and turns
 * clicks and arrow keys on its links into navigation. The constructor and applyQuery take rows,
 * mode, group column and page from a ViewState, then renderPage (ribbon layout) or renderCompact
 * draws one page of ten matching rows. Each render first runs a column summary that counts rows
 * per column, may change the mode and group column, and sets totalRows, which the page bar then
 * uses. After each render the anchors are indexed for keyboard navigation, and handleLink sends
 * each link type to the matching AppState page.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import com.brabeza.Record;
import com.brabeza.Row;
import com.brabeza.SolrValue;
import com.brabeza.ResourceEntry;

public class ResultPane extends JEditorPane implements HyperlinkListener, KeyListener {
	
	/**
	 * Result rows of the current query; each row's first column decides which mode shows it, and
	 * the first row's terms supply the summary text and highlight words.
	 */
	private Vector<Row> rows = null;
	private SimpleDateFormat dateFormat = null;
	/**
	 * Group value (column 181) of the last grouped note drawn in mode 3, so that a following note
	 * of the same group omits its name; set back to -1 after each render.
	 */
	private Integer lastGroup = null;
	private Selection selection = null;
	/**
	 * Row count per first column, rebuilt by each column summary; for example three rows in column
	 * 184 and one in column 1 give {184=3, 1=1}.
	 */
	HashMap<Integer, Integer> columnCounts = null;
	/**
	 * Values 0 to 4 pick the rows drawn: 0 resource entries, 1 records in column 1, 2 records in
	 * column 184, 3 records in the group column grouped by column 181, 4 records in the group
	 * column with date details.
	 */
	private int mode = -1; // display mode of the result list
	/**
	 * Column whose records modes 3 and 4 show; the column summaries may overwrite it with the
	 * first populated column they find.
	 */
	private int groupColumn = -1; // selected group column
	private String summary = null;
	/**
	 * Number of compact entries drawn so far in the current render; compact name builders use it
	 * to put a separator before every entry except the first.
	 */
	private int renderedCount = 0;
	/**
	 * One-based page number; page n shows matching rows (n-1)*10+1 through n*10.
	 */
	private int page = 1;
	/**
	 * Matching row count for the current mode, set by the column summary and read by the page bars
	 * to size the page range; reset to 0 before each query.
	 */
	private int totalRows = 0;
	
	/**
	 * Holds the anchors of the rendered document and the current keyboard selection among them;
	 * replaced after every render that changes the text.
	 */
	private LinkNavigator linkNavigator;
	/**
	 * Shared across all panes; true only while handleLink shows page 0 for a record, so code
	 * called during that call can ask isNavigating.
	 */
	private static boolean navigating = false;
	private static final String[] TEXT;

	// Texts are stored XOR-obfuscated and decoded once when the class is loaded
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "" };
		// Each character is XORed with one of five keys picked by its position modulo 5, and every
		// result is interned; TEXT is only assigned after all entries are done, so every use of
		// TEXT sees finished strings.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 14;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 40;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			encoded[n] = new String(chars).intern();
		}
		TEXT = encoded;
	}

	/**
	 * Fails with IllegalArgumentException on a null state, otherwise copies rows, mode, group
	 * column and page and renders at once through initView.
	 */
	protected ResultPane(ViewState viewState) throws IllegalArgumentException {
		super();
		if (null == viewState) {
			throw new IllegalArgumentException(TEXT[107]);
		}
		this.rows = viewState.getRows();
		this.mode = viewState.getMode();
		this.groupColumn = viewState.getGroupColumn();
		this.page = viewState.getPage();
		initView();
	}
	
	/**
	 * Sets up the pane as a non-editable, focusable HTML view that listens to its own keys and
	 * links, builds the summary text, and draws the first page in the layout AppState asks for.
	 */
	private void initView() {
		setEditorKit(new HTMLEditorKit());
		setEditable(false);
		setFocusable(true);
		addKeyListener(this);
		setHighlighter(new ColorHighlighter(Color.blue));
		// The date pattern is read once here, so a later change of the preference only affects
		// panes created after it.
		String dateFormatPreference = Preferences.getDateFormatSetting().getValue();
		dateFormat = new SimpleDateFormat(dateFormatPreference);
		selection = new Selection(null);
		
		totalRows = 0;
		
		// Summary line built from the search terms of the first row
		Vector data = rows.isEmpty() ? rows : rows.get(0).getTerms();
		StringBuffer summaryBuilder = new StringBuffer();
		Iterator itData = data.iterator();
		while (itData.hasNext()) {
			Object nextObject = itData.next();
			// Terms are either strings or dates; any other type fails the Date cast below with a
			// ClassCastException.
			if (nextObject instanceof String) {
				summaryBuilder.append((String)nextObject);
				summaryBuilder.append(" ");
			} else {
				Date date = (Date)nextObject;
				summaryBuilder.append(dateFormat.format(date)); 
				// A date term forces mode 4, the date-column view, whatever mode the ViewState
				// gave.
				mode = 4;
			}
		}
		summary = summaryBuilder.toString().trim();
		addHyperlinkListener(this);

		if (AppState.isRibbon()) {
			renderPage(mode);
		} else {
			renderCompact(mode);
		}
	}
	
	/**
	 * Re-renders this pane for a new state without rebuilding it; totalRows is zeroed because the
	 * mode 4 summary only sets it while it is still 0. Returns the render result, which is true on
	 * every path.
	 */
	public boolean applyQuery(ViewState viewState) {
		page = viewState.getPage();
		totalRows = 0;
		groupColumn = viewState.getGroupColumn();
		rows = viewState.getRows();
		if (AppState.isRibbon()) {
			return renderPage(viewState.getMode());
		} else {
			return renderCompact(viewState.getMode());
		}
	}
	
	/**
	 * Builds the full ribbon-layout page: header with row count and summary, column summary, tag
	 * links, up to ten matching rows, then the page bar, and loads it into the pane.
	 */
	private boolean renderPage(int mode) {
		renderedCount = 0;
		this.mode = mode;
		StringBuffer pageBuffer = new StringBuffer();
		int totalCount = 0;
		// ten rows per page
		int offset = (page - 1) * 10;
		pageBuffer.append(htmlStart());
		pageBuffer.append(TEXT[47]);
		pageBuffer.append(TEXT[57]);
		pageBuffer.append(LocalText.getText(TEXT[42]));
		pageBuffer.append(TEXT[44]);
		pageBuffer.append(rows.size() + "\n");
		pageBuffer.append(TEXT[53]);
		pageBuffer.append(TEXT[50]);
		pageBuffer.append(LocalText.getText(TEXT[29])).append(" ");
		pageBuffer.append(TEXT[48]).append(summary).append(TEXT[55]);
		pageBuffer.append(TEXT[45]);
		// Must run before the row loop: it can move this.mode to the next populated mode and sets
		// groupColumn and totalRows, which the loop and pageBar read.
		pageBuffer.append(columnSummary());
		StringBuffer columnBuffer = new StringBuffer(TEXT[23]);
		columnBuffer.append(TEXT[43]);
		columnBuffer.append(TEXT[40]);
		columnBuffer.append(TEXT[58]);
		columnBuffer.append(TEXT[56]);
		// Tags of the current session become links; empty or null tags are skipped, and the label
		// is cut to at most 15 characters while the full tag goes into the link.
		LinkedList tagList = AppState.getSession().getTags();
		if (null != tagList) {
			Iterator itTagList = tagList.iterator();
			while (itTagList.hasNext()) {
				String tag = (String)itTagList.next();
				if (null != tag && tag.length() > 0) {
					columnBuffer.append(TEXT[59]);
					columnBuffer.append(TEXT[35]);
					columnBuffer.append("");
					columnBuffer.append(tag);
					columnBuffer.append(TEXT[9]);
					columnBuffer.append(tag.substring(0, Math.min(15, tag.length())));
					columnBuffer.append(TEXT[46]);
				}
			}
		}
		columnBuffer.append(TEXT[49]);
		pageBuffer.append(columnBuffer);
		pageBuffer.append(TEXT[52]);
		pageBuffer.append(TEXT[41]);

		boolean firstRow = true;
		Iterator itRows = rows.iterator();
		while (itRows.hasNext()) {
			Row next = (Row)itRows.next();
			SolrValue value = next.getValue();
			// The switch reads this.mode, not the parameter, so a mode changed by columnSummary is
			// the one used.
			switch (this.mode) {
			case 0:
				// The ++totalCount sits after the type and column checks, so thanks to
				// short-circuit evaluation only rows matching the mode are counted toward paging.
				if (value instanceof ResourceEntry && ++totalCount > offset && totalCount <= offset + 10) {
					// A separator goes between entries but not before the first one drawn on the
					// page.
					if (false == firstRow) {
						pageBuffer.append(TEXT[51]);
					} else {
						firstRow = false;
					}
					pageBuffer.append(htmlEntry(next));
				}
				break;
			case 1:
				if (value instanceof Record && next.getColumns()[0] == 1 && ++totalCount > offset
						&& totalCount <= offset + 10) {
					if (false == firstRow) {
						pageBuffer.append(TEXT[51]);
					} else {
						firstRow = false;
					}
					pageBuffer.append(htmlRecord(next));
				}
				break;
			case 2:
				if (value instanceof Record && next.getColumns()[0] == 184 && ++totalCount > offset
						&& totalCount <= offset + 10) {
					if (false == firstRow) {
						pageBuffer.append(TEXT[51]);
					} else {
						firstRow = false;
					}
					pageBuffer.append(htmlNote(next));
				}
				break;
			case 3:
				// Unlike the other modes, the group value is read for every matching row, while
				// the count test follows in a nested condition; lastGroup is updated only for rows
				// that are drawn.
				if (value instanceof Record && next.getColumns()[0] == groupColumn) {
					Integer newGroup = (Integer)((Record)value).get(181);
					if (++totalCount > offset && totalCount <= offset + 10) {
						if (false == firstRow) {
							pageBuffer.append(TEXT[51]);
						} else {
							firstRow = false;
						}
						// Passing true when this note's group equals the previous drawn note's
						// group makes htmlGroupedNote leave out the name, so a run of notes of one
						// group shows the name once.
						pageBuffer.append(htmlGroupedNote(next, Objects.equals(lastGroup, newGroup)));
						lastGroup = newGroup;
					}
				}
				break;
			case 4:
				if (value instanceof Record && next.getColumns()[0] == groupColumn && ++totalCount > offset
						&& totalCount <= offset + 10) {
					if (false == firstRow) {
						pageBuffer.append(TEXT[51]);
					} else {
						firstRow = false;
					}
					pageBuffer.append(htmlGeneric(next));
				}
				break;
			default:
				break;
			}
		}
		
		pageBuffer.append(TEXT[54]);
		pageBuffer.append(pageBar());
		pageBuffer.append(TEXT[60]);
		// Loading the text resets the document, so the caret goes back to the top and the anchor
		// index must be rebuilt.
		setText(pageBuffer.toString());
		setCaretPosition(0);
		setVisible(true);
		lastGroup = -1;
		// The HTML kit normally gives back text that differs from what was set, so the usual path
		// rebuilds the link navigator; only identical text reuses the existing navigator and just
		// highlights its selection.
		boolean rendered = getText().equals(pageBuffer.toString());
		if (!rendered) {
			indexAnchors();
			return true;
		}
		linkNavigator.highlight(this);
		return true;
	}
	
	/**
	 * Compact counterpart of renderPage: the column summary comes first, then the summary line, up
	 * to ten matching rows, the compact page bar and the tag links, with the same paging and mode
	 * rules.
	 */
	private boolean renderCompact(int mode) {
		renderedCount = 0;
		this.mode = mode;
		StringBuffer pageBuffer = new StringBuffer();
		int totalCount = 0;
		int offset = (page - 1) * 10;
		
		pageBuffer.append(htmlStartCompact());
		// Called before the row loop for the same reason as in renderPage: it may change this.mode
		// and groupColumn and sets totalRows for pageBarCompact.
		pageBuffer.append(columnSummaryCompact());
		pageBuffer.append(TEXT[32]);
		pageBuffer.append(TEXT[28]);
		pageBuffer.append(LocalText.getText(TEXT[29])).append(" ").append(TEXT[33]).append(summary).append(TEXT[31]).append(TEXT[23]);
		Iterator itRows = rows.iterator();
		while (itRows.hasNext()) {
			Row next = (Row)itRows.next();
			SolrValue value = next.getValue();
			switch (this.mode) {
			case 0:
				// Compact entries need no separator here because the compact builders prefix it
				// themselves from renderedCount.
				if (value instanceof ResourceEntry && ++totalCount > offset && totalCount <= offset + 10) {
					pageBuffer.append(htmlEntryCompact(next));
				}
				break;
			case 1:
				if (value instanceof Record && next.getColumns()[0] == 1 && ++totalCount > offset
						&& totalCount <= offset + 10) {
					pageBuffer.append(htmlRecordCompact(next));
				}
				break;
			case 2:
				if (value instanceof Record && next.getColumns()[0] == 184 && ++totalCount > offset
						&& totalCount <= offset + 10) {
					pageBuffer.append(htmlNoteCompact(next));
				}
				break;
			case 3:
				if (value instanceof Record && next.getColumns()[0] == groupColumn) {
					Integer newGroup = (Integer)((Record)value).get(181);
					if (++totalCount > offset && totalCount <= offset + 10) {
						pageBuffer.append(htmlGroupedNoteCompact(next, Objects.equals(lastGroup, newGroup)));
						lastGroup = newGroup;
					}
				}
				break;
			case 4:
				if (value instanceof Record && next.getColumns()[0] == groupColumn && ++totalCount > offset
						&& totalCount <= offset + 10) {
					pageBuffer.append(htmlGenericCompact(next));
				}
				break;
			default:
				break;
			}
		}
		
		pageBuffer.append(pageBarCompact());
		pageBuffer.append(TEXT[26]);
		pageBuffer.append(TEXT[32]);
		
		// Tag links use the tag as link id and at most its first 15 characters as label, one per
		// line; null and empty tags are skipped.
		StringBuffer leftLinksBuffer = new StringBuffer(TEXT[30]);
		LinkedList tagList = AppState.getSession().getTags();
		if (null != tagList) {
			Iterator itTagList = tagList.iterator();
			while (itTagList.hasNext()) {
				String tag = (String)itTagList.next();
				if (null != tag && tag.length() > 0) {
					leftLinksBuffer.append(TEXT[25]);
					leftLinksBuffer.append(link(tag.substring(0, Math.min(15, tag.length())), TEXT[35], tag));
					leftLinksBuffer.append("\n");
				}
			}
		}
		leftLinksBuffer.append(TEXT[24]);
		leftLinksBuffer.append(TEXT[26]);
		
		// Compose end of document
		pageBuffer.append(leftLinksBuffer);
		pageBuffer.append(TEXT[34]);
		pageBuffer.append(TEXT[36]);
		pageBuffer.append(TEXT[27]);
		pageBuffer.append(TEXT[37]);

		setText(pageBuffer.toString());
		setCaretPosition(0);
		setVisible(true);
		// Reset so that the first grouped note of the next render always shows its name.
		lastGroup = -1;
		boolean rendered = getText().equals(pageBuffer.toString());
		if (!rendered) {
			indexAnchors();
			return true;
		}
		linkNavigator.highlight(this);
		return true;
	}

	/**
	 * Collects the anchors of the loaded document into a new navigator and selects the first one,
	 * if any, so the Enter and arrow keys have a target right after rendering.
	 */
	private void indexAnchors() {
		Vector anchors = AnchorIndexer.collect((HTMLDocument)getDocument());
		linkNavigator = new LinkNavigator(anchors);
		if (anchors.size() > 0) {
			linkNavigator.select(this, 0);
		}
	}
	
	/**
	 * Builds the ribbon page bar with first, previous, range text, next and last cells; each cell
	 * becomes a page link only when that move is possible, otherwise it is plain text.
	 */
	private String pageBar() {
		// Number of the last page by ceiling division; for example totalRows 25 gives (24/10)+1 =
		// 3, and totalRows 0 gives 0+1 = 1 because Java integer division truncates toward zero.
		int last = ((totalRows - 1) / 10) + 1;
		StringBuffer pageBar = new StringBuffer();
		pageBar.append(TEXT[94]);
		pageBar.append(TEXT[47]);
		pageBar.append(TEXT[95]);
		pageBar.append(TEXT[97]);
		pageBar.append(TEXT[91]);
		pageBar.append(TEXT[99]);
		pageBar.append(TEXT[47]);
		pageBar.append(TEXT[100]);
		String linkFirst = LocalText.getText(TEXT[87]);
		// First and previous are only links when not on page 1; the first link carries an empty id
		// while previous carries page-1.
		if (page > 1) {
			pageBar.append(TEXT[98]);
			linkFirst = link(linkFirst, TEXT[89], "");
		} else {
			pageBar.append(TEXT[92]);
		}
		pageBar.append(linkFirst);
		pageBar.append(TEXT[53]);
		pageBar.append(TEXT[100]);
		pageBar.append(TEXT[102]);
		pageBar.append(TEXT[96]);
		pageBar.append(TEXT[103]);
		pageBar.append(TEXT[53]);
		pageBar.append(TEXT[93]);
		pageBar.append(TEXT[105]);
		pageBar.append(TEXT[91]);
		pageBar.append(TEXT[99]);
		pageBar.append(TEXT[47]);
		pageBar.append(TEXT[100]);
		pageBar.append(TEXT[98]);
		String linkPrev = TEXT[101] + LocalText.getText(TEXT[83]);
		if (page > 1) {
			pageBar.append(TEXT[98]);
			linkPrev = link(linkPrev, TEXT[89], String.valueOf(page - 1));
		} else {
			pageBar.append(TEXT[92]);
		}
		pageBar.append(linkPrev);
		pageBar.append(TEXT[53]);
		pageBar.append(TEXT[100]);
		pageBar.append(TEXT[102]);
		pageBar.append(TEXT[96]);
		pageBar.append(TEXT[103]);
		pageBar.append(TEXT[53]);
		pageBar.append(TEXT[93]);
		pageBar.append(TEXT[106]);
		pageBar.append(LocalText.getText(TEXT[84]));
		pageBar.append(TEXT[78]);
		// Range shown as first and last row numbers of this page out of totalRows; page 3 of 25
		// rows reads 21, 25 and 25, and the upper bound is clamped by Math.min on the last page.
		pageBar.append(String.valueOf(((page - 1) * 10) + 1));
		pageBar.append(TEXT[78]);
		pageBar.append(LocalText.getText(TEXT[85]));
		pageBar.append(TEXT[78]);
		pageBar.append(String.valueOf(Math.min((page * 10), totalRows)));
		pageBar.append(TEXT[78]);
		pageBar.append(LocalText.getText(TEXT[82]));
		pageBar.append(TEXT[78]);
		pageBar.append(String.valueOf(totalRows));
		pageBar.append(TEXT[78]);
		pageBar.append(TEXT[78]);
		pageBar.append(TEXT[93]);
		pageBar.append(TEXT[105]);
		pageBar.append(TEXT[91]);
		pageBar.append(TEXT[99]);
		pageBar.append(TEXT[47]);
		pageBar.append(TEXT[100]);
		pageBar.append(TEXT[98]);
		String linkNext = LocalText.getText(TEXT[88]) + TEXT[104];
		// Next and last are links only while page is before the last page; next carries page+1 and
		// last carries the last page number.
		if (page < last) {
			pageBar.append(TEXT[98]);
			linkNext = link(linkNext, TEXT[89], String.valueOf(page + 1));
		} else {
			pageBar.append(TEXT[92]);
		}
		pageBar.append(linkNext);
		pageBar.append(TEXT[53]);
		pageBar.append(TEXT[100]);
		pageBar.append(TEXT[102]);
		pageBar.append(TEXT[96]);
		pageBar.append(TEXT[103]);
		pageBar.append(TEXT[53]);
		pageBar.append(TEXT[93]);
		pageBar.append(TEXT[105]);
		pageBar.append(TEXT[91]);
		pageBar.append(TEXT[99]);
		pageBar.append(TEXT[47]);
		pageBar.append(TEXT[100]);
		String linkLast = LocalText.getText(TEXT[81]);
		if (page < last) {
			linkLast = link(linkLast, TEXT[89], String.valueOf(last));
			pageBar.append(TEXT[98]);
		} else {
			pageBar.append(TEXT[92]);
		}
		pageBar.append(linkLast);
		pageBar.append(TEXT[53]);
		pageBar.append(TEXT[100]);
		pageBar.append(TEXT[102]);
		pageBar.append(TEXT[96]);
		pageBar.append(TEXT[103]);
		pageBar.append(TEXT[53]);
		pageBar.append(TEXT[95]);
		pageBar.append(TEXT[102]);
		pageBar.append(TEXT[96]);
		return pageBar.toString();
	}

	/**
	 * Compact page bar: range text first, then first, previous, next and last, each a page link
	 * under the same conditions as in pageBar.
	 */
	private String pageBarCompact() {
		int last = ((totalRows - 1) / 10) + 1;
		StringBuffer pageBar = new StringBuffer();
		
		pageBar.append(TEXT[86]);		
		pageBar.append(LocalText.getText(TEXT[84]));
		pageBar.append(" ");
		pageBar.append(String.valueOf(((page - 1) * 10) + 1));
		pageBar.append(" ");
		pageBar.append(LocalText.getText(TEXT[85]));
		pageBar.append(" ");
		pageBar.append(String.valueOf(Math.min((page * 10), totalRows)));
		pageBar.append(" ");
		pageBar.append(LocalText.getText(TEXT[82]));
		pageBar.append(" ");
		pageBar.append(String.valueOf(totalRows));
		pageBar.append(TEXT[3]);
		String linkFirst = LocalText.getText(TEXT[87]);
		if (page > 1) {
			linkFirst = link(linkFirst, TEXT[89], "");
		}
		pageBar.append(linkFirst);
		pageBar.append(TEXT[15]);
		String linkPrev = LocalText.getText(TEXT[83]);
		if (page > 1) {
			linkPrev = link(linkPrev, TEXT[89], String.valueOf(page - 1));
		}
		pageBar.append(linkPrev);
		pageBar.append(TEXT[15]);
		String linkNext = LocalText.getText(TEXT[88]);
		if (page < last) {
			linkNext = link(linkNext, TEXT[89], String.valueOf(page + 1));
		}
		pageBar.append(linkNext);
		pageBar.append(TEXT[15]);
		String linkLast = LocalText.getText(TEXT[81]);
		if (page < last) {
			linkLast = link(linkLast, TEXT[89], String.valueOf(last));
		}
		pageBar.append(linkLast);
		pageBar.append(TEXT[80]);

		return pageBar.toString();
	}
	
	private String htmlStart() {
		return TEXT[90];
	}
	
	private String htmlStartCompact() {
		return TEXT[79];
	}
	
	// Counts rows per column, writes the column links and picks the mode and group column to show
	private String columnSummary() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(TEXT[47]);
		buffer.append(TEXT[111]);
		buffer.append(TEXT[28]);
		buffer.append(TEXT[110]);
		columnCounts = new HashMap<>();
		Iterator itRows = rows.iterator();
		while (itRows.hasNext()) {
			// Only the first column of each row is counted, so a row whose columns array is empty
			// throws here.
			Integer column = ((Row)itRows.next()).getColumns()[0];
			if (columnCounts.containsKey(column)) {
				Integer count = columnCounts.get(column);
				columnCounts.put(column, count.intValue() + 1);
			} else {
				columnCounts.put(column, 1);
			}
		}
		buffer.append(TEXT[23]);
		buffer.append(TEXT[108]);
		buffer.append(TEXT[40]);
		buffer.append(TEXT[58]);
		buffer.append(TEXT[56]);
		SolrSchema schema = AppState.getFirstPage().getSchema();
		// Outside mode 4 the column groups are checked in the order 6, 1, 184, 150 to 179; a mode
		// whose column has no rows falls to the next one, so mode 0 with no column 6 and no column
		// 1 rows ends at mode 2.
		if (4 != mode) {
			Integer resourceNamesCount = columnCounts.get(6);
			if (null != resourceNamesCount && resourceNamesCount.intValue() > 0) {
				if (0 == mode) {
					// totalRows is taken from the column of the mode being shown, so paging counts
					// only rows that mode draws.
					totalRows = resourceNamesCount;
				}
				buffer.append(TEXT[109]);
				buffer.append(String.valueOf(6));
				buffer.append(TEXT[9]);
				buffer.append(LocalText.getText(TEXT[13]));
				buffer.append(TEXT[113]);
				buffer.append(resourceNamesCount);
				buffer.append(TEXT[112]);
			} else if (mode == 0) {
				mode = 1;
			}
			Integer nameCount = columnCounts.get(1);
			if (null != nameCount && nameCount.intValue() > 0) {
				if (1 == mode) {
					totalRows = nameCount;
				}
				buffer.append(TEXT[109]);
				buffer.append(String.valueOf(1));
				buffer.append(TEXT[9]);
				buffer.append(LocalText.getText(TEXT[77]));
				buffer.append(TEXT[113]);
				buffer.append(nameCount);
				buffer.append(TEXT[112]);
			} else if (mode == 1) {
				mode = 2;
			}
			Integer notesCount = columnCounts.get(184);
			if (null != notesCount && notesCount.intValue() > 0) {
				if (2 == mode) {
					totalRows = notesCount;
				}
				buffer.append(TEXT[109]);
				buffer.append(String.valueOf(184));
				buffer.append(TEXT[9]);
				buffer.append(LocalText.getText(TEXT[63]));
				buffer.append(TEXT[115]);
				buffer.append(notesCount);
				buffer.append(TEXT[112]);
			} else if (mode == 2) {
				mode = 3;
			}
			// Columns 150 to 179 each get their own link with their schema name and row count.
			for (int column = 150; column <= 179; column++) {
				Integer count = columnCounts.get(column);
				if (null != count && count.intValue() > 0) {
					if (3 == mode) {
						totalRows = count;
					}
					buffer.append(TEXT[1]);
					buffer.append(TEXT[76]);
					buffer.append(link(schema.getColumnName(column), TEXT[74], String.valueOf(column)));
					buffer.append(TEXT[69]);
					buffer.append(count);
					buffer.append(TEXT[70]);
				}
			}
			// This second pass repeats the fall-through, then in mode 3 sets groupColumn to the
			// lowest column from 150 to 179 that has rows.
			if (mode == 0) {
				Integer count = columnCounts.get(6);
				if (count == null || count.intValue() < 1) {
					mode = 1;
				}
			}
			if (mode == 1) {
				Integer count = columnCounts.get(1);
				if (count == null || count.intValue() < 1) {
					mode = 2;
				}
			}
			if (mode == 2) {
				Integer count = columnCounts.get(184);
				if (count == null || count.intValue() < 1) {
					mode = 3;
				}
			}
			if (mode == 3) {
				for (int column = 150; column <= 179; column++) {
					Integer count = columnCounts.get(column);
					if (count != null && count.intValue() > 0) {
						groupColumn = column;
						break;
					}
				}
			}
		} else {
			// In mode 4, column 2 wins the group column if it has rows; totalRows comes from
			// column 2, otherwise from the first populated column in the order 17, 22, 131, 39 to
			// 48, 140 to 149, 62 to 71, since each later check only fills a still-zero totalRows.
			Integer startCount = columnCounts.get(2);
			if (null != startCount && startCount.intValue() > 0) {
				totalRows = startCount;
				groupColumn = 2;
				buffer.append(TEXT[75]);
				buffer.append(link(LocalText.getText(TEXT[68]), TEXT[74], String.valueOf(2)));
				buffer.append(TEXT[69]);
				buffer.append(startCount);
				buffer.append(TEXT[70]);
			}
			Integer baselineStartCount = columnCounts.get(17);
			if (null != baselineStartCount && baselineStartCount.intValue() > 0) {
				if (0 == totalRows) {
					totalRows = baselineStartCount;
				}
				buffer.append(TEXT[75]);
				buffer.append(link(LocalText.getText(TEXT[64]), TEXT[74], String.valueOf(17)));
				buffer.append(TEXT[69]);
				buffer.append(baselineStartCount);
				buffer.append(TEXT[70]);
			}
			Integer actualStartCount = columnCounts.get(22);
			if (null != actualStartCount && actualStartCount.intValue() > 0) {
				if (0 == totalRows) {
					totalRows = actualStartCount;
				}
				buffer.append(TEXT[75]);
				buffer.append(link(LocalText.getText(TEXT[71]), TEXT[74], String.valueOf(22)));
				buffer.append(TEXT[69]);
				buffer.append(actualStartCount);
				buffer.append(TEXT[70]);
			}
			Integer lateStartCount = columnCounts.get(131);
			if (null != lateStartCount && lateStartCount.intValue() > 0) {
				if (0 == totalRows) {
					totalRows = lateStartCount;
				}
				buffer.append(TEXT[75]);
				buffer.append(link(LocalText.getText(TEXT[66]), TEXT[74], String.valueOf(131)));
				buffer.append(TEXT[69]);
				buffer.append(lateStartCount);
				buffer.append(TEXT[70]);
			}
			for (int column = 39; column <= 48; column++) {
				Integer count = columnCounts.get(column);
				if (null != count && count.intValue() > 0) {
					if (0 == totalRows) {
						totalRows = count;
					}
					buffer.append(TEXT[75]);
					buffer.append(link(schema.getColumnName(column), TEXT[74], String.valueOf(column)));
					buffer.append(TEXT[69]);
					buffer.append(count);
					buffer.append(TEXT[70]);
				}
			}
			for (int column = 140; column <= 149; column++) {
				Integer count = columnCounts.get(column);
				if (null != count && count.intValue() > 0) {
					if (0 == totalRows) {
						totalRows = count;
					}
					buffer.append(TEXT[75]);
					buffer.append(link(schema.getColumnName(column), TEXT[74], String.valueOf(column)));
					buffer.append(TEXT[69]);
					buffer.append(count);
					buffer.append(TEXT[70]);
				}
			}
			for (int column = 62; column <= 71; column++) {
				Integer count = columnCounts.get(column);
				if (null != count && count.intValue() > 0) {
					if (0 == totalRows) {
						totalRows = count;
					}
					buffer.append(TEXT[75]);
					buffer.append(link(schema.getColumnName(column), TEXT[74], String.valueOf(column)));
					buffer.append(TEXT[69]);
					buffer.append(count);
					buffer.append(TEXT[70]);
				}
			}
			if (mode == 0) {
				Integer count = columnCounts.get(6);
				if (count == null || count.intValue() < 1) {
					mode = 1;
				}
			}
		}
		buffer.append(TEXT[114]);
		return buffer.toString();
	}

	/**
	 * Compact counterpart of columnSummary: it writes the total row count first, then the same
	 * column links, and applies the same mode fall-through, group column choice and totalRows
	 * rules.
	 */
	private String columnSummaryCompact() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(TEXT[65]);
		buffer.append(TEXT[67]);
		buffer.append(LocalText.getText(TEXT[42]));
		buffer.append(TEXT[78]);
		buffer.append(rows.size());
		buffer.append(TEXT[73]);
		columnCounts = new HashMap<>();
		Iterator itRows = rows.iterator();
		while (itRows.hasNext()) {
			Integer column = ((Row)itRows.next()).getColumns()[0];
			if (columnCounts.containsKey(column)) {
				Integer count = columnCounts.get(column);
				columnCounts.put(column, count.intValue() + 1);
			} else {
				columnCounts.put(column, 1);
			}
		}
		buffer.append(TEXT[72]);
		SolrSchema schema = AppState.getFirstPage().getSchema();
		// Same order and fall-through as columnSummary: 6, then 1, then 184, then 150 to 179.
		if (4 != mode) {
			Integer resourceNamesCount = columnCounts.get(6);
			if (null != resourceNamesCount && resourceNamesCount.intValue() > 0) {
				if (0 == mode) {
					totalRows = resourceNamesCount;
				}
				buffer.append(TEXT[75]);
				buffer.append(link(LocalText.getText(TEXT[13]), TEXT[74], String.valueOf(6)));
				buffer.append(TEXT[69]);
				buffer.append(resourceNamesCount);
				buffer.append(TEXT[70]);
			} else if (mode == 0) {
				mode = 1;
			}
			Integer nameCount = columnCounts.get(1);
			if (null != nameCount && nameCount.intValue() > 0) {
				if (1 == mode) {
					totalRows = nameCount;
				}
				buffer.append(TEXT[75]);
				buffer.append(link(LocalText.getText(TEXT[77]), TEXT[74], String.valueOf(1)));
				buffer.append(TEXT[69]);
				buffer.append(nameCount);
				buffer.append(TEXT[70]);
			} else if (mode == 1) {
				mode = 2;
			}
			Integer notesCount = columnCounts.get(184);
			if (null != notesCount && notesCount.intValue() > 0) {
				if (2 == mode) {
					totalRows = notesCount;
				}
				buffer.append(TEXT[75]);
				buffer.append(link(LocalText.getText(TEXT[63]), TEXT[74], String.valueOf(184)));
				buffer.append(TEXT[69]);
				buffer.append(notesCount);
				buffer.append(TEXT[70]);
			} else if (mode == 2) {
				mode = 3;
			}
			for (int column = 150; column <= 179; column++) {
				Integer count = columnCounts.get(column);
				if (null != count && count.intValue() > 0) {
					if (3 == mode) {
						totalRows = count;
					}
					buffer.append(TEXT[1]);
					buffer.append(TEXT[76]);
					buffer.append(link(schema.getColumnName(column), TEXT[74], String.valueOf(column)));
					buffer.append(TEXT[69]);
					buffer.append(count);
					buffer.append(TEXT[70]);
				}
			}
			if (mode == 0) {
				Integer count = columnCounts.get(6);
				if (count == null || count.intValue() < 1) {
					mode = 1;
				}
			}
			if (mode == 1) {
				Integer count = columnCounts.get(1);
				if (count == null || count.intValue() < 1) {
					mode = 2;
				}
			}
			if (mode == 2) {
				Integer count = columnCounts.get(184);
				if (count == null || count.intValue() < 1) {
					mode = 3;
				}
			}
			if (mode == 3) {
				for (int column = 150; column <= 179; column++) {
					Integer count = columnCounts.get(column);
					if (count != null && count.intValue() > 0) {
						groupColumn = column;
						break;
					}
				}
			}
		} else {
			// Same mode 4 rules as columnSummary: column 2 sets the group column, and totalRows
			// comes from the first populated date column.
			Integer startCount = columnCounts.get(2);
			if (null != startCount && startCount.intValue() > 0) {
				totalRows = startCount;
				groupColumn = 2;
				buffer.append(TEXT[75]);
				buffer.append(link(LocalText.getText(TEXT[68]), TEXT[74], String.valueOf(2)));
				buffer.append(TEXT[69]);
				buffer.append(startCount);
				buffer.append(TEXT[70]);
			}
			Integer baselineStartCount = columnCounts.get(17);
			if (null != baselineStartCount && baselineStartCount.intValue() > 0) {
				if (0 == totalRows) {
					totalRows = baselineStartCount;
				}
				buffer.append(TEXT[75]);
				buffer.append(link(LocalText.getText(TEXT[64]), TEXT[74], String.valueOf(17)));
				buffer.append(TEXT[69]);
				buffer.append(baselineStartCount);
				buffer.append(TEXT[70]);
			}
			Integer actualStartCount = columnCounts.get(22);
			if (null != actualStartCount && actualStartCount.intValue() > 0) {
				if (0 == totalRows) {
					totalRows = actualStartCount;
				}
				buffer.append(TEXT[75]);
				buffer.append(link(LocalText.getText(TEXT[71]), TEXT[74], String.valueOf(22)));
				buffer.append(TEXT[69]);
				buffer.append(actualStartCount);
				buffer.append(TEXT[70]);
			}
			Integer lateStartCount = columnCounts.get(131);
			if (null != lateStartCount && lateStartCount.intValue() > 0) {
				if (0 == totalRows) {
					totalRows = lateStartCount;
				}
				buffer.append(TEXT[75]);
				buffer.append(link(LocalText.getText(TEXT[66]), TEXT[74], String.valueOf(131)));
				buffer.append(TEXT[69]);
				buffer.append(lateStartCount);
				buffer.append(TEXT[70]);
			}
			for (int column = 39; column <= 48; column++) {
				Integer count = columnCounts.get(column);
				if (null != count && count.intValue() > 0) {
					if (0 == totalRows) {
						totalRows = count;
					}
					buffer.append(TEXT[75]);
					buffer.append(link(schema.getColumnName(column), TEXT[74], String.valueOf(column)));
					buffer.append(TEXT[69]);
					buffer.append(count);
					buffer.append(TEXT[70]);
				}
			}
			for (int column = 140; column <= 149; column++) {
				Integer count = columnCounts.get(column);
				if (null != count && count.intValue() > 0) {
					if (0 == totalRows) {
						totalRows = count;
					}
					buffer.append(TEXT[75]);
					buffer.append(link(schema.getColumnName(column), TEXT[74], String.valueOf(column)));
					buffer.append(TEXT[69]);
					buffer.append(count);
					buffer.append(TEXT[70]);
				}
			}
			for (int column = 62; column <= 71; column++) {
				Integer count = columnCounts.get(column);
				if (null != count && count.intValue() > 0) {
					if (0 == totalRows) {
						totalRows = count;
					}
					buffer.append(TEXT[75]);
					buffer.append(link(schema.getColumnName(column), TEXT[74], String.valueOf(column)));
					buffer.append(TEXT[69]);
					buffer.append(count);
					buffer.append(TEXT[70]);
				}
			}
			if (mode == 0) {
				Integer count = columnCounts.get(6);
				if (count == null || count.intValue() < 1) {
					mode = 1;
				}
			}
		}
		buffer.append(TEXT[53]);
		return buffer.toString();
	}

	/**
	 * Draws one resource entry for the ribbon layout: a name part with highlighted search terms
	 * and the entry id, then the plain text with its index between localized words.
	 */
	private String htmlEntry(Row row) {
		ResourceEntry entry = (ResourceEntry)row.getValue();
		String text = entry.getText().trim();
		// Highlighting runs on the trimmed text; the plain copy appended later is not highlighted.
		String marked = markedText(text, row.getTerms());
		StringBuffer entryBuffer = new StringBuffer();
		entryBuffer.append(TEXT[39]);
		entryBuffer.append(TEXT[6]);
		entryBuffer.append(TEXT[5]);
		entryBuffer.append("");
		entryBuffer.append(entry.getId().toString());
		entryBuffer.append(TEXT[20]);
		entryBuffer.append(marked);
		entryBuffer.append(TEXT[8]);
		entryBuffer.append(text);
		entryBuffer.append(" ");
		entryBuffer.append(LocalText.getText(TEXT[0]));
		entryBuffer.append(" ");
		entryBuffer.append(Integer.toString(entry.getIndex()));
		entryBuffer.append(" ");
		entryBuffer.append(LocalText.getText(TEXT[4]));
		entryBuffer.append("");
		entryBuffer.append(TEXT[40]);
		return entryBuffer.toString();
	}

	/**
	 * Draws one record for the ribbon layout as highlighted name, then dates, duration and
	 * resource names, then a link cell, all keyed by the value in column 10.
	 */
	private String htmlRecord(Row row) {
		Record record = (Record)row.getValue();
		String prefix = TEXT[39];
		String name = prefix + markedName(row, record);
		String dates = dates(record);
		String links = links(record);
		return name + dates + links + TEXT[40];
	}
	
	/**
	 * The name comes from column 1 and the link id from column 10; both are cast to String, so
	 * other types throw ClassCastException, and a null name throws on trim.
	 */
	private String markedName(Row row, Record record) {
		String marked = markedText(((String)record.get(1)).trim(), row.getTerms());
		StringBuffer buffer = new StringBuffer();
		buffer.append(TEXT[6]);
		buffer.append(TEXT[19]);
		buffer.append("");
		buffer.append((String)record.get(10));
		buffer.append(TEXT[20]);
		buffer.append(marked);
		buffer.append(TEXT[8]);
		return buffer.toString();
	}

	private String links(Record record) {
		StringBuffer entryBuffer = new StringBuffer();
		entryBuffer.append(TEXT[6]);
		entryBuffer.append(TEXT[7]);
		entryBuffer.append("");
		entryBuffer.append((String)record.get(10));
		entryBuffer.append(TEXT[9]);
		entryBuffer.append(TEXT[10]);
		entryBuffer.append(TEXT[8]);
		return entryBuffer.toString();
	}

	private String dates(Record record) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(fieldName(LocalText.getText(TEXT[17])));
		buffer.append(TEXT[12]);
		Date start = (Date)record.get(2);
		buffer.append(dateFormat.format(start));
		buffer.append(TEXT[15]);
		buffer.append(fieldName(LocalText.getText(TEXT[11])));
		buffer.append(TEXT[12]);
		Date finish = (Date)record.get(3);
		buffer.append(dateFormat.format(finish));
		buffer.append(TEXT[15]);
		buffer.append(fieldName(LocalText.getText(TEXT[14])));
		buffer.append(TEXT[12]);
		buffer.append(record.get(4).toString());
		buffer.append(TEXT[3]);
		buffer.append(fieldName(LocalText.getText(TEXT[13])));
		buffer.append(TEXT[12]);
		String resourceNames = (String)record.get(6);
		if (null == resourceNames || resourceNames.length() < 1) {
			resourceNames = LocalText.getText(TEXT[16]);
		}
		buffer.append(resourceNames);
		return buffer.toString() + TEXT[18];
	}

	/**
	 * Draws a note: name, dates block, then the note text from column 184 with search terms
	 * highlighted.
	 */
	private String htmlNote(Row row) {
		Record record = (Record)row.getValue();
		String name = markedName(row, record);
		StringBuffer subEntryBuffer = new StringBuffer(datesCompact(record));
		subEntryBuffer.append(TEXT[3]);
		subEntryBuffer.append(fieldName(LocalText.getText(TEXT[63])));
		subEntryBuffer.append(TEXT[12]);
		subEntryBuffer.append(markedText((String)record.get(184), row.getTerms()));
		return name + subEntryBuffer;
	}
	
	/**
	 * When noName is true only the field value is drawn, so the row shows as a continuation of the
	 * group above.
	 */
	private String htmlGroupedNote(Row row, boolean noName) {
		Record record = (Record)row.getValue();
		String name = null;
		if (!noName) {
			name = markedName(row, record);
		}
		String value = fieldValue(row, record);
		return (null != name ? name : "") + value;
	}

	/**
	 * Shows the value of the row's first column under its schema name, with search terms
	 * highlighted; the value must be a String or the cast throws.
	 */
	private String fieldValue(Row row, Record record) {
		StringBuffer buffer = new StringBuffer();
		int column = row.getColumns()[0];
		buffer.append(fieldName(AppState.getFirstPage().getSchema().getColumnName(column)));
		buffer.append(TEXT[12]);
		buffer.append(markedTextCompact((String)record.get(column), row.getTerms()));
		return buffer.toString();
	}

	/**
	 * Draws a mode 4 row: highlighted name followed by the date details chosen from its first
	 * column.
	 */
	private String htmlGeneric(Row row) {
		Record record = (Record)row.getValue();
		String name = markedName(row, record);
		String meta = htmlGenericMeta(row, record);
		return name + meta;
	}

	/**
	 * Picks labels and values from the row's first column: 2, 17 and 22 show a date, finish and
	 * duration, 131 shows a date and finish, the single-date ranges show only the date, and any
	 * other column yields an empty string.
	 */
	private String htmlGenericMeta(Row row, Record record) {
		SolrSchema schema = AppState.getFirstPage().getSchema();
		String dateName;
		String finishName;
		String durationName;
		String dateValue;
		String finishValue;
		String durationValue;
		switch (row.getColumns()[0]) {
		case 2:
			dateName = schema.getColumnName(2);
			finishName = schema.getColumnName(3);
			durationName = schema.getColumnName(4);
			dateValue = dateFormat.format(record.get(2));
			finishValue = dateFormat.format(record.get(3));
			// The duration value must be an Interval, or the cast throws a ClassCastException.
			durationValue = ((Interval)record.get(4)).toString();
			break;
		case 17:
			dateName = schema.getColumnName(17);
			finishName = schema.getColumnName(14);
			durationName = schema.getColumnName(13);
			dateValue = dateFormat.format(record.get(17));
			finishValue = dateFormat.format(record.get(14));
			durationValue = ((Interval)record.get(13)).toString();
			break;
		case 22:
			dateName = schema.getColumnName(22);
			finishName = schema.getColumnName(21);
			durationName = schema.getColumnName(20);
			dateValue = dateFormat.format(record.get(22));
			finishValue = dateFormat.format(record.get(21));
			durationValue = ((Interval)record.get(20)).toString();
			break;
		case 131:
			dateName = schema.getColumnName(131);
			finishName = schema.getColumnName(130);
			durationName = "";
			dateValue = dateFormat.format(record.get(131));
			finishValue = dateFormat.format(record.get(130));
			durationValue = "";
			break;
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 62:
		case 63:
		case 64:
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
		case 71:
		case 140:
		case 141:
		case 142:
		case 143:
		case 144:
		case 145:
		case 146:
		case 147:
		case 148:
		case 149:
			dateName = schema.getColumnName(row.getColumns()[0]);
			finishName = "";
			durationName = "";
			dateValue = dateFormat.format(record.get(row.getColumns()[0]));
			finishValue = "";
			durationValue = "";
			break;
		default:
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(fieldName(dateName));
		buffer.append(TEXT[12]);
		buffer.append(dateValue);
		// Finish and duration parts are added only when their value is non-empty, so single-date
		// columns produce just one labelled date.
		if (!finishValue.equals("")) {
			buffer.append(TEXT[15]);
			buffer.append(fieldName(finishName));
			buffer.append(TEXT[12]);
			buffer.append(finishValue);
		}
		if (!durationValue.equals("")) {
			buffer.append(TEXT[15]);
			buffer.append(fieldName(durationName));
			buffer.append(TEXT[12]);
			buffer.append(durationValue);
		}
		return buffer.toString();
	}

	/**
	 * Compact resource entry: a resource link on the highlighted text, then a colored block with
	 * the plain text and index.
	 */
	private String htmlEntryCompact(Row row) {
		ResourceEntry entry = (ResourceEntry)row.getValue();
		String text = entry.getText().trim();
		String marked = markedTextCompact(text, row.getTerms());
		
		StringBuffer nameLink = new StringBuffer();
		nameLink.append(link(marked, TEXT[5], entry.getId().toString()));
		
		StringBuffer postfix = new StringBuffer();
		postfix.append(openDiv(4));
		postfix.append(text);
		postfix.append(" ");
		postfix.append(LocalText.getText(TEXT[0]));
		postfix.append(" ");
		postfix.append(Integer.toString(entry.getIndex()));
		postfix.append(" ");
		postfix.append(LocalText.getText(TEXT[4]));
		postfix.append("");
		postfix.append(TEXT[2]);
		// renderedCount++ > 0 reads the count before raising it, so only the first compact entry
		// of a render goes without a leading separator.
		return (renderedCount++ > 0 ? TEXT[1] : "") + nameLink + TEXT[3] + postfix;
	}
	
	/**
	 * Compact record: name, dates and link parts joined by the same separator entry.
	 */
	private String htmlRecordCompact(Row row) {
		Record record = (Record)row.getValue();
		String name = markedNameCompact(row, record);
		String dates = datesCompact(record);
		String links = linksCompact(record);
		return name + TEXT[3] + dates + TEXT[3] + links;
	}
	
	/**
	 * Every call raises renderedCount, so any row that shows a name counts toward the separator
	 * rule.
	 */
	private String markedNameCompact(Row row, Record record) {
		String marked = markedTextCompact(((String)record.get(1)).trim(), row.getTerms());
		StringBuffer buffer = new StringBuffer();
		buffer.append(openDiv(5));
		buffer.append(link(marked, TEXT[19], (String)record.get(10)));
		buffer.append(TEXT[2]);
		return (renderedCount++ > 0 ? TEXT[1] : "") + buffer;
	}
	
	private String linksCompact(Record record) {
		StringBuffer entryBuffer = new StringBuffer();
		entryBuffer.append(openDiv(4));
		entryBuffer.append(link(TEXT[10], TEXT[7], (String)record.get(10)));
		entryBuffer.append(TEXT[2]);
		return entryBuffer.toString();
	}
	
	/**
	 * Same fields and fallback as dates, wrapped in a colored block and closed with TEXT[2];
	 * htmlNote also uses this method.
	 */
	private String datesCompact(Record record) {
		StringBuffer subEntryBuffer = new StringBuffer();
		subEntryBuffer.append(openDiv(4));
		subEntryBuffer.append(fieldName(LocalText.getText(TEXT[17])));
		subEntryBuffer.append(TEXT[12]);
		Date start = (Date)record.get(2);
		subEntryBuffer.append(dateFormat.format(start));
		subEntryBuffer.append(TEXT[15]);
		subEntryBuffer.append(fieldName(LocalText.getText(TEXT[11])));
		subEntryBuffer.append(TEXT[12]);
		Date finish = (Date)record.get(3);
		subEntryBuffer.append(dateFormat.format(finish));
		subEntryBuffer.append(TEXT[15]);
		subEntryBuffer.append(fieldName(LocalText.getText(TEXT[14])));
		subEntryBuffer.append(TEXT[12]);
		subEntryBuffer.append(record.get(4).toString());
		subEntryBuffer.append(TEXT[3]);
		subEntryBuffer.append(fieldName(LocalText.getText(TEXT[13])));
		subEntryBuffer.append(TEXT[12]);
		String resourceNames = (String)record.get(6);
		if (null == resourceNames || resourceNames.length() < 1) {
			resourceNames = LocalText.getText(TEXT[16]);
		}
		subEntryBuffer.append(resourceNames);
		subEntryBuffer.append(TEXT[2]);
		return subEntryBuffer.toString();
	}

	/**
	 * Compact note: name, dates block, then a second colored block with the highlighted note text
	 * from column 184.
	 */
	private String htmlNoteCompact(Row row) {
		Record record = (Record)row.getValue();
		String name = markedNameCompact(row, record);
		StringBuffer subEntryBuffer = new StringBuffer(datesCompact(record));
		subEntryBuffer.append(TEXT[3]);
		subEntryBuffer.append(openDiv(4));
		subEntryBuffer.append(fieldName(LocalText.getText(TEXT[63])));
		subEntryBuffer.append(TEXT[12]);
		subEntryBuffer.append(markedTextCompact((String)record.get(184), row.getTerms()));
		subEntryBuffer.append(TEXT[2]);
		return name + TEXT[3] + subEntryBuffer;
	}
	
	/**
	 * Skipping the name also skips the renderedCount increment and its separator, so grouped
	 * values attach directly to the entry above.
	 */
	private String htmlGroupedNoteCompact(Row row, boolean noName) {
		Record record = (Record)row.getValue();
		String name = null;
		if (!noName) {
			name = markedNameCompact(row, record);
		}
		String value = fieldValueCompact(row, record);
		return (null != name ? name : "") + value;
	}

	private String htmlGenericCompact(Row row) {
		Record record = (Record)row.getValue();
		String name = markedNameCompact(row, record);
		String meta = htmlGenericMetaCompact(row, record);
		return name + TEXT[3] + meta;
	}

	/**
	 * Same column-to-field choice as htmlGenericMeta, producing the same labelled date, finish and
	 * duration text.
	 */
	private String htmlGenericMetaCompact(Row row, Record record) {
		SolrSchema schema = AppState.getFirstPage().getSchema();
		String dateName;
		String finishName;
		String durationName;
		String dateValue;
		String finishValue;
		String durationValue;
		switch (row.getColumns()[0]) {
		case 2:
			dateName = schema.getColumnName(2);
			finishName = schema.getColumnName(3);
			durationName = schema.getColumnName(4);
			dateValue = dateFormat.format(record.get(2));
			finishValue = dateFormat.format(record.get(3));
			durationValue = ((Interval)record.get(4)).toString();
			break;
		case 17:
			dateName = schema.getColumnName(17);
			finishName = schema.getColumnName(14);
			durationName = schema.getColumnName(13);
			dateValue = dateFormat.format(record.get(17));
			finishValue = dateFormat.format(record.get(14));
			durationValue = ((Interval)record.get(13)).toString();
			break;
		case 22:
			dateName = schema.getColumnName(22);
			finishName = schema.getColumnName(21);
			durationName = schema.getColumnName(20);
			dateValue = dateFormat.format(record.get(22));
			finishValue = dateFormat.format(record.get(21));
			durationValue = ((Interval)record.get(20)).toString();
			break;
		case 131:
			dateName = schema.getColumnName(131);
			finishName = schema.getColumnName(130);
			durationName = "";
			dateValue = dateFormat.format(record.get(131));
			finishValue = dateFormat.format(record.get(130));
			durationValue = "";
			break;
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 62:
		case 63:
		case 64:
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
		case 71:
		case 140:
		case 141:
		case 142:
		case 143:
		case 144:
		case 145:
		case 146:
		case 147:
		case 148:
		case 149:
			dateName = schema.getColumnName(row.getColumns()[0]);
			finishName = "";
			durationName = "";
			dateValue = dateFormat.format(record.get(row.getColumns()[0]));
			finishValue = "";
			durationValue = "";
			break;
		default:
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(fieldName(dateName));
		buffer.append(TEXT[12]);
		buffer.append(dateValue);
		if (!finishValue.equals("")) {
			buffer.append(TEXT[15]);
			buffer.append(fieldName(finishName));
			buffer.append(TEXT[12]);
			buffer.append(finishValue);
		}
		if (!durationValue.equals("")) {
			buffer.append(TEXT[15]);
			buffer.append(fieldName(durationName));
			buffer.append(TEXT[12]);
			buffer.append(durationValue);
		}
		return buffer.toString();
	}

	/**
	 * Compact field value in a colored block, prefixed with TEXT[3] so it always separates from
	 * the name before it.
	 */
	private String fieldValueCompact(Row row, Record record) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(openDiv(4));
		int column = row.getColumns()[0];
		buffer.append(fieldName(AppState.getFirstPage().getSchema().getColumnName(column)));
		buffer.append(TEXT[12]);
		buffer.append(markedTextCompact((String)record.get(column), row.getTerms()));
		buffer.append(TEXT[2]);
		return TEXT[3] + buffer;
	}

	/**
	 * Applies markTextCompact once per string term in order; non-string terms such as dates are
	 * skipped.
	 */
	private String markedTextCompact(String text, Vector markup) {
		for (Object next : markup) {
			if (next instanceof String) {
				text = markTextCompact(text, (String)next);
			}
		}
		return text;
	}

	/**
	 * Same as markedTextCompact but with the ribbon highlight markers from markText.
	 */
	private String markedText(String text, Vector markup) {
		for (Object next : markup) {
			if (next instanceof String) {
				text = markText(text, (String)next);
			}
		}
		return text;
	}
	
	/**
	 * Wraps each case-insensitive match of word in the compact open and close markers; a null text
	 * gives an empty string and an empty word leaves the text unchanged.
	 */
	private String markTextCompact(String text, String word) {
		if (text == null) {
			return "";
		}
		String lcText = text.toLowerCase();
		String lcWord = word.toLowerCase();
		StringBuffer buffer = new StringBuffer(text);
		int from = 0;
		String open = TEXT[61];
		String close = TEXT[62];
		int at;
		while (lcWord.length() > 0 && (at = lcText.indexOf(lcWord, from)) >= 0) {
			// The close marker goes in first so that at still points to the match start when the
			// open marker is inserted.
			buffer.insert(at + word.length(), close);
			buffer.insert(at, open);

			// Searching resumes after the match and both inserted markers, so a marker's own text
			// is never searched again; for example a match at 0 of a 3-letter word moves from to
			// open length + 3 + close length.
			from = at + open.length() + word.length() + close.length();

			// The lowercase copy is rebuilt after each insertion so its positions line up with the
			// grown buffer.
			lcText = buffer.toString().toLowerCase();
		}
		return buffer.toString();
	}
	
	/**
	 * Same algorithm as markTextCompact with the ribbon layout markers.
	 */
	private String markText(String text, String word) {
		if (text == null) {
			return "";
		}
		String lcText = text.toLowerCase();
		String lcWord = word.toLowerCase();
		StringBuffer buffer = new StringBuffer(text);
		int from = 0;
		String open = TEXT[117];
		String close = TEXT[118];
		int at;
		while (lcWord.length() > 0 && (at = lcText.indexOf(lcWord, from)) >= 0) {
			buffer.insert(at + word.length(), close);
			buffer.insert(at, open);

			from = at + open.length() + word.length() + close.length();

			lcText = buffer.toString().toLowerCase();
		}
		return buffer.toString();
	}

	/**
	 * Starts a block whose variant is given by the number appended to TEXT[38]; callers here pass
	 * 4 or 5.
	 */
	private String openDiv(int color) {
		return TEXT[38] + Integer.toString(color) + "";
	}

	/**
	 * Builds an anchor from the link type and id followed by the label; in the ribbon layout
	 * TEXT[119] is added before the label. The types passed here are the same TEXT entries that
	 * handleLink tests as prefixes.
	 */
	private String link(String label, String type, String id) {
		StringBuffer linkBuffer = new StringBuffer();
		linkBuffer.append(TEXT[121]);
		linkBuffer.append("");
		linkBuffer.append(type);
		linkBuffer.append("");
		linkBuffer.append(id);
		linkBuffer.append("");
		if (AppState.isRibbon()) {
			linkBuffer.append(TEXT[119]);
		}
		linkBuffer.append("");
		linkBuffer.append(label);
		linkBuffer.append(TEXT[120]);
		return linkBuffer.toString();
	}

	/**
	 * Wraps a label between TEXT[21] and TEXT[22]; a null value throws in the StringBuffer
	 * constructor.
	 */
	private String fieldName(String value) {
		StringBuffer buffer = new StringBuffer(value);
		buffer.insert(0, TEXT[21]);
		buffer.append(TEXT[22]);
		return buffer.toString();
	}

	public Vector<Row> getRows() {
		return rows;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only activation is handled; the navigator selection is moved to the clicked anchor first
		// so keyboard navigation continues from there.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			Element link = e.getSourceElement();
			linkNavigator.selectAt(this, link.getStartOffset());
			handleLink(e.getDescription());
		}
	}
	
	/**
	 * Dispatches a link by the prefix of its description; the first matching prefix wins, so the
	 * order of checks decides any overlap.
	 */
	private void handleLink(String description) {
		int idx = description.indexOf("") + 1;
		// The id is everything after idx; resource, column and page links then parse it as a
		// number, which throws NumberFormatException on non-digits.
		String id = description.substring(idx, description.length());
		if (idx <= 0) {
			return;
		}
		// Resource link: shows page 2 for a one-element list holding the resource id.
		if (description.startsWith(TEXT[5])) {
			Vector resourceIds = new Vector<>(1);
			resourceIds.add(Integer.valueOf(id));
			AppState.showPage(2, resourceIds);
			return;
		}
		// Record name link: looks up the record by id, stores it in the selection and shows page 5
		// bound to the selection and its selected row.
		if (description.startsWith(TEXT[19])) {
			Record record = AppState.getFirstPage().getSchema().findRecord(id);
			selection.setRecord(record);
			AppState.showPage(5, new ProjectBinding(selection, selection.getSelectedRow()));
			return;
		}
		// Column link: maps the column to a view mode for page 7 on the same rows; columns 1, 6
		// and 184 pass -1 as column, date columns give mode 4 and columns 150 to 179 give mode 3;
		// any other column gives mode 0 with the column kept.
		if (description.startsWith(TEXT[74])) {
			int column = Integer.parseInt(id);
			int type = 0;
			switch (column) {
			case 1:
				column = -1;
				type = 1;
				break;
			case 2:
			case 3:
			case 14:
			case 17:
			case 21:
			case 22:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 46:
			case 47:
			case 48:
			case 62:
			case 63:
			case 64:
			case 65:
			case 66:
			case 67:
			case 68:
			case 69:
			case 70:
			case 71:
			case 130:
			case 131:
			case 140:
			case 141:
			case 142:
			case 143:
			case 144:
			case 145:
			case 146:
			case 147:
			case 148:
			case 149:
				type = 4;
				break;
			case 6:
				column = -1;
				type = 0;
				break;
			case 150:
			case 151:
			case 152:
			case 153:
			case 154:
			case 155:
			case 156:
			case 157:
			case 158:
			case 159:
			case 160:
			case 161:
			case 162:
			case 163:
			case 164:
			case 165:
			case 166:
			case 167:
			case 168:
			case 169:
			case 170:
			case 171:
			case 172:
			case 173:
			case 174:
			case 175:
			case 176:
			case 177:
			case 178:
			case 179:
				type = 3;
				break;
			case 184:
				column = -1;
				type = 2;
				break;
			default:
				break;
			}
			AppState.showPage(7, new ViewState(rows, type, column));
			return;
		}
		// Tag link: runs a new session search for the tag with the date order preference and shows
		// the hits in mode 0, or only logs a warning when nothing is found.
		if (description.startsWith(TEXT[35])) {
			String datePreference = Preferences.getDateOrderSetting().getValue();
			Vector tagRows = AppState.getSession().search(id, 0, DateFormats.parseOrder(datePreference), AppState.getDocument());
			if (tagRows.size() != 0) {
				AppState.showPage(7, new ViewState(tagRows, 0, -1));
			} else {
				Log.warn(TEXT[116]);
			}
			return;
		}
		// Page link: redraws the same rows, mode and group column at the page number carried in
		// the id.
		if (description.startsWith(TEXT[89])) {
			AppState.showPage(7, new ViewState(rows, mode, groupColumn, Integer.parseInt(id)));
			return;
		}
		if (description.startsWith(TEXT[7])) {
			Record record = AppState.getFirstPage().getSchema().findRecord(id);
			// The flag is set only for the duration of showPage; if showPage throws it stays true.
			navigating = true;
			AppState.showPage(0, record);
			navigating = false;
		}
	}

	public static void setNavigating(boolean navigating) {
		ResultPane.navigating = navigating;
	}

	public static boolean isNavigating() {
		return navigating;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		handleKey(e);
	}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {}
	
	/**
	 * Enter activates the selected anchor if there is one, Left and Up move to the previous
	 * anchor, Right and Down fall through to next, and every other key is ignored.
	 */
	private void handleKey(KeyEvent e) {
		switch (e.getKeyCode()) {
			case KeyEvent.VK_ENTER:
				if (!linkNavigator.getAnchors().isEmpty())
					handleLink(linkNavigator.getAnchors().elementAt(linkNavigator.getIndex()).getDescription());
				return;
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_UP:
				linkNavigator.previous(this);
				return;
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_DOWN:
				break;
			default:
				return;
		}
		linkNavigator.next(this);
	}

}
