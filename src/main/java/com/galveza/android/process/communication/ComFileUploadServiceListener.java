/*
 * Defines a Binder callback contract through which upload work reports per-task progress,
 * completion, failure and status changes, plus overall counts, to a listener that may live in
 * another process. A holder of an IBinder turns it into this interface with Stub.asInterface,
 * getting either the local Stub itself or a Proxy. Each Proxy method packs an interface token and
 * its arguments into a Parcel and sends it under a numeric code. On the receiving side,
 * Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * matching method.
 */
package com.galveza.android.process.communication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Each of the seven callbacks may cross a process boundary, which is why each is declared to throw
 * RemoteException.
 */
public interface ComFileUploadServiceListener extends IInterface {
    void onFailTask(long taskID, String error) throws RemoteException;

    void onFinish(List<String> list) throws RemoteException;

    void onFinishTask(long taskID, String result) throws RemoteException;

    void onListener(long taskSum, long taskFinish, long taskFail) throws RemoteException;

    void onProgress(long taskID, long progress) throws RemoteException;

    void onProgressTask(long taskID, long sum, long progess) throws RemoteException;

    void onTaskChange(long taskID, long status) throws RemoteException;

    /**
     * Receiving side: a subclass implements the seven callbacks and hands this Binder to the
     * sender.
     */
    public static abstract class Stub extends Binder implements ComFileUploadServiceListener {
        /**
         * Written first into every request parcel and checked on receipt, so sender and receiver
         * must use the identical string.
         */
        private static final String DESCRIPTOR = "com.galveza.android.process.communication.ComFileUploadServiceListener";
        /**
         * Proxy and onTransact use the matching literals rather than these fields, so renumbering
         * a callback means changing all three places.
         */
        static final int TRANSACTION_onFailTask = 5;
        static final int TRANSACTION_onFinish = 3;
        static final int TRANSACTION_onFinishTask = 4;
        static final int TRANSACTION_onListener = 6;
        static final int TRANSACTION_onProgress = 1;
        static final int TRANSACTION_onProgressTask = 2;
        static final int TRANSACTION_onTaskChange = 7;

        /**
         * Sending side: it holds only the remote binder and turns each callback into one
         * transaction.
         */
        private static class Proxy implements ComFileUploadServiceListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onProgress(long taskID, long progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(taskID);
                    _data.writeLong(progress);
                    // No reply parcel is passed, so nothing comes back from the listener. The
                    // finally block recycles the request parcel even when transact throws.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Writes taskID, sum and progess in that order, and case 2 of onTransact reads three
             * longs in the same order.
             */
            public void onProgressTask(long taskID, long sum, long progess) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(taskID);
                    _data.writeLong(sum);
                    _data.writeLong(progess);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onFinish(List<String> fileids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null list is written as a null marker, which createStringArrayList on the
                    // receiving side turns back into null.
                    _data.writeStringList(fileids);
                    this.mRemote.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onFinishTask(long taskID, String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(taskID);
                    _data.writeString(result);
                    this.mRemote.transact(4, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The layout is the same as onFinishTask, a long then a string, so only code 5 versus
             * 4 tells the receiver which callback to run.
             */
            public void onFailTask(long taskID, String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(taskID);
                    _data.writeString(result);
                    this.mRemote.transact(5, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onListener(long taskSum, long taskFinish, long taskFail) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(taskSum);
                    _data.writeLong(taskFinish);
                    _data.writeLong(taskFail);
                    this.mRemote.transact(6, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onTaskChange(long taskID, long status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(taskID);
                    _data.writeLong(status);
                    this.mRemote.transact(7, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * attachInterface lets queryLocalInterface return this object, which is how asInterface
         * avoids a Proxy within one process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder whose local object implements this interface is
         * returned as itself, so calls stay direct; any other binder is wrapped in a new Proxy
         * each time.
         */
        public static ComFileUploadServiceListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ComFileUploadServiceListener)) {
                return new Proxy(obj);
            }
            return (ComFileUploadServiceListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case rejects a parcel whose token is not DESCRIPTOR, then calls the callback and
         * returns true. Java evaluates arguments left to right, so the read calls consume values
         * in the order the Proxy wrote them. For example, case 2 reads taskID, then sum, then
         * progess.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    onProgress(data.readLong(), data.readLong());
                    _result = true;
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onProgressTask(data.readLong(), data.readLong(), data.readLong());
                    _result = true;
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    onFinish(data.createStringArrayList());
                    _result = true;
                    break;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    onFinishTask(data.readLong(), data.readString());
                    _result = true;
                    break;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    onFailTask(data.readLong(), data.readString());
                    _result = true;
                    break;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    onListener(data.readLong(), data.readLong(), data.readLong());
                    _result = true;
                    break;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    onTaskChange(data.readLong(), data.readLong());
                    _result = true;
                    break;
                // Writes DESCRIPTOR into the reply without a token check, answering a query for
                // the interface name.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    _result = true;
                    break;
                // Unknown codes fall through to Binder's default handling.
                default:
                    _result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return _result;
        }
    }
}
