/*
 * Measures one core preparation run and reports it as a single statistics event. The constructor
 * snapshots the core version, md5 and the phase already found on disk from a PrepareInfoNG.
 * Callers then bracket each step with markPhaseStart and markPhaseEnd, passing the phase being
 * left, so times are stored under the following phase through the mapping. markCompleted stamps
 * the end time and sends the report. The report combines these timings with the request options
 * and error text read from the same PrepareInfoNG at report time.
 */
package com.bytedance.lynx.webview.preparation;

import com.bytedance.lynx.webview.internal.EventStatistics;
import com.bytedance.lynx.webview.internal.LogManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreparationTracker {
    /**
     * Maps each phase to the one that follows it; COMPILED has no successor, so a phase can only
     * be looked up from NOT_STARTED, DOWNLOADED or DECOMPRESSED.
     */
    private static final Map<PrepareInfoNG.PreparePhase, PrepareInfoNG.PreparePhase> NEXT_PHASE_MAPPING = new HashMap<>();

    static {
        // Initialize the mapping once.
        NEXT_PHASE_MAPPING.put(PrepareInfoNG.PreparePhase.NOT_STARTED, PrepareInfoNG.PreparePhase.DOWNLOADED);
        NEXT_PHASE_MAPPING.put(PrepareInfoNG.PreparePhase.DOWNLOADED, PrepareInfoNG.PreparePhase.DECOMPRESSED);
        NEXT_PHASE_MAPPING.put(PrepareInfoNG.PreparePhase.DECOMPRESSED, PrepareInfoNG.PreparePhase.COMPILED);
    }

    private final String mCoreVersion;
    private final String mCoreMd5;
    /**
     * Keyed by the phase being entered, in epoch milliseconds; a repeated start for the same phase
     * overwrites the earlier time.
     */
    private final Map<PrepareInfoNG.PreparePhase, Long> mPhaseStartTimes = new HashMap<>();
    private final Map<PrepareInfoNG.PreparePhase, Long> mPhaseEndTimes = new HashMap<>();
    private final PrepareInfoNG.PreparePhase mStartPhase;
    /**
     * Advances only when a phase ends successfully, so it stays at the start phase if every step
     * fails.
     */
    private PrepareInfoNG.PreparePhase mReachedPhase;
    /**
     * Taken at construction, so the total duration also covers time spent before the first phase
     * starts.
     */
    private final long mStartTime = System.currentTimeMillis();
    /**
     * Stays zero until markCompleted runs; generateJsonData treats zero as "not finished" and uses
     * the current time instead.
     */
    private long mEndTime;
    private boolean mIsCompleted;
    private final PrepareInfoNG mPrepareInfo;

    private boolean mHasChangedLastModified;

    public PreparationTracker(PrepareInfoNG mPrepareInfoNG) {
        this.mCoreVersion = mPrepareInfoNG.getCoreVersion();
        this.mCoreMd5 = mPrepareInfoNG.getCoreMd5();
        this.mStartPhase = mPrepareInfoNG.getCurrentPhase();
        this.mReachedPhase = this.mStartPhase;
        this.mIsCompleted = false;
        this.mPrepareInfo = mPrepareInfoNG;
    }

    /**
     * Passing DOWNLOADED here records the start of DECOMPRESSED, not of DOWNLOADED.
     */
    public void markPhaseStart(PrepareInfoNG.PreparePhase previousPhase) {
        PrepareInfoNG.PreparePhase currentPhase = NEXT_PHASE_MAPPING.get(previousPhase);
        mPhaseStartTimes.put(currentPhase, System.currentTimeMillis());
    }

    /**
     * The end time is stored even on failure, so a failed phase still reports a duration; only
     * success moves the reached phase forward.
     */
    public void markPhaseEnd(PrepareInfoNG.PreparePhase previousPhase, boolean isSuccess) {
        PrepareInfoNG.PreparePhase currentPhase = NEXT_PHASE_MAPPING.get(previousPhase);
        mPhaseEndTimes.put(currentPhase, System.currentTimeMillis());
        if (isSuccess) {
            mReachedPhase = currentPhase;
        }
    }

    /**
     * is_completed takes the caller's flag as given, not whether the target phase was reached, and
     * a report is sent on every call.
     */
    public void markCompleted(boolean isSuccess) {
        this.mIsCompleted = isSuccess;
        this.mEndTime = System.currentTimeMillis();
        reportData();
    }

    public void setHasChangedLastModified() {
        this.mHasChangedLastModified = true;
    }

    private void reportData() {
        Map<String, Object> data = generateJsonData();
        LogManager.d("[PrepareNG] Tracker data: " + data);
        EventStatistics.reportData("ttweb_prepare_pv", data, new HashMap<>());
    }

    /**
     * Example: start 1000 and end 1250 give 250. Returns -1 when either stamp is missing, e.g. for
     * a phase that was already done on disk before this run.
     */
    private long getPhaseDuration(PrepareInfoNG.PreparePhase phase) {
        Long startTime = mPhaseStartTimes.get(phase);
        Long endTime = mPhaseEndTimes.get(phase);
        if (startTime != null && endTime != null) {
            return endTime - startTime;
        } else {
            return -1;
        }
    }

    /**
     * All values go into a JSONObject first and are copied into the plain map only at the end, so
     * if any put throws, the copy loop is skipped and the returned map is empty.
     */
    private Map<String, Object> generateJsonData() {
        JSONObject perfData = new JSONObject();
        Map<String, Object> result = new HashMap<>();

        try {
            perfData.put("upto_so", mCoreVersion);
            perfData.put("core_md5", mCoreMd5);
            perfData.put("target_phase", mPrepareInfo.getTargetPhase().name());
            perfData.put("delay_millis", mPrepareInfo.getDelayMillis());
            perfData.put("without_post", mPrepareInfo.isWithoutPost());
            perfData.put("is_active", mPrepareInfo.isActive());
            perfData.put("escaped", mPrepareInfo.getEscaped());
            perfData.put("retry_count", mPrepareInfo.getRetryCount());
            perfData.put("start_phase", mStartPhase.name());
            perfData.put("reached_phase", mReachedPhase.name());
            perfData.put("is_completed", mIsCompleted);

            // A zero end time means the report is being built before markCompleted stamped one.
            long finalEndTime = mEndTime > 0 ? mEndTime : System.currentTimeMillis();
            perfData.put("total_duration", finalEndTime - mStartTime);
            perfData.put("download_duration", getPhaseDuration(PrepareInfoNG.PreparePhase.DOWNLOADED));
            perfData.put("decompress_duration", getPhaseDuration(PrepareInfoNG.PreparePhase.DECOMPRESSED));
            perfData.put("compile_duration", getPhaseDuration(PrepareInfoNG.PreparePhase.COMPILED));
            perfData.put("error", mPrepareInfo.getErrorMsg());
            perfData.put("has_changed_last_modified", mHasChangedLastModified);

            Iterator<String> keys = perfData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, perfData.get(key));
            }
        } catch (JSONException e) {
            LogManager.e("[PrepareNG] Error generating performance data. Error: ", e);
        }

        return result;
    }
}
