// Stand-in for the AppLog SDK's batch reporter hook (com.bytedance.applog.batch.IBatchReporter): asked to report the
// stored events now, with a reason code.
package com.bytedance.applog.batch;

public interface IBatchReporter {
    void triggerReport(int reason);
}
