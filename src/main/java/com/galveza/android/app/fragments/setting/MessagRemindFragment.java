/*
 * Binds two toggles to the stored sound and vibrate reminder flags and writes each change straight
 * to UserPreferences; the return button pops the fragment.
 */
package com.galveza.android.app.fragments.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.preferences.UserPreferences;

public class MessagRemindFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private ToggleButton sound;
	private ToggleButton vibrate;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.messag_remind, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		findViewById(R.id.return_button).setOnClickListener(this);
		sound = (ToggleButton) findViewById(R.id.msg_remind_sound);
		vibrate = (ToggleButton) findViewById(R.id.msg_remind_vibrate);
		
		// Listeners go on before the stored values are applied. If a stored flag differs from the
		// layout's state, the callback fires and writes that same value back.
		sound.setOnCheckedChangeListener(this);
		vibrate.setOnCheckedChangeListener(this);
		
		// Both flags default to true when nothing is stored yet.
		sound.setChecked(UserPreferences.getBoolean("key_msgremind_sound", true));
		vibrate.setChecked(UserPreferences.getBoolean("key_msgremind_vibrate", true));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			backFragment();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Toggles are told apart by view id; the keys here must match the ones read in
		// onActivityCreated.
		switch (buttonView.getId()) {
		case R.id.msg_remind_sound:
			UserPreferences.putBoolean("key_msgremind_sound", isChecked);
			break;
		case R.id.msg_remind_vibrate:
			UserPreferences.putBoolean("key_msgremind_vibrate", isChecked);
			break;
		default:
			break;
		}
	}
}
