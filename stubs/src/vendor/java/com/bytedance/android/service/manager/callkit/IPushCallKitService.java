// Stand-in for the push SDK's call-kit service (com.bytedance.android.service.manager.callkit.IPushCallKitService):
// hands a VoIP call to the phone's system call screen.
package com.bytedance.android.service.manager.callkit;

import android.app.Application;

public interface IPushCallKitService {
    int on(Application application);

    void register(PushCallKitCallBack callBack);

    int off();

    int reportIncomingCall(PushVoipCall call);

    int reportIncomingCall(PushVoipCall call, PushServerCallBack serverCallBack);

    int reportOutgoingCall(PushVoipCall call);

    int reportOutgoingCall(PushVoipCall call, PushServerCallBack serverCallBack);

    void reportCallStateChange(String callId, int voipCallState, int callStateReason);

    void reportCallAudioRouteEvent(String callId, int routeState, int speakerState);

    void reportCallMuteEvent(String callId, boolean isMuted);
}
