/*
 * Reports how device-register parameters were gathered, as dr_register_param. It covers the
 * oaid-init and collection spans, the type, state, flag and error codes, and three multi-app
 * checks (virtual path, user, symlink), each with a start, end and result. Once a send has
 * started, hasSuccessReport makes needReport() refuse further reports for this instance. The
 * multi-app values, result, error and errorSymLink are static, so every instance shares them and
 * they can be written from anywhere before the MonitorManager instance reports. The remaining
 * fields belong to the instance.
 */
package com.ss.android.deviceregister.monitor.impl;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.monitor.AbsMonitor;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册参数埋点
 */
public class DrRegisterParamMonitor extends AbsMonitor {

    private long collectStart = 0L;
    private long collectFinish = 0L;
    private long oaidInitStart = 0L;
    private long oaidInitFinish = 0L;
    private int state = 0;
    /**
     * flag starts at 1 while state starts at 0; both are sent exactly as set.
     */
    private int flag = 1;
    /**
     * Static, so the instance setters below write one process-wide value that any instance's
     * getParams() reads.
     */
    private static volatile long multiAppVirtualPathStart;
    private static volatile long multiAppVirtualPathEnd;
    private static volatile long multiAppUserStart;
    private static volatile long multiAppUserEnd;
    private static volatile long multiSymLinkStart;
    private static volatile long multiSymLinkEnd;

    private static volatile int multiAppVirtualPathResult;
    private static volatile int multiAppUserResult;
    private static volatile int multiSymLinkResult;

    private static volatile int result;
    private static volatile String errorSymLink = "";


    private final AtomicBoolean hasSuccessReport = new AtomicBoolean(false);
    private int type;
    private static volatile String error = "";

    @Override
    public String getEventName() {
        return "dr_register_param";
    }

    public void setMultiAppVirtualPathStart(long multiAppVirtualPathStart) {
        DrRegisterParamMonitor.multiAppVirtualPathStart = multiAppVirtualPathStart;
    }

    public void setMultiAppVirtualPathEnd(long multiAppVirtualPathEnd) {
        DrRegisterParamMonitor.multiAppVirtualPathEnd = multiAppVirtualPathEnd;
    }

    public void setMultiAppUserStart(long multiAppUserStart) {
        DrRegisterParamMonitor.multiAppUserStart = multiAppUserStart;
    }

    public void setMultiAppUserEnd(long multiAppUserEnd) {
        DrRegisterParamMonitor.multiAppUserEnd = multiAppUserEnd;
    }

    public void setMultiAppVirtualPathResult(int multiAppVirtualPathResult) {
        DrRegisterParamMonitor.multiAppVirtualPathResult = multiAppVirtualPathResult;
    }

    public void setMultiAppUserResult(int multiAppUserResult) {
        DrRegisterParamMonitor.multiAppUserResult = multiAppUserResult;
    }

    public void setMultiSymLinkResult(int multiSymLinkResult) {
        DrRegisterParamMonitor.multiSymLinkResult = multiSymLinkResult;
    }

    public void setMultiSymLinkStart(long multiSymLinkStart) {
        DrRegisterParamMonitor.multiSymLinkStart = multiSymLinkStart;
    }

    public void setMultiSymLinkEnd(long multiSymLinkEnd) {
        DrRegisterParamMonitor.multiSymLinkEnd = multiSymLinkEnd;
    }

    public void setErrorSymLink(String errorSymLink) {
        // null is stored as an empty string, so error_symlink always carries a string. setError
        // does no such mapping.
        DrRegisterParamMonitor.errorSymLink = (errorSymLink == null) ? "" : errorSymLink;
    }

    /**
     * Static, unlike its sibling setters, so it can be called without a monitor instance.
     */
    public static void setResult(int result) {
        DrRegisterParamMonitor.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOaidInitStart() {
        this.oaidInitStart = System.currentTimeMillis();
    }

    public void setOaidInitFinish() {
        this.oaidInitFinish = System.currentTimeMillis();
    }

    public void setCollectStart() {
        this.collectStart = System.currentTimeMillis();
    }

    public void setCollectFinish() {
        this.collectFinish = System.currentTimeMillis();
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setError(String error) {
        DrRegisterParamMonitor.error = error;
    }

    @Override
    public boolean needReport() {
        Logger.i("[dr_monitor] ", this.getEventName() + "埋点标记位：参数是否上报成功=" + hasSuccessReport.get());
        // Once true, hasSuccessReport stays true for this instance; nothing in the class sets it
        // back.
        return !hasSuccessReport.get();
    }

    @Override
    public void doReport() throws Exception {
        // Set before the send, so later report() calls return early even if this send throws or no
        // ILogDepend is registered.
        hasSuccessReport.set(true);
        super.doReport();
    }

    @Override
    public JSONObject getParams() throws Exception {
        JSONObject obj = new JSONObject();
        try {
            // report() adds the same key again with the same value before sending.
            obj.put("params_for_special", "uc_login");

            // Each span is floored at zero on its own before adding. For example, oaid 100 to 250
            // ms gives 150, and collect 400 to 300 gives -100, floored to 0, so duration is 150.
            long oaidDuration = oaidInitFinish - oaidInitStart;
            long collectDuration = collectFinish - collectStart;
            oaidDuration = oaidDuration < 0 ? 0L : oaidDuration;
            collectDuration = collectDuration < 0 ? 0L : collectDuration;

            obj.put("duration", oaidDuration + collectDuration);

            obj.put("type", type);
            obj.put("state", state);
            obj.put("flag", flag);
            obj.put("error", error);

            // An unset start and end are both 0 and give a span of 0. An end set without its start
            // gives the raw end timestamp.
            long durationOfAppVirtualPath = multiAppVirtualPathEnd - multiAppVirtualPathStart;
            long durationOfMultiUser = multiAppUserEnd - multiAppUserStart;
            long durationOfMultiSymLink = multiSymLinkEnd - multiSymLinkStart;

            durationOfAppVirtualPath = (durationOfAppVirtualPath < 0L)? 0L : durationOfAppVirtualPath;
            durationOfMultiUser = (durationOfMultiUser < 0L)? 0L : durationOfMultiUser;
            durationOfMultiSymLink = (durationOfMultiSymLink < 0L)? 0L : durationOfMultiSymLink;

            obj.put("duration_va_path", durationOfAppVirtualPath);
            obj.put("duration_mu", durationOfMultiUser);
            obj.put("duration_symlink", durationOfMultiSymLink);
            // Sums the three floored spans; for example, 20 + 0 + 35 = 55.
            obj.put("duration_all_ma", durationOfAppVirtualPath + durationOfMultiUser + durationOfMultiSymLink);

            obj.put("result_va_path", multiAppVirtualPathResult);
            obj.put("result_mu", multiAppUserResult);
            obj.put("result_symlink", multiSymLinkResult);
            obj.put("result", result);
            obj.put("error_symlink", errorSymLink);

        } catch (JSONException e) {

        }
        return obj;
    }
}
