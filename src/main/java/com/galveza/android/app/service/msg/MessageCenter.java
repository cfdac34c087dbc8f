/*
 * Wires this app's message handling. It builds the chat send path and the message processes, and
 * opens a Socket.IO channel with the enterprise id and token as headers. Each incoming JSON
 * message is turned into NormalMessages for dispatch. The class drives OatosServiceFlow through
 * FlowConst task lists, and flow callbacks restart the message channel or record service status.
 * The getDepartmentFinish flag, shared with the callbacks, stops a new department fetch from
 * starting while one is still running.
 */
package com.galveza.android.app.service.msg;

import android.content.Context;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.msg.MsgDTO;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.download.OatosBackgroundDownLoadService;
import com.galveza.android.app.notify.NotifyCenter;
import com.galveza.android.app.service.FlowConst;
import com.galveza.android.app.service.OatosServiceFlow;
import com.galveza.android.app.service.msg.process.ChatMessageProcess;
import com.galveza.android.app.service.msg.process.PersonalDiskOC;
import com.galveza.android.app.service.msg.process.ShareFileNewProcess;
import com.galveza.android.app.service.msg.process.UserMessageProcess;
import com.galveza.android.app.upload.OatosBackgroundUpoadService;
import com.galveza.android.flow.FlowFinish;
import com.galveza.android.flow.FlowTaskResult;
import com.galveza.android.flow.ServiceFlow;
import com.galveza.android.message.MessageChannel;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.message.SocketIOMessageChannel;
import com.galveza.android.message.process.ForceOfflineProcess;
import com.galveza.android.message.process.UserLockedProcess;
import com.galveza.android.notify.Notify;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.receiver.ForeReceiver;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.status.OatosStatusManager;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MessageCenter extends com.galveza.android.message.MessageCenter {

	
	private ChatMessageProcess chatMessageProcess;
	private SendChatMessage sendChatMessage;

	/**
	 * chatMessageProcess is assigned only in configProcess. Registering it here therefore relies
	 * on configProcess having already run inside super(context).
	 */
	public MessageCenter(Context context) {
		super(context);
		chatChannel.addRegisterListener(chatMessageProcess);
	}
	
	/**
	 * The chat send path shares chatChannel with ChatMessageListener, so send results reach the
	 * listeners registered on the same channel that ChatMessageProcess uses.
	 */
	@Override
	protected void configProcess() {
		super.configProcess();
		sendChatMessage = new SendChatMessage(this, new ChatMessageListener(mContext, chatChannel));
		chatMessageProcess = new ChatMessageProcess(this, chatChannel, new ConfirmChatMessage());
		addMessageProcess(chatMessageProcess);
		addMessageProcess(new ForceOfflineProcess(this));
		addMessageProcess(new UserLockedProcess(this));
		addMessageProcess(new ShareFileNewProcess(this));
		addMessageProcess(new UserMessageProcess(this));
		addMessageProcess(new PersonalDiskOC(this));
	}
	

	
	@Override
	protected ServiceFlow createServiceFlow() {
		return new OatosServiceFlow(getContext(), this);
	}

	@Override
	protected Notify createNotify() {
		return new NotifyCenter(getContext());
	}


	/**
	 * Header values must be strings, so the enterprise id is concatenated onto an empty string.
	 * "ei" carries the enterprise id and "UT" the user token.
	 */
	@Override
	protected MessageChannel crateMessageChannel() {
		String ip  = ServiceURL.getServiceURL();
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("ei", "" + UserPreferences.getEnterpriseId());
		header.put("UT", UserPreferences.getToken());
		return new SocketIOMessageChannel(this, "" + ip, header);
	}

	/**
	 * Moves the receiver to the front of the session's chat list before sending.
	 */
	@Override
	public boolean sendMessage(NormalMessage message, String id) {
		messageSession.updateChatList(message.receiver);
		return sendChatMessage.sendMessage(message, id);
	}

	
	@Override
	public void onConnect() {
		
	}

	/**
	 * Each socket message holds one MsgDTO. It is wrapped in a one-element list because the
	 * converter and dispatch work on lists. A null message is ignored.
	 */
	@Override
	public void onMessage(String message) {
		if (message != null) {
			
			MsgDTO msgDTO = JSON.fromJsonAsObject(message, MsgDTO.class);
			List<MsgDTO> msgDTOs = new ArrayList<MsgDTO>();
			msgDTOs.add(msgDTO);
			List<NormalMessage> normalMessages = Tools.conventFromMsgDTOS(msgDTOs, false);
			dispathMessage(normalMessages);
		}
	}

	/**
	 * First runs task 4 to fetch messages missed while disconnected, and restarts the channel only
	 * when that flow finishes. If reconnects have happened too often, the finish callback waits 10
	 * seconds before restarting.
	 */
	@Override
	public void onReConnet() {

		serviceFlow.startFlowByThread(FlowConst.GETMESG_ERROR_FLOW, false, new FlowFinish() {
			
			@Override
			public void flowFinish(FlowTaskResult result, Object... args) {
				if(messageChannel.reConnOverMuch()){
					try {
						Log.d("MessageCenter", "socketio recon too over much ,pause 10s");
						Thread.sleep(10000L);
					} catch (InterruptedException e) {
						Log.e("MessageCenter", "", e);
					}
				}
				messageChannel.start();
			}
		});
	}	

	/**
	 * With need_loogin, the relogin flow (task 1) runs first. A null result for task 1 lets the
	 * normal flow continue. A non-null result is treated as a locked user: the user is notified,
	 * the status 4 is recorded, and the force-offline broadcast is sent.
	 */
	@Override
	public void startFlowByThread(boolean need_loogin) {
		Log.d("MessageCenter", "startFlowByThread");
		if(need_loogin){
			FlowFinish flowFinish2 = new FlowFinish() {
				
				@Override
				public void flowFinish(FlowTaskResult result, Object... args) {
					if( result.get(1) == null){
						startFlowByThreadNoLogin();
					}else{
						Log.w("MessageCenter", "userLocked");
						getNotify().notify(mContext.getString(R.string.userLocked));
					       //状态记录
			                OatosStatusManager.getInstance().updateState("OatosServiceStatus", 4);
						ForeReceiver.sendRepeatBroadcast(mContext,ForceOfflineProcess.ACTION);
					}
				}
			};
			serviceFlow.startFlowByThread(FlowConst.RELOGIN_FLOW, true, flowFinish2);
		}else{
			startFlowByThreadNoLogin();
		}
		
	}
	
	/**
	 * Runs tasks 2, 3, 4 and 6, then starts the message channel and records status 3. Background
	 * upload and download are triggered right after the flow is started, without waiting for it to
	 * finish.
	 */
	private void startFlowByThreadNoLogin() {
		
		FlowFinish flowFinish2 = new FlowFinish() {
			
			@Override
			public void flowFinish(FlowTaskResult result, Object... args) {
				startMessageChannel();
		       //状态记录
               OatosStatusManager.getInstance().updateState("OatosServiceStatus", 3);
			}
		};
		serviceFlow.startFlowByThread(FlowConst.NOLOGIN_FLOW, false, flowFinish2);
		
		//开始上传文件
		OatosBackgroundUpoadService.backgroundUploadTaskChange(mContext);
		//开始下载
		OatosBackgroundDownLoadService.backgroundDownloadTaskChange(mContext);

	}
	
	/**
	 * The flow is skipped unless more than 290 seconds have passed since task 5 last ran. Running
	 * task 5 resets that timer.
	 */
	@Override
	public void uploadUserStatus() {
		if (serviceFlow.isUpLoadUserStatus()) {
			Log.d("MessageCenter", "uploadUserStatus");
			serviceFlow.startFlowByThread(FlowConst.UPLOADUSERSTATUS_FLOW, true);
		}
	}

	/**
	 * Starts task 1 only after the 12-hour window in isReLogin has passed.
	 */
	@Override
	public void checkRelogin(){
		if (serviceFlow.isReLogin()) {
			Log.d("MessageCenter", "service runing relogin time ,relogin!");
			serviceFlow.startFlowByThread(FlowConst.RELOGIN_FLOW, true);
		}
	}
	
	@Override
	public void checkAd(){
		if (serviceFlow.isGetAd()) {
			Log.d("MessageCenter", "service runing checkAd time ,checkAd!");
			serviceFlow.startFlowByThread(FlowConst.getAD, true);
		}
	}

	/**
	 * The flag is cleared before the flow starts and set again in its finish callback. A call made
	 * while a fetch is running does nothing.
	 */
	@Override
	public void getDepartmentAndUsersLis() {
		if (getDepartmentFinish) {
			Log.d("MessageCenter", "getDepartmentAndUsersLit");
			getDepartmentFinish = false;
			serviceFlow.startFlowByThread(
					FlowConst.getDepartmentAndUsersLis_FLOW, false,
					new FlowFinish() {

						@Override
						public void flowFinish(FlowTaskResult result,
								Object... args) {
							getDepartmentFinish = true;
						}
					});
		}
		
	}

	/**
	 * Same guard as above, but forwards the result to the caller's callback. If a fetch is already
	 * running, mflowFinish is never called.
	 */
	@Override
	public void getDepartmentAndUsersLis(final FlowFinish mflowFinish) {
		if (getDepartmentFinish) {
			Log.d("MessageCenter", "getDepartmentAndUsersLit");
			getDepartmentFinish = false;
			serviceFlow.startFlowByThread(
					FlowConst.getDepartmentAndUsersLis_FLOW, false,
					new FlowFinish() {

						@Override
						public void flowFinish(FlowTaskResult result,
								Object... args) {
							getDepartmentFinish = true;
							if (mflowFinish != null) {
								mflowFinish.flowFinish(result, args);
							}
						}
					});
		}
		
	}
}
