package com.galveza.android.app.fragments.disc;

/**
 * One cell of a menu grid: a label and an icon, both resource ids.
 */
public class GridInfo {
	private int text;
	private int icon;

	/**
	 * Both values are resource ids: GridAdapter passes them to setText(int) and setImageResource.
	 */
	public GridInfo(int text, int icon) {
		this.text = text;
		this.icon = icon;
	}

	public int getText() {
		return text;
	}

	public int getIcon() {
		return icon;
	}
}
