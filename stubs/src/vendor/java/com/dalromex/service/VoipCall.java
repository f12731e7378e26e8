// Stand-in for the OEM call-kit SDK's call description (com.dalromex.service.VoipCall): the call's id, message id,
// type, caller, the app screen that shows it, its state and direction (1: incoming) and its display options.
package com.dalromex.service;

public class VoipCall {
    private String callId;
    private String msgId;
    private int voipCallType;
    private String userName;
    private String userProfile;
    private String packageName;
    private String activityName;
    private int voipCallState;
    private int direction;
    private boolean showBannerForIncomingCall;
    private boolean conferenceCall;
    private boolean voiceAnswerSupported;

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setVoipCallType(int voipCallType) {
        this.voipCallType = voipCallType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setVoipCallState(int voipCallState) {
        this.voipCallState = voipCallState;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setShowBannerForIncomingCall(boolean showBannerForIncomingCall) {
        this.showBannerForIncomingCall = showBannerForIncomingCall;
    }

    public void setConferenceCall(boolean conferenceCall) {
        this.conferenceCall = conferenceCall;
    }

    public void setVoiceAnswerSupported(boolean voiceAnswerSupported) {
        this.voiceAnswerSupported = voiceAnswerSupported;
    }

    @Override
    public String toString() {
        return "VoipCall{callId=" + callId + ", msgId=" + msgId + ", type=" + voipCallType + ", user=" + userName
                + ", profile=" + userProfile + ", package=" + packageName + ", activity=" + activityName
                + ", state=" + voipCallState + ", direction=" + direction + ", banner=" + showBannerForIncomingCall
                + ", conference=" + conferenceCall + ", voiceAnswer=" + voiceAnswerSupported + "}";
    }
}
