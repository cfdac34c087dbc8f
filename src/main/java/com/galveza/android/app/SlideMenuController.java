/*
 * Contract for showing, toggling, configuring and selecting items in a slide menu.
 */
package com.galveza.android.app;

public interface SlideMenuController {

	void showMenu();

	void toggleMenu();

	void setMenuVisibility(boolean isLogin, int mode);

	void setMenuSelete(int index);

}
