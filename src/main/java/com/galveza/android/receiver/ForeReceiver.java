/*
 * Delivers an action to an activity and keeps resending it until a registered receiver gets it.
 * sendRepeatBroadcast sends the intent to the app's own package at once and sets a repeating alarm
 * that resends it. After register, onReceive passes each intent to the listener and cancels that
 * alarm. unRegister stops delivery and drops the listener.
 */
package com.galveza.android.receiver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;

import com.galveza.android.util.Log;

/**
 * <p>
 * Description:前台注册才有效的监听<br>
 * </p>
 * 
 */
public class ForeReceiver extends BroadcastReceiver {

	static final String TAG = "ForeReceiver";
	protected Activity mActivity;
	protected OnRecevieListener listener;
	protected String[] actions;
	/**
	 * True only between register and unRegister; onReceive ignores broadcasts while it is false.
	 */
	protected boolean flag;

	public ForeReceiver(OnRecevieListener listener, Activity mActivity,
						String[] actions) {
		super();
		this.listener = listener;
		this.mActivity = mActivity;
		this.actions = actions;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each broadcast that reaches a registered receiver is handled and its repeats stopped.
		if (flag) {
			if (listener != null)
				listener.onReceive(intent);
			cancelRepeatBroadcast(intent);
		}
	}

	protected void cancelRepeatBroadcast(Intent intent) {
		Log.d(TAG, "cancelRepeatBroadcast");
		// Rebuilds the alarm's PendingIntent with request code 0; matching ignores extras, so the
		// alarm that sendRepeatBroadcast set for this action and package is found.
		PendingIntent sender = PendingIntent.getBroadcast(mActivity, 0, intent, 0);
		AlarmManager alarm = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(sender);
	}

	public void unRegister() {
		flag = false;
		Log.d(TAG, "unRegister listener:" + listener);
		// Android throws here if register was not called first.
		mActivity.unregisterReceiver(this);
		listener = null;
	}

	public void register() {
		flag = true;
		Log.d(TAG, "register listener:" + listener);
		IntentFilter filter = new IntentFilter();
		if (actions != null) {
			for (String action : actions) {
				filter.addAction(action);
			}
		}
		filter.setPriority(Integer.MAX_VALUE);
		mActivity.registerReceiver(this, filter);
	}

	public static final void sendRepeatBroadcast(Context mContext, String action) {
		sendRepeatBroadcast(mContext, action, null);
	}

	public static final void sendRepeatBroadcast(Context mContext, String action,
												 Bundle bundle) {
		Log.d(TAG, "sendRepeatBroadcast action:" + action);
		Intent intent = new Intent(action);
		intent.setPackage(mContext.getPackageName());
		if (bundle != null)
			intent.putExtras(bundle);
		PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
		AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		mContext.sendBroadcast(intent);
		// The first resend comes 2000 ms from now, then every 1000 ms; sent at 10000 ms uptime,
		// alarms come at 12000, 13000 and so on until a receiver cancels them.
		alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + 2000, 1000, sender);
	}

}
