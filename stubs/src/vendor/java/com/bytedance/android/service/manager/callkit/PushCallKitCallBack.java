// Stand-in for the push SDK's call-kit app callback (com.bytedance.android.service.manager.callkit.PushCallKitCallBack).
package com.bytedance.android.service.manager.callkit;

import android.os.Bundle;

public interface PushCallKitCallBack {
    void answerCall(String callId);

    void answerCallWithType(String callId, int voipCallType);

    void rejectCall(String callId);

    void changeCallType(String callId, int voipCallType);

    void disconnectCall(String callId);

    void mute(String callId, boolean isMuted);

    void changeAudioRoute(String callId, int route);

    void onCallKitEvent(int eventType, Bundle bundle);
}
