package com.galveza.android.filesys;

import java.io.File;
import java.io.IOException;

/**
 * All file operations take root-relative QYFile paths and resolve them against one root directory.
 */
public interface QYFileSystem {

	/**
	 * 获得文件系统大小
	 * @return
	 */
	public long getFileSystemSize();
	/**
	 * 格式化文件系统
	 * @return
	 */
	public boolean formart();
	/**
	 * 可用空间大小
	 * @return
	 */
	public long getFreeSize();
	/**
	 * 获得使用的空间大小
	 * @return
	 */
	public long getUseSize();
	/**
	 * Returns 0 when the file has no path.
	 */
	public long length(final QYFile file);

	public QYFile[] listFiles(final QYFile file);

	public long lastModified(final QYFile file);
	/**
	 * Returns false when the file has no path.
	 */
	public boolean exists(final QYFile file);
	/**
	 * 
	 * @param file 要创建的抽象文件路径
	 * @return
	 */
	public boolean mkdir(final QYFile file);
	/**
	 * 
	 * @param file 包含目录路径
	 * @return
	 */
	public boolean mkdirs(final QYFile file);
	
	/**
	 * 创建新的文件
	 * 
	 * @param file
	 * @return
	 * @throws IOException 
	 */
	public boolean createNewFile(final QYFile file) throws IOException;

	public String getName(final QYFile file);

	public boolean isFile(final QYFile file);
	
	public boolean isDirectory(final QYFile file);
	/**
	 * 获得文件对象
	 * @param file 文件系统文件
	 * @return QYFile则返回一个文件否则null
	 */
	public File getNativeFile(final QYFile file);
	
	/**
	 * 返回上层文件夹
	 * 
	 * @param file
	 * @return
	 */
	public String getParent(final QYFile file);
	/**
	 * 返回上层文件对象
	 * 
	 * @param file
	 * @return
	 */
	public QYFile getParentFile(final QYFile file);

	public boolean renameTo(final QYFile src, final QYFile dest);
}
