/*
 * Shows a fixed agreement layout that has nothing to fill in. The return button is the only view
 * given a listener, and its click finishes the activity, which leaves this screen.
 */
package com.galveza.android.app.ui.register;

import android.os.Bundle;
import android.view.View;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.ui.OatosBaseActivity;

/**
 * Shows the service agreement (the text StartProtocolActivity asks to accept).
 */
public class SystemProtocolActivity extends OatosBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemprotocol);
		findViewById(R.id.return_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
