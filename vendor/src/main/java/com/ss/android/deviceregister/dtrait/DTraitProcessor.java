package com.ss.android.deviceregister.dtrait;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.dtrait.constant.DTraitConstant;
import com.ss.android.deviceregister.dtrait.constant.DTraitEnum;
import com.ss.android.deviceregister.dtrait.constant.DTraitRiskType;
import com.ss.android.deviceregister.dtrait.extra_finger.ExtraLoaderConfigHandler;
import com.ss.android.deviceregister.dtrait.handler.DTraitCollectHandlerImpl;
import com.ss.android.deviceregister.dtrait.handler.DTraitFactorHandlerImpl;
import com.ss.android.deviceregister.dtrait.handler.DTraitLoaderHandlerFactory;
import com.ss.android.deviceregister.dtrait.manager.DTraitCacheManager;
import com.ss.android.deviceregister.dtrait.manager.DTraitNativeManager;
import com.ss.android.deviceregister.dtrait.model.DTraitConfig;
import com.ss.android.deviceregister.dtrait.model.DTraitGetErrorEvent;
import com.ss.android.deviceregister.dtrait.model.DTraitInfo;
import com.ss.android.deviceregister.dtrait.utils.DTraitTraceUtil;
import com.ss.android.deviceregister.executor.ExecutorUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Core DTrait processor: holds the collect and factor handlers and generates dtrait data.
 */
public class DTraitProcessor {

    /**
     * The factory result is cast to the concrete type, so a handler of another type fails here
     * with a ClassCastException at construction.
     */
    private final DTraitCollectHandlerImpl collectHandler;
    private final DTraitFactorHandlerImpl factorHandler;

    // Last result produced by the thread that performed the cached update
    private volatile Map<String, String> result;
    /**
     * Overwritten by every generateDTrait call, so it holds only the most recently submitted task.
     */
    private volatile Future<Map<String, String>> dTraitFuture;
    /**
     * Null when no update is running; a non-null latch marks the one thread that is updating, and
     * waiters block on it.
     */
    private final AtomicReference<CountDownLatch> updateLatch = new AtomicReference<>();


    /** 
     * @param cacheManager used to create the handlers
     */
    public DTraitProcessor(Context context,
                           DTraitCacheManager cacheManager,
                           DTraitNativeManager dTraitNativeManager) {

        // One config handler, cache manager and native manager are shared by both handlers.
        ExtraLoaderConfigHandler extraLoaderConfigHandler = new ExtraLoaderConfigHandler(context, cacheManager);

        this.collectHandler = (DTraitCollectHandlerImpl) DTraitLoaderHandlerFactory.createLoaderHandler(DTraitEnum.COLLECT, context, extraLoaderConfigHandler, cacheManager, dTraitNativeManager);
        this.factorHandler = (DTraitFactorHandlerImpl) DTraitLoaderHandlerFactory.createLoaderHandler(DTraitEnum.FACTOR, context, extraLoaderConfigHandler, cacheManager, dTraitNativeManager);   
    }


    /**
     * Pre-handles the dtrait configuration.
     */
    public void preHandleConfigForDTrait() {
        factorHandler.preHandleConfig();
    }

    /**
     * Handles the dtrait configuration response.
     */
    public void handleDTrait(JSONObject configJson, String deviceId) {
        factorHandler.handleDTrait(configJson, deviceId);
    }

    /**
     * Gets the DTrait values.
     *
     * @param businessTag business tag
     * @param dTraitRiskType risk type
     * @param timeOutMill timeout in milliseconds
     * @return dtrait data
     */
    public Map<String, String> getDTrait(String businessTag, DTraitRiskType dTraitRiskType, int timeOutMill) {
        return getDTrait(businessTag, dTraitRiskType, timeOutMill, false);
    }

    /**
     * Gets the DTrait values.
     *
     * @param businessTag business tag
     * @param dTraitRiskType risk type
     * @param timeOutMill timeout in milliseconds
     * @param enableFallback whether to fall back to the fast dtrait when the regular one is missing
     * @return dtrait data
     */
    public Map<String, String> getDTrait(String businessTag, DTraitRiskType dTraitRiskType, int timeOutMill, boolean enableFallback) {

        // With the feature off this returns an empty mutable map, never null, and the fast
        // fallback is not tried.
        if (!DTraitConfig.isEnableDTrait()) return new HashMap<>();

        Map<String, String> resultMap;

        if (DTraitConfig.isEnableGetDtraitCache()) {
            resultMap = generateDTraitWithCache(businessTag, dTraitRiskType, timeOutMill);
        } else {
            resultMap = generateDTrait(businessTag, dTraitRiskType, timeOutMill);
        }

        // Fallback: use the fast dtrait if the regular one has no dtrait header
        if (enableFallback) {
            // A result without the dtrait header counts as missing, so an empty map after a
            // timeout or error also falls back.
            if (resultMap == null || !resultMap.containsKey(DTraitConstant.HEADER_DTRAIT)) {
                try {
                    // The fast result replaces the regular one only when it is non-null; otherwise
                    // the regular map is returned.
                    Map<String, String> fastResultMap = factorHandler.getFastDtrait(businessTag, dTraitRiskType);
                    if (fastResultMap != null) {
                        return fastResultMap;
                    }
                } catch (Exception e) {
                    // A failing fast path is reported and the regular map is still returned; the
                    // fifth argument is true only on this path.
                    DTraitGetErrorEvent.handleErrorDtraitEvent(businessTag, resultMap, DTraitTraceUtil.getElapsedTime(DTraitConstant.METHOD_GET_DTRAIT), DTraitConfig.isEnableGetDtraitCache(), true, e);
                }
            }

        }
        return resultMap;
    }

    /**
     * Generates the DTrait with a shared result: only one thread updates at a time,
     * the others wait for it within the remaining timeout.
     * @param businessTag business tag
     * @param dTraitRiskType risk type
     * @param timeOutMill timeout in milliseconds
     */
    private Map<String, String> generateDTraitWithCache(String businessTag, DTraitRiskType dTraitRiskType, int timeOutMill) {

        long startTime = System.currentTimeMillis();

        // Try to become the only updating thread
        CountDownLatch newLatch = new CountDownLatch(1);
        // Only the thread whose compare-and-set succeeds from null runs the update; all others
        // take the waiting branch.
        if (updateLatch.compareAndSet(null, newLatch)) {
            try {
                // The updater spends the full timeout and writes the shared field that waiters
                // read after waking.
                result = generateDTrait(businessTag, dTraitRiskType, timeOutMill);

                if (result != null && result.containsKey(DTraitConstant.HEADER_DTRAIT)) {
                    if (Logger.debug()) {
                        Logger.d(DTraitConstant.TAG_DTRAIT + "getDTrait# \u5c1d\u8bd5\u66f4\u65b0\u6570\u636e\uff0c\u66f4\u65b0\u6210\u529f " + Thread.currentThread().getName());
                    }
                }
                // The updater returns its own result even without the header, and the error event
                // below is never sent from this branch.
                return result;

            } finally {
                // Always wake up the waiters and reset the latch
                newLatch.countDown();
                // Count down first so waiters wake, then clear the latch only if it is still ours
                // so the next caller can become the updater.
                updateLatch.compareAndSet(newLatch, null);
            }
        } else {
            // Another thread is updating; wait for the remaining time
            long remainingTimeout = timeOutMill - (System.currentTimeMillis() - startTime);
            if (Logger.debug()) {
                Logger.d(DTraitConstant.TAG_DTRAIT + "getDTrait# \u66f4\u65b0\u5931\u8d25\uff0c\u5c1d\u8bd5\u7b49\u5f85 " + Thread.currentThread().getName() + remainingTimeout + "ms");
            }
            // A non-positive remainder skips waiting and goes straight to the error report.
            if (remainingTimeout > 0) {
                // The latch may already be null if the updater finished
                CountDownLatch currentLatch = updateLatch.get();
                // Null means the updater finished after the failed compare-and-set, so the shared
                // result is read without waiting.
                if (currentLatch != null) {
                    try {
                        // Returns on countdown or on timeout alike; the result check below tells
                        // them apart.
                        currentLatch.await(remainingTimeout, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag for callers; the shared result is still
                        // checked.
                        Thread.currentThread().interrupt();
                    }
                }

                // May be a result left by an earlier update, not necessarily by the update just
                // waited on.
                if (result != null && result.containsKey(DTraitConstant.HEADER_DTRAIT)) {
                    if (Logger.debug()) {
                        Logger.d(DTraitConstant.TAG_DTRAIT + "getDTrait# \u7b49\u5f85\u6210\u529f " + Thread.currentThread().getName() + ", size=" + result.size());
                    }
                    return result;
                }

            }
        }

        // Reached only by waiters, so the cache flag is reported as true.
        if (result == null || !result.containsKey(DTraitConstant.HEADER_DTRAIT)) {
            DTraitGetErrorEvent.handleErrorDtraitEvent(businessTag, result, System.currentTimeMillis() - startTime, true,false, null);
        }

        // Never null, so callers can read it without a null check.
        return result != null ? result : new HashMap<>();
    }

    /**
     * Generates the dtrait on the dtrait executor and waits for it up to the timeout.
     * @param businessTag business tag
     * @param dTraitRiskType risk type
     */
    private Map<String, String> generateDTrait(String businessTag, DTraitRiskType dTraitRiskType, int timeOutMill) {

        Map<String, String> resultMap = null;

        try {
            // Started before submission, so the measured time includes queueing on the executor.
            DTraitTraceUtil.start(DTraitConstant.METHOD_GET_DTRAIT);

            dTraitFuture = ExecutorUtil.runOnDtraitExecutor(new Callable<Map<String, String>>() {
                @Override
                public Map<String, String> call() throws Exception {
                    if (factorHandler == null) {
                        return new HashMap<>();
                    }
                    factorHandler.generateBasicDTrait(businessTag);
                    // The same timeout is passed into encryption, so the task has its own budget
                    // besides the wait below.
                    return factorHandler.generateEncryptBase64DTrait(businessTag, dTraitRiskType, timeOutMill);
                }
            });

            // May throw on timeout
            resultMap = dTraitFuture.get(timeOutMill, TimeUnit.MILLISECONDS);

            if (Logger.debug()) {
                Logger.d(DTraitConstant.TAG_DTRAIT + "getDTrait# resultMap, dt size " + resultMap.size() + ", " + Thread.currentThread().getName());
            }

            DTraitTraceUtil.stop(DTraitConstant.METHOD_GET_DTRAIT);

        } catch (Exception e) {
            // Stopped on failure too, so the elapsed time passed to the error event is defined.
            DTraitTraceUtil.stop(DTraitConstant.METHOD_GET_DTRAIT);

            DTraitGetErrorEvent.handleErrorDtraitEvent(businessTag, resultMap, DTraitTraceUtil.getElapsedTime(DTraitConstant.METHOD_GET_DTRAIT), false, false, e);
        }

        // Empty on timeout or error, never null.
        return resultMap != null ? resultMap : new HashMap<>();
    }

    /**
     * Caches the DTrait data.
     * @param dTraitInfo dtrait info to cache
     */
    public void cacheDTraitInfo(DTraitInfo dTraitInfo) {
        factorHandler.cacheDTraitInfo(dTraitInfo);
    }

    /**
     * Runs the dtrait collect report.
     */
    public void doDTraitCollectReport(JSONObject dTraitConfig) {
        collectHandler.doDTraitCollectReport(dTraitConfig);
    }

    /**
     * Binds the dtrait.
     */
    public void bindDTrait(JSONObject body) {
        factorHandler.bindDTrait(body);
    }
}
