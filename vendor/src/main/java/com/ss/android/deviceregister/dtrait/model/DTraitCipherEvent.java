/*
 * Collects the fields of one dtrait_ciphertext analytics event in volatile static fields, which
 * other code fills through the setters before calling onEvent. onEvent checks the business path
 * against the configured whitelist and the sampling percentage, then sends the fields as JSON
 * through the registered log dependency. After a send, clear() resets the fields for the next
 * event. All threads share the same static fields, so each event is only as consistent as the
 * order in which callers set fields and call onEvent. The first-generation time is recorded once
 * per process and is never reset.
 */
package com.ss.android.deviceregister.dtrait.model;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.base.ILogDepend;
import com.ss.android.deviceregister.core.RegisterServiceController;
import com.ss.android.deviceregister.dtrait.utils.DTraitTraceUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * dtrait_ciphertext 事件上报，白名单内的业务按比例抽样
 */
public class DTraitCipherEvent {

    public static void setUseCompleteCacheInFastDT(boolean val) {
        useCompleteCacheInFastDT = val;
    }

    public static void setHasConfig(boolean val) {
        hasConfig = val;
    }

    public static void setHasPK(boolean val) {
        hasPK = val;
    }

    public static void setUseFastDT(boolean fastDT) {
        useFastDT = fastDT;
    }

    /**
     * Flips to true on the first setFirstGenDtraitTime call, so only that call records the time.
     */
    private final static AtomicBoolean sHasSetFirstDtraitTime = new AtomicBoolean(false);
    /**
     * 首次生成 dt 距冷启动开始的时长
     */
    private static volatile long FIRST_GEN_DTRAIT_TIME = 0;

    public static void setFirstGenDtraitTime() {
        if (sHasSetFirstDtraitTime.compareAndSet(false, true)) {
            // Elapsed milliseconds since the cold boot began. With no cold boot provider the begin
            // time is 0, so the stored value is the current wall-clock time in milliseconds.
            FIRST_GEN_DTRAIT_TIME = System.currentTimeMillis() - DTraitConfig.getAppColdBootBeginTime();
        }
    }

    /**
     * Integer.MIN_VALUE widened to long marks "not set". If no caller sets it, that value is
     * reported as the duration.
     */
    private static volatile long duration = Integer.MIN_VALUE;

    public static void setDuration(long duration) {
        DTraitCipherEvent.duration = duration;
    }

    public static long getDuration() {
        return duration;
    }

    public static void setdT(String dT) {
        DTraitCipherEvent.dT = dT;
    }

    public static String getdT() {
        return dT;
    }
/// dt_ciphertext
    private static volatile String dT = "";

    /// 风控等级
    private static volatile int riskType = -1;

    public static int getRiskType() {
        return riskType;
    }

    public static void setRiskType(int riskType) {
        DTraitCipherEvent.riskType = riskType;
    }

    public static String getBusinessPath() {
        return businessPath;
    }

    public static void setUseCache(boolean useCache) {
        DTraitCipherEvent.useCache = useCache;
    }


    public static boolean isUseCache() {
        return useCache;
    }

    ///命中缓存？
    private static volatile boolean useCache = false;

    ///当前 tag 是否开启快链
    private static volatile boolean useFastDT = false;

    ///在快链中，是否采用了全量缓存
    private static volatile boolean useCompleteCacheInFastDT = false;

//    是否配置了 factor 和 tag
    private static volatile boolean hasConfig = false;

    //是否注册了 pk 验证
    private static volatile boolean hasPK = false;

    /// 预期业务耗时
    private static volatile int expectedTime = Integer.MIN_VALUE;

    /// 调用方标识的业务标识
    private static volatile String businessPath = "";

    public static void setBusinessPath(String businessPath) {
        DTraitCipherEvent.businessPath = businessPath;
    }

    /// gen 结果
    private static volatile boolean encryptResult = false;

    public static void setEncryptResult(boolean encryptResult) {
        DTraitCipherEvent.encryptResult = encryptResult;
    }

    public static boolean getEncryptResult() {
        return encryptResult;
    }

    public static void setExpectedTime(int expectedTime) {
        DTraitCipherEvent.expectedTime = expectedTime;
    }

    public static int getExpectedTime() {
        return expectedTime;
    }

    /**
     * Resets every per-event field to its initial value so the next event does not inherit this
     * one's data. FIRST_GEN_DTRAIT_TIME and its once-only flag are left unchanged.
     */
    private static void clear() {
        encryptResult = false;
        businessPath = "";
        riskType = -1;
        dT = "";
        useCache = false;
        expectedTime = Integer.MIN_VALUE;
        duration = Integer.MIN_VALUE;
        useFastDT = false;
        useCompleteCacheInFastDT = false;
        hasConfig = false;
        hasPK = false;
    }

    /**
     * putOpt skips null values, so an unset null field is left out rather than written. Any
     * exception is swallowed and the keys added so far are returned.
     */
    private static JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("result", getEncryptResult());
            jsonObject.putOpt("duration", getDuration());
            jsonObject.putOpt("riskType", getRiskType());
            jsonObject.putOpt("path", getBusinessPath());
            jsonObject.putOpt("expectedTime", getExpectedTime());
            jsonObject.putOpt("useCache", isUseCache());
            jsonObject.putOpt("useFastDT", useFastDT);
            jsonObject.putOpt("useCompleteCacheInFastDT", useCompleteCacheInFastDT);
            jsonObject.putOpt("hasPK", hasPK);
            jsonObject.putOpt("hasConfig", hasConfig);
            jsonObject.putOpt("dt", getdT());
            jsonObject.putOpt("dt_first_gen_time", FIRST_GEN_DTRAIT_TIME);
            jsonObject.putOpt("params_for_special", "uc_login");
        } catch (Exception e) {

        }
        return jsonObject;
    }

    /**
     * With a non-empty whitelist, a path matching any entry is reported only if it passes
     * sampling, and a path matching none is always reported. With a null or empty whitelist, every
     * event is reported. Fields are cleared only after an actual send.
     */
    public static void onEvent() {
        List<String> list = DTraitConfig.getDtraitEventWhiteList();
        int samplePercent = DTraitConfig.getDTraitCiphertextSamplingPercentage();
        if (list != null && !list.isEmpty()) {
            boolean simpleReport = false;
            boolean hasPath = false;
            for (String url : list) {
                // A substring test decides the match, and the first matching entry ends the loop,
                // so each event gets at most one sampling roll.
                if (businessPath.contains(url)) {
                    hasPath = true;
                    simpleReport = DTraitTraceUtil.reportBySimple(samplePercent);
                    break;
                }
            }
            /// 命中采样且在白名单 上报
            /// 未命中采样但在白名单 不上报
            /// 未命中采样且不在白名单 上报
            boolean report;
            // Example: whitelist ["login"] and path "feed" give hasPath false and simpleReport
            // false, so report is true. The path "/user/login" gives hasPath true, and report then
            // follows a roll at samplePercent (10 by default).
            if (!simpleReport && !hasPath) {
                report = true;
            } else {
                report = simpleReport;
            }
            // The double negation is the same as testing report.
            if (!(!report)) {
                if (Logger.debug()) {
                    Logger.d("[dt] [onEvent] report dtrait_ciphertext: " + toJSON());
                }
                ILogDepend depend = RegisterServiceController.getLogDepend();
                // Without a log dependency the method returns before clear(), so the current
                // fields stay and are reported with the next event.
                if (depend == null) {
                    return;
                }
                // toJSON is called again here, so the sent object is built separately from the one
                // logged in debug mode.
                depend.onDeviceRegisterEvent("dtrait_ciphertext", toJSON());
                clear();
            } else {
                if (Logger.debug()) {
                    Logger.d("[dt] [onEvent] simple report, not report dtrait_ciphertext");
                }
            }
        } else {
            // An unset or empty whitelist means no sampling: the event is always sent when a log
            // dependency exists.
            if (Logger.debug()) {
                Logger.d("[dt] [onEvent] dtrait_ciphertext: " + toJSON());
            }
            ILogDepend depend = RegisterServiceController.getLogDepend();
            if (depend == null) {
                return;
            }
            depend.onDeviceRegisterEvent("dtrait_ciphertext", toJSON());
            clear();
        }

    }

}
