// Stand-in for the APM's traffic usage entry (com.bytedance.apm.perf.traffic.TrafficUsageModel); no caller here
// reads it.
package com.bytedance.apm.perf.traffic;

public class TrafficUsageModel {
}
