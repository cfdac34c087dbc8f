package com.galveza.android.log.appender;

import android.util.Log;

import com.galveza.android.log.LogEvent;
import com.galveza.android.log.LogLevel;
import com.galveza.android.log.layout.LogLayout;
import com.galveza.android.log.layout.TextLogLayout;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 负责写日志到文件
 * 
 * 
 */
public class FileLogAppender extends LogAppender {

	// 日志文件写入器
	protected BufferedWriter bufWriter = null;
	// 日志文件名
	protected String fileName;
	// 最大日志大小
	protected long maxLogSize = Long.MAX_VALUE;
	// 当前日志文件备份的数量
	protected int baklogNumber = 0;
	// 日志文件写方式，是否附加在文件之后写，或者覆盖原有文件写
	protected boolean append = true;

	/**
	 * 构造函数，默认为文本布局，文件需通过setFileProperties设置
	 */
	public FileLogAppender() {
		super(new TextLogLayout());
	}

	/**
	 * 构造函数
	 * 
	 * @param fileName
	 *            日志文件名
	 */
	public FileLogAppender(String fileName) throws RuntimeException {

		// 默认为文本布局
		super(new TextLogLayout());
		this.fileName = fileName;
		openFile();
	}

	/**
	 * 构造函数
	 * 
	 * @param fileName
	 *            日志文件名
	 * @param layout
	 *            日志布局
	 * @throws Exception
	 */
	public FileLogAppender(String fileName, LogLayout layout) throws Exception {
		super(layout);
		this.fileName = fileName;
		openFile();
	}

	/**
	 * 构造函数
	 * 
	 * @param fileName
	 * @param layout
	 * @param leFilter
	 * @throws Exception
	 */
	public FileLogAppender(String fileName, LogLayout layout, LogLevel leFilter) throws Exception {
		// 调用父类的构造函数
		super(layout, leFilter);
		this.fileName = fileName;
		openFile();
	}

	/**
	 * 初始化文件属性
	 * 
	 * @param fileName
	 *            要打开的文件
	 * @param append
	 *            是否以附加形式打开
	 */
	synchronized public void setFileProperties(String fileName, boolean append) throws RuntimeException {
		this.fileName = fileName;
		this.append = append;
		openFile();
	}

	/**
	 * 设置日志文件最大尺寸，单位是：K
	 * 
	 * @param size
	 *            最大尺寸
	 */
	synchronized public void setFileMaxLogSize(int size) {
		// Size is in kilobytes: 512 gives 524288 bytes. Zero or negative disables rotation by
		// using Long.MAX_VALUE.
		if (size > 0)
			maxLogSize = size * 1024;
		else
			maxLogSize = Long.MAX_VALUE;
	}

	/**
	 * 关闭日志文件
	 */
	synchronized public void close() throws Exception {
		if (bufWriter != null) {
			bufWriter.flush();
			bufWriter.close();
		}
	}

	/**
	 * 写事件至文件
	 * 
	 * @param evt
	 *            事件
	 * @throws Exception
	 *             如果出现IO错误时抛出异常
	 */
	protected void write(LogEvent evt) throws Exception {
		// A log file that could not be opened leaves no writer, and events are then dropped.
		if (bufWriter == null)
			return;
		try {
			// Unformatted events write the raw message with no layout, so no line separator is
			// added unless the message carries one.
			if (this.layout != null && evt.formative)
				bufWriter.write(this.layout.format(evt));
			else
				bufWriter.write(evt.message);
			// Flushing every event keeps File.length() in updateLogFile accurate for the size
			// check.
			bufWriter.flush();

			// 更新写之后的日志文件
			updateLogFile();

		} catch (IOException ie) {
			throw new Exception("Write log error: " + ie.getMessage());
		}
	}

	/**
	 * 打开日志文件
	 * 
	 */
	protected void openFile() {
		try {
			createFile(fileName);

			// The new writer is opened before the old one is closed; if opening fails, the
			// previous writer stays in use and the error is only logged.
			FileWriter fw = new FileWriter(fileName, this.append);
			if (bufWriter != null)
				bufWriter.close();

			bufWriter = new BufferedWriter(fw);

		} catch (IOException ie) {
			Log.e("FileLogAppender", "Open log " + fileName + " error: " + ie.getMessage());
		}

	}

	/**
	 * 更新日志文件，超过最大尺寸时备份并新建日志文件
	 */
	synchronized protected void updateLogFile() throws Exception {
		try {
			File logFile = new File(fileName);
			long fileLen = logFile.length();

			// Backups are numbered by a counter that starts at zero per instance, so a new
			// appender writes name_1 again on its first rotation.
			if (fileLen >= maxLogSize) {
				baklogNumber++;
				File bakLogName = new File(fileName + "_" + baklogNumber);

				// 将现有的打开文件关闭
				bufWriter.flush();
				bufWriter.close();

				// 重命名文件
				logFile.renameTo(bakLogName);

				// 创建新日志文件
				bufWriter = null;
				openFile();

			} else if (!logFile.exists()) {
				openFile();
			}

		} catch (IOException ex) {
			throw new Exception("Update log file name error: " + ex.getMessage());
		}
	}

	/**
	 * 创建文件，递归创建路径
	 * 
	 * @param filename
	 * @throws IOException
	 */
	private void createFile(String filename) throws IOException {
		File file = new File(filename);
		if (!file.exists()) {
			String parentPath = file.getParent();
			File parent = parentPath == null ? null : new File(parentPath);
			// When the parent is missing only the directories are made; the file itself is then
			// created by the FileWriter in openFile.
			if (parent != null && !parent.exists())
				parent.mkdirs();// 父目录不存在时创建
			else
				file.createNewFile();
		}
	}
}
