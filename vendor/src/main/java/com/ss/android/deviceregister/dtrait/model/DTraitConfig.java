/*
 * Holds process-wide dynamic-fingerprint settings as plain static fields with defaults, each read
 * and written through a static getter and setter. The event classes read the whitelist and
 * sampling percentage from here, and the cold boot provider gives DTraitCipherEvent its time base.
 * The fields are not volatile, so a value written on one thread is not guaranteed to be seen at
 * once on another.
 */
package com.ss.android.deviceregister.dtrait.model;

import com.ss.android.deviceregister.dtrait.interfaces.IColdBootTimeCallback;
import com.ss.android.deviceregister.dtrait.interfaces.IDTraitCallback;

import java.util.List;

public class DTraitConfig {

    private static boolean enableFastDtrait = true;

    public static void setEnableFastDtrait(boolean enableFastDtrait) {
        DTraitConfig.enableFastDtrait = enableFastDtrait;
    }

    public static boolean isEnableFastDtrait(){
        return enableFastDtrait;
    }


    /**
     * 是否开启动态指纹
     */
    private static boolean enableDTrait = true;

    public static void setEnableDTrait(boolean enableDTrait) {
        DTraitConfig.enableDTrait = enableDTrait;
    }

    /**
     * 动态指纹上报白名单
     */
    private static List<String> dtraitEventWhiteList;

    public static void setDtraitEventWhiteList(List<String> dtraitEventWhiteList) {
        DTraitConfig.dtraitEventWhiteList = dtraitEventWhiteList;
    }

    /**
     * Percentage passed to DTraitTraceUtil.reportBySimple by both the ciphertext and the get-error
     * events. The same value samples both event kinds.
     */
    private static int dTraitCiphertextSamplingPercentage = 10;

    public static void setDTraitCiphertextSamplingPercentage(int percentage) {
        dTraitCiphertextSamplingPercentage = percentage;
    }

    public static boolean isEnableDTrait() {
        return enableDTrait;
    }


    private static boolean enableLoader = true;

    public static boolean isEnableLoader(){
        return enableLoader;
    }

    public static void setEnableLoader(boolean enable){
        enableLoader = enable;
    }

    public static List<String> getDtraitEventWhiteList() {
        return dtraitEventWhiteList;
    }

    public static int getDTraitCiphertextSamplingPercentage() {
        return dTraitCiphertextSamplingPercentage;
    }

    ///动态指纹流是否并行
    private static boolean enableParallelStream = false;

    public static void setEnableParallelStream(boolean enableParallelStream) {
        DTraitConfig.enableParallelStream = enableParallelStream;
    }

    public static boolean isEnableParallelStream() {
        return enableParallelStream;
    }

    ///获取动态指纹缓存时间
    private static long dtraitExipreTime = 30 * 60 * 1000L;

    public static void setDtraitExipreTime(long time) {
        dtraitExipreTime = time;
    }

    public static long getDtraitExipreTime() {
        return dtraitExipreTime;
    }

    ///是否启用 DTrait 缓存
    private static boolean enableGetDtraitCache = false;

    public static void setEnableGetDtraitCache(boolean enabledDH) {
        enableGetDtraitCache = enabledDH;
    }

    public static boolean isEnableGetDtraitCache() {
        return enableGetDtraitCache;
    }



    /*动态指纹回调 */
    private static IDTraitCallback dTraitCallback;

    public static void setDTraitCallback(IDTraitCallback callback) {
        dTraitCallback = callback;
    }

    public static IDTraitCallback getDTraitCallback() {
        return dTraitCallback;
    }

    // 提供者，用于获取当次冷启动的开始时间
    public static IColdBootTimeCallback coldBootTimeCallback;

    public static void setCodeBootBeginTime(IColdBootTimeCallback coldBootTimeCallback) {
        DTraitConfig.coldBootTimeCallback = coldBootTimeCallback;
    }

    // 未设置提供者时返回 0
    public static long getAppColdBootBeginTime() {
        // Reads the field once into a local, so a concurrent reset to null between the check and
        // the call cannot cause a NullPointerException.
        IColdBootTimeCallback callback = coldBootTimeCallback;
        if (callback == null) return 0L;
        return callback.getTime();
    }

}
