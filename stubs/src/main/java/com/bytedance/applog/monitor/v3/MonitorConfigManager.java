// Stand-in for the vendor analytics SDK's monitor defaults (com.bytedance.applog.monitor.v3.MonitorConfigManager), not
// in the tree and not served by any registry: the defaults the host sets before start-up, which each monitor reads.
package com.bytedance.applog.monitor.v3;

public final class MonitorConfigManager {
    /** Delay before the cold-start monitor report, in milliseconds. */
    public static volatile long defaultColdStartReportDelay = 30_000L;
    /** Interval between monitor reports, in milliseconds. */
    public static volatile long defaultReportInterval = 300_000L;
    public static volatile boolean defaultSentryEnabled;
    /** Percentage of cold starts sampled, 0 to 100. */
    public static volatile int defaultSentryColdStartSamplingRate;
    /** Cold starts whose log requests are traced, out of 10000. */
    public static volatile int defaultNetworkColdStartSamplingRate;

    public MonitorConfigManager() {
    }

    public long getColdStartReportDelay() {
        return defaultColdStartReportDelay;
    }

    public int getNetworkColdStartSamplingRate() {
        return defaultNetworkColdStartSamplingRate;
    }
}
