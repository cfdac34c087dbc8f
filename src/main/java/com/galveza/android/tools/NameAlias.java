/*
 * Maps the fixed names of default folders to string resource ids for their display labels. A
 * static block fills the set with one entry per name constant, and getAlias scans it for a match.
 */
package com.galveza.android.tools;

import com.galveza.android.fundation.R;

import java.util.HashSet;
import java.util.Set;

/**
 *默认文件夹或文件夹的别名
 */
public class NameAlias {

	public static final String MY_DOCUMENTS = "My documents";
	public static final String MY_PICTURES = "My pictures";
	public static final String RECEIVED_FILES = "Received files";
	public static final String SEND_FILES = "Send files";
	public static final String SHARE_FOLDER = "share";
	/**
	 * NameAlias overrides neither equals nor hashCode, so the set holds each entry as a separate
	 * object.
	 */
	static Set<NameAlias> nameAlias = new HashSet<NameAlias>();

	static {

		NameAlias alias = new NameAlias(MY_DOCUMENTS, R.string.My_documents);

		nameAlias.add(alias);

		alias = new NameAlias(MY_PICTURES, R.string.My_pictures);
		nameAlias.add(alias);

		alias = new NameAlias(RECEIVED_FILES, R.string.Received_files);
		nameAlias.add(alias);
		
		alias = new NameAlias(SEND_FILES, R.string.Send_files);
		nameAlias.add(alias);
		
		alias = new NameAlias(SHARE_FOLDER, R.string.share);
		nameAlias.add(alias);
		
	}

	/**
	 * Linear scan with an exact, case-sensitive match, so "my documents" finds nothing. Returns -1
	 * when no entry matches, including for a null name.
	 */
	public static int getAlias(String name) {
		for (NameAlias alias : nameAlias) {
			if (alias.getName().equals(name)) {
				return alias.getAlias();
			}
		}
		return -1;
	}

	/**
	 * Private, so the static block is the only place entries are created.
	 */
	private NameAlias(String name, int alias) {
		this.name = name;
		this.alias = alias;
	}

	private String name;
	private int alias;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAlias() {
		return alias;
	}

	public void setAlias(int alias) {
		this.alias = alias;
	}

}
