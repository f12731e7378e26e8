/*
 * A process-wide singleton that handles verify mode 19. execute validates the request, rejects
 * concurrent use and finds an Activity, then stores the request and callback as the current
 * session and runs a local sensor precheck. If the sensors look usable it launches
 * SensorBallActivity, and the session stays open until onResult closes it. Otherwise it asks the
 * server through SensorBallApi.dispatch for a fallback decision, then either opens another
 * verification via BdTuring.showVerifyDialog or fails with code 1. The fallback paths and onResult
 * all end in clearSession, which resets the busy flag so the next execute is accepted.
 */
package com.bytedance.bdturing.sensorball;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.bdturing.BdTuring;
import com.bytedance.bdturing.BdTuringCallback;
import com.bytedance.bdturing.BdTuringConfig;
import com.bytedance.bdturing.EventReport;
import com.bytedance.bdturing.LogUtil;
import com.bytedance.bdturing.VerifyTaskHandler;
import com.bytedance.bdturing.livedetect.net.INetWorkCallBack;
import com.bytedance.bdturing.monitor.VerifyStateManager;
import com.bytedance.bdturing.utils.JsonUtils;
import com.bytedance.bdturing.verify.ITuringVerifyService;
import com.bytedance.bdturing.verify.request.AbstractRequest;
import com.bytedance.bdturing.verify.request.RiskInfoRequest;
import com.bytedance.bdturing.verify.request.SensorBallRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 传感器球验证服务。
 */
public class SensorBallService implements ITuringVerifyService {

    private static final String TAG = "SensorBallService";

    /**
     * The busy flag stays true from the moment execute accepts a request until clearSession; while
     * it is set, new requests fail with 998.
     */
    private volatile boolean mOnVerify = false;
    @Nullable
    private BdTuringCallback mCallback;
    @Nullable
    private AbstractRequest mRequest;

    private SensorBallService() {
    }

    private static volatile SensorBallService sInstance = null;

    /**
     * Double-checked locking on the volatile field creates one lazily built instance.
     */
    public static SensorBallService getInstance() {
        if (sInstance == null) {
            synchronized (SensorBallService.class) {
                if (sInstance == null) {
                    sInstance = new SensorBallService();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean isOnVerify() {
        return mOnVerify;
    }

    @Override
    public boolean isProcess(int verifyMode) {
        return verifyMode == 19;
    }

    @Override
    public boolean isSenseless() {
        return false;
    }

    @Override
    public boolean execute(@NonNull AbstractRequest request, @NonNull BdTuringCallback callback) {
        // The start event is reported before any validation, so rejected requests also produce a
        // start event.
        EventReport.verifyStart(request);
        AbstractRequest realRequest = request;
        // A RiskInfoRequest is unwrapped for the type check only; the outer request is what gets
        // stored and reported. A wrapper around a SensorBallRequest passes, and anything else
        // fails with 996.
        if (request instanceof RiskInfoRequest) {
            realRequest = ((RiskInfoRequest) request).getInnerRequest();
        }
        if (!(realRequest instanceof SensorBallRequest)) {
            JSONObject data = new JSONObject();
            JsonUtils.putValue(data, "errorMsg", "request type is not SensorBallRequest");
            callback.onFail(996, data);
            EventReport.statisticVerifyResult(996, request);
            return true;
        }
        if (isOnVerify()) {
            callback.onFail(998, null);
            VerifyStateManager.getInstance().verifyConflict(request, "");
            EventReport.verifyConflict(request, TAG);
            return true;
        }

        // The request's own Activity is preferred, then the configured top Activity; with neither,
        // the call fails with 1 and no session is started.
        Activity activity = request.getActivity();
        if (activity == null) {
            BdTuringConfig config = BdTuring.getInstance().getConfig();
            if (config != null) {
                activity = config.getTopActivity();
            }
        }
        if (activity == null) {
            EventReport.sdkStateError(request, "activity_is_null");
            callback.onFail(1, null);
            return true;
        }

        SensorBallRequest sensorRequest = (SensorBallRequest) realRequest;
        // The request is stored before setOnVerify(true), so the state-change event carries it.
        mRequest = request;
        mCallback = callback;
        setOnVerify(true);
        runDispatchPrecheckThenStart(activity, request, sensorRequest);
        return true;
    }

    private void runDispatchPrecheckThenStart(@NonNull final Activity activity,
                                              @NonNull final AbstractRequest outerRequest,
                                              @NonNull final SensorBallRequest sensorRequest) {
        Context ctx = activity.getApplicationContext();
        // The application context keeps the precheck collector from holding the Activity.
        SensorBallCollector precheck = new SensorBallCollector(ctx, 100);
        // Without sensor capability, sampling is skipped and the server fallback runs with
        // "missing_capability".
        if (!precheck.hasSensorCapability()) {
            precheck.release();
            EventReport.sensorBallDispatchPrecheck(false, "missing_capability", "[]", outerRequest);
            doDispatchFallback(activity, outerRequest, sensorRequest, "missing_capability");
            return;
        }
        // The collector is released inside the callback on both outcomes. When the sensors are not
        // ready, the event records the local reason (default "no_dynamic_samples"), but the server
        // is told "sensor_data_abnormal".
        precheck.performAvailabilityCheck(500L, new SensorBallCollector.AvailabilityCallback() {
            @Override
            public void onResult(boolean readyForRealtime, @Nullable String reason,
                                 @NonNull List<JSONObject> diagnosticSamples) {
                precheck.release();
                String samplesJson = jsonArrayString(diagnosticSamples);
                if (readyForRealtime) {
                    EventReport.sensorBallDispatchPrecheck(true, null, samplesJson, outerRequest);
                    LogUtil.i(TAG, "dispatch precheck passed");
                    SensorBallActivity.start(activity, outerRequest.getLogId());
                    EventReport.startActivity(true, SensorBallActivity.class.getName(), outerRequest);
                } else {
                    EventReport.sensorBallDispatchPrecheck(false,
                            TextUtils.isEmpty(reason) ? "no_dynamic_samples" : reason, samplesJson, outerRequest);
                    doDispatchFallback(activity, outerRequest, sensorRequest, "sensor_data_abnormal");
                }
            }
        });
    }

    private void doDispatchFallback(@NonNull final Activity activity,
                                    @NonNull final AbstractRequest outerRequest,
                                    @NonNull final SensorBallRequest sensorRequest,
                                    @NonNull final String localFailureReason) {
        // The verify type defaults to "sensor_ball" when empty; the same default is used for
        // dispatchNotify below.
        String type = TextUtils.isEmpty(sensorRequest.getVerifyType()) ? "sensor_ball" : sensorRequest.getVerifyType();
        SensorBallApi.dispatch(type, sensorRequest.getDetail(), localFailureReason, new INetWorkCallBack() {
            @Override
            public void onResponse(int retCode, @Nullable JSONObject data, @NonNull String... strings) {
                handleDispatchResponse(activity, outerRequest, sensorRequest, data);
            }

            @Override
            public void onError(@Nullable Throwable throwable) {
                LogUtil.i(TAG, "dispatch onError: " + (throwable != null ? throwable.getMessage() : ""));
                onDispatchFinishedWithoutNewVerify();
            }
        });
    }

    @NonNull
    private static String jsonArrayString(@NonNull List<JSONObject> samples) {
        try {
            JSONArray arr = new JSONArray();
            for (JSONObject o : samples) {
                arr.put(o);
            }
            return arr.toString();
        } catch (Exception e) {
            return "[]";
        }
    }

    private void handleDispatchResponse(@NonNull final Activity activity,
                                        @NonNull final AbstractRequest originalRequest,
                                        @NonNull final SensorBallRequest sensorRequest,
                                        @Nullable JSONObject data) {
        // There are three guards, each ending the session with code 1: null data, a false or
        // missing "dispatch", and an empty "decision". {"dispatch":true,"decision":"abc"} goes on
        // to build a RiskInfoRequest from "abc".
        if (data == null) {
            onDispatchFinishedWithoutNewVerify();
            return;
        }
        if (!data.optBoolean("dispatch", false)) {
            onDispatchFinishedWithoutNewVerify();
            return;
        }
        String decision = data.optString("decision", "");
        if (TextUtils.isEmpty(decision)) {
            onDispatchFinishedWithoutNewVerify();
            return;
        }
        final RiskInfoRequest riskRequest = new RiskInfoRequest(decision);
        riskRequest.setCallType(3);
        // The callback and request are captured before clearSession, so this service reports
        // not-busy while the new verification runs, and that verification's result still reaches
        // the original caller.
        final BdTuringCallback originalCallback = mCallback;
        final AbstractRequest sessionRequest = mRequest;
        clearSession();
        VerifyTaskHandler.getInstance().postRunnable(() -> {
            // The Activity is rechecked inside the posted task because it may have finished before
            // the task runs.
            if (!isActivityAvailable(activity)) {
                notifyDispatchLaunchFailed(originalCallback, sessionRequest, "activity_unavailable");
                return;
            }
            BdTuringCallback wrapped = new BdTuringCallback() {
                @Override
                public void onSuccess(int code, @Nullable JSONObject data) {
                    // On success, when the data has "notify_data", its "subtype" is sent to the
                    // server before the original callback is invoked; failures pass straight
                    // through.
                    JSONObject notify = data != null ? data.optJSONObject("notify_data") : null;
                    if (notify != null) {
                        String type = TextUtils.isEmpty(sensorRequest.getVerifyType())
                                ? "sensor_ball" : sensorRequest.getVerifyType();
                        SensorBallApi.dispatchNotify(type, sensorRequest.getDetail(),
                                notify.optString("subtype", ""));
                    }
                    if (originalCallback != null) {
                        originalCallback.onSuccess(code, data);
                    }
                }

                @Override
                public void onFail(int code, @Nullable JSONObject data) {
                    if (originalCallback != null) {
                        originalCallback.onFail(code, data);
                    }
                }
            };
            try {
                BdTuring.getInstance().showVerifyDialog(
                        activity,
                        riskRequest,
                        wrapped,
                        false);
            } catch (Throwable e) {
                // The logger takes an Exception, so a non-Exception Throwable is wrapped; the
                // launch failure is reported as code 1.
                LogUtil.printException(e instanceof Exception ? (Exception) e : new Exception(e));
                notifyDispatchLaunchFailed(originalCallback, sessionRequest, "show_verify_dialog_exception");
            }
        });
    }

    private static boolean isActivityAvailable(@NonNull Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    private void notifyDispatchLaunchFailed(@Nullable BdTuringCallback callback,
                                            @Nullable AbstractRequest sessionRequest,
                                            @NonNull String reason) {
        // The caller gets code 1 with the reason under "errorMsg"; the statistic is recorded even
        // when there is no callback.
        JSONObject data = new JSONObject();
        JsonUtils.putValue(data, "errorMsg", reason);
        if (callback != null) {
            callback.onFail(1, data);
        }
        EventReport.statisticVerifyResult(1, sessionRequest);
    }

    private void onDispatchFinishedWithoutNewVerify() {
        // The session is cleared before the callback runs, so a new execute started from inside
        // the callback is not rejected as a conflict.
        final BdTuringCallback callback = mCallback;
        final AbstractRequest request = mRequest;
        clearSession();
        if (callback != null) {
            JSONObject data = new JSONObject();
            JsonUtils.putValue(data, "errorMsg", "sensor_ball_dispatch_failed");
            callback.onFail(1, data);
        }
        EventReport.statisticVerifyResult(1, request);
    }

    private void setOnVerify(boolean onVerify) {
        // The event is reported before the flag changes, using the current mRequest; clearSession
        // calls this before nulling mRequest, so the "false" event still carries the request.
        EventReport.VerifyStateChange(onVerify, TAG, mRequest);
        mOnVerify = onVerify;
    }

    private void clearSession() {
        setOnVerify(false);
        mCallback = null;
        mRequest = null;
    }

    /**
     * 完成结果分发。
     */
    public void onResult(int code, @Nullable JSONObject resultData) {
        // The session is captured and cleared first, and the statistic is reported before the
        // callback; code 0 maps to onSuccess and any other code to onFail.
        final BdTuringCallback callback = mCallback;
        final AbstractRequest request = mRequest;
        clearSession();
        EventReport.statisticVerifyResult(code, request);
        if (callback != null) {
            if (code == 0) {
                callback.onSuccess(code, resultData);
            } else {
                callback.onFail(code, resultData);
            }
        }
    }

    @Nullable
    public AbstractRequest getRequest() {
        // Returns null outside an active session and after any clearSession.
        return mRequest;
    }
}
