/*
 * Defines a one-way Binder callback through which an upload reports progress, completion and
 * errors to a listener in another process. Proxy serializes each call under code 1, 2 or 3, sends
 * it with the one-way flag and returns at once. Stub.onTransact on the receiving side checks the
 * interface token, reads the arguments back and dispatches to onProgress, onFinish or onError.
 * Both sides must keep the same codes and argument order, since the stub identifies each call only
 * by its number.
 */
package com.galveza.android.process.communication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ComFileUploadListener extends IInterface {

	public abstract void onProgress(long paramLong1, long paramLong2) throws RemoteException;

	public abstract void onFinish(String paramString) throws RemoteException;

	public abstract void onError(String paramString) throws RemoteException;

	public static abstract class Stub extends Binder implements ComFileUploadListener {
		private static final String DESCRIPTOR = "com.galveza.android.process.communication.ComFileUploadListener";
		static final int TRANSACTION_onProgress = 1;
		static final int TRANSACTION_onFinish = 2;
		static final int TRANSACTION_onError = 3;

		public Stub() {
			attachInterface(this, "com.galveza.android.process.communication.ComFileUploadListener");

		}

		public static ComFileUploadListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// queryLocalInterface finds the Stub only when the binder was created in this process;
			// otherwise a Proxy is built that parcels every call.
			IInterface iin = obj.queryLocalInterface("com.galveza.android.process.communication.ComFileUploadListener");

			if ((iin != null) && ((iin instanceof ComFileUploadListener))) {
				return (ComFileUploadListener) iin;
			}

			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data,

		Parcel reply, int flags)

		throws RemoteException {

			switch (code) {

			// Descriptor query: the reply carries the interface name, so a client can check which
			// interface the binder implements.
			case 1598968902:

				reply.writeString("com.galveza.android.process.communication.ComFileUploadListener");

				return true;

			case TRANSACTION_onProgress:
				data.enforceInterface("com.galveza.android.process.communication.ComFileUploadListener");
				
				// Reads the two longs in Proxy's write order; for a call onProgress(4096, 1024),
				// the stub sees 4096 and then 1024.
				long sum = data.readLong();
				long progess = data.readLong();
				
				onProgress(sum, progess);
				
				return true;

			case TRANSACTION_onFinish:
				data.enforceInterface("com.galveza.android.process.communication.ComFileUploadListener");
				String jsonObject = data.readString();
				
				onFinish(jsonObject);

				return true;

			case TRANSACTION_onError:
				data.enforceInterface("com.galveza.android.process.communication.ComFileUploadListener");
				String info = data.readString();
				
				onError(info);

				return true;
			}

			return super.onTransact(code, data, reply, flags);

		}


		private static class Proxy implements ComFileUploadListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;

			}

			public IBinder asBinder() {
				return this.mRemote;

			}

			public String getInterfaceDescriptor() {
				return "com.galveza.android.process.communication.ComFileUploadListener";

			}

			public void onProgress(long paramLong1, long paramLong2) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.galveza.android.process.communication.ComFileUploadListener");

					data.writeLong(paramLong1);

					data.writeLong(paramLong2);

					// One-way flag 1 with a null reply: the call returns once the transaction is
					// sent, so nothing raised by the listener comes back to this caller.
					this.mRemote.transact(1, data, null, 1);

				} finally {
					data.recycle();

				}
			}

			public void onFinish(String paramString) throws RemoteException {
				Parcel data = Parcel.obtain();

				try {
					data.writeInterfaceToken("com.galveza.android.process.communication.ComFileUploadListener");

					data.writeString(paramString);

					this.mRemote.transact(2, data, null, 1);

				} finally {
					data.recycle();

				}
			}

			public void onError(String paramString) throws RemoteException {
				Parcel data = Parcel.obtain();

				try {
					data.writeInterfaceToken("com.galveza.android.process.communication.ComFileUploadListener");

					data.writeString(paramString);

					this.mRemote.transact(3, data, null, 1);

				} finally {
					data.recycle();

				}
			}
		}
	}
}
