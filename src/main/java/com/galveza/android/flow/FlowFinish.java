/*
 * Callback run once when a task flow has processed its whole queue.
 */
package com.galveza.android.flow;

public interface FlowFinish {
	public void flowFinish(FlowTaskResult result, Object... objects);
}
