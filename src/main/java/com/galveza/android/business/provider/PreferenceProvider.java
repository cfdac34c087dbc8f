/*
 * Keeps string preferences grouped by type in the content provider at
 * OatosPad.Preference.CONTENT_URI, where the pair (type, key) identifies a row. insertPreference
 * is an upsert: it first calls queryPreference, then updates the matching row or inserts a new
 * one. Every operation depends on mContext from BaseProvider, and the write operations return
 * false when it is null.
 */
package com.galveza.android.business.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galveza.android.business.moudle.PreferenceDTO;
import com.galveza.android.provider.OatosPad;

public class PreferenceProvider extends BaseProvider {

	public PreferenceProvider(Context context) {

		super(context);
	}
	
	/**
	 * Returns false when the context or DTO is null, when an update changes no rows, or when an
	 * insert yields a null Uri.
	 */
	public boolean insertPreference(PreferenceDTO pre) {
		
		if (mContext == null || pre == null) {
			return false;
		}
		
		boolean isSuccess = true;
		ContentValues values = preferenceDTO2CVS(pre);
		// This lookup picks update over insert when the pair already exists, which keeps at most
		// one row per type and key.
		PreferenceDTO p = queryPreference(pre);
		if(p != null) {
			StringBuffer where = new StringBuffer();
			where.append("type").append(" =? ");
			where.append(" AND ");
			where.append("key").append(" =? ");
			// The found row's type and key equal pre's, because the query matched on exactly those
			// values.
			int i = mContext.getContentResolver().update(OatosPad.Preference.CONTENT_URI, values, where.toString(), new String[] {p.getType(), p.getKey()});
			if (i <= 0) {
				isSuccess = false;
			}
		} else {
			Uri uri = mContext.getContentResolver().insert(OatosPad.Preference.CONTENT_URI, values);
			if (uri == null) {
				isSuccess = false;
			}
		}
		
		return isSuccess;
	}
	
	/**
	 * Returns the first row matching pre's type and key, or null. pre itself must be non-null,
	 * since its getters are called.
	 */
	public PreferenceDTO queryPreference(PreferenceDTO pre) {
		
		PreferenceDTO pres = null;
		if (mContext != null) {
			StringBuffer selection = new StringBuffer();
			selection.append("type").append(" =? ");
			selection.append(" AND ");
			selection.append("key").append(" =? ");
			Cursor cursor = mContext.getContentResolver().query(OatosPad.Preference.CONTENT_URI, null, selection.toString(), new String[] {pre.getType(), pre.getKey()}, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					pres = cvs2PreferenceDTO(cursor);
				}
				cursor.close();
			}
		}
		
		return pres;
	}
	
	/**
	 * Removes every row of the given type. It reports false whenever nothing was deleted,
	 * including when that type had no rows to begin with.
	 */
	public boolean clearPreference(String type) {
		
		boolean isSuccess = true;
		if (mContext != null) {
			StringBuffer where = new StringBuffer();
			where.append("type").append(" =? ");
			int i = mContext.getContentResolver().delete(OatosPad.Preference.CONTENT_URI, where.toString(), new String[] {type});
			if (i <= 0) {
				isSuccess = false;
			}
		} else {
			isSuccess = false;
		}
		
		return isSuccess;
	}
	
	/**
	 * Deletes the single (type, key) row. A missing row gives false, just as a null context does.
	 */
	public boolean deletePreference(PreferenceDTO pre) {
		
		boolean isSuccess = true;
		if (mContext != null) {
			StringBuffer where = new StringBuffer();
			where.append("type").append(" =? ");
			where.append(" AND ");
			where.append("key").append(" =? ");
			int i = mContext.getContentResolver().delete(OatosPad.Preference.CONTENT_URI, where.toString(), new String[]{pre.getType(), pre.getKey()});
			if (i <= 0) {
				isSuccess = false;
			}
		} else {
			isSuccess = false;
		}
		
		return isSuccess;
	}
	
	/**
	 * Copies the current row, including _id, so the cursor must already be positioned on a row.
	 */
	public static PreferenceDTO cvs2PreferenceDTO(Cursor cursor) {
		
		PreferenceDTO pre = new PreferenceDTO();
		int _id = cursor.getInt(cursor.getColumnIndex("_id"));
		String _type = cursor.getString(cursor.getColumnIndex("type"));
		String _key = cursor.getString(cursor.getColumnIndex("key"));
		String _value = cursor.getString(cursor.getColumnIndex("value"));
		pre.setId(_id);
		pre.setKey(_key);
		pre.setValue(_value);
		pre.setType(_type);
		
		return pre;
	}
	
	/**
	 * No _id is put, so the update in insertPreference rewrites only key, value and type.
	 */
	public static ContentValues preferenceDTO2CVS(PreferenceDTO pre) {
		
		ContentValues values = new ContentValues();
		values.put("key", pre.getKey());
		values.put("value", pre.getValue());
		values.put("type", pre.getType());
		
		return values;
	}

}
