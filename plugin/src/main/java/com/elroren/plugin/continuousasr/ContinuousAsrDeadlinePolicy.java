/*
 * Pure static checks that decide whether a scheduled recording deadline may still act. A deadline
 * fires only when the overlay id and the trimmed recording id both match the active owner,
 * recording is still on, the deadline time has been reached, and the deadline scheduled earlier is
 * still the current one.
 */
package com.elroren.plugin.continuousasr;

final class ContinuousAsrDeadlinePolicy {
    private ContinuousAsrDeadlinePolicy() {
    }

    public static boolean shouldEnforce(long ownerOverlayId, long currentOverlayId, boolean recording, long scheduledDeadlineMs, String currentRecordingId, long currentDeadlineMs, String activeRecordingId, long nowMs) {
        // The final equality rejects stale timers: if 5000 was scheduled but the current deadline
        // became 6000, the earlier callback returns false even at now 7000. A current deadline of
        // zero or less never enforces.
        return hasExactRecordingOwner(currentOverlayId, currentRecordingId, ownerOverlayId, activeRecordingId) && recording && currentDeadlineMs > 0 && nowMs >= currentDeadlineMs && scheduledDeadlineMs == currentDeadlineMs;
    }

    public static boolean hasExactRecordingOwner(long currentOverlayId, String currentRecordingId, long expectedOverlayId, String expectedRecordingId) {
        // Overlay ids of zero or less never count as owners, even if both sides hold the same
        // value.
        return currentOverlayId > 0 && currentOverlayId == expectedOverlayId && hasExactRecordingIdentity(currentRecordingId, expectedRecordingId);
    }

    public static boolean hasExactRecordingIdentity(String currentRecordingId, String expectedRecordingId) {
        String current = normalizeRecordingId(currentRecordingId);
        String expected = normalizeRecordingId(expectedRecordingId);
        // Ids are compared after trimming, so " a1 " matches "a1", but two null or blank ids never
        // match each other.
        return current != null && expected != null && current.equals(expected);
    }

    private static String normalizeRecordingId(String recordingId) {
        if (recordingId == null) {
            return null;
        }
        String trimmed = recordingId.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    public static boolean shouldCommitPauseResult(boolean pausingRecording, boolean hasResult) {
        // A result is committed only while a pause is in progress and a result exists.
        return pausingRecording && hasResult;
    }
}
