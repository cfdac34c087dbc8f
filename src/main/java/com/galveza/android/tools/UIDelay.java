/*
 * Waits off the UI thread for a given number of milliseconds, bracketing the wait with listener
 * callbacks on the UI thread. onPreExecute runs before the sleep in doInBackground and
 * onPostExecute after it, and each is skipped once the task is cancelled or has no listener.
 */
package com.galveza.android.tools;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

@SuppressLint("NewApi")
public class UIDelay extends AsyncTask<Long, Void, Void> {
	private UIDelayListener listener;

	public UIDelay(UIDelayListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (!this.isCancelled() && listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected Void doInBackground(Long... params) {
		// Only the first parameter is used. A null value skips the sleep, so the callbacks follow
		// with no wait.
		if (params != null && params[0] != null) {
			try {
				Thread.sleep(params[0].longValue());
			} catch (InterruptedException e) {
				// An interrupted sleep is logged and ends early, and onPostExecute still follows
				// unless the task was cancelled.
				Log.e("UIDelay", "", e);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (!this.isCancelled() && listener != null) {
			listener.onPostExecute();
		}
	}

	public UIDelayListener getListener() {
		return listener;
	}

	public void setListener(UIDelayListener listener) {
		this.listener = listener;
	}

	public interface UIDelayListener {
		void onPreExecute();

		void onPostExecute();
	}

}
