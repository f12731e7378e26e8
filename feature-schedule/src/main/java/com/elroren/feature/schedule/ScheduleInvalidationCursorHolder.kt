/*
 * Tracks, per account scope, how far a surface has read an invalidation snapshot and whether it
 * must refresh. consumeScreen and consumeDetail each build a per-event match function and pass it
 * to consume. consume reads the events after the stored cursor, classifies them, stores a new
 * cursor with pending flags, and returns a decision. A refresh or delete found while the surface
 * is not visible stays pending until a later visible call releases it. All calls share one mutable
 * map, so each evaluated call advances the cursor for its scope.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleInvalidationEvent
import com.elroren.domain.schedule.ScheduleInvalidationEventsAfter
import com.elroren.domain.schedule.ScheduleInvalidationOperation
import com.elroren.domain.schedule.ScheduleInvalidationOrigin
import com.elroren.domain.schedule.ScheduleInvalidationSnapshot
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.normalizeScheduleInvalidationAccountScopeKey

internal class ScheduleInvalidationCursorHolder {
    private val states = mutableMapOf<String, ScheduleInvalidationCursorState>()

    fun consumeScreen(
        snapshot: ScheduleInvalidationSnapshot,
        accountScopeKey: String,
        scopes: List<ScheduleQueryScope>,
        knownUids: Set<String>,
        localMutation: ScheduleLocalInvalidationOperation?,
        visible: Boolean,
    ): ScheduleInvalidationDecision {
        // A screen can evaluate with either scopes or known uids; with neither, consume returns
        // the stored state and leaves the cursor where it is.
        val canEvaluate = scopes.isNotEmpty() || knownUids.isNotEmpty()
        return consume(snapshot, accountScopeKey, canEvaluate, visible) { event ->
            val relevant = event.matchesScreen(accountScopeKey, scopes, knownUids)
            // A matching repository mutation with the local mutation's uid and operation counts as
            // a self-echo, so consume does not refresh for it.
            ScheduleInvalidationMatch(
                relevant = relevant,
                selfEcho = relevant &&
                    event.origin == ScheduleInvalidationOrigin.RepositoryMutation &&
                    localMutation != null &&
                    localMutation.uid in event.uids &&
                    localMutation.operation == event.operation,
            )
        }
    }

    fun consumeDetail(
        snapshot: ScheduleInvalidationSnapshot,
        accountScopeKey: String,
        scopes: List<ScheduleQueryScope>,
        uid: String,
        localOperation: ScheduleInvalidationOperation?,
        operationInProgress: Boolean,
    ): ScheduleInvalidationDecision {
        // Detail needs both a scope and a nonblank uid; while an operation runs the surface counts
        // as hidden, so refreshes stay pending.
        val canEvaluate = scopes.isNotEmpty() && uid.isNotBlank()
        return consume(snapshot, accountScopeKey, canEvaluate, visible = !operationInProgress) { event ->
            val relevant = event.matches(
                accountScopeKey,
                DETAIL_INVALIDATION_SURFACES,
                scopes,
                setOf(uid),
            )
            ScheduleInvalidationMatch(
                relevant = relevant,
                selfEcho = relevant &&
                    event.origin == ScheduleInvalidationOrigin.RepositoryMutation &&
                    localOperation != null &&
                    localOperation == event.operation,
                deleted = relevant && event.operation == ScheduleInvalidationOperation.Delete,
            )
        }
    }

    // Pending refresh/delete flags are kept per account scope until the surface is visible to apply them.
    private fun consume(
        snapshot: ScheduleInvalidationSnapshot,
        accountScopeKey: String,
        canEvaluate: Boolean,
        visible: Boolean,
        match: (ScheduleInvalidationEvent) -> ScheduleInvalidationMatch,
    ): ScheduleInvalidationDecision {
        val key = normalizeScheduleInvalidationAccountScopeKey(accountScopeKey)
        val current = states[key] ?: ScheduleInvalidationCursorState()
        // All three flags are false and nothing is stored, so pending work waits for a call that
        // can evaluate.
        if (!canEvaluate) {
            return ScheduleInvalidationDecision(current, false, false, false)
        }
        val result = snapshot.eventsAfter(current.cursor)
        val matches = result.events.map(match)
        val historyGap = result is ScheduleInvalidationEventsAfter.HistoryGap
        // A history gap counts as relevant by itself, even when no event matches.
        val hasRelevant = historyGap || matches.any { it.relevant && !it.selfEcho }
        val selfEcho = matches.any { it.relevant && it.selfEcho }
        // A delete only counts when it is relevant and not a self-echo.
        val deleted = matches.any { it.relevant && !it.selfEcho && it.deleted }

        // Example: a hidden call that sees a relevant delete stores both pending flags as true.
        // The next visible call with no new events then returns refresh and delete as true and
        // clears both flags.
        val accumulatedRefresh = current.pendingRefresh || hasRelevant
        val accumulatedDelete = current.pendingDelete || deleted
        val refreshVisible = visible && accumulatedRefresh
        val next = ScheduleInvalidationCursorState(
            cursor = result.cursor,
            pendingRefresh = accumulatedRefresh && !refreshVisible,
            pendingDelete = accumulatedDelete && !refreshVisible,
        )
        // The cursor advances even when the refresh is deferred, so the same events are never read
        // twice.
        states[key] = next
        return ScheduleInvalidationDecision(
            next,
            refreshVisible,
            refreshVisible && accumulatedDelete,
            selfEcho,
        )
    }
}
