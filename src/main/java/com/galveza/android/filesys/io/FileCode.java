/*
 * Per-value transform that QYFileOutputStream applies to every byte before it is written.
 */
package com.galveza.android.filesys.io;

public interface FileCode {
	public int intFileCode(int i);
	public byte byteFileCode(byte i);
}
