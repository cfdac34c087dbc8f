/*
 * Supplies the cells of a menu grid from a list of GridInfo. Each cell is inflated from
 * top_menu_item, or reuses a recycled view, and gets the item's icon and label. Only the cell at
 * the position given at construction is marked selected. setList swaps in a new list and redraws
 * the grid.
 */
package com.galveza.android.app.fragments.disc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;

import java.util.ArrayList;

/**
 * Cells of a menu grid, each an icon over a label; the cell at the position given at
 * construction is shown selected.
 */
public class GridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Index of the cell marked selected; -1, which MenuFragment passes, matches no position, so no
	 * cell is selected.
	 */
	private int selected;
	private ArrayList<GridInfo> list = new ArrayList<GridInfo>();

	public GridAdapter(Context context, int selected) {
		inflater = LayoutInflater.from(context);
		this.selected = selected;
	}

	public void setList(ArrayList<GridInfo> list) {
		// The given list is kept as is, not copied, so later changes to it by the caller show up
		// in the grid.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GridInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.top_menu_item, parent, false);
		}
		GridInfo info = list.get(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(info.getIcon());
		((TextView) convertView.findViewById(R.id.text)).setText(info.getText());
		// Set on every bind because a recycled view may still hold the selected state of another
		// position.
		convertView.setSelected(position == selected);
		return convertView;
	}
}
