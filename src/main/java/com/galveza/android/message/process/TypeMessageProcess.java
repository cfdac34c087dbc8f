/*
 * Base for processors bound to fixed message types. process filters the batch by those types and
 * calls typeProcess only when at least one message matches.
 */
package com.galveza.android.message.process;

import com.galveza.android.message.NormalMessage;

import java.util.List;

public abstract class TypeMessageProcess extends BaseMessgeProcess {

	private String[] type;
	
	public String[] getType(){
		return type;
	}
	protected TypeMessageProcess(String... type) {
		this.type = type; 
	}
	 
	@Override
	public boolean process(final List<NormalMessage> noRead) {
		List<NormalMessage> tempMsg = filterMessage(noRead, type);
		// Returns true without calling the subclass when nothing matches, including for an empty
		// batch.
		if (tempMsg.size() > 0) {
			return typeProcess(tempMsg);
		} else {
			return true;
		}
	}

	protected abstract boolean typeProcess(final List<NormalMessage> messages);

}
