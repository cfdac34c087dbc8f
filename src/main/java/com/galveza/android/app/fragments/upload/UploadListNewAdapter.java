/*
 * Backs a list of file-upload tasks with one row per task, showing its file icon, name, byte
 * progress, a start/pause button and a delete button. getView sets up each row from the task's
 * status and error through a cached holder, and stores the task in both buttons' tags so the
 * single onClick handler on the adapter can find it again. The controller given to setContrl turns
 * clicks into start, pause and cancel calls. setOatosFileUploadTask replaces the list contents in
 * place, and callers then call notifyDataSetChanged themselves.
 */
package com.galveza.android.app.fragments.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.upload.OatosFileUploadTask;
import com.galveza.android.process.communication.ComFileUploadServiceContrl;
import com.galveza.android.tools.Tools;
import com.galveza.upload.FileUploadTask;
import com.galveza.util.FileUtil;

import java.util.List;
import com.galveza.task.TaskStatus;

public class UploadListNewAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater inflater;
	/**
	 * Shared with whoever built the adapter: setOatosFileUploadTask and the delete button change
	 * this same list object rather than replacing it.
	 */
	public List<FileUploadTask> mList;
	Context mContext;

	/**
	 * Null until setContrl is called; onClick depends on it, and a click before then throws inside
	 * the try block, which only prints the trace.
	 */
	private ComFileUploadServiceContrl contrl;

	public UploadListNewAdapter(Context context, List<FileUploadTask> list) {
		this.mContext = context;
		this.mList = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 数组长度
	 */
	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * 根据数组索引获得对应位置的数据
	 */
	@Override
	public Object getItem(int position) {
		Object obj = mList.get(position);
		return obj;
	}

	/**
	 * 获得数组对应下标的ID
	 */
	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids do not stay with a task when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UploadListNewHolder viewHolder;
		// Rows are recycled: a new row is inflated and its views looked up once, and a recycled
		// row reuses the holder kept in its tag.
		if (convertView == null) {
			// 创建自定义的ViewHolder对象
			convertView = inflater.inflate(R.layout.upload_list_new_item, null);
			// 初始化UploadListNewHolder的各组件
			viewHolder = new UploadListNewHolder();
			viewHolder.fileTypeIcon = (ImageView) convertView
					.findViewById(R.id.fileTypeIcon);
			viewHolder.uploadErrorIcon = (ImageView) convertView
					.findViewById(R.id.uploadErrorIcon);
			viewHolder.buttons_layout = (LinearLayout) convertView
					.findViewById(R.id.buttons_layout);
			viewHolder.start_pause_button = (Button) convertView
					.findViewById(R.id.start_pause_button);
			viewHolder.delete_button = (Button) convertView
					.findViewById(R.id.delete_button);
			viewHolder.status_text = (TextView) convertView
					.findViewById(R.id.status_text);
			viewHolder.fileNameTextView = (TextView) convertView
					.findViewById(R.id.fileNameTextView);
			viewHolder.upload_progressBar = (ProgressBar) convertView
					.findViewById(R.id.upload_progressBar);
			viewHolder.upload_progressBar_text = (TextView) convertView
					.findViewById(R.id.upload_progressBar_text);
			// 将viewHolder存在view中。
			convertView.setTag(viewHolder);
		} else {
			// 取出holder
			viewHolder = (UploadListNewHolder) convertView.getTag();
		}

		FileUploadTask task = (FileUploadTask) getItem(position);
		if (task != null) {
			viewHolder.fileTypeIcon.setImageDrawable(OatosTools.getFileTypeIcon(
					mContext, Tools.fileType(task.getFilename())));
			viewHolder.fileNameTextView.setText(task.getFilename());
			// The bar's max and progress are both byte counts, so the bar fills as uploaded bytes
			// approach the file size; for example, 250 of 1000 bytes shows a quarter.
			viewHolder.upload_progressBar.setMax((int) task.getFileSize());
			viewHolder.upload_progressBar.setProgress((int) task.getUploadSize());
			viewHolder.upload_progressBar_text.setText(FileUtil.uploadProcesString(
					task.getUploadSize(), task.getFileSize()));
			// A finished task without an error shows only the success text; with an error it keeps
			// the buttons, shows the start icon so it can be retried, and shows the error icon.
			if (task.getTaskStatus() == TaskStatus.FINISH) {// 任务处于完成状态
				if (task.getError() == null) {
					viewHolder.buttons_layout.setVisibility(View.GONE);
					viewHolder.status_text.setVisibility(View.VISIBLE);
					viewHolder.status_text.setText(R.string.upload_ok);
					viewHolder.uploadErrorIcon.setVisibility(View.GONE);
				} else {
					viewHolder.buttons_layout.setVisibility(View.VISIBLE);
					viewHolder.status_text.setVisibility(View.GONE);
					viewHolder.start_pause_button
							.setBackgroundResource(R.drawable.download_icon48_hover);
					viewHolder.uploadErrorIcon.setVisibility(View.VISIBLE);
				}
			} else {// 任务未完成
				viewHolder.buttons_layout.setVisibility(View.VISIBLE);
				viewHolder.status_text.setVisibility(View.GONE);
				// A paused or failed task gets the start icon and an active one (DOING or START)
				// gets the pause icon, matching what onClick does for those same states.
				if (task.getTaskStatus() == TaskStatus.PAUSE
						|| task.getError() != null) {
					viewHolder.start_pause_button
							.setBackgroundResource(R.drawable.download_icon48_hover);
				} else if (task.getTaskStatus() == TaskStatus.DOING
						|| task.getTaskStatus() == TaskStatus.START) {
					viewHolder.start_pause_button
							.setBackgroundResource(R.drawable.pause_icon48_hover);
				}
				// On error the progress bar is hidden and its text becomes the red error message;
				// otherwise the white text, the bar and a hidden error icon are restored, because
				// a recycled row may still show an earlier task's error.
				if (task.getError() != null) {// 传输有错误
					viewHolder.uploadErrorIcon.setVisibility(View.VISIBLE);
					viewHolder.upload_progressBar.setVisibility(View.GONE);
					viewHolder.upload_progressBar_text.setTextColor(mContext
							.getResources().getColor(com.galveza.android.R.color.red));
					viewHolder.upload_progressBar_text.setText(ErrorCenter.OatosError
							.getErrorToast(task.getError()));

				} else {
					viewHolder.upload_progressBar_text.setTextColor(mContext
							.getResources().getColor(android.R.color.white));
					viewHolder.uploadErrorIcon.setVisibility(View.GONE);
					viewHolder.upload_progressBar.setVisibility(View.VISIBLE);
				}
			}

			// The task travels with the button, so onClick can act on it without knowing the row
			// position.
			viewHolder.start_pause_button.setTag(task);
			viewHolder.delete_button.setTag(task);

			viewHolder.start_pause_button.setOnClickListener(this);
			viewHolder.delete_button.setOnClickListener(this);
		}
		return convertView;
	}

	public void setOatosFileUploadTask(List<OatosFileUploadTask> tasks) {
		// Replaces the contents in place instead of swapping the reference, so the list given to
		// the constructor stays the one shown; the view is not refreshed here.
		if (mList != null) {
			mList.clear();
		}
		if (tasks != null) {
			mList.addAll(tasks);
		}
	}

	public void changeOatosFileUploadTask(OatosFileUploadTask task) {
		if (task != null) {
			for (FileUploadTask favTask : mList) {
				if (favTask.getTaskId() == task.getTaskId()) {
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		FileUploadTask uploadTask = (FileUploadTask) v.getTag();
		try {
			switch (v.getId()) {
			case R.id.delete_button:
				if (uploadTask != null) {
					// The row is removed locally and the view refreshed before the cancel call, so
					// the row disappears even if that call throws.
					mList.remove(uploadTask);
					notifyDataSetChanged();
					contrl.cancelFileUpload(uploadTask.getTaskId());

				}
				break;
			case R.id.start_pause_button:
				if (uploadTask != null) {
					// 已停止或出错的任务重新开始，等待中或上传中的任务暂停
					if (uploadTask.getTaskStatus() == TaskStatus.PAUSE
							|| uploadTask.getTaskStatus() == TaskStatus.FAIL
							|| (uploadTask.getTaskStatus() == TaskStatus.FINISH && uploadTask.getError() != null)) {
						// The status is set to DOING before the start call and the error cleared
						// after it, so the next getView shows the pause icon and the normal
						// progress bar.
						uploadTask.setTaskStatus(TaskStatus.DOING);
						contrl.startFileUpload(uploadTask.getTaskId());
						uploadTask.setError(null);
					} else if (uploadTask.getTaskStatus() == TaskStatus.DOING
							|| uploadTask.getTaskStatus() == TaskStatus.START) {
						contrl.pauseFileUpload(uploadTask.getTaskId());
					}
				}

				break;

			default:
				break;
			}
			// One refresh after either button, so the row redraws with the status changed above.
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be called before any row button is clicked; the fragment does this in onResume.
	 */
	public void setContrl(ComFileUploadServiceContrl contrl) {
		this.contrl = contrl;
	}


	/***
	 * 存储列表项中各个组件对象
	 */
	private class UploadListNewHolder {
		private ImageView fileTypeIcon;
		private Button start_pause_button, delete_button;

		private LinearLayout buttons_layout;

		private TextView status_text, fileNameTextView;

		private ProgressBar upload_progressBar;

		private TextView upload_progressBar_text;

		private ImageView uploadErrorIcon;

	}
}
