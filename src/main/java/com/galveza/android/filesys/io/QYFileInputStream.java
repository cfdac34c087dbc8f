package com.galveza.android.filesys.io;

import com.galveza.android.filesys.QYFile;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads the native file under the root, passing each byte through fileCode: the read side of
 * QYFileOutputStream.
 */
public class QYFileInputStream extends FileInputStream {

	/**
	 * The transform must undo the one QYFileOutputStream applies; being protected lets a subclass
	 * swap it.
	 */
	protected FileCode fileCode = new QYFileCode();

	/**
	 * The path is a QYFile path, opened as its native file.
	 */
	public QYFileInputStream(String path) throws FileNotFoundException {
		super(new QYFile(path).getNativeFile());
	}

	@Override
	public int read() throws IOException {
		// Masking with 0xff keeps a transformed byte in 0..255, so it is never taken for -1.
		int b = super.read();
		// -1 is the end of the file, not a byte.
		return b == -1 ? -1 : fileCode.intFileCode(b) & 0xff;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		// Routed through the ranged read so every byte is transformed.
		return this.read(buffer, 0, buffer.length);
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		// At the end of the stream n is -1, so the loop is skipped and -1 is returned. Only the n
		// bytes read are transformed.
		int n = super.read(buffer, offset, count);
		for (int i = offset; i < offset + n; i++) {
			buffer[i] = fileCode.byteFileCode(buffer[i]);
		}
		return n;
	}
}
