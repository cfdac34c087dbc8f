/*
 * Turns the activities' list of maps (keys fileName, filePath, fileSize, fileDate, fileImage) into
 * file rows with an icon, name, date, size and checkbox. Selection is held in a SeletedItemMap
 * keyed by row position. The checkbox listener and the activity write to it, and each row reads it
 * back whenever it is bound. A fileSize of -1 marks a folder row. Thumbnails for some files load
 * through a BackUpImageLoader, which the activity stops in onDestroy.
 */
package com.galveza.android.app.ui.upload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.tool.BackUpImageLoader;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.SeletedItemMap;

import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class LocalUploadAdapter extends BaseAdapter implements
		SeletedItemMap.SeletedItemMapListener {

	/**
	 * The activity's loadData replaces this list directly whenever the user changes folder.
	 */
	protected List<Map<String, Object>> dataList;

	protected ItemCheckedChangeListener itemCheckedChangeListener = new ItemCheckedChangeListener();

	protected SeletedItemMap selectedItemMap = new SeletedItemMap(this);

	Context mContext;

	private LayoutInflater inflater;

	public BackUpImageLoader loader = new BackUpImageLoader();

	private boolean isSelectFolder;

	protected class FileViewHolder {
		protected ViewGroup icon;
		protected TextView name;
		protected TextView size;
		protected TextView date;
		protected CheckBox checkBox;
		protected LinearLayout dateSizeLayout;
		protected ImageView right_expand;

	}

	public LocalUploadAdapter(Context mContext, List<Map<String, Object>> mList) {
		this.mContext = mContext;
		dataList = mList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder fileViewHolder;
		Map<String, Object> itemContent = dataList.get(position);
		// fileSize may be a Long (folder listing) or a String (media store rows), so it is turned
		// into text and parsed back into a long.
		long fileSize = Long
				.parseLong(String.valueOf(itemContent.get("fileSize")));
		// Recycled rows carry their views in a FileViewHolder tag, so lookups run only when a row
		// is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.enterprisedisc_files_item, null);
			fileViewHolder = new FileViewHolder();
			findFileItemElement(fileViewHolder, convertView);
			convertView.setTag(fileViewHolder);
		} else {
			fileViewHolder = (FileViewHolder) convertView.getTag();
		}
		if (fileSize != -1) {
			fileViewHolder.dateSizeLayout.setVisibility(View.VISIBLE);
			fileViewHolder.checkBox.setVisibility(View.VISIBLE);
			// The tag carries the position that the checkbox listener writes to.
			fileViewHolder.checkBox.setTag(position);
			// The listener is detached before setChecked so that restoring a recycled row's state
			// does not fire a change; in folder mode such a change would also reset the whole
			// selection.
			fileViewHolder.checkBox.setOnCheckedChangeListener(null);
			fileViewHolder.checkBox.setChecked(selectedItemMap
					.getSeleted(position));
			fileViewHolder.checkBox
					.setOnCheckedChangeListener(itemCheckedChangeListener);
			// 显示
			Log.e("getView", String.valueOf(itemContent.get("fileDate")));
			showTime(itemContent, fileViewHolder);
			setImageBitmap(itemContent, fileViewHolder);
		} else {
			// Folder rows always show their stored folder icon and no date or size.
			fileViewHolder.icon.setBackgroundDrawable((Drawable) itemContent
					.get("fileImage"));
			fileViewHolder.dateSizeLayout.setVisibility(View.GONE);
			if (isSelectFolder) {
				fileViewHolder.checkBox.setVisibility(View.VISIBLE);
				fileViewHolder.checkBox.setTag(position);
				fileViewHolder.checkBox.setOnCheckedChangeListener(null);
				fileViewHolder.checkBox.setChecked(selectedItemMap
						.getSeleted(position));
				fileViewHolder.checkBox
						.setOnCheckedChangeListener(itemCheckedChangeListener);
			} else {
				// Outside folder mode folders cannot be checked; tapping them opens them instead.
				fileViewHolder.checkBox.setVisibility(View.INVISIBLE);
			}

		}
		fileViewHolder.name.setText(String.valueOf(itemContent.get("fileName")));
		fileViewHolder.right_expand.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Rows built from media store queries have no fileDate, so only the size is set for them; the
	 * date gets a trailing comma to separate it from the size.
	 */
	protected void showTime(Map<String, Object> itemContent,
			FileViewHolder fileViewHolder) {
		long fileSize = Long
				.parseLong(String.valueOf(itemContent.get("fileSize")));
		if (itemContent.get("fileDate") != null) {
			long fileDate = Long
					.parseLong(String.valueOf(itemContent.get("fileDate")));
			fileViewHolder.date
					.setText(DateUtil.dateFormart(new Date(fileDate)) + ",");
		}
		fileViewHolder.size.setText(FileUtil.byteToMG(fileSize,
				FileUtil.FileUnit.Bytes));
	}

	protected void setImageBitmap(Map<String, Object> itemContent,
			FileViewHolder fileViewHolder) {
		// Files for which FileSupport.getSupportFile returns 1, and .mp4 files, get an
		// asynchronously loaded thumbnail with a type icon as the placeholder, after the icon view
		// is tagged with the path. All other files show the fileImage drawable stored in the row.
		if (FileSupport.getSupportFile(String
				.valueOf(itemContent.get("fileName"))) == 1) {
			fileViewHolder.icon.setTag(itemContent.get("filePath").toString());
			loader.asynShowImage(fileViewHolder.icon, itemContent.get(
					"filePath").toString(), R.drawable.jpg_icon48, 40, 40,
					BackUpImageLoader.IMAGE_THUMBNAIL);
		} else if ("mp4".equals(Tools.fileType(String.valueOf(itemContent
				.get("fileName"))))) {
			fileViewHolder.icon.setTag(itemContent.get("filePath").toString());
			loader.asynShowImage(fileViewHolder.icon, itemContent.get(
					"filePath").toString(), R.drawable.mp4_icon48, 40, 40,
					BackUpImageLoader.VIDEO_THUMBNAIL);
		} else {
			fileViewHolder.icon.setBackgroundDrawable((Drawable) itemContent
					.get("fileImage"));
		}
	}

	private void findFileItemElement(FileViewHolder fileViewHolder, View v) {
		fileViewHolder.icon = (ViewGroup) v.findViewById(R.id.icon);
		fileViewHolder.name = (TextView) v.findViewById(R.id.item_name);
		fileViewHolder.checkBox = (CheckBox) v.findViewById(R.id.checkbox);
		fileViewHolder.date = (TextView) v.findViewById(R.id.item_date);
		fileViewHolder.size = (TextView) v.findViewById(R.id.item_size);
		fileViewHolder.dateSizeLayout = (LinearLayout) v
				.findViewById(R.id.file_item_datesize_layout);
		fileViewHolder.right_expand = (ImageView) v
				.findViewById(R.id.right_expand);
	}

	@Override
	public void onItemSeleted() {

	}

	@Override
	public void noneItemSeleted() {

	}

	private final class ItemCheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// In folder mode the map is cleared first, so checking one folder unchecks any other;
			// at most one stays selected, and unchecking leaves none.
			if (isSelectFolder) {
				selectedItemMap.reset();
			}
			selectedItemMap.put((Integer) buttonView.getTag(), isChecked);
			// Redraws all rows so that other checkboxes reflect the reset.
			notifyDataSetChanged();
		}
	}

	public BackUpImageLoader getLoader() {
		return loader;
	}

	public boolean isSelectFolder() {
		return isSelectFolder;
	}

	/**
	 * Must be set before rows are drawn; the activity sets it right after constructing the
	 * adapter.
	 */
	public void setSelectFolder(boolean isSelectFolder) {
		this.isSelectFolder = isSelectFolder;
	}

}
