package com.galveza.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;

/**
 * The "more" menu of the file screens, four rows from top to bottom that call the listener's
 * top, up, mid and down methods:
 * <ul>
 * <li>from "disc", type 1 (enterprise disc): delete, rename, copy, move;</li>
 * <li>from "disc", type 2 (personal disc): delete, rename, move, move to the shared disc;</li>
 * <li>from "file" (a file viewer): only mid (delete) and down (rename).</li>
 * </ul>
 * A row the user has no permission for is greyed out and cannot be clicked.
 */
public class MoreDialog extends Dialog implements View.OnClickListener {
	private final MoreDialogClickListener listener;
	private View deleteItem;
	private View renameItem;
	private View moveItem;

	/**
	 * type matters only when from is not "file". Any type other than 2 gets the type-1 rows.
	 */
	public MoreDialog(Context context, short type, String from, MoreDialogClickListener listener) {
		super(context, R.style.more_dialog);
		this.listener = listener;
		setContentView(R.layout.more_dialog);
		View top = findViewById(R.id.top_dialog_layout);
		View up = findViewById(R.id.up_dialog_layout);
		View mid = findViewById(R.id.mid_dialog_layout);
		View down = findViewById(R.id.down_dialog_layout);
		ImageView midIcon = (ImageView) findViewById(R.id.mid_dialog_icon);
		TextView midText = (TextView) findViewById(R.id.mid_dialog_text);
		ImageView downIcon = (ImageView) findViewById(R.id.down_dialog_icon);
		TextView downText = (TextView) findViewById(R.id.down_dialog_text);
		// Only the mid and down rows are shown, relabelled delete and rename. moveItem stays null,
		// so setCanMove does nothing here.
		if ("file".equals(from)) {
			top.setVisibility(View.GONE);
			up.setVisibility(View.GONE);
			midIcon.setImageResource(R.drawable.delete_icon48);
			midText.setText(R.string.delete);
			downIcon.setImageResource(R.drawable.rename_icon48);
			downText.setText(R.string.rename);
			deleteItem = mid;
			renameItem = down;
		} else {
			// In both disc layouts the top row deletes and the up row renames.
			deleteItem = top;
			renameItem = up;
			if (type == 2) {
				// the personal disk renames from its toolbar only
				up.setVisibility(View.GONE);
				// The mid row takes the down row's icon before down gets the share icon. Swapping
				// these two lines would put the share icon on both rows.
				midIcon.setImageDrawable(downIcon.getDrawable());
				midText.setText(R.string.move);
				downIcon.setImageResource(R.drawable.share_icon48);
				downText.setText(R.string.move_to_share);
				moveItem = mid;
			} else {
				// Type 1: the mid row is copy, and no setCan method touches it.
				moveItem = down;
			}
		}
		// All four rows are bound, even hidden ones, and the listener gets a call for whichever
		// visible row is tapped.
		top.setOnClickListener(this);
		up.setOnClickListener(this);
		mid.setOnClickListener(this);
		down.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_dialog_layout:
			listener.moreDialogTopClick();
			break;
		case R.id.up_dialog_layout:
			listener.moreDialogUpClick();
			break;
		case R.id.mid_dialog_layout:
			listener.moreDialogMidClick();
			break;
		case R.id.down_dialog_layout:
			listener.moreDialogDownClick();
			break;
		}
	}

	public void setCanDelete(boolean can) {
		setCan(deleteItem, can);
	}

	public void setCanRename(boolean can) {
		setCan(renameItem, can);
	}

	public void setCanMove(boolean can) {
		setCan(moveItem, can);
	}

	/**
	 * Note the order of the parameters: delete, move, rename.
	 */
	public void setCanAll(boolean canDelete, boolean canMove, boolean canRename) {
		setCanDelete(canDelete);
		setCanMove(canMove);
		setCanRename(canRename);
	}

	/**
	 * A null item, meaning a row this layout does not use, is ignored. A disabled row takes no
	 * clicks and is drawn at 40% opacity.
	 */
	private void setCan(View item, boolean can) {
		if (item != null) {
			item.setEnabled(can);
			item.setAlpha(can ? 1f : 0.4f);
		}
	}

	public interface MoreDialogClickListener {
		void moreDialogTopClick();

		void moreDialogUpClick();

		void moreDialogMidClick();

		void moreDialogDownClick();
	}
}
