/*
 * Keeps every preference as a string record built from the key, the value and this store's type,
 * through a new PreferenceProvider created on each call. Typed puts convert the value with
 * String.valueOf and funnel into put. Typed gets call get with the default turned into a string,
 * then parse the result, falling back to the default when parsing fails. Single-argument getters
 * delegate with defaults of 0, false or null.
 */
package com.galveza.android.preferences;

import android.content.Context;

import com.galveza.android.business.moudle.PreferenceDTO;
import com.galveza.android.business.provider.PreferenceProvider;
import com.galveza.android.util.Log;

public class PreferencesImpl implements Preferences {
	
	static final String TAG = "PreferencesImpl";
	
	protected Context mContext;
	/**
	 * Passed as the type of every record this instance writes, reads or removes.
	 */
	protected String type;

	public PreferencesImpl(Context mContext, String type) {
		this.mContext = mContext;
		this.type = type;
	}

	@Override
	public Context getContext(){
		return mContext ;
	}
	
	@Override
	public boolean put(final String key, final String value) {
		PreferenceDTO preferenceDTO = new PreferenceDTO(key, value, getType());
		return new PreferenceProvider(getContext()).insertPreference(preferenceDTO);
	}

	@Override
	public boolean putString(final String key, final String value) {
		return put(key, value);
	}

	@Override
	public boolean putInt(final String key, final int value) {
		return put(key, String.valueOf(value));
	}

	@Override
	public boolean putLong(final String key, final long value) {
		return put(key, String.valueOf(value));
	}

	@Override
	public boolean putBoolean(final String key, final boolean value) {
		return put(key, String.valueOf(value));
	}

	@Override
	public boolean putFloat(final String key, final float value) {
		return put(key, String.valueOf(value));
	}

	@Override
	public int getInt(final String key) {
		return getInt(key, 0);
	}

	@Override
	public long getLong(final String key) {
		return getLong(key, 0);
	}

	@Override
	public float getFloat(final String key) {
		return getFloat(key, 0);
	}

	@Override
	public boolean getBoolean(final String key) {
		return getBoolean(key, false);
	}

	@Override
	public String getString(final String key) {
		return getString(key, null);
	}
	
	
	@Override
	public String get(final String key, final String defValue) {
		// The query record carries only key and type; a null result from the provider means the
		// key is absent, and defValue is returned.
		PreferenceDTO preferenceDTO = new PreferenceDTO(key, null, getType());
		preferenceDTO = new PreferenceProvider(mContext).queryPreference(preferenceDTO);
		return preferenceDTO != null ? preferenceDTO.getValue() : defValue;
	}
	
	@Override
	public int getInt(final String key, final int defValue) {
		int reValue = defValue;
		try {
			// A missing key yields String.valueOf(defValue), which parses back to defValue. A
			// stored "42" returns 42, while a stored "abc" throws NumberFormatException and
			// reValue keeps defValue.
			reValue = Integer.valueOf(get(key, String.valueOf(defValue)));
		} catch (NumberFormatException e) {
			Log.e(TAG, "getInt NumberFormatException");
		}
		return reValue;
	}
	
	@Override
	public long getLong(final String key, final long defValue) {
		long reValue = defValue;
		try {
			reValue = Long.valueOf(get(key, String.valueOf(defValue)));
		} catch (NumberFormatException e) {
			Log.e(TAG, "getInt NumberFormatException");
		}
		return reValue;
	}
	
	@Override
	public float getFloat(final String key, final float defValue) {
		float reValue = defValue;
		try {
			reValue = Float.valueOf(get(key, String.valueOf(defValue)));
		} catch (NumberFormatException e) {
			Log.e(TAG, "getInt NumberFormatException");
		} catch (NullPointerException e) {
			Log.e(TAG, "getFloat NullPointerException");
		}
		return reValue;
	}

	@Override
	public boolean getBoolean(final String key, final boolean def) {
		// Boolean.valueOf yields true only for "true" in any letter case; any other stored text,
		// such as "yes", returns false rather than def.
		return Boolean.valueOf(get(key, String.valueOf(def)));
	}

	@Override
	public String getString(final String key, final String def) {
		return get(key, def);
	}
	
	@Override
	public boolean remove(final String key) {
		
		return new PreferenceProvider(getContext()).deletePreference(new PreferenceDTO(key,null,getType())) ;
	}
	
	@Override
	public boolean clear(final String type) {
		return new PreferenceProvider(getContext()).clearPreference(type) ;
	}
	
	@Override
	public String getType() {
		return type;
	}
	

}
