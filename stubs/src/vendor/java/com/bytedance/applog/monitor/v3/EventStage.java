// Stand-in for the AppLog SDK's monitor stages (com.bytedance.applog.monitor.v3.EventStage): where an event is on
// its way from the caller to the server.
package com.bytedance.applog.monitor.v3;

public enum EventStage {
    COLLECT,
    STORE,
    PACK,
    REPORT
}
