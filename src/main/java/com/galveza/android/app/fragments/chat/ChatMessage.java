/*
 * One row of the chat history list: type picks the layout, message holds text or JSON, and id is
 * -1 for time lines.
 */
package com.galveza.android.app.fragments.chat;

public class ChatMessage {

	/**
	 * Values 0 to 3 serve as adapter view types, so they must stay below its count of 4.
	 */
	public static final int RECEVIER = 0;
	
    public static final int SENDER = 1;
    
    public static final int TIME_LINE = 2;
    
    public static final int REMIND_NOTIFY = 3;

    public int type;

    public String message;
    
    public long id;
       
    public String status;

    
    public ChatMessage(long id, int type, String message) {
    	this.id = id;
        this.type = type;
        this.message = message;
    }
    
    public ChatMessage(long id, int type, String message, String status) {
    	this.id = id;
        this.type = type;
        this.message = message;
        this.status = status;
    }
    
}
