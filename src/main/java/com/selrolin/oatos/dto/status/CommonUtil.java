package com.selrolin.oatos.dto.status;

import com.galveza.util.FileUtil;

/**
 * File-name and guid helpers.
 */
public final class CommonUtil {

	private CommonUtil() {
	}

	/**
	 * The name without its last suffix: "a.tar.gz" gives "a.tar"; a name with no dot is returned
	 * whole.
	 */
	public static String getFilePrefixName(String fileName) {
		return FileUtil.wipeFileTypeName(fileName);
	}

	/**
	 * The text after the last dot, without the dot: "a.doc" gives "doc"; a name with no dot gives
	 * "".
	 */
	public static String getFileSuffixName(String fileName) {
		// Splits at the last dot, so ".bashrc" gives "bashrc". A null name throws
		// NullPointerException.
		int index = fileName.lastIndexOf(".");
		return index != -1 ? fileName.substring(index + 1) : "";
	}

	public static boolean isPdf(String fileName) {
		// Case-insensitive, so "A.PDF" counts.
		return "pdf".equalsIgnoreCase(getFileSuffixName(fileName));
	}

	public static boolean isOatw(String fileName) {
		return "oatw".equalsIgnoreCase(getFileSuffixName(fileName));
	}

	/**
	 * Splits a guid "group/remoteFileName" at its first "/": "g1/a/b.doc" gives {"g1", "a/b.doc"}.
	 */
	public static String[] parseGuid(String guid) {
		// Limit 2 keeps any further slashes in the second part. A guid with no slash gives a
		// one-element array.
		return guid.split("/", 2);
	}
}
