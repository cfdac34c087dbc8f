/*
 * Forwards broadcasts whose action is in a fixed list to an OnRecevieListener. register builds its
 * IntentFilter from the same actions array that onReceive checks. unRegister detaches the receiver
 * and drops the listener, so register must come first on the same Context.
 */
package com.galveza.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galveza.android.util.Log;

/**
 * <p>
 * Description:普通广播监听<br>
 * </p>
 * 
 */
public class NormalBroadcastReceiver extends BroadcastReceiver {

	static final String TAG = "NormalBroadcastReceiver";
	private Context mContext;
	protected OnRecevieListener listener;
	private String[] actions;

	public NormalBroadcastReceiver(Context mContext, OnRecevieListener listener,
								   String...action) {
		super();
		this.mContext = mContext;
		this.actions = action;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		for (String action : actions) {
			// If an action appears twice in the array, it matches twice, so the listener is called
			// once for each copy.
			if (intent.getAction().equals(action) && listener != null) {
				listener.onReceive(intent);
			}
		}
	}

	public void unRegister() {
		Log.d(TAG, "unRegister");
		mContext.unregisterReceiver(this);
		listener = null;
	}

	public void register() {
		Log.d(TAG, "register");
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		filter.setPriority(Integer.MAX_VALUE);
		mContext.registerReceiver(this, filter);
	}

}
