package com.galveza.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.evberia.gx.oatos.R;

/**
 * A dialog that slides up from the bottom of the screen with the layout given to show(int). In
 * that layout R.id.enter calls the enter listener, R.id.logoff the logoff listener and R.id.cancel
 * closes the dialog.
 */
public class AlertUpDialog extends Dialog implements View.OnClickListener {
	private AlertButtonDialog.OnEnterClickListener enterClickListener;
	private AlertButtonDialog.OnLogoffClickListener logoffClickListener;

	public AlertUpDialog(Context context) {
		super(context, R.style.dialog);
	}

	public void setEnterClickListener(AlertButtonDialog.OnEnterClickListener listener) {
		enterClickListener = listener;
	}

	public void setLogoffClickListener(AlertButtonDialog.OnLogoffClickListener listener) {
		logoffClickListener = listener;
	}

	/**
	 * The layout is set on every call, and the listeners are bound to the new views.
	 */
	public void show(int layoutId) {
		setContentView(layoutId);
		int[] buttons = { R.id.enter, R.id.logoff, R.id.cancel };
		for (int id : buttons) {
			View button = findViewById(id);
			// A layout may leave out any of the three buttons; a missing one is skipped.
			if (button != null) {
				button.setOnClickListener(this);
			}
		}
		// The window is set after setContentView and before show(). The dialog opens at the
		// bottom, full width, with its animation.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.alertupdialog_anim);
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter:
			// Unlike AlertButtonDialog, enter and logoff never dismiss here. The listener must
			// close the dialog if needed.
			if (enterClickListener != null) {
				enterClickListener.onClick();
			}
			break;
		case R.id.logoff:
			if (logoffClickListener != null) {
				logoffClickListener.onLogoffClick();
			}
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}
}
