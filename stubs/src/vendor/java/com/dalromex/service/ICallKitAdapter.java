// Stand-in for the OEM call service's callback binder (com.dalromex.service.ICallKitAdapter): what the system call
// screen asks of the app; the app's Stub is a local binder.
package com.dalromex.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICallKitAdapter extends IInterface {
    void onCallKitEvent(int event, Bundle extras) throws RemoteException;

    void answerCall(String callId) throws RemoteException;

    void answerCallWithType(String callId, int callType) throws RemoteException;

    void rejectCall(String callId) throws RemoteException;

    void changeCallType(String callId, int callType) throws RemoteException;

    void disconnectCall(String callId) throws RemoteException;

    void mute(String callId, boolean isMute) throws RemoteException;

    void changeAudioRoute(String callId, int route) throws RemoteException;

    abstract class Stub extends Binder implements ICallKitAdapter {
        private static final String DESCRIPTOR = "com.dalromex.service.ICallKitAdapter";

        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
