package com.galveza.android.app.service.msg.process;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.message.process.ProcessContext;
import com.galveza.android.message.process.TypeMessageProcess;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;

import java.util.List;

// 处理个人网盘被禁用的消息
public class PersonalDiskOC extends TypeMessageProcess {

	/**
	 * The action name is built once at class load from the system property "app".
	 */
	public static final String BROADCAST_ACTION;
	
	private ProcessContext mContext;
	
	static{BROADCAST_ACTION = System.getProperty("app")+".action.PersonalDiskOC";}

	public PersonalDiskOC(ProcessContext context) {
		super("PersonalDiskDisabled");
		this.mContext = context;
	}

	/**
	 * Any batch of this type disables the disk, whatever the message contents. The flag is saved
	 * before the broadcast so that receivers read the new value.
	 */
	@Override
	protected boolean typeProcess(List<NormalMessage> messageList) {
		//设置个人网盘不可用的
		setPersonalDiskEnabled(false);
		Log.d("PersonalDiskOC", "diskEnabled");
		mContext.getContext().sendBroadcast(new Intent(BROADCAST_ACTION));
		// the message arrives on the push channel's thread; a toast is shown from the main thread
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Tools.toast(mContext.getContext(), R.string.personaldiskdisabled);
			}
		});
		return true;
	}
	
	private void setPersonalDiskEnabled(boolean enable){
		UserDTO userDTO = UserPreferences.getUserDTO();
		userDTO.setDiskEnabled(enable);
		UserPreferences.saveUserInfo(userDTO);
	}

}
