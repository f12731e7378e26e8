/*
 * Records wall-clock start and finish marks for SDK initialisation and for DTrait pre-handling in
 * static fields, and reports their differences as one "dtrait_time" event. Callers set each mark
 * through the setters and then call onEvent, which samples, builds the JSON and hands it to the
 * log dependency before resetting the marks.
 */
package com.ss.android.deviceregister.dtrait.model;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.base.ILogDepend;
import com.ss.android.deviceregister.core.RegisterServiceController;
import com.ss.android.deviceregister.dtrait.utils.DTraitTraceUtil;

import org.json.JSONObject;

/**
 * DTrait 耗时埋点事件
 */
public class DTraitTimeMonitorEvent {
    /**
     * -1 means the mark has not been set; toJSON adds a duration only when both of its ends are
     * positive.
     */
    private static long sdkInitStart = -1L, sdkInitFinish = -1L, preHandleDTraitStart = -1L, preHandleDTraitFinish = -1L;

    private static void clear() {
        sdkInitStart = -1L;
        sdkInitFinish = -1L;
        preHandleDTraitStart = -1L;
        preHandleDTraitFinish = -1L;
    }

    public static void setSdkInitStart() {
        sdkInitStart = System.currentTimeMillis();
    }

    public static void setSdkInitFinish() {
        sdkInitFinish = System.currentTimeMillis();
    }

    public static void setPreHandleDTraitStart() {
        preHandleDTraitStart = System.currentTimeMillis();
    }

    public static void setPreHandleDTraitFinish() {
        DTraitTimeMonitorEvent.preHandleDTraitFinish = System.currentTimeMillis();
    }

    private static JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("params_for_special", "uc_login");
            if (sdkInitFinish > 0 && sdkInitStart > 0) {
                jsonObject.putOpt("sdk_init_to_start_time", sdkInitFinish - sdkInitStart);
            }
            if (preHandleDTraitFinish > 0 && preHandleDTraitStart > 0) {
                jsonObject.putOpt("pre_handle_dtrait_time", preHandleDTraitFinish - preHandleDTraitStart);
            }
        } catch (Exception e) {

        }
        return jsonObject;
    }

    public static void onEvent() {
        // Sampling uses the DTraitConfig percentage: with 30, about 30 in 100 calls go on. A
        // dropped call returns before clear, so the marks stay for a later call.
        if (!DTraitTraceUtil.reportBySimple(DTraitConfig.getDTraitCiphertextSamplingPercentage())) {
            Logger.d("[dt] dtrait_time 被抽样不上报");
            return;
        }
        if (Logger.debug()) {
            Logger.d("[dt] [onEvent] dtrait_time: " + toJSON());
        }
        ILogDepend logDepend = RegisterServiceController.getLogDepend();
        if (logDepend == null) {
            return;
        }
        logDepend.onDeviceRegisterEvent("dtrait_time", toJSON());
        // Reset only after the event has been handed off, so the next run starts again from -1.
        clear();
    }
}
