/*
 * Collects a mobile number, checks its format and the agreement box, saves it in the application
 * container and asks the server to send a verification message to it. Clicks and focus changes
 * arrive through onClick and onFocusChange. nextStep validates and stores the number, disables the
 * next button and starts an asynchronous send task, whose outcome comes back through onFinsh or
 * onError. Both outcomes re-enable the button. Success starts the shared countdown timer for the
 * number and opens the code entry screen; the error string errorWaiting opens that screen too. The
 * field mobile_num carries the number through these steps.
 */
package com.galveza.android.app.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.status.ValidationType;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.ChinaUnicomAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.OatosTimer;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.LoadingDialog;
import com.galveza.android.application.AppContainer;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;
import com.galveza.util.InputValidate;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click, focus and task listener, so each view callback switches on the view id
 * and each request outcome arrives here with its DTO.
 */
public class RegisterNewActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener, AsyncTaskListener {

	private AppContainer appContainer;
	/**
	 * Number stored under the key mobile_num in the application container. It is null until one is
	 * stored, and nextStep compares it with the field text to decide whether the checks run.
	 */
	private String mobile_num;

	private TextView systemProtocol;
	private Button return_button;
	private Button next_step_button;
	private CheckBox agree_box;
	private EditText mobile_input;
	private TextView mobile_text;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.register_mobile);
		initUI();
		super.onCreate(savedInstanceState);
	}

	private void initUI() {
		loadingDialog = new LoadingDialog(this, R.string.loading);
		appContainer = (AppContainer) getApplication();
		// Prefills the field with a number saved earlier, so a stored number reappears when this
		// screen opens again.
		mobile_num = appContainer.getString("mobile_num");

		return_button = (Button) findViewById(R.id.return_button);
		next_step_button = (Button) findViewById(R.id.next_step_button);
		agree_box = (CheckBox) findViewById(R.id.agree_box);
		systemProtocol = (TextView) findViewById(R.id.system_protocol);
		mobile_text = (TextView) findViewById(R.id.mobile_text);
		mobile_input = (EditText) findViewById(R.id.mobile_input);
		mobile_input.setOnFocusChangeListener(this);
		mobile_input.setText(mobile_num);
		// The agreement text is an HTML string resource rendered through Html.fromHtml; tapping it
		// opens the agreement screen.
		systemProtocol.setText(Html.fromHtml(getString(R.string.system_protocol)));

		systemProtocol.setOnClickListener(this);
		return_button.setOnClickListener(this);
		next_step_button.setOnClickListener(this);
	}

	/**
	 * Returns true only when the box is checked. Otherwise it shows a short toast (duration 0 is
	 * Toast.LENGTH_SHORT) and returns false.
	 */
	private boolean agreeSystemProtocol() {
		boolean flag = false;
		if (!agree_box.isChecked()) {
			Toast.makeText(this, getString(R.string.agree_protocol_check), 0).show();
		} else {
			flag = true;
		}
		return flag;
	}

	private void onReadSysteProtocol() {
		Intent intent = new Intent(this, SystemProtocolActivity.class);
		startActivity(intent);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hides the soft keyboard for the focused view before closing the screen.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.system_protocol:
			onReadSysteProtocol();
			break;
		case R.id.next_step_button:
			nextStep();
			break;
		}
	}

	private void nextStep() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// A number that was already stored and is unchanged skips the form checks
		if (mobile_num != null) {
			// The empty branch lets an unchanged number fall through to the send below without
			// consulting the form check or the agreement box.
			if (mobile_num.equals(mobile_input.getText().toString())) {
			} else {
				// checkForm runs first, so with a malformed number the agreement toast is never
				// shown. Both must pass before the new number replaces the stored one.
				if (!checkForm() || !agreeSystemProtocol()) {
					return;
				}
				mobile_num = mobile_input.getText().toString();
				appContainer.putString("mobile_num", mobile_num);
			}
		} else {
			if (!checkForm() || !agreeSystemProtocol()) {
				return;
			}
			mobile_num = mobile_input.getText().toString();
			appContainer.putString("mobile_num", mobile_num);
		}
		// The button stays disabled until onFinsh or onError re-enables it, which blocks a second
		// send while this request is running.
		next_step_button.setEnabled(false);
		loadingDialog.show();

		// The request carries ValidationType.FindPassword and the number just stored, not a fresh
		// read of the field.
		new ChinaUnicomAsyncTask(this, Operation.sendValidationMsg).execute(ParamTool.getSendValidationMsgParam(
				mobile_num, ValidationType.FindPassword));
	}

	/**
	 * Collects validators in a list and stops at the first failure, toasting only that failure's
	 * error. With the single mobile check, the result equals that check's pass state.
	 */
	protected boolean checkForm() {

		List<InputValidate> list = new ArrayList<InputValidate>();
		boolean flag = true;
		list.add(validateMobile());

		for (InputValidate inputValidate : list) {
			if (inputValidate.notPass()) {
				Tools.toast(this, inputValidate.getError());
				flag = false;
				break;
			}
		}

		return flag;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		// Validation runs only when the field loses focus, so a half-typed number is not flagged.
		// The color change below runs on both gaining and losing focus.
		if (!hasFocus) {
			switch (id) {
			case R.id.mobile_input:
				validateMobile();
				break;
			}
		}
		switch (id) {
		case R.id.mobile_input:
			changeTextColor(hasFocus, mobile_text, mobile_input);
			break;
		}
	}

	private InputValidate validateMobile() {
		final InputValidate inputValidate = new InputValidate();

		// Requires 11 characters: 13 plus any digit, 15 plus any digit except 4, or 18 plus one of
		// 0 or 5 to 9, then eight digits. For example, 13912345678 matches, while 15412345678
		// fails at its third digit.
		Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher matcher = pattern.matcher(mobile_input.getText());
		if (!matcher.matches()) {
			inputValidate.setError(getString(R.string.wrong_form_telephone));
			// Also swaps the field's right-hand icon, so a failure is shown even on focus loss,
			// where no toast follows.
			changInputState(mobile_input, false);
		} else {
			inputValidate.setPass(true);
			changInputState(mobile_input, true);
		}
		return inputValidate;
	}

	private void changInputState(EditText edit, boolean flag) {

		Drawable judge;
		if (flag) {
			judge = getResources().getDrawable(R.drawable.right);
		} else {
			judge = getResources().getDrawable(R.drawable.wrong);
		}
		// Index 2 of getCompoundDrawables is the right-hand drawable. Indices 0, 1 and 3 (left,
		// top, bottom) are passed back unchanged, so only the status icon changes.
		edit.setCompoundDrawablesWithIntrinsicBounds(edit.getCompoundDrawables()[0], edit.getCompoundDrawables()[1],
				judge, edit.getCompoundDrawables()[3]);

	}

	/**
	 * When focused, the label, text and hint share one focus color. When unfocused, three separate
	 * resource colors are restored.
	 */
	private void changeTextColor(boolean hasFocus, TextView txt, EditText edit) {
		if (hasFocus) {
			txt.setTextColor(getResources().getColor(R.color.gofocus));
			edit.setTextColor(getResources().getColor(R.color.gofocus));
			edit.setHintTextColor(getResources().getColor(R.color.gofocus));
		} else {
			txt.setTextColor(getResources().getColor(R.color.login_box_lab));
			edit.setTextColor(getResources().getColor(R.color.login_box_input));
			edit.setHintTextColor(getResources().getColor(R.color.login_box_input_hint));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	public void onFinsh(BaseDTO dto, Operation operation, Long... folderIds) {
		loadingDialog.dismiss();
		next_step_button.setEnabled(true);
		// Starts the shared countdown for this number before the code screen opens; that screen
		// reads the elapsed seconds from the same timer when it resumes.
		OatosTimer.getInstance().startTask(mobile_num);
		Intent intent = new Intent(this, VerifyCodeActivity.class);
		intent.putExtra("mobile", mobile_num);
		startActivity(intent);
	}

	public void onError(BaseDTO dto, Operation operation, Long... folderIds) {
		loadingDialog.dismiss();
		// The error string errorWaiting still opens the code screen, without starting the timer.
		// Every other error becomes a toast whose text ErrorCenter maps from the error string.
		if("errorWaiting".equals(dto.getError())){
			Intent intent = new Intent(this, VerifyCodeActivity.class);
			intent.putExtra("mobile", mobile_num);
			startActivity(intent);
		}else{
			Tools.toast(this, ErrorCenter.OatosError.getErrorToast(dto.getError()));
		}
		next_step_button.setEnabled(true);
	}
	
}
