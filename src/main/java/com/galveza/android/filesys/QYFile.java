package com.galveza.android.filesys;

import java.io.File;
import java.io.IOException;

/**
 * 目前OATOS系统上下文的文件抽象,根据不同的设备文件系统不同
 * 例如linux 系统文件路径那么这里将成为真是路径
 * file path:/tmp/oatos/test.txt
 * android文件系统路径path:/test.txt
 */
public class QYFile{
	
	/**
	 * All instances share one file system created at class load, so the root directory is resolved
	 * once; failure there throws during class initialisation.
	 */
	private static QYFileSystem fileSystem = QYFileSystemConfig.createFileSyste();
	/**
	 * Path is relative to the file system root, not an absolute device path; null makes most
	 * operations return false, zero or null.
	 */
	private String path;
	/**
	 * Leaves path null until setPath is called.
	 */
	public QYFile(){}
	/**
	 * 
	 * @param path 路径为设备文件系统路径
	 */
	public QYFile(String path){
		this.path = path;
	}
	/**
	 * 获得文件大小
	 * @return
	 */
	public long length(){
		return fileSystem.length(this);
	}
	/**
	 * 列出该目录下文件
	 * @return
	 */
	public QYFile[] listFiles(){
		return fileSystem.listFiles(this);
	}
	
	/**
	 * 最后修改时间
	 * @return
	 */
	public long lastModified(){
		return fileSystem.lastModified(this);
	}
	/**
	 * 文件是否存在
	 * @return
	 */
	public boolean exists(){
		return fileSystem.exists(this);
	}
	/**创建目录
	 * @return
	 */
	public boolean mkdir(){
		return fileSystem.mkdir(this);
	}
	/**创建目录含子目录
	 * @return
	 */
	public boolean mkdirs(){
		return fileSystem.mkdirs(this);
	}
	/**创建新文件
	 * @return
	 * @throws IOException 
	 */
	public boolean createNewFile() throws IOException{
		return fileSystem.createNewFile(this);
	}
	/**
	 * 获得文件的路径
	 * @return
	 */
	public String getPath(){
		return this.path;
	}
	/***
	 * 设置文件的路径
	 */
	public void setPath(String path){
		this.path = path;
	}
	/**
	 * 获得文件名称
	 * @return
	 */
	public String getName(){
		return fileSystem.getName(this);
	}
	
	public boolean isDirectory(){
		return fileSystem.isDirectory(this);
	}
	public boolean isFile(){
		return fileSystem.isFile(this);
	}
	/**
	 * 获得文件对象
	 * @return
	 */
	public File getNativeFile(){
		// The native file is root plus separator plus path, so an absolute path here is nested
		// under the root rather than used as is.
		return fileSystem.getNativeFile(this);
	}
	/**
	 * 获得上层目录
	 * @return
	 */
	public String getParent(){
		// Returns a root-relative string, or null when the parent is not under the root.
		return fileSystem.getParent(this);
	}
	/**
	 * 获得上层目录对象
	 * @return
	 */
	public QYFile getParentFile(){
		return fileSystem.getParentFile(this);
	}
	/**
	 * 重命名文件名称
	 * @param dest 重命名文件路径
	 * @return
	 */
	public boolean renameTo(QYFile dest){
		return fileSystem.renameTo(this, dest);
	}
}
