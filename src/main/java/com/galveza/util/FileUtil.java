/*
 * Static helpers for paths, copies, size text and file names on Android storage. The path builders
 * trim the parts, skip blank ones and prefix each of the rest with the platform separator, so a
 * non-empty result starts with a separator. Size text comes from byteToMG, which scales the input
 * to bytes, divides by 1024 up to three times and trims the digits with dotTwoDigitsFn and
 * removeTailZero. getRawFilePath first reads a stored mapping file through QYFile and getFile;
 * otherwise checkRaw and getNewName pick the first free name of the form base(n).ext. The SD
 * helpers return null when sdDir finds no mounted external storage.
 */
package com.galveza.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.galveza.android.filesys.QYFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件工具类
 */
public class FileUtil
{

	static final String									TAG							= "FileUtil";

	/**
	 * First path segment of the mapping key built in getRawFilePath.
	 */
	public static final String									FILETORAWMAP			= "filetorawmap";

	public static String getFileName(String filePath) {
		// Takes everything after the last '/', so "/a/b.txt" gives "b.txt", a name with no slash
		// comes back whole, and a trailing slash yields an empty string.
		int end = filePath.lastIndexOf("/");
		return filePath.substring(end + 1);
	}

	public static String sdDir()
	{
		// Stays null unless external storage is mounted and its canonical path resolves; the SD
		// helpers below treat null as no storage.
		String psldr = null;
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(android.os.Environment.MEDIA_MOUNTED))
		{
			try
			{
				psldr = Environment.getExternalStorageDirectory().getCanonicalPath();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}
		return psldr;
	}

	/***
	 * 去除文件的类型名
	 * 
	 * @param fileName
	 * @return
	 */
	public static String wipeFileTypeName(String fileName)
	{
		// Only the last dot counts: "a.tar.gz" gives "a.tar", and a name without a dot is returned
		// unchanged.
		int end = fileName.lastIndexOf(".");
		return (end != -1) ? fileName.substring(0, end) : fileName;
	}

	/***
	 * 拼接文件名字,自动加上"/"
	 * 
	 * @param spath
	 * @return
	 */
	public static final String josinPath(String... spath)
	{
		// Each non-blank part is trimmed and gets a leading File.separator, so ("a", " ", "b ")
		// gives "/a/b"; an empty array gives "", a null array gives null, and a null element
		// throws NullPointerException.
		String param;
		if (spath != null)
		{
			StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < spath.length; i++)
			{
				if (!"".equals(spath[i].trim()))
				{
					buffer.append(File.separator).append(spath[i].trim());
				}
			}

			param = buffer.toString();
		}
		else
		{
			param = null;
		}
		return param;
	}

	/****
	 * 拼接路径
	 * 
	 * @param spath
	 * @return
	 */
	public static final String josinPath(Object... spath)
	{
		// Same joining rule as the String overload but uses toString(), so numbers can be mixed
		// in: ("x", 5L) gives "/x/5".
		String param;
		if (spath != null)
		{
			StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < spath.length; i++)
			{
				if (!"".equals(spath[i].toString().trim()))
				{
					buffer.append(File.separator).append(spath[i].toString().trim());
				}
			}

			param = buffer.toString();
		}
		else
		{
			param = null;
		}
		return param;
	}

	/**
	 * 重命名文件<br>
	 * 
	 * @param fromPath
	 *            原文件地址
	 * @param name
	 *            要修改的名字
	 * @return 如果名字修改成功，返回true ；否则返回false
	 */
	public static final boolean renameFile(String fromPath, String name)
	{
		File parent = new File(fromPath);
		if (parent == null || !parent.exists())
		{
			// A source path that does not exist is reported as failure before any rename is tried.
			return false;
		}

		// Renaming to the current name counts as success without touching the file; otherwise the
		// target stays in the same directory and renameTo decides the result.
		if (!parent.getName().equals(name))
		{
			// 重命名
			File tatget = new File(parent.getParent() + File.separator + name);
			return parent.renameTo(tatget);
		}
		return true;
	}

	/***
	 * 复制assets文件到指定文件夹
	 * 
	 * @param mContext
	 * @param file
	 *            文件名
	 * @param path
	 *            文件夹路径
	 * @throws IOException
	 */
	public static final void copyAssertFile(Context mContext, String file, String path) throws IOException
	{
		// Copies in 1024-byte chunks; path is the full output file, which is created or
		// overwritten.
		InputStream in = mContext.getAssets().open(file);

		OutputStream out = new FileOutputStream(path);

		byte[] buff = new byte[1024];
		int len;

		while ((len = in.read(buff)) != -1)
		{
			out.write(buff, 0, len);
		}

		out.flush();
		out.close();
		in.close();
	}

	/***
	 * 复制文件
	 * 
	 * @param src
	 * @param dest
	 * @return
	 * @throws IOException
	 */
	public static final boolean copyFile(String src, String dest) throws IOException
	{
		Log.d(TAG, "copyFile src:" + src + " dest:" + dest);
		// Stays false, with nothing written, when src does not exist; errors during the copy
		// propagate as IOException instead of returning false.
		boolean copyFlag = false;
		// open the source file
		File infile = new File(src);

		if (infile.exists())
		{

			// open the target file (create if necessary)
			File outfile = new File(dest);
			// Parent directories are created first so the output stream can open; an existing dest
			// is overwritten.
			if (!outfile.exists())
			{
				outfile.getParentFile().mkdirs();
				outfile.createNewFile();
			}

			// transfer bytes from in to out

			InputStream in = new FileInputStream(infile);

			OutputStream out = new FileOutputStream(outfile);

			byte[] buff = new byte[1024];
			int len;

			while ((len = in.read(buff)) != -1)
			{
				out.write(buff, 0, len);
			}

			out.flush();
			out.close();
			in.close();

			copyFlag = true;
		}

		return copyFlag;
	}

	/**
	 * 把源文件夹的文件全部复制到新文件夹,如果新文件夹没有，则创建
	 * 
	 * @param src
	 *            源文件
	 * @param dest
	 * @return 如果成功则返回true; 否者返回false
	 */
	public static final boolean copyDir(String src, String dest)
	{
		Log.d(TAG, "copyDir src:" + src + " dest:" + dest);
		// True only means src was a listable directory; failures on single files are logged and
		// skipped, and the results of the recursive calls are ignored.
		boolean resultFlag = false;
		File infile = new File(src);

		if (infile.exists() && infile.list() != null)
		{

			String[] filesName = infile.list();
			for (final String name : filesName)
			{
				String spath = src + File.separator + name;

				File file = new File(spath);
				if (file.isDirectory())
				{
					// Nothing creates the destination folder here; copyFile creates it when it
					// writes the first file, so empty subdirectories are not reproduced.
					copyDir(spath, dest + File.separator + name);
				}
				else
				{
					try
					{
						copyFile(spath, dest + File.separator + name);
					}
					catch (final IOException e)
					{
						com.galveza.android.util.Log.d(TAG, "", e);
					}

				}
			}
			resultFlag = true;
		}
		return resultFlag;
	}

	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	public static String getOutputMediaImageFilePath()
	{
		String mediaFilePath = "";
		File mediaStorageDir = null;
		// The public Pictures directory is used only when sdDir reports mounted storage;
		// otherwise, or when that directory cannot be created, the file goes to java.io.tmpdir.
		if (FileUtil.sdDir() != null)
		{
			mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}

		// Timestamp has one-second resolution, so two calls in the same second return the same
		// path.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String mediaFileName = "IMG_" + timeStamp + ".jpg";

		if (mediaStorageDir != null)
		{
			if (!mediaStorageDir.exists())
			{
				if (!mediaStorageDir.mkdirs())
				{
					com.galveza.android.util.Log.d("UploadFragment", "failed to create directory");
					mediaFilePath = FileUtil.getTempDir().getAbsolutePath() + File.separator + mediaFileName;
				}
				else
				{
					mediaFilePath = mediaStorageDir.getPath() + File.separator + mediaFileName;
				}
			}
			else
			{
				mediaFilePath = mediaStorageDir.getPath() + File.separator + mediaFileName;
			}
		}
		else
		{
			// 將檔案存放至 Temp 資料夾
			mediaFilePath = FileUtil.getTempDir().getAbsolutePath() + File.separator + mediaFileName;
		}
		return mediaFilePath;
	}

	/**
	 * Unit of the value passed to byteToMG; each step is a factor of 1024.
	 */
	public static enum FileUnit
	{
		/**
		 * 字节
		 */
		Bytes,
		/**
		 * 千字节
		 */
		KB,
		/**
		 * 兆
		 */
		M,
		/***
		 * G
		 */
		G;
	}

	/****
	 * 字节转换成兆
	 * 
	 * @param bytesSize
	 * @param fromUnit
	 * @return
	 */
	public static String byteToMG(long bytesSize, FileUnit fromUnit)
	{
		double bytesBase = bytesSize;
		// 单位转换
		if (fromUnit.equals(FileUnit.KB))
		{
			bytesBase = bytesSize * 1024;
		}
		else if (fromUnit.equals(FileUnit.M))
		{
			bytesBase = bytesSize * 1024 * 1024;
		}
		else if (fromUnit.equals(FileUnit.G))
		{
			bytesBase = bytesSize * 1024 * 1024 * 1024;
		}
		String sizeExpression;
		// Worked example: 500 stays below 1024 and prints as "500B" once removeTailZero trims
		// "500.0"; 1536 divides once to 1.5 and prints "1.5KB"; anything from 1024 G upward still
		// prints in G.
		if (bytesBase < 1024)
		{
			sizeExpression = removeTailZero(String.valueOf(bytesBase)) + "B";
		}
		else
		{
			bytesBase = bytesBase / 1024;

			if (bytesBase < 1024)
				sizeExpression = dotTwoDigitsFn(bytesBase) + "KB";
			else
			{
				bytesBase = bytesBase / 1024;
				if (bytesBase < 1024)
				{
					sizeExpression = dotTwoDigitsFn(bytesBase) + "M";
				}
				else
				{
					bytesBase = bytesBase / 1024;
					sizeExpression = dotTwoDigitsFn(bytesBase) + "G";
				}

			}
		}

		return sizeExpression;
	}

	/***
	 * 保留两位小数
	 * 
	 * @param num
	 * @return
	 */
	public static String dotTwoDigitsFn(double num)
	{
		// Truncates to two decimals by cutting the decimal text instead of rounding: 1.999 gives
		// "1.99", and 2.5 gives "2.5" because the cut is clamped to the string length.
		String strNum = String.valueOf(num);
		int pos = strNum.indexOf(".");
		if (pos != -1)
		{
			pos += 3;
			if (pos > strNum.length())
			{
				pos = strNum.length();
			}
			strNum = strNum.substring(0, pos);
		}
		return removeTailZero(strNum);
	}

	/**
	 * 去除尾巴0
	 * 
	 * @param numStr
	 * @return
	 */
	public static String removeTailZero(String numStr)
	{
		// Expects text containing a dot, as String.valueOf(double) gives, so the loop stops there:
		// "12.50" gives "12.5" and "0.0" gives "0"; without a dot, "100" would become "1".
		while (numStr.charAt(numStr.length() - 1) == '0')
		{
			numStr = numStr.substring(0, numStr.length() - 1);
		}
		if (numStr.charAt(numStr.length() - 1) == '.')
		{
			numStr = numStr.substring(0, numStr.length() - 1);
		}
		return numStr;
	}

	/***
	 * 获取SD卡上保存日志目录
	 * 
	 * @return
	 */
	public static File getSDLogFile(final String fileName)
	{
		File file = null;
		// Null when fileName is null or no storage is mounted; the log directory is not created
		// here.
		if (fileName != null && sdDir() != null)
		{
			String path = sdDir() + File.separator + ".chinaunicom_gx_oatos" + File.separator + fileName;
			file = new File(path);
		}
		return file;
	}

	/***
	 * 获取SD卡上保存文件
	 * 
	 * @return
	 */
	public static File getSDFile(String sdPath, String fileName)
	{
		File f = null;
		// Creates sdPath if it is missing; returns null only for a null sdPath, and fileName is
		// not checked.
		if (sdPath != null)
		{
			File cacheDir = new File(sdPath);
			if (!cacheDir.exists())
			{
				cacheDir.mkdirs();
			}

			f = new File(cacheDir, fileName);
		}

		return f;
	}

	/***
	 * 获取SD卡上保存获取路径
	 * 
	 * @return
	 */
	public static String getDataPath()
	{
		String path = null;
		if (sdDir() != null)
		{
			// Null when no storage is mounted, like the other SD helpers.
			path = sdDir() + File.separator + ".oatos_android" + File.separator + "data";
		}
		return path;
	}

	/***
	 * 获取SD卡上保存数据文件
	 * 
	 * @return
	 */
	public static File getSDDataFile(String fileName)
	{
		File f = null;
		String path = getDataPath();

		if (fileName != null && path != null)
		{
			// Through getSDFile this call also creates the data directory if it is missing.
			f = getSDFile(path, fileName);
		}

		return f;
	}

	/**
	 * 获取系统临时目录
	 * 
	 * @return
	 */
	public static File getTempDir()
	{
		// Returns the JVM temp directory without creating it or checking that it exists.
		String tmpDir = System.getProperty("java.io.tmpdir");
		final File dir = new File(tmpDir);
		return dir;
	}

	/***
	 * 获取文件父目录
	 * 
	 * @param fullPath
	 * @return
	 */
	public static String getFileParent(String fullPath)
	{
		// Cuts at the last '/'; with no slash the whole input comes back, so a bare name cannot be
		// told apart from a parent.
		int index = fullPath.lastIndexOf("/");
		return (index != -1) ? fullPath.substring(0, index) : fullPath;
	}

	/**
	 * 上传进度描述
	 * 
	 * @param processSize
	 *            成功字节数
	 * @param sizeSum
	 *            共计字节
	 * @return
	 */
	public static String uploadProcesString(long processSize, long sizeSum)
	{
		String experType = "%1$s/%2$s";// 上传进度描述
		String uprow = FileUtil.byteToMG(processSize, FileUnit.Bytes);
		String allRow = FileUtil.byteToMG(sizeSum, FileUnit.Bytes);
		// Both values go through byteToMG: (1536, 1048576) gives "1.5KB/1M".
		return String.format(experType, uprow, allRow);
	}

	/***
	 * 保存文件
	 * 
	 * @param path
	 * @param fileByte
	 * @return
	 * @throws IOException
	 */
	public static boolean saveFile(String path, byte[] fileByte) throws IOException
	{
		boolean tag = false;
		File ifile = new File(path);
		// The parent directory must already exist or FileOutputStream throws; the method returns
		// true whenever it finishes, and failures surface as IOException.
		FileOutputStream outs = new FileOutputStream(ifile);
		outs.write(fileByte);
		outs.flush();
		outs.close();
		tag = true;
		return tag;
	}

	/***
	 * 获取文件存储的原始路径
	 * 
	 * @param path
	 * @param fileName
	 * @param fileId
	 * @return
	 */
	public static String getRawFilePath(String path, String fileName, Long fileId)
	{
		// Key is "/filetorawmap/<fileId>/<fileName hash>", and the hash may be negative; a null
		// fileId throws NullPointerException in toString.
		String text = josinPathBySeparator(FileUtil.FILETORAWMAP, fileId, fileName.hashCode());
		String fileRawPath = "";
		if (new QYFile(text).exists()) // 在原始文件Map找到
		{
			// The mapping file's whole text content is used as the path; getFile returns null if
			// reading fails.
			fileRawPath = FileUtil.getFile(new QYFile(text).getNativeFile());
		}
		else
		// 否则从本地文件查找
		{
			// Picks the first free local name: if "a.txt" and "a(1).txt" exist in path, checkRaw
			// returns 2 and the result is path/a(2).txt, with the extension lowercased by
			// findFileTypeName.
			int typeofRaw = FileUtil.checkRaw(path, fileName, 0);
			if (typeofRaw == 0)
			{
				fileRawPath = path + File.separator + fileName;
			}
			else
			{
				fileRawPath = path + File.separator + FileUtil.wipeFileTypeName(fileName) + FileUtil.getNewName(typeofRaw) + "." + FileUtil.findFileTypeName(fileName);
			}
		}
		return fileRawPath;
	}

	/***
	 * 获取内容
	 * 
	 * @param file
	 * @return
	 */
	public static String getFile(File file)
	{
		try
		{
			File tFile = file;
			String text = null;
			if (tFile.exists())
			{
				// Reads the whole file into memory and decodes it with the platform default
				// charset; a missing file or an I/O error gives null.
				FileInputStream inputStream = new FileInputStream(tFile);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length = 0;
				while ((length = inputStream.read(buffer)) != -1)
				{
					outputStream.write(buffer, 0, length);
				}
				outputStream.close();
				inputStream.close();
				text = outputStream.toString();
			}

			return text;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/***
	 * 是否文件根目录的原始文件
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isFileRawDir(String fileName)
	{
		// Pieces are counted after splitting on the separator: "a.txt" gives true, while
		// "dir/a.txt" and "/a.txt" give false, the latter because of the leading empty piece.
		return fileName.split(File.separator).length < 2;
	}

	/***
	 * 查询创建原始文件
	 * 
	 * @param path
	 *            目录
	 * @param fileName
	 *            文件名
	 * @param i
	 *            类型
	 * @return
	 */
	public static int checkRaw(String path, String fileName, int i)
	{
		String name = fileName;
		// i = 0 tests the name unchanged and i > 0 tests base(i).ext; the method calls itself once
		// per existing candidate until it finds a free name.
		if (i > 0)
		{
			name = wipeFileTypeName(fileName) + getNewName(i) + "." + findFileTypeName(fileName);
		}
		if (new File(path + File.separator + name).exists())
		{
			return checkRaw(path, fileName, i + 1);
		}
		else
		{
			return i;
		}
	}

	/***
	 * 是否存在原始文件
	 * 
	 * @return
	 */
	public static boolean isExistRawFile()
	{
		boolean flag = false;
		return flag;
	}

	/**
	 * 获取新名称
	 * 
	 * @param i
	 * @return
	 */
	public static String getNewName(int i)
	{
		// Suffix used by checkRaw and getRawFilePath: 2 gives "(2)".
		String nStr = "(" + i + ")";
		return nStr;
	}

	/**
	 * 获取文件扩展名（小写）
	 * 
	 * @param fileName
	 *            文件名字
	 * @return 扩展名
	 */
	@SuppressLint("DefaultLocale")
	public static String findFileTypeName(String fileName)
	{
		// Text after the last dot, lowercased: "Photo.JPG" gives "jpg"; a null name gives null.
		return (fileName != null) ? fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase() : null;
	}

	/***
	 * 拼接文件名字,自动加上"/"
	 * 
	 * @param spath
	 * @return
	 */
	public static final String josinPathBySeparator(Object... spath)
	{
		// Same joining rule as josinPath(Object...): (FILETORAWMAP, 7L, 42) gives
		// "/filetorawmap/7/42".
		String param;
		if (spath != null)
		{
			StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < spath.length; i++)
			{
				if (!"".equals(spath[i].toString().trim()))
				{
					buffer.append(File.separator).append(spath[i].toString().trim());
				}
			}

			param = buffer.toString();
		}
		else
		{
			param = null;
		}
		return param;
	}

}
