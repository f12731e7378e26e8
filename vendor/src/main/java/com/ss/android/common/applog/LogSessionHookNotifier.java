/*
 * Fans session start, batch-event and terminate callbacks out to a queue of hooks, and acts itself
 * as a single hook. Before each dispatch, hooks from an optional collector are pulled in once and
 * appended after any hooks already added directly. Each hook runs in its own try block, so a
 * throwing hook is reported and the rest still run.
 */
package com.ss.android.common.applog;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class LogSessionHookNotifier implements AppLog.ILogSessionHook {
    AppLog.ILogSessionHookCollector collector;
    private volatile boolean hasCollector = false;
    private final ConcurrentLinkedQueue<AppLog.ILogSessionHook> sSessionHookList = new ConcurrentLinkedQueue<>();

    /**
     * Double-checked on the volatile flag, so after the first collection no lock is taken. With no
     * collector set, nothing is recorded and the check repeats on the next callback.
     */
    private void hasCollectorCheck() {
        if (!this.hasCollector && this.collector != null) {
            // The queue object serves as the lock, so concurrent first callbacks collect only
            // once.
            synchronized (this.sSessionHookList) {
                if (!this.hasCollector) {
                    List<AppLog.ILogSessionHook> hooks = this.collector.collectorSessionHook();
                    if (hooks != null) {
                        this.sSessionHookList.addAll(hooks);
                    }
                    // Set even when the collector returns null, so the collector is asked exactly
                    // once.
                    this.hasCollector = true;
                }
            }
        }
    }

    @Override
    public void onLogSessionTerminate(long aid, String sessionId, JSONObject jsonObject) {
        hasCollectorCheck();
        // Iteration over ConcurrentLinkedQueue is weakly consistent, so hooks added or removed
        // during dispatch cause no ConcurrentModificationException.
        for (AppLog.ILogSessionHook hook : this.sSessionHookList) {
            try {
                hook.onLogSessionTerminate(aid, sessionId, jsonObject);
            } catch (Exception e) {
                AppLogNewMonitor.getNewMonitor().sendError("onLogSessionTerminate exception", e);
            }
        }
    }

    @Override
    public void onLogSessionStart(long aid) {
        hasCollectorCheck();
        // As in the other callbacks, an exception is reported and the remaining hooks still run.
        for (AppLog.ILogSessionHook hook : this.sSessionHookList) {
            try {
                hook.onLogSessionStart(aid);
            } catch (Exception e) {
                AppLogNewMonitor.getNewMonitor().sendError("onLogSessionStart exception", e);
            }
        }
    }

    @Override
    public void onLogSessionBatchEvent(long aid, String sessionId, JSONObject jsonObject) {
        hasCollectorCheck();
        for (AppLog.ILogSessionHook hook : this.sSessionHookList) {
            try {
                hook.onLogSessionBatchEvent(aid, sessionId, jsonObject);
            } catch (Exception e) {
                AppLogNewMonitor.getNewMonitor().sendError("onLogSessionBatchEvent exception", e);
            }
        }
    }

    /**
     * Duplicates are allowed, so a hook added twice is called twice; remove drops a single
     * occurrence.
     */
    public void addSessionHook(AppLog.ILogSessionHook listener) {
        this.sSessionHookList.add(listener);
    }

    public void removeSessionHook(AppLog.ILogSessionHook listener) {
        this.sSessionHookList.remove(listener);
    }
}
