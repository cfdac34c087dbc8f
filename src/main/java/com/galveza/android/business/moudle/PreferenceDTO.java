package com.galveza.android.business.moudle;

/**
 * One row of the Preference table: a key and its value within a type (the preference group).
 */
public class PreferenceDTO {

	/**
	 * The constructor leaves id at 0; only setId sets it.
	 */
	private int id;
	private String key;
	private String value;
	private String type;

	public PreferenceDTO() {
	}

	/**
	 * The order is key, value, type. All three are Strings, so swapped arguments still compile.
	 */
	public PreferenceDTO(String key, String value, String type) {
		this.key = key;
		this.value = value;
		this.type = type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
