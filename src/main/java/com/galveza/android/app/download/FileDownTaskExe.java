/*
 * Downloads a file for a FileDownTask in blocks and resumes from a partial temp file when it can.
 * executeFileUploadTask marks the task DOING and calls down. down skips all work if the target
 * exists; otherwise it asks the server to check the file (raw or PDF variant), validates the reply
 * and runs downloadContent. downloadContent reads the size and server time from the reply, picks a
 * block size and appends byte ranges to the .tmp file until it is complete, cancelled or failed.
 * renameTemp then moves the finished file into place. The status is rechecked between steps, and
 * taskCanel records an early stop so that finish is not called.
 */
package com.galveza.android.app.download;

import android.annotation.SuppressLint;

import com.selrolin.oatos.dto.param.file.SectionDownloadParam;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.filesys.io.QYFileOutputStream;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.BytesDTO;
import com.galveza.business.server.WebServiceServer;
import com.galveza.upload.FileUploadTask;
import com.galveza.upload.FileUploadTaskExecuteable;
import com.galveza.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.galveza.task.TaskStatus;

public class FileDownTaskExe extends FileUploadTaskExecuteable{
	
	static final String TAG="FileDownTaskExe";
	protected FileDownTask task;
	protected WebServiceServer server; 
	
	/**
	 * Server reply to the file check, split on & into three fields: a state code, the file size in
	 * bytes, and a time in yyyyMMddHHmmss form.
	 */
	protected String checkResult;
	/**
	 * Number of bytes per range request, set from the file size by calcBlockSizeFn.
	 */
	protected int blockSize;
	/**
	 * Stream to the temp file, shared by downloadContent and writeData.
	 */
	private QYFileOutputStream out;
	

	/**
	 * Set when the run stops early through cancellation or failure. When it is true,
	 * executeFileUploadTask does not call finish.
	 */
	protected boolean taskCanel;
	
	@Override
	protected void executeFileUploadTask(FileUploadTask task) {
		this.task=(FileDownTask) task;
		try {
			// 3L: 任务进行中
			this.task.setTaskStatus(TaskStatus.DOING);
			((FileDownTask) task).setError(null);
			// down and downloadContent stop as soon as the status is anything other than DOING, so
			// it must be DOING before this call.
			down();
			if(taskCanel==false){
				// finish receives the task's target path. It also runs when the target already
				// existed and nothing was downloaded.
				task.finish(task.getFile());
			}
		} catch (Exception e) {
			Log.v(TAG,"fail"+e.getMessage());
			// Any exception, including a parse, rename or I/O error raised in downloadContent,
			// becomes the task's failure message.
			task.fail(e.getMessage());
		}
	}
	
	private void down() throws Exception{
		// A new WebServiceServer is built against the task's URL on every run.
		server = new WebServiceServer(task.getUrl());
		if(task.isRaw()){
			Log.v(TAG,"isRaw");
			// An existing target file counts as already downloaded, so no request is made.
			if(!fileExists()){
				if(task.getTaskStatus() != TaskStatus.DOING){
					taskCanel = true;
				}else{
					checkResult = checkDiskFile();
					// The status is checked again after the check request, because it can change
					// while that request is in progress.
					if (task.getTaskStatus() != TaskStatus.DOING) {
						taskCanel = true;
					} else if (checkFileError()) {
						downloadContent();
					}
				}
			}
		}else{
			if(!fileExists()){
				if(task.getTaskStatus() != TaskStatus.DOING){
					taskCanel = true;
				}else{
					checkResult = checkDiskPdfFile();
					if (task.getTaskStatus() != TaskStatus.DOING) {
						taskCanel = true;
					} else if (checkFileError()) {
						downloadContent();
					}
				}
			}
		}
	}
	protected boolean fileExists(){
		QYFile file = new QYFile(task.getFile());
		boolean exists= file.exists();
		Log.v(TAG,"fileExists exists:"+exists);
		return exists;
	}

	@SuppressWarnings("resource")
	protected void downloadContent() throws Exception{
		// For example, a reply whose size field is 1048576 gives fileSize 1048576, and
		// calcBlockSizeFn picks 256 KiB, so the file arrives in 4 ranges.
		String[] results = checkResult.split("&");
		long fileSize = Long.parseLong(results[1]);
		long lastTime = Long.valueOf(results[2]);
		task.setFileSize(fileSize);
		calcBlockSizeFn(fileSize);
		QYFile tmpFile = getTempFile();
		// Returns how many bytes already in the temp file can be kept, or 0 to start over.
		long fileRandom = checkTempFile(tmpFile, lastTime);
		Log.v(TAG,"downloadContent fileRandom:"+fileRandom+" fileSize:"+fileSize);

		if(task.getTaskStatus() != TaskStatus.DOING){
			taskCanel = true;
		}else{
			try {
					BytesDTO dto;
					
					// Starting at 0 truncates any stale temp file. Otherwise the stream appends
					// after the kept bytes.
					if(0==fileRandom){
						out = new QYFileOutputStream(tmpFile);
					}else{
						out = new QYFileOutputStream(tmpFile,true);
					}

					// Reports the resume offset as progress before the first request.
					notifyDown(fileRandom);
					if(task.getTaskStatus() == TaskStatus.DOING){
						while(task.getTaskStatus() == TaskStatus.DOING){
							if(fileRandom != fileSize){
								// The last range is clipped to the file size. With fileSize 600
								// KiB and blockSize 256 KiB, the offsets are 0–256, 256–512 and
								// 512–600 KiB.
								if((fileRandom + blockSize) > fileSize){
									dto = downloadData(fileRandom,fileSize);
									fileRandom = fileSize;
								}else{
									dto = downloadData(fileRandom,(fileRandom+ blockSize));
									fileRandom=fileRandom+blockSize;
								}
								boolean flag = writeData(dto);
								if(flag){
									notifyDown(fileRandom);
									if(fileRandom == fileSize){
										break;
									}
								}else{
									// A failed block fails the task with the server's error, or
									// with a generic connection failure, and stops. The temp file
									// keeps the bytes written so far for a later resume.
									task.fail(dto != null && dto.getError() != null ? dto.getError() : ErrorCenter.OatosError.connetFail.getResultStr());
									taskCanel = true;
									out.flush();
									out.close();
									return;
								}
							}else{
								break;
							}
							// A status change between blocks stops the download and leaves the
							// temp file in place for resuming.
							if(task.getTaskStatus() != TaskStatus.DOING){
								taskCanel = true;
								out.flush();
								out.close();
								dto = null;
								return;
							}
						}
					}else{
						taskCanel = true;
						return;
					}

				out.flush();
				out.close();
				// Only a complete download reaches the rename, because every early stop returns
				// before this point.
				renameTemp();
			} catch (Exception e) {
				// Rewrapping keeps only the message, which executeFileUploadTask passes to
				// task.fail.
				throw new Exception(e.getMessage());
			}
		}	
	}
	protected boolean writeData(BytesDTO bytesDto) throws IOException{
		// A null DTO, a DTO with an error, or a missing buffer counts as a failed block, and
		// nothing is written.
		if ( bytesDto != null && bytesDto.notError() && bytesDto.getBuffer() != null) {
			out.write(bytesDto.getBuffer());
			out.flush();
			return true;
		} else{
			return false;
		}
	}
	protected BytesDTO downloadData(long filefrom,long fileend){
		BytesDTO bytesdto;

		// Raw tasks use the section download call and the others use the PDF download call, both
		// with the same range parameters.
		if(task.isRaw()){
			bytesdto = sectionOnlineFileDownload(filefrom, fileend);
		}else{
			bytesdto = downloadDocAsPdf(filefrom, fileend);
		}

		return bytesdto;
	}
	protected void notifyDown(long fileSize){
		task.setUploadSize(fileSize);
		task.progress();
	}
	/**
	 * Decides in renameTemp between moving the file into the download directory and renaming it to
	 * the task's file. It is false by default.
	 */
	private boolean isDownToDir;
	/**
	 * In directory mode, the temp file moves to a path built from the file's name and id, and a
	 * map file records that path. Otherwise the temp file simply becomes the task's file.
	 */
	public void renameTemp(){
		Log.v(TAG,"renameTemp");
		if(isDownToDir()){
			String appDir = SysPreferences.getDownDirectory();
			// With no download directory or no FileDTO, nothing is renamed and the temp file stays
			// where it is.
			if(appDir!=null&&task.getFileDTO()!=null){
				File tmpFile =getTempFile().getNativeFile();
				String rawFilePath = FileUtil.getRawFilePath(appDir,task.getFileDTO().getName(),task.getFileDTO().getFileId());
				// A failed move throws, and executeFileUploadTask reports that as the task's
				// failure.
				if(!tmpFile.renameTo(new File(rawFilePath))){
					throw new IllegalStateException("rename failed: "+rawFilePath);
				}
				saveRawFileMap(getRawMapPath(), rawFilePath);
			}
		}else{
			getTempFile().renameTo(new QYFile(task.getFile()));
		}
	}
	
	public String getRawMapPath() {
		// The map path is keyed by the file id and the hash code of the file name, so a different
		// name gives a different map entry.
		String s = FileUtil.josinPathBySeparator("filetorawmap",task.getFileDTO().getFileId(),task.getFileDTO().getName().hashCode());
		return s;
	}


	/**
	 * Creates the parent folders when the map file is new, then overwrites the file with the raw
	 * path. An IOException is only printed.
	 */
	public void saveRawFileMap(String mapPath, String rawFilePath) {
		QYFile file = new QYFile(mapPath);
		if(!file.exists()){
			QYFile parentFile = new QYFile(file.getParent());
			parentFile.mkdirs();
		}
	    QYFileOutputStream out;
		try {
			out = new QYFileOutputStream(file);
			out.write(rawFilePath.getBytes());
		    out.flush();
		    out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null or missing temp file gives 0.
	 */
	protected long checkTempFile(QYFile tmpFile, long lastTime) {
		long size = 0;
		if(tmpFile!=null&&tmpFile.exists()){
			// Both times are yyyyMMddHHmmss numbers; the temp file is reused only if it is not
			// older than the server time, else the download restarts at 0.
			long curTime = parseCurrent(tmpFile.lastModified());
			if(curTime >= lastTime)
				size = tmpFile.length();
		}
		return size;
	}
	protected QYFile getTempFile() {
		// The temp file sits next to the target with .tmp appended, so a resumed run finds it
		// again.
		QYFile localFile  = new QYFile(task.getFile()+ ".tmp");
		return localFile;
	}
	
	protected boolean checkFileError() {
		// An empty reply, or one that starts with error or connetFail, cancels the task with a
		// connection-failure message.
		if (checkResult == null || "".equals(checkResult.trim()) || checkResult.startsWith("error") || checkResult.startsWith("connetFail")) {
			taskCanel = true;
			task.fail(ErrorCenter.OatosError.connetFail.getResultStr());
			return false;
		}
		String[] results = checkResult.split("&");
		// State 1 fails the task with errorFileDeleted and state 2 with errorFileConverting. Any
		// other state, or a reply that does not split into exactly three fields, passes, and the
		// download goes on.
		if (results != null && results.length == 3) {
			if (results[0].equals("1")) {
				taskCanel = true;
				task.fail(ErrorCenter.OatosError.errorFileDeleted.getResultStr());
				return false;
			} else if (results[0].equals("2")) {
				taskCanel = true;
				task.fail(ErrorCenter.OatosError.errorFileConverting.getResultStr());
				return false;
			}
		}
		return true;
	}
	protected String checkDiskFile(){
		return server.checkDiskFile(UserPreferences.getToken(), UserPreferences.getUserId(), task.getFileDTO().getFileId(), task.getFileType(),task.getFileDTO().getEntId());
	}
	protected String checkDiskPdfFile(){
		return server.checkDiskPdfFile(UserPreferences.getToken(), UserPreferences.getUserId(), task.getFileDTO().getFileId(), task.getFileType(),task.getFileDTO().getEntId());
	}
	protected BytesDTO downloadDocAsPdf(long filefrom,long fileend){
		SectionDownloadParam param = new SectionDownloadParam();
		param.setEntId(UserPreferences.getEnterpriseId());
		param.setUserId(UserPreferences.getUserId());
		param.setFileId(task.getFileDTO().getFileId());
		param.setType(task.getFileType());
		param.setStart(filefrom);
		param.setEnd(fileend);
		param.setToken(UserPreferences.getToken());
		
		BytesDTO dto = server.downloadDocAsPdf(param);
		return dto;
	}
	protected BytesDTO sectionOnlineFileDownload(long filefrom, long fileend) {
		SectionDownloadParam param = new SectionDownloadParam();
		param.setEntId(UserPreferences.getEnterpriseId());
		param.setUserId(UserPreferences.getUserId());
		param.setFileId(task.getFileDTO().getFileId());
		param.setType(task.getFileType());
		param.setStart(filefrom);
		param.setEnd(fileend);
		param.setToken(UserPreferences.getToken());
		
		BytesDTO dto = server.sectionOnlineFileDownload(param);
		return dto;
	}
	protected void calcBlockSizeFn(long filesize) {
		// Files over 1 GiB use 1 MiB blocks, files over 500 MiB use 512 KiB, and smaller files use
		// 256 KiB. For example, a 600 MiB file takes 1200 requests.
		if(filesize > 1024*1024*1024)
			blockSize = 1024*1024;
		else if(filesize > 500*1024*1024)
			blockSize = 512*1024;
		else
			blockSize = 256*1024;
	}
	@SuppressLint("SimpleDateFormat")
	protected static long parseCurrent(long date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		long currentDate = Long.valueOf(sdf.format(new Date(date)));
		return currentDate;
	}

	public boolean isDownToDir() {
		return isDownToDir;
	}

	public void setDownToDir(boolean isDownToDir) {
		this.isDownToDir = isDownToDir;
	}
}
