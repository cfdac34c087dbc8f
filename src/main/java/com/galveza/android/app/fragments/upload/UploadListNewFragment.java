/*
 * Shows the upload tasks of one disk, personal or enterprise, chosen by the "isUploadToEnterprise"
 * argument. That argument maps to the type string "sharedisk" or "onlinedisk", which is passed to
 * every service call. onActivityCreated builds the empty adapter, onResume registers this fragment
 * as upload listener and gives the adapter the service's upload controller, and onPause
 * unregisters it. Each per-task callback reloads the full task list from the service rather than
 * updating one row.
 */
package com.galveza.android.app.fragments.upload;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.PerDiskDisabledFragment;
import com.galveza.android.app.upload.HandlerAppFileUploadServiceListener;
import com.galveza.upload.listener.FileUploadServiceListener;

import java.util.ArrayList;
import java.util.List;

public class UploadListNewFragment extends PerDiskDisabledFragment implements
		View.OnClickListener, FileUploadServiceListener {
	private Button return_button;
	private UploadListNewAdapter uploadListNewAdapter;
	private boolean isUploadToEnterprise;
	private ListView upload_error_list;
	private String type;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.upload_list_new, null);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected View getOperatingSlidingMenuView() {
		return findViewById(R.id.operating_button);
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initUI runs first so the list view exists before the adapter is attached below.
		initUI();
		// A missing argument reads as false, which gives the personal "onlinedisk" type.
		isUploadToEnterprise = getArguments().getBoolean(
				"isUploadToEnterprise");
		if (isUploadToEnterprise) {
			type = "sharedisk";
		} else {
			type = "onlinedisk";
		}
		uploadListNewAdapter = new UploadListNewAdapter(getContext(),
				new ArrayList<>());
		upload_error_list.setAdapter(uploadListNewAdapter);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// All service work is skipped when there is no service, leaving the list empty and the
			// adapter without a controller.
			if (getOatosService() != null) {
				getOatosService().registerFileUploadServiceListener(
						new HandlerAppFileUploadServiceListener(this), type);
				uploadListNewAdapter.setContrl(getOatosService()
						.getFileUploadServiceContrl(type));
				// Loads the current tasks right after registering, so the list is filled before
				// any callback arrives.
				updatelist();

			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (getOatosService() != null) {
				// Because of this unregister, callbacks and list refreshes only happen while the
				// fragment is resumed.
				getOatosService().unRegisterFileUploadServiceListener(type);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}


	private void updatelist() {
		try {
			if (getOatosService() != null) {
				uploadListNewAdapter.setOatosFileUploadTask(getOatosService()
						.getAllFileUploadTask(type));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// The adapter is refreshed even when the service call fails, redrawing whatever the list
		// already holds.
		uploadListNewAdapter.notifyDataSetChanged();
	}

	private void initUI() {
		upload_error_list = (ListView) findViewById(R.id.upload_error_list);
		return_button = (Button) findViewById(R.id.return_button);
		return_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			backFragment();
			break;

		default:
			break;
		}
	}

	@Override
	protected boolean isPersonalDisk() {
		return !isUploadToEnterprise;
	}



	/**
	 * Overall progress is not shown; refreshes come from the per-task callbacks below.
	 */
	@Override
	public void onProgress(long sum, long progess) {

	}

	@Override
	public void onProgressTask(long taskId, long sumTask, long progessTask) {
		updatelist();
	}

	@Override
	public void onFinish(List<String> jsonObjects) {
		updatelist();
	}

	@Override
	public void onFinishTask(long taskId, String jsonObject) {
		updatelist();
	}

	@Override
	public void onFailTask(long taskId, String error) {
		updatelist();
	}

	@Override
	public void onListener(long sumTask, long finish, long fail) {
		

	}

	@Override
	public void onTaskChange(long taskId, long taskStatus) {
		updatelist();
	}

}
