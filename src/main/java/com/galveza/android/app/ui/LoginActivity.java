/*
 * Reads the account name, password, remember and LDAP choices, and validates both fields. A
 * background task then logs in, extracts the user id from the token and saves the token and user
 * info. On success the login record and remember flag are stored, the service starts with that
 * record, and MainActivity opens. A settings dialog saves the server address that later logins
 * use.
 */
package com.galveza.android.app.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.user.LogonReaultDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.selrolin.oatos.dto.param.ldap.LdapLogonParam;
import com.selrolin.oatos.dto.param.user.LogonMode;
import com.selrolin.oatos.dto.param.user.LogonParam;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.service.OatosService;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.LoadingDialog;
import com.galveza.android.app.ui.register.RegisterActivity;
import com.galveza.android.app.ui.register.RegisterNewActivity;
import com.galveza.android.application.AppContainer;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.server.UserServer;

/**
 * Login with an account name and password, or through LDAP. On success the token and the user
 * info are saved, the service is started and MainActivity opens, as AppLoadActivity does after
 * its one-key login. Extra "mobile" (after a password reset) fills in the account name.
 */
public class LoginActivity extends OatosBaseActivity implements View.OnClickListener {

	private EditText username_input;
	private EditText password;
	private CheckBox remember;
	private CheckBox ldap_login;

	/**
	 * Created in login() and dismissed in onPostExecute, so a login is running while it is shown.
	 */
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		init();
	}

	private void init() {
		username_input = (EditText) findViewById(R.id.username_input);
		password = (EditText) findViewById(R.id.password);
		remember = (CheckBox) findViewById(R.id.remember);
		ldap_login = (CheckBox) findViewById(R.id.ldap_login);

		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.setting_button).setOnClickListener(this);
		findViewById(R.id.forget_pwd).setOnClickListener(this);
		findViewById(R.id.register_button).setOnClickListener(this);

		// Last login: {enterprise, username, password, isLdap}; the password is kept only when
		// it was remembered.
		String[] last = SysPreferences.getRandomstr();
		// Index 1 of the saved record is the account name; index 2 is the password, which is null
		// unless it was remembered.
		username_input.setText(last[1]);
		remember.setChecked(SysPreferences.isRember());
		if (SysPreferences.isRember()) {
			password.setText(last[2]);
		}
		ldap_login.setChecked(SysPreferences.isLdap());

		// A "mobile" extra replaces the saved account name and clears any remembered password,
		// since that password may be the old one.
		String mobile = getIntent().getStringExtra("mobile");
		if (mobile != null) {
			username_input.setText(mobile);
			password.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			login();
			break;
		case R.id.setting_button:
			showServerDialog();
			break;
		case R.id.forget_pwd:
			startActivity(new Intent(this, RegisterNewActivity.class));
			break;
		case R.id.register_button:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		default:
			break;
		}
	}

	private void login() {
		// The account name is trimmed but the password is not, because spaces can be part of a
		// password.
		String userName = username_input.getEditableText().toString().trim();
		String pwd = password.getEditableText().toString();
		if (Tools.stringIsNullOrEmty(userName)) {
			Tools.toast(this, R.string.account_cannot_null);
			return;
		}
		if (Tools.stringIsNullOrEmty(pwd)) {
			Tools.toast(this, R.string.password_null);
			return;
		}
		dialog = new LoadingDialog(this, R.string.logining);
		dialog.show();
		// The remember and LDAP states are read now, so changing the check boxes during the login
		// has no effect on it.
		new LoginAsyncTask(userName, pwd, remember.isChecked(), ldap_login.isChecked()).execute();
	}

	/**
	 * The server address ("host" or "host:port"), checked with Tools.checkUrl and saved with
	 * ServiceURL; servers built afterwards use it.
	 */
	private void showServerDialog() {
		final AlertButtonDialog serverDialog = new AlertButtonDialog(this, getString(R.string.server_url), true);
		serverDialog.setCanceledOnTouchOutside(false);
		serverDialog.show();
		final EditText editText = (EditText) serverDialog.findViewById(R.id.dialog_edit);
		editText.setHint(R.string.server_url_sample);
		editText.setText(ServiceURL.getServiceURLForDB());
		serverDialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				// An empty address after Tools.replaceBlank and one failing Tools.checkUrl get
				// different toasts, and the dialog stays open for another try; only a valid
				// address is saved.
				String url = Tools.replaceBlank(editText.getEditableText().toString());
				if (url.length() == 0) {
					Tools.toast(LoginActivity.this, R.string.sysservice_null);
				} else if (!Tools.checkUrl(url)) {
					Tools.toast(LoginActivity.this, R.string.sysservice_nomacther);
				} else {
					ServiceURL.saveServiceURL(url);
					serverDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Logs in, then fetches and saves the user info, as AppLoadActivity's one-key login does.
	 * The result is null on success, or the server's error code.
	 */
	private class LoginAsyncTask extends AsyncTask<Void, Void, String> {
		/**
		 * Built when the task is constructed on the UI thread; the network calls run in
		 * doInBackground.
		 */
		private UserServer server = OatosBusinessFactory.create().createUserServer();
		private String userName;
		private String pwd;
		private boolean isRember;
		private boolean isLdap;
		private String[] randomstr;

		LoginAsyncTask(String userName, String pwd, boolean isRember, boolean isLdap) {
			this.userName = userName;
			this.pwd = pwd;
			this.isRember = isRember;
			this.isLdap = isLdap;
		}

		@Override
		protected String doInBackground(Void... params) {
			LogonReaultDTO dto;
			if (isLdap) {
				LdapLogonParam param = new LdapLogonParam();
				param.setUserName(userName);
				param.setPassword(pwd);
				// The LDAP login sends the typed password in both the password and real-password
				// fields.
				param.setRealPwd(pwd);
				param.setMode(LogonMode.Account);
				param.setClientId(SysPreferences.getClientId());
				// The reply is a LogonReaultDTO as for the account login, or an error code.
				dto = server.json2DTO(server.loginLdap(param), LogonReaultDTO.class);
			} else {
				LogonParam param = new LogonParam();
				param.setMode(LogonMode.Account);
				param.setUserName(userName);
				param.setPassword(pwd);
				param.setClientId(SysPreferences.getClientId());
				param.setAgent("android");
				dto = server.loginChinaUnicom(param);
			}
			// "loginFail" is the generic code for a missing reply, a missing token or a token
			// without a numeric user id; ErrorCenter turns it into a toast.
			if (dto == null) {
				return "loginFail";
			}
			if (dto.getError() != null) {
				return dto.getError();
			}
			String token = dto.getToken();
			if (token == null) {
				return "loginFail";
			}
			// The token is "<userId>@...".
			String uIdString = token.split("@")[0];
			// For example, the token "42@xyz" gives "42", which is numeric, so user 42's info is
			// fetched; a token with no "@" is tested whole and fails unless it is all digits.
			if (!Tools.isNumeric(uIdString)) {
				return "loginFail";
			}
			// The token is saved before getUserInfo, which takes it and the parsed id.
			UserPreferences.setUserTokens(token, uIdString);
			UserDTO userDTO = server.getUserInfo(token, Long.valueOf(uIdString));
			if (userDTO.getError() != null) {
				return userDTO.getError();
			}
			UserPreferences.saveUserInfo(userDTO);

			// The enterprise entry is carried over from the last saved record; this screen never
			// asks for it.
			String enterprise = SysPreferences.getRandomstr()[0];
			// The in-memory record always keeps the password for the service, while the stored one
			// keeps it only when remember is checked.
			randomstr = new String[] { enterprise, userName, pwd, String.valueOf(isLdap) };
			SysPreferences.putRandomstr(new String[] { enterprise, userName, isRember ? pwd : null,
					String.valueOf(isLdap) });
			SysPreferences.putBoolean(SysPreferences.KEY_LOGIN_ISREMBER, isRember);
			return null;
		}

		@Override
		protected void onPostExecute(String error) {
			// Dismissed before the isFinishing check, so the dialog is closed even when the
			// activity is going away.
			dialog.dismiss();
			if (isFinishing()) {
				return;
			}
			if (error != null) {
				Tools.toast(LoginActivity.this, ErrorCenter.OatosError.getErrorToast(error));
				return;
			}
			((AppContainer) getApplication()).putStrings("randomstr", randomstr);
			Bundle bundle = new Bundle();
			bundle.putStringArray("key_randomstr", randomstr);
			OatosService.startService(LoginActivity.this, bundle);
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			// Finishing here means Back from MainActivity does not return to the login screen.
			finish();
		}
	}
}
