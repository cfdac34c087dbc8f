/*
 * Activity base that keeps a ForeReceiver registered only while the activity is in the foreground.
 * It is built with the actions from getForeActions on each resume and unregistered on pause.
 */
package com.galveza.android.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;

import com.galveza.android.receiver.ForeReceiver;
import com.galveza.android.receiver.OnRecevieListener;

public abstract class BaseFragmentActivity extends FragmentActivity implements
		OnRecevieListener {
	protected ForeReceiver receiver;

	@Override
	protected void onResume() {
		// A new receiver is created on every resume, so onPause always unregisters the instance
		// from the latest resume.
		receiver = new ForeReceiver(this, this, this.getForeActions());
		receiver.register();
		super.onResume();
	}

	@Override
	protected void onPause() {
		receiver.unRegister();
		super.onPause();
	}

	/**
	 * Returns null by default; subclasses override it to supply their action list.
	 */
	protected String[] getForeActions() {
		return null;
	}

}
