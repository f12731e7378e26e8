/*
 * Decides whether a listening session may start or go on under its billing limits, and when an
 * active recording must be paused. The start decision checks the snapshot in a fixed order: a
 * blocked reason, Blocked billing mode, a meeting limit of zero, a free quota of zero without
 * confirmed points, then the billing mode itself. The runtime decision falls back to the start
 * rules outside active phases. During those phases it ages each limit by the seconds since the
 * snapshot was received, blocks at zero and warns within 300 seconds. Pause protection picks the
 * earliest deadline among the same limits, and freezing rebases a snapshot to a new receive time.
 */
package com.elroren.domain.listening

/**
 * Any tracked limit at or below this many seconds yields a Warn decision rather than Allow.
 */
private const val LISTENING_COMMERCE_WARNING_SECONDS = 300L

fun resolveListeningCommerceStartDecision(
    snapshot: ListeningCommerceSnapshot?,
    pointsConfirmedForMeeting: Boolean
): ListeningCommerceDecision {
    // With no snapshot nothing can be checked, so the caller gets Unknown rather than Allow or
    // Block.
    if (snapshot == null) {
        return ListeningCommerceDecision.Unknown()
    }

    // A blocked reason on the snapshot takes precedence over every later check, and its actions
    // are passed through unfiltered.
    snapshot.blockedReason?.let { reason ->
        return ListeningCommerceDecision.Block(reason, snapshot.recommendedActions, denyStart = true)
    }

    if (snapshot.billingMode == ListeningBillingMode.Blocked) {
        return ListeningCommerceDecision.Block(
            reason = ListeningCommerceBlockedReason.SubscriptionUnavailable,
            actions = snapshot.recommendedActions,
            denyStart = true
        )
    }

    // Only exactly zero blocks, and a null limit is skipped; at start the value is used as
    // received, not aged by receivedAtMillis.
    if (snapshot.currentMeetingRemainingSeconds == 0L) {
        return ListeningCommerceDecision.Block(
            reason = ListeningCommerceBlockedReason.MeetingLimitReached,
            actions = snapshot.recommendedActions.guidanceOnly(),
            denyStart = true
        )
    }

    // Confirmed points lift this block, and control then reaches the Allow with Points below.
    if (
        snapshot.billingMode == ListeningBillingMode.Free &&
        snapshot.freeQuotaRemainingSeconds == 0L &&
        !pointsConfirmedForMeeting
    ) {
        return ListeningCommerceDecision.Block(
            reason = ListeningCommerceBlockedReason.FreeQuotaExhausted,
            actions = (
                snapshot.recommendedActions.filterNot {
                    // Every PurchasePoints and UsePoints entry is dropped and one UsePoints
                    // appended, so [Upgrade, UsePoints, PurchasePoints] becomes [Upgrade,
                    // UsePoints].
                    it == ListeningCommerceAction.PurchasePoints ||
                        it == ListeningCommerceAction.UsePoints
                } + ListeningCommerceAction.UsePoints
            ),
            denyStart = true
        )
    }

    // Confirmed points override a Free or Unknown billing mode, because Blocked has already
    // returned above.
    if (pointsConfirmedForMeeting) {
        return ListeningCommerceDecision.Allow(billingMode = ListeningBillingMode.Points)
    }

    return when (snapshot.billingMode) {
        ListeningBillingMode.Free,
        ListeningBillingMode.Points -> ListeningCommerceDecision.Allow(snapshot.billingMode)

        ListeningBillingMode.Blocked -> ListeningCommerceDecision.Block(
            reason = ListeningCommerceBlockedReason.SubscriptionUnavailable,
            actions = snapshot.recommendedActions,
            denyStart = true
        )

        // An unknown billing mode gives Unknown, not Block, leaving the caller to decide.
        ListeningBillingMode.Unknown -> ListeningCommerceDecision.Unknown()
    }
}

fun resolveListeningCommerceRuntimeDecision(
    snapshot: ListeningCommerceSnapshot?,
    phase: ListeningPhase,
    pointsConfirmedForMeeting: Boolean,
    nowMillis: Long
): ListeningCommerceDecision {
    if (snapshot == null) return ListeningCommerceDecision.Unknown()
    // In any other phase the start rules apply unchanged, with no aging of limits.
    if (
        phase !in setOf(
            ListeningPhase.Starting,
            ListeningPhase.Recording,
            ListeningPhase.OfflineRecording
        )
    ) {
        return resolveListeningCommerceStartDecision(snapshot, pointsConfirmedForMeeting)
    }

    // Aged by whole seconds since receivedAtMillis; stays null when the snapshot has no meeting
    // limit.
    val meetingRemaining = remainingSeconds(
        snapshot = snapshot,
        originalSeconds = snapshot.currentMeetingRemainingSeconds,
        nowMillis = nowMillis
    )
    if (meetingRemaining == 0L) {
        // Unlike at start, a limit reached mid-recording reports denyStart = false.
        return ListeningCommerceDecision.Block(
            reason = ListeningCommerceBlockedReason.MeetingLimitReached,
            actions = snapshot.recommendedActions.guidanceOnly(),
            denyStart = false
        )
    }

    // Offline recording tracks the offline limit instead of the free quota.
    if (phase == ListeningPhase.OfflineRecording) {
        val offlineRemaining = remainingSeconds(
            snapshot = snapshot,
            originalSeconds = snapshot.offlineLimitSeconds,
            nowMillis = nowMillis
        )
        if (offlineRemaining == 0L) {
            return ListeningCommerceDecision.Block(
                reason = ListeningCommerceBlockedReason.OfflineLimitReached,
                actions = snapshot.recommendedActions,
                denyStart = false
            )
        }
        // Warns for whichever of the two limits is nearer, as long as it is within 300 seconds.
        earliestWarning(
            meetingRemaining to ListeningCommerceWarningReason.MeetingLimitLow,
            offlineRemaining to ListeningCommerceWarningReason.OfflineLimitLow,
            nowMillis = nowMillis
        )?.let { return it }
        return ListeningCommerceDecision.Allow(
            if (pointsConfirmedForMeeting) {
                ListeningBillingMode.Points
            } else {
                snapshot.billingMode
            }
        )
    }

    // The free quota only counts down in Free mode without confirmed points; null otherwise, which
    // never equals 0L and earliestWarning ignores it.
    val freeRemaining = if (snapshot.billingMode == ListeningBillingMode.Free && !pointsConfirmedForMeeting) {
        remainingSeconds(
            snapshot = snapshot,
            originalSeconds = snapshot.freeQuotaRemainingSeconds,
            nowMillis = nowMillis
        )
    } else {
        null
    }
    if (freeRemaining == 0L) {
        return ListeningCommerceDecision.Block(
            reason = ListeningCommerceBlockedReason.FreeQuotaExhausted,
            actions = (
                snapshot.recommendedActions.filterNot {
                    it == ListeningCommerceAction.PurchasePoints ||
                        it == ListeningCommerceAction.UsePoints
                } + ListeningCommerceAction.UsePoints
            ),
            denyStart = false
        )
    }

    earliestWarning(
        meetingRemaining to ListeningCommerceWarningReason.MeetingLimitLow,
        freeRemaining to ListeningCommerceWarningReason.FreeQuotaLow,
        nowMillis = nowMillis
    )?.let { return it }
    return ListeningCommerceDecision.Allow(
        if (pointsConfirmedForMeeting) ListeningBillingMode.Points else snapshot.billingMode
    )
}

fun resolveListeningRecordingPauseProtection(
    snapshot: ListeningCommerceSnapshot?,
    phase: ListeningPhase,
    pointsConfirmedForMeeting: Boolean,
    nowMillis: Long
): ListeningRecordingPauseProtection? {
    if (snapshot == null) return null
    // Starting gets no pause protection; only phases that are actually recording do.
    if (phase !in setOf(ListeningPhase.Recording, ListeningPhase.OfflineRecording)) return null

    // The meeting limit is always a candidate, plus either the offline limit in OfflineRecording
    // or the free quota when Free without points.
    val candidates = buildList {
        remainingSeconds(
            snapshot = snapshot,
            originalSeconds = snapshot.currentMeetingRemainingSeconds,
            nowMillis = nowMillis
        )?.let { add(it to ListeningRecordingPauseReason.MeetingLimitReached) }
        if (phase == ListeningPhase.OfflineRecording) {
            remainingSeconds(
                snapshot = snapshot,
                originalSeconds = snapshot.offlineLimitSeconds,
                nowMillis = nowMillis
            )?.let { add(it to ListeningRecordingPauseReason.OfflineLimitReached) }
        } else if (snapshot.billingMode == ListeningBillingMode.Free && !pointsConfirmedForMeeting) {
            remainingSeconds(
                snapshot = snapshot,
                originalSeconds = snapshot.freeQuotaRemainingSeconds,
                nowMillis = nowMillis
            )?.let { add(it to ListeningRecordingPauseReason.FreeQuotaExhausted) }
        }
    }

    // With no non-null limits there is nothing to guard. Example: meeting 120 s and free quota 40
    // s left give a deadline of nowMillis + 40000 with FreeQuotaExhausted.
    val earliest = candidates.minByOrNull { it.first } ?: return null
    return ListeningRecordingPauseProtection(
        deadlineAtMillis = nowMillis + earliest.first.coerceAtLeast(0L) * 1000L,
        reason = earliest.second
    )
}

/**
 * Subtracts whole seconds elapsed since receipt, floored at 0; a clock earlier than receipt counts
 * as zero elapsed. Example: 600 s received at 10000 ms, now 135500 ms, elapsed 125, gives 475.
 */
private fun remainingSeconds(
    snapshot: ListeningCommerceSnapshot,
    originalSeconds: Long?,
    nowMillis: Long
): Long? {
    val baseSeconds = originalSeconds ?: return null
    val elapsed = (nowMillis - snapshot.receivedAtMillis).coerceAtLeast(0L) / 1000L
    return (baseSeconds - elapsed).coerceAtLeast(0L)
}

private fun earliestWarning(
    vararg candidates: Pair<Long?, ListeningCommerceWarningReason>,
    nowMillis: Long
): ListeningCommerceDecision.Warn? {
    // Only non-null values at or below 300 qualify; on a tie minByOrNull keeps the first, so the
    // meeting limit wins.
    val earliest = candidates
        .filter { it.first?.let { remaining -> remaining <= LISTENING_COMMERCE_WARNING_SECONDS } == true }
        .minByOrNull { it.first ?: Long.MAX_VALUE }
        ?: return null
    // The deadline is when that remaining time runs out, counted from nowMillis.
    return ListeningCommerceDecision.Warn(
        reason = earliest.second,
        deadlineAtMillis = nowMillis + requireNotNull(earliest.first) * 1000L
    )
}

/**
 * The meeting limit is always reduced by the elapsed seconds; free quota and offline limit only
 * when their flags are set. Because receivedAtMillis moves to nowMillis, later aging counts only
 * time after this call, so unconsumed limits stop running down.
 */
fun freezeListeningCommerceSnapshot(
    snapshot: ListeningCommerceSnapshot,
    nowMillis: Long,
    consumeFreeQuota: Boolean,
    consumeOfflineLimit: Boolean
): ListeningCommerceSnapshot {
    val elapsedSeconds = (nowMillis - snapshot.receivedAtMillis).coerceAtLeast(0L) / 1000L
    // Null limits stay null, and a disabled limit is returned unchanged.
    fun consume(value: Long?, elapsed: Long, enabled: Boolean): Long? {
        return if (value != null && enabled) (value - elapsed).coerceAtLeast(0L) else value
    }
    val currentMeetingRemaining = consume(
        value = snapshot.currentMeetingRemainingSeconds,
        elapsed = elapsedSeconds,
        enabled = true
    )
    return snapshot.copy(
        receivedAtMillis = nowMillis,
        freeQuotaRemainingSeconds = consume(
            value = snapshot.freeQuotaRemainingSeconds,
            elapsed = elapsedSeconds,
            enabled = consumeFreeQuota
        ),
        currentMeetingRemainingSeconds = currentMeetingRemaining,
        offlineLimitSeconds = consume(
            value = snapshot.offlineLimitSeconds,
            elapsed = elapsedSeconds,
            enabled = consumeOfflineLimit
        )
    )
}

// Keeps only the actions that guide the user (upgrade or contact an admin).
private fun List<ListeningCommerceAction>.guidanceOnly(): List<ListeningCommerceAction> {
    return filter {
        it == ListeningCommerceAction.Upgrade ||
            it == ListeningCommerceAction.ContactAdmin
    }
}
