/*
 * A Handler subclass bound to this activity posts itself a message every second and passes the
 * remaining count to updateJump for display. Once the count drops below zero, it opens the login
 * screen instead. onCreate sends the first message, with no delay.
 */
package com.galveza.android.app.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.ui.LoginActivity;

/**
 * Shows the registered administrator account and counts down before opening the login screen.
 */
public class RegisterSuccessActivity extends Activity {

	private TextView auto_jump;
	JumpHander hander = new JumpHander(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_success);
		auto_jump = (TextView) findViewById(R.id.auto_jump);
		TextView account_name= (TextView) findViewById(R.id.accout_mobile);
		account_name.setText(getIntent().getStringExtra(RegisterActivity.KEY_ADMIN_ACCOUT));
		hander.sendEmptyMessage(0);
	}

	void updateJump(int time) {
		// The reg_jump string is formatted with the seconds left and rendered through
		// Html.fromHtml, so markup in the resource shows as styled text.
		String text = String.format(getString(R.string.reg_jump), time);
		auto_jump.setText(Html.fromHtml(text));
	}

	/**
	 * jumptime starts at 5, so the text shows 5, 4, 3, 2, 1 and 0 one second apart. The seventh
	 * message, about six seconds after onCreate, opens login with FLAG_ACTIVITY_CLEAR_TOP, which
	 * removes activities above an existing LoginActivity in the task.
	 */
	private static final class JumpHander extends Handler {
		RegisterSuccessActivity act;
		int jumptime = 5;

		public JumpHander(RegisterSuccessActivity act) {
			this.act = act;
		}

		public void handleMessage(Message msg) {
			if (jumptime > -1) {
				act.updateJump(jumptime);
				jumptime--;
				sendMessageDelayed(obtainMessage(), 1000l);
			} else {
				// countdown finished, go to the login screen
				Intent intent = new Intent(act, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				act.startActivity(intent);
			}
		};
	}
}
