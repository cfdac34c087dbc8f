/*
 * Base activity that, on each resume, builds a ForeReceiver from getForeActions and registers it,
 * then unregisters it on pause, tracking in isDisplay whether the activity is currently shown.
 */
package com.galveza.android.app;

import android.app.Activity;

import com.galveza.android.receiver.ForeReceiver;
import com.galveza.android.receiver.OnRecevieListener;

public abstract class BaseActivity extends Activity implements OnRecevieListener {
	protected ForeReceiver	receiver;
	private boolean			isDisplay;

	@Override
	protected void onResume() {
		receiver = new ForeReceiver(this, this, getForeActions());
		receiver.register();
		isDisplay = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		receiver.unRegister();
		isDisplay = false;
		super.onPause();
	}

	/**
	 * Returns null unless a subclass overrides it.
	 */
	protected String[] getForeActions() {
		return null;
	};

	public boolean isDisplay() {
		return isDisplay;
	}

}
