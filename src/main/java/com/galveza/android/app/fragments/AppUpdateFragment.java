/*
 * Shows the app update screen. It displays the app name and current version, and routes taps by
 * view id. The return button goes back, the version row opens VersionInfoActivity, and the check
 * text asks OatosUpdateService to check for an update. setCurMenuStatus marks bottom menu entry 2,
 * the same entry as the about page.
 */
package com.galveza.android.app.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.index.MainFragment;
import com.galveza.android.app.service.OatosUpdateService;
import com.galveza.android.app.ui.VersionInfoActivity;
import com.galveza.android.tools.Tools;

/**
 * 应用更新界面
 */
public class AppUpdateFragment extends MainFragment implements View.OnClickListener{
	private TextView update;
	private Button button;
	private View view_version_layout;
	private TextView current_version;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.app_date_fragment, container,false);
	}
	
	
	@Override
	protected void setCurMenuStatus() {
		bottomSelectMenuBar.setCurrentMenu(2);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		update = (TextView) findViewById(R.id.check_text);
		current_version = (TextView) findViewById(R.id.current_version);
		button = (Button) findViewById(R.id.return_button);
		view_version_layout = findViewById(R.id.view_version_layout);
		// All three views share this listener, and onClick tells them apart by id.
		button.setOnClickListener(this);
		update.setOnClickListener(this);
		view_version_layout.setOnClickListener(this);
		try {
			// The version string fills R.string.version_code's format with the installed version
			// name, after the app name and a space.
			current_version.setText(getString(com.galveza.android.R.string.app_name)+" "+String.format(getString(R.string.version_code), Tools.getCurrenVersionName(getContext())));
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	@Override
	public void onClick(View v) {
		// Ids that match no case are ignored.
		switch(v.getId()){
		case R.id.return_button:
			backFragment();
			break;
		case R.id.view_version_layout:
			startActivity(new Intent(getContext(),VersionInfoActivity.class));
			break;
		case R.id.check_text:
			// true is passed on every manual check from this screen.
			OatosUpdateService.startCheckUpdate(getContext(), true);
			break;
		}
	}
	
}
