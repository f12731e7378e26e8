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
}
