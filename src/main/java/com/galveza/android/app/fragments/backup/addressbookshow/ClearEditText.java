package com.galveza.android.app.fragments.backup.addressbookshow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Search box with a clear icon at its right end, shown while it has focus and text; a tap on the
 * icon empties the box.
 */
public class ClearEditText extends EditText {

	/**
	 * Told when the box takes focus (the side bar gives way to the keyboard) and loses it.
	 */
	public static interface FocusListener {
		public void showSideBar();

		public void hideSideBar();
	}

	private Drawable clearDrawable;
	private FocusListener focusListener;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout's right drawable is the clear icon; without one the platform's is used.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// Bounds must be set by hand: setCompoundDrawables draws a drawable at its own bounds, and
		// without them the icon has no size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		// Not focused yet, so this takes the layout's right icon off until there is focus and
		// text.
		updateClearIcon();
	}

	public void setFocusListener(FocusListener l) {
		focusListener = l;
	}

	private void updateClearIcon() {
		// EditText's constructor can set text, and so call onTextChanged, before clearDrawable is
		// assigned.
		if (clearDrawable == null) {
			return;
		}
		boolean show = isFocused() && getText() != null && getText().length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
		if (focusListener != null) {
			if (focused) {
				focusListener.hideSideBar();
			} else {
				focusListener.showSideBar();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only counts while the icon is shown, so the right end does nothing when it is hidden.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			float x = event.getX();
			// This is the strip from the icon's left edge to the right padding: the icon and its
			// drawable padding.
			if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
				setText("");
			}
		}
		// The event still goes to EditText, so the tap moves focus and the cursor as usual.
		return super.onTouchEvent(event);
	}
}
