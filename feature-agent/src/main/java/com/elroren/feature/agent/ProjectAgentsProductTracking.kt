/*
 * Defines product tracking for project agents: a reporter that ignores events, a wrapper that
 * reports without letting errors escape, the event for a successful agent add, and a check that
 * spots the reducer's add-success feedback.
 */
package com.elroren.feature.agent

import java.util.concurrent.CancellationException

val NoopProjectAgentsProductTrackingReporter: ProjectAgentsProductTrackingReporter =
    ProjectAgentsProductTrackingReporter { }

// Tracking failures are swallowed; only cancellation is propagated.
fun ProjectAgentsProductTrackingReporter.reportSafely(event: ProjectAgentsProductTrackingEvent) {
    runCatching { report(event) }
        .onFailure { throwable ->
            if (throwable is CancellationException) throw throwable
        }
}

internal fun projectAgentAddedTrackingEvent(projectId: String): ProjectAgentsProductTrackingEvent =
    ProjectAgentsProductTrackingEvent(
        "space_project_collaboration_action",
        mapOf(
            "action" to "add_member_success",
            "component" to "add_member_popup",
            "component_title" to "添加成功",
            "project_id" to projectId,
            "from_position" to "project_settings",
            "from_type" to "space_project",
            "member_type" to "agent",
        ),
    )

/**
 * Matches only by kind and exact message text. That text is the literal the reducer uses when
 * ToggleFinished succeeds with enabled true, so a successful removal returns false.
 */
internal fun ProjectAgentsEffect.isAgentAddSuccess(): Boolean =
    this is ProjectAgentsEffect.ShowFeedback &&
        kind == AgentFeedbackKind.Success &&
        message == "添加成功"
