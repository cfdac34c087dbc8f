/*
 * Stores and reads chat messages and per-user session lists through a ContentResolver, using the
 * ChatPad.ChatData and ChatPad.ChatSession URIs. Messages are written from a ChatMessgeDTO by
 * saveChatData and carry a text status: "sendsucess" or "sendfail" after sending, "unreader" while
 * unread and "read" once marked. Queries build "?" selections with string arguments and turn each
 * row back into a DTO with cursorToDto. A user's session ids are kept as one "_"-joined string
 * column, split on read and joined with jionStrings on write. Most methods check the Context first
 * and return null, false or 0 without it.
 */
package com.galveza.android.business.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.provider.module.ChatPad;
import com.galveza.util.CursorUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChatProvider extends BaseProvider{


	public ChatProvider(Context context) {
		super(context);
	}
        /**
     * 发送成功，更改数据库中status
     * 
     * @param uri
     * @return
     */
    public boolean chatSendSucess(String uri) {
        // Sets status "sendsucess" on the message row that the uri string addresses; returns true
        // only if the update changed at least one row, and false when the Context or uri is null.
        boolean flag = false;
        if (mContext != null && uri != null) {
            ContentValues values = new ContentValues();
            values.put("status", "sendsucess");
            int updateCount = mContext.getContentResolver().update(Uri.parse(uri), values, null, null);
            flag = updateCount > 0;
        }
        return flag;
    }
    
    /**
     * 发送失败，更改数据库中status
     * 
     * @param uri
     * @return
     */
    public boolean chatSendFail(String uri) {
        // Same update as chatSendSucess but with status "sendfail"; returns false when no row
        // changed.
        boolean flag = false;
        if (mContext != null && uri != null) {
            ContentValues values = new ContentValues();
            values.put("status", "sendfail");
            int updateCount = mContext.getContentResolver().update(Uri.parse(uri), values, null, null);
            flag = updateCount > 0;
        }
        return flag;
    }
    /**
     * 通过code查询数据库，如果有消息在，表示重复
     * 
     * @param code
     * @return
     */
    public int findChatDataByCode(String code) {
        // Counts ChatData rows whose code equals the given one, projecting only that column; 0
        // means no such message is stored, and a null Context, code or cursor also gives 0.
        int reval = 0;
        if (mContext != null && code != null) {
            Cursor mCursor =
                    mContext.getContentResolver().query(ChatPad.ChatData.CONTENT_URI, new String[] {"code"},
                            "code=?", new String[] {code}, null);
            if (mCursor != null) {
                reval = mCursor.getCount();
                mCursor.close();
            }
        }
        return reval;
    }

    /**
     * 清除和某个联系人之间的聊天记录
     * 
     * @return
     */
    public boolean clearChatHistroy(long ent, long pertain, long contactId) {
        boolean flag = false;
        if (mContext != null) {
            // Matches both directions of one conversation inside one enterprise: pertain sending
            // to contactId, or contactId sending to pertain. The five arguments must follow the
            // placeholder order: ent, pertain, contactId, contactId, pertain.
            StringBuffer selection = new StringBuffer();
            selection.append("enterprise=?").append(" AND ((");
            selection.append("sender=?").append(" AND ");
            selection.append("receiver=?");
            selection.append(") OR (");
            selection.append("sender=?").append(" AND ");
            selection.append("receiver=?").append("))");
            mContext.getContentResolver().delete(ChatPad.ChatData.CONTENT_URI, selection.toString(), new String[] {
                    ent + "", pertain + "", contactId + "", contactId + "", pertain + ""});
            // Returns true whenever a Context exists, whatever number of rows the delete removed.
            flag = true;

        }
        return flag;
    }

    public List<Long> getUserChatSession(String ent, String userid) {
        // Both ids go through Long.parseLong, which throws NumberFormatException for non-numeric
        // text.
        return getUserChatSession(Long.parseLong(ent), Long.parseLong(userid));
    }

    public List<Long> getUserChatSession(long ent, long userid) {
        // Stays null when no session row exists for this enterprise and user;
        // updateOrInsertUserChatSession relies on that null to choose insert over update.
        List<Long> list = null;
        if (mContext != null) {
            StringBuffer selection = new StringBuffer();
            selection.append("enterprise=? ");
            selection.append(" AND ");
            selection.append("userid=? ");
            Cursor cursor =
                    mContext.getContentResolver().query(ChatPad.ChatSession.CONTENT_URI, null, selection.toString(),
                            new String[] {ent + "", userid + ""}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the first matching row is read, and its sessionids value is split on
                    // "_", e.g. "3_7_12" gives [3, 7, 12].
                    String sessionids =
                            cursor.getString(cursor.getColumnIndex("sessionids"));
                    list = new LinkedList<Long>();
                    String[] sids = sessionids.split("_");
                    for (int i = 0; i < sids.length; i++) {
                        list.add(Long.parseLong(sids[i]));
                    }
                }
                cursor.close();
            }
        }
        return list;
    }

    public boolean updateOrInsertUserChatSession(long ent, long userid, List<Long> sessionIds) {
        boolean flag = false;
        if (mContext != null) {
            // A null list stores a null sessionids value; [3, 7] is stored as "3_7".
            String sessionIdStr = jionStrings(sessionIds, "_");
            ContentValues contentValues = new ContentValues();
            contentValues.put("enterprise",ent);
            contentValues.put("userid", userid);
            contentValues.put("sessionids", sessionIdStr);
            // Reads the current row to test whether it exists: non-null means a row for this
            // enterprise and user is there and gets updated, otherwise a new row is inserted.
            List<Long> oldSession = getUserChatSession(ent, userid);
            if (oldSession != null){
                StringBuffer selection = new StringBuffer();
                selection.append("enterprise=? ");
                selection.append(" AND ");
                selection.append("userid=? ");
                // true when the update changed at least one row.
                flag = mContext.getContentResolver().update(ChatPad.ChatSession.CONTENT_URI, contentValues, selection.toString(),
                                new String[] {ent+"",userid+""}) > 0;
            }else{
               Uri uri =  mContext.getContentResolver().insert(ChatPad.ChatSession.CONTENT_URI, contentValues);
               // true when the insert returned a uri for the new row.
               flag = uri != null;
            }
        }
        return flag;
    }

    /**
     * 通过receiver查询所有未读消息的列表
     * 
     * @param receiver
     * @return
     */
    public List<ChatMessgeDTO> queryUnReadChatByReceiver(long receiver, long pertain) {
        if (mContext != null) {
            // Selects unread messages by pertain, receiver and status "unreader"; the arguments
            // follow that same order.
            StringBuilder selection = new StringBuilder();
            selection.append("pertain").append(" =? ");
            selection.append(" AND ");
            selection.append("receiver").append(" =? ");
            selection.append(" AND ");
            selection.append("status").append(" =? ");
            Cursor cursor = mContext.getContentResolver().query(ChatPad.ChatData.CONTENT_URI, null, selection.toString(),
                    new String[] {pertain + "", receiver + "", "unreader"}, "_id DESC");
            List<ChatMessgeDTO> histroy;
            if (cursor != null) {
                histroy = null;
                // The cursor is sorted by _id descending and walked from the last row to the
                // first, so the list comes out in ascending _id order, e.g. ids 9, 5, 2 are read
                // as 2, 5, 9; no rows gives null rather than an empty list.
                if (cursor.moveToLast()) {
                    histroy = new ArrayList<ChatMessgeDTO>();
                    histroy.add(cursorToDto(cursor));
                    while (cursor.moveToPrevious()) {
                        histroy.add(cursorToDto(cursor));
                    }
                }
                cursor.close();
            } else {
                histroy = null;
            }
            return histroy;
        }
        return null;
    }
    /**
     * 把未读消息标记为已读
     * 
     * @param id
     * @return
     */
    public boolean updateUnRead2ReadById(long id) {
        // Sets status "read" on the row addressed by appending the id to the ChatData URI, e.g. id
        // 42 gives CONTENT_URI/42; needs a non-null Context because it is used without a check.
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", "read");
        int updateCount =
                mContext.getContentResolver().update(Uri.withAppendedPath(ChatPad.ChatData.CONTENT_URI, id + ""),
                        contentValues, null, null);
        boolean flag = CursorUtil.int2Boolean(updateCount);

        return flag;
    }

    /**
     * Reads the ten message columns from the row the cursor is on; callers move the cursor first
     * and query with a null projection so every column is present.
     */
    private static ChatMessgeDTO cursorToDto(Cursor cursor) {
        ChatMessgeDTO dto = new ChatMessgeDTO();
        dto.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        dto.setEnterpriseId(cursor.getLong(cursor.getColumnIndex("enterprise")));
        dto.setSender(cursor.getLong(cursor.getColumnIndex("sender")));
        dto.setReceiver(cursor.getLong(cursor.getColumnIndex("receiver")));
        dto.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        dto.setType(cursor.getString(cursor.getColumnIndex("type")));
        dto.setBody(cursor.getString(cursor.getColumnIndex("body")));
        dto.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        dto.setCode(cursor.getString(cursor.getColumnIndex("code")));
        dto.setPertain(cursor.getLong(cursor.getColumnIndex("pertain")));
        return dto;
    }

    public Uri saveChatData(ChatMessgeDTO chatMessgeDTO) {
        Uri uri = null;
        if (mContext != null && chatMessgeDTO != null) {
            // Copies every DTO field except the id; the returned uri addresses the new row, and is
            // null when the Context or DTO is null or the insert returned nothing.
            ContentValues cv = new ContentValues();
            cv.put("enterprise", chatMessgeDTO.getEnterpriseId());
            cv.put("sender", chatMessgeDTO.getSender());
            cv.put("receiver", chatMessgeDTO.getReceiver());
            cv.put("time", chatMessgeDTO.getTime());
            cv.put("type", chatMessgeDTO.getType());
            cv.put("body", chatMessgeDTO.getBody());
            cv.put("status", chatMessgeDTO.getStatus());
            cv.put("code", chatMessgeDTO.getCode());
            cv.put("pertain", chatMessgeDTO.getPertain());
            uri = getContentResolver().insert(ChatPad.ChatData.CONTENT_URI, cv);
        }

        return uri;
    }

    /**
     * 通过sender查询所有未读消息的列表
     * 
     * @param sender
     * @return
     */
    public List<ChatMessgeDTO> queryUnReadChatBySender(long sender, long pertain) {
        if (mContext != null) {
            // Same as queryUnReadChatByReceiver but filters on sender, so it returns the unread
            // messages this sender sent under the given pertain, in ascending _id order, or null
            // when there are none.
            StringBuilder selection = new StringBuilder();
            selection.append("pertain").append(" =? ");
            selection.append(" AND ");
            selection.append("sender").append(" =? ");
            selection.append(" AND ");
            selection.append("status").append(" =? ");
            Cursor cursor = mContext.getContentResolver().query(ChatPad.ChatData.CONTENT_URI, null, selection.toString(),
                    new String[] {pertain + "", sender + "", "unreader"}, "_id DESC");
            List<ChatMessgeDTO> histroy;
            if (cursor != null) {
                histroy = null;
                if (cursor.moveToLast()) {
                    histroy = new ArrayList<ChatMessgeDTO>();
                    histroy.add(cursorToDto(cursor));
                    while (cursor.moveToPrevious()) {
                        histroy.add(cursorToDto(cursor));
                    }
                }
                cursor.close();
            } else {
                histroy = null;
            }
            return histroy;
        }
        return null;
    }

    /**
     * 获取最后一条聊天记录，通过getChatHistroy查询，如果没有则返回空
     * 
     * @param currentUserId 开启聊天用户的id
     * @param contactId 聊天用户的id
     * @return ChatMessageDTO 最后一条聊天记录的DTO
     */
    public ChatMessgeDTO getLastChat(long ent, long pertain, long currentUserId, long contactId) {
        // Asks for a window of one row from offset 0 and returns it, or null when the list is null
        // or does not hold exactly one element.
        List<ChatMessgeDTO> historys = getChatHistroy(ent, pertain, currentUserId, contactId, 0, 1);
        if (historys != null && historys.size() == 1) {
            return historys.get(0);
        }
        return null;
    }

    /**
     * 获取当前用户和聊天用户之间一定范围内的聊天记录
     * 
     * @param currentUserId 开启聊天用户的id
     * @param contactId 聊天用户的id
     * @param startPosition 第一条记录的索引位置
     * @param count 获取的记录数量
     * @return List<ChatMessageDTO> 聊天记录列表
     */
    public List<ChatMessgeDTO> getChatHistroy(long ent, long pertain, long currentUserId, long contactId,
            long startPosition, long count) {
        // Passes a null isRead, so no status filter is added.
        return getChatHistroy(ent, pertain, currentUserId, contactId, startPosition, count, null);
    }
    public List<ChatMessgeDTO> getChatHistroy(long ent, long pertain, long currentUserId, long contactId,
            long startPosition, long count, Boolean isRead) {
        if (mContext != null) {
            // Matches both directions between currentUserId and contactId within one enterprise
            // and pertain; the six arguments added below must follow the placeholder order.
            StringBuffer selection = new StringBuffer();
            selection.append("enterprise").append("=?").append(" AND ");
            selection.append("pertain").append("=?").append(" AND ((");
            selection.append("sender").append("=?").append(" AND ");
            selection.append("receiver").append("=?");
            selection.append(") OR (");
            selection.append("sender").append("=?").append(" AND ");
            selection.append("receiver").append("=?").append("))");
            ArrayList<String> selectionArgs = new ArrayList<String>();
            selectionArgs.add("" + ent);
            selectionArgs.add("" + pertain);
            selectionArgs.add("" + currentUserId);
            selectionArgs.add("" + contactId);
            selectionArgs.add("" + contactId);
            selectionArgs.add("" + currentUserId);
            // null leaves status unfiltered; true keeps rows whose status is not "unreader"; false
            // keeps only "unreader" rows. Both cases add one more argument after the six ids.
            if (isRead != null) {
                if (isRead) {
                    selection.append(" AND ").append("status").append(" !=? ");
                    selectionArgs.add("unreader");
                } else {
                    selection.append(" AND ").append("status").append(" =? ");
                    selectionArgs.add("unreader");
                }
            }
            String[] args = new String[selectionArgs.size()];
            selectionArgs.toArray(args);
            // The sort order string also carries the window as "&offset,count", e.g. start 20 and
            // count 10 give "_id DESC&20,10".
            Cursor cursor =
                    mContext.getContentResolver().query(ChatPad.ChatData.CONTENT_URI, null, selection.toString(), args,
                            "_id DESC&" + startPosition + "," + count);
            List<ChatMessgeDTO> histroy;
            if (cursor != null) {
                histroy = null;
                // Reading from last to first reverses the _id DESC order, so the returned page
                // runs from lower to higher _id; no rows gives null.
                if (cursor.moveToLast()) {
                    histroy = new ArrayList<ChatMessgeDTO>();
                    histroy.add(cursorToDto(cursor));
                    while (cursor.moveToPrevious()) {
                        histroy.add(cursorToDto(cursor));
                    }
                }
                cursor.close();
            } else {
                histroy = null;
            }
            return histroy;
        }
        return null;
    }

    /**
     * 根据code值，更新对应的数据的status
     * 
     * @param code
     */
    public void updateChatDataReaderByCode(String code) {
        // Marks every row carrying this code as "read"; needs a non-null Context and does not
        // report how many rows changed.
        ContentValues values = new ContentValues();
        values.put("status", "read");
        mContext.getContentResolver().update(ChatPad.ChatData.CONTENT_URI, values, "code=?",
                new String[] {code});
    }

    /**
     * 通过uri查询一条聊天记录
     * 
     * @param uri
     * @return
     */
    public ChatMessgeDTO getChatData(Uri uri) {
        // Returns the first row of a query on the given uri, such as one returned by saveChatData,
        // or null when there is no row, cursor or Context.
        ChatMessgeDTO chat = null;
        if (mContext != null) {
            Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    chat = cursorToDto(cursor);
                }
                cursor.close();
            }
        }
        return chat;
    }
        

}
