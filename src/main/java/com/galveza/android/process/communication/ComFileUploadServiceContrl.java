/*
 * Defines a synchronous Binder control interface for upload tasks: cancel, pause or start a task
 * by its long id, clear all tasks, or shut down, each answering with a boolean. Unlike the
 * listener interfaces in this package, Proxy transacts with flag 0 and a reply parcel, so the
 * caller blocks until the service-side Stub.onTransact has run the method and written its result.
 * The reply layout is fixed: writeNoException first, then the boolean as an int. Proxy reads them
 * back in that order with readException and readInt.
 */
package com.galveza.android.process.communication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ComFileUploadServiceContrl extends IInterface {
	public abstract boolean cancelFileUpload(long taskId)
			throws RemoteException;

	public abstract boolean pauseFileUpload(long taskId) throws RemoteException; 

	public abstract boolean startFileUpload(long taskId) throws RemoteException; 

	public abstract boolean clearAllTask() throws RemoteException;

	public abstract boolean shutdown() throws RemoteException;

	public static abstract class Stub extends Binder implements ComFileUploadServiceContrl {
		private static final String DESCRIPTOR = "com.galveza.android.process.communication.ComFileUploadServiceContrl";
		static final int TRANSACTION_cancelFileUpload = 1;
		static final int TRANSACTION_pauseFileUpload = 2;
		static final int TRANSACTION_startFileUpload = 3;
		static final int TRANSACTION_clearAllTask = 4;
		static final int TRANSACTION_shutdown = 5;

		public Stub() {
			attachInterface(this, "com.galveza.android.process.communication.ComFileUploadServiceContrl");

		}

		/**
		 * Returns null for a null binder, so callers must check the result before use.
		 */
		public static ComFileUploadServiceContrl asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("com.galveza.android.process.communication.ComFileUploadServiceContrl");

			if ((iin != null) && ((iin instanceof ComFileUploadServiceContrl))) {
				return (ComFileUploadServiceContrl) iin;
			}

			return new Stub.Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data,

		Parcel reply, int flags)

		throws RemoteException {

			switch (code) {

			case 1598968902:

				reply.writeString("com.galveza.android.process.communication.ComFileUploadServiceContrl");

				return true;

			// Each task case reads one long id, calls the abstract method, and writes the
			// no-exception header before the result. The proxy reads the header first, so the
			// order of the two writes must not change.
			case TRANSACTION_cancelFileUpload:
				data.enforceInterface("com.galveza.android.process.communication.ComFileUploadServiceContrl");
				
				long taskId = data.readLong();
				boolean _result = cancelFileUpload(taskId);; 
				
				reply.writeNoException();
				reply.writeInt(_result?1:0);

				return true;

			case TRANSACTION_pauseFileUpload:
				data.enforceInterface("com.galveza.android.process.communication.ComFileUploadServiceContrl");
				long reason = data.readLong();
				boolean _result2 = pauseFileUpload(reason);
				
				reply.writeNoException();
				reply.writeInt(_result2 ? 1 : 0);

				return true;

			case TRANSACTION_startFileUpload:
				data.enforceInterface("com.galveza.android.process.communication.ComFileUploadServiceContrl");
				long transmissionId = data.readLong();
				boolean _result3 = startFileUpload(transmissionId);
				
				reply.writeNoException();
				reply.writeInt(_result3 ? 1 : 0);

				return true;

			// clearAllTask and shutdown take no arguments, so only the interface token is checked
			// before the call.
			case TRANSACTION_clearAllTask:
				data.enforceInterface("com.galveza.android.process.communication.ComFileUploadServiceContrl");
				boolean _result5 = clearAllTask();
				
				reply.writeNoException();
				reply.writeInt(_result5 ? 1 : 0);
				
				return true;
			case TRANSACTION_shutdown:
				data.enforceInterface("com.galveza.android.process.communication.ComFileUploadServiceContrl");
				boolean _result6 = shutdown();
				
				reply.writeNoException();
				reply.writeInt(_result6 ? 1 : 0);
				
				
				return true;
			}

			return super.onTransact(code, data, reply, flags);

		}


		private static class Proxy implements ComFileUploadServiceContrl {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;

			}

			public IBinder asBinder() {
				return this.mRemote;

			}

			public String getInterfaceDescriptor() {
				return "com.galveza.android.process.communication.ComFileUploadServiceContrl";

			}

			public boolean cancelFileUpload(long paramLong)
					throws RemoteException {
				Parcel data = Parcel.obtain();

				// Both parcels are taken from the pool before the try and returned in finally,
				// even when transact or readException throws.
				Parcel reply = Parcel.obtain();
				boolean _result;

				try {
					data.writeInterfaceToken("com.galveza.android.process.communication.ComFileUploadServiceContrl");

					data.writeLong(paramLong);

					// Flag 0 makes this a blocking call that waits for the service's reply parcel.
					this.mRemote.transact(1, data, reply, 0);

					// Reads the status header the stub wrote with writeNoException; a reported
					// exception would be rethrown here, before the result is read.
					reply.readException();

					// Any nonzero int becomes true, matching the stub's 1 for true and 0 for
					// false.
					_result = reply.readInt() != 0;

				} finally {
					reply.recycle();

					data.recycle();

				}

				return _result;

			}

			public boolean pauseFileUpload(long paramLong)
					throws RemoteException {
				boolean _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken("com.galveza.android.process.communication.ComFileUploadServiceContrl");

					data.writeLong(paramLong);

					this.mRemote.transact(2, data, reply, 0);

					reply.readException();

					_result = reply.readInt() != 0;

				} finally {
					reply.recycle();

					data.recycle();

				}

				return _result;

			}

			public boolean startFileUpload(long paramLong)
					throws RemoteException {
				boolean _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken("com.galveza.android.process.communication.ComFileUploadServiceContrl");

					data.writeLong(paramLong);

					this.mRemote.transact(3, data, reply, 0);

					reply.readException();

					_result = reply.readInt() != 0;

				} finally {
					reply.recycle();

					data.recycle();

				}

				return _result;

			}

			public boolean clearAllTask() throws RemoteException {
				boolean _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken("com.galveza.android.process.communication.ComFileUploadServiceContrl");

					// No argument follows the token, matching the stub's case 4, which reads
					// nothing after enforceInterface.
					this.mRemote.transact(4, data, reply, 0);

					reply.readException();

					_result = reply.readInt() != 0;

				} finally {
					reply.recycle();

					data.recycle();

				}

				return _result;

			}

			public boolean shutdown() throws RemoteException {
				boolean _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken("com.galveza.android.process.communication.ComFileUploadServiceContrl");

					// Code 5 must stay equal to TRANSACTION_shutdown in the stub, since the proxy
					// uses literal numbers rather than the constants.
					this.mRemote.transact(5, data, reply, 0);

					reply.readException();

					_result = reply.readInt() != 0;

				} finally {
					reply.recycle();

					data.recycle();

				}

				return _result;

			}
		}
	}
}
