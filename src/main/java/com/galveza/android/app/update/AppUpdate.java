/*
 * Downloads an APK from a URL and reports progress, failure and completion to an
 * AppUpdateListener. update starts a thread that runs an HttpProgressExecute GET; each chunk it
 * delivers is appended to a local file. Events go out as Message codes through an AppHandler,
 * which calls handleMessage to fan them out to the listener. When the download ends, the file is
 * closed and its signatures are compared with the installed app's before completion is reported.
 * installApk, called after that, checks again and launches the package installer.
 */
package com.galveza.android.app.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.galveza.android.application.AppHandler;
import com.galveza.android.util.Log;
import com.galveza.net.http.HttpExecute;
import com.galveza.net.http.HttpProgressExecute;
import com.galveza.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

public class AppUpdate implements AppHandler.HandleMessage,
		HttpProgressExecute.ProgressListener {

	private static final String TAG = "AppUpdate";

	/**
	 * The three codes travel in Message.what from the download thread to handleMessage.
	 */
	private static final short Action_AppUpdate_Error = -1;

	private static final short Action_AppUpdate_Progress = 1;

	private static final short Action_AppUpdate_Finish = 2;

	private String download;

	protected Context mContext;

	private String filename;

	private FileOutputStream out;

	/**
	 * This object is passed as the message handler, so messages sent here end up in handleMessage.
	 */
	private Handler handler = new AppHandler(this);

	private AppUpdateListener appUpdateListener;

	public AppUpdate(Context mContext, String download,
			AppUpdateListener listener) {
		super();
		this.mContext = mContext;
		this.download = download;
		this.appUpdateListener = listener;
		// Uses external storage when FileUtil.sdDir reports one, else the app's cache directory;
		// the file name is fixed either way.
		if (FileUtil.sdDir() != null) {
			this.filename = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "chinaunicom_cloud_disk.apk";
		} else {
			this.filename = mContext.getCacheDir() + File.separator
					+ "chinaunicom_cloud_disk.apk";
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// With no listener, every message is dropped.
		if (appUpdateListener != null) {
			switch (msg.what) {
			case Action_AppUpdate_Error:
				appUpdateListener.onError();
				break;
			case Action_AppUpdate_Progress:
				// arg1 carries sum and arg2 carries finish, in the order onProgress packs them.
				appUpdateListener.onProgress(msg.arg1, msg.arg2);
				break;
			case Action_AppUpdate_Finish:
				appUpdateListener.onFinish();
				break;

			default:
				break;
			}
		}
	}

	public final void installApk() {
		// The check runs again against the file as it is now, so a mismatched file is reported as
		// an error instead of being installed.
		if (!isSignedLikeInstalledApp()) {
			onError();
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + filename),
				"application/vnd.android.package-archive");
		// NEW_TASK is required to start an activity from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public void onProgress(int sum, int finish, byte[] bytes) {
		try {
			// The stream is opened lazily on the first chunk, which truncates any earlier file. If
			// no chunk arrives, out stays null and onFinish sends neither finish nor error.
			if (out == null) {
				out = new FileOutputStream(filename);
			}
			out.write(bytes);
			// The progress message for the listener carries sum as arg1 and finish as arg2.
			handler.sendMessage(handler.obtainMessage(Action_AppUpdate_Progress,
					sum, finish));
		} catch (IOException e) {
			onError();
			Log.e(TAG, "", e);
		}
	}

	@Override
	public void onFinish() {
		if (out != null) {
			try {
				out.flush();
				out.close();
				// The signature check runs only after close, so the package manager reads the
				// complete file.
				if (isSignedLikeInstalledApp()) {
					handler.sendEmptyMessage(Action_AppUpdate_Finish);
				} else {
					onError();
				}
			} catch (IOException e) {
				onError();
				Log.e(TAG, "", e);
			}
		}
	}

	private boolean isSignedLikeInstalledApp() {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(filename,
				PackageManager.GET_SIGNATURES);
		// Rejects an archive that cannot be parsed, has no signatures, or has a package name
		// different from this app's.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !mContext.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Compares as sets: order is ignored, but both sides must hold exactly the same
			// signatures.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays
							.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "", e);
			return false;
		}
	}

	public void update() {
		// The HTTP request runs on this new thread, and its callbacks (onProgress, onFinish,
		// onError) come from there.
		final AppUdateThread appUdateThread = new AppUdateThread();
		appUdateThread.start();
	}

	private void toUpdate() {
		HttpProgressExecute progessExecute = new HttpProgressExecute(download,
				HttpExecute.HttpMethod.GET, null, this);
		progessExecute.httpExecute();
	}

	public static abstract interface AppUpdateListener {
		void onFinish();

		void onError();

		void onProgress(int sum, int finish);
	}

	private final class AppUdateThread extends Thread {
		@Override
		public void run() {
			toUpdate();
		}
	}

	@Override
	public void onError() {
		handler.sendEmptyMessage(Action_AppUpdate_Error);
	}
}
