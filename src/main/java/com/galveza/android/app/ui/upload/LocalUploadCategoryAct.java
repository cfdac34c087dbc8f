/*
 * Shows a flat list of media store items of one kind in place of folder browsing, picked by the
 * SELECTTYPE extra: -1 pictures, -2 audio, -3 video. getLocalData starts a background query. The
 * result reaches the list through a LocalUploadCategoryAdapter, built in onPostExecute if the
 * screen is started, otherwise in the next onResume from the stored dataList. getAdapter is
 * overridden so the inherited click, selection and upload handling act on that adapter.
 */
package com.galveza.android.app.ui.upload;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.View;

import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalUploadCategoryAct extends LocalUploadActivity {

	private LocalUploadCategoryAdapter localUploadCategoryAdapter;

	/**
	 * The media lists are not tied to an upload folder, so the target label is always hidden.
	 */
	protected void initUploadPathTextView() {
		uploadPathTextView.setVisibility(View.GONE);
	}

	protected void onResume() {
		// dataList is only set when the query finished while the screen was stopped.
		if (dataList != null) {
			stopLoading();
			localUploadCategoryAdapter = new LocalUploadCategoryAdapter(this,
					dataList);
			localUploadListView.setAdapter(localUploadCategoryAdapter);
			localUploadListView.setOnItemClickListener(this);
		}
		super.onResume();
	}

	protected void getLocalData() {
		// 选取从本地上传条目（图片/音频/视频）的传入的类型
		int selectType = this.getIntent().getIntExtra(SELECTTYPE, 0);
		// Any other value, including the default 0 when the extra is missing, starts no query, so
		// no adapter is attached.
		switch (selectType) {
		case -1:
		case -2:
		case -3:
			startLoading();
			new GetLocalFileAsyncTask().execute(selectType);
			break;
		default:
			break;
		}
	}

	protected LocalUploadAdapter getAdapter() {
		return localUploadCategoryAdapter;
	}

	/**
	 * 查询媒体库中的图片
	 * */
	private List<Map<String, Object>> getPictureList() {
		List<Map<String, Object>> pictureList = new ArrayList<Map<String, Object>>();

		// Each query projects display name, file path and size; a null cursor or an empty result
		// gives an empty list.
		Cursor cursor = MediaStore.Images.Media.query(
				getContentResolver(),
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { ImageColumns.DISPLAY_NAME, ImageColumns.DATA,
						ImageColumns.SIZE });

		if (cursor != null) {
			// moveToFirst followed by the moveToNext loop visits each row exactly once.
			if (cursor.moveToFirst()) {
				addImageFile(cursor, pictureList);
				while (cursor.moveToNext()) {
					addImageFile(cursor, pictureList);
				}
			}

			cursor.close();
		}
		return pictureList;
	}

	private void addImageFile(Cursor cursor, List<Map<String, Object>> pictureList) {
		// The audio column constants used here name the same shared MediaColumns columns as the
		// image projection.
		String displayName = cursor.getString(cursor
				.getColumnIndex(Media.DISPLAY_NAME));
		String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
		String fileSize = cursor.getString(cursor.getColumnIndex(Media.SIZE));
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("fileName", displayName);
		dataMap.put("filePath", path);
		// Size is kept as the cursor's string for the adapter to parse; picture rows get no
		// fileImage, unlike audio and video rows.
		dataMap.put("fileSize", fileSize);
		pictureList.add(dataMap);
	}

	private List<Map<String, Object>> getMusicList() {
		List<Map<String, Object>> musicList = new ArrayList<Map<String, Object>>();
		Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.DISPLAY_NAME, Media.DATA, Media.SIZE },
				null, null, Media.TITLE_KEY);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				addMusicFile(cursor, musicList);
				while (cursor.moveToNext()) {

					addMusicFile(cursor, musicList);
				}
			}

			cursor.close();
		}
		return musicList;
	}

	private void addMusicFile(Cursor cursor, List<Map<String, Object>> musicList) {
		String displayName = cursor.getString(cursor
				.getColumnIndex(Media.DISPLAY_NAME));
		String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
		String fileSize = cursor.getString(cursor.getColumnIndex(Media.SIZE));
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("fileName", displayName);
		dataMap.put("filePath", path);
		dataMap.put("fileSize", fileSize);
		Drawable image = OatosTools.getFileTypeIcon(getBaseContext(),
				Tools.fileType(displayName));
		dataMap.put("fileImage", image);
		musicList.add(dataMap);
	}

	private List<Map<String, Object>> getVideoList() {
		List<Map<String, Object>> videoList = new ArrayList<Map<String, Object>>();
		Cursor cursor = MediaStore.Video.query(getContentResolver(),
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.DISPLAY_NAME, Media.DATA, Media.SIZE });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				addVideoFile(cursor, videoList);
				while (cursor.moveToNext()) {
					addVideoFile(cursor, videoList);
				}
			}

			cursor.close();
		}
		return videoList;
	}

	private void addVideoFile(Cursor cursor, List<Map<String, Object>> videoList) {
		String displayName = cursor.getString(cursor
				.getColumnIndex(Media.DISPLAY_NAME));
		String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
		String fileSize = cursor.getString(cursor.getColumnIndex(Media.SIZE));
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("fileName", displayName);
		dataMap.put("filePath", path);
		dataMap.put("fileSize", fileSize);
		Drawable image = OatosTools.getFileTypeIcon(getBaseContext(),
				Tools.fileType(displayName));
		dataMap.put("fileImage", image);
		videoList.add(dataMap);
	}

	class GetLocalFileAsyncTask extends
			AsyncTask<Integer, Void, List<Map<String, Object>>> {

		@Override
		protected List<Map<String, Object>> doInBackground(Integer... params) {
			// A type outside the three cases returns this empty list.
			List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
			switch (params[0]) {
			case -1:
				dataList = getPictureList();
				break;
			case -2:
				dataList = getMusicList();
				break;
			case -3:
				dataList = getVideoList();
			default:
				break;
			}
			return dataList;
		}

		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			// Views are only touched while the screen is started. Otherwise the result is stored
			// in the activity's dataList field (this assignment targets the outer field) for
			// onResume to pick up.
			if (isActive) {
				stopLoading();
				localUploadCategoryAdapter = new LocalUploadCategoryAdapter(
						LocalUploadCategoryAct.this, result);
				localUploadListView.setAdapter(localUploadCategoryAdapter);
				localUploadListView.setOnItemClickListener(LocalUploadCategoryAct.this);
			} else {
				dataList = result;
			}
		}
	}
}
