/*
 * Builds subscription events for agent-creation upgrade entries and reports them without letting
 * reporting failures escape.
 */
package com.elroren.feature.agent

import java.util.concurrent.CancellationException

private const val NewAgentSubscriptionComponent = "subscription"
private const val NewAgentSubscriptionPosition = "new_agent"
private const val NewAgentSubscriptionTargetType = "agent_creation"
private const val NewAgentSubscriptionActionEventName = "coze_subscription_action"

/**
 * Only entry.fromEntrance is copied from the entry into the event.
 */
internal fun buildNewAgentCreationSubscriptionEvent(
    action: String,
    entry: AgentCreationUpgradeEntry,
    componentTitle: String,
): NewAgentCreationSubscriptionEvent =
    NewAgentCreationSubscriptionEvent(
        action = action,
        fromEntrance = entry.fromEntrance,
        componentTitle = componentTitle,
    )

/**
 * Any failure from report is swallowed, except CancellationException, which is rethrown so
 * coroutine cancellation still propagates.
 */
internal fun NewAgentCreationSubscriptionReporter.safeReport(
    event: NewAgentCreationSubscriptionEvent,
) {
    runCatching {
        report(event)
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }
}

/**
 * The when expression is exhaustive, so every entry value must map to a title here.
 */
fun componentTitleFor(entry: AgentCreationUpgradeEntry): String =
    when (entry) {
        AgentCreationUpgradeEntry.Cloud -> "云 Agent"
        AgentCreationUpgradeEntry.Local -> "本地 Agent"
        AgentCreationUpgradeEntry.Template -> "职业模版"
        AgentCreationUpgradeEntry.LocalQuotaBanner -> "本地 Agent 配额"
    }
