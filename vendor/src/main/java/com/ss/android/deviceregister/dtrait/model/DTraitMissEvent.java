/*
 * Queues business paths with a timestamp for calls recorded by recordMissedCall, in a concurrent
 * queue any thread can add to. The first onEvent call drains the queue into a single
 * dtrait_miss_before_init event. The once-only flag is set before any checks, so if that first
 * call finds no log dependency or an empty queue, nothing is sent and every later onEvent returns
 * at once. Entries recorded after that first call stay queued and are not sent by this class.
 */
package com.ss.android.deviceregister.dtrait.model;

import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.base.ILogDepend;
import com.ss.android.deviceregister.core.RegisterServiceController;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTraitMissEvent {

    private static final String TAG = "[dt] ";

    private static final ConcurrentLinkedQueue<Pair<String, Long>> sMissedCallsQueue = new ConcurrentLinkedQueue<>();
    private static final AtomicBoolean sHasFlushed = new AtomicBoolean(false);

    public static void recordMissedCall(String path) {
        // Null or empty paths are dropped, so every queued entry has a usable path.
        if (path == null || path.isEmpty()) {
            return;
        }
        sMissedCallsQueue.offer(new Pair<>(path, System.currentTimeMillis()));
    }

    public static void onEvent() {
        // Only the first caller across all threads passes this point, even when calls race.
        if (!sHasFlushed.compareAndSet(false, true)) {
            return;
        }
        ILogDepend depend = RegisterServiceController.getLogDepend();
        if (depend == null || sMissedCallsQueue.isEmpty()) {
            if (Logger.debug()) {
                Logger.d(TAG, "[flushOnFirstSuccess] queue is empty");
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            Pair<String, Long> item;
            // poll removes each entry as it is read. Example: two recorded paths give missed_calls
            // with two objects and a total_count of 2.
            while ((item = sMissedCallsQueue.poll()) != null) {
                JSONObject missEvent = new JSONObject();
                missEvent.put("path", item.first);
                missEvent.put("timestamp", item.second);
                jsonArray.put(missEvent);
            }
            jsonObject.put("missed_calls", jsonArray);
            jsonObject.put("total_count", jsonArray.length());
            jsonObject.put("params_for_special", "uc_login");
            if (Logger.debug()) {
                Logger.d(TAG, "[flushOnFirstSuccess] dtrait_miss_before_init, size=" + jsonArray.length());
            }
            depend.onDeviceRegisterEvent("dtrait_miss_before_init", jsonObject);
        } catch (Exception e) {
            if (Logger.debug()) {
                Logger.e(TAG, "Failed to flush missed DTrait events", e);
            }
        } finally {
            // Empties the queue even when building or sending failed, which drops any entries not
            // yet read.
            sMissedCallsQueue.clear();
        }
    }
}
