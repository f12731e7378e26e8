// Stand-in for the AppLog SDK's monitored event kinds (com.bytedance.applog.monitor.v3.StageEventType).
package com.bytedance.applog.monitor.v3;

public enum StageEventType {
    V3_EVENT
}
