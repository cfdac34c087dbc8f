/*
 * Forces this client offline when a matching message names a different client. It posts a
 * notification, finishes the message channel, updates the service status, then broadcasts the
 * force-offline action and signals the favorite service. UserLockedProcess reuses cleanUp and
 * overrides the notification text.
 */
package com.galveza.android.message.process;

import com.galveza.android.favorite.LocalFavoriteService;
import com.galveza.android.fundation.R;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.receiver.ForeReceiver;
import com.galveza.android.util.Log;
import com.galveza.status.OatosStatusManager;

import java.util.List;

public class ForceOfflineProcess extends TypeMessageProcess {

	/**
	 * The action string is built once from the "app" system property when the class loads.
	 */
	public static final String ACTION = System.getProperty("app")
			+ ".oatos.action.ForceOffline";
	
	static final String TAG = "ForceOfflineProcess";

	protected ProcessContext mContext;

	public ForceOfflineProcess(final ProcessContext context) {
		// Default message type handled by this processor.
		super("ForOffl");
		mContext = context;
	}

	public ForceOfflineProcess(final ProcessContext context,
			final String... type) {
		super(type);
		mContext = context;
	}

	@Override
	protected boolean typeProcess(final List<NormalMessage> tempMsg) {
		// Acts at most once per batch: it stops at the first message whose body is not this
		// client's id. It always returns false, whether or not it acted.
		for (NormalMessage message : tempMsg) {
			// messages carrying this client's own id are skipped
			if (message.messageBody.equalsIgnoreCase(SysPreferences
					.getClientId())) {
				continue;
			}
			Log.i(TAG,"SEND_FORE_QUIT ...");
			cleanUp();
			ForeReceiver.sendRepeatBroadcast(mContext.getContext(), ACTION);
			LocalFavoriteService.sendServiceAct(mContext.getContext(), 2);
			break;
		}
		return false;
	}

	/**
	 * Shared shutdown steps. The notification is posted before the channel is finished.
	 */
	protected void cleanUp() {
		mContext.getNotify().notify(getNotifyString());
		mContext.getMessageChannel().finish();
		OatosStatusManager.getInstance().updateState(
				"OatosServiceStatus", 4);
	}

	/**
	 * Subclasses override this to change the notification text.
	 */
	protected String getNotifyString() {
		return mContext.getContext().getString(R.string.forceOffline);
	}
}
