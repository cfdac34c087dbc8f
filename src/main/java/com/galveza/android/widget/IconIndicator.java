/*
 * Holds resource ids for a layout, an icon image, and a text string, then inflates a new indicator
 * view from them on each getView call. The layout must contain ImageView R.id.icon and TextView
 * R.id.text.
 */
package com.galveza.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveza.android.R;

public class IconIndicator {
	private LayoutInflater inflater;
	private int layout;
	private int icon;
	private int text;
	/**
	 * Only the five-argument constructor sets this, and the other constructor leaves it at 0.
	 */
	private int id_2;
	public IconIndicator(Context mContext,int layout, int icon, int text) {
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layout = layout;
		this.icon = icon;
		this.text = text;
	}

	public IconIndicator(Context mContext,int id, int layout, int icon, int text) {
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		id_2=id;
		this.layout = layout;
		this.icon = icon;
		this.text = text;
	}

	/**
	 * setId runs even when id_2 was never set, so those views get id 0.
	 */
	public View getView() {
		View view = inflater.inflate(layout, null);
		view.setId(id_2);
		ImageView icon=(ImageView)view.findViewById(R.id.icon);
		icon.setImageResource(this.icon);
		TextView text=(TextView)view.findViewById(R.id.text);
		text.setText(this.text);
		return view;
	}
}
