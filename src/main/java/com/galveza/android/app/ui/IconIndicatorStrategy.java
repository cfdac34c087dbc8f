package com.galveza.android.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;

/**
 * <strong>图标</strong> 
 */
public class IconIndicatorStrategy {

	/**
	 * The inflater is taken from the context that this instance is made with.
	 */
	private LayoutInflater inflater;

	private int icon;

	private int text;
	
	/**
	 * <strong>构造函数</strong>
	 * <pre>
	 * @param context
	 * @param icon
	 * @param text
	 */
	public IconIndicatorStrategy(Context context, int icon, int text) {
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.icon = icon;
		this.text = text;
	}
	
	/**
	 * <strong>getView</strong>
	 * <pre>获得图标视图</pre>
	 */
	public View getView() {
		// 构造自定义indicator
		View view = inflater.inflate(R.layout.icon_indicator, null);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		icon.setImageResource(this.icon);
		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(this.text);
		return view;
	}
}
