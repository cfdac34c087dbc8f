/*
 * File permission kinds, each holding an index from 0 to 8 that getIndex returns.
 */
package com.selrolin.oatos.dto.status;

public enum FilePermission {
	Visible(0), Read(1), Write(2), Upload(3), Download(4), Delete(5), Share(
			6), Local(7), Manage(8);
	private int index;

	FilePermission(int value) {
		index = value;
	}

	public int getIndex() {
		return index;
	}
}
