package com.galveza.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.tool.OatosTools;
import com.selrolin.oatos.dto.client.sharelink.LinkDTO;

/**
 * A titled dialog with a message, or an input field (R.id.dialog_edit) for a name, over an enter
 * and a cancel button. A button without a listener just closes the dialog.
 */
public class AlertButtonDialog extends Dialog implements View.OnClickListener {
	private TextView messageText;
	private EditText editText;
	private Button enterButton;
	private Button cancelButton;
	private OnEnterClickListener enterClickListener;
	private OnCancelClickListener cancelClickListener;

	/**
	 * A message with both buttons.
	 */
	public AlertButtonDialog(Context context, String title, String message) {
		this(context, title, message, false);
	}

	/** A message under the common "alert" title. */
	public AlertButtonDialog(Context context, int messageId) {
		this(context, context.getString(R.string.alert_msg_title), context.getString(messageId), false);
	}

	/**
	 * @param onlyEnter true leaves out the cancel button
	 */
	public AlertButtonDialog(Context context, String title, String message, boolean onlyEnter) {
		// init sets the content view and finds the views, so it must run before any view is used.
		super(context, R.style.dialog);
		init(title);
		messageText.setText(message);
		messageText.setVisibility(View.VISIBLE);
		if (onlyEnter) {
			cancelButton.setVisibility(View.GONE);
		}
	}

	/**
	 * @param withEdit true shows the input field R.id.dialog_edit in place of a message
	 */
	public AlertButtonDialog(Context context, String title, boolean withEdit) {
		// With withEdit the input field is made visible. The message text is left as the layout
		// has it.
		super(context, R.style.dialog);
		init(title);
		if (withEdit) {
			editText.setVisibility(View.VISIBLE);
		}
	}

	private void init(String title) {
		setContentView(R.layout.alertbuttondialogview);
		((TextView) findViewById(R.id.title)).setText(title);
		messageText = (TextView) findViewById(R.id.alert_text);
		editText = (EditText) findViewById(R.id.dialog_edit);
		enterButton = (Button) findViewById(R.id.enter);
		cancelButton = (Button) findViewById(R.id.cancel);
		enterButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter:
			// A set listener replaces the default dismiss. It must close the dialog itself if the
			// dialog should close.
			if (enterClickListener != null) {
				enterClickListener.onClick();
			} else {
				dismiss();
			}
			break;
		// The same rule applies to cancel: a listener here means the dialog stays open unless the
		// listener closes it.
		case R.id.cancel:
			if (cancelClickListener != null) {
				cancelClickListener.onClick();
			} else {
				dismiss();
			}
			break;
		}
	}

	/**
	 * Works from construction on, since init has already found the buttons.
	 */
	public void setEnterString(String text) {
		enterButton.setText(text);
	}

	public void setCancelString(String text) {
		cancelButton.setText(text);
	}

	public void setEnterClickListener(OnEnterClickListener listener) {
		enterClickListener = listener;
	}

	public void setCancelClickListener(OnCancelClickListener listener) {
		cancelClickListener = listener;
	}

	/** Shows the address of a created share link as the message. */
	public void setLinkDTO(LinkDTO linkDTO) {
		// linkDTO must not be null; only its link code is used. This overrides any message given
		// to the constructor.
		messageText.setText(OatosTools.getShareLinkUrl(linkDTO.getLinkCode()));
		messageText.setVisibility(View.VISIBLE);
	}

	public interface OnEnterClickListener {
		void onClick();
	}

	public interface OnCancelClickListener {
		void onClick();
	}

	/** The quit button of the logout dialog (AlertUpDialog). */
	public interface OnLogoffClickListener {
		void onLogoffClick();
	}
}
