/*
 * Turns a completed chat calendar-tool event into a schedule invalidation request, or returns null
 * when the event doesn't qualify. Checks run in order: scope from conversation kind and target,
 * operation from tool id, then the surfaces to refresh.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.schedule.ScheduleInvalidationOperation
import com.elroren.domain.schedule.ScheduleInvalidationOrigin
import com.elroren.domain.schedule.ScheduleInvalidationRequest
import com.elroren.domain.schedule.ScheduleInvalidationSurface
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.feature.chat.ChatScheduleMutationCompletedEvent

/**
 * A create refreshes only these two surfaces; update and delete use the full set below, which adds
 * Detail and Executions.
 */
private val LIST_SCHEDULE_INVALIDATION_SURFACES = setOf(
    ScheduleInvalidationSurface.Timeline,
    ScheduleInvalidationSurface.Management,
)

private val ALL_SCHEDULE_INVALIDATION_SURFACES =
    LIST_SCHEDULE_INVALIDATION_SURFACES + setOf(
        ScheduleInvalidationSurface.Detail,
        ScheduleInvalidationSurface.Executions,
    )

fun chatScheduleInvalidationRequest(
    event: ChatScheduleMutationCompletedEvent,
    target: ScheduleTarget?,
    accountScopeKey: String,
): ScheduleInvalidationRequest? {
    // Agent conversations need an Agent target and scope to its claw. Project conversations need a
    // Project target whose own scope is Project. A mismatch, a null target or any other kind
    // returns null.
    val scope = when (event.conversationKind) {
        ConversationKind.Agent -> (target as? ScheduleTarget.Agent)
            ?.let { ScheduleQueryScope.SingleClaw(it.clawId) }
        ConversationKind.Project -> (target as? ScheduleTarget.Project)
            ?.takeIf { it.scope == ScheduleTarget.Project.Scope.Project }
            ?.let { ScheduleQueryScope.Projects(listOf(it.projectId)) }
        else -> null
    } ?: return null
    // Tool ids other than these three return null.
    val operation = when (event.toolId) {
        "calendar_create" -> ScheduleInvalidationOperation.Create
        "calendar_update" -> ScheduleInvalidationOperation.Update
        "calendar_delete" -> ScheduleInvalidationOperation.Delete
        else -> return null
    }
    val surfaces = when (operation) {
        ScheduleInvalidationOperation.Create -> LIST_SCHEDULE_INVALIDATION_SURFACES
        ScheduleInvalidationOperation.Update,
        ScheduleInvalidationOperation.Delete -> ALL_SCHEDULE_INVALIDATION_SURFACES
        else -> return null
    }
    // The uid is trimmed, so " abc " becomes setOf("abc"). A null or blank uid gives an empty set.
    return ScheduleInvalidationRequest(
        accountScopeKey = accountScopeKey,
        origin = ScheduleInvalidationOrigin.ChatToolResult,
        operation = operation,
        surfaces = surfaces.toSet(),
        scopes = listOf(scope),
        uids = event.scheduleUid?.trim()?.takeIf(String::isNotEmpty)?.let(::setOf)
            ?: emptySet(),
        dedupeKey = event.dedupeKey,
    )
}
