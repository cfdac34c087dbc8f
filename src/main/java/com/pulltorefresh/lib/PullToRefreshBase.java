package com.pulltorefresh.lib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.android.R;

/**
 * A header above a scrolling view. Pulling down while the view is at its top opens the header;
 * letting go once it is fully open starts a refresh, which lasts until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnRefreshListener {
		public void onRefresh();
	}

	public static interface OnLastItemVisibleListener {
		public void onLastItemVisible();
	}

	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	/** The header opens by half the finger's travel. */
	private static final float FRICTION = 2.0f;

	private T refreshableView;
	private View header;
	private TextView headerText;
	private View headerProgress;
	private int headerHeight;
	private int state = PULL_TO_REFRESH;
	private OnRefreshListener onRefreshListener;

	private final int touchSlop;
	private float initialX;
	private float initialY;
	private boolean beingDragged;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		header = LayoutInflater.from(context).inflate(R.layout.pull_refresh_header, this, false);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerProgress = header.findViewById(R.id.pull_to_refresh_progress);
		refreshableView = createRefreshableView(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		Drawable headerBackground = array.getDrawable(R.styleable.PullToRefresh_headerBackground);
		if (headerBackground != null) {
			header.setBackgroundDrawable(headerBackground);
		}
		ColorStateList textColor = array.getColorStateList(R.styleable.PullToRefresh_headerTextColor);
		if (textColor != null) {
			headerText.setTextColor(textColor);
		}
		Drawable viewBackground = array.getDrawable(R.styleable.PullToRefresh_adapterViewBackground);
		if (viewBackground != null) {
			refreshableView.setBackgroundDrawable(viewBackground);
		}
		array.recycle();

		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		if (headerHeight <= 0) {
			headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		}
		// The header is closed (no height) until pulled.
		addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				0, 1f));
	}

	/**
	 * Builds the scrolling view this layout holds.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Whether the scrolling view is at its top, so that a pull down opens the header.
	 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * Closes the header after a refresh. Does nothing when no refresh is going on.
	 */
	public void onRefreshComplete() {
		if (state == REFRESHING) {
			resetHeader();
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = header.getLayoutParams();
		params.height = height;
		header.setLayoutParams(params);
	}

	private void resetHeader() {
		state = PULL_TO_REFRESH;
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);
		setHeaderHeight(0);
	}

	private void pullTo(float distance) {
		int height = Math.max(0, (int) distance);
		setHeaderHeight(height);
		if (height >= headerHeight && state != RELEASE_TO_REFRESH) {
			state = RELEASE_TO_REFRESH;
			headerText.setText(R.string.pull_to_refresh_release_label);
		} else if (height < headerHeight && state != PULL_TO_REFRESH) {
			state = PULL_TO_REFRESH;
			headerText.setText(R.string.pull_to_refresh_pull_label);
		}
	}

	private void startRefreshing() {
		if (onRefreshListener == null) {
			resetHeader();
			return;
		}
		state = REFRESHING;
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		headerProgress.setVisibility(View.VISIBLE);
		setHeaderHeight(headerHeight);
		onRefreshListener.onRefresh();
	}

	private boolean startsPull(MotionEvent ev) {
		float dy = ev.getY() - initialY;
		return dy > touchSlop && dy > Math.abs(ev.getX() - initialX) && isReadyForPull();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (state == REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialX = ev.getX();
			initialY = ev.getY();
			beingDragged = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged && startsPull(ev)) {
				beingDragged = true;
			}
			return beingDragged;
		default:
			return beingDragged;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state == REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child takes the touch, e.g. over an empty list.
			if (!isReadyForPull()) {
				return false;
			}
			initialX = ev.getX();
			initialY = ev.getY();
			beingDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged && startsPull(ev)) {
				beingDragged = true;
			}
			if (beingDragged) {
				pullTo((ev.getY() - initialY) / FRICTION);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (beingDragged) {
				beingDragged = false;
				// Letting go with the header fully open refreshes; otherwise it closes.
				if (state == RELEASE_TO_REFRESH) {
					startRefreshing();
				} else {
					resetHeader();
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				resetHeader();
			}
			return true;
		default:
			return true;
		}
	}
}
