/*
 * Holds one conversation's id and a per-message-type count of visible messages, and flattens both
 * into a Parcel so the entry can cross processes through the Binder listeners in this package.
 * Counts read as zero when absent, grow one at a time, are registered at zero, and are reset to
 * zero only for types already present.
 */
package com.galveza.android.process.communication;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话条目，按消息类型记录可见消息数
 */
public class ChatEntry implements Parcelable {

	private long id;

	private Map<String, Long> visibleMsg = new HashMap<String, Long>();
	
	public ChatEntry(){	
	}
	
	/**
	 * Reads the fields in the order writeToParcel writes them, id first and then the map; changing
	 * one side without the other misaligns every read.
	 */
	public ChatEntry(Parcel in){
		this.id = in.readLong();
		this.visibleMsg = in.readHashMap(HashMap.class.getClassLoader());
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public long getVisibleMsgCount(String type){
		return visibleMsg.get(type)!=null?visibleMsg.get(type):0;
	}
	
	/**
	 * A type never seen before starts at 1, so two calls on a new type leave its count at 2.
	 */
	public void addOneVisibleMsgCount(String type){
		if(visibleMsg.get(type) != null){
			visibleMsg.put(type, visibleMsg.get(type)+1);
		} else {
			visibleMsg.put(type, (long) 1);
		}
		
	}
	
	public void addMessageType(String type){
		if(visibleMsg.get(type) == null){
			visibleMsg.put(type, (long)0);
		}
	}
	
	public void clearVisibleMsgCount(String type){
		if(visibleMsg.get(type) != null){
			visibleMsg.put(type, (long)0);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeMap(visibleMsg);
	}

	public static final Creator<ChatEntry> CREATOR = new Creator<ChatEntry>() {
		@Override
		public ChatEntry[] newArray(int size) {
			return new ChatEntry[size];
		}

		@Override
		public ChatEntry createFromParcel(Parcel source) {
			return new ChatEntry(source);
		}
	};


	/**
	 * @return the visibleMsg
	 */
	public Map<String, Long> getVisibleMsg() {
		// Returns the live map rather than a copy, so changes made by the caller change the
		// counts.
		return visibleMsg;
	}

	/**
	 * @param visibleMsg the visibleMsg to set
	 */
	public void setVisibleMsg(Map<String, Long> visibleMsg) {
		this.visibleMsg = visibleMsg;
	}

}
