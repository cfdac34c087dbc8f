package com.galveza.android.app.ui.txt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a text file into pages of the screen's size and draws them.
 * <p>
 * Positions are byte offsets into the file. A paragraph is the bytes up to and including a line
 * feed; each paragraph is wrapped from its own start to the page width, so every byte belongs to
 * one fixed line, and a page is mLineCount lines from a line start. The pages therefore hold the
 * whole file in order, and nextPage followed by prePage comes back to the same page.
 * <p>
 * m_mbBufBegin == m_mbBufEnd means the page at m_mbBufBegin is not laid out yet: the next draw,
 * currentPage or nextPage lays it out.
 */
public class BookPageFactory {
	private MappedByteBuffer m_mbBuf;
	private int m_mbBufLen;
	private int m_mbBufBegin;
	private int m_mbBufEnd;
	private Charset m_charset = Charset.forName("UTF-8");
	private Bitmap m_book_bg;
	private int m_fontSize;
	private int m_textColor = Color.BLACK;
	private int mLineHeight;
	private int mLineCount;
	private boolean m_isfirstPage;
	private boolean m_islastPage;
	private final int mWidth;
	private final int mHeight;
	private final int marginWidth;
	private final int marginHeight;
	private final float mVisibleWidth;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** The lines of the page laid out last. */
	private List<String> m_lines = new ArrayList<String>();
	/** The paragraph wrapped last, so turning pages inside a long paragraph wraps it once. */
	private int mParaStart = -1;
	private List<Line> mParaLines;

	/** One wrapped line: its text and its bytes [start, end), a paragraph's last line with the line feed. */
	private static class Line {
		final int start;
		final int end;
		final String text;

		Line(int start, int end, String text) {
			this.start = start;
			this.end = end;
			this.text = text;
		}
	}

	/**
	 * @param w page width in pixels
	 * @param h page height in pixels
	 * @param context gives the screen density for the font size used until setM_fontSize
	 */
	public BookPageFactory(int w, int h, Context context) {
		mWidth = w;
		mHeight = h;
		// For a 720 x 1280 page this gives margins of 30 and 40 pixels and a visible width of 660.
		marginWidth = w / 24;
		marginHeight = h / 32;
		mVisibleWidth = w - marginWidth * 2;
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setColor(m_textColor);
		// 18 is scaled by the user's font scale, so at a scaledDensity of 2.0 the text is 36
		// pixels.
		setM_fontSize((int) (18 * context.getResources().getDisplayMetrics().scaledDensity));
	}

	/**
	 * Opens the file and sets the position to begin; the page there is laid out on the next draw.
	 * The text is read as UTF-8 when it is valid UTF-8, otherwise as GBK.
	 */
	public void openbook(String strFilePath, int begin) throws IOException {
		RandomAccessFile file = new RandomAccessFile(new File(strFilePath), "r");
		try {
			// The file length is cast to int. The mapping stays readable after the file is closed
			// below.
			m_mbBufLen = (int) file.length();
			m_mbBuf = file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, m_mbBufLen);
		} finally {
			file.close();
		}
		m_charset = Charset.forName(isUtf8() ? "UTF-8" : "GBK");
		// Cached lines were wrapped for the previous file and charset.
		mParaStart = -1;
		// A saved position past the end is clamped: 5000 in a 3000-byte file becomes 3000.
		m_mbBufBegin = Math.max(0, Math.min(begin, m_mbBufLen));
		m_mbBufEnd = m_mbBufBegin;
		m_lines.clear();
	}

	/** Whether the first 64 KB decode as UTF-8 (a sequence cut at the end is allowed). */
	private boolean isUtf8() {
		ByteBuffer in = m_mbBuf.duplicate();
		// Only the first 64 KB decide the charset for the whole file.
		in.limit(Math.min(m_mbBufLen, 64 * 1024));
		CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
		CharBuffer out = CharBuffer.allocate(4096);
		while (true) {
			// endOfInput is false, so a multibyte sequence cut by the 64 KB limit gives underflow,
			// not an error.
			CoderResult result = decoder.decode(in, out, false);
			if (result.isError()) {
				return false;
			}
			// Underflow means the input is used up. Overflow only means out is full, so out is
			// cleared and decoding goes on.
			if (result.isUnderflow()) {
				return true;
			}
			out.clear();
		}
	}

	/** Start of the paragraph that holds the byte at pos. */
	private int paragraphStart(int pos) {
		int i = pos;
		// Scanning bytes for '\n' works in UTF-8 and GBK because 0x0A never occurs inside a
		// multibyte character in either.
		while (i > 0 && m_mbBuf.get(i - 1) != '\n') {
			i--;
		}
		return i;
	}

	/** End of the paragraph that starts at start, past its line feed. */
	private int paragraphEnd(int start) {
		int i = start;
		// A last paragraph without a line feed ends at the end of the file.
		while (i < m_mbBufLen) {
			if (m_mbBuf.get(i++) == '\n') {
				break;
			}
		}
		return i;
	}

	/** The lines of the paragraph that starts at start, wrapped to the page width. */
	private List<Line> wrapParagraph(int start) {
		if (start == mParaStart) {
			return mParaLines;
		}
		int end = paragraphEnd(start);
		int textEnd = end;
		// Trailing '\n' and '\r' are left out of the drawn text, so CRLF lines show no stray
		// character; their bytes still belong to the paragraph through end.
		while (textEnd > start
				&& (m_mbBuf.get(textEnd - 1) == '\n' || m_mbBuf.get(textEnd - 1) == '\r')) {
			textEnd--;
		}
		byte[] bytes = new byte[textEnd - start];
		ByteBuffer buf = m_mbBuf.duplicate();
		buf.position(start);
		buf.get(bytes);
		char[] chars = new String(bytes, m_charset).toCharArray();

		List<Line> lines = new ArrayList<Line>();
		int pos = start;
		int i = 0;
		while (i < chars.length) {
			int n = mPaint.breakText(chars, i, chars.length - i, mVisibleWidth, null);
			// Every line takes at least one char, so a char wider than the page cannot stall the
			// loop.
			n = Math.max(1, Math.min(n, chars.length - i));
			// A surrogate pair is not split across two lines.
			if (n > 1 && i + n < chars.length && Character.isHighSurrogate(chars[i + n - 1])) {
				n--;
			}
			String text = new String(chars, i, n);
			// Each line's byte length comes from encoding its text again; the clamp keeps a line
			// inside the paragraph's text.
			int lineEnd = Math.min(textEnd, pos + text.getBytes(m_charset).length);
			if (lineEnd <= pos) {
				// Only undecodable bytes give chars without bytes left; they go with the line before.
				break;
			}
			lines.add(new Line(pos, lineEnd, text));
			pos = lineEnd;
			i += n;
		}
		// The last line takes the rest of the paragraph, line feed included; an empty paragraph is
		// one empty line.
		if (lines.isEmpty()) {
			lines.add(new Line(start, end, ""));
		} else {
			// The last line is replaced so that its end covers the line feed and the next
			// paragraph starts right after it.
			Line last = lines.remove(lines.size() - 1);
			lines.add(new Line(last.start, end, last.text));
		}
		mParaStart = start;
		mParaLines = lines;
		return lines;
	}

	/**
	 * Lays out the page at m_mbBufBegin and sets m_mbBufEnd to its end. A begin inside a line
	 * (after a jump by percentage) moves back to the start of that line.
	 */
	private void pageDown() {
		m_lines.clear();
		int pos = Math.max(0, Math.min(m_mbBufBegin, m_mbBufLen));
		if (pos < m_mbBufLen) {
			// This moves pos back to the start of the wrapped line that holds it.
			for (Line line : wrapParagraph(paragraphStart(pos))) {
				if (line.start <= pos && pos < line.end) {
					pos = line.start;
					break;
				}
			}
		}
		m_mbBufBegin = pos;
		while (m_lines.size() < mLineCount && pos < m_mbBufLen) {
			int from = pos;
			for (Line line : wrapParagraph(paragraphStart(pos))) {
				// pos is always a line start, so lines before it in the paragraph are skipped.
				if (line.start >= pos && m_lines.size() < mLineCount) {
					m_lines.add(line.text);
					pos = line.end;
				}
			}
			// This stops the loop if a paragraph gave no line past pos.
			if (pos == from) {
				break;
			}
		}
		// The end is where the next page begins.
		m_mbBufEnd = pos;
	}

	/** Lays out the page at the current position. */
	public void currentPage() throws IOException {
		pageDown();
	}

	/**
	 * Moves to the page after the current one; on the last page islastPage() turns true and the
	 * position stays.
	 */
	public void nextPage() throws IOException {
		// When the page is not laid out yet, m_mbBufEnd is not real until pageDown runs.
		if (m_mbBufEnd <= m_mbBufBegin) {
			pageDown();
		}
		if (m_mbBufEnd >= m_mbBufLen) {
			m_islastPage = true;
			return;
		}
		m_islastPage = false;
		// The next page begins where this one ended and is laid out on the next draw.
		m_mbBufBegin = m_mbBufEnd;
		m_lines.clear();
	}

	/**
	 * Moves back mLineCount lines, to the page before the current one; on the first page
	 * isfirstPage() turns true and the position stays. The page is laid out on the next draw, so
	 * right after this call m_mbBufEnd equals m_mbBufBegin.
	 */
	public void prePage() throws IOException {
		if (m_mbBufBegin <= 0) {
			m_mbBufBegin = 0;
			m_isfirstPage = true;
			return;
		}
		m_isfirstPage = false;
		int pos = Math.min(m_mbBufBegin, m_mbBufLen);
		int need = mLineCount;
		while (need > 0 && pos > 0) {
			// pos - 1 makes a pos at a paragraph start step into the previous paragraph.
			int start = paragraphStart(pos - 1);
			List<Line> lines = wrapParagraph(start);
			int before = 0;
			while (before < lines.size() && lines.get(before).start < pos) {
				before++;
			}
			if (before >= need) {
				pos = lines.get(before - need).start;
				need = 0;
			} else {
				need -= before;
				pos = start;
			}
		}
		m_mbBufBegin = pos;
		m_mbBufEnd = pos;
		m_lines.clear();
	}

	/**
	 * Draws the current page (laying it out first if needed) on the background.
	 *
	 * @param flag which draw this is for the reader (1 redraw, 2 next page, 3 previous page,
	 *            4 after a jump); the page drawn depends only on the position
	 */
	public void onDraw(Canvas c, int flag) {
		// This lays out again after a move or a font change, which leave end == begin or clear the
		// lines.
		if (m_mbBufEnd <= m_mbBufBegin || m_lines.isEmpty()) {
			pageDown();
		}
		if (m_book_bg == null) {
			c.drawColor(Color.WHITE);
		} else {
			c.drawBitmap(m_book_bg, null, new Rect(0, 0, mWidth, mHeight), null);
		}
		// With a 40-pixel margin and a 36-pixel font, the first baseline is at 76, then 121, 166
		// and so on.
		int y = marginHeight + m_fontSize;
		for (String line : m_lines) {
			c.drawText(line, marginWidth, y, mPaint);
			y += mLineHeight;
		}
	}

	/** Shows the position of the page now on screen in the reader's percentage label. */
	public void setPage() {
		if (ReadTxtActivity.cur_percent_text != null && m_mbBufLen > 0) {
			// 1500 of 3000 bytes shows "50%". An empty file shows nothing, which avoids dividing
			// by zero.
			ReadTxtActivity.cur_percent_text.setText(new DecimalFormat("#0")
					.format(m_mbBufBegin * 100.0 / m_mbBufLen) + "%");
		}
	}

	/** The start of the paragraph that holds pos, so a jump does not start a page mid-line. */
	public int readParagraphBackForClean(int pos) {
		if (pos >= m_mbBufLen) {
			pos = m_mbBufLen - 1;
		}
		if (pos <= 0) {
			return 0;
		}
		return paragraphStart(pos);
	}

	public boolean isfirstPage() {
		return m_isfirstPage;
	}

	public boolean islastPage() {
		return m_islastPage;
	}

	public int getM_mbBufBegin() {
		return m_mbBufBegin;
	}

	/**
	 * onDraw lays out again only when end <= begin or there are no lines, so to jump, set the end
	 * to the same value too.
	 */
	public void setM_mbBufBegin(int m_mbBufBegin) {
		this.m_mbBufBegin = m_mbBufBegin;
	}

	public int getM_mbBufEnd() {
		return m_mbBufEnd;
	}

	public void setM_mbBufEnd(int m_mbBufEnd) {
		this.m_mbBufEnd = m_mbBufEnd;
	}

	public int getM_mbBufLen() {
		return m_mbBufLen;
	}

	/** Sets the font size in pixels; the page is laid out again on the next draw. */
	public void setM_fontSize(int m_fontSize) {
		this.m_fontSize = m_fontSize;
		mPaint.setTextSize(m_fontSize);
		// The line height is 1.25 times the font size: a 36-pixel font gives 45.
		mLineHeight = m_fontSize + m_fontSize / 4;
		// On a 1280-pixel page with 40-pixel margins this gives (1280 - 80) / 45 = 26 lines. Both
		// max calls keep a font size of 0 from dividing by zero.
		mLineCount = Math.max(1, (mHeight - marginHeight * 2) / Math.max(1, mLineHeight));
		// The cached wrap depends on the font size.
		mParaStart = -1;
		m_mbBufEnd = m_mbBufBegin;
		m_lines.clear();
	}

	public void setM_textColor(int m_textColor) {
		this.m_textColor = m_textColor;
		// A colour change needs no new layout; it shows on the next draw.
		mPaint.setColor(m_textColor);
	}

	public void setBgBitmap(Bitmap BG) {
		m_book_bg = BG;
	}
}
