package com.galveza.android.app.ui;

import android.content.Intent;

import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.service.OatosUpdateService;
import com.galveza.android.message.process.ForceOfflineProcess;
import com.galveza.android.message.process.UserLockedProcess;

/**
 * Base of the app's plain screens: while shown, it receives the new-version, logged-in-elsewhere
 * and account-locked broadcasts and lets ForeUI show their dialogs.
 */
public abstract class OatosBaseActivity extends BaseActivity implements ForeUI.OnForeUpdate {

	private boolean allowJump = true;

	@Override
	public void onReceive(Intent intent) {
		// A new ForeUI is made for each broadcast; this activity is both its screen and its
		// OnForeUpdate callback.
		new ForeUI(this, this).onReceive(intent);
	}

	/**
	 * The three broadcasts this screen asks for; each one that arrives goes to onReceive.
	 */
	@Override
	protected String[] getForeActions() {
		return new String[] { OatosUpdateService.ACTION, ForceOfflineProcess.ACTION, UserLockedProcess.ACTION };
	}

	/**
	 * Cancelling an update changes nothing on this screen.
	 */
	@Override
	public void onCancelUpdate(boolean strict) {
	}

	public boolean allowJump() {
		return allowJump;
	}

	public void setAllowJump(boolean allowJump) {
		this.allowJump = allowJump;
	}
}
