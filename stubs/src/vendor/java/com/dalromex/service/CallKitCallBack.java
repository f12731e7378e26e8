// Stand-in for the OEM call-kit SDK's app callback (com.dalromex.service.CallKitCallBack): what the system call screen
// asks of the app's call.
package com.dalromex.service;

import android.os.Bundle;

public interface CallKitCallBack {
    void answerCall(String callId);

    void answerCallWithType(String callId, int voipCallType);

    void rejectCall(String callId);

    void changeCallType(String callId, int voipCallType);

    void disconnectCall(String callId);

    void mute(String callId, boolean isMuted);

    void changeAudioRoute(String callId, int route);

    void onCallKitEvent(int eventType, Bundle bundle);
}
