/*
 * Looks up the minetype entry stored for a file suffix in a content-provider table and maps the
 * first matching row to a MineTypeDTO.
 */
package com.galveza.android.business.provider;

import android.content.Context;
import android.database.Cursor;

import com.galveza.android.business.moudle.MineTypeDTO;
import com.galveza.android.provider.module.MineTypePad;

/**
 * @Description 文件类型
 *
 */
public class MineTypeProvider extends BaseProvider {

	public MineTypeProvider(Context mContext) {
		super(mContext);
	}

	/**
	 * @desc 按扩展名查找minetype
	 * @param suffix
	 */
	public MineTypeDTO queryBySuffix(String suffix){
		// Returns null without querying when mContext is null. It also returns null when the
		// provider gives no cursor or no row has this exact suffix.
		if(mContext!=null){
			StringBuilder where = new StringBuilder();
			//suffix
			where.append("suffix");
			where.append(" =? ");
			Cursor cursor = getContentResolver().query(MineTypePad.MineType.CONTENT_URI, null, where.toString(), new String[]{suffix}, null);
			if(cursor!=null){
				MineTypeDTO minetype = null;
				if(cursor.moveToFirst()){
					minetype = cvs2MineType(cursor);
				}
				cursor.close();
				return minetype;
			}
		}
		return null;
	}


	/**
	 * Copies the suffix and minetype columns of the current row; the caller positions and closes
	 * the cursor.
	 */
	public static MineTypeDTO cvs2MineType(Cursor cursor){
		MineTypeDTO minetype = null;
		if(cursor!=null){
			minetype = new MineTypeDTO();
			//minetype--suffix
			int index = cursor.getColumnIndex("suffix");
			minetype.setSuffix(cursor.getString(index));
			//minetype--minetype
			index = cursor.getColumnIndex("minetype");
			minetype.setMineType(cursor.getString(index));
		}
		return minetype;
	}
}
