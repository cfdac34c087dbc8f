package com.galveza.android.app.fragments.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.disc.GridAdapter;
import com.galveza.android.app.fragments.disc.GridInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom-bar page that is a grid of menu cells under the file search box. Subclasses add
 * their cells to gridList in addGridInfo, then call super.addGridInfo to show them; a cell's
 * position is its index in gridList.
 */
public class MenuFragment extends MainMenuFragment implements AdapterView.OnItemClickListener {

	/** Argument: the bottom-bar index of this page, shown selected. */
	public static final String KEY_POSITION = "position";

	/**
	 * Cells in position order; cleared and filled again each time the view is made.
	 */
	protected List<GridInfo> gridList = new ArrayList<GridInfo>();

	private GridView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.index, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridView = (GridView) findViewById(R.id.gridview);
		// The view is made again when the page comes back from the back stack.
		gridList.clear();
		addGridInfo();
	}

	@Override
	protected void setCurMenuStatus() {
		// Without the argument the bar is left as it is before super runs.
		if (getArguments() != null && getArguments().containsKey(KEY_POSITION)) {
			bottomSelectMenuBar.setCurrentMenu(getArguments().getInt(KEY_POSITION));
		}
		super.setCurMenuStatus();
	}

	/**
	 * Shows the cells of gridList; no cell is marked selected.
	 */
	protected void addGridInfo() {
		// -1 marks no cell selected on these pages.
		GridAdapter adapter = new GridAdapter(getContext(), -1);
		// A copy, so later changes to gridList do not change the adapter's list under it without a
		// refresh.
		adapter.setList(new ArrayList<GridInfo>(gridList));
		gridView.setAdapter(adapter);
		// Clicks come to onItemClick, which subclasses override with the position as the gridList
		// index.
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Subclasses open the page of the cell at position, then call super.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
