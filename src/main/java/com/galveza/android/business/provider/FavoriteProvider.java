/*
 * Stores each user's favorite enterprise files in one content-provider table and tracks whether
 * each favorite has been downloaded. Every lookup, update and delete keys on entId and userId, and
 * most also on fileId, passed as decimal strings to placeholders. Rows are written through
 * favoriteDTOCVS, which stores the download flag as 1 or 0. They are read back through
 * cvs2FavoriteDTO, which treats any value above 0 as downloaded. insertOrUpdateFavorite picks
 * insert or update by first querying for a row with the same three keys.
 */
package com.galveza.android.business.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galveza.android.business.moudle.FavoriteDTO;
import com.galveza.android.provider.module.FavoritesPad;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 收藏夹的contentProvider操作
 *
 */
public class FavoriteProvider extends BaseProvider {
	public FavoriteProvider(Context mContext) {
		super(mContext);
	}
	/**
	 * Null DTOs are ignored. Otherwise a row is inserted without checking for one with the same
	 * keys; insertOrUpdateFavorite does that check.
	 */
	public void insertFavorite(FavoriteDTO favoriteDTO) {
		if (favoriteDTO != null) {
			getContentResolver().insert(FavoritesPad.Favorite.CONTENT_URI,
					favoriteDTOCVS(favoriteDTO));
		}
	}

	/**
	 * favoriteDTO must not be null, because queryByFavorite reads its ids before any null check.
	 * The lookup and the write are two separate provider calls.
	 */
	public void insertOrUpdateFavorite(FavoriteDTO favoriteDTO) {
		if (queryByFavorite(favoriteDTO) != null) {
			updateFavorite(favoriteDTO);
		}else{
			insertFavorite(favoriteDTO);
		}
	}

	/**
	 * 收藏夹列表
	 *
	 * @param entId
	 * @param userId
	 */
	public List<FavoriteDTO> queryFavorite(long entId, long userId) {
		StringBuilder where = new StringBuilder();
		// entId
		where.append("entId");
		where.append(" =? ");
		// userId
		where.append(" AND ");
		where.append("userId");
		where.append(" =? ");
		//order by
		String order = "_id desc";
		// Newest rows come first, by _id descending.
		Cursor c = getContentResolver().query(
				FavoritesPad.Favorite.CONTENT_URI,
				null, where.toString(),
				new String[] { entId + "", userId + ""}, order);
		// Returns an empty list when nothing matches, and null only when the provider gives no
		// cursor.
		if (c != null) {
			List<FavoriteDTO> list = new ArrayList<FavoriteDTO>();
			// moveToFirst reads the first row, then moveToNext walks the rest until it returns
			// false.
			if (c.moveToFirst()) {
				list.add(cvs2FavoriteDTO(c));
				while (c.moveToNext()) {
					list.add(cvs2FavoriteDTO(c));
				}
			}
			c.close();
			return list;
		}
		return null;
	}

    /**
     * Reports the download flag of the first row for this entId, userId and fileId. False covers
     * three cases: no cursor, no matching row, and a row whose download value is not above 0.
     */
    public boolean queryisFavoriteDown(long entId, long userId, long fileId){
        StringBuilder where = new StringBuilder();
        // entId
        where.append("entId");
        where.append(" =? ");
        // userId
        where.append(" AND ");
        where.append("userId");
        where.append(" =? ");
        // fileId
        where.append(" AND ");
        where.append("fileId");
        where.append(" =? ");
        //order by
        String order = "";
        Cursor c = getContentResolver().query(
                FavoritesPad.Favorite.CONTENT_URI,
                null, where.toString(),
                new String[] { entId + "", userId + "",fileId+""}, order);
        if (c != null) {
            FavoriteDTO item = null;
            if (c.moveToFirst()) {
                item = cvs2FavoriteDTO(c);
            }
            c.close();
            if(item !=null){
                return item.isDownload();
            }
        }
        return false;
    }

	/**
	 * Finds the row with the same entId, userId and fileId as favoriteDTO; only those three fields
	 * are read from it. Returns the newest match by _id, or null when none is found.
	 */
	public FavoriteDTO queryByFavorite(FavoriteDTO favoriteDTO){
		StringBuilder where = new StringBuilder();
		// entId
		where.append("entId");
		where.append(" =? ");
		// userId
		where.append(" AND ");
		where.append("userId");
		where.append(" =? ");
		// fileId
		where.append(" AND ");
		where.append("fileId");
		where.append(" =? ");
		//order by
		String order = "_id desc";
		Cursor c = getContentResolver().query(
				FavoritesPad.Favorite.CONTENT_URI,
				null, where.toString(),
				new String[] { favoriteDTO.getEntId() + "", favoriteDTO.getUserId() + "",favoriteDTO.getFileId()+""}, order);
		if (c != null) {
			FavoriteDTO item = null;
			if (c.moveToFirst()) {
				item = cvs2FavoriteDTO(c);
			}
			c.close();
			return item;
		}
		return null;
	}

	/**
	 * 收藏夹列表,未自动下载的
	 *
	 * @param entId
	 * @param userId
	 */
	public List<FavoriteDTO> queryNotDownload(long entId, long userId) {
		StringBuilder where = new StringBuilder();
		// entId
		where.append("entId");
		where.append(" =? ");
		// userId
		where.append(" AND ");
		where.append("userId");
		where.append(" =? ");
		// download
		where.append(" AND ");
		where.append("download");
		where.append(" =? ");
		//order by
		String order = "_id desc";
		// The literal 0 selects rows whose download column holds the 0 that favoriteDTOCVS writes
		// for false.
		Cursor c = getContentResolver().query(
				FavoritesPad.Favorite.CONTENT_URI,
				null, where.toString(),
				new String[] { entId + "", userId + "", "0"}, order);
		if (c != null) {
			List<FavoriteDTO> list = new ArrayList<FavoriteDTO>();
			if (c.moveToFirst()) {
				list.add(cvs2FavoriteDTO(c));
				while (c.moveToNext()) {
					list.add(cvs2FavoriteDTO(c));
				}
			}
			c.close();
			return list;
		}
		return null;
	}

	/**
	 * 将自动下载文件状态置为已下载(按entId、userId和fileId)
	 *
	 * @param entId
	 * @param userId
	 */
	public boolean updateFavoriteDowoned(long entId, long userId, long fileId) {
		StringBuilder where = new StringBuilder();
		// entId
		where.append("entId");
		where.append(" =? ");
		// userId
		where.append(" AND ");
		where.append("userId");
		where.append(" =? ");
		// fileId
		where.append(" AND ");
		where.append("fileId");
		where.append(" =? ");
		// Only the download column changes; it becomes 1, which cvs2FavoriteDTO reads as
		// downloaded.
		ContentValues values = new ContentValues();
		values.put("download", 1);
		int affectedNumber = getContentResolver().update(FavoritesPad.Favorite.CONTENT_URI,
				values, where.toString(),
				new String[] { entId + "", userId + "", fileId + "" });
		// False means no favorite matched the three keys, so nothing was marked.
		return affectedNumber > 0;
	}

	/**
	 * 更新一个文件
	 *
	 * @param favoriteDTO
	 */
	public boolean updateFavorite(FavoriteDTO favoriteDTO) {
		StringBuilder where = new StringBuilder();
		// entId
		where.append("entId");
		where.append(" =? ");
		// userId
		where.append(" AND ");
		where.append("userId");
		where.append(" =? ");
		// fileId
		where.append(" AND ");
		where.append("fileId");
		where.append(" =? ");
		// All five columns are rewritten; the key columns get the same values used in the
		// selection, so the row keeps its keys.
		ContentValues values = favoriteDTOCVS(favoriteDTO);
		int affectedNumber = getContentResolver().update(
				FavoritesPad.Favorite.CONTENT_URI, values,
				where.toString(),
				new String[] { favoriteDTO.getEntId() + "",
						favoriteDTO.getUserId() + "",
						favoriteDTO.getFileId() + "" });
		return affectedNumber > 0;
	}

	/**
	 * 删除收藏夹
	 * @param entId
	 * @param userId
	 * @param fileId
	 */
	public boolean deleteFavorites(long entId, long userId, long fileId) {
		StringBuilder where = new StringBuilder();
		// entId
		where.append("entId");
		where.append(" =? ");
		// userId
		where.append(" AND ");
		where.append("userId");
		where.append(" =? ");
		// fileId
		where.append(" AND ");
		where.append("fileId");
		where.append(" =? ");
		// True when at least one row for the three keys was deleted.
		int affectedNumber = getContentResolver().delete(FavoritesPad.Favorite.CONTENT_URI,
				where.toString(), new String[] { entId + "", userId + "" , fileId+""});
		return affectedNumber > 0;
	}

	/**
	 * 删除收藏夹
	 * @param entId
	 * @param userId
	 */
	public boolean clearFavorites(long entId, long userId) {
		StringBuilder where = new StringBuilder();
		// entId
		where.append("entId");
		where.append(" =? ");
		// userId
		where.append(" AND ");
		where.append("userId");
		where.append(" =? ");
		// The deleted count is discarded, so this returns true even when the user had no
		// favorites.
		getContentResolver().delete(FavoritesPad.Favorite.CONTENT_URI,
				where.toString(), new String[] { entId + "", userId + "" });
		return true;
	}
	/**
	 * @desc FavoriteDTO转换为ContentValues
	 * @param favoriteDTO
	 */
	public static ContentValues favoriteDTOCVS(
			FavoriteDTO favoriteDTO) {
		// favoriteDTO must be non-null. download is stored as 1 or 0, for example true gives 1,
		// which the 0 filter in queryNotDownload excludes.
		ContentValues values = new ContentValues();
		values.put("entId", favoriteDTO.getEntId());
		values.put("userId", favoriteDTO.getUserId());
		values.put("fileId", favoriteDTO.getFileId());
		values.put("guid", favoriteDTO.getGuid());
		values.put("download", favoriteDTO.isDownload() ? 1 : 0);
		return values;
	}

	/**
	 * @desc Cursor转换为FavoriteDTO
	 * @param cursor
	 */
	public static FavoriteDTO cvs2FavoriteDTO(Cursor cursor) {
		// Reads the current row; the caller positions and closes the cursor.
		FavoriteDTO favoriteDTO = null;
		if (cursor != null) {
			favoriteDTO = new FavoriteDTO();
			// entId
			int index = cursor.getColumnIndex("entId");
			favoriteDTO.setEntId(cursor.getLong(index));
			// userId
			index = cursor.getColumnIndex("userId");
			favoriteDTO.setUserId(cursor.getLong(index));
			// fileId
			index = cursor.getColumnIndex("fileId");
			favoriteDTO.setFileId(cursor.getLong(index));
			// guid
			index = cursor.getColumnIndex("guid");
			favoriteDTO.setGuid(cursor.getString(index));
			// download
			index = cursor.getColumnIndex("download");
			// Any positive value counts as downloaded, so the 1 written by favoriteDTOCVS or
			// updateFavoriteDowoned reads back as true.
			favoriteDTO.setDownload(cursor.getInt(index) > 0);
		}
		return favoriteDTO;
	}

}
