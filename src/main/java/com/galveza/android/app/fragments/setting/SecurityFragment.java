/*
 * Shows an auto-login toggle kept in SysPreferences and a return button that pops the fragment.
 */
package com.galveza.android.app.fragments.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.index.MainFragment;
import com.galveza.android.preferences.SysPreferences;

public class SecurityFragment extends MainFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Button button;
	private ToggleButton is_auto_login;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.security, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		button = (Button) findViewById(R.id.return_button);
		button.setOnClickListener(this);
		is_auto_login = (ToggleButton) findViewById(R.id.is_auto_login);
		// The listener is attached before the stored state is applied, so a mismatch with the
		// layout makes onCheckedChanged write the same value back.
		is_auto_login.setOnCheckedChangeListener(this);
		is_auto_login.setChecked(SysPreferences.isAutoLogin());
	}
	
	@Override
	protected void setCurMenuStatus() {
		bottomSelectMenuBar.setCurrentMenu(2);
	}

	@Override
	public void onClick(View v) {
		// Only the return button has this listener, so any click pops back without checking the
		// id.
		backFragment();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.is_auto_login:
			// The new state is saved the moment the toggle flips; there is no separate save step.
			SysPreferences.setAutoLogin(isChecked);
			break;
		default:
			break;
		}
	}

}
