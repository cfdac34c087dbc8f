/*
 * The constructors inflate the layout and fill in the message once. onStart starts the icon's
 * animation and onStop clears it, so the icon turns only while the dialog is started, and this
 * happens again on each show.
 */
package com.galveza.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;

/**
 * A turning loading icon with a message under it; an empty message shows the icon alone.
 */
public class LoadingDialog extends Dialog {
	private final ImageView loadIcon;

	public LoadingDialog(Context context, int messageId) {
		this(context, context.getString(messageId));
	}

	public LoadingDialog(Context context, String message) {
		super(context, R.style.dialog);
		setContentView(R.layout.loaddialogview);
		loadIcon = (ImageView) findViewById(R.id.load_icon);
		TextView loadText = (TextView) findViewById(R.id.load_text);
		loadText.setText(message);
		// A null message is hidden as well as an empty one.
		loadText.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loadinganim));
	}

	@Override
	protected void onStop() {
		// Clearing here lets the next onStart begin a freshly loaded animation.
		loadIcon.clearAnimation();
		super.onStop();
	}
}
