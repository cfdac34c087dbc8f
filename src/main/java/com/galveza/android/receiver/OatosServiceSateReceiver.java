/*
 * Hands intents carrying one fixed action to an OnRecevieListener. register must come before
 * unRegister on the same Context, and unRegister clears the listener, so any later delivery is
 * ignored.
 */
package com.galveza.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galveza.android.util.Log;

/**
 * <p>
 * Description:OatosService运行状态 监听广播<br>
 * </p>
 * 
 */
public class OatosServiceSateReceiver extends BroadcastReceiver {

	static final String TAG = "OatosServiceSateReceiver";
	/**
	 * 服务状态
	 */
	public static final String ACTION = System.getProperty("app") + ".action.OatosServiceSate";

	private Context mContext;
	private OnRecevieListener listener;

	public OatosServiceSateReceiver(Context mContext, OnRecevieListener listener) {
		super();
		this.mContext = mContext;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION)) {
			if (listener != null) {
				listener.onReceive(intent);
			}
		}
	}

	public void unRegister() {
		Log.d(TAG, "unRegister");
		mContext.unregisterReceiver(this);
		this.listener = null;
	}

	public void register() {
		Log.d(TAG, "register");
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		filter.setPriority(Integer.MAX_VALUE);
		mContext.registerReceiver(this, filter);
	}

}
