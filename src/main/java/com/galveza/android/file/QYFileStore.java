/*
 * Returns QYFile handles for icon, shared-disk and user-disk files, each at a relative path that
 * FileUtil.josinPath joins from a LocalURL folder name, the ids where given, and the identifier.
 * If the file does not exist yet, each method first creates its parent directories so a caller can
 * write to it at once; the file itself is never created here.
 */
package com.galveza.android.file;

import com.galveza.android.filesys.QYFile;
import com.galveza.util.FileUtil;

public class QYFileStore implements FileStore {
	@Override
	public QYFile getSDIconFile(String identifier) {
		QYFile file=new QYFile(FileUtil.josinPath(LocalURL.ICONFOLDER, identifier));
		//查看该目录是否存在如果没有则创建
		if(!file.exists()){
			QYFile tmpFile=new QYFile(file.getParent());
			tmpFile.mkdirs();
		}
		return file;
	}

	@Override
	public QYFile getEntFile(long entId,long userId, String identifier) {
		QYFile file=new QYFile(FileUtil.josinPath(LocalURL.SHAREDDISK,entId, userId,identifier));
		//查看该目录是否存在如果没有则创建
		if(!file.exists()){
			QYFile tmpFile=new QYFile(file.getParent());
			tmpFile.mkdirs();
		}
		return file;
	}

	@Override
	public QYFile getPersonalFile(long entId,long userId, String identifier) {
		QYFile file=new QYFile(FileUtil.josinPath(LocalURL.USERDISK, entId,userId, identifier));
		//查看该目录是否存在如果没有则创建
		if(!file.exists()){
			QYFile tmpFile=new QYFile(file.getParent());
			tmpFile.mkdirs();
		}
		return file;
	}
}
