/*
 * Supplies the QYFileSystem that QYFile holds statically: an AndroidFileSystem with a capacity of
 * 1073741824 bytes.
 */
package com.galveza.android.filesys;

import com.galveza.android.filesys.impl.AndroidFileSystem;

public abstract class QYFileSystemConfig {

	private QYFileSystemConfig() {
	}
	public final static QYFileSystem createFileSyste(){
		//自定义1G的文件系统
		return new AndroidFileSystem(1024 * 1024 * 1024);
	}
	
}
