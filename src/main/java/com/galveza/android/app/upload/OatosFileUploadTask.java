/*
 * Upload task that adds enterprise id, user id, target folder, type and file number to the base
 * task. It is Parcelable, so it can be passed through Binder calls such as the task lookups.
 * writeToParcel and the Parcel constructor must list the fields in the same order and with the
 * same types.
 */
package com.galveza.android.app.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveza.upload.FileUploadTask;
import com.galveza.upload.FileUploadTaskExecuteable;

import java.io.File;

public class OatosFileUploadTask extends FileUploadTask implements Parcelable {

	private long entId;

	private long userId;

	/**
	 * Boxed, but writeToParcel unboxes it with writeLong, so it must be set before the task is
	 * parceled.
	 */
	private Long folderId;

	private String fileType;

	private String fileNo;

	public OatosFileUploadTask(String file, String url,
			FileUploadTaskExecuteable executeable) {
		super(file, url, executeable);
	}

	public long getEntId() {
		return entId;
	}

	public long getUserId() {
		return userId;
	}

	public Long getFolderId() {
		return folderId;
	}

	public String getFileType() {
		return fileType;
	}

	public String getFileNo() {
		return fileNo;
	}

	/**
	 * Reads the file on disk each call and stores its current length via setFileSize. If the path
	 * is null or the file is missing, it returns 0 and leaves the stored size unchanged.
	 */
	public long getFileSize() {
		if (getFile() != null) {
			File file = new File(getFile());
			if (file.exists()) {
				long fileSize = file.length();
				setFileSize(fileSize);
				return fileSize;
			}
		}
		return 0;
	}

	public void setEntId(long entId) {
		this.entId = entId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setFileNo(String fileNo) {
		this.fileNo = fileNo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		// The order here must match the reads in the Parcel constructor exactly, or every later
		// field is read from the wrong position.
		parcel.writeLong(taskId);
		parcel.writeLong(taskStatus);
		parcel.writeString(file);
		parcel.writeString(filename);
		parcel.writeString(url);
		parcel.writeLong(fileSize);
		parcel.writeLong(uploadSize);
		parcel.writeString(error);
		parcel.writeString(tag);
		parcel.writeLong(entId);
		parcel.writeLong(userId);
		parcel.writeLong(folderId);
		parcel.writeString(fileType);
		parcel.writeString(fileNo);
	}

	/**
	 * Android looks up this static CREATOR by name to rebuild tasks from a Parcel.
	 */
	public static final Parcelable.Creator<OatosFileUploadTask> CREATOR = new Creator<OatosFileUploadTask>() {
		@Override
		public OatosFileUploadTask[] newArray(int size) {
			return new OatosFileUploadTask[size];
		}

		@Override
		public OatosFileUploadTask createFromParcel(Parcel parcel) {
			return new OatosFileUploadTask(parcel);
		}
	};

	public OatosFileUploadTask(Parcel parcel) {
		super(null);
		// The reads follow the order of writeToParcel; a task rebuilt this way gets no executeable
		// from the Parcel.
		this.taskId = parcel.readLong();
		this.taskStatus = parcel.readLong();
		this.file = parcel.readString();
		this.filename = parcel.readString();
		this.url = parcel.readString();
		this.fileSize = parcel.readLong();
		this.uploadSize = parcel.readLong();
		this.error = parcel.readString();
		this.tag = parcel.readString();
		this.entId = parcel.readLong();
		this.userId = parcel.readLong();
		this.folderId = parcel.readLong();
		this.fileType = parcel.readString();
		this.fileNo = parcel.readString();
	}
}
