/*
 * Collects a new password and its confirmation, checks both on the device, and sends them with the
 * mobile number and passcode taken from the launching Intent as a password-reset request. When a
 * field loses focus it is validated and its label is recolored. The finish button reruns both
 * checks through checkForm before starting a ChinaUnicomAsyncTask with this activity as listener.
 * The outcome arrives in onFinsh, which returns to the login screen, or in onError, which shows a
 * toast.
 */
package com.galveza.android.app.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.ChinaUnicomAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.LoginActivity;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;
import com.galveza.util.InputValidate;

import java.util.ArrayList;
import java.util.List;

public class ConfirmPasswordActivity extends Activity implements
		View.OnClickListener, View.OnFocusChangeListener,AsyncTaskListener{
	
	private TextView password_text, confirm_password_text;
	private EditText password_input, confirm_password_input;
	private Button finish_button, return_button;
	/**
	 * Filled from the Intent extras "mobile" and "passcode" in getIntentData; they stay null if
	 * the launcher did not supply them, and they are sent unchanged with the new password.
	 */
	private String mobileNum;
	private String passcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_password);
		initUI();
		getIntentData();
	}

	private void initUI() {
		password_text = (TextView) findViewById(R.id.password_text);
		confirm_password_text = (TextView) findViewById(R.id.confirm_password_text);
		
		password_input = (EditText) findViewById(R.id.password_input);
		confirm_password_input = (EditText) findViewById(R.id.confirm_password_input);
		finish_button = (Button) findViewById(R.id.finish_button);
		return_button = (Button) findViewById(R.id.return_button);
		
		password_input.setOnFocusChangeListener(this);
		confirm_password_input.setOnFocusChangeListener(this);

		finish_button.setOnClickListener(this);
		return_button.setOnClickListener(this);
	}

	private void getIntentData() {
		mobileNum = getIntent().getStringExtra("mobile");
		passcode = getIntent().getStringExtra("passcode");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			finish();
			break;
		case R.id.finish_button:
			if (checkForm()) {
				String password = (String)password_input.getEditableText().toString();
				// Sends Operation.resetPw, passing this activity as the AsyncTaskListener whose
				// onFinsh and onError receive the result.
				new ChinaUnicomAsyncTask(this,Operation.resetPw).execute(ParamTool.getUserRegisterParam(mobileNum, passcode, password));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both validators run before the loop, so both fields get their right or wrong icon even when
	 * the first one fails; only the first error is toasted.
	 */
	protected boolean checkForm() {
		List<InputValidate> validates = new ArrayList<InputValidate>();
		validates.add(validatePassword());
		validates.add(validateConfirmPassword());
		for (InputValidate validate : validates) {
			if (validate.notPass()) {
				Tools.toast(this, validate.getError());
				return false;
			}
		}
		return true;
	}

	/**
	 * Replaces only the right-hand drawable (index 2; getCompoundDrawables is ordered left, top,
	 * right, bottom) and keeps the other three sides as they are.
	 */
	private void changInputState(EditText editText, boolean isRight) {
		Drawable drawable = null;
		if (isRight) {
			drawable = this.getResources()
					.getDrawable(R.drawable.right);
		} else {
			drawable = this.getResources().getDrawable(R.drawable.wrong);
		}
		editText.setCompoundDrawablesWithIntrinsicBounds(editText
				.getCompoundDrawables()[0], editText.getCompoundDrawables()[1],
				drawable, editText.getCompoundDrawables()[3]);
	}

	private void changeTextColor(boolean hasFocus, TextView textView,
			EditText editText) {
		if (hasFocus) {
			textView.setTextColor(this.getResources().getColor(
					R.color.gofocus));
			editText.setTextColor(this.getResources().getColor(
					R.color.gofocus));
			editText.setHintTextColor(this.getResources().getColor(
					R.color.gofocus));
		} else {
			textView.setTextColor(this.getResources()
					.getColor(R.color.login_box_lab));
			editText.setTextColor(this.getResources()
					.getColor(R.color.login_box_input));
			editText.setHintTextColor(this.getResources().getColor(
					R.color.login_box_input_hint));
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int viewId = v.getId();
		// Validation runs only when a field loses focus, so its icon updates as the user moves on;
		// recoloring happens on both focus gain and loss.
		if (!hasFocus) {
			switch (viewId) {
			case R.id.password_input:
				validatePassword();
				break;
			case R.id.confirm_password_input:
				validateConfirmPassword();
				break;
			default:
				break;
			}
		}
		switch (viewId) {
		case R.id.password_input:
			changeTextColor (hasFocus, password_text, password_input);
			break;
		case R.id.confirm_password_input:
			changeTextColor(hasFocus, confirm_password_text, confirm_password_input);
			break;
		default:
			break;
		}
	}

	/**
	 * 验证密码是否符合规则，并修改图标为“对号”或者“错号”
	 */
	protected InputValidate validatePassword() {
		InputValidate inputValidate = new InputValidate();
		// Allows 6 to 20 characters, each a letter, a digit or one of the listed punctuation
		// marks; "abc12" has 5 characters and gets password_len.
		String regx = "^[\\._\\+\\-\\*\\/\\=#@&\\$%\\^!\\?:;,`~\\(\\)\\[\\]\\{\\}<>\\|\\\\'\"A-Za-z0-9]{6,20}$";
		if (Tools.editTextIsNullOrEmty(password_input)) {
			inputValidate.setError(this.getString(R.string.password_null));
		} else if (!Tools.editTextStringRegx(password_input, regx)) {
			inputValidate.setError(this.getString(R.string.password_len));
		} else {
			inputValidate.setPass(true);
			changInputState(password_input, true);
			return inputValidate;
		}
		changInputState(password_input, false);
		return inputValidate;
	}

	/**
	 * 验证确认密码是否一致，并修改图标为“对号”或者“错号”
	 */
	protected InputValidate validateConfirmPassword() {
		InputValidate inputValidate = new InputValidate();
		String regx = "^[\\._\\+\\-\\*\\/\\=#@&\\$%\\^!\\?:;,`~\\(\\)\\[\\]\\{\\}<>\\|\\\\'\"A-Za-z0-9]{6,20}$";

		// The checks go in this order: empty, then format, then equality with password_input. So
		// ncmt_password shows only after the confirmation itself is well formed.
		if (Tools.editTextIsNullOrEmty(confirm_password_input)) {
			inputValidate.setError(this.getString(R.string.new_password_null));
		} else if (!Tools.editTextStringRegx(confirm_password_input, regx)) {
			inputValidate.setError(this.getString(R.string.password_len));
		} else if (!Tools.editTextEqString(password_input,
				confirm_password_input)) {
			inputValidate.setError(this.getString(R.string.ncmt_password));
		} else {
			inputValidate.setPass(true);
			changInputState(confirm_password_input, true);
			return inputValidate;
		}
		changInputState(confirm_password_input, false);
		return inputValidate;
	}

	@Override
	public void onFinsh(BaseDTO m, Operation operation, Long... folderIds) {
		// If a LoginActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the activities
		// above it, this one included.
		Intent intent = new Intent(ConfirmPasswordActivity.this,
				LoginActivity.class);
		intent.putExtra("mobile", mobileNum);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}

	@Override
	public void onError(BaseDTO m, Operation operation, Long... folderIds) {
		// Maps the DTO's error code to a message through ErrorCenter.OatosError; the user stays
		// here and can retry.
		Tools.toast(this, ErrorCenter.OatosError.getErrorToast(m.getError()));
	}
	
}
