/*
 * Lets the user browse folders under external storage and pick files, or a single folder when the
 * selectDownFolder extra is true, and returns the chosen absolute paths to the caller as a string
 * list under LOCALFILESELECTLIST. onCreate reads the mode, and initUI lists the storage root into
 * dataList; onResume then wraps that list in a LocalUploadAdapter. A tap on a row either opens a
 * folder, swapping the adapter's list and pushing onto the route bar, or toggles a file's
 * selection. Back and the return button climb one level at a time until the storage root, then
 * finish. mFilePath and isRoot together track where the user is.
 */
package com.galveza.android.app.ui.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalUploadActivity extends BaseActivity implements
		View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

	public static final String UPLOADPATH = "uploadPath"; // 上传到的目标位置
	public static final String TITLE = "fileName"; // 文件名称
	public static final String LOCALFILESELECTLIST = "LocalFileSelectList"; // 选中文件的路径
	public static final String SELECTTYPE = "selectType"; // 选择类型

	public static final int LOCALUPLOADACTIVITY_REQUESTCODE = 0x001; // requestcode
	/**
	 * Key of a JVM system property rather than a stored preference, so the last scan time lasts
	 * only as long as the process.
	 */
	public static final String LAST_BROADCAST_TIME = "last_broadcast_time";

	/** 该文件夹下面的文件或文件夹列表 */
	protected List<Map<String, Object>> dataList;

	/** 当前路径 */
	protected String mFilePath;

	/**
	 * Stays null until the first onResume, which is why onClick guards getAdapter() against null.
	 */
	private LocalUploadAdapter localUploadAdapter;

	/** 是否处于根目录 */
	protected boolean isRoot = false;

	/** 是否只选择文件夹 */
	protected boolean isSelectFolder = false;

	/** 返回按钮 */
	private Button returnButton;

	/** 上传按钮 */
	private Button uploadButton;

	/** 取消上传按钮 */
	private Button cancelButton;

	/** list列表 */
	protected ListView localUploadListView;

	protected RouteBar routeBar;

	/** 上传到哪里 */
	protected TextView uploadPathTextView;

	/**
	 * 加载框
	 */
	private View loading_view;
	protected TextView fileNameText;

	/**
	 * True between onStart and onStop; the category subclass checks it before touching views from
	 * a finished background query.
	 */
	protected boolean isActive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_upload);
		// Must be read before initUI, because initUI and the file filter in getFileList both
		// depend on the folder-only mode.
		isSelectFolder = this.getIntent().getBooleanExtra("selectDownFolder",
				false);
		initUI();
	}

	protected void initUI() {
		findUI();
		// Browsing starts at the storage root, so back from here finishes the activity.
		isRoot = true;
		// In folder mode the cancel button is hidden and the confirm button is relabelled; the
		// return button can still finish from the root.
		if (isSelectFolder) {
			cancelButton.setVisibility(View.GONE);
			uploadButton.setText(R.string.enter);
		}
		returnButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Rescans external storage at most once a minute per process: with 60 * 1000 = 60000 ms, a
		// screen opened 30000 ms after the last scan skips it, and one opened 61000 ms after
		// rescans.
		String lastTime = System.getProperty(LAST_BROADCAST_TIME);
		if ((lastTime == null)
				|| (System.currentTimeMillis() - Long.parseLong(lastTime)) > 60 * 1000) {
			MediaScannerConnection.scanFile(this,
					new String[] { Environment.getExternalStorageDirectory()
							.getAbsolutePath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							// Before Android 4.4, each completed scan is rebroadcast as
							// ACTION_MEDIA_MOUNTED for the scanned uri.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
								Intent intent = new Intent(
										Intent.ACTION_MEDIA_MOUNTED, uri);
								sendBroadcast(intent);
							}
						}
					});
			// Records the time when the scan is requested, since scanFile returns before the
			// completion callback runs.
			System.setProperty(LAST_BROADCAST_TIME,
					String.valueOf(System.currentTimeMillis()));
		}
		initUploadPathTextView();
		String fileName = getIntent().getStringExtra(TITLE);
		fileNameText.setText(fileName);
		// Lists the storage root synchronously, so dataList is ready before the first onResume
		// builds the adapter.
		getLocalData();
	}

	/**
	 * Only an empty UPLOADPATH extra hides the target label; any other value is shown as given.
	 */
	protected void initUploadPathTextView() {
		String uploadPath = getIntent().getStringExtra(UPLOADPATH);
		if ("".equals(uploadPath)) {
			uploadPathTextView.setVisibility(View.GONE);
		} else {
			uploadPathTextView.setText(uploadPath);
		}
	}

	protected void getLocalData() {
		// Subclasses replace this to fill dataList another way.
		File sdcardFile = Environment.getExternalStorageDirectory();
		dataList = getFileList(sdcardFile);
	}

	protected void findUI() {
		returnButton = (Button) findViewById(R.id.return_button);
		uploadButton = (Button) findViewById(R.id.upload_button);
		cancelButton = (Button) findViewById(R.id.cancel_upload_button);
		localUploadListView = (ListView) findViewById(R.id.local_upload_list);
		routeBar = (RouteBar) findViewById(R.id.routeBar);
		uploadPathTextView = (TextView) findViewById(R.id.upload_path_text);
		fileNameText = (TextView) findViewById(R.id.fileNameText);
		loading_view = findViewById(R.id.loading_view);
	}

	@Override
	protected void onResume() {
		// The adapter is built once, on the first resume, so the folder shown and any selection
		// survive a pause.
		if (dataList != null && localUploadAdapter == null) {
			stopLoading();
			localUploadAdapter = new LocalUploadAdapter(this, dataList);
			localUploadAdapter.setSelectFolder(isSelectFolder);
			localUploadListView.setAdapter(localUploadAdapter);
			localUploadListView.setOnItemClickListener(this);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		isActive = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		isActive = false;
		super.onStop();
	}

	protected LocalUploadAdapter getAdapter() {
		return localUploadAdapter;
	}

	/**
	 * Both thumbnail getters query the content resolver on the calling thread for the micro-kind
	 * thumbnail of a media store row id, with no options.
	 */
	public Bitmap getVideoTh(long origId) {
		return MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
				origId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
	}

	public Bitmap getImageTh(long origId) {
		return MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
				origId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
	}

	/**
	 * 根据file得到其下文件
	 * */
	private List<Map<String, Object>> getFileList(final File file) {
		// Returns null, not an empty list, when the argument is not a directory; onItemClick and
		// returnBack rely on that null to tell a file from a folder.
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> fileDataList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> folderDataList = new ArrayList<Map<String, Object>>();
		if (!file.isDirectory()) {
			dataList = null;
		} else {
			if (!file.exists()) {
				file.mkdir();
			}
			File[] files = file.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					// Folders whose names start with a dot are always dropped. In folder mode
					// every non-directory is dropped too, so only visible folders remain; in file
					// mode, dot-named files still pass.
					if ((pathname.isDirectory())
							&& (pathname.getName().indexOf(".") == 0)) {
						return false;
					} else {
						if (isSelectFolder) {
							if (pathname.isDirectory()) {
								return true;
							} else {
								return false;
							}
						}
					}
					return true;
				}
			});
			// listFiles gives null when the folder cannot be read, which yields an empty, not
			// null, result.
			if (files != null) {
				for (File f : files) {
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("fileName", f.getName());
					dataMap.put("filePath", f.getAbsolutePath());
					dataMap.put("fileDate", f.lastModified());
					Drawable image = null;
					if (f.isDirectory()) {
						image = getResources().getDrawable(
								R.drawable.folder_icon48);
						// -1 marks a folder; LocalUploadAdapter.getView checks for it to hide the
						// date and size and, outside folder mode, the checkbox.
						dataMap.put("fileSize", (long) -1);
						dataMap.put("fileImage", image);
						folderDataList.add(dataMap);
					} else {
						image = OatosTools.getFileTypeIcon(getBaseContext(),
								Tools.fileType(f.getName()));
						dataMap.put("fileSize", f.length());
						dataMap.put("fileImage", image);
						fileDataList.add(dataMap);
					}
				}
				// Folders come first, then files, with each group sorted by name, e.g. [b.txt,
				// Docs, a.txt, Music] becomes [Docs, Music, a.txt, b.txt].
				Collections.sort(folderDataList, fileNameComparator);
				Collections.sort(fileDataList, fileNameComparator);
				dataList.addAll(folderDataList);
				dataList.addAll(fileDataList);
			}
		}

		return dataList;

	}

	/**
	 * TITLE's value is "fileName", so rows are ordered by plain String.compareTo on their names.
	 * That order is case-sensitive, with uppercase ASCII letters before lowercase, e.g. "Zoo"
	 * before "apple".
	 */
	public Comparator<Map<String, Object>> fileNameComparator = new Comparator<Map<String, Object>>() {

		@Override
		public int compare(Map<String, Object> object1,
				Map<String, Object> object2) {
			return String.valueOf(object1.get(TITLE)).compareTo(
					String.valueOf(object2.get(TITLE)));

		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button: {
			returnBack();
			break;
		}
		case R.id.cancel_upload_button: {
			this.finish();
			break;
		}
		case R.id.upload_button: {
			// Selection lives in the adapter, so before one exists (e.g. the category list still
			// loading) the button acts as if nothing is picked and shows the toast.
			List<Integer> selectList = getAdapter() == null ? new ArrayList<Integer>()
					: getAdapter().selectedItemMap.getSeleted();

			if (selectList.isEmpty()) {
				Tools.toast(LocalUploadActivity.this, R.string.file_not_select);
			} else {

				ArrayList<String> filePathList = new ArrayList<String>();
				// Each selected entry is a row position, mapped back through the adapter to that
				// row's absolute path.
				for (Integer item : selectList) {
					filePathList.add((String) ((Map<String, Object>) getAdapter()
							.getItem(item)).get("filePath"));
				}
				Intent intent = new Intent();
				intent.putStringArrayListExtra(LOCALFILESELECTLIST,
						filePathList);

				// The result must be set before finish for the caller to receive it; cancel and
				// back finish without one, so the caller gets the default cancelled code.
				this.setResult(RESULT_OK, intent);
				// In folder mode the checkbox listener keeps at most one selection, so the first
				// path is the chosen folder and is also saved as the download directory.
				if (isSelectFolder) {
					SysPreferences.setDownDirectory(filePathList.get(0));
				}
				this.finish();
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Goes up one level, or finishes when already at the root. Because onItemClick sets mFilePath
	 * before knowing whether the row was a file, it may name a file. In that case the listing to
	 * restore is the grandparent's: after tapping /sdcard/Docs/a.txt the screen still shows
	 * /sdcard/Docs, so back must show /sdcard.
	 */
	private void returnBack() {
		if (!isRoot) {
			File curFile = new File(mFilePath);
			List<Map<String, Object>> fileList = null;
			if (curFile.isDirectory()) {
				fileList = getFileList(curFile.getParentFile());
				mFilePath = curFile.getParent();
			} else if (curFile.isFile()) {
				fileList = getFileList(curFile.getParentFile().getParentFile());
				mFilePath = curFile.getParentFile().getParent();
			}

			if (fileList != null) {
				loadData(fileList);
				// Pops one step off the route bar, matching the push made in onItemClick.
				routeBar.previousToColleague();
				// Reaching the storage path again, compared ignoring case, makes the next back
				// finish the activity.
				if (mFilePath.equalsIgnoreCase(Environment
						.getExternalStorageDirectory().getAbsolutePath())) {
					isRoot = true;
				}
			}
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		returnBack();
	}

	/**
	 * Selection is cleared after the swap because it is keyed by row position and would otherwise
	 * carry over to the same positions in the new folder.
	 */
	protected void loadData(List<Map<String, Object>> dataList) {
		getAdapter().dataList = dataList;
		getAdapter().notifyDataSetChanged();
		getAdapter().selectedItemMap.reset();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> curMap = ((Map<String, Object>) getAdapter()
				.getItem(position));
		mFilePath = (String) curMap.get("filePath");
		// A null result means the tapped row is not a directory, so it is toggled instead of
		// opened.
		List<Map<String, Object>> fileList = getFileList(new File(mFilePath));
		if (fileList != null) {
			loadData(fileList);
			routeBar.push(new RouteEntity(curMap.get("fileName").toString(), 0));
			isRoot = false;
		} else {
			// 点击的是文件：切换选中状态
			getAdapter().selectedItemMap.put(position, !getAdapter()
					.selectedItemMap.getSeleted(position));
			getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void onReceive(Intent intent) {

	}

	@Override
	protected void onDestroy() {
		// No adapter exists if the screen is destroyed before its first onResume, hence the null
		// checks.
		if (getAdapter() != null && getAdapter().getLoader() != null) {
			getAdapter().getLoader().exit();
		}
		super.onDestroy();
	}

	/**
	 * Shows the loading view in place of the list; stopLoading reverses this whenever an adapter
	 * is attached.
	 */
	protected void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		localUploadListView.setVisibility(View.GONE);
	}

	protected void stopLoading() {
		loading_view.setVisibility(View.GONE);
		localUploadListView.setVisibility(View.VISIBLE);
	}
}
