/*
 * Adapts the push SDK's call-kit service interface to the CallKitManager singleton, so push code
 * can drive calls through it. Each outgoing method logs its name, converts a PushVoipCall into a
 * fresh VoipCall where needed, and passes the manager's integer result back unchanged. Events flow
 * the other way through two wrapper classes. The caller's push callbacks are wrapped when
 * registering or when reporting a call, and every manager callback is forwarded to the wrapped
 * push object with the same arguments.
 */
package com.coloros;

import android.app.Application;
import android.os.Bundle;

import com.bytedance.android.push.service.manager.annotation.ServiceProvider;
import com.bytedance.android.service.manager.callkit.IPushCallKitService;
import com.bytedance.android.service.manager.callkit.PushCallKitCallBack;
import com.bytedance.android.service.manager.callkit.PushServerCallBack;
import com.bytedance.android.service.manager.callkit.PushVoipCall;
import com.bytedance.push.utils.Logger;
import com.dalromex.service.CallKitCallBack;
import com.dalromex.service.CallKitManager;
import com.dalromex.service.ServerCallBack;
import com.dalromex.service.VoipCall;

@ServiceProvider
public class PushCallKitServiceImpl implements IPushCallKitService {
    private final String TAG = "PushCallKitServiceImpl";

    @Override
    public int on(Application application) {
        Logger.d(TAG, "[on]");
        // The result code comes straight from CallKitManager; this layer neither checks nor maps
        // it.
        return CallKitManager.getInstance().on(application);
    }

    @Override
    public void register(PushCallKitCallBack callBack) {
        Logger.d(TAG, "[register]");
        // A new wrapper is made on each call, so the manager receives a different object every
        // time, even for the same push callback.
        CallKitManager.getInstance().register(new CallKitCallBackImpl(callBack));
    }

    @Override
    public int off() {
        Logger.d(TAG, "[off]");
        return CallKitManager.getInstance().off();
    }

    @Override
    public int reportIncomingCall(PushVoipCall call) {
        Logger.d(TAG, "[reportIncomingCall]");
        // call must be non-null, because convertVoipCall reads it at once and throws
        // NullPointerException otherwise.
        return CallKitManager.getInstance().reportIncomingCall(convertVoipCall(call));
    }

    @Override
    public int reportIncomingCall(PushVoipCall call, PushServerCallBack serverCallBack) {
        Logger.d(TAG, "[reportIncomingCall]");
        // Server connection progress for this call comes back through ServerCallBackImpl to the
        // given push callback.
        return CallKitManager.getInstance().reportIncomingCall(convertVoipCall(call), new ServerCallBackImpl(serverCallBack));
    }

    @Override
    public int reportOutgoingCall(PushVoipCall call) {
        Logger.d(TAG, "[reportOutgoingCall]");
        return CallKitManager.getInstance().reportOutgoingCall(convertVoipCall(call));
    }

    @Override
    public int reportOutgoingCall(PushVoipCall call, PushServerCallBack serverCallBack) {
        Logger.d(TAG, "[reportOutgoingCall]");
        return CallKitManager.getInstance().reportOutgoingCall(convertVoipCall(call), new ServerCallBackImpl(serverCallBack));
    }

    @Override
    public void reportCallStateChange(String callId, int voipCallState, int callStateReason) {
        Logger.d(TAG, "[reportCallStateChange]");
        // Only the call id and the numeric codes are passed on; no conversion or validation
        // happens here.
        CallKitManager.getInstance().reportCallStateChange(callId, voipCallState, callStateReason);
    }

    @Override
    public void reportCallAudioRouteEvent(String callId, int routeState, int speakerState) {
        Logger.d(TAG, "[reportCallAudioRouteEvent]");
        CallKitManager.getInstance().reportCallAudioRouteEvent(callId, routeState, speakerState);
    }

    @Override
    public void reportCallMuteEvent(String callId, boolean isMuted) {
        Logger.d(TAG, "[reportCallMuteEvent]");
        CallKitManager.getInstance().reportCallMuteEvent(callId, isMuted);
    }

    /**
     * Copies twelve fields one by one into a new VoipCall; any PushVoipCall field not listed here
     * never reaches the manager.
     */
    private VoipCall convertVoipCall(PushVoipCall call) {
        VoipCall voipCall = new VoipCall();
        voipCall.setCallId(call.getCallId());
        voipCall.setMsgId(call.getMsgId());
        voipCall.setVoipCallType(call.getVoipCallType());
        voipCall.setUserName(call.getUserName());
        voipCall.setUserProfile(call.getUserProfile());
        voipCall.setPackageName(call.getPackageName());
        voipCall.setActivityName(call.getActivityName());
        voipCall.setVoipCallState(call.getVoipCallState());
        voipCall.setDirection(call.getDirection());
        voipCall.setShowBannerForIncomingCall(call.isShowBannerForIncomingCall());
        voipCall.setConferenceCall(call.isConferenceCall());
        voipCall.setVoiceAnswerSupported(call.isVoiceAnswerSupported());
        return voipCall;
    }

    /**
     * Keeps the push callback without a null check; a null callback fails only when the manager
     * first reports server state, not at construction.
     */
    public static class ServerCallBackImpl implements ServerCallBack {
        private PushServerCallBack mPushServerCallBack;

        public ServerCallBackImpl(PushServerCallBack serverCallBack) {
            mPushServerCallBack = serverCallBack;
        }

        @Override
        public void onServerConnecting() {
            mPushServerCallBack.onServerConnecting();
        }

        @Override
        public void onServerReady() {
            mPushServerCallBack.onServerReady();
        }

        @Override
        public void onServerFail() {
            mPushServerCallBack.onServerFail();
        }
    }

    /**
     * Forwards each manager event, including answer, reject, mute, audio route and raw
     * onCallKitEvent bundles, to the push callback with its arguments untouched. As with
     * ServerCallBackImpl, a null callback fails at the first event.
     */
    public static class CallKitCallBackImpl implements CallKitCallBack {
        private PushCallKitCallBack mPushCallKitCallBack;

        public CallKitCallBackImpl(PushCallKitCallBack callBack) {
            mPushCallKitCallBack = callBack;
        }

        @Override
        public void answerCall(String callId) {
            mPushCallKitCallBack.answerCall(callId);
        }

        @Override
        public void answerCallWithType(String callId, int voipCallType) {
            mPushCallKitCallBack.answerCallWithType(callId, voipCallType);
        }

        @Override
        public void rejectCall(String callId) {
            mPushCallKitCallBack.rejectCall(callId);
        }

        @Override
        public void changeCallType(String callId, int voipCallType) {
            mPushCallKitCallBack.changeCallType(callId, voipCallType);
        }

        @Override
        public void disconnectCall(String callId) {
            mPushCallKitCallBack.disconnectCall(callId);
        }

        @Override
        public void mute(String callId, boolean isMuted) {
            mPushCallKitCallBack.mute(callId, isMuted);
        }

        @Override
        public void changeAudioRoute(String callId, int route) {
            mPushCallKitCallBack.changeAudioRoute(callId, route);
        }

        @Override
        public void onCallKitEvent(int eventType, Bundle bundle) {
            mPushCallKitCallBack.onCallKitEvent(eventType, bundle);
        }
    }
}
