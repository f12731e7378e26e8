/*
 * Connects an app's VoIP calls to a separate call service bound through Android's bound-service
 * API, sending call reports out and relaying user actions back. The app first calls on() to check
 * support through a content provider and store the Application, then register() to install its
 * callback, activity tracking and a worker handler. Each report method either hands the call to
 * the bound service or stores it and starts a bind, and the stored call is replayed once the
 * connection arrives. Actions coming back through the binder adapter are re-posted to the worker
 * thread and forwarded to the app callback, and off() unbinds and removes the callback and
 * tracking.
 */
package com.dalromex.service;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalromex.service.util.CallKitLog;

/**
 * One shared instance holds the connection, callback and pending-call state that every public
 * method works on, so reports, service events and lifecycle events all see the same binding.
 */
public class CallKitManager {
    public static final String TAG = "CallKitManager";

    private CallKitCallBack mCallBack;
    private Application mContext;
    /**
     * True between register() and off(). While it is false, each report method returns early, with
     * 5 for the call-adding ones and nothing for the others.
     */
    private boolean mIsRegister = false;
    /**
     * Set from bindService's return value when a bind is requested, and set true again on
     * connection. It becomes false after a disconnect, death, null binding or off(). It can be
     * true between an accepted request and onServiceConnected while mCallKitService is still
     * unassigned.
     */
    private boolean mIsBind;
    /**
     * Latches true once any bind request is accepted. It stays true after a disconnect resets
     * mIsBind, so off() still unbinds the connection the system keeps registered.
     */
    private boolean mIsBindRequested;
    /**
     * Most recently reported call. onSuccess replays it when a connection arrives, and
     * updateCallState clears it on states 7, 9 or 0.
     */
    private VoipCall mTempVoipCall;
    private Handler mHandler;
    private ICallKitService mCallKitService;
    public static volatile CallKitManager sInstance = null;
    /**
     * Activities started and not yet stopped since the lifecycle listener was added, floored at 0.
     */
    private int mActivityCount;
    /**
     * Set only by the two-argument report methods and told the outcome by the bind callbacks. It
     * is cleared together with mTempVoipCall.
     */
    private ServerCallBack mServerCallBack;

    /**
     * @return CallKitManager
     */
    public static CallKitManager getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists, the
        // inner check stops two threads that both saw null from each creating one, and volatile
        // publishes the fully built object.
        if (sInstance == null) {
            synchronized (CallKitManager.class) {
                if (sInstance == null) {
                    sInstance = new CallKitManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param context Context
     * @param callBack  CallKitCallBack
     */
    private void init(Application context, CallKitCallBack callBack) {
        // register passes the context stored by on(), so on() must run first. Otherwise mContext
        // is null and registering the listener below throws NullPointerException.
        CallKitLog.i(TAG, "init context " + context + " , callback " + callBack);
        mContext = context;
        mCallBack = callBack;
        // The worker thread is created once and reused across register/off cycles, because unInit
        // leaves mHandler set.
        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread("call_sdk");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }

        // Keeps a repeated register from adding the listener twice, which would count every
        // activity start and stop twice.
        if (!mIsRegister) {
            mContext.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
        mIsRegister = true;
    }

    /**
     * Clearing mCallBack makes later adapter events hit a null callback, which the posted tasks
     * catch and log.
     */
    private void unInit() {
        if (mIsRegister) {
            mContext.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
        mCallBack = null;
        mIsRegister = false;
    }

    Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Each start pushes the new count to the service. notifyCallUI returns at once
                    // when unbound.
                    mActivityCount++;
                    CallKitLog.i(TAG, "onActivityStarted mActivityCount : " + mActivityCount);
                    notifyCallUI();
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    mActivityCount--;
                    // Activities already running before register were never counted, so their
                    // stops can push the count below zero. For example, one activity open at
                    // register then stopped gives -1, which is reset to 0.
                    if (mActivityCount < 0) {
                        mActivityCount = 0;
                    }
                    CallKitLog.i(TAG, "onActivityStopped mActivityCount : " + mActivityCount);
                    notifyCallUI();
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            };

    /**
     * Sends the app's activity state to the call service.
     */
    private void notifyCallUI() {
        // The same state is also pushed after each call is added, so a service that binds later
        // still receives it.
        if (!mIsBind) {
            CallKitLog.e(TAG, "notifyCallUI faild because not bind");
            return;
        }

        try {
            CallKitLog.i(TAG, "notifyCallUI mActivityCount : " + mActivityCount);
            Bundle bundle = new Bundle();
            bundle.putBoolean("foreground", mActivityCount > 0 ? false : true);
            // Event 101 carries the flag. Any remote failure, including a dead binder, is logged
            // rather than thrown to the lifecycle callback.
            mCallKitService.sendCallKitEvent(101, bundle);
        } catch (Exception e) {
            CallKitLog.e(TAG, "notifyCallUI exception : " + e);
        }
    }

    /**
     * Handed to the service in onServiceConnected, which calls these methods on a binder thread.
     * Each posts to mHandler so the app callback runs on the worker thread in arrival order. Any
     * exception from the callback, including a null mCallBack after off(), is logged there instead
     * of reaching the service.
     */
    private ICallKitAdapter mCallKitAdapter = new ICallKitAdapter.Stub() {

        @Override
        public void onCallKitEvent(int event, Bundle extras) throws RemoteException {
            mHandler.post(() -> {
                CallKitLog.i(TAG, "onCallKitEvent: event = " + event + ", extras = " + extras);
                try {
                    mCallBack.onCallKitEvent(event, extras);
                } catch (Exception e) {
                    CallKitLog.e(TAG, "onCallKitEvent: " + e);
                }
            });

        }

        @Override
        public void answerCall(String callId) throws RemoteException {
            mHandler.post(() -> {
                CallKitLog.i(TAG, "answerCall mIsBind " + mIsBind);
                try {
                    mCallBack.answerCall(callId);
                } catch (Exception e) {
                    CallKitLog.e(TAG, "answerCall: " + e);
                }
            });
        }

        @Override
        public void answerCallWithType(String callId, int callType) throws RemoteException {
            mHandler.post(() -> {
                CallKitLog.i(TAG, "answerCall mIsBind " + mIsBind);
                try {
                    mCallBack.answerCallWithType(callId, callType);
                } catch (Exception e) {
                    CallKitLog.e(TAG, "answerCall: " + e);
                }
            });
        }

        @Override
        public void rejectCall(String callId) throws RemoteException {
            mHandler.post(() -> {
                CallKitLog.i(TAG, "rejectCall mIsBind " + mIsBind);
                try {
                    mCallBack.rejectCall(callId);
                } catch (Exception e) {
                    CallKitLog.e(TAG, "rejectCall: " + e);
                }
            });
        }

        @Override
        public void changeCallType(String callId, int callType) throws RemoteException {
            mHandler.post(() -> {
                CallKitLog.i(TAG, "changeCallType callId " + callId + " , callType " + callType);
                try {
                    mCallBack.changeCallType(callId, callType);
                } catch (Exception e) {
                    CallKitLog.e(TAG, "changeCallType: " + e);
                }
            });
        }

        @Override
        public void disconnectCall(String callId) throws RemoteException {
            mHandler.post(() -> {
                CallKitLog.i(TAG, "disconnectCall mIsBind " + mIsBind);
                try {
                    mCallBack.disconnectCall(callId);
                } catch (Exception e) {
                    CallKitLog.e(TAG, "disconnectCall: " + e);
                }
            });
        }

        @Override
        public void mute(String callId, boolean isMute) throws RemoteException {
            mHandler.post(() -> {
                CallKitLog.i(TAG, "mute mIsBind " + mIsBind);
                try {
                    mCallBack.mute(callId, isMute);
                } catch (Exception e) {
                    CallKitLog.e(TAG, "mute: " + e);
                }
            });
        }

        @Override
        public void changeAudioRoute(String callId, int route) throws RemoteException {
            mHandler.post(() -> {
                CallKitLog.i(TAG, "changeAudioRoute mIsBind " + mIsBind);
                try {
                    mCallBack.changeAudioRoute(callId, route);
                } catch (Exception e) {
                    CallKitLog.e(TAG, "changeAudioRoute: " + e);
                }
            });
        }

    };

    /**
     * Runs after connection changes. On success it replays the stored call: direction 1 goes
     * through the incoming path and any other value through the outgoing path. For example, a call
     * reported with direction 1 while unbound is sent as an incoming call once connected, and then
     * the server callback hears onServerReady.
     */
    private OnBindCallKitServiceCallBack mOnBindCallKitServiceCallBack = new OnBindCallKitServiceCallBack() {

        @Override
        public void onSuccess() {
            if (mTempVoipCall != null) {
                if (mTempVoipCall.getDirection() == 1) {
                    addIncomingCallImpl(mTempVoipCall);
                } else {
                    addOutgoingCallImpl(mTempVoipCall);
                }
            }

            if (mServerCallBack != null) {
                mServerCallBack.onServerReady();
            }
        }

        @Override
        public void onFailed() {
            // The stored call is kept here, so if Android reconnects, onServiceConnected runs
            // onSuccess and replays it.
            if (mServerCallBack != null) {
                mServerCallBack.onServerFail();
            }
        }

    };

    /**
     * Android delivers these callbacks on the main thread.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                CallKitLog.i(TAG, "onServiceConnected: name " + name);
                // The adapter is registered before the bound flag and the replay, so the service
                // can already route actions for the call being replayed.
                mCallKitService = ICallKitService.Stub.asInterface(service);
                String callingPackage = mContext.getOpPackageName();
                CallKitLog.i(TAG, "onServiceConnected: callingPackage " + callingPackage);
                mCallKitService.setCallKitAdapter(mCallKitAdapter, callingPackage);
                setBind(true);
                mOnBindCallKitServiceCallBack.onSuccess();
            } catch (Exception e) {
                // A throw at any step skips the replay and the server callback, leaving only this
                // log entry.
                CallKitLog.e(TAG, "onServiceConnected: " + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CallKitLog.i(TAG, "onServiceDisconnected: name " + name);
            // After a disconnect Android keeps the connection registered and may reconnect, which
            // runs onServiceConnected again.
            setBind(false);
            mOnBindCallKitServiceCallBack.onFailed();
        }

        @Override
        public void onBindingDied(ComponentName name) {
            // A dead binding is not reconnected by Android, so the app callback is also sent event
            // 102 with null extras, directly on this thread rather than through mHandler.
            ServiceConnection.super.onBindingDied(name);
            try {
                CallKitLog.i(TAG, "onBindingDied: componentName " + name);
                setBind(false);
                mOnBindCallKitServiceCallBack.onFailed();
                if (mCallBack != null) {
                    mCallBack.onCallKitEvent(102, null);
                }
            } catch (Exception e) {
                CallKitLog.e(TAG, "onBindingDied: " + e);
            }

        }

        @Override
        public void onNullBinding(ComponentName name) {
            // The service returned no binder from onBind, so there is no interface to use and it
            // is treated as a failure.
            ServiceConnection.super.onNullBinding(name);
            CallKitLog.i(TAG, "onNullBinding: componentName " + name);
            setBind(false);
            mOnBindCallKitServiceCallBack.onFailed();
        }
    };

    /**
     * Public, so any caller can change the flag that gates notifyCallUI and decides whether report
     * methods call the service directly or start a bind.
     */
    public void setBind(boolean isBind) {
        mIsBind = isBind;
    }

    /**
     * @param context Context
     * @return int
     */
    public int on(Application context) {
        CallKitLog.i(TAG, "on");

        // Returns 0 only when the provider returns a bundle with isWorkable true. A null bundle, a
        // false flag or any exception, such as an unknown provider URI, gives 11. The context is
        // stored before the check, so register still has it when 11 is returned.
        int result = 11;
        mContext = context;

        try {

            Uri uri = Uri.parse("content://com.os.callService.provider.voipCall");

            Bundle bundle = mContext.getContentResolver().call(uri, "isOSSupport", null, null);
            if (null == bundle) {
                return result;
            }
            boolean isWorkable = bundle.getBoolean("isWorkable");
            if (!isWorkable) {
                return result;
            }
        } catch (Exception e) {
            return result;
        }

        CallKitLog.i(TAG, "on: ERROR_NONE");

        return 0;
    }

    /**
     * @param callBack CallKitCallBack
     */
    public void register(CallKitCallBack callBack) {
        CallKitLog.i(TAG, "register");
        // Uses the context stored by on() and always replaces the app callback.
        init(mContext, callBack);
    }

    public void updateCallKitCallBack(CallKitCallBack callBack) {
        CallKitLog.i(TAG, "updateCallKitCallBack callback " + callBack);
        // Posted adapter tasks read mCallBack when they run, so events already queued but not yet
        // run also go to the new callback.
        this.mCallBack = callBack;
    }

    /**
     * @return int
     */
    public int off() {
        CallKitLog.i(TAG, "off: mIsRegister = " + mIsRegister + ", mIsBind = " + mIsBind);
        // unbindService throws IllegalArgumentException for a connection that was never
        // registered, and this check avoids that case. Always returns 0.
        if (mIsBind || mIsBindRequested) {
            mContext.unbindService(mServiceConnection);
            setBind(false);
            mIsBindRequested = false;
        }
        unInit();
        return 0;
    }

    /**
     * @param voipCallAttribute VoipCall
     * @return int
     */
    public int reportIncomingCall(VoipCall voipCallAttribute) {
        CallKitLog.i(TAG, "reportIncomingCall: mIsBind = " + mIsBind + ", voipCallAttribute = " + voipCallAttribute);
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportIncomingCall: not register");
            return 5;
        }
        // Storing the call before binding lets onSuccess replay it once connected. This overload
        // leaves any mServerCallBack from an earlier call in place, and returns 0 even when the
        // bind is refused.
        mTempVoipCall = voipCallAttribute;

        if (mIsBind) {
            addIncomingCallImpl(voipCallAttribute);
        } else {
            bindCallKitService();
        }
        return 0;
    }

    /**
     * @param voipCallAttribute VoipCall
     * @param callBack ServerCallBack
     * @return int
     */
    public int reportIncomingCall(VoipCall voipCallAttribute, ServerCallBack callBack) {
        CallKitLog.i(TAG, "reportIncomingCall: " + "mIsBind = " + mIsBind + ", voipCallAttribute = "
                + voipCallAttribute + ", callBack = " + callBack);
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportIncomingCall: not register");
            return 5;
        }
        // Both are stored before binding so onSuccess can deliver the call and notify this
        // callback.
        mTempVoipCall = voipCallAttribute;
        mServerCallBack = callBack;

        // When already bound, the callback hears onServerReady at once. Otherwise it hears
        // onServerConnecting now, and onServerReady or onServerFail later from the bind callbacks,
        // or onServerFail at once if the bind request is refused.
        if (mIsBind) {
            addIncomingCallImpl(voipCallAttribute);
            if (null != callBack) {
                callBack.onServerReady();
            }
        } else {
            boolean isBinding = bindCallKitService();
            if (null != callBack) {
                if (isBinding) {
                    callBack.onServerConnecting();
                } else {
                    callBack.onServerFail();
                }
            }
        }
        return 0;
    }

    /**
     * @param voipCallAttribute VoipCall
     * @return int
     */
    public int reportOutgoingCall(VoipCall voipCallAttribute) {
        CallKitLog.i(TAG, "reportOutgoingCall: mIsBind = " + mIsBind + ", voipCallAttribute = " + voipCallAttribute);
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportOutgoingCall: not register");
            return 5;
        }
        // Same flow as reportIncomingCall, but when bound it reports through the outgoing path. A
        // later replay still picks its path from the call's direction, not from which method
        // stored it.
        mTempVoipCall = voipCallAttribute;

        if (mIsBind) {
            addOutgoingCallImpl(voipCallAttribute);
        } else {
            bindCallKitService();
        }
        return 0;
    }

    /**
     * @param voipCallAttribute VoipCall
     * @param callBack ServerCallBack
     * @return int
     */
    public int reportOutgoingCall(VoipCall voipCallAttribute, ServerCallBack callBack) {
        CallKitLog.i(TAG, "reportOutgoingCall: mIsBind = " + mIsBind + ", voipCallAttribute = "
                + voipCallAttribute + ", callBack = " + callBack);
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportOutgoingCall: not register");
            return 5;
        }
        mTempVoipCall = voipCallAttribute;
        mServerCallBack = callBack;

        // Same callback sequence as the two-argument incoming overload.
        if (mIsBind) {
            addOutgoingCallImpl(voipCallAttribute);
            if (null != callBack) {
                callBack.onServerReady();
            }
        } else {
            boolean isBinding = bindCallKitService();
            if (null != callBack) {
                if (isBinding) {
                    callBack.onServerConnecting();
                } else {
                    callBack.onServerFail();
                }
            }
        }
        return 0;
    }

    /**
     * @param callId String
     * @param callState int
     * @param callType int
     */
    public void reportCallStateChange(String callId, int callState, int callType) {
        CallKitLog.i(TAG, "reportCallStateChange: " + "mIsBind = " + mIsBind + ", callId = "
                + callId + ", callState = " + callState + ", callType = " + callType);
        // Unlike updateCallState, this leaves the stored call unchanged, so a replay after
        // reconnect carries its earlier state. When no service reference exists, the call throws
        // NullPointerException, which the catch logs.
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportCallStateChange: not register");
            return;
        }
        try {
            mCallKitService.reportCallState(callId, callState);
        } catch (Exception e) {
            CallKitLog.e(TAG, "reportCallStateChange: " + e);
        }

    }

    /**
     * @param callId String
     * @param currentRoute int
     * @param supportRoute int
     */
    public void reportCallAudioRouteEvent(String callId, int currentRoute, int supportRoute) {
        CallKitLog.i(TAG, "reportCallAudioRouteEvent: " + "mIsBind = " + mIsBind
                + ", callId = " + callId + ", currentRoute = " + currentRoute + ", supportRoute = " + supportRoute);
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportCallAudioRouteEvent: not register");
            return;
        }
        try {
            // Current and supported routes are forwarded exactly as given.
            mCallKitService.reportCallAudioRoute(callId, currentRoute, supportRoute);
        } catch (Exception e) {
            CallKitLog.e(TAG, "reportCallAudioRouteEvent: " + e);
        }
    }

    /**
     * @param callId   String
     * @param mute boolean
     */
    public void reportCallMuteEvent(String callId, boolean mute) {
        CallKitLog.i(TAG, "reportCallMuteEvent callId " + callId + ", mute " + mute);
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportCallMuteEvent: not register");
            return;
        }
        try {
            // Only the registration flag is checked, so a missing service surfaces as a logged
            // exception.
            mCallKitService.reportMute(callId, mute);
        } catch (Exception e) {
            CallKitLog.e(TAG, "reportCallMuteEvent: " + e);
        }
    }

    /**
     * @param callId    String
     * @param errorCode int
     * @param errorMessage  String
     */
    public void reportCallError(String callId, int errorCode, String errorMessage) {
        CallKitLog.i(TAG, "reportCallError callId " + callId + ", errorCode " + errorCode
                + ", errorMessage " + errorMessage);
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportCallError: not register");
            return;
        }
        try {
            // Code and message are forwarded unchanged, and any remote failure is only logged.
            mCallKitService.reportCallError(callId, errorCode, errorMessage);
        } catch (Exception e) {
            CallKitLog.e(TAG, "reportCallError: " + e);
        }
    }

    /**
     * bindCallKitService
     *
     * @return boolean
     */
    private boolean bindCallKitService() {
        CallKitLog.i(TAG, "bindCallKitService mIsBind " + mIsBind);
        // The explicit component targets that one service, and BIND_AUTO_CREATE starts it if
        // needed. bindService's result only says the request was accepted; the binder itself
        // arrives later in onServiceConnected.
        Intent intent = new Intent("android.call.action.callservice");
        ComponentName componentName = new ComponentName("com.os.callservice",
                "com.os.callservice.voip.CallService");
        intent.setComponent(componentName);
        String callingPackage = mContext.getOpPackageName();
        CallKitLog.i(TAG, "bindCallKitService callingPackage " + callingPackage);
        // The caller's package goes in the intent and is passed again to setCallKitAdapter on
        // connection.
        intent.putExtra("package_name", callingPackage);
        setBind(mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE));
        // OR-ing keeps the flag true after a later disconnect clears mIsBind, and a refused
        // request leaves it unchanged.
        mIsBindRequested |= mIsBind;

        return mIsBind;
    }

    private void addIncomingCallImpl(VoipCall voipCallAttribute) {
        // The activity state is pushed after the report. If the report throws, that push is
        // skipped.
        CallKitLog.i(TAG, "addIncomingCallImpl mIsBind " + mIsBind + ", voipCallAttribute = " + voipCallAttribute);
        try {
            mCallKitService.reportIncomingCall(voipCallAttribute);
            notifyCallUI();
        } catch (Exception e) {
            CallKitLog.e(TAG, "addIncomingCallImpl: " + e);
        }
    }

    private void addOutgoingCallImpl(VoipCall voipCallAttribute) {
        // Mirrors addIncomingCallImpl through the service's outgoing method.
        CallKitLog.i(TAG, "addOutgoingCallImpl mIsBind " + mIsBind + ", voipCallAttribute = " + voipCallAttribute);

        try {
            mCallKitService.reportOutgoingCall(voipCallAttribute);
            notifyCallUI();
        } catch (Exception e) {
            CallKitLog.e(TAG, "addOutgoingCallImpl: " + e);
        }
    }

    public void updateCallState(String callId, int callState) {
        CallKitLog.i(TAG, "updateCallState mIsBind " + mIsBind + ", callId = " + callId + ", callState = " + callState);
        try {
            // The stored call's state is updated so a replay carries the latest value. States 7, 9
            // and 0 drop the stored call and server callback, so a later reconnect replays
            // nothing. There is no registration check, so the state is forwarded whenever a
            // service reference exists.
            if (mTempVoipCall != null) {
                mTempVoipCall.setVoipCallState(callState);
                if (callState == 7 || callState == 9 || callState == 0) {
                    mTempVoipCall = null;
                    mServerCallBack = null;
                }
            }
            mCallKitService.reportCallState(callId, callState);
        } catch (Exception e) {
            CallKitLog.e(TAG, "updateCallState: " + e);
        }
    }

    public void updateCallType(String callId, int callType) {
        CallKitLog.i(TAG, "updateCallType mIsBind " + mIsBind + ", callId = " + callId + ", callType = " + callType);
        try {
            // Keeps the stored call's type current so a replay after reconnect sends the new type.
            if (mTempVoipCall != null) {
                mTempVoipCall.setVoipCallType(callType);
            }
            mCallKitService.reportCallType(callId, callType);
        } catch (Exception e) {
            CallKitLog.e(TAG, "updateCallType: " + e);
        }
    }

    /**
     * Two-outcome contract between the ServiceConnection and the replay logic. The only
     * implementation here is the mOnBindCallKitServiceCallBack field.
     */
    public interface OnBindCallKitServiceCallBack {
        void onSuccess();

        void onFailed();
    }
}
