package com.galveza.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

public class FileRandom implements Serializable {
	private static final long serialVersionUID = 1L;
	private String filename;
	private RandomAccessFile rdFile;

	public FileRandom(String filename) {
		this.filename = filename;
	}

	public synchronized byte[] getBytes(long pos, int rflength)
			throws IOException {
		// Opens a new handle on every call and closes it before returning. The field is overwritten each
		// time.
		rdFile = new RandomAccessFile(this.filename, "r");
		try {
			rdFile.seek(pos);
			byte[] bytes = new byte[rflength];
			// A single read may fill fewer than rflength bytes near end of file; the rest stay zero.
			rdFile.read(bytes);
			return bytes;
		} finally {
			rdFile.close();
		}
	}

}
