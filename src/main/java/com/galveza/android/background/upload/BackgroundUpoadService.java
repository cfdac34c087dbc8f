/*
 * Upload variant of the background download service. It lists the current enterprise's and user's
 * uploads and drives the service by broadcasts. Every static helper sends an intent on ACTION
 * whose "BackgroundDownLoad" extra is an operation code. Stop sends 2, start and change both send
 * 3, sync sends 4 after terminating, and control sends 5 with "_id" and "task_status" extras.
 */
package com.galveza.android.background.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;

import java.util.List;

public abstract class BackgroundUpoadService extends BackgroundDownLoadService {
	final static String TAG = "BackgroundUpoadService";
	/**
	 * The prefix comes from the "app" system property, so sender and receiver must read the same
	 * value.
	 */
	public final static String ACTION = System.getProperty("app")
			+ ".action.BackgroundUpoadService";

	@Override
	public String getAction() {
		return ACTION;
	}

	public BackgroundUpoadService(Context context) {
		super(context);
	}

	protected void syncTasks() {
		// The service is terminated first, then code 4 is broadcast.
		terminatService();
		sendServiceAct(mContext, 4, null);
	}

	protected List<TransportDTO> getTransportList() {
		TransportProvider transportProvider = new TransportProvider(mContext);
		List<TransportDTO> dtos = transportProvider.getUploadListALL(
				UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
		return dtos;
	}

	public void onReceive(Intent intent) {
		super.onReceive(intent);
	}

	protected void backgroundTaskChange() {
		backgroundUploadTaskChange(mContext);
	}

	/**
	 * A null context sends nothing.
	 */
	private static void sendServiceAct(Context ctx, int operation, Bundle extras) {
		if (ctx == null)
			return;
		Intent broadcastIntent = new Intent(BackgroundUpoadService.ACTION);
		broadcastIntent.putExtra("BackgroundDownLoad", operation);
		if (extras != null) {
			broadcastIntent.putExtras(extras);
		}
		ctx.sendBroadcast(broadcastIntent);
	}

	public static boolean backgroundUploadTaskChange(Context ctx) {
		sendServiceAct(ctx, 3, null);
		return true;
	}

	public static boolean backgroundUploadTaskStart(Context ctx) {
		sendServiceAct(ctx, 3, null);
		return true;
	}

	public static boolean backgroundUploadTaskStop(Context ctx) {
		sendServiceAct(ctx, 2, null);
		return true;
	}

	/**
	 * Unlike the other helpers, this one attaches a Bundle that identifies one record and the task
	 * status to apply.
	 */
	public static boolean backgroundUploadTaskContrl(Context ctx, long _id,
			int action) {
		Bundle b = new Bundle();
		b.putLong("_id", _id);
		b.putInt("task_status", action);
		sendServiceAct(ctx, 5, b);
		return true;
	}

}
