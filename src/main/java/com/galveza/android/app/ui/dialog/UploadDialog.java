package com.galveza.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.evberia.gx.oatos.R;

/**
 * A choice between two buttons with the given words (take a picture or a video, restore a backup
 * or view it): the first calls takingPicturesClick, the second takingVideosClick.
 */
public class UploadDialog extends Dialog implements View.OnClickListener {
	private final UploadDialogClickListener listener;
	/** A number the caller keeps with the dialog, such as the position of the chosen row. */
	private int backId;

	/**
	 * The buttons are fixed by position, not by their words. firstText goes on the taking_pictures
	 * button and secondText on the taking_videos one.
	 */
	public UploadDialog(Context context, String firstText, String secondText,
			UploadDialogClickListener listener) {
		super(context, R.style.upload_dialog);
		this.listener = listener;
		setContentView(R.layout.upload_dialog);
		Button first = (Button) findViewById(R.id.taking_pictures_button);
		Button second = (Button) findViewById(R.id.taking_videos_button);
		first.setText(firstText);
		second.setText(secondText);
		first.setOnClickListener(this);
		second.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// listener must not be null; every button click goes to it.
		switch (v.getId()) {
		case R.id.taking_pictures_button:
			listener.takingPicturesClick();
			break;
		case R.id.taking_videos_button:
			listener.takingVideosClick();
			break;
		}
	}

	/**
	 * Only the caller sets and reads this value; the dialog never uses it.
	 */
	public int getBackId() {
		return backId;
	}

	public void setBackId(int backId) {
		this.backId = backId;
	}

	public interface UploadDialogClickListener {
		void takingPicturesClick();

		void takingVideosClick();
	}
}
