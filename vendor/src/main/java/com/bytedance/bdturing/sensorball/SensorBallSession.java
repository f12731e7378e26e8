/*
 * Builds a snapshot of one sensor-ball verification from the request held by the SensorBallService
 * singleton. A RiskInfoRequest is unwrapped to reach its inner SensorBallRequest, and the log id
 * is taken from the Intent or from the request. Subtype, detail and log id are fixed when the
 * snapshot is built. Salt, ticket and config start null and are filled together later through
 * updateConfig.
 */
package com.bytedance.bdturing.sensorball;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.bdturing.verify.request.AbstractRequest;
import com.bytedance.bdturing.verify.request.RiskInfoRequest;
import com.bytedance.bdturing.verify.request.SensorBallRequest;

final class SensorBallSession {
    @Nullable
    private final AbstractRequest mTrackingRequest;
    @Nullable
    private final SensorBallRequest mSensorRequest;
    private final String mSubtype;
    private final String mDetail;
    @Nullable
    private final String mLogId;
    @Nullable
    private String mSalt;
    @Nullable
    private String mTicket;
    @Nullable
    private SensorBallConfig mConfig;

    private SensorBallSession(@Nullable AbstractRequest trackingRequest,
                              @Nullable SensorBallRequest sensorRequest,
                              String subtype,
                              String detail,
                              @Nullable String logId) {
        mTrackingRequest = trackingRequest;
        mSensorRequest = sensorRequest;
        // TextUtils.isEmpty treats null and "" alike, so subtype() never returns null or empty.
        mSubtype = TextUtils.isEmpty(subtype) ? "sensor_ball" : subtype;
        // getDetail() may hand back null; normalising it here means detail() never returns null.
        mDetail = detail == null ? "" : detail;
        mLogId = logId;
    }

    public static SensorBallSession from(@Nullable Intent intent) {
        AbstractRequest request = SensorBallService.getInstance().getRequest();
        // The tracking request keeps the outer wrapper, while the sensor request below is the
        // unwrapped inner one, so the two may be different objects.
        AbstractRequest inner = request instanceof RiskInfoRequest
                ? ((RiskInfoRequest) request).getInnerRequest()
                : request;
        SensorBallRequest sensorRequest = null;
        String type = "sensor_ball";
        String detail = "";
        if (inner instanceof SensorBallRequest) {
            sensorRequest = (SensorBallRequest) inner;
            detail = sensorRequest.getDetail();
            // An empty verify type keeps the default, so a request with verifyType "" still yields
            // subtype "sensor_ball".
            if (!TextUtils.isEmpty(sensorRequest.getVerifyType())) {
                type = sensorRequest.getVerifyType();
            }
        }
        // The Intent extra takes priority; a missing or empty extra falls back to the request's
        // log id, and stays null when there is no request.
        String logId = intent == null ? null : intent.getStringExtra("log_id");
        if (TextUtils.isEmpty(logId) && request != null) {
            logId = request.getLogId();
        }
        return new SensorBallSession(request, sensorRequest, type, detail, logId);
    }

    @Nullable
    public AbstractRequest trackingRequest() {
        return mTrackingRequest;
    }

    @Nullable
    public SensorBallRequest sensorRequest() {
        return mSensorRequest;
    }

    public String subtype() {
        return mSubtype;
    }

    public String detail() {
        return mDetail;
    }

    @Nullable
    public String logId() {
        return mLogId;
    }

    @Nullable
    public String ticket() {
        return mTicket;
    }

    @Nullable
    public String salt() {
        return mSalt;
    }

    @Nullable
    public SensorBallConfig config() {
        return mConfig;
    }

    /**
     * All three values are replaced together, so passing null for one clears it rather than
     * keeping the old value.
     */
    public void updateConfig(@Nullable String salt, @Nullable String ticket, @Nullable SensorBallConfig config) {
        mSalt = salt;
        mTicket = ticket;
        mConfig = config;
    }
}
