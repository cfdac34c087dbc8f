package com.galveza.android.app.service.msg.process;

import com.selrolin.oatos.dto.client.msg.EntFileMsgDTO;
import com.selrolin.oatos.dto.client.msg.SingleFileMsgDTO;
import com.galveza.android.message.MessageVisiable;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.message.process.ProcessContext;
import com.galveza.android.message.process.TypeMessageProcess;
import com.galveza.android.util.Log;
import com.galveza.util.JSON;

import java.util.List;
import java.util.Vector;

public class ShareFileNewProcess extends TypeMessageProcess implements
		MessageVisiable<Long> {
	static final String TAG = "ShareFileNewProcess";
	ProcessContext mContext;
	/**
	 * Vector is used for synchronized access. Messages stay in the list until clear() is called.
	 */
	private List<NormalMessage> visibleMessage = new Vector<NormalMessage>();

	public ShareFileNewProcess(ProcessContext context) {
		super("SFNew");
		this.mContext = context;
	}

	@Override
	protected boolean typeProcess(List<NormalMessage> messageList) {
		int visiable = 0;
		for (NormalMessage nm : messageList) {
			EntFileMsgDTO entFileMsgDTO = JSON.fromJsonAsObject(nm.messageBody,
					EntFileMsgDTO.class);
			// Bodies that do not parse, or that have no file list, are skipped without being
			// counted.
			if (entFileMsgDTO == null
					|| entFileMsgDTO.getMsgList() == null) {
				continue;
			}
			List<SingleFileMsgDTO> single = entFileMsgDTO.getMsgList();
			for (SingleFileMsgDTO s : single) {
				Log.d(TAG, "SingleFileMsgDTO:" + s.getName());
				// The message is added once per file entry, so a message listing 3 files appears 3
				// times and counts 3.
				mContext.getMessageSession().addVisableMsg(nm.sender,nm.messageType);
				this.visibleMessage.add(nm);
				visiable++;
			}
		}
		// Listeners are notified at most once per batch, and only if something was added.
		if (visiable > 0) {
			mContext.getMessageSession().notifyChatListChange();
		}
		return true;
	}

	@Override
	public List<NormalMessage> getVisiable(Long... args) {
		return this.visibleMessage;
	}

	@Override
	public boolean clear() {
		visibleMessage.clear();
		return true;
	}

}
