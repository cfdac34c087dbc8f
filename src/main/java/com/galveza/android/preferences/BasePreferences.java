/*
 * Holds one Preferences store given at construction and exposes it, so each subclass wraps one
 * store.
 */
package com.galveza.android.preferences;

public abstract class BasePreferences {
	
	static final String TAG = "BasePreferences";
	
	protected Preferences preferences;
	
	protected BasePreferences(Preferences preferences) {
		this.preferences = preferences;
	}
	

	public Preferences getPreferences() {
		return preferences ;
	}
	
}
