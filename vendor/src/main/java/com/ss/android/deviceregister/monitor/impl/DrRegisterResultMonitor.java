/*
 * Times each stage of device registration and reports the outcome as dr_register_result. Callers
 * stamp stage boundaries with the parameterless setters, each of which stores
 * System.currentTimeMillis(). They also set the result, egdi and exception state and then call
 * report(). getParams() turns the stamps into bounded stage durations and their sum. This monitor
 * can report many times: needReport() lets errors, unsuccessful results, did changes and a first
 * egdi success through, and doReport() records which of those were sent.
 */
package com.ss.android.deviceregister.monitor.impl;

import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.DeviceRegisterManager;
import com.ss.android.deviceregister.base.RegistrationHeaderHelper;
import com.ss.android.deviceregister.monitor.AbsMonitor;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 设备注册结果埋点
 */
public class DrRegisterResultMonitor extends AbsMonitor {

    /**
     * Wall-clock milliseconds that stay 0 until stamped.
     */
    private long businessToSdkInitFinish = 0L;
    private long sdkInitHeaderFinish = 0L;
    private long deviceRegisterThreadStart = 0L;
    private long drRequestStart = 0L;
    private long drRequestFinish = 0L;
    private long drRequestParamsFinish = 0L;
    private long didCallbackStart = 0L;
    private long didCallbackFinish = 0L;

    private boolean isFirst = false;
    private boolean isDidChange = false;
    private boolean result = false;
    private boolean egdiResult = false;

    //============================
    private final AtomicBoolean hasErrorReport = new AtomicBoolean(false);
    /**
     * These two flags only ever go from false to true, in doReport(), and they gate needReport()
     * rules 2 and 4.
     */
    private final AtomicBoolean hasSuccessReport = new AtomicBoolean(false);
    private final AtomicBoolean hasRequestEgdiSuccess = new AtomicBoolean(false);
    /**
     * Handed out by getAtomicRetryCounter() so callers can count retries directly. It is never
     * reset here and is sent as retry_count.
     */
    private final AtomicInteger atomicRetryCounter = new AtomicInteger(0);
    //============================

    private Throwable exception = null;

    private int scene = 0;
    /**
     * -1 is the value before any setRequestType() call and after each clear().
     */
    private int requestType = -1 ;

    public AtomicInteger getAtomicRetryCounter() {
        return atomicRetryCounter;
    }

    public void setBusinessToSdkInitFinish() {
        this.businessToSdkInitFinish = System.currentTimeMillis();
    }

    public long getBusinessToSdkInitFinish() {
        return businessToSdkInitFinish;
    }

    public void setDeviceRegisterThreadStart() {
        this.deviceRegisterThreadStart = System.currentTimeMillis();
    }

    public void setSdkInitHeaderFinish() {
        this.sdkInitHeaderFinish = System.currentTimeMillis();
    }

    /**
     * Returns the same stamp as getBusinessToSdkInitFinish().
     */
    public long getSdkInitStart() {
        return businessToSdkInitFinish;
    }

    public void setDrRequestStart() {
        this.drRequestStart = System.currentTimeMillis();
    }

    public void setDrRequestFinish() {
        this.drRequestFinish = System.currentTimeMillis();
    }

    public void setDidCallbackStart() {
        this.didCallbackStart = System.currentTimeMillis();
    }

    public void setDidCallbackFinish() {
        this.didCallbackFinish = System.currentTimeMillis();
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setDidChange(boolean didChange) {
        this.isDidChange = didChange;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setEgdiResult(boolean egdiResult) {
        this.egdiResult = egdiResult;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public String getEventName() {
        return "dr_register_result";
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return this.scene;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return this.requestType;
    }


    public void setDrRequestParamsFinish() {
        this.drRequestParamsFinish = System.currentTimeMillis();
    }

    /**
     * The checks run in order and the first match sends. exception is reset by clear(); isDidChange
     * is not reset by doReport() or clear(), so once set, every report() sends. hasSuccessReport turns true
     * only after a send with result true, so failed results keep being reported.
     */
    @Override
    public boolean needReport() {

        // 1. 设备注册异常
        if (null != exception) {
            Logger.i("[dr_monitor] ", this.getEventName() + "exception不为空，上报埋点");
            return true;
        }

        // 2. 尚未上报过成功结果
        if (!hasSuccessReport.get()) {
            Logger.i("[dr_monitor] ", this.getEventName() + "设备注册成功did有效，上报埋点。");
            return true;
        }

        // 3. 服务端did与本地did不同
        if (isDidChange) {
            Logger.i("[dr_monitor] ", this.getEventName() + "服务端did有效且与本地不同，上报埋点");
            return true;
        }

        // 4. 之前egdi未获取成功，现在获取成功
        if (egdiResult && !hasRequestEgdiSuccess.get()) {
            Logger.i("[dr_monitor] ", this.getEventName() + "egdi首次获取成功，上报埋点");
            return true;
        }

        return false;
    }

    @Override
    public void doReport() throws Exception {
        // Flags change only after the base send returns. If it throws, report() swallows the
        // exception, no flag changes, and the same needReport() rule fires next time. With no
        // ILogDepend registered, the base call returns normally and the flags still update.
        super.doReport();
        if (null != exception) {
            hasErrorReport.set(true);
        }

        if (result) {
            hasSuccessReport.set(true);
        }

        if (egdiResult) {
            // After this, egdiResult being true no longer triggers a report on its own, so rule 4
            // fires once per instance.
            hasRequestEgdiSuccess.set(true);
        }
    }

    /**
     * Runs only after a send that returned normally. The reported exception is dropped; all other
     * fields keep their values for the next report.
     */
    @Override
    public void clear() {
        // requestType is also reset here, so each report carries the type set since the previous
        // completed send.
        requestType = -1;
        exception = null;
    }

    @Override
    public JSONObject getParams() throws Exception {
        JSONObject obj = new JSONObject();
        try {
            // Runs from RegistrationHeaderHelper's business-init stamp to this monitor's
            // init-finish stamp. The later spans chain stamp to stamp, but the stretch from thread
            // start to drRequestStart belongs to no span.
            long durationFromBusinessToSdkInit = businessToSdkInitFinish - RegistrationHeaderHelper.getBusinessInitTimestamp();

            long durationOfSdkInit = sdkInitHeaderFinish - businessToSdkInitFinish;

            long durationBetweenHeaderInitAndThreadStart = deviceRegisterThreadStart - sdkInitHeaderFinish;

            //dr_request_params时长
            long durationOfDrParams = drRequestParamsFinish - drRequestStart;

            long durationOfDrRequest = drRequestFinish - drRequestParamsFinish;

            long durationOfCallbackDid = didCallbackFinish - didCallbackStart;

            // 时长异常修正为0
            durationOfSdkInit = (durationOfSdkInit < 0) ? 0 : durationOfSdkInit;
            // The sdk-init, request and header-to-thread spans are only floored at 0. The three
            // below also become 0 at 15 minutes (900,000 ms) or more, so a 1,000,000 ms callback
            // span reports 0.
            durationOfDrRequest = (durationOfDrRequest < 0) ? 0 : durationOfDrRequest;
            durationBetweenHeaderInitAndThreadStart = (durationBetweenHeaderInitAndThreadStart < 0) ? 0 : durationBetweenHeaderInitAndThreadStart;
            // 异常时长不计
            durationOfCallbackDid = (durationOfCallbackDid < 0 || durationOfCallbackDid >= TimeUnit.MINUTES.toMillis(15L)) ?
                    0 : durationOfCallbackDid;

            durationFromBusinessToSdkInit = (durationFromBusinessToSdkInit < 0 || durationFromBusinessToSdkInit >= TimeUnit.MINUTES.toMillis(15L))
                    ? 0 : durationFromBusinessToSdkInit;

            durationOfDrParams = (durationOfDrParams < 0 || durationOfDrParams >= TimeUnit.MINUTES.toMillis(15L))
                    ? 0 : durationOfDrParams;

            // Worked example with these stamps: business init 1,000, init finish 1,200, header
            // 1,500, thread 1,450, request start 1,600, params 1,700, request finish 2,000,
            // callback 2,000 to 2,050. The spans are 200 + 300 + 0 + 100 + 300 + 50, giving 950
            // ms.
            long durationTotal = durationFromBusinessToSdkInit +
                    durationOfSdkInit +
                    durationBetweenHeaderInitAndThreadStart +
                    durationOfDrParams +
                    durationOfDrRequest +
                    durationOfCallbackDid;
            obj.putOpt("duration", durationTotal);

            obj.putOpt("duration_business_to_sdk_init", durationFromBusinessToSdkInit);
            obj.putOpt("duration_sdk_init", durationOfSdkInit);
            obj.putOpt("duration_init_header_to_thread", durationBetweenHeaderInitAndThreadStart);
            obj.putOpt("duration_dr_params_request", durationOfDrParams);
            obj.putOpt("duration_dr_request", durationOfDrRequest);
            obj.putOpt("duration_did_callback", durationOfCallbackDid);
            obj.putOpt("retry_count", atomicRetryCounter.get());

            obj.putOpt("is_first", isFirst);
            obj.putOpt("did_change", isDidChange);
            obj.putOpt("scene", scene);
            obj.putOpt("result", result);
            obj.putOpt("egdi_result", egdiResult);
            obj.putOpt("request_type", requestType);

            // An unset exception is sent as an empty string; otherwise the payload carries the
            // full stack trace text from android.util.Log.
            obj.putOpt("exception", (null == exception) ? "" : Log.getStackTraceString(exception));
            // Both mode flags are read live from DeviceRegisterManager at report time rather than
            // stored in this monitor.
            obj.putOpt("is_new_user_mode", DeviceRegisterManager.isNewUserMode(RegistrationHeaderHelper.getContext()));
            obj.putOpt("is_enable_douyin_device_opt", DeviceRegisterManager.isEnableDouyinDeviceOpt());
        } catch (Exception e) {
        }
        return obj;
    }
}
