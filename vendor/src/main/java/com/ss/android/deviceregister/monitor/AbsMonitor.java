/*
 * Builds and sends the device-register tracking events. report() checks needReport(), builds the
 * subclass's getParams() payload, adds two shared keys, and passes the payload through doReport()
 * to the ILogDepend from RegisterServiceController. Subclasses supply the event name and payload,
 * and they override needReport, doReport and clear to keep their own once-only or retry flags.
 */
package com.ss.android.deviceregister.monitor;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.base.ILogDepend;
import com.ss.android.deviceregister.base.RegistrationHeaderHelper;
import com.ss.android.deviceregister.core.RegisterServiceController;
import com.ss.android.deviceregister.utils.Cdid;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class AbsMonitor {

    protected AtomicBoolean hasReport = new AtomicBoolean(false);

    /**
     * Non-null only between report()'s assignment and its finally block.
     */
    private JSONObject mReportParams;

    public abstract JSONObject getParams() throws Exception;

    public abstract String getEventName();

    public void doReport() throws Exception {
        ILogDepend logDepend = RegisterServiceController.getLogDepend();
        if (null != logDepend) {
            // A direct doReport() call outside report() builds a fresh payload without
            // params_for_special and cdid.
            JSONObject params = mReportParams != null ? mReportParams : getParams();
            logDepend.onDeviceRegisterEvent(getEventName(), params);
        }
    }

    public boolean needReport() {
        return true;
    }

    public void report() {
        if (!needReport()) {
            Logger.w("[dr_monitor] ", getEventName() + " 该埋点已经上报，直接返回~");
            return;
        }

        try {
            JSONObject params = getParams();
            String eventName = getEventName();
            if (params != null) {
                params.putOpt("params_for_special", "uc_login");
                params.putOpt("cdid", Cdid.get(RegistrationHeaderHelper.getContext()));
            }

            mReportParams = params;
            try {
                doReport();
            } finally {
                // This line is reached only when doReport() returned normally. On any exception,
                // clear() and the log line are skipped and the exception is swallowed below.
                mReportParams = null;
            }
            clear();

            Logger.i("[dr_monitor] ", "埋点数据: " + eventName + ", " + params);
        } catch (Exception e) {
            // ignore
        }
    }

    public void clear() {
    }
}
