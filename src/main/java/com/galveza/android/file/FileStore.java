package com.galveza.android.file;

import com.galveza.android.filesys.QYFile;

/**
 * Each method returns a handle whose parent directory has been created if missing; the file itself
 * is not created.
 */
public interface FileStore {
	/**
	 * 用户icon获取路径
	 * @param identifier 唯一标识
	 * @return
	 */
	public QYFile getSDIconFile(String identifier);
	/**
	 * 企业文件系统中的文件
	 * @param entId 企业id,用于目录结构
	 * @param userId 用户id,用于目录结构
	 * @param identifier 唯一标识一个文件
	 * @return
	 */
	public QYFile getEntFile(long entId,long userId,String identifier);
	/**
	 * 个人文件系统中的文件
	 * @param entId 企业id,用于目录结构
	 * @param userId 用户id,用于目录结构
	 * @param identifier 唯一标识一个文件
	 * @return
	 */
	public QYFile getPersonalFile(long entId,long userId,String identifier);
	
}
