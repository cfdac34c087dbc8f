/*
 * Mirrors the lifecycle of one file upload into a stored TransportDTO record. The pre, doTask,
 * progress, fail and finish callbacks each change the record's status, sizes or error, write it
 * through a new TransportProvider, and then pass on to the superclass. For type-2 uploads whose
 * tag marks image backup, the start, fail and finish callbacks also broadcast the record as JSON.
 * A failure whose message is in the tag's ignore list is stored as finished.
 */
package com.galveza.android.background.upload;

import android.content.Context;
import android.content.Intent;

import com.galveza.android.app.upload.OatosFileUploadTask;
import com.galveza.android.background.TransportTask;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.UploadTag;
import com.galveza.upload.FileUploadTaskExecuteable;
import com.galveza.util.JSON;

import java.util.Iterator;
import com.galveza.task.TaskStatus;

public class BackgroundUploadTask extends OatosFileUploadTask implements
		TransportTask {
	private Context mContext;
	private TransportDTO transportDTO;

	public BackgroundUploadTask(Context context, String file, String url,
			FileUploadTaskExecuteable executeable, TransportDTO transportDTO) {
		super(file, url, executeable);
		this.mContext = context;
		this.transportDTO = transportDTO;
	}

	@Override
	public void pre() {
		super.pre();
		// Only kind 2 records replace the name chosen by super.pre() with the record's own name.
		if (transportDTO.getKind() == 2L) {
			setFilename(transportDTO.getName());
		}
	}

	@Override
	public void doTask() {
		// The broadcast runs before the pause check and before any status change, so listeners get
		// the record's earlier state.
		sendBroadcastTransportDTO(transportDTO);
		// task status 4 marks a failed task
		if (getTaskStatus() == TaskStatus.PAUSE)
			return;
		// This point is reached only when not paused; the reset status and cleared error are
		// stored before super.doTask() starts the transfer.
		transportDTO.setStatus("unFinish");
		transportDTO.setError("");
		TransportProvider transportProvider = new TransportProvider(mContext);
		transportProvider.update(transportDTO);
		super.doTask();

	}

	@Override
	public void fail(String error) {
		sendBroadcastTransportDTO(transportDTO);
		UploadTag uploadTag = transportDTO.parseUploadTag();
		// An ignored error stores "finish" and skips super.fail, so the superclass's failure
		// handling never runs for it.
		if (ignoreErrors(uploadTag, error)) {
			transportDTO.setStatus("finish");
			TransportProvider transportProvider = new TransportProvider(
					mContext);
			transportProvider.update(transportDTO);
		} else {
			// The record is stored as errored and paused with the message before super.fail runs.
			transportDTO.setStatus("error");
			transportDTO.setTaskStatus(TaskStatus.PAUSE);
			transportDTO.setError(error);
			TransportProvider transportProvider = new TransportProvider(
					mContext);
			transportProvider.update(transportDTO);
			super.fail(error);
		}
	}

	/**
	 * Exact, case-insensitive match. A null tag, null list or empty list gives false. For example,
	 * the list ["Timeout"] with error "timeout" gives true.
	 */
	private boolean ignoreErrors(UploadTag uploadTag, String error) {
		if (uploadTag != null && uploadTag.getIgnoreErrors() != null
				&& uploadTag.getIgnoreErrors().size() > 0) {
			Iterator<String> iterator = uploadTag.getIgnoreErrors().iterator();
			while (iterator.hasNext()) {
				String ex = iterator.next();
				if (ex.equalsIgnoreCase(error)) {
					return true;
				}
			}
		}
		return false;
	}

	private void sendBroadcastTransportDTO(TransportDTO dto) {
		// parseUploadTag is called twice here, once for the null check and once for the flag.
		if (dto.getType() == 2L
				&& dto.parseUploadTag() != null
				&& dto.parseUploadTag().isImagaBackup()) {
			Intent it = new Intent("action_upload_progress");
			it.putExtra("TransportDTO", JSON.toJson(dto));
			mContext.sendBroadcast(it);
		}
	}

	@Override
	public void finish(String object) {
		sendBroadcastTransportDTO(transportDTO);
		// With no error, the server's response string is kept in server_dto. Otherwise the finish
		// is stored as "error".
		if (getError() == null) {
			Log.d("BackgroundDownloadTask", "finish");
			transportDTO.setStatus("finish");
			transportDTO.setServer_dto(object);
		} else {
			transportDTO.setStatus("error");
		}
		TransportProvider transportProvider = new TransportProvider(mContext);
		transportProvider.update(transportDTO);
		super.finish(object);
	}

	@Override
	public void progress() {
		// Both sizes are stored on every progress callback. No broadcast is sent here.
		transportDTO.setFsize(uploadSize);
		transportDTO.setSsize(fileSize);
		TransportProvider transportProvider = new TransportProvider(mContext);
		transportProvider.update(transportDTO);
		super.progress();
	}

	@Override
	public TransportDTO getTransportDTO() {
		return transportDTO;
	}
}
