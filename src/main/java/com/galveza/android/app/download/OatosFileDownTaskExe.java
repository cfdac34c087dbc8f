/*
 * Downloads a file in blocks into "<target>.tmp" and resumes from that temp file's length when it
 * is not older than the server's last-modified time. When every byte has arrived, it renames the
 * temp file onto the target. downloadContent reads size and time from checkResult, opens the
 * shared out stream, and loops over downloadData ranges. Each range goes through writeData, and
 * progress is reported with notifyDown. The loop stops on completion, on a write failure, or when
 * the task status leaves DOING. writeData relies on out, which is opened only inside
 * downloadContent.
 */
package com.galveza.android.app.download;

import com.galveza.android.app.ErrorCenter;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.BytesDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import com.galveza.task.TaskStatus;

public class OatosFileDownTaskExe extends FileDownTaskExe {
	/**
	 * Opened by downloadContent and written by writeData, so writeData must only run during a
	 * download.
	 */
	private FileOutputStream out;
	@Override
	protected boolean fileExists() {
		File file = new File(task.getFile());
		return file.exists();
	}
	
	protected File getRawTempFile(){
		return new File(task.getFile() + ".tmp");
	}
	
	/**
	 * 检查临时文件，具备续传功能
	 */
	protected long checkRawTempFile(File file,long lastTime){
		long fileRandom = 0;
		if (null != file){
			if (file.exists()){
				if (parseCurrent(file.lastModified()) >= lastTime){
					fileRandom = file.length();
				}
			}
		}
		return fileRandom;
	}

	/**
	 * 完成文件下载，对文件进行重命名
	 */
	@Override
	public void renameTemp(){
		Log.v("FileDownTaskExe", "renameTemp");
		File from = getRawTempFile();
		File to = new File(task.getFile());
		// renameTo reports failure by returning false, so the failure is turned into an exception
		// here.
		if(!from.renameTo(to)){
			throw new IllegalStateException("rename failed: "+to);
		}
	}

	@Override
	protected boolean writeData(BytesDTO data) throws IOException {
		boolean rs = false;
		if (null != data){
			// Returns false for null data, an error flag or a null buffer, and the caller then
			// fails the task.
			if(data.notError() && data.getBuffer() != null){
				byte[] bs = data.getBuffer();
				out.write(bs);
				out.flush();
				rs = true;
			}
		}
		return rs;
	}

	@Override
	protected void downloadContent() throws Exception {
		long fileSize;
		long fileRandom;
		long lastTime;
		// With checkResult "x&1000&1700", the file size is 1000 and lastTime is 1700; index 0 is
		// ignored.
		String[] cs = checkResult.split("&");
		fileSize = Long.parseLong(cs[1]);
		lastTime = Long.valueOf(cs[2]);

		task.setFileSize(fileSize);
		calcBlockSizeFn(fileSize);

		File file = getRawTempFile();
		// 考虑断点续传则继续
		fileRandom = checkRawTempFile(file,lastTime);
		Log.v("FileDownTaskExe", "downloadContent fileRandom:" + fileRandom + " fileSize:" + fileSize);
		// Checked before the stream is opened, so a task that is not DOING never truncates an
		// existing temp file.
		if(task.getTaskStatus() != TaskStatus.DOING){
			taskCanel = true;
			return;
		}
		try {
			// An offset of 0 truncates the temp file and any other offset appends to it, so bytes
			// continue where the file ends.
			if (0 == fileRandom){
				out = new FileOutputStream(file);
			}else{
				out = new FileOutputStream(file, true);
			}
			notifyDown(fileRandom);
			if(task.getTaskStatus() != TaskStatus.DOING){
				taskCanel = true;
				return;
			}

			while(true){
				if(task.getTaskStatus() != TaskStatus.DOING){
					break;
				}
				if (fileRandom == fileSize)
					break;
				BytesDTO data = null;
				// 若文件块大于需要传输的块，以最后一个块传输计算
				if (fileRandom + blockSize > fileSize) {
					data = downloadData(fileRandom, fileSize);
					fileRandom = fileSize;
				} else {
					data = downloadData(fileRandom, fileRandom + blockSize);
					fileRandom += blockSize;
				}

				// 判断文件块是否写入成功，否则取消文件下载
				if(writeData(data)){
					notifyDown(fileRandom);
				} else{ // 失败的话取消下载
					// Uses the server's error text when there is one; otherwise it uses the
					// connection-failure string.
					task.fail(data != null && data.getError() != null ? data.getError() : ErrorCenter.OatosError.connetFail.getResultStr());
					taskCanel = true;
					out.flush();
					out.close();
					return;
				}
				
				// Checked before the status test, so a finished download is renamed even if its
				// status changed meanwhile.
				if (fileRandom == fileSize)
					break;
				
				if(task.getTaskStatus() != TaskStatus.DOING){
					// The temp file is kept on cancel, so a later run can resume from its length.
					taskCanel = true;
					out.flush();
					out.close();
					return;
				}
			}
			out.flush();
			out.close();
			//完成下载重命名文件
			renameTemp();
		} catch (Exception e) {
			// Rewrapping keeps only the message; the original exception type and stack are lost.
			throw new Exception(e.getMessage());
		}
	}
	
	
	
}
