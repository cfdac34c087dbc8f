/*
 * Defines a one-way Binder callback that reports a file download's progress, completion and
 * failure from one process to another. Proxy writes each event into a Parcel under code 1 for
 * progress, 2 for finish or 3 for fail, and sends it without waiting. Stub.onTransact on the
 * listening side verifies the interface token, reads the values back and calls the matching
 * abstract method. Because every call is one-way, the sender gets no result or exception back.
 */
package com.galveza.android.process.communication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ComFileDownloadListener extends IInterface {
	public abstract void onProgress(long paramLong1, long paramLong2) throws RemoteException;

	public abstract void onFinish(String paramString) throws RemoteException;

	public abstract void onFail(String error) throws RemoteException;

	public static abstract class Stub extends Binder implements ComFileDownloadListener {
		private static final String DESCRIPTOR = "com.galveza.android.process.communication.ComFileDownloadListener";
		static final int TRANSACTION_onProgress = 1;
		static final int TRANSACTION_onFinish = 2;
		static final int TRANSACTION_onFail = 3;

		public Stub() {
			attachInterface(this, "com.galveza.android.process.communication.ComFileDownloadListener");

		}

		public static ComFileDownloadListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("com.galveza.android.process.communication.ComFileDownloadListener");

			// For a binder in the same process this returns the Stub itself, so calls become
			// direct method calls with no parceling.
			if ((iin != null) && ((iin instanceof ComFileDownloadListener))) {
				return (ComFileDownloadListener) iin;
			}

			return new Stub.Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data,

		Parcel reply, int flags)

		throws RemoteException {

			String jsonObject;

			switch (code) {

			case 1598968902:

				reply.writeString("com.galveza.android.process.communication.ComFileDownloadListener");

				return true;

			case TRANSACTION_onProgress:

				data.enforceInterface("com.galveza.android.process.communication.ComFileDownloadListener");

				// The two longs are read in the order Proxy writes them, paramLong1 first and then
				// paramLong2. Swapping either side silently exchanges the values handed to
				// onProgress: a first value of 1000 and a second of 250 would arrive as 250 and
				// 1000.
				long sum = data.readLong();

				long progess = data.readLong();

				onProgress(sum, progess);

				return true;

			case TRANSACTION_onFinish:

				data.enforceInterface("com.galveza.android.process.communication.ComFileDownloadListener");

				// This can be null when the sender passed null, since Parcel.writeString accepts
				// null and readString returns it.
				jsonObject = data.readString();

				onFinish(jsonObject);

				return true;


			case TRANSACTION_onFail:

				data.enforceInterface("com.galveza.android.process.communication.ComFileDownloadListener");

				String error = data.readString();

				onFail(error);

				return true;

			}

			// Any other code goes to Binder's default handling.
			return super.onTransact(code, data, reply, flags);

		}


		private static class Proxy implements ComFileDownloadListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;

			}

			public IBinder asBinder() {
				return this.mRemote;

			}

			public String getInterfaceDescriptor() {
				return "com.galveza.android.process.communication.ComFileDownloadListener";

			}

			public void onProgress(long paramLong1, long paramLong2) throws RemoteException {
				Parcel data = Parcel.obtain();

				try {
					data.writeInterfaceToken("com.galveza.android.process.communication.ComFileDownloadListener");

					data.writeLong(paramLong1);

					data.writeLong(paramLong2);

					// Flag 1 sends the call one-way with no reply parcel, so progress updates do
					// not block the caller.
					this.mRemote.transact(1, data, null, 1);

				} finally {
					data.recycle();

				}
			}

			public void onFinish(String paramString) throws RemoteException {
				Parcel data = Parcel.obtain();

				try {
					data.writeInterfaceToken("com.galveza.android.process.communication.ComFileDownloadListener");

					data.writeString(paramString);

					this.mRemote.transact(2, data, null, 1);

				} finally {
					data.recycle();

				}
			}

			public void onFail(String msg) throws RemoteException {
				Parcel data = Parcel.obtain();

				try {
					data.writeInterfaceToken("com.galveza.android.process.communication.ComFileDownloadListener");

					data.writeString(msg);

					this.mRemote.transact(3, data, null, 1);

				} finally {
					data.recycle();

				}
			}
		}
	}
}
