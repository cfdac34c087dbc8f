/*
 * Handles "UserLocked" messages by running the inherited cleanUp, with its own notification text,
 * and broadcasting a user-locked action.
 */
package com.galveza.android.message.process;

import com.galveza.android.fundation.R;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.receiver.ForeReceiver;
import com.galveza.android.util.Log;

import java.util.List;

public class UserLockedProcess extends ForceOfflineProcess {

	public static final String ACTION = System.getProperty("app")
			+ ".action.UserLocked";

	static final String TAG = "UserLockedProcess";

	public UserLockedProcess(final ProcessContext context) {
		super(context, "UserLocked");
	}

	@Override
	protected boolean typeProcess(List<NormalMessage> messages) {
		Log.i(TAG,"UserLocked ...");
		cleanUp();
		ForeReceiver.sendRepeatBroadcast(mContext.getContext(), ACTION);
		return false;
	}

	/**
	 * Supplies the notification text that the inherited cleanUp posts.
	 */
	@Override
	protected String getNotifyString() {
		return mContext.getContext().getString(R.string.userLocked);
	}

}
