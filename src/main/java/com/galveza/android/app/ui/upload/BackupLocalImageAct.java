/*
 * Lets the user pick which local folders of images or videos are backed up, and saves that choice.
 * On creation a worker thread reads the saved folder list (or a default folder), scans external
 * storage for folders whose entries include an image or video, and marks those already saved. A
 * handler on the main thread then builds the grid. Each cell shows up to four thumbnails, a name
 * and a checkbox, and every check change keeps isCheck, selectNum and the confirm button in step.
 * Confirming writes the checked paths back as JSON and closes the screen.
 */
package com.galveza.android.app.ui.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.tool.BackUpImageLoader;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.util.JSON;
import com.galveza.util.SeletedItemMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

@SuppressLint("HandlerLeak")
public class BackupLocalImageAct extends BaseActivity implements View.OnClickListener,
		SeletedItemMap.SeletedItemMapListener {

	private Button returnButton;
	private Button backup_button;
	private GridView gridView;

	/**
	 * Check state per grid position; getView reseeds it from ImageFile.isCheck each time it binds
	 * a cell.
	 */
	private SeletedItemMap selectedItemMap = new SeletedItemMap(this);

	private final BackUpImageLoader loader = new BackUpImageLoader();
	private ArrayList<ImageFile> dataList;
	private BackupImageAdapter adapter;
	private View loading_view;

	/**
	 * Path segment count of the storage root, set before scanning so getFileList can measure how
	 * deep each subfolder sits below it.
	 */
	private int fLevel = 0;

	/**
	 * Number of checked folders. It starts from the matches found in compBackupFoldes and then
	 * moves by one per checkbox change; it drives the button label and background.
	 */
	private int selectNum;

	/**
	 * Folder paths saved on an earlier visit, filled on the worker thread.
	 */
	private ArrayList<String> selectBackupFolders = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_image);
		initUI();
	}

	private void initUI() {
		findUI();
		returnButton.setOnClickListener(this);
		backup_button.setOnClickListener(this);
		// Set here with selectNum still zero, so the label shows before the scan ends; the handler
		// refreshes it.
		backup_button.setText(String.format(getString(R.string.comfirm_selectd_image), selectNum));
		loading_view = findViewById(R.id.loading_view);
		// The loading view stays up and the grid hidden until the handler receives the scan
		// result.
		loading_view.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		new GetImageListThread().start();
	}

	private void findUI() {
		returnButton = (Button) findViewById(R.id.return_button);
		backup_button = (Button) findViewById(R.id.backup_button);
		gridView = (GridView) this.findViewById(R.id.gridView);
	}

	private class GetImageListThread extends Thread {
		@Override
		public void run() {
			super.run();
			String folders = SysPreferences.getBackupFolders();
			// With no saved list, the default backup folder (if any) becomes the preselection
			// instead.
			if (folders != null) {
				// The saved value is a JSON array of path strings.
				selectBackupFolders = (ArrayList<String>) JSON.fromJsonAsArray(SysPreferences.getBackupFolders(),
						new TypeReference<ArrayList<String>>() {
						});
			} else {
				File defaultFolder = OatosTools.defaultBackupFolder();
				if (defaultFolder != null)
					selectBackupFolders.add(defaultFolder.getAbsolutePath());
			}
			File sdcardFile = Environment.getExternalStorageDirectory();
			dataList = new ArrayList<ImageFile>();
			fLevel = getFoldersDepth(sdcardFile);
			// Limit 3 scans the root and folders one or two levels below it. For example, root
			// /storage/emulated/0 splits into 4 segments; its child DCIM gives 5 (diff 1,
			// scanned), DCIM/Camera gives 6 (diff 2, scanned), and a folder below Camera gives 7
			// (diff 3, skipped).
			getFileList(sdcardFile, 3);
			compBackupFoldes();
			// dataList and selectNum are written on this thread and read by the handler only after
			// this message; the message content is not used.
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created during the activity's field setup, so it is bound to the main looper and may touch
	 * views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The adapter also acts as the grid's tap and long-press listener.
			adapter = new BackupImageAdapter(BackupLocalImageAct.this, dataList);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(adapter);
			gridView.setOnItemLongClickListener(adapter);
			// A transparent selector, so the cell backgrounds alone show which folders are
			// checked.
			gridView.setSelector(new ColorDrawable(0));

			loading_view.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);

			// Refreshed now that selectNum includes the preselected folders.
			backup_button.setText(String.format(getString(R.string.comfirm_selectd_image), selectNum));

			if (selectNum > 0) {
				backup_button.setBackgroundResource(R.drawable.biglogin_button);
			} else {
				backup_button.setBackgroundResource(R.drawable.bigloginbutton_hover_no_click);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Depth-first scan that adds a folder after its subfolders, so children come before their
	 * parent in dataList. A maxLevel of -1 removes the depth limit. Folders that cannot be listed
	 * (null from listFiles) are skipped.
	 */
	private void getFileList(File file, int maxLevel) {
		if (file.isDirectory() && file.exists()) {
			File[] fileArr = file.listFiles();
			if (fileArr != null) {
				ImageFile tempFile = new ImageFile();
				boolean isImageFolders = false;
				for (File f : fileArr) {
					// Hidden folders are not descended into; they fall to the else branch and are
					// only tested as files.
					if (f.isDirectory() && !f.getName().startsWith(".")) {
						if (maxLevel == -1 || (getFoldersDepth(f) - fLevel) < maxLevel) {
							getFileList(f, maxLevel);
						}
					} else {
						// Once one match is found the rest of the entries are not tested, but
						// subfolders are still scanned.
						if (!isImageFolders && OatosTools.isImageOrVideo(f)) {// 判断文件是否是图片或视频
							isImageFolders = true;
						}
					}
				}
				if (isImageFolders) {
					tempFile.pName = file.getName();
					tempFile.pPath = file.getAbsolutePath();
					dataList.add(tempFile);
				}
			}
		}
	}

	private int getFoldersDepth(File f) {
		// Segments of the absolute path split on the separator; only relative differences matter,
		// so a leading empty segment does not skew the comparison.
		return f.getAbsolutePath().split(File.separator).length;
	}

	/**
	 * Marks each scanned folder whose path equals a saved path and counts it in selectNum. Saved
	 * paths with no matching folder are ignored.
	 */
	private void compBackupFoldes() {
		if (selectBackupFolders.size() > 0) {
			// A clone, so removing matched paths does not change selectBackupFolders. Removing a
			// path means it can match only one folder, and the break right after it stops
			// iteration over the changed list.
			ArrayList<String> foldesList = (ArrayList<String>) selectBackupFolders.clone();
			for (ImageFile imagefile : dataList) {
				for (String fPath : foldesList) {
					if (fPath != null && fPath.equals(imagefile.pPath)) {
						imagefile.isCheck = true;
						selectNum++;
						foldesList.remove(fPath);
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			returnBack();
			break;
		case R.id.backup_button:
			saveFolders();
			break;
		}
	}

	private void returnBack() {
		this.finish();
	}

	@Override
	public void onBackPressed() {
		returnBack();
	}

	@Override
	public void onReceive(Intent intent) {

	}

	@Override
	public void onItemSeleted() {

	}

	@Override
	public void noneItemSeleted() {

	}

	private void saveFolders() {
		// A null adapter means the scan has not finished; confirming then does nothing, so the
		// saved list is not overwritten.
		if (adapter == null) {
			return;
		}
		ArrayList<String> folders = new ArrayList<String>();
		for (ImageFile imageFile : dataList) {
			if (imageFile.isCheck) {
				folders.add(imageFile.pPath);
			}
		}
		// An empty selection is still saved, replacing the earlier list.
		SysPreferences.putBackupFolders(JSON.toJson(folders));
		finish();
	}

	class BackupImageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
			AdapterView.OnItemLongClickListener {
		/**
		 * One listener is shared by every checkbox; each checkbox's position comes from its tag.
		 */
		protected ItemCheckedChangeListener itemCheckedChangeListener = new ItemCheckedChangeListener();
		private ArrayList<ImageFile> dataList;
		private LayoutInflater inflater;

		public BackupImageAdapter(Context mContext, ArrayList<ImageFile> dataList) {
			this.dataList = dataList;
			this.inflater = LayoutInflater.from(mContext);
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

		@SuppressWarnings("static-access")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageHolder imageHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.backup_image_item, null);
				imageHolder = new ImageHolder();
				imageHolder.left_top_image = (ImageView) convertView.findViewById(R.id.left_top_image);
				imageHolder.right_top_image = (ImageView) convertView.findViewById(R.id.right_top_image);
				imageHolder.left_bottom_image = (ImageView) convertView.findViewById(R.id.left_bottom_image);
				imageHolder.right_bottom_image = (ImageView) convertView.findViewById(R.id.right_bottom_image);
				imageHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
				imageHolder.folderName_text = (TextView) convertView.findViewById(R.id.folderName_text);
				convertView.setTag(imageHolder);
			} else {
				imageHolder = (ImageHolder) convertView.getTag();
			}
			ImageFile list = dataList.get(position);
			// Thumbnail paths are read the first time a cell is bound and cached on the ImageFile
			// afterwards.
			if (list.pathList.isEmpty()) {
				File file = new File(list.pPath);
				File[] files = file.listFiles();
				if (files != null) {
					for (File f : files) {
						if (OatosTools.isImageOrVideo(f)) {
							// Stops at four, one per corner image view.
							if (list.pathList.size() >= 4)
								break;
							else
								list.pathList.add(f.getAbsolutePath());
						}
					}
				}
			}
			if (list.pathList.size() > 0) {
				// Slots fill left-top, right-top, left-bottom, right-bottom. Empty slots get a
				// blank image so a recycled view doesn't keep another folder's thumbnails. For
				// example, a folder with two images leaves both bottom views blank.
				imageHolder.left_top_image.setTag(list.pathList.get(0));
				loader.asynShowImage(imageHolder.left_top_image, list.pathList.get(0), R.drawable.image_loading, 80, 80,
						loader.IMAGE_THUMBNAIL);
			} else {
				imageHolder.left_top_image.setImageResource(R.drawable.white_img);
			}
			if (list.pathList.size() > 1) {
				imageHolder.right_top_image.setTag(list.pathList.get(1));
				loader.asynShowImage(imageHolder.right_top_image, list.pathList.get(1), R.drawable.image_loading, 80,
						80, loader.IMAGE_THUMBNAIL);
			} else {
				imageHolder.right_top_image.setImageResource(R.drawable.white_img);
			}
			if (list.pathList.size() > 2) {
				imageHolder.left_bottom_image.setTag(list.pathList.get(2));
				loader.asynShowImage(imageHolder.left_bottom_image, list.pathList.get(2), R.drawable.image_loading, 80,
						80, loader.IMAGE_THUMBNAIL);
			} else {
				imageHolder.left_bottom_image.setImageResource(R.drawable.white_img);
			}
			if (list.pathList.size() > 3) {
				imageHolder.right_bottom_image.setTag(list.pathList.get(3));
				loader.asynShowImage(imageHolder.right_bottom_image, list.pathList.get(3), R.drawable.image_loading,
						80, 80, loader.IMAGE_THUMBNAIL);
			} else {
				imageHolder.right_bottom_image.setImageResource(R.drawable.white_img);
			}
			imageHolder.folderName_text.setText(list.pName);
			imageHolder.checkbox.setTag(position);
			// Detached before setChecked, so rebinding a recycled cell does not fire
			// onCheckedChanged and shift selectNum.
			imageHolder.checkbox.setOnCheckedChangeListener(null);
			selectedItemMap.put(position, list.isCheck);
			imageHolder.checkbox.setChecked(selectedItemMap.getSeleted(position));
			imageHolder.folderName_text.setSelected(selectedItemMap.getSeleted(position));
			if (list.isCheck) {
				convertView.setBackgroundResource(R.drawable.select_img_folder_hover);
			} else {
				convertView.setBackgroundResource(R.drawable.select_img_folder_norm);
			}
			// Reattached only after the cell shows its stored state.
			imageHolder.checkbox.setOnCheckedChangeListener(itemCheckedChangeListener);
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Toggles the state; setChecked then fires the shared listener whenever the state
			// changes, which updates isCheck, the count and the backgrounds.
			selectedItemMap.put(position, !selectedItemMap.getSeleted(position));
			CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
			checkbox.setChecked(selectedItemMap.getSeleted(position));
		}

		private final class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Position comes from the tag getView set on this checkbox.
				selectedItemMap.put((Integer) buttonView.getTag(), isChecked);
				dataList.get((Integer) buttonView.getTag()).isCheck = isChecked;

				// The cast needs the checkbox to sit directly inside a RelativeLayout that also
				// holds folderName_text.
				RelativeLayout pLay = (RelativeLayout) buttonView.getParent();
				TextView textView = (TextView) pLay.findViewById(R.id.folderName_text);
				textView.setSelected(isChecked);
				if (isChecked) {
					selectNum++;
					pLay.setBackgroundResource(R.drawable.select_img_folder_hover);
				} else {
					selectNum--;
					pLay.setBackgroundResource(R.drawable.select_img_folder_norm);
				}
				// Same label and background rules as the handler: selectNum above zero gives the
				// active button background.
				backup_button.setText(String.format(getString(R.string.comfirm_selectd_image), selectNum));

				if (selectNum > 0) {
					backup_button.setBackgroundResource(R.drawable.biglogin_button);
				} else {
					backup_button.setBackgroundResource(R.drawable.bigloginbutton_hover_no_click);
				}
			}
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Long press opens a preview of the folder, passing its path under "imagelist".
			Intent intent = new Intent(BackupLocalImageAct.this, PreviewBackupImageAct.class);
			intent.putExtra("imagelist", dataList.get(position).pPath);
			startActivity(intent);
			return true;
		}

		private class ImageHolder {
			private ImageView left_top_image;
			private ImageView right_top_image;
			private ImageView left_bottom_image;
			private ImageView right_bottom_image;
			private CheckBox checkbox;
			private TextView folderName_text;
		}
	}

	/**
	 * One scanned folder: display name, absolute path, cached thumbnail paths (at most four) and
	 * whether it is checked.
	 */
	class ImageFile {
		String pName;
		String pPath;
		ArrayList<String> pathList = new ArrayList<String>();
		boolean isCheck;
	}

	@Override
	protected void onDestroy() {
		if (loader != null) {
			// Stops the thumbnail loader when the screen goes away.
			loader.exit();
		}
		super.onDestroy();
	}

}
