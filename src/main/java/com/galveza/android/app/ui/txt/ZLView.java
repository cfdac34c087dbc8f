package com.galveza.android.app.ui.txt;

/**
 * Holds the page-turn direction used by the reader's page widget and its animation.
 */
public final class ZLView {

	private ZLView() {
	}

	/**
	 * The way the pages move during a turn.
	 */
	public static enum Direction {
		/**
		 * IsHorizontal chooses whether startAnimatedScrolling measures the drag on x or on y.
		 */
		leftToRight(true), rightToLeft(true), up(false), down(false);

		/** True when the pages move along the x axis. */
		public final boolean IsHorizontal;

		Direction(boolean isHorizontal) {
			IsHorizontal = isHorizontal;
		}
	}
}
