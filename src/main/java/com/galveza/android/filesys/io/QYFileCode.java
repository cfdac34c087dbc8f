/*
 * Identity FileCode: both methods return their argument unchanged, so files are written as given.
 */
package com.galveza.android.filesys.io;

public class QYFileCode implements FileCode {

	@Override
	public int intFileCode(int i) {
		return i;
	}

	@Override
	public byte byteFileCode(byte i) {
		return i;
	}
}
