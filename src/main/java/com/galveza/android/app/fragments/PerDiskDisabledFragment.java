/*
 * Base fragment that listens for the personal-disk broadcast while it is started. When a subclass
 * reports that it is on the personal disk, it stops that work and shows a non-cancelable dialog
 * whose confirm button moves to the enterprise disk. The receiver is registered in onStart and
 * unregistered in onStop, so broadcasts arrive only between them. Subclasses override
 * isPersonalDisk, which returns false here, and stopDoingTask, which does nothing here.
 */
package com.galveza.android.app.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.galveza.android.app.SlideMenuController;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.service.msg.process.PersonalDiskOC;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.receiver.NormalBroadcastReceiver;
import com.galveza.android.receiver.OnRecevieListener;

/**
 * 个人网盘停用监听界面
 *
 */
public class PerDiskDisabledFragment extends BaseFragment implements OnRecevieListener {

	protected NormalBroadcastReceiver receiver;
	
	@Override
	public void onStart(){
		super.onStart();
		receiver = new NormalBroadcastReceiver(getContext(), this, PersonalDiskOC.BROADCAST_ACTION);
		receiver.register();
	}
	
	@Override
	public void onStop(){
		super.onStop();
		receiver.unRegister();
	}
	
	@Override
	public void onReceive(Intent data) {
		//如果是个人网盘，则停止个人网盘业务操作，并弹窗提示到企业网盘
		if(isPersonalDisk()) {
			stopDoingTask();
			showExitDialog();
		}
	}

	//停止相应业务操作，由具体子类实现
	protected  void stopDoingTask() {}
	
	//弹窗，提示到企业网盘
	protected void showExitDialog() {
		final AlertButtonDialog dialog = new AlertButtonDialog(getContext(),
				getString(R.string.personal_exit_title),
				getString(R.string.personaldiskdisabled), true);
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

					@Override
					public void onClick() {
						dialog.dismiss();
						clickEnter();
					}
				});
		// Not cancelable, so the confirm button is the only way to close the dialog.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	//执行跳转
	protected void clickEnter(){
		sendBrocast();
		jumpToEntDisk();
	}
	//跳转到企业网盘
	protected void jumpToEntDisk(){
		clearFragmentStack();
		loadFragment(EnterpriseDiscFragment.class);
		((SlideMenuController) getActivity()).setMenuSelete(0);
	}
	
	//发送广播
	protected void sendBrocast(){
		// The receiver is unregistered around the send so this fragment's own broadcast does not
		// reach onReceive. The stored user is saved with the disk disabled before the broadcast
		// goes out.
		receiver.unRegister();
		UserDTO dto = UserPreferences.getUserDTO();
		dto.setDiskEnabled(false);
		UserPreferences.saveUserInfo(dto);
		getContext().sendBroadcast(new Intent(PersonalDiskOC.BROADCAST_ACTION));
		receiver.register();
	}
	
	//清空当前fragment栈内的所有fragment
	protected void clearFragmentStack(){
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// Popping the first entry inclusively removes every entry on the back stack; an empty
		// stack is left as it is.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	protected boolean isPersonalDisk(){
		return false;
	}
}
