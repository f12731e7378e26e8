/*
 * Keeps a process-wide list of live MonitorObservable instances and applies each observer add or
 * removal to every instance registered at that moment.
 */
package com.bytedance.applog.monitor.observer;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

public class MonitorObservables {

    private static final CopyOnWriteArrayList<MonitorObservable> observables
            = new CopyOnWriteArrayList<>();

    public static void addObservable(@NonNull MonitorObservable observable) {
        observables.add(observable);
    }

    public static void removeObservable(MonitorObservable observable) {
        observables.remove(observable);
    }

    /**
     * Only observables already registered get the observer; one constructed later starts with an
     * empty list.
     */
    public static void addStageObserver(@NonNull StageObserver observer) {
        for (MonitorObservable observable: observables) {
            observable.addStageObserver(observer);
        }
    }

    public static void removeStageObserver(@NonNull StageObserver observer) {
        for (MonitorObservable observable: observables) {
            observable.removeStageObserver(observer);
        }
    }
}
