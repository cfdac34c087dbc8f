/*
 * Shows a file's containing folder in the row's date slot instead of a time, and hides the size
 * view. The folder comes from the stored path, with a leading "/mnt/sdcard/" prefix and the
 * trailing file name cut off.
 */
package com.galveza.android.app.ui.upload;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;

public class LocalUploadCategoryAdapter extends LocalUploadAdapter {

	public LocalUploadCategoryAdapter(Context mContext,
			List<Map<String, Object>> dataList) {
		super(mContext, dataList);
	}

	@Override
	protected void showTime(Map<String, Object> itemMap,
			FileViewHolder fileHolder) {

		String name = String.valueOf(itemMap.get("fileName"));
		// With no stored path, the date text is left as it was.
		if (itemMap.get("filePath") != null) {
			String filePath = String.valueOf(itemMap.get("filePath"));

			if (filePath != null) {
				int index = filePath.indexOf("/mnt/sdcard");
				int lastindex = filePath.lastIndexOf(name);
				if (index == 0 && lastindex != -1) {
					// For example, "/mnt/sdcard/DCIM/a.jpg" with name "a.jpg" has length 22, so
					// substring(12, 17) gives "DCIM/". Index 12 is just past the 12-character
					// prefix including its slash.
					filePath = filePath.substring(12,
							filePath.length() - name.length());
				}
			}
			fileHolder.date.setText(filePath);
		}

		fileHolder.size.setVisibility(View.GONE);
	}

}
