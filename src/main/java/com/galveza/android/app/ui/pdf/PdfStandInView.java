/*
 * A stand-in for the PDF renderer: it draws no pages. It shows the document's file name and its
 * page count, read from the file by counting the "/Type /Page" objects (not "/Pages").
 */
package com.galveza.android.app.ui.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberia.gx.oatos.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PdfStandInView extends LinearLayout {

	/**
	 * Both patterns are matched byte by byte as ASCII.
	 */
	private static final byte[] TYPE = { '/', 'T', 'y', 'p', 'e' };
	private static final byte[] PAGE = { '/', 'P', 'a', 'g', 'e' };

	public PdfStandInView(Context context) {
		super(context);
	}

	public PdfStandInView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the name and the page count of the file.
	 * 
	 * @return the page count
	 * @throws IOException when the file cannot be read
	 */
	public int setDocument(File file, String name) throws IOException {
		// The stream is closed even when counting fails. The views are changed only after a full
		// count.
		InputStream in = new FileInputStream(file);
		int count;
		try {
			count = countPages(in);
		} finally {
			in.close();
		}
		((TextView) findViewById(R.id.docNameText)).setText(name);
		((TextView) findViewById(R.id.pageNumber)).setText(String.valueOf(count));
		return count;
	}

	/**
	 * Counts "/Type /Page" in the bytes: "/Type", any white space, "/Page", then a delimiter or the
	 * end (so "/Type /Pages" is not counted).
	 */
	public static int countPages(InputStream in) throws IOException {
		int count = 0;
		// 0: matching "/Type", 1: white space after it, 2: matching "/Page", 3: the byte after it
		int state = 0;
		int pos = 0;
		// The state and pos survive between reads, so a match split across two 64 KiB buffers is
		// still counted.
		byte[] buf = new byte[64 * 1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			for (int i = 0; i < len; i++) {
				int b = buf[i] & 0xff;
				// After a full "/Page", one more byte decides the match. White space or a
				// delimiter counts it; anything else, like the "s" of "/Pages", does not. That
				// byte is then matched again from state 0, so a "/" there can begin the next
				// "/Type".
				if (state == 3) {
					if (isWhite(b) || isDelimiter(b)) {
						count++;
					}
					state = 0;
					pos = 0;
				}
				// The white space may be absent, so "/Type/Page" counts as well.
				if (state == 1) {
					if (isWhite(b)) {
						continue;
					}
					state = 2;
					pos = 0;
				}
				if (state == 2) {
					if (b == PAGE[pos]) {
						pos++;
						if (pos == PAGE.length) {
							state = 3;
						}
						continue;
					}
					// On a mismatch, this same byte is tried again as the start of "/Type".
					state = 0;
					pos = 0;
				}
				if (b == TYPE[pos]) {
					pos++;
					if (pos == TYPE.length) {
						state = 1;
						pos = 0;
					}
				} else {
					// A failed partial match restarts at 1 when the byte is "/". In "/Ty/Type",
					// the second "/" begins the match that completes.
					pos = b == TYPE[0] ? 1 : 0;
				}
			}
		}
		// A file that ends right after "/Page" still counts that page.
		if (state == 3) {
			count++;
		}
		return count;
	}

	private static boolean isWhite(int b) {
		// The six PDF white-space bytes: space, LF, CR, tab, form feed and NUL.
		return b == ' ' || b == '\n' || b == '\r' || b == '\t' || b == '\f' || b == 0;
	}

	/**
	 * The PDF delimiter bytes, any of which can end the name "/Page".
	 */
	private static boolean isDelimiter(int b) {
		return b == '/' || b == '>' || b == '<' || b == '[' || b == ']' || b == '(' || b == ')'
				|| b == '{' || b == '}' || b == '%';
	}
}
