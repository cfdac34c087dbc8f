/*
 * Writes to the native file behind a QYFile, which AndroidFileSystem resolves under its root.
 * Every byte goes through fileCode before FileOutputStream stores it. The constructors without a
 * flag truncate the file, while append=true keeps its content. The path constructors wrap the
 * string in a QYFile first.
 */
package com.galveza.android.filesys.io;

import com.galveza.android.filesys.QYFile;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class QYFileOutputStream extends FileOutputStream {

	protected FileCode fileCode = new QYFileCode();
	public static boolean DEBUG = false;
	public QYFileOutputStream(QYFile file) throws FileNotFoundException {
		super(file.getNativeFile(), false);
	}

	public QYFileOutputStream(QYFile file, boolean append)
			throws FileNotFoundException {
		super(file.getNativeFile(), append);
	}
	public QYFileOutputStream(String path) throws FileNotFoundException {
		this(new QYFile(path));
	}
	public QYFileOutputStream(String path, boolean append)
			throws FileNotFoundException {
		this(new QYFile(path), append);
	}
	@Override
	public void write(byte[] buffer) throws IOException {
		if(DEBUG)
			System.out.println("write(byte[] buffer)");
		// Delegates to the three-argument overload so the FileCode transform is applied exactly
		// once.
		this.write(buffer, 0, buffer.length);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		if(DEBUG)
			System.out.println("write(byte[] buffer, int offset, int count)");
		// A negative offset or count sets the sign bit of the OR. The subtraction avoids overflow:
		// for a length of 10, offset 4 and count 7, the check 7 > 6 throws.
		if (((offset | count) < 0) || (count > buffer.length - offset)) {
			throw new IndexOutOfBoundsException("");
		}
		// Transformed bytes go into a new array, so the caller's buffer is left unchanged.
		byte[] buf = new byte[count];
		for (int i = offset; i < offset + count; i++) {
			buf[i - offset] = fileCode.byteFileCode(buffer[i]);
		}
		super.write(buf, 0, buf.length);
	}


	@Override
	public void write(int oneByte) throws IOException {
		if(DEBUG)
			System.out.println("write(int oneByte)");
		super.write(fileCode.intFileCode(oneByte));
	}

}
