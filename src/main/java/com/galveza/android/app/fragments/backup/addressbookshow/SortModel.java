package com.galveza.android.app.fragments.backup.addressbookshow;

/**
 * One contact of a backup as the contact list shows it: name, phone number and the letter it is
 * filed under (an upper-case A to Z, or "#" for a name that starts otherwise).
 */
public class SortModel {

	private String name;
	private String phoneNumber;
	private String sortLetters;

	/**
	 * Stored as given. sortContacts never passes a null name; the phone number may be null.
	 */
	public SortModel(String name, String phoneNumber, String sortLetters) {
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.sortLetters = sortLetters;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getSortLetters() {
		return sortLetters;
	}
}
