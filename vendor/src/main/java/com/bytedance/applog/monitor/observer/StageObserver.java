/*
 * Callback that MonitorObservable.stage() invokes on each registered observer, passing its
 * arguments through in the same order.
 */
package com.bytedance.applog.monitor.observer;

import androidx.annotation.Nullable;

import com.bytedance.applog.monitor.v3.EventStage;
import com.bytedance.applog.monitor.v3.StageEventType;

public interface StageObserver {

    void onStage(String event, int subEvent, EventStage stage, @Nullable String extraExtras,
                 String prefix, long timestamp, @Nullable StageEventType stageEventType);
}
