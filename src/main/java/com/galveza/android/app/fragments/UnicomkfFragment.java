/*
 * Shows a page with a return button and two rows. The call row opens the phone dialer with a fixed
 * number filled in, and the feedback row loads ProblemFeedbackFragment. Both the return button and
 * the back key call backFragment.
 */
package com.galveza.android.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.setting.ProblemFeedbackFragment;

public class UnicomkfFragment extends BaseFragment implements View.OnClickListener{
	private Button button;
	private View call_layout;
	private View feedback_layout;

	public UnicomkfFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			return inflater.inflate(R.layout.unicomkf, container, false);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		button = (Button) findViewById(R.id.return_button);
		call_layout = findViewById(R.id.call_layout);
		feedback_layout = findViewById(R.id.feedback_layout);
		// One listener serves all three views, and onClick tells them apart by view id.
		button.setOnClickListener(this);
		call_layout.setOnClickListener(this);
		feedback_layout.setOnClickListener(this);
	}

	private void callKF() {
		// ACTION_DIAL only fills the number into the dialer; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10010"));
		// Starts the dialer in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	private void feedback(){
		loadFragment(ProblemFeedbackFragment.class);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			backFragment();
			break;
		case R.id.feedback_layout:
			feedback();
			break;
		case R.id.call_layout:
			callKF();
			break;
		}
	}

	@Override
	protected boolean onBackPressed() {
		backFragment();
		// Returns true after going back, so the back key acts the same as the return button.
		return true;
	}
}
