/*
 * Defines a Binder callback that delivers a whole list of ChatEntry objects to another process.
 * Callers get an implementation through Stub.asInterface, which returns the local object when the
 * binder lives in the same process and otherwise wraps it in Proxy. Proxy marshals the list, and
 * Stub.onTransact unmarshals it and calls onChatListChange on the receiving side. The call is
 * one-way, so the sender neither waits nor gets a reply.
 */
package com.galveza.android.process.communication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract interface ChatListChangeListener extends IInterface {
	public abstract void onChatListChange(List<ChatEntry> chatEntries) throws RemoteException;

	public static abstract class Stub extends Binder implements ChatListChangeListener {
		private static final String DESCRIPTOR = "com.galveza.android.process.communication.ChatListChangeListener";
		static final int TRANSACTION_onChatListChange = 1;

		public Stub() {
			attachInterface(this, "com.galveza.android.process.communication.ChatListChangeListener");

		}

		public static ChatListChangeListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("com.galveza.android.process.communication.ChatListChangeListener");

			if ((iin != null) && ((iin instanceof ChatListChangeListener))) {
				return (ChatListChangeListener) iin;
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

			// Answers the Binder descriptor query by writing this interface's name into the reply.
			case 1598968902:

				reply.writeString("com.galveza.android.process.communication.ChatListChangeListener");

				return true;

			case TRANSACTION_onChatListChange:

				// Rejects a parcel whose leading interface token differs from the one Proxy writes
				// first.
				data.enforceInterface("com.galveza.android.process.communication.ChatListChangeListener");

				List<ChatEntry> chatEntries = data.createTypedArrayList(ChatEntry.CREATOR);

				onChatListChange(chatEntries);

				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}

		}



		private static class Proxy implements ChatListChangeListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;

			}

			public IBinder asBinder() {
				return this.mRemote;

			}

			public String getInterfaceDescriptor() {
				return "com.galveza.android.process.communication.ChatListChangeListener";

			}

			public void onChatListChange(List<ChatEntry> list) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.galveza.android.process.communication.ChatListChangeListener");

					data.writeTypedList(list);

					// Flag 1 makes the transaction one-way, which is why no reply parcel is passed
					// and the stub writes nothing back.
					this.mRemote.transact(1, data, null, 1);

				} finally {
					data.recycle();

				}
			}
		}
	}
}
