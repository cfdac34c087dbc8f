/*
 * Contract for an activity that hosts a SlidingMenu. It places a view or layout resource behind
 * the main content, exposes the menu, and switches between content, the main menu and the
 * secondary menu.
 */
package com.galveza.android.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.galveza.android.slidingmenu.SlidingMenu;

public interface SlidingActivityBase {

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	public void setBehindContentView(View view);

	public void setBehindContentView(int layoutResID);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean enabled);
}
