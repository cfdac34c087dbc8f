/*
 * Declares two methods that each take a View to set as the empty view.
 */
package com.pulltorefresh.lib.internal;

import android.view.View;

public abstract interface EmptyViewMethodAccessor {

	public abstract void setEmptyView(View paramView);

	public abstract void setEmptyViewInternal(View paramView);

}
