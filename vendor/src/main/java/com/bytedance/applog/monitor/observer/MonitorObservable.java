/*
 * Holds a list of StageObserver instances and forwards each stage() call to all of them in the
 * order they were added. Each instance registers itself with MonitorObservables when constructed,
 * so observers added there reach it, and destroy() unregisters it.
 */
package com.bytedance.applog.monitor.observer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.monitor.v3.EventStage;
import com.bytedance.applog.monitor.v3.StageEventType;

import java.util.concurrent.CopyOnWriteArrayList;

public class MonitorObservable {

    /**
     * Copy-on-write, so observers can be added or removed while stage() iterates; the loop sees
     * the list as it was when iteration began.
     */
    private final CopyOnWriteArrayList<StageObserver> stageObservers = new CopyOnWriteArrayList<>();

    public MonitorObservable() {
        MonitorObservables.addObservable(this);
    }

    public void destroy() {
        MonitorObservables.removeObservable(this);
    }

    public void addStageObserver(@NonNull StageObserver observer) {
        stageObservers.add(observer);
    }

    public void removeStageObserver(@NonNull StageObserver observer) {
        stageObservers.remove(observer);
    }

    public void stage(String event, int subEvent, EventStage stage, @Nullable String extraExtras,
                      String extras, long timestamp, @Nullable StageEventType stageEventType) {
        if (stageObservers.isEmpty()) {
            return;
        }
        for (StageObserver observer: stageObservers) {
            observer.onStage(event, subEvent, stage, extraExtras, extras, timestamp, stageEventType);
        }
    }
}
