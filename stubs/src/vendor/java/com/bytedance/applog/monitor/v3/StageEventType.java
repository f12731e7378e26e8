// Stand-in for the AppLog SDK's monitored event kinds (com.bytedance.applog.monitor.v3.StageEventType), each with the
// label the monitor report writes.
package com.bytedance.applog.monitor.v3;

public enum StageEventType {
    V3_EVENT("event_v3");

    private final String label;

    StageEventType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
