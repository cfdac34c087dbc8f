package com.galveza.android.slidingmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.galveza.android.R;

/**
 * Holds a content view above and a menu view behind it. Showing the menu moves the content
 * aside by the menu's width, uncovering the menu; showing the content moves it back. The menu is
 * hidden while the content covers it.
 */
public class SlidingMenu extends ViewGroup {

	/** The menu is on the left: the content moves right to show it. */
	public static final int LEFT = 0;
	/** The menu is on the right: the content moves left to show it. */
	public static final int RIGHT = 1;

	/** A drag from the content's edge opens the menu. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** A drag anywhere on the content opens the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Dragging the content does not open the menu. */
	public static final int TOUCHMODE_NONE = 2;

	private View content;
	private View menu;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	/**
	 * -1 means unset: the menu width then comes from behindOffset.
	 */
	private int behindWidth = -1;
	private boolean menuShowing;

	private final int touchSlop;
	private final int marginWidth;
	private float downX;
	private float downY;
	private boolean dragging;
	private float startTranslation;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 48 dp in pixels; for example, density 2 gives 96 px.
		marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
		mode = array.getInt(R.styleable.SlidingMenu_mode, LEFT);
		touchModeAbove = array.getInt(R.styleable.SlidingMenu_touchModeAbove, TOUCHMODE_MARGIN);
		behindOffset = array.getDimensionPixelSize(R.styleable.SlidingMenu_behindOffset, 0);
		behindWidth = array.getDimensionPixelSize(R.styleable.SlidingMenu_behindWidth, -1);
		int above = array.getResourceId(R.styleable.SlidingMenu_viewAbove, 0);
		int behind = array.getResourceId(R.styleable.SlidingMenu_viewBehind, 0);
		array.recycle();
		if (behind != 0) {
			setMenu(LayoutInflater.from(context).inflate(behind, null));
		}
		if (above != 0) {
			setContent(LayoutInflater.from(context).inflate(above, null));
		}
	}

	/**
	 * Sets the view shown above the menu.
	 */
	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Fresh content starts where the current state puts it, open or closed.
		content.setTranslationX(menuShowing ? openTranslation() : 0);
	}

	/**
	 * Sets the view behind the content, uncovered when the menu shows.
	 */
	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		// Index 0 keeps the menu drawn under the content.
		addView(menu, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		menu.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * LEFT or RIGHT: the side the menu is on.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
		placeContent();
	}

	/**
	 * TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE: where a drag on the content may
	 * open the menu.
	 */
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/**
	 * How much of the content stays in sight when the menu shows: a dimension resource.
	 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getContext().getResources().getDimensionPixelSize(resId);
		// Clears behindWidth because menuWidth prefers it; otherwise the new offset would have no
		// effect.
		behindWidth = -1;
		requestLayout();
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		placeContent();
	}

	public void showContent() {
		menuShowing = false;
		placeContent();
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/**
	 * Never wider than the view and never negative. With width 1080: behindWidth 600 gives 600,
	 * and behindWidth 2000 gives 1080. Unset, with behindOffset 200, it gives 880; with
	 * behindOffset 1200 it gives 0.
	 */
	private int menuWidth(int width) {
		if (behindWidth >= 0) {
			return Math.min(behindWidth, width);
		}
		return Math.max(0, width - behindOffset);
	}

	/** Where the content's left edge goes when the menu shows. */
	private int openTranslation() {
		int width = menuWidth(getWidth());
		// With the menu on the right the content moves left, so the translation is negative.
		return mode == RIGHT ? -width : width;
	}

	private void placeContent() {
		if (menu != null) {
			menu.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
		}
		if (content != null) {
			content.setTranslationX(menuShowing ? openTranslation() : 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (menu != null) {
			menu.measure(MeasureSpec.makeMeasureSpec(menuWidth(width), MeasureSpec.EXACTLY),
					heightSpec);
		}
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (menu != null) {
			int menuWidth = menuWidth(width);
			int left = mode == RIGHT ? width - menuWidth : 0;
			menu.layout(left, 0, left + menuWidth, height);
		}
		if (content != null) {
			content.layout(0, 0, width, height);
			// During a drag the finger sets the translation; a layout pass must not snap the
			// content back.
			if (!dragging) {
				content.setTranslationX(menuShowing ? openTranslation() : 0);
			}
		}
	}

	private boolean isOnContent(float x) {
		// Uses the translated position, so with the menu shown only the strip of content still in
		// sight counts.
		float left = content.getLeft() + content.getTranslationX();
		return x >= left && x < left + content.getWidth();
	}

	/**
	 * Whether a touch going down at x may start a drag that opens the menu.
	 */
	private boolean mayOpenFrom(float x) {
		switch (touchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			return mode == RIGHT ? x >= getWidth() - marginWidth : x <= marginWidth;
		default:
			return false;
		}
	}

	/**
	 * A horizontal move past the touch slop, towards opening (from the allowed place) or, with the
	 * menu shown, towards closing.
	 */
	private boolean startsDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// The move must pass the slop and be more horizontal than vertical, so vertical scrolling
		// inside the content keeps the touch.
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		boolean towardsOpen = mode == RIGHT ? dx < 0 : dx > 0;
		if (menuShowing) {
			return !towardsOpen && isOnContent(downX);
		}
		return towardsOpen && mayOpenFrom(downX);
	}

	private void startDrag(MotionEvent ev) {
		dragging = true;
		// Restarting from the current point keeps the content from jumping by the slop distance.
		downX = ev.getX();
		startTranslation = content.getTranslationX();
		if (menu != null) {
			// Shown before the content moves, because the drag uncovers it.
			menu.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (content == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// With the menu shown, the content strip in sight only takes the touch to close it.
			return menuShowing && isOnContent(downX);
		case MotionEvent.ACTION_MOVE:
			if (!dragging && startsDrag(ev)) {
				startDrag(ev);
			}
			return dragging;
		default:
			return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (content == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// Returning true on the down keeps the rest of the gesture coming here when no child
			// took the touch.
			return menuShowing ? isOnContent(downX) : mayOpenFrom(downX);
		case MotionEvent.ACTION_MOVE:
			if (!dragging && startsDrag(ev)) {
				startDrag(ev);
			}
			if (dragging) {
				float open = openTranslation();
				float x = startTranslation + ev.getX() - downX;
				// Clamps between 0 and open, whichever is larger. For example, RIGHT with open
				// -880 keeps x within -880..0.
				x = Math.max(Math.min(x, Math.max(open, 0)), Math.min(open, 0));
				content.setTranslationX(x);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				// Past half way the menu opens, otherwise the content comes back.
				if (Math.abs(content.getTranslationX()) > Math.abs(openTranslation()) / 2f) {
					showMenu();
				} else {
					showContent();
				}
			} else if (menuShowing && isOnContent(downX)) {
				showContent();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// Snaps back to the position of the current state.
			placeContent();
			return true;
		default:
			return true;
		}
	}
}
