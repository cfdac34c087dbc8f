package com.galveza.android.app.ui.txt;

import android.graphics.Bitmap;

/**
 * Holds the reader's two page bitmaps, the page on screen and the page being turned to, and the
 * page size.
 */
class BitmapManager {
	/**
	 * The size is fixed at construction; the animation takes it as the page size.
	 */
	private final int myWidth;
	private final int myHeight;
	private Bitmap myCurrentBitmap;
	private Bitmap myNextBitmap;

	BitmapManager(int width, int height) {
		myWidth = width;
		myHeight = height;
	}

	/**
	 * Both bitmaps are kept by reference, so the caller must redraw them before each turn.
	 */
	void setBitmaps(Bitmap current, Bitmap next) {
		myCurrentBitmap = current;
		myNextBitmap = next;
	}

	Bitmap getCurrentBitmap() {
		return myCurrentBitmap;
	}

	Bitmap getNextBitmap() {
		return myNextBitmap;
	}

	int getWidth() {
		return myWidth;
	}

	int getHeight() {
		return myHeight;
	}
}
