/*
 * Defines a key-value preference store tied to an Android Context and labelled with a type string.
 * Values are written by key. They are read back either with an explicit default or with the
 * default each single-argument getter supplies.
 */
package com.galveza.android.preferences;

import android.content.Context;

public interface Preferences {
	
	Context getContext();

	/**
	 * 类型
	 * 
	 * @return
	 */
	String getType();

	boolean put(final String key, final String value);

	boolean putString(final String key, final String value);

	boolean putInt(final String key, final int value);

	boolean putLong(final String key, final long value);

	boolean putBoolean(final String key, final boolean value);

	boolean putFloat(final String key, final float value);

	String get(final String key, final String def);

	int getInt(final String key);

	int getInt(final String key, final int def);

	long getLong(final String key);

	long getLong(final String key, final long def);

	float getFloat(final String key);

	float getFloat(final String key, final float def);

	boolean getBoolean(final String key);

	boolean getBoolean(final String key, final boolean def);

	String getString(final String key);

	String getString(final String key, final String def);

	boolean remove(final String key);

	/**
	 * The type to clear is an argument, so a caller can pass a type other than its own getType().
	 */
	boolean clear(final String type);
	
}
