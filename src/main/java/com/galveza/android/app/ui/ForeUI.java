/*
 * Turns three broadcast actions into modal dialogs on a host activity: a new version, a login from
 * elsewhere and a locked account. onReceive picks the dialog by action, and each dialog is kept in
 * one shared field that its button listeners dismiss. Declining an update goes to the optional
 * OnForeUpdate callback with a strict flag; accepting opens AppUpdateActivity and finishes the
 * host. The lock and other-login dialogs stop OatosService, then either restart MainActivity with
 * cmd 2 or exit the UI.
 */
package com.galveza.android.app.ui;

import android.app.Activity;
import android.content.Intent;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.service.OatosService;
import com.galveza.android.app.service.OatosUpdateService;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.message.process.ForceOfflineProcess;
import com.galveza.android.message.process.UserLockedProcess;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;

/**
 * <strong>新版本通知、其他地方登录通知、用户锁定通知</strong>
 */
public class ForeUI {

	private Activity activity;

	/**
	 * Shared by every dialog builder; each call overwrites it, and the click listeners dismiss
	 * whatever it holds when they are clicked.
	 */
	private AlertButtonDialog dialog;

	/**
	 * Null when the one-argument constructor is used; declining an update then only dismisses the
	 * dialog.
	 */
	private OnForeUpdate onForeUpdate;

	/**
	 * <strong>构造函数</strong>
	 * 
	 * @param activity
	 */
	public ForeUI(Activity activity) {
		this.activity = activity;
	}

	/**
	 * <strong>构造函数</strong>
	 * <pre>
	 * @param activity
	 * @param onForeUpdate
	 */
	public ForeUI(Activity activity, OnForeUpdate onForeUpdate) {
		this.activity = activity;
		this.onForeUpdate = onForeUpdate;
	}

	/**
	 * <strong>onReceive</strong>
	 * <pre>根据广播类型弹出对应对话框</pre>
	 * @param intent
	 */
	public void onReceive(Intent intent) {

		// Actions other than these three are ignored.
		if (intent.getAction().equals(OatosUpdateService.ACTION)) {
			updateDailog(intent);
		} else if (intent.getAction().equals(ForceOfflineProcess.ACTION)) {
			otherLogin();
		} else if (intent.getAction().equals(UserLockedProcess.ACTION)) {
			userLocked();
		}
	}

	/**
	 * <strong>userLocked</strong>
	 * <pre>用户被锁定</pre>
	 */
	protected void userLocked() {
		dialog = new AlertButtonDialog(activity, activity.getString(R.string.alert_msg_title), activity.getString(R.string.userLocked));
		dialog.setCancelString(activity.getString(R.string.login_out));
		dialog.setEnterString(activity.getString(R.string.re_login));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				// Both buttons of this dialog clear the stored user data, saved password, remember
				// flag and route data, then stop OatosService.
				UserPreferences.clear();
				SysPreferences.remove("key_password");
				SysPreferences.remove("key_login_isrember");
				SaveRouteData.getInstance().clear();
				OatosService.exitService(activity);
				Intent intent = new Intent(activity, MainActivity.class);
				// With CLEAR_TOP, an existing MainActivity in the task has the activities above it
				// closed; cmd = 2 is passed to it as an extra.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("cmd", 2);
				activity.startActivity(intent);
			}
		});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				UserPreferences.clear();
				SysPreferences.remove("key_password");
				SysPreferences.remove("key_login_isrember");
				SaveRouteData.getInstance().clear();
				OatosService.exitService(activity);
				OatosTools.systemUIExit(activity);
			}
		});
		// Not cancelable, so the back key cannot close it without one of the two buttons being
		// chosen.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * <strong>otherLogin</strong>
	 * <pre>
	 * 弹出 其他用户登录对话框
	 */
	protected void otherLogin() {

		dialog = new AlertButtonDialog(activity, activity.getString(R.string.alert_msg_title), activity.getString(R.string.login_other));
		dialog.setCancelString(activity.getString(R.string.login_out));
		dialog.setEnterString(activity.getString(R.string.re_login));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				UserPreferences.clear();
				SysPreferences.remove("key_password");
				SysPreferences.remove("key_login_isrember");
				SaveRouteData.getInstance().clear();
				OatosService.exitService(activity);
				Intent intent = new Intent(activity, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("cmd", 2);
				activity.startActivity(intent);

			}
		});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
			@Override
			public void onClick() {
				// Unlike the lock dialog, exiting here keeps the user data, saved password and
				// remember flag; only the service is stopped before the UI exits.
				dialog.dismiss();
				OatosService.exitService(activity);
				OatosTools.systemUIExit(activity);
			}
		});
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * <strong>updateDailog</strong>
	 * <pre>
	 * 生成升级对话框
	 * @param intent
	 */
	protected void updateDailog(final Intent intent) {

		// A missing "strict" extra counts as a non-mandatory update.
		if (intent.getBooleanExtra("strict", false)) {
			dialog = new AlertButtonDialog(activity, R.string.must_new_version);
			dialog.show();
			dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {

				@Override
				public void onClick() {
					dialog.dismiss();
					if (onForeUpdate != null) {
						// true reports a mandatory update, e.g. AppLoadActivity then stops the
						// service and finishes.
						onForeUpdate.onCancelUpdate(true);
					}
				}
			});
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

				@Override
				public void onClick() {
					dialog.dismiss();
					toAppUpdate(intent);
				}
			});

		} else {
			dialog = new AlertButtonDialog(activity, R.string.confirm_new_version);
			dialog.show();
			dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {

				@Override
				public void onClick() {
					dialog.dismiss();
					if (onForeUpdate != null) {
						onForeUpdate.onCancelUpdate(false);
					}
				}
			});

			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

				@Override
				public void onClick() {
					dialog.dismiss();
					toAppUpdate(intent);
				}
			});

		}
		// Applied to whichever update dialog was built, so neither prompt can be dismissed with
		// the back key.
		dialog.setCancelable(false);
	}

	private void toAppUpdate(Intent intent) {
		Intent newIntent = new Intent(activity.getApplicationContext(), AppUpdateActivity.class);
		// The download address is passed through unchanged, and the host is finished so it is not
		// left behind the update screen.
		newIntent.putExtra("download", intent.getStringExtra("download"));
		activity.startActivity(newIntent);
		activity.finish();
	}

	/**
	 * <strong>OnForeUpdate</strong>
	 * <pre>
	 * 生成升级对话框 监听
	 */
	public interface OnForeUpdate {
		/**
		 * <strong>onCancelUpdate</strong>
		 * <pre>参数 是否强制升级
		 * @param strict
		 */
		void onCancelUpdate(boolean strict);
	}
}
