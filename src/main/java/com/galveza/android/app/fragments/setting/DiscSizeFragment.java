/*
 * Loads the current user's info and the enterprise's used size from the server when the activity
 * is created. Each reply is cached in UserPreferences, and the matching bar is then redrawn from
 * that cache. The personal reply arrives in an anonymous callback and the enterprise reply in this
 * fragment's own response method. Both ignore replies that arrive while the fragment is not
 * resumed. The return button pops back to the previous fragment.
 */
package com.galveza.android.app.fragments.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.enterprise.EnterpriseDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.galveza.android.app.fragments.index.MainFragment;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.server.handler.BaseServerHandler;
import com.galveza.util.FileUtil;

/**
 * Shows personal and enterprise disk usage as 0-100 progress bars; the enterprise bar is filled
 * through response(EnterpriseDTO).
 */
public class DiscSizeFragment extends MainFragment implements
		BaseServerHandler.OnResponse<EnterpriseDTO>, View.OnClickListener{

	private LinearLayout personal_layout;

	private ProgressBar en_progress, personal_progress;

	private TextView en_text, personal_text;

	private Button return_button;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.disc_size, container, false);
		return view;
	}

	@Override
	protected void setCurMenuStatus() {
		bottomSelectMenuBar.setCurrentMenu(2);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		return_button = (Button) findViewById(R.id.return_button);
		personal_layout = (LinearLayout) findViewById(R.id.personal_layout);
		en_progress = (ProgressBar) findViewById(R.id.en_progress);
		en_text = (TextView) findViewById(R.id.en_text);
		personal_text = (TextView) findViewById(R.id.personal_text);
		personal_progress = (ProgressBar) findViewById(R.id.personal_progress);

		return_button.setOnClickListener(this);

		// Views must be bound above before either request is sent, because both callbacks write
		// into them.
		OatosBusinessFactory.create().createUserServerHandler().getUserInfo(UserPreferences.getToken(),UserPreferences.getUserId(), new BaseServerHandler.OnResponse<UserDTO>() {

			@Override
			public void response(UserDTO t) {
				if(isResumed()){
					// A null reply, or one that Tools.dtoNotError rejects, shows an error toast
					// and leaves the personal views as laid out.
					if(t == null || !Tools.dtoNotError(t)){
						Tools.toast(getContext(), R.string.get_per_used_size_error);
					}else{
						UserPreferences.saveUserInfo(t);

						personal_progress.setMax(100);
						long personal_size = UserPreferences.getUserDTO().getDiskSize();
						// A disk size of 0 hides the personal row, which also keeps the division
						// below from running with a zero divisor.
						if (0 != personal_size) {
							long use_personal_size = UserPreferences.getUserDTO().getDiskUsed();
							StringBuffer text = new StringBuffer(getString(R.string.self_files));
							personal_layout.setVisibility(View.VISIBLE);
							// The integer percentage is truncated toward zero: 333 used of 1000
							// gives 100*333/1000 = 33.
							personal_progress.setProgress((int) (100 * use_personal_size / personal_size));
							// The label is the self-files text followed by used/total in
							// parentheses, each amount formatted by FileUtil.byteToMG with
							// FileUnit.KB.
							text.append(" (").append(FileUtil.byteToMG(use_personal_size, FileUtil.FileUnit.KB)).append("/").append(FileUtil.byteToMG(personal_size, FileUtil.FileUnit.KB)).append(")");
							personal_text.setText(text);
						}else{
							personal_layout.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		OatosBusinessFactory.create().createEntServerHandler().getEnterpriseUsedSize(UserPreferences.getToken(), UserPreferences.getEnterpriseId(), this);
	}

	@Override
	public void response(EnterpriseDTO t) {
		if (isResumed()) {
			// A null or rejected enterprise reply is dropped silently, leaving the enterprise bar
			// untouched.
			if (t != null && Tools.dtoNotError(t)) {
				// The reply is saved first because setProgress reads the sizes back from
				// UserPreferences, not from t.
				UserPreferences.saveEnterpriseInfo(t);
				setProgress();
			}
		}
	}

	private void setProgress() {
		en_progress.setMax(100);
		long en_size = UserPreferences.getEnterpriseDTO().getShareDiskSize();
		long use_en_size = UserPreferences.getEnterpriseDTO().getShareDiskUsed();
		// Unlike the personal row, a zero share size keeps the row visible and sets the bar to 0;
		// otherwise 250 used of 1000 gives 25.
		en_progress.setProgress(en_size == 0 ? 0 : (int) (100 * use_en_size / en_size));
		StringBuffer text = new StringBuffer(getString(R.string.enterprise_files));
		text.append(" (").append(FileUtil.byteToMG(use_en_size, FileUtil.FileUnit.KB)).append("/").append(FileUtil.byteToMG(en_size, FileUtil.FileUnit.KB)).append(")");
		en_text.setText(text);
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
}
