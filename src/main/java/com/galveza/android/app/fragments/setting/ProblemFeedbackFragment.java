/*
 * Collects a free-text problem report and submits it through UserAsyncTask with
 * Operation.feedback. The task reports back to onFinsh or onError. Success shows a toast and
 * leaves the screen; failure shows a mapped error toast and keeps the text for another try.
 * Replies arriving while the fragment is not resumed are ignored.
 */
package com.galveza.android.app.fragments.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.UserAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;

public class ProblemFeedbackFragment extends BaseFragment implements
		View.OnClickListener, View.OnFocusChangeListener, AsyncTaskListener{

	private Button return_button;
	private Button send_button;
	private EditText content_editText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.problem_feedback, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
	}

	private void initUI() {
		return_button = (Button) findViewById(R.id.return_button);
		send_button = (Button) findViewById(R.id.send_button);
		content_editText = (EditText) findViewById(R.id.content_editText);

		return_button.setOnClickListener(this);
		send_button.setOnClickListener(this);
		content_editText.setOnFocusChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			// Hides the soft keyboard using the return button's window token before popping, so it
			// is not left open over the previous screen.
			InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    inputMethodManager.hideSoftInputFromWindow(return_button.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			backFragment();
			break;
		case R.id.send_button:
			String problem = content_editText.getEditableText().toString();
			// Only exactly empty text is rejected; text made of spaces alone is sent as is.
			if ("".equals(problem)) {
				Tools.toast(getContext(), R.string.input_your_problem);
			} else {
				new UserAsyncTask(this, Operation.feedback).execute(ParamTool.getFeedbackParam(problem));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.content_editText:
			// The hint is cleared while the box has focus and restored when focus leaves, whether
			// or not text was typed.
			if (hasFocus) {
				content_editText.setHint(""); 
	        }else{
	        	content_editText.setHint(R.string.problem_feedback_hint); 
	        }
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation,
			Long... folderIds) {
		if (isResumed()) {
			switch (operation) {
			case feedback:
				Tools.toast(getContext(), R.string.success_submit);
				// After a successful submit the fragment pops itself, discarding the typed text.
				backFragment();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation,
			Long... folderIds) {
		if (isResumed()) {
			switch (operation) {
			case feedback:
				// The toast text comes from ErrorCenter.OatosError.getErrorToast for the error
				// carried in the returned DTO.
				Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
				break;
			default:
				break;
			}
		}
	}
}
