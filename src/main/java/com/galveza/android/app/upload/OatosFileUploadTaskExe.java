/*
 * Uploads a local file to the server in fixed-size blocks, resuming at the block the server names.
 * executeFileUploadTask keeps the task and runs doUpload. doUpload sizes the blocks, posts a check
 * with the file metadata and whole-file MD5, and, when the reply is a number, sends each remaining
 * block with its own MD5 through uploadSection. The last reply goes to isUploadSuccess, which
 * parses it into a file record by file type and finishes the task. A CANCELED or PAUSE status,
 * checked between blocks and during each transfer, stops the upload.
 */
package com.galveza.android.app.upload;

import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.param.file.SectionFileUploadParam;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.util.Log;
import com.galveza.net.http.CustomMultipartEntity;
import com.galveza.net.http.HttpExecute;
import com.galveza.net.http.HttpFormExecute;
import com.galveza.net.http.HttpNormalExecute;
import com.galveza.status.constant.ErrorType;
import com.galveza.upload.FileUploadTask;
import com.galveza.upload.FileUploadTaskExecuteable;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;
import com.galveza.util.MD5Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import com.galveza.task.TaskStatus;

public class OatosFileUploadTaskExe extends FileUploadTaskExecuteable {
	private static final String checkUrl="/os/fm/file/checkSectionUpload";
	private static final String uploadUrl="/os/fm/file/sectionUpload";
	private OatosFileUploadTask task;
	
	/**
	 * Set by calcBlockSizeFn, then overwritten with the shorter length of the last block, so after
	 * that block it no longer holds the nominal size.
	 */
	private int blockSize;//块大小
	private long blockTotalNums;//总块数
	
	@Override
	protected void executeFileUploadTask(FileUploadTask task) {
		// The cast sits outside the try, so a task of another type throws ClassCastException to
		// the caller instead of failing the task.
		this.task=((OatosFileUploadTask)task);
		try {
			this.task.setTaskStatus(TaskStatus.DOING);
			doUpload();
		} catch (Exception ex) {
			// A vanished source file reports errorFileDeleted; other exceptions fail the task only
			// when the user did not cancel or pause it.
			if ((ex instanceof FileNotFoundException))
				task.fail("errorFileDeleted");
			else if ((this.task.getTaskStatus() != TaskStatus.CANCELED) && (this.task.getTaskStatus() != TaskStatus.PAUSE))
				task.fail(ex.getMessage());
		}
	}

	protected SectionFileUploadParam buildParam(){
		SectionFileUploadParam bean = new SectionFileUploadParam();
		bean.setFileName(this.task.getFilename());
		return bean;
	}

	private void doUpload() throws Exception {
		task.progress();
		File file = new File(this.task.getFile());
		SectionFileUploadParam bean =buildParam();
		bean.setEntId(this.task.getEntId());
		bean.setUserId(this.task.getUserId());
		bean.setFolderId(this.task.getFolderId());
		bean.setFileName(this.task.getFilename());
		bean.setFileType(this.task.getFileType());
		
		long fileSize = this.task.getFileSize();
		// Example: a 10 MiB file (10485760 bytes) gets 4 MiB blocks and a count of 3.
		calcBlockSizeFn(fileSize);//计算块数和块大小
		
		bean.setFileSize(fileSize);
		bean.setBlockSize(this.blockSize);
		bean.setBlockCount((int)this.blockTotalNums);
		bean.setFileMd5(MD5Util.getFileMD5String(file));
		bean.setBlockMd5("");
		if ((this.task.getTaskStatus() != TaskStatus.CANCELED) && (this.task.getTaskStatus() != TaskStatus.PAUSE))
		{//检测文件是否已存在，或者已有一部分已经上传成功
			String r = getFileInfo(this.task.getUrl() + "/os/fm/file/checkSectionUpload",
					UserPreferences.getToken(), JSON.toJson(bean));
			Log.d("OatosFileUploadTaskExe", "check result:" + r);
			// A numeric reply is the zero-based block to resume from; any other reply skips the
			// loop and is judged directly by isUploadSuccess.
			if (isDigit(r))//是数字
			{
				int start = Integer.parseInt(r);//新建起始分块
				long completeLength = 0L;
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(this.task.getFile())));
				// The long cast keeps the product from overflowing int: block 300 of 8 MiB is
				// 2516582400 bytes. completeLength starts there so progress counts what the server
				// already holds.
				long off = (long) start * this.blockSize;
				bis.skip(off);
				completeLength = off;
				this.task.setUploadSize(completeLength);
				this.task.setTaskStatus(TaskStatus.DOING);
				this.task.progress();
				for (int blockIndex = start; blockIndex < this.blockTotalNums; blockIndex++)
				{//依次上传各分块
					if ((this.task.getTaskStatus() == TaskStatus.CANCELED) || (this.task.getTaskStatus() == TaskStatus.PAUSE))
					{
						return;
					}
					this.task.setTaskStatus(TaskStatus.DOING);
					if (blockIndex + 1 == this.blockTotalNums)
					{//最后一分片
						// With 10485760 bytes, 4194304-byte blocks and 3 blocks, the last is
						// 10485760 - 4194304 * 2 = 2097152 bytes.
						this.blockSize = ((int)(fileSize - this.blockSize * (this.blockTotalNums - 1L)));
					}
					// The server's block index is one-based while the loop counter is zero-based.
					bean.setBlockIndex(blockIndex + 1);
					bean.setBlockSize(this.blockSize);
					
					byte[] b = new byte[this.blockSize];
					bis.read(b, 0, this.blockSize);
					// The per-block MD5 lets the server check this block; a mismatch reply
					// triggers the retries in uploadSection.
					bean.setBlockMd5(MD5Util.getMD5String(b));
					//上传块
					r = uploadSection(b, bean);
					Log.d("OatosFileUploadTaskExe", "r:" + r + " blockIndex:" + (blockIndex + 1) + " blockTotalNums:" + this.blockTotalNums + " blockSize:" + this.blockSize);
					// Progress grows only on a non-error reply; an errorCheckFileMd5 reply fails
					// and ends the upload, and r keeps the latest reply for the final check.
					if (!isResponseError(r)) {
						completeLength += this.blockSize;
						this.task.setUploadSize(completeLength);
						this.task.progress();
					}else if (r.equals(ErrorType.errorCheckFileMd5.name())) {
						this.task.fail(r);
						return;
					}
				}
				bis.close();
				this.task.setTaskStatus(TaskStatus.FINISH);
				Log.d("OatosFileUploadTaskExe", "5");
			}
		
			if (!isUploadSuccess(r, bean)) {//上传未成功或者服务器端未保存相关信息
				this.task.fail(r);
			}
		}
	}
	
	  public static boolean isResponseError(String result)
	  {
	    return ((result != null) && (result.startsWith("error"))) || ((result != null) && (result.equals("connetFail")));
	  }
	  
	  /**
	   * Only an errorCheckBlockMd5 reply is retried, up to three more posts, so one block is sent
	   * at most four times; any other reply returns at once.
	   */
	  private String uploadSection(byte[] data, SectionFileUploadParam bean) throws Exception
	  {//重试
	    String r = doUploadSection(data, bean);
	    if (ErrorType.errorCheckBlockMd5.name().equals(r))
	    {
	      for (int j = 0; j < 3; j++)
	      {
	        r = doUploadSection(data, bean);
	        if (!ErrorType.errorCheckBlockMd5.name().equals(r)) {
	          return r;
	        }
	      }
	      return r;
	    }
	    return r;
	  }
	  
	/**
	 * Each block is written to the fixed temp file temp.oatos and posted as a multipart file part
	 * plus a JSON param part; every call overwrites that file, so calls must not overlap.
	 */
	private String doUploadSection(byte[] data, SectionFileUploadParam bean) throws Exception
	{
	    HashMap<String, String> headers = new HashMap<String, String>();
	    headers.put("UT", UserPreferences.getToken());
	    final HttpFormExecute execute = new HttpFormExecute(this.task.getUrl() + "/os/fm/file/sectionUpload", HttpExecute.HttpMethod.POST, headers, new byte[0]);
	    FileUtil.saveFile(FileUtil.getTempDir() + File.separator + "temp.oatos", data);
	    CustomMultipartEntity multipartEntity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
	      // Starts at zero so the first transfer always reports; later reports come at most once
	      // per second.
	      long lastTime = 0L;

	      @Override
	      public void transferred(long num)
	      {
	        // This running total is provisional: doUpload resets the upload size to completeLength
	        // after each accepted block.
	        OatosFileUploadTaskExe.this.task.setUploadSize(OatosFileUploadTaskExe.this.task.getUploadSize() + num);
	        long currentTime = System.currentTimeMillis();
	        if (currentTime - this.lastTime >= 1000L) {
	          this.lastTime = currentTime;
	          OatosFileUploadTaskExe.this.task.progress();
	        }
	        if (((OatosFileUploadTaskExe.this.task.getTaskStatus() == TaskStatus.CANCELED) || (OatosFileUploadTaskExe.this.task.getTaskStatus() == TaskStatus.PAUSE)) && (execute != null)) {
	          execute.close();
	        }
	      }
	    });
	    multipartEntity.addPart("file", new FileBody(new File(FileUtil.getTempDir() + File.separator + "temp.oatos")));

	    String postJson = JSON.toJson(bean);
	    StringBody paramBody = new StringBody(postJson, Charset. forName("UTF-8"));
	    multipartEntity.addPart("param", paramBody);
	    execute.setHttpEntity(multipartEntity);
	    execute.httpExecute();
	    String r = execute.getResult();
	    return r;
	}
	
	/**
	 * Returns true only when the reply parses as an enterprise record for sharedisk or a personal
	 * record for onlinedisk; null, error replies and other file types return false.
	 */
	private boolean isUploadSuccess(String r, SectionFileUploadParam param)
	{
	    boolean s = false;
	    if ((r == null) || ("connetFail".equals(r)) || (isResponseError(r))) {
	      return s;
	    }
	    try
	    {
	      this.task.setUploadSize(this.task.getFileSize());
	      this.task.progress();
	      FileDTO fileDTO = null;
	      if ("sharedisk".equals(param.getFileType()))
	      {
	        EnterpriseFileDTO eFile = (EnterpriseFileDTO)JSON.fromJsonAsObject(r, EnterpriseFileDTO.class);
	        fileDTO = eFile;
	        s = true;
	      }
	      else if ("onlinedisk".equals(param.getFileType())) {
	        PersonalFileDTO pFile = (PersonalFileDTO)JSON.fromJsonAsObject(r, PersonalFileDTO.class);
	        fileDTO = pFile;
	        s = true;
	      }
	      if (s)
	      {
	        this.task.setTaskStatus(TaskStatus.FINISH);
	        this.task.setTag(JSON.toJson(fileDTO));
	        this.task.finish(JSON.toJson(fileDTO));
	        addDTOIntoLocal(fileDTO);
	      }
	    }
	    catch (Exception localException) {
	      this.task.fail(localException.getMessage());
	    }
	    return s;
	}
	
	private void addDTOIntoLocal(FileDTO fileDTO)
	{
	}
	/**
	 * Posts the JSON text as text/plain with the token in the UT header and returns the raw reply.
	 */
	private String getFileInfo(String url, String token, String content) {
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("UT", token);
		header.put("Content-Type", "text/plain;charset=UTF-8");
		HttpNormalExecute execute = new HttpNormalExecute(url, HttpExecute.HttpMethod.POST,
				header, content);
		Log.d("getFileInfo", content);
		execute.httpExecute();
		String r = execute.getResult();
		return r;
	}
	
	/**
	 * Above 128 MiB blocks are 8 MiB, above 8 MiB they are 4 MiB, else 2 MiB; the count is the
	 * ceiling of size over block size, so zero bytes give zero blocks and 209715200 bytes give
	 * exactly 25.
	 */
	private void calcBlockSizeFn(long size)
	{
	    if (size > 134217728L) {//>128M 分片大小8M
	      this.blockSize = 8388608;
	    } else if (size > 8388608L) {//>8M 分片大小4M
	      this.blockSize = 4194304;
	    } else
	      this.blockSize = 2097152;
	    if (size % this.blockSize == 0L)
	    {
	      this.blockTotalNums = (size / this.blockSize);
	    } else
	      this.blockTotalNums = (size / this.blockSize + 1L);
	}
	
	  /**
	   * Matches only a nonempty run of ASCII digits; a null reply throws NullPointerException.
	   */
	  public static boolean isDigit(String str)
	  {
	    return str.matches("^\\d+$");
	  }
}
