/*
 * Static decision rules with no state: they decide whether a pending pause owner survives an
 * incoming action, whether a pending owner may be cleared, and whether an intent should be
 * handled. Callers pass the owner's action, source and recording id together with the incoming
 * request. Action and source matching is exact and case-sensitive. The exact-identity and clearing
 * checks trim values and treat blank ones as absent.
 */
package com.elroren.plugin;

final class ContinuousAsrPendingActionPolicy {
    private static final String ACTION_OPEN = "open";
    private static final String ACTION_MARK = "mark";
    private static final String ACTION_PAUSE = "pause";
    private static final String ACTION_RESUME = "resume";
    private static final String ACTION_STOP = "stop";
    /**
     * A pause from either of these sources holds against every control action, not only against a
     * matching pause.
     */
    private static final String SOURCE_COMMERCE_DEADLINE =
        "commerceDeadline";
    private static final String SOURCE_FRONTIER_QUOTA_EXHAUSTED =
        "frontierQuotaExhausted";

    private ContinuousAsrPendingActionPolicy() {}

    /**
     * Only a pause owner can be preserved. With a durable source it wins against any of the five
     * control actions, whatever the ids, so owner pause/commerceDeadline against "resume" gives
     * true. Otherwise it wins only against another pause with the same raw id: pause/"r1" against
     * pause/"r1" gives true, but against stop it gives false.
     */
    public static boolean shouldPreserveOwner(
        String ownerAction,
        String ownerSource,
        String ownerRecordingId,
        String incomingAction,
        String incomingRecordingId
    ) {
        if (!ACTION_PAUSE.equals(ownerAction)) {
            return false;
        }

        if (
            isDurableCommercePauseSource(ownerSource) &&
            isControlAction(incomingAction)
        ) {
            return true;
        }

        return ACTION_PAUSE.equals(incomingAction) &&
            hasSameRecordingIdentity(ownerRecordingId, incomingRecordingId);
    }

    /**
     * Raw comparison with no trimming, in which two null ids count as the same recording.
     */
    public static boolean hasSameRecordingIdentity(
        String firstRecordingId,
        String secondRecordingId
    ) {
        if (firstRecordingId == null || secondRecordingId == null) {
            return firstRecordingId == null && secondRecordingId == null;
        }
        return firstRecordingId.equals(secondRecordingId);
    }

    /**
     * Stricter than hasSameRecordingIdentity: ids are trimmed and a null or blank id never
     * matches, so " r1" and "r1" match here, while null and null do not.
     */
    public static boolean hasExactRecordingIdentity(
        String firstRecordingId,
        String secondRecordingId
    ) {
        String normalizedFirstRecordingId =
            normalizeRecordingId(firstRecordingId);
        String normalizedSecondRecordingId =
            normalizeRecordingId(secondRecordingId);
        return (
            normalizedFirstRecordingId != null &&
            normalizedSecondRecordingId != null &&
            normalizedFirstRecordingId.equals(normalizedSecondRecordingId)
        );
    }

    /**
     * Unlike shouldPreserveOwner, this check needs an exact non-blank id match even for a durable
     * source.
     */
    public static boolean hasDurableCommercePauseOwner(
        String action,
        String source,
        String ownerRecordingId,
        String incomingRecordingId
    ) {
        return (
            ACTION_PAUSE.equals(action) &&
            isDurableCommercePauseSource(source) &&
            hasExactRecordingIdentity(ownerRecordingId, incomingRecordingId)
        );
    }

    /**
     * The request must equal the pending action after trimming. When nothing is pending, only an
     * absent or blank request clears it, so pending " pause" with "pause" gives true, and pending
     * null with "" gives true.
     */
    public static boolean canClearPendingOwner(
        String pendingAction,
        String requestedAction
    ) {
        String normalizedPendingAction =
            normalizeActionToken(pendingAction);
        String normalizedRequestedAction =
            normalizeActionToken(requestedAction);

        if (normalizedPendingAction == null) {
            return normalizedRequestedAction == null;
        }
        return normalizedPendingAction.equals(normalizedRequestedAction);
    }

    public static boolean shouldHandleIncomingIntent(
        boolean intentAlreadyConsumed
    ) {
        return !intentAlreadyConsumed;
    }

    private static boolean isDurableCommercePauseSource(String source) {
        return (
            SOURCE_COMMERCE_DEADLINE.equals(source) ||
            SOURCE_FRONTIER_QUOTA_EXHAUSTED.equals(source)
        );
    }

    /**
     * Matching is case-sensitive and untrimmed, so " stop" and "Stop" are not control actions.
     */
    private static boolean isControlAction(String action) {
        return (
            ACTION_OPEN.equals(action) ||
            ACTION_MARK.equals(action) ||
            ACTION_PAUSE.equals(action) ||
            ACTION_RESUME.equals(action) ||
            ACTION_STOP.equals(action)
        );
    }

    private static String normalizeRecordingId(String recordingId) {
        if (recordingId == null) {
            return null;
        }
        String trimmedRecordingId = recordingId.trim();
        return trimmedRecordingId.isEmpty() ? null : trimmedRecordingId;
    }

    private static String normalizeActionToken(String action) {
        if (action == null) {
            return null;
        }
        String trimmedAction = action.trim();
        return trimmedAction.isEmpty() ? null : trimmedAction;
    }
}
