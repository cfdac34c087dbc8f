/*
 * Shows the stored download directory and the external storage path, and opens LocalUploadActivity
 * in folder-select mode when the storage row is tapped. The directory label is refreshed from
 * SysPreferences on every resume, so a value stored while another screen was in front appears on
 * return. The return button and the back key both pop this fragment.
 */
package com.galveza.android.app.fragments.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.ui.upload.LocalUploadActivity;
import com.galveza.android.preferences.SysPreferences;

import java.io.File;

/**
 * 下载目录
 */
public class DownDirectoryFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Request code passed with the folder-picker launch, so its result can be told apart by the
	 * value 400.
	 */
	private final static int DOWN_FOLDER_ACTIVITY_REQUEST_CODE = 400;
	private View storge_layout, sd_layout;
	private TextView cur_down_dir, storge_name, sd_name;
	private String curDir;
	private Button return_btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.down_directory, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
		init();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		curDir = SysPreferences.getDownDirectory();
		// A null stored directory leaves the label's previous or laid-out text in place.
		if (curDir != null) {
			cur_down_dir.setText(curDir);
		}
	}
	
	private void initUI() {
		storge_layout = findViewById(R.id.storge_layout);
		sd_layout = findViewById(R.id.sd_layout);
		cur_down_dir = (TextView) findViewById(R.id.cur_down_dir);
		storge_name = (TextView) findViewById(R.id.storge_name);
		sd_name = (TextView) findViewById(R.id.sd_name);
		return_btn = (Button) findViewById(R.id.return_button);
	}

	private void init() {
		getView().setOnTouchListener(this);
		
		sd_layout.setOnClickListener(this);
		return_btn.setOnClickListener(this);

		getStorgeDir();
	}
	
	private void getStorgeDir() {
		// The path is shown only when the external storage state is exactly MEDIA_MOUNTED;
		// otherwise sd_name keeps its layout text.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File filePath = Environment.getExternalStorageDirectory();
			sd_name.setText(filePath.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			backFragment();// 点击返回按钮
			break;
		case R.id.sd_layout:
			Intent downIntent = new Intent();
			downIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			downIntent.setClass(getContext(), LocalUploadActivity.class);
			// The extras put the picker into down-folder selection and pass the prompt string
			// under fileName.
			downIntent.putExtra("fileName", getString(R.string.select_down_folder_select));
			downIntent.putExtra("selectDownFolder", true);
			startActivityForResult(downIntent, DOWN_FOLDER_ACTIVITY_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean onBackPressed() {
		backFragment();
		// Returning true reports the back press as handled after popping the fragment.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch that reaches the root view, so none passes on past it.
		return true;
	}
}
