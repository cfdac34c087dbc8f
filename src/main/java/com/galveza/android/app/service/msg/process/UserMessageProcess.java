package com.galveza.android.app.service.msg.process;

import com.galveza.android.message.NormalMessage;
import com.galveza.android.message.process.ProcessContext;
import com.galveza.android.message.process.TypeMessageProcess;

import java.util.List;

public class UserMessageProcess extends TypeMessageProcess {
	private ProcessContext mContext;

	public UserMessageProcess(ProcessContext context) {
		super("UserJoin", "UserLea", "UserUpd");
		this.mContext = context;
	}

	@Override
	protected boolean typeProcess(List<NormalMessage> messageList) {
		// Types are matched ignoring case. UserUpd is skipped, and only UserJoin and UserLea reach
		// pushNotify.
		for (NormalMessage nm : messageList) {
			if (nm.messageType.equalsIgnoreCase("UserUpd")) {
				continue;
			}
			if (nm.messageType.equalsIgnoreCase("UserJoin")
					|| nm.messageType.equalsIgnoreCase("UserLea")) {
				pushNotify(nm);
			}
		}
		return true;
	}

	private void pushNotify(NormalMessage nm) {
	}
}
