/*
 * Posts status bar notifications through NotificationManager. Messages are stripped of HTML, and
 * the user preferences decide whether sound and vibration are added. Every notification uses one
 * fixed id, so each post replaces the previous one, and clear removes it. The full variant opens
 * MainActivity, carrying the action code and any extra bundle.
 */
package com.galveza.android.app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.notify.Notify;
import com.galveza.android.preferences.UserPreferences;

/**
 * 
 * 消息通知类
 */
public class NotifyCenter implements Notify {

	private NotificationManager manager;
	private Context mContext;

	public NotifyCenter(Context mContext) {
		this.manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		this.mContext = mContext;
	}

	@Override
	public void notify(String notificationMessage, String message, int action) {
		// Delegates with no extra bundle.
		notify(notificationMessage, message, action, null);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void notify(String notificationMessage, String message, int action,
			Bundle bundle) {
		// Html.fromHtml turns markup into plain text, used both as the ticker text and for
		// building the notification.
		message = Html.fromHtml(message).toString();
		Notification n = new Notification(R.drawable.icon, message,
				System.currentTimeMillis());
		// Assigned with = first, so the later |= can add the lights flag without losing
		// auto-cancel.
		n.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.putExtra("Menu_Action", action);
		if (bundle != null) {
			// putExtras runs after the action is stored, so a "Menu_Action" key in the bundle
			// replaces it.
			intent.putExtras(bundle);
		}
		// Reuses a MainActivity already on the task stack and clears the activities above it,
		// instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_UPDATE_CURRENT with a fixed request code replaces the extras of the earlier
		// PendingIntent, so tapping always delivers the latest action.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
				com.galveza.android.R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(mContext,
				mContext.getString(com.galveza.android.R.string.app_name), notificationMessage,
				pendingIntent);
		
		if (UserPreferences.getMsgRemindSound()) {
			n.sound = Uri.parse("android.resource://" + mContext.getPackageName()
					+ "/2131034112");
		}
		if (UserPreferences.getMsgRemindVibrate()) {
			// Pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
			n.vibrate = new long[] {0L, 100L, 200L, 300L};
		}

		// Opaque blue, and with on set to 1 and off to 0 the LED asks for a steady light rather
		// than a blink.
		n.ledARGB = 0xFF0000FF;
		n.ledOffMS = 0;
		n.ledOnMS = 1;
		n.flags |= Notification.FLAG_SHOW_LIGHTS;

		// The shared id means this notification replaces whatever either notify method posted
		// before.
		manager.notify(com.galveza.android.R.string.app_name, n);
	}
	

	@SuppressWarnings("deprecation")
	@Override
	public void notify(String message) {
		message = Html.fromHtml(message).toString();
		Notification n = new Notification(R.drawable.icon, message,
				System.currentTimeMillis());
		n.flags = Notification.FLAG_AUTO_CANCEL;
		// The intent names no target, unlike the action variant that opens MainActivity.
		Intent intent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
				com.galveza.android.R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(mContext, mContext.getString(com.galveza.android.R.string.app_name),
				message, pendingIntent);
		
		if (UserPreferences.getMsgRemindSound()) {
			n.sound = Uri.parse("android.resource://" + mContext.getPackageName()
					+ "/2131034112");
		}
		if (UserPreferences.getMsgRemindVibrate()) {
			n.vibrate = new long[] {0L, 100L, 200L, 300L};
		}

		n.ledARGB = 0xFF0000FF;
		n.ledOffMS = 0;
		n.ledOnMS = 1;
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		manager.notify(com.galveza.android.R.string.app_name, n);
	}
	
	@Override
	public boolean clear() {
		// Cancels the single shared id; the result is always true.
		manager.cancel(com.galveza.android.R.string.app_name);
		return true;
	}

	@Override
	public void notify(String notificationMessage, String message) {
		
	}

	public Context getmContext() {
		return mContext;
	}
}
