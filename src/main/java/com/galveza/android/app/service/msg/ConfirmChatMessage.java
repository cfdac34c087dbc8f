/*
 * Tells the message server that a chat message from sendId, sent at date, has been read by the
 * current user. Returns the server's OK mark.
 */
package com.galveza.android.app.service.msg;

import com.selrolin.oatos.dto.client.msg.MsgDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.galveza.android.factory.OatosBusiness;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.OKMarkDTO;

import java.util.Date;

public class ConfirmChatMessage extends
		com.galveza.android.message.ConfirmChatMessage {

	private OatosBusiness oatosBusiness = OatosBusinessFactory.create();

	@Override
	protected boolean confirmReadMessage(long sendId, Date date) {
		BaseParam param = new BaseParam();
		param.setEntId(UserPreferences.getEnterpriseId());
		param.setUserId(UserPreferences.getUserId());;

		// The sender is the peer and the receiver is the current user's id from the same param.
		// The message type "Chat" marks it as a chat read receipt.
		MsgDTO msgDTO = new MsgDTO();
		msgDTO.setSenderId(sendId);
		msgDTO.setReceiverId(param.getUserId());
		msgDTO.setMsgType("Chat");
		msgDTO.setSendTime(date);
		OKMarkDTO dto = oatosBusiness.createMessageServer()
				.confirmReadMessage(UserPreferences.getToken(), msgDTO, param);
		Log.d("ConfirmChatMessage", "sender:" + sendId + " date:" + date.getTime());
		return dto.isOKMark();
	}

}
