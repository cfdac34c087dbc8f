/*
 * Binder contract for calls into the service process, with a Stub that the service extends and a
 * Proxy that callers get. A caller's Proxy method writes the interface token and its arguments
 * into a Parcel, then makes a blocking transact call with a transaction code. The Stub's
 * onTransact reads the same values back in the same order, calls the real method and writes a
 * no-exception marker and the result. Both sides must agree on the descriptor, the codes and the
 * order and encoding of every argument, so a change to one side's marshaling needs the matching
 * change on the other.
 */
package com.galveza.android.process.communication;

import java.util.List;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galveza.android.app.upload.OatosFileUploadTask;
import com.galveza.android.message.NormalMessage;

/**
 * Binder interface of OatosService: chat sessions and messages, uploads and downloads that run in
 * the service's process.
 */
public abstract interface IOatosService extends IInterface {

	/**
	 * Each method may throw RemoteException when the binder call to the service process fails.
	 */
	public abstract boolean registerSession(long targetId, ChatListener chatListener) throws RemoteException;

	public abstract boolean unRegisterSession(long targetId) throws RemoteException;

	public abstract boolean sendMessage(NormalMessage normalMessage, String tag) throws RemoteException;

	public abstract boolean deleteChat(long chatId) throws RemoteException;

	public abstract void setChatListChangeListener(ChatListChangeListener chatListChangeListener) throws RemoteException;

	public abstract void clearSFMessages() throws RemoteException;

	public abstract void upload(String filePath, long dirId, String accessToken) throws RemoteException;

	public abstract void registerFileUploadServiceListener(ComFileUploadServiceListener listener, String accessToken) throws RemoteException;

	public abstract void unRegisterFileUploadServiceListener(String accessToken) throws RemoteException;

	public abstract ComFileUploadServiceContrl getFileUploadServiceContrl(String accessToken) throws RemoteException;

	public abstract List<OatosFileUploadTask> getAllFileUploadTask(String accessToken) throws RemoteException;

	public abstract OatosFileUploadTask getFileUploadTaskById(String accessToken, long id) throws RemoteException;

	public abstract long downloadPdfFile(long fileId, String guid, String filename, String accessToken, ComFileDownloadListener listener) throws RemoteException;

	public abstract long downloadRawFile(long fileId, String guid, String filename, String accessToken, ComFileDownloadListener listener) throws RemoteException;

	public abstract boolean downloadFileStatus(long downloadId, long fileId) throws RemoteException;

	/**
	 * The service's implementation extends this; the constructor registers the object under
	 * DESCRIPTOR so that queryLocalInterface can find it from the same process.
	 */
	public static abstract class Stub extends Binder implements IOatosService {
		/**
		 * Written by the proxy as the interface token and checked by enforceInterface, so it must
		 * be identical on both sides.
		 */
		private static final String DESCRIPTOR = "com.galveza.android.process.communication.IOatosService";
		/**
		 * The codes run from 1 to 15 with no gaps, and onTransact relies on that: its range check
		 * uses the first and last code, and the default case stands for code 15. A new method
		 * needs the next free code and a new upper bound in that check.
		 */
		static final int TRANSACTION_registerSession = 1;
		static final int TRANSACTION_unRegisterSession = 2;
		static final int TRANSACTION_sendMessage = 3;
		static final int TRANSACTION_deleteChat = 4;
		static final int TRANSACTION_setChatListChangeListener = 5;
		static final int TRANSACTION_clearSFMessages = 6;
		static final int TRANSACTION_upload = 7;
		static final int TRANSACTION_registerFileUploadServiceListener = 8;
		static final int TRANSACTION_unRegisterFileUploadServiceListener = 9;
		static final int TRANSACTION_getFileUploadServiceContrl = 10;
		static final int TRANSACTION_getAllFileUploadTask = 11;
		static final int TRANSACTION_getFileUploadTaskById = 12;
		static final int TRANSACTION_downloadPdfFile = 13;
		static final int TRANSACTION_downloadRawFile = 14;
		static final int TRANSACTION_downloadFileStatus = 15;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. In the service's own process the stub itself is returned, so
		 * calls are plain method calls with no parceling; otherwise the binder is wrapped in a
		 * Proxy.
		 */
		public static IOatosService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && ((iin instanceof IOatosService))) {
				return (IOatosService) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Answers the descriptor query, passes codes outside 1 to 15 on to Binder's own handling,
		 * checks the interface token, then dispatches on the code. Each case reads arguments in
		 * the order the matching Proxy method writes them.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			if (code < TRANSACTION_registerSession || code > TRANSACTION_downloadFileStatus) {
				return super.onTransact(code, data, reply, flags);
			}
			// Throws SecurityException when the caller's token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_registerSession: {
				long targetId = data.readLong();
				// A null binder from the caller becomes a null listener here.
				boolean result = registerSession(targetId, ChatListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				// Booleans travel as an int, 1 or 0; the proxy's readBoolean reads any nonzero
				// value as true.
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_unRegisterSession: {
				boolean result = unRegisterSession(data.readLong());
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_sendMessage: {
				// The leading int marks presence: 0 means a null message and nothing follows,
				// otherwise the message's parcel content follows. This mirrors Proxy.sendMessage.
				NormalMessage message = data.readInt() != 0 ? NormalMessage.CREATOR.createFromParcel(data) : null;
				// The tag is read after the message because the proxy writes it last.
				boolean result = sendMessage(message, data.readString());
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_deleteChat: {
				boolean result = deleteChat(data.readLong());
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_setChatListChangeListener:
				setChatListChangeListener(ChatListChangeListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_clearSFMessages:
				clearSFMessages();
				reply.writeNoException();
				return true;
			case TRANSACTION_upload: {
				String filePath = data.readString();
				// The order filePath, dirId, accessToken must match Proxy.upload.
				long dirId = data.readLong();
				upload(filePath, dirId, data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_registerFileUploadServiceListener: {
				ComFileUploadServiceListener listener = ComFileUploadServiceListener.Stub.asInterface(data.readStrongBinder());
				registerFileUploadServiceListener(listener, data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unRegisterFileUploadServiceListener:
				unRegisterFileUploadServiceListener(data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_getFileUploadServiceContrl: {
				ComFileUploadServiceContrl contrl = getFileUploadServiceContrl(data.readString());
				reply.writeNoException();
				// A null controller goes back as a null binder, which asInterface on the proxy
				// side turns back into null.
				reply.writeStrongBinder(contrl != null ? contrl.asBinder() : null);
				return true;
			}
			case TRANSACTION_getAllFileUploadTask: {
				List<OatosFileUploadTask> tasks = getAllFileUploadTask(data.readString());
				reply.writeNoException();
				// writeTypedList writes -1 for a null list, and the proxy's createTypedArrayList
				// turns that back into null.
				reply.writeTypedList(tasks);
				return true;
			}
			case TRANSACTION_getFileUploadTaskById: {
				String accessToken = data.readString();
				OatosFileUploadTask task = getFileUploadTaskById(accessToken, data.readLong());
				reply.writeNoException();
				// The same 1/0 presence marker as for sendMessage, so a missing task comes back as
				// null.
				if (task != null) {
					reply.writeInt(1);
					task.writeToParcel(reply, 0);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			// Both download calls share one argument layout, and the code alone picks which method
			// runs.
			case TRANSACTION_downloadPdfFile:
			case TRANSACTION_downloadRawFile: {
				long fileId = data.readLong();
				String guid = data.readString();
				String filename = data.readString();
				String accessToken = data.readString();
				ComFileDownloadListener listener = ComFileDownloadListener.Stub.asInterface(data.readStrongBinder());
				long result = code == TRANSACTION_downloadPdfFile
						? downloadPdfFile(fileId, guid, filename, accessToken, listener)
						: downloadRawFile(fileId, guid, filename, accessToken, listener);
				reply.writeNoException();
				reply.writeLong(result);
				return true;
			}
			// Only code 15, downloadFileStatus, gets here, since the range check above has already
			// passed every other unknown code on.
			default: {
				long downloadId = data.readLong();
				boolean result = downloadFileStatus(downloadId, data.readLong());
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			}
		}

		/**
		 * Runs in the caller's process. Each method builds its request with start, sends it with
		 * call and reads the result from the reply; every request and reply Parcel is recycled,
		 * including when a call fails.
		 */
		private static class Proxy implements IOatosService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/** Sends data under code and returns the reply, its exception already read. */
			private Parcel call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					// A flags value of 0 makes this a blocking two-way call, not a oneway one, so
					// the reply is filled when transact returns.
					this.mRemote.transact(code, data, reply, 0);
					reply.readException();
					return reply;
				} catch (RemoteException e) {
					reply.recycle();
					throw e;
				} catch (RuntimeException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			/**
			 * Every request opens with the interface token that the Stub checks with
			 * enforceInterface.
			 */
			private Parcel start() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			/**
			 * Consumes the reply, so callers pass it straight from call and must not touch it
			 * again.
			 */
			private boolean readBoolean(Parcel reply) {
				try {
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
				}
			}

			public boolean registerSession(long targetId, ChatListener chatListener) throws RemoteException {
				Parcel data = start();
				data.writeLong(targetId);
				// A null listener is sent as a null binder, and the Stub turns it back into null.
				data.writeStrongBinder(chatListener != null ? chatListener.asBinder() : null);
				return readBoolean(call(TRANSACTION_registerSession, data));
			}

			public boolean unRegisterSession(long targetId) throws RemoteException {
				Parcel data = start();
				data.writeLong(targetId);
				return readBoolean(call(TRANSACTION_unRegisterSession, data));
			}

			public boolean sendMessage(NormalMessage normalMessage, String tag) throws RemoteException {
				Parcel data = start();
				if (normalMessage != null) {
					data.writeInt(1);
					normalMessage.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				data.writeString(tag);
				return readBoolean(call(TRANSACTION_sendMessage, data));
			}

			public boolean deleteChat(long chatId) throws RemoteException {
				Parcel data = start();
				data.writeLong(chatId);
				return readBoolean(call(TRANSACTION_deleteChat, data));
			}

			public void setChatListChangeListener(ChatListChangeListener chatListChangeListener) throws RemoteException {
				Parcel data = start();
				data.writeStrongBinder(chatListChangeListener != null ? chatListChangeListener.asBinder() : null);
				// Even void calls wait for the reply, so an exception from the service still
				// reaches the caller; the reply is then recycled unread.
				call(TRANSACTION_setChatListChangeListener, data).recycle();
			}

			public void clearSFMessages() throws RemoteException {
				call(TRANSACTION_clearSFMessages, start()).recycle();
			}

			public void upload(String filePath, long dirId, String accessToken) throws RemoteException {
				Parcel data = start();
				data.writeString(filePath);
				data.writeLong(dirId);
				data.writeString(accessToken);
				call(TRANSACTION_upload, data).recycle();
			}

			public void registerFileUploadServiceListener(ComFileUploadServiceListener listener, String accessToken) throws RemoteException {
				Parcel data = start();
				data.writeStrongBinder(listener != null ? listener.asBinder() : null);
				data.writeString(accessToken);
				call(TRANSACTION_registerFileUploadServiceListener, data).recycle();
			}

			public void unRegisterFileUploadServiceListener(String accessToken) throws RemoteException {
				Parcel data = start();
				data.writeString(accessToken);
				call(TRANSACTION_unRegisterFileUploadServiceListener, data).recycle();
			}

			public ComFileUploadServiceContrl getFileUploadServiceContrl(String accessToken) throws RemoteException {
				Parcel data = start();
				data.writeString(accessToken);
				Parcel reply = call(TRANSACTION_getFileUploadServiceContrl, data);
				// The finally block recycles the reply even when reading from it throws.
				try {
					return ComFileUploadServiceContrl.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
				}
			}

			public List<OatosFileUploadTask> getAllFileUploadTask(String accessToken) throws RemoteException {
				Parcel data = start();
				data.writeString(accessToken);
				Parcel reply = call(TRANSACTION_getAllFileUploadTask, data);
				try {
					// Returns null when the service sent a null list, which is written as a count
					// of -1.
					return reply.createTypedArrayList(OatosFileUploadTask.CREATOR);
				} finally {
					reply.recycle();
				}
			}

			public OatosFileUploadTask getFileUploadTaskById(String accessToken, long id) throws RemoteException {
				Parcel data = start();
				data.writeString(accessToken);
				data.writeLong(id);
				Parcel reply = call(TRANSACTION_getFileUploadTaskById, data);
				try {
					return reply.readInt() != 0 ? OatosFileUploadTask.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
				}
			}

			/**
			 * Shared by both download methods, which differ only in the code. The order fileId,
			 * guid, filename, accessToken, listener must match the reads in onTransact.
			 */
			private long download(int code, long fileId, String guid, String filename, String accessToken,
					ComFileDownloadListener listener) throws RemoteException {
				Parcel data = start();
				data.writeLong(fileId);
				data.writeString(guid);
				data.writeString(filename);
				data.writeString(accessToken);
				data.writeStrongBinder(listener != null ? listener.asBinder() : null);
				Parcel reply = call(code, data);
				try {
					return reply.readLong();
				} finally {
					reply.recycle();
				}
			}

			public long downloadPdfFile(long fileId, String guid, String filename, String accessToken,
					ComFileDownloadListener listener) throws RemoteException {
				return download(TRANSACTION_downloadPdfFile, fileId, guid, filename, accessToken, listener);
			}

			public long downloadRawFile(long fileId, String guid, String filename, String accessToken,
					ComFileDownloadListener listener) throws RemoteException {
				return download(TRANSACTION_downloadRawFile, fileId, guid, filename, accessToken, listener);
			}

			/**
			 * downloadId is written before fileId, the order in which onTransact's default case
			 * reads them.
			 */
			public boolean downloadFileStatus(long downloadId, long fileId) throws RemoteException {
				Parcel data = start();
				data.writeLong(downloadId);
				data.writeLong(fileId);
				return readBoolean(call(TRANSACTION_downloadFileStatus, data));
			}
		}
	}
}
