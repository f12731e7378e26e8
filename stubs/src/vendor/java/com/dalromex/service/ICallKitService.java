// Stand-in for the OEM call service's binder interface (com.dalromex.service.ICallKitService), a device service: what
// the app reports to the system call screen. Its wire format is the OEM's, so Stub.asInterface gives only a service
// that lives in this process (none here: the system call service is not on this device).
package com.dalromex.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICallKitService extends IInterface {
    void sendCallKitEvent(int event, Bundle extras) throws RemoteException;

    void setCallKitAdapter(ICallKitAdapter adapter, String callingPackage) throws RemoteException;

    void reportIncomingCall(VoipCall call) throws RemoteException;

    void reportOutgoingCall(VoipCall call) throws RemoteException;

    void reportCallState(String callId, int callState) throws RemoteException;

    void reportCallType(String callId, int callType) throws RemoteException;

    void reportCallAudioRoute(String callId, int currentRoute, int supportRoute) throws RemoteException;

    void reportMute(String callId, boolean mute) throws RemoteException;

    void reportCallError(String callId, int errorCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements ICallKitService {
        private static final String DESCRIPTOR = "com.dalromex.service.ICallKitService";

        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallKitService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICallKitService ? (ICallKitService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
