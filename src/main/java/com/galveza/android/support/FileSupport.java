/*
 * Sorts file names into support categories by extension. Each category code is mapped to its list
 * of lowercase suffixes in one static map. supportFile and getSupportFile take the extension
 * through Tools.findFileTypeName, lowercase it and look it up with supportFileSuffix.
 */
package com.galveza.android.support;

import android.annotation.SuppressLint;

import com.galveza.android.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FileSupport {
	public static final int SUPPORT_PICTURE = 1;
	public static final int SUPPORT_PDF = 2;
	public static final int SUPPORT_OFFICE = 3;
	public static final int SUPPORT_MEDIA = 4;
	public static final int SUPPORT_TEXT = 5;
	public static final int SUPPORT_HTML = 6;
	public static final int NOT_SUPPORT = 0;

	public static final String[] SUPPORT_PICTURE_SUFFIX = { "jpg", "jpeg",
			"png" };
	public static final String[] SUPPORT_PDF_SUFFIX = { "pdf" };
	public static final String[] SUPPORT_OFFICE_SUFFIX = { "doc", "docx", "xls",
			"xlsx", "ppt", "pptx" };
	public static final String[] SUPPORT_MEDIA_SUFFIX = { "mp3", "mp4" };
	public static final String[] SUPPORT_TEXT_SUFFIX = { "txt", "oatw" };
	public static final String[] SUPPORT_HTML_SUFFIX = { "html" ,"htm" };

	/**
	 * Keys are the decimal strings of the category codes, such as "2" for PDF, so callers parse
	 * the key back to an int.
	 */
	public static final HashMap<String, List<String>> support = new HashMap<String, List<String>>();

	static {
		support.put(SUPPORT_PICTURE + "", arrayToList(SUPPORT_PICTURE_SUFFIX));
		support.put(SUPPORT_PDF + "", arrayToList(SUPPORT_PDF_SUFFIX));
		support.put(SUPPORT_OFFICE + "", arrayToList(SUPPORT_OFFICE_SUFFIX));
		support.put(SUPPORT_MEDIA + "", arrayToList(SUPPORT_MEDIA_SUFFIX));
		support.put(SUPPORT_TEXT + "", arrayToList(SUPPORT_TEXT_SUFFIX));
		support.put(SUPPORT_HTML + "", arrayToList(SUPPORT_HTML_SUFFIX));
	}

	/**
	 * Copies into a growable ArrayList, so entries can later be added to a category's list.
	 */
	private final static List<String> arrayToList(String[] arrays) {
		List<String> list = new ArrayList<String>();
		for (String s : arrays) {
			list.add(s);
		}
		return list;
	}

	@SuppressLint("DefaultLocale")
	public final static boolean supportFile(String filename) {
		// A null filename gives a null extension, which no list contains, so the answer is false.
		String winpeName = Tools.findFileTypeName(filename);
		if (winpeName != null) {
			winpeName = winpeName.toLowerCase();
		}
		return supportFileSuffix(winpeName) != null;
	}

	@SuppressLint("DefaultLocale")
	public final static int getSupportFile(String filename) {
		String winpeName = Tools.findFileTypeName(filename);
		if (winpeName != null) {
			winpeName = winpeName.toLowerCase();
		}
		return supportFileSuffix(winpeName) != null ? Integer.valueOf(supportFileSuffix(winpeName)) : 0;
	}

	/**
	 * Expects a bare extension, not a full file name. No suffix appears in two lists, so at most
	 * one key can match and HashMap iteration order does not change the result.
	 */
	public final static String supportFileSuffix(String filename) {

		for (Map.Entry<String, List<String>> en : support.entrySet()) {
			List<String> strings = en.getValue();
			if (strings.contains(filename)) {
				return en.getKey();
			}
		}
		return null;
	}
}
