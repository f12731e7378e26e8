// Stand-in for the AppLog SDK's packing thresholds (com.bytedance.applog.batch.PackOptConfig): stored event count and
// byte total at which a report is sent at once; the host may change them.
package com.bytedance.applog.batch;

public final class PackOptConfig {
    public static volatile long immediateReportTotalCount = 200;
    public static volatile long immediateReportTotalSize = 512 * 1024;

    private PackOptConfig() {
    }
}
