/*
 * Keeps running totals of pending event data and tracks whether the app is still in its cold-start
 * window. collect adds to the totals, shouldReport compares them with the PackOptConfig
 * thresholds, and reset clears them. The cold-start window opens at construction. It closes
 * through markColdStartCompleted, or lazily once isInColdStart sees more than 10 seconds elapsed.
 * The blocking and allow-list checks both go through isInColdStart.
 */
package com.bytedance.applog.batch;

import androidx.annotation.NonNull;

import com.bytedance.applog.EventType;
import com.bytedance.applog.filter.PreFilterHelper;
import com.bytedance.applog.store.BaseData;

import java.util.ArrayList;
import java.util.List;

public class BatchReportManager implements IBatchReportSettings {
    @NonNull
    private final IBatchReporter batchReporter;
    @NonNull
    private final PreFilterHelper preFilterHelper;

    /**
     * Only reset lowers these totals, so once a threshold is met, shouldReport keeps returning
     * true until reset is called.
     */
    private long totalSize = 0L;
    private long totalCount = 0L;
    private final long coldStartTime;
    private boolean shouldAvoidReportOnColdStart = false;
    private boolean allowOnlySpecifiedEventsDuringColdStart = false;
    private final List<EventType> allowedEventTypesDuringColdStart = new ArrayList<>(2);
    private boolean isColdStartFinishedReportEnabled = false;
    private boolean isInColdStart = true;

    public BatchReportManager(@NonNull IBatchReporter batchReporter) {
        this.coldStartTime = System.currentTimeMillis();
        this.preFilterHelper = new PreFilterHelper();
        this.batchReporter = batchReporter;
    }

    public void collect(ArrayList<BaseData> list) {
        if (list == null) {
            return;
        }
        for (BaseData item : list) {
            // Size is summed per item while count adds the list length: a list of 3 items of size
            // 100 adds 3 to the count and 300 to the size.
            totalSize += item.size();
        }
        totalCount += list.size();
    }

    public boolean shouldReport() {
        return totalCount >= PackOptConfig.immediateReportTotalCount
                || totalSize >= PackOptConfig.immediateReportTotalSize;
    }

    public void reset() {
        totalCount = 0;
        totalSize = 0;
    }

    @Override
    public void markColdStartCompleted() {
        if (!isInColdStart) {
            return;
        }
        // Clearing the flag first makes this a one-time action; if isInColdStart already timed out
        // the window, the early return above skips the report trigger.
        isInColdStart = false;
        boolean trigger = isColdStartFinishedReportEnabled
                || shouldAvoidReportOnColdStart
                || allowOnlySpecifiedEventsDuringColdStart;
        if (trigger) {
            // 冷启动结束 -> 尽快批量上报数据
            batchReporter.triggerReport(14);
        }
    }

    @Override
    public void setShouldAvoidReportOnColdStart(boolean shouldAvoidReportOnColdStart) {
        this.shouldAvoidReportOnColdStart = shouldAvoidReportOnColdStart;
    }

    @Override
    public void setAllowOnlySpecifiedEventsDuringColdStart(boolean allowOnlySpecifiedEventsDuringColdStart) {
        this.allowOnlySpecifiedEventsDuringColdStart = allowOnlySpecifiedEventsDuringColdStart;
    }

    @Override
    public void addAllowedEventTypeDuringColdStart(@NonNull EventType eventTypeDuringColdStart) {
        // Duplicates are ignored, so each event type appears at most once.
        if (allowedEventTypesDuringColdStart.contains(eventTypeDuringColdStart)) {
            return;
        }
        allowedEventTypesDuringColdStart.add(eventTypeDuringColdStart);
    }

    @Override
    public void setColdStartFinishedReportEnabled(boolean isColdStartFinishedReportEnabled) {
        this.isColdStartFinishedReportEnabled = isColdStartFinishedReportEnabled;
    }

    /**
     * 是否应该阻止上报 (冷启动启用禁止上报)
     */
    public boolean shouldBlockReporting() {
        return shouldAvoidReportOnColdStart && isInColdStart();
    }

    public boolean isInColdStart() {
        final int coldStartDurationTime = 10000;
        if (isInColdStart) {
            // 冷启动默认小于10s
            if (System.currentTimeMillis() - coldStartTime > coldStartDurationTime) {
                isInColdStart = false;
            }
        }
        return isInColdStart;
    }

    public boolean isAllowOnlySpecifiedEventsAndInColdStart() {
        return allowOnlySpecifiedEventsDuringColdStart && isInColdStart();
    }

    @NonNull
    public List<EventType> getAllowedEventTypesDuringColdStart() {
        // Returns the live list, so callers see later additions and can change it.
        return allowedEventTypesDuringColdStart;
    }

    @Override
    @NonNull
    public PreFilterHelper getPreFilterHelper() {
        return preFilterHelper;
    }
}
