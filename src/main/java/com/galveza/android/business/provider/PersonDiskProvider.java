/*
 * Reads and writes personal-disk folder and file records through the content resolver, all against
 * the same DiskPad.PersonalFolderOrFile.CONTENT_URI. Inserts turn a DTO into ContentValues through
 * a protected inner* hook, which passes it to a public static converter. Queries build a selection
 * on the id column, copy the first matching row into a DTO with the matching static cursor
 * converter, then close the cursor. Folder and file rows share column names such as folderId, name
 * and userId, so a folder lookup also requires fileId to be null to tell the two kinds apart.
 */
package com.galveza.android.business.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.galveza.android.provider.module.DiskPad;
import com.galveza.util.CursorUtil;

import java.util.Date;

public class PersonDiskProvider extends BaseProvider {

	public PersonDiskProvider(Context context) {
		
		super(context);
	}
	
	/**
	 * Returns the Uri the resolver gives for the new row. The mapping goes through
	 * innerPersonalFolderDTO2CVS, so a subclass that overrides that hook changes what is stored
	 * here.
	 */
	public Uri insertPersonalFolder(PersonalFolderDTO folder){
		
		return getContentResolver().insert(DiskPad.PersonalFolderOrFile.CONTENT_URI, innerPersonalFolderDTO2CVS(folder));
	}
	
	public Uri insertPersonalFile(PersonalFileDTO file) {
		
		return getContentResolver().insert(DiskPad.PersonalFolderOrFile.CONTENT_URI, innerPersonalFileDTO2CVS(file));
	}
	
	/**
	 * A file row also carries a folderId, the folder it sits in. The extra "fileId is null"
	 * condition keeps such rows from being returned as the folder. For folderId 42 the argument
	 * array is {"42"}. The result is the first match, or null when nothing matches or the resolver
	 * returns no cursor.
	 */
	public PersonalFolderDTO queryByFolderId(long folderId){
		
		PersonalFolderDTO folder = null;
		StringBuilder where = new StringBuilder();
		where.append("folderId").append(" =? ").append("and fileId is null ");
		Cursor cursor = getContentResolver().query(DiskPad.PersonalFolderOrFile.CONTENT_URI, null, where.toString(), new String[]{folderId + ""}, null);
		if(cursor != null){
			if(cursor.moveToFirst())
				folder = cvs2PersonalFolderDTO(cursor);
			
			// The DTO already holds copies of the column values, so closing the cursor here leaves
			// the returned object usable.
			cursor.close();
		}
		return folder;
	}
	
	/**
	 * Matches on fileId alone and returns the first row, or null. Folder-only rows are not
	 * explicitly excluded.
	 */
	public PersonalFileDTO qyeryByFileId(long fileId) {
		
		PersonalFileDTO file = null;
		StringBuilder where = new StringBuilder();
		where.append("fileId").append(" =? ");
		Cursor cursor = getContentResolver().query(DiskPad.PersonalFolderOrFile.CONTENT_URI, null, where.toString(), new String[]{fileId + ""}, null);
		if(cursor != null){
			if(cursor.moveToFirst())
				file = cvs2PersonalFileDTO(cursor);
			cursor.close();
		}
		return file;
	}
	
	/**
	 * A protected hook used by insertPersonalFile, so subclasses can change the file-to-row
	 * mapping without touching the public static converter.
	 */
	protected ContentValues innerPersonalFileDTO2CVS(PersonalFileDTO fileDTO) {
		
		return personalFile2CVS(fileDTO);
	}
	
	/**
	 * Returns null for a null DTO; otherwise each field goes into a column of the same name.
	 * createTime and updateTime are dereferenced and stored as epoch milliseconds, so both must be
	 * set. For example, a Date at 1000 ms is stored as 1000.
	 */
	public static ContentValues personalFile2CVS(PersonalFileDTO personalFile) {
		
		ContentValues values = null;
		if (personalFile != null){
			values = new ContentValues();
			values.put("fileId", personalFile.getFileId());
	        values.put("entId", personalFile.getEntId());
	        values.put("userId", personalFile.getUserId());
	        values.put("folderId", personalFile.getFolderId());
	        values.put("guid", personalFile.getGuid());
	        values.put("name", personalFile.getName());
	        values.put("size", personalFile.getSize());
	        values.put("size", personalFile.getSize());
	        values.put("createTime", personalFile.getCreateTime().getTime());
	        values.put("updateTime", personalFile.getUpdateTime().getTime());
	        values.put("deleted", personalFile.getDeleted());
	        values.put("thumb", personalFile.getThumb());
	        values.put("remark", personalFile.getRemark());
	        values.put("pageCount", personalFile.getPageCount());
	        values.put("fileStatus", personalFile.getFileStatus());
	        values.put("failCount", personalFile.getFailCount());
	        values.put("type", personalFile.getType());
	        values.put("shareLinkId", personalFile.getShareLinkId());
		}
		
		return values;
	}

	protected ContentValues innerPersonalFolderDTO2CVS(
			PersonalFolderDTO folderDTO) {
		
		return personalFolder2CVS(folderDTO);
	}
	
	/**
	 * Folder counterpart of personalFile2CVS, with the same null handling and the same millisecond
	 * timestamps. sysFolder is put as a boolean, and cvs2PersonalFolderDTO reads it back as an
	 * int.
	 */
	public static ContentValues personalFolder2CVS(PersonalFolderDTO personalFolder) {
		
		ContentValues values = null;
		if (personalFolder != null){
			values = new ContentValues();
			values.put("folderId", personalFolder.getFolderId());
			values.put("name", personalFolder.getName());
			values.put("parentId", personalFolder.getParentId());
			values.put("deleted", personalFolder.getDeleted());
			values.put("remark", personalFolder.getRemark());
			values.put("createTime", personalFolder.getCreateTime().getTime());
			values.put("updateTime", personalFolder.getUpdateTime().getTime());
			values.put("sysFolder", personalFolder.isSysFolder());
			values.put("shareLinkId", personalFolder.getShareLinkId());
			values.put("userId", personalFolder.getUserId());
		}
		
		return values;
	}
	
	/**
	 * Reads whichever row the cursor is on, so the caller must position it first, as
	 * queryByFolderId does with moveToFirst. The column names must match those written by
	 * personalFolder2CVS. Stored millisecond values are rebuilt into Date objects.
	 */
	public static PersonalFolderDTO cvs2PersonalFolderDTO(Cursor cursor) {
		
		PersonalFolderDTO personalFolderDTO = null;
		if (null != cursor) {
			personalFolderDTO = new PersonalFolderDTO();
			personalFolderDTO.setFolderId(cursor.getLong(cursor.getColumnIndex("folderId")));
			personalFolderDTO.setName(cursor.getString(cursor.getColumnIndex("name")));
			personalFolderDTO.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));
			personalFolderDTO.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));
			personalFolderDTO.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
			personalFolderDTO.setCreateTime(new Date(cursor.getLong(cursor.getColumnIndex("createTime"))));
			personalFolderDTO.setUpdateTime(new Date(cursor.getLong(cursor.getColumnIndex("updateTime"))));
			// The column is read as an int and turned back into the boolean that
			// personalFolder2CVS stored.
			personalFolderDTO.setSysFolder(CursorUtil.int2Boolean(cursor.getInt(cursor.getColumnIndex("sysFolder"))));
			personalFolderDTO.setShareLinkId(cursor.getLong(cursor.getColumnIndex("shareLinkId")));
			personalFolderDTO.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
		}
		return personalFolderDTO;
	}
	
	/**
	 * Reverses personalFile2CVS for the current row. fileStatus and type are read as strings, and
	 * the two times come back as Dates built from their millisecond values.
	 */
	public static PersonalFileDTO cvs2PersonalFileDTO(Cursor cursor) {
		
		PersonalFileDTO personalFileDTO = null;
		if(null != cursor){
			personalFileDTO = new PersonalFileDTO();
			personalFileDTO.setFileId(cursor.getLong(cursor.getColumnIndex("fileId")));
			personalFileDTO.setEntId(cursor.getLong(cursor.getColumnIndex("entId")));
			personalFileDTO.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
			personalFileDTO.setFolderId(cursor.getLong(cursor.getColumnIndex("folderId")));
			personalFileDTO.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
			personalFileDTO.setName(cursor.getString(cursor.getColumnIndex("name")));
			personalFileDTO.setSize(cursor.getLong(cursor.getColumnIndex("size")));
			personalFileDTO.setCreateTime(new Date(cursor.getLong(cursor.getColumnIndex("createTime"))));
			personalFileDTO.setUpdateTime(new Date(cursor.getLong(cursor.getColumnIndex("updateTime"))));
			personalFileDTO.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));
			personalFileDTO.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
			personalFileDTO.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
			personalFileDTO.setPageCount(cursor.getInt(cursor.getColumnIndex("pageCount")));
			personalFileDTO.setFileStatus(cursor.getString(cursor.getColumnIndex("fileStatus")));
			personalFileDTO.setFailCount(cursor.getInt(cursor.getColumnIndex("failCount")));
			personalFileDTO.setType(cursor.getString(cursor.getColumnIndex("type")));
			personalFileDTO.setShareLinkId(cursor.getLong(cursor.getColumnIndex("shareLinkId")));
		}
		return personalFileDTO;
	}
}
