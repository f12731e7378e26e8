/*
 * Turns a cutoff timestamp, in seconds, carried in log responses into at most one settings fetch
 * per new cutoff, and remembers the highest cutoff already committed both in memory and in
 * SharedPreferences. handleLogResponse drops a cutoff if the feature is off, or if the cutoff is
 * missing, non-positive or already covered. Otherwise it claims the cutoff as pending and then
 * asks the engine for a fetch. commitSettingsProbeConfigTs records a completed cutoff, persists
 * it, and clears the pending claim once the committed value reaches it. init must run first for
 * committed values to survive a restart.
 */
package com.bytedance.applog.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.bytedance.applog.AppLogInstance;
import com.bytedance.applog.engine.Engine;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Decides whether a settings probe cutoff from a log response should trigger a settings fetch.
 */
public class SettingsProbeManager {
    private static final String KEY_SETTINGS_PROBE_CUTOFF_TS = "settings_probe_cutoff_ts";
    /**
     * A pending claim that is never committed stops blocking after one minute, so a later response
     * with the same cutoff can trigger another fetch.
     */
    private static final long SETTINGS_PROBE_PENDING_TIMEOUT_MS = 60 * 1000L;

    private static final List<String> logTags = Collections.<String>singletonList("SettingsProbeManager");

    private final AppLogInstance appLogInstance;

    /**
     * Highest committed cutoff; 0 means none, so any positive cutoff passes.
     */
    private volatile long mSettingsProbeConfigTs;
    /**
     * Pending cutoff and its start time on the elapsedRealtime clock; both are 0 when nothing is
     * pending.
     */
    private volatile long mPendingSettingsProbeConfigTs;
    private volatile long mPendingSettingsProbeStartTimeMs;
    /**
     * Stays null until init succeeds, and until then commits live only in memory.
     */
    private volatile SharedPreferences sp;

    public SettingsProbeManager(AppLogInstance appLogInstance) {
        this.appLogInstance = appLogInstance;
    }

    public void init(Context context, String spName) {
        if (context == null || spName == null || spName.length() == 0) {
            return;
        }

        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Restores the committed cutoff so a restart does not fetch again for cutoffs already
        // handled.
        mSettingsProbeConfigTs = sp.getLong(KEY_SETTINGS_PROBE_CUTOFF_TS, 0);
    }

    public void handleLogResponse(JSONObject response, Engine engine) {
        if (!appLogInstance.isLogSettingsProbeEnabled()) {
            return;
        }

        if (response == null || engine == null || !response.has("settings_probe_cutoff_ts")) {
            return;
        }

        long cutoffSeconds = response.optLong("settings_probe_cutoff_ts", 0);
        if (cutoffSeconds <= 0) {
            appLogInstance.getLogger().debug(logTags, "ignore invalid settings probe cutoff: {}", cutoffSeconds);
            return;
        }

        // This unlocked check is only a fast path, and tryStartSettingsProbeConfigTs repeats it
        // under the lock.
        long lastProbeConfigTs = mSettingsProbeConfigTs;
        if (lastProbeConfigTs >= cutoffSeconds) {
            appLogInstance.getLogger().debug(logTags,
                    "settings probe skipped, lastProbeConfigTs={}, cutoffSeconds={}",
                    lastProbeConfigTs, cutoffSeconds);
            return;
        }

        if (!tryStartSettingsProbeConfigTs(cutoffSeconds)) {
            appLogInstance.getLogger().debug(logTags,
                    "settings probe already handled or pending, lastProbeConfigTs={}, cutoffSeconds={}",
                    lastProbeConfigTs, cutoffSeconds);
            return;
        }

        appLogInstance.getLogger().info(logTags,
                "settings probe hit, trigger config fetch, lastProbeConfigTs={}, cutoffSeconds={}",
                lastProbeConfigTs, cutoffSeconds);
        // Reached only after the pending claim succeeds, so concurrent responses carrying the same
        // cutoff cause a single fetch.
        engine.triggerLogSettingsDirectly(100);
    }

    public long getPendingSettingsProbeConfigTs() {
        return mPendingSettingsProbeConfigTs;
    }

    public synchronized void commitSettingsProbeConfigTs(long configTs) {
        // Example: with pending 200, committing 150 persists 150 but keeps 200 pending, while
        // committing 200 or more also clears it.
        if (configTs <= mSettingsProbeConfigTs) {
            return;
        }

        persistSettingsProbeConfigTs(configTs);

        if (configTs >= mPendingSettingsProbeConfigTs) {
            clearPendingSettingsProbeConfigTs();
        }
    }

    private synchronized boolean tryStartSettingsProbeConfigTs(long configTs) {
        long now = SystemClock.elapsedRealtime();
        // Example: pending 200 started at 10,000 ms. At 65,000 ms its age of 55 s is under the
        // limit, so 200 is rejected and 250 accepted. At 75,000 ms the claim is ignored and 200 is
        // accepted again.
        boolean hasPending = mPendingSettingsProbeConfigTs > 0
                && (now - mPendingSettingsProbeStartTimeMs) < SETTINGS_PROBE_PENDING_TIMEOUT_MS;
        if (configTs <= mSettingsProbeConfigTs
                || (hasPending && configTs <= mPendingSettingsProbeConfigTs)) {
            return false;
        }

        mPendingSettingsProbeConfigTs = configTs;
        mPendingSettingsProbeStartTimeMs = now;
        return true;
    }

    /**
     * Runs only under commit's lock; apply() writes to disk asynchronously.
     */
    private void persistSettingsProbeConfigTs(long configTs) {
        mSettingsProbeConfigTs = configTs;
        SharedPreferences currentSp = sp;
        if (currentSp != null) {
            currentSp.edit().putLong(KEY_SETTINGS_PROBE_CUTOFF_TS, configTs).apply();
        }
    }

    private void clearPendingSettingsProbeConfigTs() {
        mPendingSettingsProbeConfigTs = 0;
        mPendingSettingsProbeStartTimeMs = 0;
    }
}
