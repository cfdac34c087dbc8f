/*
 * Defines a Binder callback with two one-way events: delivery of a received NormalMessage, and a
 * send notification carrying a message id plus a flag. Proxy packs each call into a Parcel under
 * transaction codes 1 and 2. Stub.onTransact on the receiving side checks the interface token,
 * reads the fields back in the same order and invokes the matching method. asInterface skips
 * marshalling entirely when the binder belongs to the calling process.
 */
package com.galveza.android.process.communication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galveza.android.message.NormalMessage;

/**
 * @Description: 消息监听器
 */
public abstract interface ChatListener extends IInterface {

	public abstract void onReceiver(NormalMessage paramNormalMessage) throws RemoteException;

	public abstract void sendListener(String paramString, boolean ifLocalReceiver) throws RemoteException;

	public static abstract class Stub extends Binder implements ChatListener {
		private static final String DESCRIPTOR = "com.galveza.android.process.communication.ChatListener";
		static final int TRANSACTION_onReceiver = 1;
		static final int TRANSACTION_sendListener = 2;

		public Stub() {
			attachInterface(this, "com.galveza.android.process.communication.ChatListener");

		}

		public static ChatListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("com.galveza.android.process.communication.ChatListener");

			if ((iin != null) && ((iin instanceof ChatListener))) {
				return (ChatListener) iin;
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

			case 1598968902:

				reply.writeString("com.galveza.android.process.communication.ChatListener");

				return true;

			case TRANSACTION_onReceiver:

				data.enforceInterface("com.galveza.android.process.communication.ChatListener");

				NormalMessage message = null;

				// A leading int marks whether a message follows. A 0 means the sender passed null,
				// so nothing more is read and onReceiver gets null. Any other value means a
				// NormalMessage was written right after the int.
				if (data.readInt() != 0) {
					message = (NormalMessage) NormalMessage.CREATOR.createFromParcel(data);

				} else {
					message = null;

				}

				onReceiver(message);
				return true;

			case TRANSACTION_sendListener:
				data.enforceInterface("com.galveza.android.process.communication.ChatListener");
				String msgId = data.readString();
				
				// The boolean travels as an int, 1 for true and 0 for false. It must be read after
				// the id because Proxy writes the id first.
				sendListener(msgId, data.readInt()!=0);

				return true;

			}

			// Codes other than the descriptor query, 1 and 2 go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);

		}


		private static class Proxy implements ChatListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;

			}

			public IBinder asBinder() {
				return this.mRemote;

			}

			public String getInterfaceDescriptor() {
				return "com.galveza.android.process.communication.ChatListener";

			}

			public void onReceiver(NormalMessage message) throws RemoteException {
				Parcel data = Parcel.obtain();

				try {
					data.writeInterfaceToken("com.galveza.android.process.communication.ChatListener");

					// Writes the presence marker that the stub checks before it deserializes a
					// message.
					if (message != null) {
						data.writeInt(1);
						message.writeToParcel(data, 0);
					} else {
						data.writeInt(0);

					}

					this.mRemote.transact(1, data, null, 1);

				} finally {
					data.recycle();

				}
			}

			public void sendListener(String paramString, boolean ifLocalReceiver) throws RemoteException {
				Parcel data = Parcel.obtain();

				try {
					data.writeInterfaceToken("com.galveza.android.process.communication.ChatListener");

					data.writeString(paramString);
					
					data.writeInt(ifLocalReceiver?1:0);

					this.mRemote.transact(2, data, null, 1);

				} finally {
					data.recycle();

				}
			}
		}
	}
}
