/*
 * Lets the user enter the code sent to a mobile number, request it again after a 120-second wait,
 * and submit it for checking. Elapsed seconds come from the shared OatosTimer instance: onResume
 * posts the current value and registers for notify calls, and onPause unregisters. mHandler turns
 * each value into button text and states. Requests run as ChinaUnicomAsyncTask and return through
 * onFinsh or onError, which switch on the operation; a successful check stops the timer and passes
 * the number and code on to the password screen.
 */
package com.galveza.android.app.ui.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.status.ValidationType;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.ChinaUnicomAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.OatosTimer;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.LoadingDialog;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;
import com.galveza.util.InputValidate;

/**
 * HandlerLeak is suppressed for the anonymous Handler below, which holds a reference to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class VerifyCodeActivity extends Activity implements View.OnFocusChangeListener, View.OnClickListener,
		OatosTimer.TimerTaskListener, AsyncTaskListener {

	private Button return_button;
	private Button submit_passcode_button;
	private Button retry_send_passcode_button;
	private TextView mobile_num;
	private EditText passcode_input;
	private LoadingDialog loadingDialog;

	private TextView passcode_text;
	private String mobileNum;
	/**
	 * Same instance the previous screen used to start the count for this number.
	 */
	private OatosTimer oatosTimer = OatosTimer.getInstance();

	// msg.what is the number of seconds elapsed since the code was sent
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int second = msg.what;
			// Inside the window, the retry button shows the seconds left (30 elapsed shows 90);
			// enabled states are left unchanged.
			if (second >= 0 && second < 120) {
				String text = String.format(getString(R.string.timer_retry), 120 - second);
				retry_send_passcode_button.setText(text);
			} else if (second >= 120) {
				retry_send_passcode_button.setEnabled(true);
				submit_passcode_button.setEnabled(false);
				submit_passcode_button.setBackgroundResource(R.drawable.gray_big_button);
				retry_send_passcode_button.setBackgroundResource(R.drawable.biglogin_button);
				retry_send_passcode_button.setText(R.string.retry_send_passcode);
			} else {
				submit_passcode_button.setEnabled(true);
				retry_send_passcode_button.setEnabled(true);
				retry_send_passcode_button.setBackgroundResource(R.drawable.biglogin_button);
				retry_send_passcode_button.setText(R.string.retry_send_passcode);
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.verify);
		getIntentData();
		initUI();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		int second = oatosTimer.getSecond();
		// Posting the current second first brings the buttons up to date before ticks resume; for
		// example, resuming at 130 seconds enables retry at once.
		mHandler.sendEmptyMessage(second);
		oatosTimer.register(mobileNum, this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Unregistering stops notify calls while the screen is hidden, and onResume catches up
		// from getSecond.
		oatosTimer.unRegister();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void getIntentData() {
		// Number passed by the previous screen under the key mobile; it is displayed and used in
		// every request.
		mobileNum = getIntent().getStringExtra("mobile");
	}

	private void initUI() {

		loadingDialog = new LoadingDialog(this, R.string.loading);

		return_button = (Button) findViewById(R.id.return_button);
		submit_passcode_button = (Button) findViewById(R.id.submit_passcode_button);
		retry_send_passcode_button = (Button) findViewById(R.id.retry_send_passcode_button);
		mobile_num = (TextView) findViewById(R.id.mobile_num);
		passcode_text = (TextView) findViewById(R.id.passcode_text);
		mobile_num.setText(mobileNum);

		passcode_input = (EditText) findViewById(R.id.passcode_input);
		passcode_input.setOnFocusChangeListener(this);

		return_button.setOnClickListener(this);
		submit_passcode_button.setOnClickListener(this);
		retry_send_passcode_button.setOnClickListener(this);

		// Retry starts disabled and gray. Only the 120-second mark, a negative second or a failed
		// send enables it.
		retry_send_passcode_button.setEnabled(false);
		retry_send_passcode_button.setBackgroundResource(R.drawable.gray_big_button);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			finish();
			break;
		case R.id.submit_passcode_button:
			submitPasscode();
			break;
		case R.id.retry_send_passcode_button:
			retrySendPasscode();
			break;
		}
	}

	private void retrySendPasscode() {
		// Disables retry right after starting the send. onFinsh then restarts the count from 0,
		// and onError re-enables the button.
		new ChinaUnicomAsyncTask(this, Operation.sendValidationMsg).execute(ParamTool.getSendValidationMsgParam(
				mobileNum, ValidationType.FindPassword));
		retry_send_passcode_button.setEnabled(false);
		retry_send_passcode_button.setBackgroundResource(R.drawable.gray_big_button);
	}

	private void submitPasscode() {
		
		// The dialog is shown before the empty check and dismissed at once on the empty branch. On
		// the filled branch it stays until onFinsh or onError.
		loadingDialog.show();
		// Only an empty string is rejected here; any other text, spaces included, goes to the
		// server.
		if (!"".equals(passcode_input.getEditableText().toString())) {
			submit_passcode_button.setEnabled(false);
			new ChinaUnicomAsyncTask(this, Operation.checkValidationMsg).execute(ParamTool.getCheckValidationMsgParam(
					mobileNum, ValidationType.FindPassword, passcode_input.getEditableText().toString()));
		} else {
			loadingDialog.dismiss();
			Tools.toast(this, R.string.passcode_empty);
			changInputState(passcode_input, false);
		}
	}

	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		if (!hasFocus) {
			switch (id) {
			case R.id.passcode_input:
				validatePasscode();
				break;
			}
		}
		switch (id) {
		case R.id.passcode_input:
			changeTextColor(hasFocus, passcode_text, passcode_input);
			break;
		}
	}

	/**
	 * Only swaps the status icon, based on whether the field is empty; it runs when the field
	 * loses focus.
	 */
	private InputValidate validatePasscode() {
		final InputValidate inputValidate = new InputValidate();
		if (!"".equals(passcode_input.getEditableText().toString())) {
			changInputState(passcode_input, true);
		} else {
			changInputState(passcode_input, false);
		}
		return inputValidate;
	}

	private void changInputState(EditText edit, boolean state) {

		Drawable judge;
		if (state) {
			judge = getResources().getDrawable(R.drawable.right);
		} else {
			judge = getResources().getDrawable(R.drawable.wrong);
		}
		// Keeps the left, top and bottom drawables (indices 0, 1 and 3) and replaces only the
		// right one at index 2.
		edit.setCompoundDrawablesWithIntrinsicBounds(edit.getCompoundDrawables()[0], edit.getCompoundDrawables()[1],
				judge, edit.getCompoundDrawables()[3]);

	}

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

	/**
	 * Called by OatosTimer with the elapsed seconds. Posting through mHandler runs the button
	 * updates on the thread the handler was created on.
	 */
	public void notify(int sec) {
		
		mHandler.sendEmptyMessage(sec);
	}

	public void onFinsh(BaseDTO dto, Operation operation, Long... folderIds) {
		switch (operation) {
		case checkValidationMsg:
			// Stops the count and sets -1, so on return mHandler takes its negative branch and
			// enables both buttons.
			oatosTimer.stopTask();
			oatosTimer.setSecond(-1);
			loadingDialog.dismiss();
			submit_passcode_button.setEnabled(true);
			changInputState(passcode_input, true);

			Intent intent = new Intent(this, ConfirmPasswordActivity.class);
			intent.putExtra("mobile", mobileNum);
			// The password screen receives the number and the accepted code under the keys mobile
			// and passcode.
			intent.putExtra("passcode", passcode_input.getEditableText().toString());
			startActivity(intent);
			break;
		case sendValidationMsg:
			// A new code was sent, so submit is re-enabled after any 120-second disable, the timer
			// restarts from 0, and the 0 posted now shows the full 120 at once.
			submit_passcode_button.setEnabled(true);
			submit_passcode_button.setBackgroundResource(R.drawable.biglogin_button);
			oatosTimer.setSecond(0);
			oatosTimer.startTask(mobileNum);
			mHandler.sendEmptyMessage(0);

			break;
		}

	}

	public void onError(BaseDTO dto, Operation operation, Long... folderIds) {
		switch (operation) {
		case checkValidationMsg:
			// A rejected code marks the field wrong and re-enables submit, while the timer keeps
			// running.
			changInputState(passcode_input, false);
			submit_passcode_button.setEnabled(true);
			Tools.toast(this, ErrorCenter.OatosError.getErrorToast(dto.getError()));
			loadingDialog.dismiss();
			break;
		case sendValidationMsg:
			// A failed send re-enables retry so the request can be repeated; the timer is not
			// restarted.
			retry_send_passcode_button.setEnabled(true);
			retry_send_passcode_button.setBackgroundResource(R.drawable.biglogin_button);
			Tools.toast(this, ErrorCenter.OatosError.getErrorToast(dto.getError()));
			break;

		}

	}

}
