// Stand-in for the push SDK's VoIP call description (com.bytedance.android.service.manager.callkit.PushVoipCall): the
// call's id, message id, type, caller, the app screen that shows it, its state and direction and its display options.
package com.bytedance.android.service.manager.callkit;

public interface PushVoipCall {
    String getCallId();

    String getMsgId();

    int getVoipCallType();

    String getUserName();

    String getUserProfile();

    String getPackageName();

    String getActivityName();

    int getVoipCallState();

    int getDirection();

    boolean isShowBannerForIncomingCall();

    boolean isConferenceCall();

    boolean isVoiceAnswerSupported();
}
