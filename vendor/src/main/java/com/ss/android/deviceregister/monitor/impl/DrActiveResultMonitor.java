/*
 * Records one activation request (start and finish times, outcome, first-run and auto-activated
 * flags) and reports it as dr_active_result at most once per instance. needReport() reads a local
 * flag that doReport() sets after the base send returns. The payload also pulls the init-finish
 * stamp and scene from the shared DrRegisterResultMonitor, so that monitor's setters must run
 * before report() for those fields to carry real values.
 */
package com.ss.android.deviceregister.monitor.impl;

import com.ss.android.deviceregister.DeviceRegisterManager;
import com.ss.android.deviceregister.base.RegistrationHeaderHelper;
import com.ss.android.deviceregister.monitor.AbsMonitor;
import com.ss.android.deviceregister.monitor.MonitorManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 激活结果埋点
 */
public class DrActiveResultMonitor extends AbsMonitor {

    private long activeRequestStart = 0L;
    private long activeRequestFinish = 0L;
    private boolean isFirst = false;
    private boolean result = false;
    private boolean isAutoActivated = false;

    /**
     * This private flag, not the inherited hasReport, is what needReport() and doReport() here
     * read and set.
     */
    private final AtomicBoolean hasReport = new AtomicBoolean(false);

    @Override
    public String getEventName() {
        return "dr_active_result";
    }

    public void setActiveRequestStart() {
        this.activeRequestStart = System.currentTimeMillis();
    }

    public void setActiveRequestFinish() {
        this.activeRequestFinish = System.currentTimeMillis();
    }

    public void setAutoActivated(boolean autoActivated) {
        isAutoActivated = autoActivated;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    @Override
    public boolean needReport() {
        return !hasReport.get();
    }

    @Override
    public void doReport() throws Exception {
        super.doReport();
        // Set only when the base send returns normally, which includes the case where no
        // ILogDepend is registered. A thrown send leaves it false, so a later report() tries
        // again.
        hasReport.set(true);
    }

    @Override
    public JSONObject getParams() throws Exception {
        JSONObject obj = new JSONObject();
        try {
            DrRegisterResultMonitor registerResultMonitor =
                    MonitorManager.getInstance().getDrRegisterResultMonitor();

            // Measured from the shared result monitor's init finish to this activation's finish.
            // Below, a span of 30 minutes or more becomes 0 while a negative span is kept. For
            // example, 10,000 ms stays 10,000, and 2,000,000 ms becomes 0.
            long durationFromBusinessToSdkInit =
                    (activeRequestFinish - registerResultMonitor.getBusinessToSdkInitFinish());

            long durationOfActiveRequest = (activeRequestFinish - activeRequestStart);

            // 时长异常修正为0
            durationFromBusinessToSdkInit = (durationFromBusinessToSdkInit < TimeUnit.MINUTES.toMillis(30L)) ?
                    durationFromBusinessToSdkInit : 0;

            // Only the request span is floored at zero.
            durationOfActiveRequest = (durationOfActiveRequest < 0) ? 0 : durationOfActiveRequest;


            obj.putOpt("duration", durationFromBusinessToSdkInit);
            obj.putOpt("duration_activate_request", durationOfActiveRequest);

            obj.putOpt("is_first", isFirst);
            obj.putOpt("scene", registerResultMonitor.getScene());
            obj.putOpt("result", result);
            obj.putOpt("is_new_user_mode", DeviceRegisterManager.isNewUserMode(RegistrationHeaderHelper.getContext()));
            obj.putOpt("is_auto_activated", isAutoActivated);
        } catch (Exception e) {
        }
        return obj;
    }
}
