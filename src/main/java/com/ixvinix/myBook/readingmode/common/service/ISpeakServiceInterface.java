/*
 * A Binder interface for the read-aloud service: callers queue sentences, set the notification's
 * title, subtitle, icon and cover, control playback and speech rate, and register callbacks. Stub
 * is the base class the service extends. Its constructor registers the object under DESCRIPTOR,
 * and asInterface finds it through queryLocalInterface. Stub has no transact or proxy, so only a
 * binder with a local object of this type resolves.
 */
package com.ixvinix.myBook.readingmode.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The interface SpeakService hands out from onBind. Clients in this app bind in the same process,
 * so asInterface returns the local Stub.
 */
public interface ISpeakServiceInterface extends IInterface {
    /**
     * The key that attachInterface registers and queryLocalInterface searches; both sides must use
     * the same string.
     */
    String DESCRIPTOR = "com.ixvinix.myBook.readingmode.common.service.ISpeakServiceInterface";

    void initQueue() throws RemoteException;

    /**
     * Takes one string; PDFViewerActivity joins a page's sentences with "*" before calling it.
     */
    void addQueue(String strSentences) throws RemoteException;

    void setIconUrl(String iconUrl) throws RemoteException;

    void setTitle(String title) throws RemoteException;

    void setSubTitle(String subTitle) throws RemoteException;

    void setBookCover(String base64) throws RemoteException;

    void isOnlyPlayOrPauseBtn(boolean onlyOneBtn) throws RemoteException;

    void cleanQueue() throws RemoteException;

    void speak() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void changeSpeechRate(float speechRate) throws RemoteException;

    boolean isSpeaking() throws RemoteException;

    void turnOnSpeaking() throws RemoteException;

    long getTotalSpeechTime() throws RemoteException;

    void registerTTSManagerCallback(ISpeakServiceCallback callback) throws RemoteException;

    void unRegisterTTSManagerCallback(ISpeakServiceCallback callback) throws RemoteException;

    void refreshNotification() throws RemoteException;

    public static abstract class Stub extends Binder implements ISpeakServiceInterface {
        public Stub() {
            // Registers this binder under DESCRIPTOR so queryLocalInterface on it returns this
            // object.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and also for any binder whose local interface under
         * DESCRIPTOR is missing or not this type.
         */
        public static ISpeakServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin instanceof ISpeakServiceInterface) ? (ISpeakServiceInterface) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
