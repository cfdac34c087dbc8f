/*
 * Sorts a file name into picture, document, music, video or other by its extension, and each
 * constant carries an integer id, with other as 0. getDocType checks the extension arrays in a
 * fixed order and returns the category of the first suffix that matches, falling back to other.
 */
package com.selrolin.oatos.dto.status;

public enum DocumentType {
	picture(1), document(2), music(3), video(4), other(0);
	public final static String[] PIC_TYPE = {".jpg", ".jpeg", ".png", ".bmp", ".gif",
			".ico", ".tif"};
	public final static String[] DOC_TYPE = {".doc", ".docx", ".ppt", ".pptx", ".xls",
			".xlsx", ".pdf", ".txt"};
	public final static String[] AUD_TYPE = {".mp3", ".aac", ".m4a", ".f4a", ".ogg",
			".oga", ".aac"};
	public final static String[] VID_TYPE = {".mp4", ".mov", ".flv", ".webm", ".m4v",
			".avi", ".wmv", ".mvb", ".rmvb", ".3gp"};

	private int id;

	DocumentType(int value) {
		id = value;
	}

	public int getId() {
		return id;
	}

	public static DocumentType getDocType(String fileName) {
		// Lowercasing lets "Photo.JPG" match ".jpg"; a null name throws NullPointerException here.
		fileName = fileName.toLowerCase();
		for (String str : DocumentType.PIC_TYPE) {
			if (fileName.endsWith(str)) {
				return DocumentType.picture;
			}
		}
		for (String str : DocumentType.DOC_TYPE) {
			if (fileName.endsWith(str)) {
				return DocumentType.document;
			}
		}
		for (String str : DocumentType.AUD_TYPE) {
			if (fileName.endsWith(str)) {
				return DocumentType.music;
			}
		}
		// Matching is a plain suffix test, so "notes.tar.gz" reaches this point unmatched and ends
		// as other.
		for (String str : DocumentType.VID_TYPE) {
			if (fileName.endsWith(str)) {
				return DocumentType.video;
			}
		}
		return DocumentType.other;
	}
}
