/*
 * Contract for a processor that handles a batch of incoming messages and returns a boolean result.
 */
package com.galveza.android.message.process;

import com.galveza.android.message.NormalMessage;

import java.util.List;

public interface MessageProcess{
	public boolean process(final List<NormalMessage> messages);
}
