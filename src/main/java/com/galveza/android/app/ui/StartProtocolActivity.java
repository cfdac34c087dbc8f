package com.galveza.android.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.evberia.gx.oatos.R;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.tools.Tools;

/**
 * The service agreement shown on the first start. Accepting it sets "service_protocol" and starts
 * AppLoadActivity again, which then goes on with the version notes and the login path.
 */
public class StartProtocolActivity extends OatosBaseActivity implements View.OnClickListener {

	private CheckBox protocol_check;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startprotocol);
		protocol_check = (CheckBox) findViewById(R.id.protocol_check);
		findViewById(R.id.service_protocol_bottom).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without the box checked only a toast is shown, so the flag stays unset and the agreement
		// stays on screen.
		if (!protocol_check.isChecked()) {
			Tools.toast(this, R.string.agree_protocol_check);
			return;
		}
		// The flag is saved before AppLoadActivity starts again, so it goes past the agreement;
		// finish() takes this screen off the back stack.
		SysPreferences.putBoolean("service_protocol", true);
		startActivity(new Intent(this, AppLoadActivity.class));
		finish();
	}
}
