/*
 * Decides, per process, whether an optional faster Cronet init should run, and guards against it
 * dying midway. Settings and a failure marker are kept in a shared Keva repository under keys
 * built from the caller's prefix. Before a run, resolveInitDecision writes a failure count of 1
 * for this process; onInitSucceeded resets it to 0. If the process dies in between, the next start
 * sees the count and refuses the optimization until the fallback interval has passed. The outer
 * checker wraps one controller, keeps its last decision and reports that decision's numeric code.
 */
package com.bytedance.frameworks.baselib.network.http.cronet.optimization;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;
import com.bytedance.keva.Keva;
import com.bytedance.keva.KevaBuilder;

import java.util.concurrent.TimeUnit;

public class CronetInitOptimizationChecker {
    private static final String TAG = "CronetInitOptChecker";
    /**
     * Stays TNC_DISABLED until shouldRunOptimization runs.
     */
    private CronetInitOptimizationResult mResult = CronetInitOptimizationResult.TNC_DISABLED;

    private final MultiProcInitOptimizationController mController;

    public CronetInitOptimizationChecker(Context context, String keyPrefix) {
        if (TextUtils.isEmpty(keyPrefix)) {
            throw new IllegalArgumentException("prefixKey is empty");
        }
        mController = new MultiProcInitOptimizationController(context,
                keyPrefix);
    }

    public int getOptimizationResult() {
        return mResult.getValue();
    }

    public boolean shouldRunOptimization() {
        // Only the first call on this checker can return true; later calls get CALLED_MULTI_TIMES,
        // which also replaces the stored result.
        mResult = mController.resolveInitDecision();
        return mResult.shouldOptimize();
    }

    /**
     * Meant for after the optimized init finished: stores the new settings (main process only),
     * then clears this process's failure marker if this instance set it.
     */
    public void onInitOptimizationRunCompleted(boolean enable, boolean enableFallback, long fallbackIntervalSeconds) {
        try {
            mController.updateFeatureConfig(enable, enableFallback, fallbackIntervalSeconds);
            mController.onInitSucceeded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static class MultiProcInitOptimizationController {
        private static final String KEVA_REPO_KEY = "cronet_init_opt";

        private static final String KEY_ENABLE = "enable";
        private static final String KEY_ENABLE_FALLBACK_FIX = "enable_fallback_fix";
        private static final String KEY_FALLBACK_FIX_INTERVAL_SECONDS = "fallback_fix_interval_s";

        private static final String KEY_FAILURE_COUNT = "failure_count";
        private static final String KEY_FAILURE_TIMESTAMP = "failure_timestamp";

        private static final long DEFAULT_FALLBACK_FIX_INTERVAL_SECONDS = 3 * 60 * 60; // 3 hours

        private static final String KEY_SEPARATOR = "_";

        /**
         * Class-wide values filled once under the class lock by the first constructor able to
         * obtain them; later instances reuse them.
         */
        private static volatile Keva sSharedKeva;

        private static volatile Boolean sIsMainProcess;
        private static volatile String sProcessName;

        /**
         * mHasChecked limits each instance to one real decision; mIsInitMarked records that this
         * instance wrote a failure marker that onInitSucceeded must clear.
         */
        private boolean mHasChecked = false;
        private boolean mIsInitMarked = false;

        private String mPrefixKey = "";

        public MultiProcInitOptimizationController(Context context, String prefixKey) {
            if (TextUtils.isEmpty(prefixKey)) {
                throw new IllegalArgumentException("prefixKey is empty");
            }
            mPrefixKey = prefixKey;

            // Lock-free fast path when all shared values are ready; the fields are volatile, so
            // values written under the lock are visible here.
            if (sSharedKeva != null && sIsMainProcess != null &&
                    !TextUtils.isEmpty(sProcessName)) {
                return;
            }
            synchronized (MultiProcInitOptimizationController.class) {
                if (sSharedKeva == null) {
                    KevaBuilder.getInstance().setContext(context);
                    sSharedKeva = Keva.getRepo(KEVA_REPO_KEY, 1);
                }
                if (sIsMainProcess == null) {
                    sIsMainProcess = ProcessUtils.isMainProcessByProcessFlag(
                            context);
                }
                // Each new controller retries the lookup until one returns a non-empty name.
                if (TextUtils.isEmpty(sProcessName)) {
                    String processName = ProcessUtils.getCurProcessName(context);
                    if (!TextUtils.isEmpty(processName)) {
                        sProcessName = processName;
                    }
                }
            }

        }

        public synchronized CronetInitOptimizationResult resolveInitDecision() {
            try {
                if (mHasChecked) {
                    return CronetInitOptimizationResult.CALLED_MULTI_TIMES;
                }
                // Returned before mHasChecked is set, so this instance can decide again once
                // another controller has filled in the name.
                if (TextUtils.isEmpty(sProcessName)) {
                    return CronetInitOptimizationResult.PROCESS_NAME_NULL;
                }
                mHasChecked = true;
                final Keva repo = sSharedKeva;
                // Defaults when nothing is stored: feature off, fallback fix on, interval 10800 s.
                boolean featureFlag = repo.getBoolean(buildGlobalKey(KEY_ENABLE), false);
                boolean enableFallbackFix = repo.getBoolean(buildGlobalKey(KEY_ENABLE_FALLBACK_FIX), true);
                long fixIntervalSeconds = repo.getLong(buildGlobalKey(KEY_FALLBACK_FIX_INTERVAL_SECONDS), DEFAULT_FALLBACK_FIX_INTERVAL_SECONDS);

                int failureCount = repo.getInt(buildProcessScopedKey(KEY_FAILURE_COUNT), 0);
                long failureTimestamp = repo.getLong(buildProcessScopedKey(KEY_FAILURE_TIMESTAMP), 0L);

                boolean needFallbackFix = false;

                // With the default 10800 s interval, a marker written four hours ago (14,400,000
                // ms > 10,800,000 ms) counts as stale, so the count is reset and the optimization
                // is retried as FALLBACK_FIX; one written an hour ago is kept.
                if (enableFallbackFix && failureCount > 0 && System.currentTimeMillis() - failureTimestamp > TimeUnit.SECONDS.toMillis(fixIntervalSeconds)) { // exceed fall back time window
                    needFallbackFix = true;
                    failureCount = 0;
                }
                // Marks the attempt before it runs: the count becomes 1 with the current time and
                // stays so unless onInitSucceeded clears it.
                if (featureFlag && failureCount == 0) {
                    long newTimestamp = System.currentTimeMillis();
                    repo.storeInt(buildProcessScopedKey(KEY_FAILURE_COUNT), failureCount + 1);
                    repo.storeLong(buildProcessScopedKey(KEY_FAILURE_TIMESTAMP), newTimestamp);
                    mIsInitMarked = true;
                    return needFallbackFix ? CronetInitOptimizationResult.FALLBACK_FIX : CronetInitOptimizationResult.OPT_EFFECTIVE;
                }
                // previous marked init did not complete (featureFlag && failureCount >= 1)
                return featureFlag ? CronetInitOptimizationResult.CRASH_HAPPENED : CronetInitOptimizationResult.TNC_DISABLED;
            } catch (Exception e) {
                e.printStackTrace();
                return CronetInitOptimizationResult.HAS_EXCEPTION;
            }
        }

        public synchronized void updateFeatureConfig(boolean enable, boolean enableFallbackFix, long fixIntervalSeconds) {
            try {
                // Only the main process writes the shared settings; other processes just read what
                // it stored.
                if (!Boolean.TRUE.equals(sIsMainProcess)) {
                    return;
                }
                // The interval has a floor of the default: 600 s is stored as 10800 s, 20000 s
                // stays 20000 s.
                long intervalSeconds = Math.max(fixIntervalSeconds, DEFAULT_FALLBACK_FIX_INTERVAL_SECONDS);
                final Keva repo = sSharedKeva;
                repo.storeBoolean(buildGlobalKey(KEY_ENABLE), enable);
                repo.storeBoolean(buildGlobalKey(KEY_ENABLE_FALLBACK_FIX), enableFallbackFix);
                repo.storeLong(buildGlobalKey(KEY_FALLBACK_FIX_INTERVAL_SECONDS), intervalSeconds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public synchronized void onInitSucceeded() {

            try {
                // Clears the marker only if this instance set it, so a call without a marked run
                // leaves the stored count alone.
                if (!mHasChecked || !mIsInitMarked)
                    return;

                if (TextUtils.isEmpty(sProcessName))
                    return;

                final Keva repo = sSharedKeva;
                // reset crash
                repo.storeInt(buildProcessScopedKey(KEY_FAILURE_COUNT), 0);
                repo.storeLong(buildProcessScopedKey(KEY_FAILURE_TIMESTAMP), 0L);

                mIsInitMarked = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private String buildGlobalKey(String logicalKey) {
            return mPrefixKey + KEY_SEPARATOR + logicalKey;
        }

        private String buildProcessScopedKey(String suffix) {
            // Per-process key: prefix "p" and process name "app:push" give
            // "p_app:push_failure_count", so each process keeps its own marker while sharing
            // global settings such as "p_enable".
            return mPrefixKey + KEY_SEPARATOR + sProcessName + KEY_SEPARATOR + suffix;
        }
    }
}
