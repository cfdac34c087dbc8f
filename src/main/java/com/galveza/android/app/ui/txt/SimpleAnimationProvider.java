package com.galveza.android.app.ui.txt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Follows one page turn: first the finger drags the pages (manual scrolling), then on release
 * the pages slide on by themselves until the new page fills the screen (animated scrolling).
 * Subclasses draw the two pages for the current offsets.
 */
abstract class SimpleAnimationProvider {
	/**
	 * Only ANIMATED_SCROLLING is advanced by doStep, and only MANUAL_SCROLLING follows the finger.
	 */
	private static final int NO_SCROLLING = 0;
	private static final int MANUAL_SCROLLING = 1;
	private static final int ANIMATED_SCROLLING = 2;

	private final BitmapManager myBitmapManager;
	/** Pixels the pages move in one animation step. */
	private final int mySpeed;
	private int myMode = NO_SCROLLING;
	private int myTargetX;
	private int myTargetY;

	protected int myStartX;
	protected int myStartY;
	protected int myEndX;
	protected int myEndY;
	protected int myWidth;
	protected int myHeight;
	protected ZLView.Direction myDirection = ZLView.Direction.rightToLeft;

	SimpleAnimationProvider(BitmapManager bitmapManager) {
		this(bitmapManager, null);
	}

	/**
	 * The activity's screen density sets the speed of the animated part (25 dp a step); without
	 * an activity a step is 25 pixels.
	 */
	SimpleAnimationProvider(BitmapManager bitmapManager, Activity activity) {
		myBitmapManager = bitmapManager;
		myWidth = bitmapManager.getWidth();
		myHeight = bitmapManager.getHeight();
		float density = activity != null ? activity.getResources().getDisplayMetrics().density : 1f;
		// At a density of 3.0 a step is 75 pixels. The minimum of 1 makes every step move.
		mySpeed = Math.max(1, (int) (25 * density));
	}

	void startManualScrolling(int x, int y, ZLView.Direction direction) {
		myDirection = direction;
		// Start and end are the same point on the press, so the pages have not moved yet.
		myStartX = myEndX = x;
		myStartY = myEndY = y;
		myMode = MANUAL_SCROLLING;
	}

	void scrollTo(int x, int y) {
		// Moves after release are ignored, so a late event cannot shift a running animation.
		if (myMode == MANUAL_SCROLLING) {
			myEndX = x;
			myEndY = y;
		}
	}

	/**
	 * Lets the pages slide on a full page in the way they were dragged. A drag that did not move
	 * the pages along the direction's axis ends the turn at once.
	 */
	void startAnimatedScrolling() {
		if (myMode != MANUAL_SCROLLING) {
			return;
		}
		myTargetX = myEndX;
		myTargetY = myEndY;
		if (myDirection.IsHorizontal) {
			int dX = myEndX - myStartX;
			if (dX != 0) {
				// Example: started at x 600 on a 720-wide page and dragged left, the target is
				// -120. Only the direction's axis gets a new target; the other axis stays where
				// the finger left it.
				myTargetX = dX < 0 ? myStartX - myWidth : myStartX + myWidth;
			}
		} else {
			int dY = myEndY - myStartY;
			if (dY != 0) {
				myTargetY = dY < 0 ? myStartY - myHeight : myStartY + myHeight;
			}
		}
		// With nothing left to slide, the mode goes straight to NO_SCROLLING, so the caller
		// finishes the turn itself.
		myMode = (myTargetX == myEndX && myTargetY == myEndY) ? NO_SCROLLING : ANIMATED_SCROLLING;
	}

	/** Moves the pages one step on; the turn ends when they reach the target. */
	void doStep() {
		if (myMode != ANIMATED_SCROLLING) {
			return;
		}
		myEndX = stepTo(myEndX, myTargetX);
		myEndY = stepTo(myEndY, myTargetY);
		if (myEndX == myTargetX && myEndY == myTargetY) {
			myMode = NO_SCROLLING;
		}
	}

	private int stepTo(int from, int to) {
		// A step never passes the target: from 100 toward 130 at a speed of 75 it lands on 130.
		return from < to ? Math.min(from + mySpeed, to) : Math.max(from - mySpeed, to);
	}

	boolean inProgress() {
		return myMode != NO_SCROLLING;
	}

	boolean isManual() {
		return myMode == MANUAL_SCROLLING;
	}

	void terminate() {
		// The offsets stay where they are; only the mode changes.
		myMode = NO_SCROLLING;
	}

	protected abstract void drawInternal(Canvas canvas);

	/** The page on screen when the turn began. */
	protected Bitmap getBitmapFrom() {
		return myBitmapManager.getCurrentBitmap();
	}

	/** The page the turn goes to. */
	protected Bitmap getBitmapTo() {
		return myBitmapManager.getNextBitmap();
	}
}
