/*
 * Holds one chat message as public fields and makes it Parcelable so it can cross Android process
 * or component boundaries. writeToParcel and the private Parcel constructor read and write the
 * same fields in the same order, and CREATOR links that constructor to the Parcelable machinery.
 * toString gives a readable dump for logging.
 */
package com.galveza.android.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class NormalMessage implements Parcelable {

	public long chatId;
	
	public String fromUser;
	
	public long groupId;

	public String language;

	public String messageBody;

	public String messageId;

	public String messageType;

	public long receiver;

	public String receiverName;

	/**
	 * Defaults to the time the message is created. A parcelled copy keeps the sender's time
	 * instead.
	 */
	public Date sendDate = new Date();

	public long sender;

	public String status;

	public boolean offlineMessage;

	public String code;

	public NormalMessage() {
		super();
	}

	/**
	 * Reads must follow writeToParcel field for field. Reordering or adding a field on only one
	 * side shifts every value that comes after it.
	 */
	private NormalMessage(final Parcel data) {
		super();
		chatId = data.readLong();
		fromUser = data.readString();
		groupId = data.readLong();
		language = data.readString();
		messageBody = data.readString();
		messageId = data.readString();
		messageType = data.readString();
		receiver = data.readLong();
		receiverName = data.readString();
		// The date travels as epoch milliseconds and is rebuilt here.
		sendDate = new Date();
		sendDate.setTime(data.readLong());
		sender = data.readLong();
		status = data.readString();
		// Parcel has no boolean writer here, so the flag is sent as 1 or 0 and any non-zero value
		// reads back as true.
		offlineMessage = (data.readInt() != 0);
		code = data.readString();
	}

	@Override
	public String toString() {
		// Starts with Object's class@hash text and leaves out offlineMessage and code.
		final StringBuffer buffer = new StringBuffer(super.toString());
		buffer.append(" ").append("chatId:" + chatId);
		buffer.append(" ").append("fromUser:" + fromUser);
		buffer.append(" ").append("groupId:" + groupId);
		buffer.append(" ").append("language:" + language);
		buffer.append(" ").append("messageBody:" + messageBody);
		buffer.append(" ").append("messageId:" + messageId);
		buffer.append(" ").append("messageType:" + messageType);
		buffer.append(" ").append("receiver:" + receiver);
		buffer.append(" ").append("receiverName:" + receiverName);
		buffer.append(" ").append("sendDate:" + sendDate);
		buffer.append(" ").append("sender:" + sender);
		buffer.append(" ").append("status:" + status);
		buffer.append(" ");
		return buffer.toString();
	}
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(final Parcel out, final int flags) {
		out.writeLong(chatId);
		out.writeString(fromUser);
		out.writeLong(groupId);
		out.writeString(language);
		out.writeString(messageBody);
		out.writeString(messageId);
		out.writeString(messageType);
		out.writeLong(receiver);
		out.writeString(receiverName);
		// sendDate must be non-null here, or writing the parcel throws.
		out.writeLong(sendDate.getTime());
		out.writeLong(sender);
		out.writeString(status);
		out.writeInt(offlineMessage ? 1 : 0);
		out.writeString(code);
	}
	
	/**
	 * Required by Parcelable. Android uses it to rebuild messages and arrays of them.
	 */
	public static final Parcelable.Creator<NormalMessage> CREATOR = new Parcelable.Creator<NormalMessage>() {

		public NormalMessage[] newArray(final int size) {
			return new NormalMessage[size];
		}

		public NormalMessage createFromParcel(final Parcel data) {
			return new NormalMessage(data);
		}
	};
}
