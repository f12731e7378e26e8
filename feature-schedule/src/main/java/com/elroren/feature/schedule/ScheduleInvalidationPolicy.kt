/*
 * Decides whether a schedule invalidation event concerns the list screen and gathers the uids that
 * screen shows, a set matchesScreen accepts as knownUids. Timeline occurrences are walked
 * recursively through their sub-occurrences, and management items give both their id and any
 * command-target uid. Two helpers turn an in-progress mutation on the screen or detail state into
 * the invalidation operation it stands for, returning null when none applies.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleInvalidationEvent
import com.elroren.domain.schedule.ScheduleInvalidationOperation
import com.elroren.domain.schedule.ScheduleInvalidationSurface
import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleTimelineOccurrence
import com.elroren.domain.schedule.normalizeScheduleInvalidationAccountScopeKey

/**
 * An event must name at least one of these two surfaces to reach the scope or uid checks.
 */
private val SCREEN_INVALIDATION_SURFACES =
    setOf(ScheduleInvalidationSurface.Timeline, ScheduleInvalidationSurface.Management)

internal val DETAIL_INVALIDATION_SURFACES =
    setOf(ScheduleInvalidationSurface.Detail, ScheduleInvalidationSurface.Executions)

// The event is relevant when it targets the same account and a screen surface, and either
// matches one of the queried scopes or names a uid already shown on the screen.
internal fun ScheduleInvalidationEvent.matchesScreen(
    accountScopeKey: String,
    scopes: List<ScheduleQueryScope>,
    knownUids: Set<String>,
): Boolean {
    // Only the local key is normalized here, so the event's key must already be normalized to
    // match; matches gets the raw key. An empty scope list skips the scope check and an empty uid
    // set skips the uid check, so with both empty no event is relevant.
    val relevant = this.accountScopeKey == normalizeScheduleInvalidationAccountScopeKey(accountScopeKey) &&
        surfaces.any { it in SCREEN_INVALIDATION_SURFACES } &&
        (
            (
                scopes.isNotEmpty() &&
                    matches(
                        accountScopeKey = accountScopeKey,
                        surfaces = SCREEN_INVALIDATION_SURFACES,
                        scopes = scopes,
                    )
            ) ||
                (knownUids.isNotEmpty() && uids.any { it in knownUids })
            )
    return relevant
}

fun ScheduleScreenUiState.invalidationKnownUids(): Set<String> =
    buildSet {
        // Recursion means uids nested in sub-occurrences also count as known.
        timelineItems.forEach { collectInvalidationUids(it, this) }
        managementItems.forEach { item ->
            add(item.id)
            // Item id and command-target uid both go in; the set drops duplicates.
            item.commandTarget?.uid?.let(::add)
        }
    }

/**
 * Adds the occurrence uid, then its command-target uid if any, then recurses depth-first into each
 * sub-occurrence.
 */
private fun collectInvalidationUids(
    occurrence: ScheduleTimelineOccurrence,
    destination: MutableSet<String>,
) {
    destination.add(occurrence.uid)
    occurrence.commandTarget?.uid?.let(destination::add)
    occurrence.subOccurrences.forEach { collectInvalidationUids(it, destination) }
}

/**
 * Returns null unless a mutation request exists, has an identity, matches a management item with a
 * command target, and that target has a uid. Example: enabled true yields Resume for that uid,
 * false yields Pause.
 */
fun ScheduleScreenUiState.localInvalidationOperation(): ScheduleLocalInvalidationOperation? {
    val mutation = mutationRequest ?: return null
    val identity = mutation.itemIdentity ?: return null
    // On duplicate identities the first matching item wins.
    val target = managementItems
        .firstOrNull { it.managementIdentity() == identity }
        ?.commandTarget
        ?: return null
    val uid = target.uid ?: return null
    return ScheduleLocalInvalidationOperation(
        uid = uid,
        operation = if (mutation.enabled) {
            ScheduleInvalidationOperation.Resume
        } else {
            ScheduleInvalidationOperation.Pause
        },
    )
}

/**
 * Explicit mutations are checked first, so a Delete reports Delete even while executions are
 * polling; a trigger or polling alone maps to Trigger.
 */
fun ScheduleDetailUiState.localInvalidationOperation(): ScheduleInvalidationOperation? = when {
    activeMutation == ScheduleDetailMutation.Pause -> ScheduleInvalidationOperation.Pause
    activeMutation == ScheduleDetailMutation.Resume -> ScheduleInvalidationOperation.Resume
    activeMutation == ScheduleDetailMutation.Delete -> ScheduleInvalidationOperation.Delete
    triggerInProgress || pollingExecutions -> ScheduleInvalidationOperation.Trigger
    else -> null
}
