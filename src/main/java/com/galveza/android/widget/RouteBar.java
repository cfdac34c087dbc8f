/*
 * Shows a breadcrumb path as single-line text, ellipsized in the middle. RouteEntity objects are
 * kept on a stack, and the text is rebuilt from the root plus each entry's name. push and setRoot
 * redraw at once, while pop and popToColleague do not. previous and previousToColleague pop,
 * redraw, and return the new top.
 */
package com.galveza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galveza.android.R;

import java.util.ArrayList;
import java.util.Stack;

public class RouteBar extends TextView {

	private Stack<RouteEntity> stack;
	private CharSequence separator;
	private CharSequence root;

	public RouteBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.RouteBar);
		// Index 0 of the RouteBar styleable is the separator and index 1 is the root label.
		separator = array.getText(0);
		root = array.getText(1);
		array.recycle();
		setText(root);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MIDDLE);

	}

	/**
	 * Appends each non-null name in stack order from bottom to top. A separator is added only when
	 * it is exactly one character and the text so far is non-empty and does not already end with
	 * it. For example, root "/" with names "a" and "b" gives "/a/b". A multi-character separator
	 * is never inserted.
	 */
	private String buildText() {
		StringBuffer result = new StringBuffer(root == null ? "" : root);
		if (stack != null) {
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).name != null) {
					if (separator != null) {
						char[] chars = separator.toString().toCharArray();
						if (chars != null && chars.length == 1) {
							if (result.length() > 0
									&& result.charAt(result.length() - 1) != chars[0]) {
								result.append(separator);
							}
						}
					}
					result.append(stack.get(i).name);
				}
			}
		}

		return result.toString();
	}

	public void refresh() {
		setText(buildText());
	}

	public void push(RouteEntity entity) {
		if (stack == null) {
			stack = new Stack<RouteEntity>();
		}
		stack.push(entity);
		refresh();
	}

	/**
	 * Keeps at least one entry, so the bottom route cannot be popped here.
	 */
	public RouteEntity pop() {
		if (stack == null || stack.size() <= 1) {
			return null;
		}
		return stack.pop();
	}
	/**
	 * Unlike pop, this can empty the stack.
	 */
	public RouteEntity popToColleague(){
	    if (stack==null || stack.size()<1) {
		return null;
	    }
	    return stack.pop();
	}

	public void setRoot(CharSequence root) {
		this.root = root;
		refresh();
	}

	public RouteEntity getCurrentRoute() {
		if (stack == null || stack.size() <= 0) {
			return null;
		}
		return stack.peek();
	}

	public String getCurrentRouteString() {
		return buildText();
	}

	/**
	 * Returns null if nothing was ever pushed, otherwise a new list ordered from bottom to top.
	 */
	public ArrayList<RouteEntity> getAbsRoute() {
		ArrayList<RouteEntity> entities = null;
		if (stack != null) {
			entities = new ArrayList<RouteEntity>();
			for (RouteEntity routeEntity : stack.subList(0, stack.size())) {
				entities.add(routeEntity);
			}
		}
		return entities;
	}

	public CharSequence getSeparator() {
		return separator;
	}

	public CharSequence getRoot() {
		return root;
	}

	public RouteEntity previous() {
		pop();
		refresh();
		return getCurrentRoute();

	}
	public RouteEntity previousToColleague(){
	    popToColleague();
	    refresh();
	    return getCurrentRoute();
	}

	public RouteEntity peeks() {
		return stack.peek();
	}
}
