package com.galveza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galveza.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row (or column) of menu views. Each added view is a menu; when the divider attribute is set, a
 * divider view follows each menu, so getChildAt and getChildMenuViewAt differ.
 */
public class MenuBar extends LinearLayout {

	public static interface OnMenuClickListener {
		public void onMenuClick(int position, View view);
	}

	/**
	 * Icon and text of a menu row, with a tag telling what the row does.
	 */
	public static class MenuItem {
		private int icon;
		private String text;
		private Object tag;

		public MenuItem(int icon, String text) {
			this.icon = icon;
			this.text = text;
		}

		public int getIcon() {
			return icon;
		}

		public String getText() {
			return text;
		}

		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}
	}

	protected OnMenuClickListener onMenuClickListener;
	private Drawable divider;
	/**
	 * In add order. A menu's index here is the position reported to the click listener.
	 */
	private final List<View> menus = new ArrayList<View>();
	private final List<View> dividers = new ArrayList<View>();

	public MenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MenuBar);
		divider = array.getDrawable(R.styleable.MenuBar_divider);
		array.recycle();
	}

	/**
	 * Menus share a horizontal bar equally; in a vertical bar each takes the full width.
	 */
	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		// Width 0 with weight 1 splits the bar equally among the menus.
		if (getOrientation() == HORIZONTAL) {
			return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
		}
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Every addView ends here. Menus are always appended, in menu order, each followed by its
	 * divider.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The index is ignored, so children keep add order and stay aligned with menus.
		super.addView(child, -1, params);
		menus.add(child);
		if (divider != null) {
			View line = new View(getContext());
			// Each divider gets its own drawable, because one Drawable cannot hold bounds for
			// several views.
			Drawable.ConstantState state = divider.getConstantState();
			line.setBackgroundDrawable(state != null ? state.newDrawable() : divider);
			int size = getOrientation() == HORIZONTAL ? divider.getIntrinsicWidth() : divider
					.getIntrinsicHeight();
			// Drawables without an intrinsic size report -1, so they get a 1 px line instead.
			if (size <= 0) {
				size = 1;
			}
			LinearLayout.LayoutParams lp = getOrientation() == HORIZONTAL ? new LinearLayout.LayoutParams(
					size, ViewGroup.LayoutParams.MATCH_PARENT) : new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, size);
			// addViewInLayout bypasses this override, so a divider is neither counted as a menu
			// nor clickable.
			addViewInLayout(line, -1, lp);
			dividers.add(line);
		}
		setChildClickListener(child);
	}

	/**
	 * Clicks report the menu's index among the menus.
	 */
	protected void setChildClickListener(View child) {
		child.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onMenuClickListener != null) {
					// Position among the menus, not among the children, which include dividers. It
					// is -1 for a view that is not a menu.
					onMenuClickListener.onMenuClick(menus.indexOf(v), v);
				}
			}
		});
	}

	public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
		this.onMenuClickListener = onMenuClickListener;
	}

	public int getMenuCount() {
		return menus.size();
	}

	public View getChildMenuViewAt(int index) {
		return menus.get(index);
	}

	/**
	 * Drops the divider after the last menu, so the bar ends with a menu.
	 */
	public void removeLastDivider() {
		int last = getChildCount() - 1;
		// Removes only when the last child is a divider; calling again does nothing.
		if (last >= 0 && dividers.remove(getChildAt(last))) {
			removeViewAt(last);
		}
	}

	/**
	 * Sets the visibility of the given menus (indexes from 0) and of the divider after each.
	 */
	public void setVisibility(int visibility, int... menuIndexes) {
		for (int index : menuIndexes) {
			if (index < 0 || index >= menus.size()) {
				continue;
			}
			View menu = menus.get(index);
			menu.setVisibility(visibility);
			int next = indexOfChild(menu) + 1;
			// A divider already removed by removeLastDivider is simply skipped.
			if (next < getChildCount() && dividers.contains(getChildAt(next))) {
				getChildAt(next).setVisibility(visibility);
			}
		}
	}
}
