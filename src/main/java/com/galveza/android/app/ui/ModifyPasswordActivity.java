/*
 * Checks the current password and the new one, entered twice, then sends a change request to the
 * user server handler while a loading dialog is up. The activity is its own OnResponse, so
 * response gets the answer: it closes the dialog and reports the outcome. newPassword holds the
 * accepted value from commit until response, which stores it as the remembered password after a
 * success.
 */
package com.galveza.android.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.param.user.ChangePasswordParam;
import com.galveza.android.app.ui.dialog.LoadingDialog;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.handler.BaseServerHandler;

/**
 * Changes the logged-in user's own password: the current one, the new one and the new one again.
 */
public class ModifyPasswordActivity extends OatosBaseActivity implements View.OnClickListener,
		BaseServerHandler.OnResponse<OKMarkDTO> {

	private EditText old_password_edit;
	private EditText new_password_edit;
	private EditText confirm_password_edit;

	private LoadingDialog dialog;
	/**
	 * Set only just before a request is sent, so response always reads the value that request
	 * carried.
	 */
	private String newPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password);
		old_password_edit = (EditText) findViewById(R.id.old_password_edit);
		new_password_edit = (EditText) findViewById(R.id.new_password_edit);
		confirm_password_edit = (EditText) findViewById(R.id.confirm_password_edit);
		findViewById(R.id.return_button).setOnClickListener(this);
		findViewById(R.id.commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			finish();
			break;
		case R.id.commit:
			commit();
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order, and the first failing one shows its toast and sends nothing; for
	 * example, old "abc", new "12345" and an empty confirmation stops at the length check with
	 * pwd_digits.
	 */
	private void commit() {
		String oldPassword = old_password_edit.getEditableText().toString();
		String password = new_password_edit.getEditableText().toString();
		String confirm = confirm_password_edit.getEditableText().toString();
		if (Tools.stringIsNullOrEmty(oldPassword)) {
			Tools.toast(this, R.string.old_password_null);
		} else if (Tools.stringIsNullOrEmty(password)) {
			Tools.toast(this, R.string.input_new_password);
		} else if (password.length() < 6 || password.length() > 20) {
			Tools.toast(this, R.string.pwd_digits);
		} else if (Tools.stringIsNullOrEmty(confirm)) {
			Tools.toast(this, R.string.confirm_password_null);
		} else if (!password.equals(confirm)) {
			Tools.toast(this, R.string.error_confirm_new_password);
		} else {
			newPassword = password;
			ChangePasswordParam param = new ChangePasswordParam();
			// Enterprise and user ids come from UserPreferences; the token is passed apart from
			// the param.
			param.setEntId(UserPreferences.getEnterpriseId());
			param.setUserId(UserPreferences.getUserId());
			param.setOldPasswrod(oldPassword);
			param.setNewPassword(password);
			dialog = new LoadingDialog(this, R.string.loading);
			dialog.show();
			OatosBusinessFactory.create().createUserServerHandler()
					.changePwd(UserPreferences.getToken(), param, this);
		}
	}

	@Override
	public void response(OKMarkDTO okMarkDTO) {
		// The dialog was made in commit just before the request, so it is set whenever this answer
		// arrives.
		dialog.dismiss();
		if (okMarkDTO.isOKMark()) {
			// A remembered password is replaced, so the login screen offers the new one.
			if (SysPreferences.isRember()) {
				SysPreferences.putString(SysPreferences.KEY_PASSWORD, newPassword);
			}
			Tools.toast(this, R.string.success_change_pwd);
			finish();
		} else if ("errorWrongPWD".equalsIgnoreCase(okMarkDTO.getError())) {
			Tools.toast(this, R.string.error_wrong_pwd);
		} else if ("connetFail".equals(okMarkDTO.getError())) {
			Tools.toast(this, R.string.network_error);
		} else {
			Tools.toast(this, R.string.faile_change_pwd);
		}
	}
}
