/*
 * Holds the panel state type and the pure helpers around it: resolving a ScheduleTarget into a
 * scope, choosing and running the create route, choosing header settings, and normalizing and
 * checking ScheduleDetailRequest values. The resolution produced here is what the reducer stores
 * as scope. panelUnavailableReason and queryClawId read that scope back to decide whether an A2ui
 * detail can be queried. normalizedForPanel and verifiedCommandTarget apply the same claw and uid
 * check, so a command target that survives normalization still verifies afterwards.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleTarget

/**
 * scope is null while the panel is hidden. lastConsumedInitialDetailKey holds the key of the last
 * initial detail the reducer opened.
 */
data class ScheduleChatPanelState(
    val visible: Boolean = false,
    val scope: ScheduleChatPanelScopeResolution? = null,
    val tab: ScheduleChatPanelTab = ScheduleChatPanelTab.Timeline,
    val view: ScheduleChatPanelView = ScheduleChatPanelView.Main,
    val create: ScheduleChatPanelCreateState = ScheduleChatPanelCreateState(),
    val lastConsumedInitialDetailKey: String? = null,
)

/**
 * Every branch trims its ids, and a blank claw or project id yields Unavailable. Example: target
 * null, fallbackClawId " c1 " and currentSessionId " " give an Agent target "agent:c1" with a null
 * session and a SingleClaw("c1") query scope.
 */
fun resolveScheduleChatPanelScope(
    target: ScheduleTarget?,
    fallbackClawId: String,
    currentSessionId: String?
): ScheduleChatPanelScopeResolution {
    return when (target) {
        null -> {
            val clawId = fallbackClawId.trim()
            if (clawId.isEmpty()) {
                ScheduleChatPanelScopeResolution.Unavailable(
                    ScheduleChatPanelUnavailableReason.MissingAgentScope
                )
            } else {
                ScheduleChatPanelScopeResolution.Available(
                    target = ScheduleTarget.Agent(
                        "agent:$clawId",
                        "Agent",
                        clawId = clawId,
                        sessionId = currentSessionId?.trim()?.takeIf { it.isNotEmpty() }
                    ),
                    queryScopes = listOf(ScheduleQueryScope.SingleClaw(clawId)),
                    createDestinationSessionId = currentSessionId?.trim()?.takeIf { it.isNotEmpty() },
                    projectExecutorRequired = false
                )
            }
        }

        is ScheduleTarget.Agent -> {
            val clawId = target.clawId.trim()
            if (clawId.isEmpty()) {
                ScheduleChatPanelScopeResolution.Unavailable(
                    ScheduleChatPanelUnavailableReason.MissingAgentScope
                )
            } else {
                // The current session takes priority over the session stored on the target. If
                // both are blank, the result is null.
                val normalizedSessionId = currentSessionId.normalizedIdentifier()
                    ?: target.sessionId.normalizedIdentifier()
                ScheduleChatPanelScopeResolution.Available(
                    target = target.copy(
                        clawId = clawId,
                        sessionId = normalizedSessionId
                    ),
                    queryScopes = listOf(ScheduleQueryScope.SingleClaw(clawId)),
                    createDestinationSessionId = normalizedSessionId,
                    projectExecutorRequired = false
                )
            }
        }

        is ScheduleTarget.Project -> when (target.scope) {
            // Conversation-scoped projects are always Unavailable, whatever their ids.
            ScheduleTarget.Project.Scope.Conversation -> {
                ScheduleChatPanelScopeResolution.Unavailable(
                    ScheduleChatPanelUnavailableReason.UnsupportedProjectConversationScope
                )
            }

            ScheduleTarget.Project.Scope.Project -> {
                val projectId = target.projectId.trim()
                if (projectId.isEmpty()) {
                    ScheduleChatPanelScopeResolution.Unavailable(
                        ScheduleChatPanelUnavailableReason.MissingProjectScope
                    )
                } else {
                    // The trimmed conversation id is kept on the target even when it is empty, but
                    // it is used as the create destination only if non-empty. Example: a null
                    // currentSessionId and conversationId " s9 " give "s9" for both.
                    val storedConversationId = target.conversationId.trim()
                    val normalizedSessionId = currentSessionId?.trim()?.takeIf { it.isNotEmpty() }
                        ?: storedConversationId.takeIf { it.isNotEmpty() }
                    ScheduleChatPanelScopeResolution.Available(
                        target = target.copy(
                            projectId = projectId,
                            conversationId = storedConversationId
                        ),
                        queryScopes = listOf(ScheduleQueryScope.Projects(listOf(projectId))),
                        createDestinationSessionId = normalizedSessionId,
                        projectExecutorRequired = true
                    )
                }
            }
        }
    }
}

/**
 * A typed handler wins for any target. Without one, Agent targets use the legacy route and Project
 * targets are Unsupported.
 */
fun resolveScheduleChatPanelCreateRoute(
    target: ScheduleTarget,
    hasTypedHandler: Boolean
): ScheduleChatPanelCreateRoute {
    return when {
        hasTypedHandler -> ScheduleChatPanelCreateRoute.TypedHandler
        target is ScheduleTarget.Agent -> ScheduleChatPanelCreateRoute.LegacyAgent
        else -> ScheduleChatPanelCreateRoute.Unsupported
    }
}

/**
 * onSuccess runs only for a successful result. The legacy route counts as success as soon as
 * onLegacyAgentCreate returns. A failed Result from the typed handler is returned as is, without
 * onSuccess. Exceptions thrown by the callbacks are not caught here.
 */
suspend fun submitScheduleChatPanelCreate(
    submission: ScheduleCreateSubmission,
    onTypedSubmit: (suspend (ScheduleCreateSubmission) -> Result<Unit>)?,
    onLegacyAgentCreate: () -> Unit,
    onSuccess: () -> Unit
): Result<Unit> {
    val route = resolveScheduleChatPanelCreateRoute(
        target = submission.target,
        hasTypedHandler = onTypedSubmit != null
    )
    val result = when (route) {
        ScheduleChatPanelCreateRoute.TypedHandler -> {
            // The TypedHandler route is chosen only when onTypedSubmit is non-null, so this check
            // never fails. It smart-casts onTypedSubmit for the call.
            requireNotNull(onTypedSubmit)
            onTypedSubmit(submission)
        }

        ScheduleChatPanelCreateRoute.LegacyAgent -> {
            onLegacyAgentCreate()
            Result.success(Unit)
        }

        // The Unsupported route reports failure as a Result instead of throwing, and onSuccess is
        // skipped.
        ScheduleChatPanelCreateRoute.Unsupported -> Result.failure(
            UnsupportedOperationException("项目日程创建导航能力未接入")
        )
    }
    if (result.isSuccess) {
        onSuccess()
    }
    return result
}

/**
 * The Main view offers the create action only for an Available scope. A detail whose request is
 * unavailable gets a fixed title and a close action. Any other detail uses the policy's defaults.
 */
fun resolveScheduleChatPanelHeaderPolicy(
    view: ScheduleChatPanelView,
    scope: ScheduleChatPanelScopeResolution
): ScheduleChatPanelHeaderPolicy = when (view) {
    ScheduleChatPanelView.Main -> ScheduleChatPanelHeaderPolicy(
        title = "日程",
        leadingAction = ScheduleChatPanelHeaderAction.ClosePanel,
        showCreateAction = scope is ScheduleChatPanelScopeResolution.Available
    )

    is ScheduleChatPanelView.Detail -> {
        val unavailableReason = view.request.panelUnavailableReason(scope)
        if (unavailableReason != null) {
            ScheduleChatPanelHeaderPolicy(
                title = "日程详情",
                leadingAction = ScheduleChatPanelHeaderAction.ClosePanel
            )
        } else {
            ScheduleChatPanelHeaderPolicy()
        }
    }
}

/**
 * Returns true only on a visible-to-hidden transition. Hidden-to-hidden and any transition into a
 * visible state give false.
 */
fun shouldMarkScheduleChatPanelPageHidden(
    previous: ScheduleChatPanelState,
    next: ScheduleChatPanelState
): Boolean = previous.visible && !next.visible

/**
 * Builds token:source:scheduleId:eventIdentity, where the last part is empty without a verified
 * target. Example: token "t1", source Timeline, id "42" and no target give "t1:Timeline:42:". A
 * new token therefore makes the same schedule count as unconsumed again.
 */
internal fun ScheduleChatPanelAction.VisibilityChanged.initialDetailKey(
    request: ScheduleDetailRequest
): String = buildString {
    append(initialDetailRequestToken)
    append(':')
    append(request.source.name)
    append(':')
    append(request.scheduleId)
    append(':')
    append(request.verifiedCommandTarget?.eventIdentity.orEmpty())
}

// A command target is trusted only when it names a claw and refers to this schedule.
internal val ScheduleDetailRequest.verifiedCommandTarget: ScheduleCommandTarget?
    get() = commandTarget?.takeIf {
        it.commandClawId.isNotBlank() && it.uid.trim() == scheduleId.trim()
    }

/**
 * A detail is read-only whenever its command target is missing or fails verification.
 */
internal val ScheduleDetailRequest.readonly: Boolean
    get() = verifiedCommandTarget == null

/**
 * A verified command target's claw wins for any source. Otherwise only an A2ui detail falls back
 * to the claw of an Available Agent scope. A Project scope, an Unavailable scope or a blank claw
 * gives null.
 */
internal fun ScheduleDetailRequest.queryClawId(scope: ScheduleChatPanelScopeResolution): String? {
    verifiedCommandTarget?.commandClawId?.let { return it }
    if (source != ScheduleDetailSource.A2ui) return null
    return ((scope as? ScheduleChatPanelScopeResolution.Available)
        ?.target as? ScheduleTarget.Agent)
        ?.clawId
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
}

internal fun ScheduleDetailRequest.panelUnavailableReason(
    scope: ScheduleChatPanelScopeResolution
): ScheduleChatPanelUnavailableReason? {
    // Only A2ui details can be reported unavailable. That happens when neither a verified target
    // nor an agent scope supplies a claw id.
    return if (source == ScheduleDetailSource.A2ui && queryClawId(scope) == null) {
        ScheduleChatPanelUnavailableReason.UnsupportedA2uiProjectDetail
    } else {
        null
    }
}

internal val ScheduleDetailRequest.closesPanelOnBack: Boolean
    get() = source == ScheduleDetailSource.A2ui

/**
 * Trims the schedule id and keeps the command target only if its claw is non-blank and its trimmed
 * uid matches. Example: id " 42 ", uid "42 " and claw " c " give id "42", uid "42" and claw "c". A
 * blank claw drops the target, which makes the detail read-only.
 */
internal fun ScheduleDetailRequest.normalizedForPanel(): ScheduleDetailRequest {
    val normalizedScheduleId = scheduleId.trim()
    val normalizedCommandTarget = commandTarget
        ?.takeIf {
            it.commandClawId.isNotBlank() && it.uid.trim() == normalizedScheduleId
        }
        ?.let {
            it.copy(
                uid = normalizedScheduleId,
                commandClawId = it.commandClawId.trim()
            )
        }
    return copy(
        scheduleId = normalizedScheduleId,
        commandTarget = normalizedCommandTarget
    )
}

/**
 * Trims the value and maps a blank or null input to null.
 */
private fun String?.normalizedIdentifier(): String? = this
    ?.trim()
    ?.takeIf { it.isNotEmpty() }
