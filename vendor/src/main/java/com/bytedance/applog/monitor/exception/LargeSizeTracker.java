/*
 * Keeps a sliding time window of sized events and reports once the window's total size exceeds a
 * threshold. addEvent appends the event, updates its per-key count and the running total, and
 * drops events older than the window measured from the caller's timestamp. It then checks the
 * total, and crossing the threshold hands the callback a snapshot of per-key totals and resets all
 * state, so each report starts a fresh window. Expiry looks only at the head of the list, stopping
 * at the first event still inside the window.
 */
package com.bytedance.applog.monitor.exception;

import com.bytedance.applog.monitor.v3.StageEventType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 在滑动时间窗口内追踪特定事件的发生次数与事件大小。
 */
public class LargeSizeTracker {
    /**
     * 内部类，用于存储事件名称、发生时间戳和大小
     */
    public static class Event {
        StageEventType type;
        String name;
        long timestamp;
        long size;

        public Event(StageEventType type, String name, long timestamp, long size) {
            this.type = type;
            this.name = name;
            this.timestamp = timestamp;
            this.size = size;
        }
    }

    /**
     * 内部类，用于存储统计的事件项
     */
    public static class LargeSizeItem {
        /**
         * Holds only the name, so two items with the same eventName can exist under different
         * types.
         */
        public String eventName;
        public int count;
        public long totalSize;

        public LargeSizeItem(String eventName, int count, long totalSize) {
            this.eventName = eventName;
            this.count = count;
            this.totalSize = totalSize;
        }

        @Override
        public String toString() {
            return "LargeSizeItem{" +
                    "eventName='" + eventName + '\'' +
                    ", count=" + count +
                    ", totalSize=" + totalSize +
                    '}';
        }
    }

    public interface LargeSizeCallback {
        void onLargeSizeDetected(Map<String, LargeSizeItem> eventCount);
    }

    private final LinkedList<Event> events;
    /**
     * Keyed by "type:name" and covers only events still in the window.
     */
    private final Map<String, LargeSizeItem> eventCount;
    private final long periodMillis;
    private final long threshold;
    private final LargeSizeCallback callback;
    /**
     * Sum of sizes of the events currently held in events.
     */
    private long currentTotalSize;

    public LargeSizeTracker(long periodMillis, long threshold, LargeSizeCallback callback) {
        this.events = new LinkedList<>();
        this.eventCount = new HashMap<>();
        this.periodMillis = periodMillis;
        this.threshold = threshold;
        this.callback = callback;
    }

    /**
     * 添加一个事件及其大小，并检查是否达到阈值。
     *
     * @param type          事件类型
     * @param name          事件名称
     * @param timestamp     当前时间戳，由调用方提供
     * @param size          事件大小
     */
    public synchronized void addEvent(StageEventType type, String name, long timestamp, long size) {
        events.add(new Event(type, name, timestamp, size));

        // 更新事件计数
        String compositeKey = type + ":" + name;
        // The key uses the type's toString, so type X with name "a" gives "X:a".
        LargeSizeItem item = eventCount.get(compositeKey);
        if (item == null) {
            eventCount.put(compositeKey, new LargeSizeItem(name, 1, size));
        } else {
            item.count++;
            item.totalSize += size;
        }

        // 更新总大小
        currentTotalSize += size;

        // Runs after the new size is added, so the threshold check includes the new event.
        removeExpiredEvents(timestamp); // 先清理过期的事件

        // 在移除过期事件后检查阈值
        if (currentTotalSize > threshold) {
            // The test is strictly greater, so a total equal to the threshold does not fire.
            triggerCallback();
        }
    }

    /**
     * 移除超出时间窗口的事件。
     *
     * @param currentTime 当前时间戳，由调用方提供
     */
    private void removeExpiredEvents(long currentTime) {
        // Example: with periodMillis 1000 and currentTime 5000, events stamped before 4000 are
        // removed and one at exactly 4000 stays.
        while (!events.isEmpty() && events.getFirst().timestamp < (currentTime - periodMillis)) {
            Event removedEvent = events.removeFirst();
            String removedKey = removedEvent.type + ":" + removedEvent.name;
            LargeSizeItem item = eventCount.get(removedKey);
            if (item != null) {
                // The last occurrence removes the key, so snapshots list only keys with live
                // events.
                if (item.count > 1) {
                    item.count--;
                    item.totalSize -= removedEvent.size;
                } else {
                    eventCount.remove(removedKey);
                }
                currentTotalSize -= removedEvent.size;
            }
        }
    }

    private void triggerCallback() {
        // 创建一个快照副本以安全地传递给回调
        Map<String, LargeSizeItem> snapshot = new HashMap<>(eventCount);
        // 在回调执行前清空计数器，以准备开始新的统计周期
        eventCount.clear();
        // Clearing events too prevents old entries from later subtracting their sizes from the
        // reset total.
        events.clear();
        currentTotalSize = 0;
        if (callback != null) {
            // Runs while addEvent's lock is held. The map is new, but it holds the same item
            // objects that were removed from eventCount.
            callback.onLargeSizeDetected(snapshot);
        }
    }

    public int getEventSize() {
        return events.size();
    }

    public long getCurrentTotalSize() {
        return currentTotalSize;
    }
}
