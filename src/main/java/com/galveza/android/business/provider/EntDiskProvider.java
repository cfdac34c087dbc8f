/*
 * Maps enterprise-disk folder and file DTOs to and from rows of one shared content-provider table,
 * and wraps inserts and single-row lookups on it. Writes go from DTO to ContentValues through the
 * static converters, which append permission flags through a shared helper, then to
 * ContentResolver.insert. Reads run a selection query, take the first row and rebuild a DTO column
 * by column, again ending with the permission flags. Column names are plain string literals, so
 * each name a converter writes must match the name its counterpart reads back. The static
 * converters keep no state and work on any cursor already positioned on a row.
 */
package com.galveza.android.business.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.permission.PermissionDTO;
import com.galveza.android.provider.module.DiskPad;
import com.galveza.util.CursorUtil;

import java.util.Date;

/**
 * @desc EnterpriseFolderOrFile的contentProvider操作
 *
 */
public class EntDiskProvider extends BaseProvider {

	/**
	 * Passes the context to BaseProvider; this class keeps no state of its own.
	 */
	public EntDiskProvider(Context mContext) {
		super(mContext);
	}

	/**
	 * @desc 插入企业文件夹数据
	 */
	public Uri insertEnterpriseFolder(EnterpriseFolderDTO enterpriseFolderDTO){
		// Returns the URI the provider gives the new row; a null DTO reaches insert as null
		// values, since the converter returns null for it.
		return getContentResolver()
				.insert(DiskPad.EnterpriseFolderOrFile.CONTENT_URI, innerEnterpriseFolderDTO2CVS(enterpriseFolderDTO));
	}

	/**
	 * @desc 插入企业文件数据
	 */
	public Uri insertEnterpriseFile(EnterpriseFileDTO enterpriseFileDTO){
		// Uses the same table and URI as folders; the file converter fills fileId, which is what
		// queryByFolderId uses to tell file rows from folder rows.
		return getContentResolver()
				.insert(DiskPad.EnterpriseFolderOrFile.CONTENT_URI, innerEnterpriseFileDTO2CVS(enterpriseFileDTO));
	}

	/**
	 * Folders and files live in one table under the same CONTENT_URI. File rows also fill
	 * folderId, so only rows without a fileId, the folder rows, are matched. Only the first row
	 * the provider returns is used, and no sort order is given.
	 */
	public EnterpriseFolderDTO queryByFolderId(long folderId){
		StringBuilder where = new StringBuilder();
		//folderId
		where.append("folderId");
		where.append(" =? ").append("and fileId is null ");
		// The id becomes its decimal string for the single placeholder, for example 42 becomes 42
		// as text.
		Cursor cursor = getContentResolver()
				.query(DiskPad.EnterpriseFolderOrFile.CONTENT_URI, null, where.toString(), new String[]{"" + folderId}, null);
		// A null cursor and an empty result both give null.
		if(cursor!=null){
			EnterpriseFolderDTO dto = null;
			if(cursor.moveToFirst()){
				dto = cvs2EnterpriseFolderDTO(cursor);
			}
			// Closed only after the DTO is built, because the converter reads straight from the
			// cursor's current row.
			cursor.close();
			return dto;
		}
		return null;
	}

	/**
	 * Looks up a file by fileId alone and reads the first matching row. It returns null when the
	 * provider gives no cursor or no row matches. No extra condition is added, since only the file
	 * converter puts fileId.
	 */
	public EnterpriseFileDTO qyeryByFileId(long fileId){
		StringBuilder where = new StringBuilder();
		//fileId
		where.append("fileId");
		where.append(" =? ");
		Cursor cursor = getContentResolver()
				.query(DiskPad.EnterpriseFolderOrFile.CONTENT_URI, null, where.toString(), new String[]{"" + fileId}, null);
		if(cursor!=null){
			EnterpriseFileDTO dto = null;
			if(cursor.moveToFirst()){
				dto = cvs2EnterpriseFileDTO(cursor);
			}
			cursor.close();
			return dto;
		}
		return null;
	}

	/**
	 * @desc EnterpriseFolderDTO构建ContentValues对象
	 */
	public ContentValues innerEnterpriseFolderDTO2CVS(EnterpriseFolderDTO enterpriseFolderDTO){
		// Instance wrapper over the static converter, giving the same values, including null for a
		// null DTO.
		return enterpriseFolderDTO2CVS(enterpriseFolderDTO);
	}

	/**
	 * @desc EnterpriseFileDTO构建ContentValues对象
	 */
	public ContentValues innerEnterpriseFileDTO2CVS(EnterpriseFileDTO enterpriseFileDTO){
		// Instance wrapper over the static file converter.
		return enterpriseFileDTO2CVS(enterpriseFileDTO);
	}

	/**
	 * @desc EnterpriseFolderDTO构建ContentValues对象
	 */
	public static ContentValues enterpriseFolderDTO2CVS(EnterpriseFolderDTO enterpriseFolderDTO){
		// Stays null for a null DTO, so callers get null rather than empty values.
		ContentValues values = null;
		if(enterpriseFolderDTO!=null){
			// createTime and updateTime must be non-null: they are stored as epoch milliseconds
			// via Date.getTime(), and a null Date throws NullPointerException here. deleted is
			// cast to int before it is stored. sysFolder and remind are put as Boolean and later
			// read back with getInt. Permission flags are skipped when the DTO has no
			// PermissionDTO.
			values = new ContentValues();
			//folderId
			values.put("folderId", enterpriseFolderDTO.getFolderId());
			//name
			values.put("name", enterpriseFolderDTO.getName());
			//parentId
			values.put("parentId", enterpriseFolderDTO.getParentId());
			//deleted
			values.put("deleted", (int)enterpriseFolderDTO.getDeleted());
			//remark
			values.put("remark", enterpriseFolderDTO.getRemark());
			//createTime
			values.put("createTime", enterpriseFolderDTO.getCreateTime().getTime());
			//updateTime
			values.put("updateTime", enterpriseFolderDTO.getUpdateTime().getTime());
			//sysFolder
			values.put("sysFolder", enterpriseFolderDTO.isSysFolder());
			//shareLinkId
			values.put("shareLinkId", enterpriseFolderDTO.getShareLinkId());
			//entId
			values.put("entId", enterpriseFolderDTO.getEntId());
			//maxSize
			values.put("maxSize",enterpriseFolderDTO.getMaxSize());
			//version
			values.put("version", enterpriseFolderDTO.getVersion());
			//createUserId
			values.put("createUserId",enterpriseFolderDTO.getCreateUserId());
			//remind
			values.put("remind", enterpriseFolderDTO.isRemind());
			//permission
			cvsPutPermission(values, enterpriseFolderDTO.getPermissionDTO());
		}
		return values;
	}

	/**
	 * @desc EnterpriseFileDTO构建ContentValues对象
	 */
	public static ContentValues enterpriseFileDTO2CVS(EnterpriseFileDTO enterpriseFileDTO){
		ContentValues values = null;
		if(enterpriseFileDTO!=null){
			// Unlike the folder converter, this one writes fileId and folderId together, so a file
			// row carries the id of its folder. The same non-null rule for createTime and
			// updateTime applies.
			values = new ContentValues();
			//fileId
			values.put("fileId", enterpriseFileDTO.getFileId());
			//entId
			values.put("entId", enterpriseFileDTO.getEntId());
			//userId
			values.put("userId", enterpriseFileDTO.getUserId());
			//folderId
			values.put("folderId", enterpriseFileDTO.getFolderId());
			//guid
			values.put("guid", enterpriseFileDTO.getGuid());
			//name
			values.put("name", enterpriseFileDTO.getName());
			//size
			values.put("size", enterpriseFileDTO.getSize());
			//createTime
			values.put("createTime", enterpriseFileDTO.getCreateTime().getTime());
			//updateTime
			values.put("updateTime", enterpriseFileDTO.getUpdateTime().getTime());
			//deleted
			values.put("deleted", enterpriseFileDTO.getDeleted());
			//thumb
			values.put("thumb", enterpriseFileDTO.getThumb());
			//remark
			values.put("remark", enterpriseFileDTO.getRemark());
			//pageCount
			values.put("pageCount", enterpriseFileDTO.getPageCount());
			//fileStatus
			values.put("fileStatus", enterpriseFileDTO.getFileStatus());
			//failCount
			values.put("failCount", enterpriseFileDTO.getFailCount());
			//type
			values.put("type", enterpriseFileDTO.getType());
			//shareLinkId
			values.put("shareLinkId", enterpriseFileDTO.getShareLinkId());
			//version
			values.put("version", enterpriseFileDTO.getVersion());
			//createUserId
			values.put("createUserId", enterpriseFileDTO.getCreateUserId());
			//lockByUserId
			values.put("lockByUserId", enterpriseFileDTO.getLockByUserId());
			//lockByUser
			values.put("lockByUser",enterpriseFileDTO.getLockByUser());
			//favorite
			values.put("favorite",enterpriseFileDTO.isFavorite());
			//remind
			values.put("remind", enterpriseFileDTO.isRemind());
			//permission
			cvsPutPermission(values, enterpriseFileDTO.getPermissionDTO());
		}
		return values;
	}

	/**
	 * Reads the cursor's current row into a new folder DTO. The caller must have moved the cursor
	 * onto a row and is still responsible for closing it. Each column is found by name with
	 * getColumnIndex, so the projection must include every column named here; queryByFolderId
	 * passes a null projection, which returns all columns. Timestamps are rebuilt from stored
	 * milliseconds, for example 0 becomes the epoch instant.
	 */
	public static EnterpriseFolderDTO cvs2EnterpriseFolderDTO(Cursor cursor){
		EnterpriseFolderDTO enterpriseFolderDTO = null;
		if(cursor!=null){
			enterpriseFolderDTO = new EnterpriseFolderDTO();
			//folderId
			int index = cursor.getColumnIndex("folderId");
			enterpriseFolderDTO.setFolderId(cursor.getLong(index));
			//name
			index = cursor.getColumnIndex("name");
			enterpriseFolderDTO.setName(cursor.getString(index));
			//parentId
			index = cursor.getColumnIndex("parentId");
			enterpriseFolderDTO.setParentId(cursor.getLong(index));
			//deleted
			index = cursor.getColumnIndex("deleted");
			enterpriseFolderDTO.setDeleted(cursor.getInt(index));
			//remark
			index = cursor.getColumnIndex("remark");
			enterpriseFolderDTO.setRemark(cursor.getString(index));
			//createTime
			index = cursor.getColumnIndex("createTime");
			enterpriseFolderDTO.setCreateTime(new Date(cursor.getLong(index)));
			//updateTime
			index = cursor.getColumnIndex("updateTime");
			enterpriseFolderDTO.setUpdateTime(new Date(cursor.getLong(index)));
			//sysFolder
			index = cursor.getColumnIndex("sysFolder");
			// sysFolder was stored from a boolean, so it is read as int and turned back through
			// CursorUtil.
			enterpriseFolderDTO.setSysFolder(CursorUtil.int2Boolean(cursor.getInt(index)));
			//shareLinkId
			index = cursor.getColumnIndex("shareLinkId");
			enterpriseFolderDTO.setShareLinkId(cursor.getLong(index));
			//entId
			index = cursor.getColumnIndex("entId");
			enterpriseFolderDTO.setEntId(cursor.getLong(index));
			//maxSize
			index = cursor.getColumnIndex("maxSize");
			enterpriseFolderDTO.setMaxSize(cursor.getLong(index));
			//version
			index = cursor.getColumnIndex("version");
			enterpriseFolderDTO.setVersion(cursor.getLong(index));
			//createUserId
			index = cursor.getColumnIndex("createUserId");
			enterpriseFolderDTO.setCreateUserId(cursor.getLong(index));
			//remind
			index = cursor.getColumnIndex("remind");
			enterpriseFolderDTO.setRemind(
					CursorUtil.int2Boolean(cursor.getInt(index)));
			//PermissionD
			enterpriseFolderDTO.setPermissionDTO(cvs2PermissionD(cursor));
		}
		return enterpriseFolderDTO;
	}

	/**
	 * Mirror of enterpriseFileDTO2CVS for the current row, returning null for a null cursor. The
	 * fields are read in a different order from the writer, but only names matter because every
	 * column is looked up by name.
	 */
	public static EnterpriseFileDTO cvs2EnterpriseFileDTO(Cursor cursor){
		EnterpriseFileDTO enterpriseFileDTO = null;
		if(cursor!=null){
			enterpriseFileDTO = new EnterpriseFileDTO();
			//fileId
			int index = cursor.getColumnIndex("fileId");
			enterpriseFileDTO.setFileId(cursor.getLong(index));
			//entId
			index = cursor.getColumnIndex("entId");
			enterpriseFileDTO.setEntId(cursor.getLong(index));
			//userId
			index = cursor.getColumnIndex("userId");
			enterpriseFileDTO.setUserId(cursor.getLong(index));
			//folderId
			index = cursor.getColumnIndex("folderId");
			enterpriseFileDTO.setFolderId(cursor.getLong(index));
			//guid
			index = cursor.getColumnIndex("guid");
			enterpriseFileDTO.setGuid(cursor.getString(index));
			//name
			index = cursor.getColumnIndex("name");
			enterpriseFileDTO.setName(cursor.getString(index));
			//size
			index = cursor.getColumnIndex("size");
			enterpriseFileDTO.setSize(cursor.getLong(index));
			//createTime
			index = cursor.getColumnIndex("createTime");
			enterpriseFileDTO.setCreateTime(new Date(cursor.getLong(index)));
			//updateTime
			index = cursor.getColumnIndex("updateTime");
			enterpriseFileDTO.setUpdateTime(new Date(cursor.getLong(index)));
			//deleted
			index = cursor.getColumnIndex("deleted");
			enterpriseFileDTO.setDeleted(cursor.getInt(index));
			//thumb
			index = cursor.getColumnIndex("thumb");
			enterpriseFileDTO.setThumb(cursor.getString(index));
			//remark
			index = cursor.getColumnIndex("remark");
			enterpriseFileDTO.setRemark(cursor.getString(index));
			//pageCount
			index = cursor.getColumnIndex("pageCount");
			enterpriseFileDTO.setPageCount(cursor.getInt(index));
			//fileStatus
			index = cursor.getColumnIndex("fileStatus");
			enterpriseFileDTO.setFileStatus(cursor.getString(index));
			//failCount
			index = cursor.getColumnIndex("failCount");
			enterpriseFileDTO.setFailCount(cursor.getInt(index));
			//type
			index = cursor.getColumnIndex("type");
			enterpriseFileDTO.setType(cursor.getString(index));
			//shareLinkId
			index = cursor.getColumnIndex("shareLinkId");
			enterpriseFileDTO.setShareLinkId(cursor.getLong(index));
			//createUserId
			index = cursor.getColumnIndex("createUserId");
			enterpriseFileDTO.setCreateUserId(cursor.getLong(index));
			//lockByUser
			index = cursor.getColumnIndex("lockByUser");
			enterpriseFileDTO.setLockByUser(cursor.getString(index));
			//lockByUserId
			index = cursor.getColumnIndex("lockByUserId");
			enterpriseFileDTO.setLockByUserId(cursor.getLong(index));
			//favorite
			index = cursor.getColumnIndex("favorite");
			// favorite and remind were put as booleans, so they come back through getInt and
			// CursorUtil like the folder flags.
			enterpriseFileDTO.setFavorite(
					CursorUtil.int2Boolean(cursor.getInt(index)));
			//remind
			index = cursor.getColumnIndex("remind");
			enterpriseFileDTO.setRemind(
					CursorUtil.int2Boolean(cursor.getInt(index)));
			//version
			index = cursor.getColumnIndex("version");
			enterpriseFileDTO.setVersion(cursor.getLong(index));
			//PermissionD
			enterpriseFileDTO.setPermissionDTO(cvs2PermissionD(cursor));
		}
		return enterpriseFileDTO;
	}

	/**
	 * Adds eight permission flags to values and returns the same object. With null values or a
	 * null permission nothing is written and null is returned. The delete flag is stored under the
	 * column name deleter, and cvs2PermissionD reads that same name, so both must change together.
	 * Both converters ignore the return value, so a DTO without permissions still yields its other
	 * columns.
	 */
	public static ContentValues cvsPutPermission(ContentValues values, PermissionDTO permission){
		if(values!=null && permission!=null){
			values.put("read", permission.isRead());
			values.put("write", permission.isWrite());
			values.put("deleter", permission.isDelete());
			values.put("upload", permission.isUpload());
			values.put("download", permission.isDownload());
			values.put("share", permission.isShare());
			values.put("local", permission.isLocal());
			values.put("manage", permission.isManage());
			return values;
		}
		return null;
	}

	/**
	 * Returns a new PermissionDTO for any non-null cursor, even if the row was written without
	 * permission flags. Each flag is read as int from the current row and converted with
	 * CursorUtil.
	 */
	public static PermissionDTO cvs2PermissionD(Cursor cursor){
		PermissionDTO permission = null;
		if(cursor!=null){
			permission = new PermissionDTO();
			int index = cursor.getColumnIndex("read");
			permission.setRead(
					CursorUtil.int2Boolean(cursor.getInt(index)));
			index = cursor.getColumnIndex("write");
			permission.setWrite(
					CursorUtil.int2Boolean(cursor.getInt(index)));
			// Column deleter matches the name cvsPutPermission writes for isDelete.
			index = cursor.getColumnIndex("deleter");
			permission.setDelete(
					CursorUtil.int2Boolean(cursor.getInt(index)));
			index = cursor.getColumnIndex("upload");
			permission.setUpload(
					CursorUtil.int2Boolean(cursor.getInt(index)));
			index = cursor.getColumnIndex("download");
			permission.setDownload(
					CursorUtil.int2Boolean(cursor.getInt(index)));
			index = cursor.getColumnIndex("share");
			permission.setShare(
					CursorUtil.int2Boolean(cursor.getInt(index)));
			index = cursor.getColumnIndex("local");
			permission.setLocal(
					CursorUtil.int2Boolean(cursor.getInt(index)));
			index = cursor.getColumnIndex("manage");
			permission.setManage(
					CursorUtil.int2Boolean(cursor.getInt(index)));
		}
		return permission;
	}

}
