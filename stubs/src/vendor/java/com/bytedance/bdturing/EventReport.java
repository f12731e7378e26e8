// Stand-in for the verification SDK's event reporting (com.bytedance.bdturing.EventReport): each event is written
// to the log with its fields and the verify type of the request it belongs to.
package com.bytedance.bdturing;

import android.util.Log;

import com.bytedance.bdturing.verify.request.AbstractRequest;

public final class EventReport {
    private static final String TAG = "BdTuringEvent";

    private EventReport() {
    }

    public static void sensorBallError(String code, String message, AbstractRequest request) {
        Log.i(TAG, "sensor_ball_error code=" + code + " message=" + message
                + " type=" + (request == null ? "" : request.getVerifyType()));
    }

    public static void statisticLiveMediaProcess(String step, String mediaType, int result, String detail) {
        Log.i(TAG, step + " media=" + mediaType + " result=" + result + " detail=" + detail);
    }

    public static void statisticLiveCollectResult(int result, String reason, int mediaCount, String mode) {
        Log.i(TAG, "live_collect result=" + result + " reason=" + reason + " count=" + mediaCount + " mode=" + mode);
    }

    public static void statisticLiveUploadResult(int result, String reason, long durationMs, String mode) {
        Log.i(TAG, "live_upload result=" + result + " reason=" + reason + " duration=" + durationMs + " mode=" + mode);
    }

    public static void verifyStart(AbstractRequest request) {
        Log.i(TAG, "verify_start type=" + type(request));
    }

    public static void statisticVerifyResult(int code, AbstractRequest request) {
        Log.i(TAG, "verify_result code=" + code + " type=" + type(request));
    }

    public static void verifyConflict(AbstractRequest request, String from) {
        Log.i(TAG, "verify_conflict from=" + from + " type=" + type(request));
    }

    public static void sdkStateError(AbstractRequest request, String reason) {
        Log.i(TAG, "sdk_state_error reason=" + reason + " type=" + type(request));
    }

    public static void sensorBallDispatchPrecheck(boolean passed, String reason, String samples, AbstractRequest request) {
        Log.i(TAG, "sensor_ball_dispatch_precheck passed=" + passed + " reason=" + reason + " samples=" + samples
                + " type=" + type(request));
    }

    public static void startActivity(boolean started, String activityName, AbstractRequest request) {
        Log.i(TAG, "start_activity started=" + started + " activity=" + activityName + " type=" + type(request));
    }

    public static void VerifyStateChange(boolean onVerify, String from, AbstractRequest request) {
        Log.i(TAG, "verify_state_change on=" + onVerify + " from=" + from + " type=" + type(request));
    }

    private static String type(AbstractRequest request) {
        return request == null ? "" : request.getVerifyType();
    }
}
