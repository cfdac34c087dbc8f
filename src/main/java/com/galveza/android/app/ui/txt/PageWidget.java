package com.galveza.android.app.ui.txt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the reader's current page and animates a page turn: while the finger drags, the page on
 * screen and the next page move with it; on release they slide on until the next page fills the
 * screen, and then the activity's scrollFinish makes it the current page.
 */
public class PageWidget extends View {
	/** Milliseconds between two animation steps. */
	private static final int FRAME_DELAY = 16;

	private final ReadTxtActivity mActivity;
	private final BitmapManager mBitmapManager;
	private final SimpleAnimationProvider mAnimationProvider;

	/**
	 * Each step reposts itself while the turn runs, calls scrollFinish once at the end, and always
	 * invalidates so the last frame is drawn.
	 */
	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			mAnimationProvider.doStep();
			if (mAnimationProvider.inProgress()) {
				postDelayed(this, FRAME_DELAY);
			} else {
				mActivity.scrollFinish();
			}
			invalidate();
		}
	};

	public PageWidget(Context context, ReadTxtActivity activity, int screenWidth, int screenHeight) {
		super(context);
		mActivity = activity;
		mBitmapManager = new BitmapManager(screenWidth, screenHeight);
		// The activity supplies the screen density for the step speed.
		mAnimationProvider = new ShiftAnimationProvider(mBitmapManager, activity);
	}

	/**
	 * @param current the page on screen
	 * @param next the page a turn goes to
	 */
	public void setBitmaps(Bitmap current, Bitmap next) {
		mBitmapManager.setBitmaps(current, next);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// During a turn the provider draws both pages. Nothing is drawn before the first
		// setBitmaps.
		if (mAnimationProvider.inProgress()) {
			mAnimationProvider.drawInternal(canvas);
		} else if (mBitmapManager.getCurrentBitmap() != null) {
			canvas.drawBitmap(mBitmapManager.getCurrentBitmap(), 0, 0, null);
		}
	}

	/**
	 * Called after the activity has handled each touch event. A new touch while a turn is still
	 * going finishes that turn first, so the next gesture starts from the new page.
	 *
	 * @return true, the widget takes the whole gesture
	 */
	public boolean doTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && mAnimationProvider.inProgress()) {
			// Removing the pending step keeps mStep from calling scrollFinish a second time for
			// this turn.
			removeCallbacks(mStep);
			mAnimationProvider.terminate();
			mActivity.scrollFinish();
		}
		invalidate();
		return true;
	}

	/** Stops a turn where it is, without finishing it. */
	public void abortAnimation() {
		removeCallbacks(mStep);
		mAnimationProvider.terminate();
	}

	public void onFingerPress(int x, int y, ZLView.Direction direction) {
		// A step still pending from an earlier turn would otherwise move the new drag.
		removeCallbacks(mStep);
		mAnimationProvider.startManualScrolling(x, y, direction);
	}

	public void onFingerMove(int x, int y) {
		mAnimationProvider.scrollTo(x, y);
	}

	/** Ends the drag and lets the pages slide on to the next page. */
	public void onFingerRelease(int x, int y) {
		// A release with no drag under way, for example after a tap aborted it, does nothing.
		if (!mAnimationProvider.isManual()) {
			return;
		}
		mAnimationProvider.scrollTo(x, y);
		mAnimationProvider.startAnimatedScrolling();
		if (mAnimationProvider.inProgress()) {
			// post runs the first step from the message queue, after this touch event is done.
			post(mStep);
		} else {
			// A drag that did not move along its axis finishes the turn at once.
			mActivity.scrollFinish();
		}
		invalidate();
	}

	/** A tap turns no page: a drag begun on the first or last page is dropped. */
	public void onFingerSingleTap(int x, int y) {
		abortAnimation();
		invalidate();
	}
}
