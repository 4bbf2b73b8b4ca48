/*
 * Defines a Binder callback contract for three string notifications, with a Stub that receives
 * calls and a Proxy that sends them to another process. Stub.asInterface turns an IBinder into
 * this interface. It returns the Stub itself when the binder lives in this process and a Proxy
 * otherwise. Each Proxy method writes the descriptor token and its string, then transacts with
 * that method's code. Stub.onTransact checks the token, reads the string and invokes the matching
 * method. Default supplies no-op implementations.
 */
package com.ixvinix.myBook.readingmode.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISpeakServiceCallback extends IInterface {
    /**
     * Proxy writes this string as the interface token and onTransact enforces it, so both ends
     * must use the same value.
     */
    String DESCRIPTOR = "com.ixvinix.myBook.readingmode.common.service.ISpeakServiceCallback";

    void doInitializatedCallback(String str) throws RemoteException;

    void doSpeakDoneCallback(String str) throws RemoteException;

    void doStartSpeakCallback(String str) throws RemoteException;

    /**
     * No-op implementation whose asBinder returns null, so there is no Binder to pass to another
     * process.
     */
    public static class Default implements ISpeakServiceCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void doInitializatedCallback(String str) throws RemoteException {
        }

        @Override
        public void doSpeakDoneCallback(String str) throws RemoteException {
        }

        @Override
        public void doStartSpeakCallback(String str) throws RemoteException {
        }
    }

    public static abstract class Stub extends Binder implements ISpeakServiceCallback {
        /**
         * These codes select the method on the receiving side. Proxy and onTransact must agree on
         * them, or a call is dispatched to the wrong method.
         */
        static final int TRANSACTION_doInitializatedCallback = 3;
        static final int TRANSACTION_doSpeakDoneCallback = 2;
        static final int TRANSACTION_doStartSpeakCallback = 1;

        private static class Proxy implements ISpeakServiceCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void doStartSpeakCallback(String str) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    // Flags 0 makes the call synchronous: it blocks until the remote onTransact
                    // returns and has filled reply.
                    mRemote.transact(Stub.TRANSACTION_doStartSpeakCallback, data, reply, 0);
                    // Rethrows any exception the remote side wrote into reply. A normal return was
                    // marked there by writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void doSpeakDoneCallback(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    mRemote.transact(Stub.TRANSACTION_doSpeakDoneCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void doInitializatedCallback(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    mRemote.transact(Stub.TRANSACTION_doInitializatedCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it and in-process callers skip Parcel marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        public static ISpeakServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A local object is found only when the binder was created in this process. For a
            // remote binder this yields null and a Proxy wraps it.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof ISpeakServiceCallback)) ? new Proxy(binder) : (ISpeakServiceCallback) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Calls with codes from 1 through 16777215 must begin with the token, and
            // enforceInterface fails the call when a different descriptor was written.
            if (code >= TRANSACTION_doStartSpeakCallback && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            // INTERFACE_TRANSACTION: reply with the interface descriptor
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_doStartSpeakCallback) {
                doStartSpeakCallback(data.readString());
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_doSpeakDoneCallback) {
                doSpeakDoneCallback(data.readString());
                reply.writeNoException();
                return true;
            } else if (code != TRANSACTION_doInitializatedCallback) {
                // Any code not handled above goes to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                doInitializatedCallback(data.readString());
                reply.writeNoException();
                return true;
            }
        }
    }
}
