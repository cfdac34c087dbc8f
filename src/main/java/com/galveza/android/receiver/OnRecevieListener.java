package com.galveza.android.receiver;

import android.content.Intent;

/**
 * <p>
 * Description:接收广播 处理<br>
 * </p>
 * 
 */
public interface OnRecevieListener {

	/**
	 * Called from the receiver's onReceive with the broadcast intent.
	 */
	void onReceive(Intent intent);
}
