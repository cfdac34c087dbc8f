package com.galveza.business.server;

import com.selrolin.oatos.dto.client.msg.MsgDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.msg.ConfirmMsgParam;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.OKMarkDTO;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

/**
 * Fetches a user's unread messages and confirms one message as read; both calls post to a path
 * under /sc/msg and pass the ut value through.
 */
public class MessageServer extends BaseServer {


	public MessageServer(String serverAddress) {
		super(serverAddress);
	}

	public ListDTOContainer<MsgDTO> getUnreadMessage(String ut, BaseParam param) {
		String data = postParamService(ut, "/sc/msg/getUnreadMsg", param);
		// The anonymous TypeReference keeps the element type ArrayList<MsgDTO>, which erasure
		// would otherwise drop, so the container can parse the reply into MsgDTO items.
		return new ListDTOContainer<MsgDTO>(data, new TypeReference<ArrayList<MsgDTO>>() {});
	}

	public OKMarkDTO confirmReadMessage(String ut, MsgDTO msg, BaseParam param) {
		// The user's identity comes from param and the message's identity from msg; both are
		// dereferenced here, so neither may be null.
		ConfirmMsgParam confirmMsgParam = new ConfirmMsgParam();
		confirmMsgParam.setEntId(param.getEntId());
		confirmMsgParam.setUserId(param.getUserId());
		confirmMsgParam.setSendTime(msg.getSendTime());
		confirmMsgParam.setMsgType(msg.getMsgType());
		confirmMsgParam.setSenderId(msg.getSenderId());
		String data = postParamService(ut, "/sc/msg/confirmMsg", confirmMsgParam);
		return toOKMarkDTO(data);
	}

}
