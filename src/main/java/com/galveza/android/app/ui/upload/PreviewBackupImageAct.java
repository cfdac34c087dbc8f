/*
 * Shows a grid of thumbnails for the image and video files in the folder whose path arrives as the
 * IMAGELIST intent extra. initUI shows a loading view and starts a thread that scans the folder
 * into imagePathList. The thread then messages mHandler, which hides the loading view and binds
 * PreviewImageAdapter to the filled list. Each cell loads its thumbnail through the one shared
 * BackUpImageLoader, which is shut down in onDestroy. The return button finishes the activity.
 */
package com.galveza.android.app.ui.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.tool.BackUpImageLoader;
import com.galveza.android.app.tool.OatosTools;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class PreviewBackupImageAct extends Activity implements View.OnClickListener {
	private Button return_button;

	private View loading_view;

	private GridView gridView;

	private String imagePath;

	public static final String IMAGELIST = "imagelist";

	private PreviewImageAdapter previewAdapter;

	private ArrayList<String> imagePathList = new ArrayList<String>();

	/**
	 * One loader serves every grid cell; onDestroy calls exit on it when the screen goes away.
	 */
	private final BackUpImageLoader loader = new BackUpImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_image);
		initUI();

	}

	private void initUI() {
		return_button = (Button) findViewById(R.id.return_button);
		return_button.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridView);
		loading_view = this.findViewById(R.id.loading_view);

		// The grid stays hidden until the scan has finished and the adapter is bound.
		loading_view.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		imagePath = getIntent().getStringExtra(IMAGELIST);

		new Thread() {
			@Override
			public void run() {
				File folder = new File(imagePath);
				File[] files = folder.listFiles();
				// listFiles() returns null when the folder is missing or unreadable
				if (files != null) {
					for (File file : files) {
						if (OatosTools.isImageOrVideo(file)) {
							imagePathList.add(file.getAbsolutePath());
						}
					}
				}
				// Sent even when nothing was found, so the loading view is always replaced; an
				// empty list just gives an empty grid.
				mHandler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the activity.
	 * handleMessage therefore touches the views on that thread, not on the scanning thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loading_view.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			// The adapter is created only after the scan has finished, so the list is not read
			// while the thread is still adding to it.
			previewAdapter = new PreviewImageAdapter(PreviewBackupImageAct.this,
					imagePathList);
			gridView.setAdapter(previewAdapter);
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.return_button:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (loader != null) {
			loader.exit();
		}
		super.onDestroy();
	}

	class PreviewImageAdapter extends BaseAdapter {
		private ArrayList<String> dataList;

		private LayoutInflater inflater;

		public PreviewImageAdapter(Context mContext,
				ArrayList<String> dataList) {
			super();
			this.dataList = dataList;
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
			PreviewImageHolder previewImageHolder = null;
			// Rows are recycled. A new row gets a holder stored in its tag, and a reused row reads
			// the holder back to skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.preview_image_item,
						null);
				previewImageHolder = new PreviewImageHolder();

				previewImageHolder.image = (ImageView) convertView
						.findViewById(R.id.preview_image);

				convertView.setTag(previewImageHolder);
			} else {
				previewImageHolder = (PreviewImageHolder) convertView.getTag();
			}

			final String path = (String) getItem(position);

			// A reused ImageView may have shown another position; its tag is set to the path it
			// now stands for.
			previewImageHolder.image.setTag(path);
			// Requests an 80 by 80 thumbnail, with image_loading shown as the placeholder.
			loader.asynShowImage(previewImageHolder.image, path,
					R.drawable.image_loading, 80, 80, BackUpImageLoader.IMAGE_THUMBNAIL);
			return convertView;
		}

		private class PreviewImageHolder {
			private ImageView image;
		}
	}
}
