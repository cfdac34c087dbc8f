/*
 * Maps the relative paths held by QYFile onto a directory on the device. The constructor mounts
 * the file system by choosing a root: the FileUtil.sdDir path when it is not null, otherwise a
 * system-property directory, with SDSAVEPATH appended in both cases. It then creates that root, or
 * throws a RuntimeException. Each per-file method turns a QYFile into a java.io.File by prefixing
 * the root and a separator in SubImpl.getFile, then delegates to File. Paths sent back out
 * (toQYFile, getParent) have the root prefix removed. Space accounting is measured against the
 * fixed capacity passed to the constructor.
 */
package com.galveza.android.filesys.impl;

import android.annotation.SuppressLint;
import android.util.Log;

import com.galveza.android.filesys.QYFile;
import com.galveza.android.filesys.QYFileSystem;
import com.galveza.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class AndroidFileSystem implements QYFileSystem {
	public static final String SDSAVEPATH = ".chinaunicom_gx_oatos";
	private String root;
	private SubImpl subImpl = new SubImpl();
	private long fileSystemSize;
	public AndroidFileSystem(long fileSystemSize){
		this.fileSystemSize = fileSystemSize;
		// Mounting happens here, so a failed root fails construction, and with it the static field
		// initialisation in QYFile.
		this.mountFileSystem();
	}
	private void setRoot() throws IOException {

			if(FileUtil.sdDir()!=null){
				root = FileUtil.sdDir()+ File.separator + SDSAVEPATH;  
				// Both branches set root before calling createRootDir, which reads the root field
				// rather than taking a parameter.
				if(!createRootDir()){
					throw new IOException(root+"create fail");
				  }
				}
			 else{
				 //如果没有插上SD卡则使用oatos.io.tmpdir目录用于缓存
				root = System.getProperty("oatos.io.tmpdir")+ File.separator + SDSAVEPATH;
				if(!createRootDir()){
					throw new IOException(root+"create fail");
				}
			}
	}
	
	//创建根目录
	private boolean createRootDir(){
		boolean rlt=false;
		if(root!=null){
			File file = new File(root);
			// An existing root counts as success; otherwise the result of mkdirs decides it.
			if(file.exists()){
				rlt = true;
			}else{
				rlt=file.mkdirs();
				Log.d("AndroidFileSystem", root+"mkdirs:"+rlt);
			}
		}
		return rlt;
	}
	protected boolean mountFileSystem() {
		// 优先使用SD卡制作自定义的文件系统
		try {
			setRoot();
			return true;
		} catch (Exception e) {
			// The IOException from setRoot is replaced by an unchecked exception whose message
			// carries only the root path.
			throw new RuntimeException("create:"+root+"error check linux file system");
		}
	}
	@Override
	public long getFileSystemSize() {
		return this.fileSystemSize;
	}
	@Override
	public boolean formart() {
		// Deletes each direct entry of root in turn. File.delete fails on a non-empty directory,
		// which throws at that point and leaves the earlier deletions in place.
		File file = new File(root);
		File[] files = file.listFiles();
		File file2 = null;
		for(int i = 0 ; i < files.length ; i ++){
			file2 = files[i];
			if(!file2.delete()){
				throw new RuntimeException("can't formart file system ,error:not delete file " + file2.getAbsolutePath());
			}
		}
		return true;
	}
	@Override
	public long length(final QYFile file) {
		File file2 = subImpl.getFile(file);
		// A QYFile with a null path resolves to no File, so the result is 0 rather than an
		// exception.
		return (file2 != null ? file2.length() : 0);
	}
	@Override
	public QYFile[] listFiles(final QYFile file) {
		File file2 = subImpl.getFile(file);
		if (file2 != null) {
			File[] files = file2.listFiles();
			// File.listFiles gives null for a non-directory or on an I/O error; in that case this
			// method returns null, not an empty array.
			if (files != null) {
				QYFile[] files2 = new QYFile[files.length];
				for (int i = 0; i < files2.length; i++) {
					files2[i] = (subImpl.toQYFile(files[i]));
				}
				return files2;
			}
		}
		return null;
	}
	@Override
	public long lastModified(final QYFile file) {
		File file2 = subImpl.getFile(file);
		return file2 != null ? file2.lastModified() : 0;
	}
	@Override
	public boolean exists(final QYFile file) {
		File file2 = subImpl.getFile(file);
		return file2 != null ? file2.exists() : false;
	}
	@Override
	public long getFreeSize() {
		// For example, with the 1073741824-byte capacity and 73741824 bytes in use, this returns
		// 1000000000.
		return this.fileSystemSize - this.getUseSize();
	}
	@Override
	public long getUseSize() {
		File file = new File(root);
		File[] files = file.listFiles();
		File file2 = null;
		long size = 0; 
		// Only the direct entries of root are summed, using File.length; nested directories are
		// not walked.
		for(int i = 0 ; i < files.length ; i ++){
			file2 = files[i];
			size+= file2.length();
		}
		return size;
	}
	@Override
	public boolean mkdir(final QYFile file) {
		File file2 = subImpl.getFile(file);
		if (file2 != null) {
			// An existing directory returns false, the same as a failed creation, so callers
			// cannot tell these cases apart from the result.
			if (!file2.exists()) {
				return file2.mkdir();
			}
		}
		return false;
	}
	@Override
	public boolean mkdirs(QYFile file) {
		File file2 = subImpl.getFile(file);
		if (file2 != null) {
			if (!file2.exists()) {
				return  file2.mkdirs();
			}
		}
		return false;
	}
	@Override
	public boolean createNewFile(QYFile file) throws IOException {
		File file2 = subImpl.getFile(file);
		return  file2 != null ? file2.createNewFile() : false;
	}
	@Override
	public String getName(QYFile file) {
		File file2 = subImpl.getFile(file);
		// The name is returned only for an existing file; otherwise the result is null.
		return file2.exists() ? subImpl.decodeQYFileSystemUri(file2.getName())
				: null;
	}
	@Override
	public boolean isFile(QYFile file) {
		// Any path that is not a directory, including a null or nonexistent one, counts as a file.
		return !this.isDirectory(file);
	}
	@Override
	public boolean isDirectory(QYFile file) {
		if (file.getPath()!=null) {
			try {
				// A fresh SubImpl instance still resolves against this object's root, because
				// SubImpl is an inner class.
				return new SubImpl().isDirectory(subImpl.encodeQYFileSystemUri(file.getPath()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	private class SubImpl {
		private boolean isDirectory(String path) throws IOException {
			// Joins root and path with a separator, like getFile.
			File file = new File(root+ File.separator + path);
			return file.isDirectory();
		}
		@SuppressLint("NewApi")
		private String encodeQYFileSystemUri(String path) {
			return path;
		}
		@SuppressLint("NewApi")
		private String decodeQYFileSystemUri(String path) {
			return path;
		}

		private File getFile(QYFile file) {
			// Joins root, a separator and the encoded path; for example, the path icon/a.png
			// becomes root/icon/a.png.
			return file.getPath() != null ? new File(root
					+ File.separator + encodeQYFileSystemUri( file.getPath())) : null;
		}

		private QYFile toQYFile(File file) {
			QYFile file2 = new QYFile();
			String path = file.getPath();
			int i = path.indexOf(root);
			// Removes everything up to and including root, keeping the leading separator. For
			// example, root/icon/a.png becomes /icon/a.png; a path that does not contain root is
			// kept whole.
			file2.setPath(decodeQYFileSystemUri(i > -1 ? path.substring(i + root.length()) : path));
			return file2;
		}
		private String[] splitPath(String path) {
			return (path != null ? path.split(File.separator) : null);
		}
	}
	@Override
	public File getNativeFile(final QYFile file) {
		return subImpl.getFile(file);
	}
	// 交换字节的高4位与低4位
	public static final byte convert(byte b){
		// Swaps the two nibbles: 0x3A gives l=0xA and h=0x3, bb becomes 0xA0, then 0xA3.
		int l = (int) (b & 0x0F);
		int h = (int) ((b & 0xF0)>>>4);
		byte bb = 0;
		bb |= l;
		bb<<=4;
		bb = (byte) (bb | h);
		return bb;
	}
	@Override
	public String getParent(QYFile file) {
		File file2 = subImpl.getFile(file);
		if(file2!=null){
			String fpath = file2.getParent();
			// For example, the path icon/a.png has the native parent root/icon, which gives /icon.
			// A parent that does not contain root yields null.
			int i = fpath.indexOf(root);
			if(i > -1){
				fpath = fpath.substring(i+root.length());
				return subImpl.decodeQYFileSystemUri(fpath);
			}
		}
		return null;
	}
	@Override
	public QYFile getParentFile(QYFile file) {
		// A null parent is still wrapped, giving a QYFile whose path is null.
		return new QYFile(this.getParent(file));
	}
	@Override
	public boolean renameTo(QYFile src, QYFile dest) {
		// Both sides resolve under root; the boolean result of java.io.File.renameTo is passed
		// through unchanged.
		File destFile = dest.getNativeFile();
		return src.getNativeFile().renameTo(destFile);
	}

}
