/*
 * Abstract adapter that shows folders followed by files as one list; subclasses supply getView and
 * onItemClick, and the count adds both sizes, treating a null list as empty.
 */
package com.galveza.android.app.fragments;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class DiscAdapter<Folder,File> extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	public List<Folder> folders;
	public List<File> files;

	public int getCount() {
		int count=0;
		if (folders != null) {
			count+=folders.size();
		}
		if (files != null) {
			count+=files.size();
		}
		return count;
	}

	public Object getItem(int position) {
		if (folders==null||folders.isEmpty()) {
			
			return files.get(position);
		}else{
			// With 3 folders, position 2 is the third folder and position 4 is files.get(1).
			return folders.size()>position?folders.get(position):files.get(position-folders.size());
		}
		
	}

	public long getItemId(int position) {
		return position;
	}

}
