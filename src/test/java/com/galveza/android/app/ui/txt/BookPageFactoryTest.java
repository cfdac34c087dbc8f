package com.galveza.android.app.ui.txt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The reader's paging, driven as ReadTxtActivity drives it (openbook, setM_fontSize, onDraw; a
 * page turn is nextPage or prePage, then onDraw): the pages drawn hold the whole file in order,
 * and paging back shows the same pages again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookPageFactoryTest.WidthPaint.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BookPageFactoryTest {

	/**
	 * Robolectric's legacy Paint (the one every machine has) measures a char as one pixel but its
	 * breakText fits any text on one line; this gives breakText the same measure, so long
	 * paragraphs wrap.
	 */
	@Implements(Paint.class)
	public static class WidthPaint extends ShadowPaint {
		@Implementation
		protected static int nBreakText(long paint, char[] text, int index, int count, float maxWidth, int bidiFlags,
				float[] measuredWidth) {
			// Each char is one pixel, so a width of 100 fits 100 chars, and the measured width
			// reported is that same count.
			int n = Math.min(count, (int) maxWidth);
			if (measuredWidth != null) {
				measuredWidth[0] = n;
			}
			return n;
		}
	}

	/** A canvas that keeps the lines drawn on it. */
	static class PageCanvas extends Canvas {
		final List<String> lines = new ArrayList<String>();

		PageCanvas() {
			super(Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// Only the text is kept; its position is ignored.
			lines.add(text);
		}
	}

	private static String draw(BookPageFactory factory, int flag) {
		PageCanvas canvas = new PageCanvas();
		factory.onDraw(canvas, flag);
		// Lines are joined with "|", which the book's text never contains.
		return String.join("|", canvas.lines);
	}

	@Test
	public void pagesHoldTheWholeTextAndPageBackToTheSamePages() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 40; i++) {
			text.append("Paragraph ").append(i).append(':');
			// Paragraphs get i % 7 * 30 words: paragraph 6 gets 180 and paragraph 7 gets none.
			// Every third paragraph adds chars that take more than one byte in UTF-8, so byte
			// offsets and char counts differ.
			for (int w = 0; w < i % 7 * 30; w++) {
				text.append(" word").append(w).append(i % 3 == 0 ? " caf\u00e9 \u4e66" : "");
			}
			// Every fifth paragraph is followed by an empty line.
			text.append(i % 5 == 0 ? "\n\n" : "\n");
		}
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(context.getCacheDir(), "book.txt");
		Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));

		BookPageFactory factory = new BookPageFactory(120, 320, context);
		factory.openbook(file.getAbsolutePath(), 0);
		factory.setM_fontSize(20);
		List<String> pages = new ArrayList<String>();
		List<Integer> begins = new ArrayList<Integer>();
		pages.add(draw(factory, 1));
		begins.add(factory.getM_mbBufBegin());
		while (true) {
			factory.nextPage();
			// The loop ends without drawing once nextPage reports the last page. The check below
			// shows that the pages drawn up to then hold the whole text.
			if (factory.islastPage()) {
				break;
			}
			pages.add(draw(factory, 2));
			begins.add(factory.getM_mbBufBegin());
		}
		assertTrue("pages: " + pages.size(), pages.size() > 3);
		// Newlines are not drawn, so they are dropped from the text before comparing.
		assertEquals(text.toString().replace("\n", ""), String.join("", pages).replace("|", ""));

		// Starts at the second-to-last page, since the last one drawn is the current page.
		for (int i = pages.size() - 2; i >= 0; i--) {
			factory.prePage();
			assertFalse(factory.isfirstPage());
			assertEquals(pages.get(i), draw(factory, 3));
			// Paging back must return to the same start offset, not just to the same lines.
			assertEquals((int) begins.get(i), factory.getM_mbBufBegin());
		}
		// One more step back reaches the first page. The forward and back step after it checks
		// that paging still works from there.
		factory.prePage();
		assertTrue(factory.isfirstPage());
		factory.nextPage();
		assertEquals(pages.get(1), draw(factory, 2));
		factory.prePage();
		assertEquals(pages.get(0), draw(factory, 3));
	}
}
