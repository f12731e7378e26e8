/*
 * Reports a failed fingerprint fetch as a get_dtrait_error_info event. handleErrorDtraitEvent
 * fills a per-thread reusable EventData, onEvent rolls the shared sampling percentage and sends
 * the JSON through the log dependency, and the holder is cleared afterward. Because each thread
 * has its own holder, concurrent failures on different threads do not overwrite each other's
 * fields.
 */
package com.ss.android.deviceregister.dtrait.model;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.base.ILogDepend;
import com.ss.android.deviceregister.core.RegisterServiceController;
import com.ss.android.deviceregister.dtrait.utils.DTraitTraceUtil;

import java.util.Map;

import org.json.JSONObject;

public class DTraitGetErrorEvent {

    /**
     * Mutable, reused holder for one error event. It can be created only inside this class and is
     * reached only through the thread-local.
     */
    public static class EventData {
        String businessPath = "";
        long duration = -1;
        boolean hasCache;
        String error;
        boolean isUseFastDT;
        Exception exception;

        private EventData() {
        }

        public JSONObject toJSON() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("duration", duration);
                jsonObject.putOpt("has_cache", hasCache);
                jsonObject.putOpt("path", businessPath);
                // The timestamp is taken when the JSON is built, not when the error happened.
                jsonObject.putOpt("timestamp", System.currentTimeMillis());
                jsonObject.putOpt("params_for_special", "uc_login");
                jsonObject.putOpt("error", error);
                jsonObject.putOpt("exception", exception != null ? exception.toString() : "");
                jsonObject.putOpt("use_fast_dt", isUseFastDT);
            } catch (Exception e) {
            }
            return jsonObject;
        }

        public void clear() {
            this.businessPath = "";
            this.duration = -1;
            this.error = "";
            this.hasCache = false;
            this.isUseFastDT = false;
            this.exception = null;
        }
    }

    /**
     * Each thread lazily gets its own EventData, which is reused across calls on that thread
     * instead of being allocated per error.
     */
    private static final ThreadLocal<EventData> THREAD_LOCAL_DATA = new ThreadLocal<EventData>() {
        @Override
        public EventData initialValue() {
            return new EventData();
        }
    };

    private static EventData obtain() {
        return THREAD_LOCAL_DATA.get();
    }

    /**
     * The start argument is stored as the duration and also written into the error text as
     * costTime. ignore appears only in that text, as "cacheOpt?".
     */
    public static void handleErrorDtraitEvent(String path, Map<String, String> map, long start, boolean ignore, boolean isUseFastDT, Exception e) {
        EventData eventData = obtain();
        if (eventData == null) {
            return;
        }
        try {
            eventData.duration = start;
            eventData.businessPath = path;
            eventData.isUseFastDT = isUseFastDT;
            eventData.exception = e;
            if (map != null) {
                // Cache presence means the fingerprint map holds the "x-tt-device-dtrait" key.
                eventData.hasCache = map.containsKey("x-tt-device-dtrait");
                eventData.error = "dt error: costTime=" + start + ", cacheOpt? " + ignore;
            } else {
                eventData.hasCache = false;
                eventData.error = "dt error: dt map is null, costTime=" + start + ", cacheOpt? " + ignore;
            }
            onEvent(eventData);
        } finally {
           // Runs even if reporting throws, so the next error on this thread starts from empty
           // fields.
           eventData.clear();
        }
    }

    private static void onEvent(EventData eventData) {
        // Sampling ignores the business path: every error gets the same percentage roll. Example:
        // at 10 percent, about one error in ten is sent.
        if (!DTraitTraceUtil.reportBySimple(DTraitConfig.getDTraitCiphertextSamplingPercentage())) {
            if (Logger.debug()) {
                Logger.d("[dt] get_dtrait_error_info 被抽样不上报");
            }
            return;
        }
        JSONObject jsonObject = eventData.toJSON();
        if (Logger.debug()) {
            Logger.d("[dt] [onEvent] get_dtrait_error_info: " + jsonObject);
        }
        ILogDepend depend = RegisterServiceController.getLogDepend();
        if (depend == null) {
            return;
        }
        depend.onDeviceRegisterEvent("get_dtrait_error_info", jsonObject);
    }
}
