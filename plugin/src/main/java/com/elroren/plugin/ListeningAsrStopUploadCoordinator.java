/*
 * Keeps one process-wide claim per stop upload, keyed by meeting id, recording id and audio path.
 * A caller takes a claim with tryAcquire and must later call release with the same keys. Null or
 * empty keys are never stored or matched, so a call with all keys empty always succeeds.
 */
package com.elroren.plugin;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

final class ListeningAsrStopUploadCoordinator {
    private final Set<String> meetingIds = new HashSet<>();
    private final Set<String> recordingIds = new HashSet<>();
    private final Set<String> audioPaths = new HashSet<>();

    /**
     * All three keys are checked before any is added, so a rejected call claims nothing. For
     * example, with (m1, r1, p1) held, a call with (m2, r1, null) returns false and leaves m2
     * unclaimed.
     */
    boolean tryAcquire(String meetingId, String recordingId, @Nullable String audioPath) {
        synchronized (this) {
            if (containsNonEmpty(meetingIds, meetingId)
                    || containsNonEmpty(recordingIds, recordingId)
                    || containsNonEmpty(audioPaths, audioPath)) {
                return false;
            }
            addNonEmpty(meetingIds, meetingId);
            addNonEmpty(recordingIds, recordingId);
            addNonEmpty(audioPaths, audioPath);
            return true;
        }
    }

    synchronized boolean isRecordingUploadInFlight(String recordingId) {
        return containsNonEmpty(recordingIds, recordingId);
    }

    /**
     * Each given key is removed no matter which call added it, so releasing with a key that is
     * shared by another claim also frees that claim's entry.
     */
    synchronized void release(String meetingId, String recordingId, @Nullable String audioPath) {
        removeNonEmpty(meetingIds, meetingId);
        removeNonEmpty(recordingIds, recordingId);
        removeNonEmpty(audioPaths, audioPath);
    }

    private static void addNonEmpty(Set<String> values, @Nullable String value) {
        if (value != null && !value.isEmpty()) values.add(value);
    }

    private static boolean containsNonEmpty(Set<String> values, @Nullable String value) {
        return value != null && !value.isEmpty() && values.contains(value);
    }

    private static void removeNonEmpty(Set<String> values, @Nullable String value) {
        if (value != null && !value.isEmpty()) values.remove(value);
    }
}
