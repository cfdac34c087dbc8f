/*
 * Gives message processors a shared filter that keeps the non-null messages whose type matches any
 * of the given types.
 */
package com.galveza.android.message.process;

import com.galveza.android.message.NormalMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessgeProcess implements MessageProcess {

	protected static final List<NormalMessage> filterMessage(
			final List<NormalMessage> noRead, final String... type) {
		List<NormalMessage> tempMsg = new ArrayList<NormalMessage>();
		for (NormalMessage msg : noRead) {
			// Null entries are skipped. The order of the messages kept matches the input.
			if (msg != null && mather(msg, type)) {
				tempMsg.add(msg);
			}
		}
		return tempMsg;
	}

	private static boolean mather(final NormalMessage message,
			final String... type) {
		boolean result = false;
		for (String t : type) {
			// Matching ignores case, so "userlocked" matches "UserLocked". messageType must be
			// non-null, and an empty type list matches nothing.
			if (message.messageType.equalsIgnoreCase(t)) {
				result = true;
				break;
			}
		}
		return result;
	}
}
