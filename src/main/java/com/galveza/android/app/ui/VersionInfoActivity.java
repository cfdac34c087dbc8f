package com.galveza.android.app.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.tools.Tools;

/**
 * The notes of the installed version. Extra "from" 1 means AppLoadActivity started it for result
 * 200 at the first start after an install or upgrade.
 */
public class VersionInfoActivity extends OatosBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_info);
		TextView current_version_text = (TextView) findViewById(R.id.current_version_text);
		// If the version name cannot be read, the text stays as the layout sets it.
		try {
			current_version_text.setText(getString(R.string.app_name) + " "
					+ String.format(getString(R.string.version_code), Tools.getCurrenVersionName(this)));
		} catch (PackageManager.NameNotFoundException e) {
		}
		findViewById(R.id.return_button).setOnClickListener(this);
		findViewById(R.id.enter).setOnClickListener(this);

		// When started any other way, the flag and the result are left untouched.
		if (getIntent().getIntExtra("from", 0) == 1) {
			// The notes are shown once; result 200 lets AppLoadActivity go on however this screen
			// is left.
			SysPreferences.putBoolean(SysPreferences.KEY_SHOWUPDATE, false);
			setResult(200);
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons only close the screen. When "from" is 1, result 200 is already set.
		finish();
	}
}
