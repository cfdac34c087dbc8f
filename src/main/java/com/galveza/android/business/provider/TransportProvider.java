/*
 * Reads and writes transfer records through the content resolver at
 * TransportPad.Transport.CONTENT_URI, scoping rows by entId and userid and splitting them by a
 * type column: the download-named methods filter on type 1 and the upload-named ones on type 2.
 * Each query, update or delete builds a selection of 'column =?' terms joined by AND, alongside a
 * parallel list of string arguments. Full-row reads pass a null projection and map rows with
 * cursor2TransportDTO, while counting and id methods ask only for _id. Writes go through
 * transportDTO2CVS, and the kind value set by the bulk updates decides which rows the image
 * counters see afterwards.
 */
package com.galveza.android.business.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.provider.module.TransportPad;
import com.galveza.android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; every method opens its own query or write through
 * getContentResolver() from BaseProvider, so calls are independent and may be made in any order.
 */
public class TransportProvider extends BaseProvider {

    /**
     * Passes the context to BaseProvider, which supplies the content resolver used by every method
     * here.
     */
    public TransportProvider(Context context) {
        super(context);
    }

    /**
     * Returns every type 1 row for the entity and user, in any status, by delegating with a null
     * status so that getTransportDTOList adds no status term.
     */
    public List<TransportDTO> getDownloadList(long entId, long userId){
        return getTransportDTOList(entId, userId, 1L, null);
    }

    /**
     * Lists type 1 rows whose status is anything but "finish", newest _id first, optionally
     * windowed by offset and limit. Passing 0 for both skips the window and returns all matching
     * rows.
     */
    public List<TransportDTO> getDownloadListALL(long entId, long userId, long offset, long limit){
        List<TransportDTO> transportDTOList = new ArrayList<TransportDTO>();

        // The selection text and this argument list are built side by side. The n-th '?' in the
        // text binds to the n-th entry here, so a term and its argument must always be added
        // together.
        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId+"");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId+"");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        // The type value is added as the literal string "1" because every selection argument is
        // passed to the resolver as a string.
        selectionArgsList.add("1");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("status").append("<>?");
        // '<>' turns this term into an exclusion, so rows with status "finish" are left out while
        // every other status string is kept.
        selectionArgsList.add("finish");

        // The argument list is copied into an exactly sized array because the resolver query takes
        // a String[] rather than a List.
        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor;

        // offset and limit are appended to the sort order after '&'
        if (offset == 0L && limit == 0L){
            // No window was asked for, so the sort order is plain "_id desc", which puts the
            // highest _id first.
            cursor =  getContentResolver().query(TransportPad.Transport.CONTENT_URI, null, selectionBuilder.toString(), selectionArgsArr,"_id desc");
         } else {
            // With offset 20 and limit 10 the sort string becomes "_id desc& 20 , 10". The space
            // after '&' and the " , " between the numbers are part of the text the provider
            // receives.
            cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, null, selectionBuilder.toString(), selectionArgsArr,"_id desc& "+offset + " , "+limit);
         }

        // A null cursor leaves the list empty instead of throwing. An empty cursor makes
        // moveToFirst return false, which also yields an empty list.
        if (cursor != null){
            // moveToFirst positions the cursor on the first row before it is read, and moveToNext
            // then walks the remaining rows in sort order. Each row becomes one TransportDTO, so
            // the list keeps the cursor's order.
            if (cursor.moveToFirst()){
                transportDTOList.add(cursor2TransportDTO(cursor));
                while (cursor.moveToNext()){
                    transportDTOList.add(cursor2TransportDTO(cursor));
                }
            }
            // The cursor is closed only after every row has been copied into DTOs, because
            // cursor2TransportDTO reads straight from the open cursor.
            cursor.close();
        }
        return transportDTOList;
    }

    /**
     * Passing offset and limit of 0 takes the branch that sends only "_id desc", so no window is
     * applied.
     */
    public List<TransportDTO> getDownloadListALL(long entId, long userId){
        return getDownloadListALL(entId,userId , 0, 0);
    }

    /**
     * The same as the two-argument form, but the status term is added; for example, "error" limits
     * the result to type 1 rows whose status equals "error".
     */
    public List<TransportDTO> getDownloadList(long entId, long userId, String status){
        return getTransportDTOList(entId, userId, 1L, status);
    }

    /**
     * Upload counterpart of getDownloadList: it uses type 2, no status term and an empty sort
     * order.
     */
    public List<TransportDTO> getUploadList(long entId, long userId){
        return getTransportDTOList(entId, userId, 2L, null);
    }

    public List<TransportDTO> getUploadList(long entId, long userId, String status){
        return getTransportDTOList(entId, userId, 2L, status);
    }

    /**
     * Forwards with an empty orderBy, so the resolver receives "" as its sort order rather than
     * null.
     */
    public List<TransportDTO> getTransportDTOList(long entId, long userId, long type, String status){
       return getTransportDTOList(entId, userId, type, status, "");
    }

    /**
     * Zero offset and limit select the unwindowed branch of the four-argument overload.
     */
    public List<TransportDTO> getUploadListALL(long entId, long userId){
        return getUploadListALL(entId,userId, 0 , 0);
    }

    /**
     * Mirrors getDownloadListALL, but with type "2": unfinished type 2 rows, newest _id first,
     * with an optional offset and limit window.
     */
    public List<TransportDTO> getUploadListALL(long entId, long userId, long offset, long limit){
        List<TransportDTO> transportDTOList = new ArrayList<TransportDTO>();

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId+"");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId+"");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        // This is the only term that differs from the download version, so the two methods must be
        // changed together if the selection ever changes.
        selectionArgsList.add("2");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("status").append("<>?");
        selectionArgsList.add("finish");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor ;

        // offset and limit are appended to the sort order after '&'
        if (offset == 0L && limit == 0L){
            cursor =  getContentResolver().query(TransportPad.Transport.CONTENT_URI, null, selectionBuilder.toString(), selectionArgsArr,"_id desc");
        } else {
            // The window text is built the same way as in getDownloadListALL; offset 0 with limit
            // 5 still takes this branch, because only both being zero skips the window.
            cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, null, selectionBuilder.toString(), selectionArgsArr,"_id desc& "+offset + " , "+limit);
        }

        if (cursor != null){
            if (cursor.moveToFirst()){
                transportDTOList.add(cursor2TransportDTO(cursor));
                while (cursor.moveToNext()){
                    transportDTOList.add(cursor2TransportDTO(cursor));
                }
            }
            cursor.close();
        }
        return transportDTOList;
    }

    /**
     * Finds type 2 rows in folder tofId that have kind 1, a non-empty tag and exactly the given
     * path, in any status. With an empty sort order the rows come back in whatever order the
     * provider returns.
     */
    public List<TransportDTO> getUploadListForBackup(long entId, long userId, long tofId, String path){
        List<TransportDTO> transportDTOList = new ArrayList<TransportDTO>();

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId+"");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId+"");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("2");

        selectionBuilder.append(" AND ");
        // The caller's tofId is matched against the folderId column.
        selectionBuilder.append("folderId").append(" =? ");
        selectionArgsList.add(tofId+"");

        selectionBuilder.append(" AND ");
        // Only rows whose kind is "1" qualify, so rows that updateBackImageStatus has set to kind
        // "0" drop out of this lookup.
        selectionBuilder.append("kind").append(" =? ");
        selectionArgsList.add("1");

        selectionBuilder.append(" AND ");
        // The empty-string argument with '<>' excludes rows whose tag equals "" and keeps rows
        // that carry a tag.
        selectionBuilder.append("tag").append("<>?");
        selectionArgsList.add("");

        selectionBuilder.append(" AND ");
        // The path is matched exactly, with no pattern matching, so a path with a trailing slash
        // will not match the same path without one.
        selectionBuilder.append("path").append(" =? ");
        selectionArgsList.add(path);

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        // A null projection asks for all columns, which cursor2TransportDTO needs because it reads
        // every column by name.
        Cursor cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, null, selectionBuilder.toString(), selectionArgsArr, "");
        if (cursor != null){
            if (cursor.moveToFirst()){
                transportDTOList.add(cursor2TransportDTO(cursor));
                while (cursor.moveToNext()){
                    transportDTOList.add(cursor2TransportDTO(cursor));
                }
            }
            cursor.close();
        }
        return transportDTOList;
    }

    /**
     * Returns a count, not a list: the number of type 1, kind 1 rows that are not "finish" and
     * carry the given guid. Zero means no such pending row exists.
     */
    public int getDownloadListForRestore(long entId, long userId, String guid){
        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId+"");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId+"");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("1");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("status").append("<>?");
        selectionArgsList.add("finish");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("kind").append(" =? ");
        selectionArgsList.add("1");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("guid").append(" =? ");
        // guid+"" turns a null guid into the string "null", so a null argument matches only rows
        // whose guid is literally "null".
        selectionArgsList.add(guid+"");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor =  getContentResolver().query(TransportPad.Transport.CONTENT_URI, null, selectionBuilder.toString(), selectionArgsArr,"");
        int count = 0;
        if (cursor != null){
            // getCount gives the row total directly; unlike the image counters below, no rows are
            // walked. A null cursor leaves the count at 0.
            count = cursor.getCount();

            cursor.close();
        }
        return count;
    }

    /**
     * The general lookup behind most list methods. Only entId and userid are always filtered; type
     * and status are optional, and orderBy passes through, with null replaced by "".
     */
    public List<TransportDTO> getTransportDTOList(long entId, long userId, long type, String status, String orderBy){
        List<TransportDTO> transportDTOList = new ArrayList<TransportDTO>();

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId+"");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId+"");

        // A type of 0 or below adds no type term, so, for example, type 0 returns both type 1 and
        // type 2 rows for the user.
        if (type > 0){
            selectionBuilder.append(" AND ");
            selectionBuilder.append("type").append(" =? ");
            selectionArgsList.add(type+"");
        }

        // Unlike getDownloadListALL, this status term is an equality match, so passing "finish"
        // returns only finished rows and null leaves status unfiltered.
        if (status != null){
            selectionBuilder.append(" AND ");
            selectionBuilder.append("status").append(" =? ");
            selectionArgsList.add(status+"");
        }

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        // orderBy is forwarded unchanged when it is not null; getDownloadRecent, for example,
        // sends "_id desc".
        Cursor cursor =  getContentResolver().query(TransportPad.Transport.CONTENT_URI, null, selectionBuilder.toString(), selectionArgsArr, orderBy == null ? "" : orderBy);
        if (cursor != null){
            // Rows are appended in cursor order, so the list follows the sort order that the
            // provider applied.
            if (cursor.moveToFirst()){
                transportDTOList.add(cursor2TransportDTO(cursor));
                while (cursor.moveToNext()){
                    transportDTOList.add(cursor2TransportDTO(cursor));
                }
            }
            cursor.close();
        }
        return transportDTOList;
     }

    /**
     * A null DTO returns null without touching the resolver; otherwise, the Uri comes straight
     * from the resolver's insert.
     */
    public Uri insert(TransportDTO transportDTO) {
        return transportDTO==null ? null : getContentResolver().insert(TransportPad.Transport.CONTENT_URI, transportDTO2CVS(transportDTO) );
    }

    /**
     * Overwrites the row whose _id equals transportDTO.getId() with all of the columns that
     * transportDTO2CVS writes. It returns true only if at least one row changed, and a null DTO
     * returns false.
     */
    public boolean update(TransportDTO transportDTO){
        boolean flag = false;
        if (transportDTO != null){
            StringBuilder selectionBuilder = new StringBuilder();
            // The row is chosen by _id alone, so entId and userid in the DTO are written to the
            // row but not used to find it.
            selectionBuilder.append("_id").append(" =? ");
            ContentValues contentValues = transportDTO2CVS(transportDTO);
            // transportDTO2CVS never puts _id, so the key used for matching is not itself
            // rewritten by this update.
            int count =  getContentResolver().update(TransportPad.Transport.CONTENT_URI, contentValues, selectionBuilder.toString(), new String[]{transportDTO.getId()+""});
            if (count > 0){
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Changes only task_status on the row with this _id, leaving the other columns alone, unlike
     * update(). It logs the id and value first, and it returns false when no row has that id.
     */
    public boolean updateTransportTaskStatus(long id, long taskStatus){
        Log.d("TransportProvider", "updateTransportTaskStatus id:"+id+" taskStatus:"+taskStatus);
        boolean flag = false;
        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("_id").append(" =? ");
        // This builds the same decimal string as id+"", for example "42" for id 42.
        selectionArgsList.add(new StringBuilder().append(id).append("").toString());
        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);
        ContentValues contentValues = new ContentValues();
        // task_status is stored as a long, the same type that cursor2TransportDTO reads it back
        // with through getLong.
        contentValues.put("task_status", taskStatus);
        int count =  getContentResolver().update(TransportPad.Transport.CONTENT_URI, contentValues, selectionBuilder.toString(), selectionArgsArr);
        if (count > 0){
            flag = true;
        }
        return flag;
    }

    /**
     * Same single-column pattern as updateTransportTaskStatus, but it writes the error column
     * instead.
     */
    public boolean updateTransportTaskError(long id, String error){
        Log.d("TransportProvider", "updateTransportTaskError id:"+id+" error:"+error);
        boolean flag = false;
        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("_id").append(" =? ");
        selectionArgsList.add(new StringBuilder().append(id).append("").toString());
        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);
        ContentValues contentValues = new ContentValues();
        // ContentValues accepts a null String, so a null error is written as null rather than
        // skipped.
        contentValues.put("error", error);
        int count =  getContentResolver().update(TransportPad.Transport.CONTENT_URI, contentValues, selectionBuilder.toString(), selectionArgsArr);
        if (count > 0){
            flag = true;
        }
        return flag;
    }

    /**
     * A plain alias of update(TransportDTO): the row is matched by _id only, and the type column
     * is not checked.
     */
    public boolean updateDownLoadList(TransportDTO transportDTO){
        return update(transportDTO);
    }

    /**
     * Deletes the type 1 rows for this entity, user and fileId. It returns true if at least one
     * row was removed; several rows with the same fileId are all removed.
     */
    public boolean deleteDownLoadList(long entId, long userId, long fileId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");
        selectionBuilder.append(" AND ");
        // fileId narrows the delete to one file; without it, every download row for the user would
        // be removed.
        selectionBuilder.append("fileId").append(" =? ");
        selectionArgsList.add(fileId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("1");
        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);
        // The resolver's delete returns the number of rows removed, which is reduced to a boolean
        // here.
        int count = getContentResolver().delete(TransportPad.Transport.CONTENT_URI, selectionBuilder.toString(),
                selectionArgsArr);
        if (count > 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Removes the single row with this _id, whatever its type or owner, and returns whether
     * anything was deleted.
     */
    public boolean deleteTransport(long id){
        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("_id").append(" =? ");
        selectionArgsList.add(id + "");
        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);
        int count = getContentResolver().delete(TransportPad.Transport.CONTENT_URI, selectionBuilder.toString(),
                selectionArgsArr);
        if (count > 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Only calls insert() and reports success as a non-null Uri; a null DTO returns false. No
     * update path exists in this method itself.
     */
    public boolean addOrUpdateDownLoadList(TransportDTO transportDTO){
        boolean flag = false;
        Uri uri = insert(transportDTO);
        if (uri != null){
            flag = true;
        }
        return flag;
    }

    /**
     * Finished type 1 rows sorted "_id desc", so the highest, most recently assigned ids come
     * first.
     */
    public List<TransportDTO> getDownloadRecent(long entId, long userId) {
        return getTransportDTOList(entId, userId, 1L, "finish", "_id desc" );
    }

    /**
     * Deletes every row for the entity and user that has exactly this status and type; for
     * example, status "finish" with type 1 removes all finished download rows.
     */
    public boolean clearAllStatus(long entId, long userId, String status, int type) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("status").append(" =? ");
        // status+"" turns a null status into the string "null", which then matches only rows
        // storing that literal text.
        selectionArgsList.add(status + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add(type + "");
        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);
        int count = getContentResolver().delete(TransportPad.Transport.CONTENT_URI, selectionBuilder.toString(),
                selectionArgsArr);
        if (count > 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Like clearAllStatus, but it adds a non-empty tag term, so untagged rows with the same status
     * and type are kept.
     */
    public boolean clearAllBackupImgStatus(long entId, long userId, String status, int type) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("status").append(" =? ");
        selectionArgsList.add(status + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add(type + "");
        selectionBuilder.append(" AND ");
        // This extra term is what separates the tagged backup rows from ordinary transfers of the
        // same type.
        selectionBuilder.append("tag").append("<>?");
        selectionArgsList.add("");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);
        int count = getContentResolver().delete(TransportPad.Transport.CONTENT_URI, selectionBuilder.toString(),
                selectionArgsArr);
        if (count > 0){
            return true;
        }else{
            return false;
        }
    }


    /**
     * Counts finished type 2 rows whose kind is not "0" and whose tag is not empty. It counts 0
     * when the cursor is null or empty.
     */
    public int getBackImageFinish(long entId, long userId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("status").append(" =? ");
        selectionArgsList.add("finish");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("2");

        selectionBuilder.append(" AND ");
        // Excluding kind "0" means rows that updateBackImageStatus has already reset to kind "0"
        // are no longer counted as finished.
        selectionBuilder.append("kind").append("<>?");
        selectionArgsList.add("0");

        selectionBuilder.append(" AND ");
        // Together with the kind term, this restricts the count to tagged rows, the same set that
        // getBackImageCount and getBackImageUnFinish use.
        selectionBuilder.append("tag").append("<>?");
        selectionArgsList.add("");


        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        // Only _id is projected, since this method needs the number of rows and not their
        // contents.
        Cursor cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, selectionBuilder.toString(), selectionArgsArr, "");

        int count = 0;
        if (cursor != null){
            // The count rises once for the first row and once for each later row, so it ends equal
            // to the number of matched rows; for example, three rows give 3.
            if (cursor.moveToFirst()){
                count++;
                while (cursor.moveToNext()){
                    count++;
                }
            }
            cursor.close();
        }
        return count;
        }

    /**
     * Counts finished type 1 rows with kind "1". No tag term is used here, unlike the type 2
     * counters.
     */
    public int getRestoreImageFinish(long entId, long userId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("status").append(" =? ");
        selectionArgsList.add("finish");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("1");

        selectionBuilder.append(" AND ");
        // kind must equal "1" here, whereas the backup counters only require kind to differ from
        // "0"; updateRecoverImageStatus setting kind "0" removes rows from this count.
        selectionBuilder.append("kind").append(" =? ");
        selectionArgsList.add("1");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, selectionBuilder.toString(), selectionArgsArr, "");

        int count = 0;
        if (cursor != null){
            if (cursor.moveToFirst()){
                count++;
                while (cursor.moveToNext()){
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }


    /**
     * Counts type 2 tagged rows whose kind is not "0" and whose status is exactly "unFinish".
     * Other non-finish statuses, such as "error", are not included.
     */
    public int getBackImageUnFinish(long entId, long userId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("status").append(" =? ");
        // This is an exact string match, so it is case-sensitive: "unfinish" would not match.
        selectionArgsList.add("unFinish");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("2");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("kind").append("<>?");
        selectionArgsList.add("0");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("tag").append("<>?");
        selectionArgsList.add("");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, selectionBuilder.toString(), selectionArgsArr, "");

        int count = 0;
        if (cursor != null){
            if (cursor.moveToFirst()){
                count++;
                while (cursor.moveToNext()){
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Type 1 counterpart of getBackImageUnFinish: it counts rows with status "unFinish" and kind
     * "1", with no tag term.
     */
    public int getRestoreImageUnFinish(long entId, long userId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("status").append(" =? ");
        selectionArgsList.add("unFinish");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("1");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("kind").append(" =? ");
        selectionArgsList.add("1");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, selectionBuilder.toString(), selectionArgsArr, "");

        int count = 0;
        if (cursor != null){
            if (cursor.moveToFirst()){
                count++;
                while (cursor.moveToNext()){
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Counts every tagged type 2 row whose kind is not "0", in any status. It is the total against
     * which getBackImageFinish and getBackImageError can be compared.
     */
    public int getBackImageCount(long entId, long userId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("2");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("kind").append("<>?");
        selectionArgsList.add("0");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("tag").append("<>?");
        selectionArgsList.add("");


        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, selectionBuilder.toString(), selectionArgsArr, "");

        int count = 0;
        if (cursor != null){
            if (cursor.moveToFirst()){
                count++;
                while (cursor.moveToNext()){
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Counts all type 1 rows with kind "1" in any status, matching the set used by
     * getRestoreImageFinish and getRestoreImageUnFinish.
     */
    public int getRestoreImageCount(long entId, long userId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("1");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("kind").append(" =? ");
        selectionArgsList.add("1");


        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, selectionBuilder.toString(), selectionArgsArr, "");

        int count = 0;
        if (cursor != null){
            if (cursor.moveToFirst()){
                count++;
                while (cursor.moveToNext()){
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }



    /**
     * Collects the _id of every tagged type 2 row. There is no kind term, so rows reset to kind
     * "0" by updateBackImageStatus still appear here, unlike in getBackImageCount.
     */
    public List<Long> getBackImageIds(long entId, long userId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("2");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("tag").append("<>?");
        selectionArgsList.add("");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, selectionBuilder.toString(), selectionArgsArr, "");
        List<Long> list = new ArrayList<Long>();
        if (cursor != null){
            if (cursor.moveToFirst()){
                // The column index is looked up by name on each row; it is always 0 here, because
                // _id is the only projected column.
                list.add(cursor.getLong(cursor.getColumnIndex("_id")));
                while (cursor.moveToNext()){
                    list.add(cursor.getLong(cursor.getColumnIndex("_id")));
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Collects the _id of each type 1 row with kind "1"; after updateRecoverImageStatus runs, the
     * finished rows are no longer returned.
     */
    public List<Long> getRestoreImageIds(long entId, long userId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("1");


        selectionBuilder.append(" AND ");
        selectionBuilder.append("kind").append("=?");
        selectionArgsList.add("1");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, selectionBuilder.toString(), selectionArgsArr, "");
        List<Long> list = new ArrayList<Long>();
        if (cursor != null){
            if (cursor.moveToFirst()){
                list.add(cursor.getLong(cursor.getColumnIndex("_id")));
                while (cursor.moveToNext()){
                    list.add(cursor.getLong(cursor.getColumnIndex("_id")));
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Counts tagged type 2 rows, with kind not "0", whose status is exactly "error".
     */
    public int getBackImageError(long entId, long userId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("status").append(" =? ");
        selectionArgsList.add("error");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("2");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("kind").append("<>?");
        selectionArgsList.add("0");


        selectionBuilder.append(" AND ");
        selectionBuilder.append("tag").append("<>?");
        selectionArgsList.add("");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, selectionBuilder.toString(), selectionArgsArr, "");

        int count = 0;
        if (cursor != null){
            if (cursor.moveToFirst()){
                count++;
                while (cursor.moveToNext()){
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Type 1 counterpart of getBackImageError: it counts rows with kind "1" and status "error",
     * with no tag term.
     */
    public int getRecoverImageError(long entId, long userId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("status").append(" =? ");
        selectionArgsList.add("error");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("1");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("kind").append(" =? ");
        selectionArgsList.add("1");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, selectionBuilder.toString(), selectionArgsArr, "");

        int count = 0;
        if (cursor != null){
            if (cursor.moveToFirst()){
                count++;
                while (cursor.moveToNext()){
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Sets kind to "0" on every finished type 1 row for the user, whatever its current kind. It
     * returns true if any row changed, and once they are all "0" the restore counters that require
     * kind "1" stop seeing them.
     */
    public boolean updateRecoverImageStatus(long entId, long userId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("status").append(" =? ");
        selectionArgsList.add("finish");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("1");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        ContentValues values = new ContentValues();
        // kind is put as the string "0" while transportDTO2CVS writes it from getKind(); the kind
        // comparisons elsewhere use the string arguments "0" and "1".
        values.put("kind", "0");
        int count = getContentResolver().update(TransportPad.Transport.CONTENT_URI,values, selectionBuilder.toString(),
                selectionArgsArr);

        return count > 0;
    }

    /**
     * Sets kind to "0" on finished, tagged type 2 rows, so getBackImageFinish and
     * getBackImageCount no longer count them, while getBackImageIds still lists them.
     */
    public boolean updateBackImageStatus(long entId, long userId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("status").append(" =? ");
        selectionArgsList.add("finish");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("2");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("tag").append("<>?");
        selectionArgsList.add("");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        ContentValues values = new ContentValues();
        // Only the kind column is written; status, tag and the remaining columns stay as they
        // were.
        values.put("kind", "0");
        int count = getContentResolver().update(TransportPad.Transport.CONTENT_URI,values, selectionBuilder.toString(),
                selectionArgsArr);

        return count > 0;
    }




    /**
     * Counts every finished type 2 row for the user, tagged or not and of any kind. It is
     * therefore at least as large as getBackImageFinish for the same user.
     */
    public int getUploadFinish(long entId, long userId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("status").append(" =? ");
        selectionArgsList.add("finish");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("2");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, selectionBuilder.toString(), selectionArgsArr, "");

        int count = 0;
        if (cursor != null){
            if (cursor.moveToFirst()){
                count++;
                while (cursor.moveToNext()){
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Counts all type 2 rows for the user in any status, with no tag or kind filter.
     */
    public int getUploadCount(long entId, long userId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("2");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, selectionBuilder.toString(), selectionArgsArr, "");

        int count = 0;
        if (cursor != null){
            if (cursor.moveToFirst()){
                count++;
                while (cursor.moveToNext()){
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Counts type 2 rows with status "error", including the tagged ones that getBackImageError
     * also counts.
     */
    public int getUploadError(long entId, long userId) {

        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("entId").append(" =? ");
        selectionArgsList.add(entId + "");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("userid").append(" =? ");
        selectionArgsList.add(userId + "");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("status").append(" =? ");
        selectionArgsList.add("error");

        selectionBuilder.append(" AND ");
        selectionBuilder.append("type").append(" =? ");
        selectionArgsList.add("2");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, selectionBuilder.toString(), selectionArgsArr, "");

        int count = 0;
        if (cursor != null){
            if (cursor.moveToFirst()){
                count++;
                while (cursor.moveToNext()){
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Loads one row by _id with all of its columns. It returns null if the cursor is null or no
     * row has that id, and if several rows matched it would return only the first.
     */
    public TransportDTO getTransport(long id){
        List<String> selectionArgsList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append("_id").append(" =? ");
        selectionArgsList.add(id + "");

        String[] selectionArgsArr = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgsArr);

        Cursor cursor = getContentResolver().query(TransportPad.Transport.CONTENT_URI, null, selectionBuilder.toString(), selectionArgsArr, "");
        TransportDTO transportDTO = null;
        if (cursor != null){
            // Only the first row is converted; the cursor is closed right after, whether or not a
            // row was found.
            if (cursor.moveToFirst()){
                transportDTO = cursor2TransportDTO(cursor);
            }
            cursor.close();
        }
        return transportDTO;
    }

    /**
     * Converts the row the cursor is currently on; the caller must have moved it onto a row first.
     * A null cursor gives null. Every named column must be in the projection, because
     * getColumnIndex returns -1 for a missing column.
     */
    public static TransportDTO cursor2TransportDTO(Cursor cursor){
        TransportDTO transportDTO = null;
        if (cursor != null){
            transportDTO = new TransportDTO();
            // These seventeen reads, _id plus the sixteen columns that transportDTO2CVS writes,
            // must use the same column names as the write side, or a round trip through insert and
            // read would lose fields.
            transportDTO.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            transportDTO.setEntId(cursor.getLong(cursor.getColumnIndex("entId")));
            transportDTO.setUserId(cursor.getLong(cursor.getColumnIndex("userid")));
            transportDTO.setType(cursor.getLong(cursor.getColumnIndex("type")));
            transportDTO.setName(cursor.getString(cursor.getColumnIndex("name")));
            transportDTO.setPath(cursor.getString(cursor.getColumnIndex("path")));
            transportDTO.setFsize(cursor.getLong(cursor.getColumnIndex("fsize")));
            transportDTO.setSsize(cursor.getLong(cursor.getColumnIndex("ssize")));
            transportDTO.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            transportDTO.setTaskStatus(cursor.getLong(cursor.getColumnIndex("task_status")));
            transportDTO.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
            transportDTO.setFileId(cursor.getLong(cursor.getColumnIndex("fileId")));
            transportDTO.setError(cursor.getString(cursor.getColumnIndex("error")));
            transportDTO.setFolderId(cursor.getLong(cursor.getColumnIndex("folderId")));
            transportDTO.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            transportDTO.setServer_dto(cursor.getString(cursor.getColumnIndex("server_dto")));
            transportDTO.setKind(cursor.getLong(cursor.getColumnIndex("kind")));
        }
        return transportDTO;
    }

    /**
     * Builds the values for insert and update from the DTO's getters. A null DTO gives an empty
     * ContentValues instead of null.
     */
    public static ContentValues transportDTO2CVS(TransportDTO transportDTO){
        ContentValues contentValues = new ContentValues();
        // _id is deliberately absent, so update() cannot change a row's key and the id is left to
        // the provider when rows are inserted.
        if (transportDTO != null){
            contentValues.put("entId", transportDTO.getEntId());
            contentValues.put("userid", transportDTO.getUserId());
            contentValues.put("type", transportDTO.getType());
            contentValues.put("name", transportDTO.getName());
            contentValues.put("path",transportDTO.getPath());
            contentValues.put("fsize", transportDTO.getFsize());
            contentValues.put("ssize", transportDTO.getSsize());
            contentValues.put("status", transportDTO.getStatus());
            contentValues.put("task_status", transportDTO.getTaskStatus());
            contentValues.put("guid", transportDTO.getGuid());
            contentValues.put("error", transportDTO.getError());
            contentValues.put("fileId", transportDTO.getFileId());
            contentValues.put("folderId", transportDTO.getFolderId());
            contentValues.put("tag", transportDTO.getTag());
            contentValues.put("server_dto", transportDTO.getServer_dto());
            // kind is the sixteenth and last column written; adding a column requires a matching
            // read in cursor2TransportDTO.
            contentValues.put("kind", transportDTO.getKind());
        }
        return contentValues;
    }
}
