/*
 * Exposes the service's binder interface by implementing the generated IOatosService stub and
 * forwarding every call, unchanged, to one of three collaborators passed in at construction. Chat
 * session, message sending, chat deletion and chat-list listener calls go to the message center.
 * File upload, upload listener, upload control and upload task queries go to the upload component.
 * PDF and raw file downloads and download status checks go to the download component. No state is
 * kept beyond these three references, so return values and exceptions are whatever the
 * collaborators produce.
 */
package com.galveza.android.process.communication.impl;

import android.os.RemoteException;

import com.galveza.android.app.download.ComFileDownload;
import com.galveza.android.app.upload.OatosFileUpload;
import com.galveza.android.app.upload.OatosFileUploadTask;
import com.galveza.android.message.MessageCenter;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.process.communication.ChatListChangeListener;
import com.galveza.android.process.communication.ChatListener;
import com.galveza.android.process.communication.ComFileDownloadListener;
import com.galveza.android.process.communication.ComFileUploadServiceContrl;
import com.galveza.android.process.communication.ComFileUploadServiceListener;
import com.galveza.android.process.communication.IOatosService;

import java.util.List;

/**
 * Calls arrive through the binder framework, so these methods may run on binder threads rather
 * than the caller's thread; any synchronization is left to the delegates.
 */
public class OatosServiceStub extends IOatosService.Stub {
	private MessageCenter messageCenter;
	private OatosFileUpload oatosUpload;
	private ComFileDownload fileDownload;
	
	/**
	 * Stores the three delegates as given, without null checks; a null argument only fails when a
	 * call routed to it arrives.
	 */
	public OatosServiceStub(MessageCenter messageCenter, OatosFileUpload oatosUpload,ComFileDownload download) {
		this.messageCenter = messageCenter;
		this.oatosUpload = oatosUpload;
		this.fileDownload = download;
	}

	@Override
	public boolean registerSession(long targetId, ChatListener chatListener)
			throws RemoteException {
		return this.messageCenter.registerSession(targetId, chatListener);
	}
	
	@Override
	public boolean unRegisterSession(long targetId) throws RemoteException {
		return this.messageCenter.unRegisterSession(targetId);
	}

	/**
	 * The tag is passed along with the message and is not read or checked here.
	 */
	@Override
	public boolean sendMessage(NormalMessage normalMessage, String tag)
			throws RemoteException {
		return this.messageCenter.sendMessage(normalMessage, tag);
	}
	
	@Override
	public boolean deleteChat(long chatId) throws RemoteException {
		return this.messageCenter.deleteChat(chatId);
	}

	@Override
	public void setChatListChangeListener(
			ChatListChangeListener chatListChangeListener)
			throws RemoteException {
		this.messageCenter.setChatListChangeListener(chatListChangeListener);
	}
	
	@Override
	public void clearSFMessages() throws RemoteException {
		messageCenter.clearSFMessages();
	}

	@Override
	public void upload(String filePath, long dirId, String accessToken)
			throws RemoteException {
		oatosUpload.upload(filePath, dirId, accessToken);
		
	}

	/**
	 * The unregister call below receives only the access token, so the token is the value that
	 * ties a later unregister to this registration.
	 */
	@Override
	public void registerFileUploadServiceListener(ComFileUploadServiceListener listener, String accessToken)
			throws RemoteException {
		oatosUpload.registerFileUploadServiceListener(listener, accessToken);	
	}

	@Override
	public void unRegisterFileUploadServiceListener(String accessToken)
			throws RemoteException {
		oatosUpload.unRegisterFileUploadServiceListener(accessToken);
	}

	@Override
	public ComFileUploadServiceContrl getFileUploadServiceContrl(
			String accessToken) throws RemoteException {
		return oatosUpload.getFileUploadServiceContrl(accessToken);
	}

	@Override
	public List<OatosFileUploadTask> getAllFileUploadTask(String accessToken)
			throws RemoteException {
		return oatosUpload.getAllFileUploadTask(accessToken);
	}

	@Override
	public OatosFileUploadTask getFileUploadTaskById(String accessToken,
			long id) throws RemoteException {
		return oatosUpload.getFileUploadTaskById(accessToken, id);
	}

	/**
	 * Both download methods return the long produced by the download component unchanged;
	 * downloadFileStatus takes a download id together with a file id.
	 */
	@Override
	public long downloadPdfFile(long fileId, String guid, String filename, String accessToken, ComFileDownloadListener listener)
			throws RemoteException {		
		return fileDownload.downloadPdfFile(fileId, guid, filename, accessToken,listener);
	}

	@Override
	public long downloadRawFile(long fileId, String guid, String filename,String accessToken, ComFileDownloadListener listener)
			throws RemoteException {
		return fileDownload.downloadRawFile(fileId, guid, filename, accessToken, listener);
	}

	@Override
	public boolean downloadFileStatus(long downloadId, long fileId)
			throws RemoteException {
		return fileDownload.downloadFileStatus(downloadId, fileId);
	}

}
