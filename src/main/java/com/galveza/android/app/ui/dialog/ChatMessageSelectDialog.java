package com.galveza.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.chat.ChatMessage;

/**
 * The menu of a long-pressed chat message. A text message offers copy, and resend when it could
 * not be sent; a shared-file notice offers going to the file's folder (R.id.chat_resent) and
 * opening the file (R.id.chat_copy). The listener gets the item and the message's position.
 */
public class ChatMessageSelectDialog extends Dialog implements View.OnClickListener {
	private final int position;
	private final OnItemClickListener listener;

	/**
	 * The two-argument form never offers resend.
	 */
	public ChatMessageSelectDialog(Context context, int type, int position, OnItemClickListener listener) {
		this(context, type, false, position, listener);
	}

	/**
	 * @param sendFailed true offers resend
	 */
	public ChatMessageSelectDialog(Context context, int type, boolean sendFailed, int position,
			OnItemClickListener listener) {
		super(context, R.style.dialog);
		this.position = position;
		this.listener = listener;
		setContentView(R.layout.chatmessagedialogview);
		TextView resent = (TextView) findViewById(R.id.chat_resent);
		TextView copy = (TextView) findViewById(R.id.chat_copy);
		// For a shared-file notice both items are relabelled and stay visible, whatever sendFailed
		// is.
		if (type == ChatMessage.REMIND_NOTIFY) {
			resent.setText(R.string.jump_to_location);
			copy.setText(R.string.view_file);
		} else if (!sendFailed) {
			resent.setVisibility(View.GONE);
		}
		// Both items share one listener, which tells them apart by the view id.
		resent.setOnClickListener(this);
		copy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// listener must not be null. It is called on every click, and its answer decides whether
		// the dialog closes.
		if (!listener.onItemClick(v, position)) {
			dismiss();
		}
	}

	public interface OnItemClickListener {
		/**
		 * @return true to keep the dialog open
		 */
		boolean onItemClick(View item, int position);
	}
}
