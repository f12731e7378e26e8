/*
 * Builds pro-model subscription events from a model click context or from explicit values.
 * Reporting is wrapped so that failures do not reach the caller, except for coroutine
 * cancellation.
 */
package com.elroren.feature.agent

import com.elroren.inputarea.ModelSelectModelClickContext
import java.util.concurrent.CancellationException

fun buildAgentProModelSubscriptionEvent(
    action: String,
    context: ModelSelectModelClickContext,
): AgentProModelSubscriptionEvent = AgentProModelSubscriptionEvent(
    action = action,
    modelId = context.model.id,
    modelName = context.model.name,
)

/**
 * Parameter order is name then id, the reverse of the event's modelId, modelName fields, so pass
 * arguments by name to avoid swapping them.
 */
fun buildAgentProModelSubscriptionEvent(
    action: String,
    modelName: String,
    modelId: String,
): AgentProModelSubscriptionEvent = AgentProModelSubscriptionEvent(
    action = action,
    modelId = modelId,
    modelName = modelName,
)

internal fun AgentSubscriptionReporter.safeReport(event: AgentProModelSubscriptionEvent) {
    try {
        report(event)
    } catch (error: CancellationException) {
        throw error
    } catch (throwable: Throwable) {
        // Reporting failures are ignored.
        Unit
    }
}

private const val AgentSubscriptionActionEventName: String = "coze_subscription_action"
private const val AgentSubscriptionComponent: String = "subscription"
const val AgentProModelAccessFromEntrance: String = "pro_model_access_limit"
const val AgentProModelAccessPosition: String = "agent_settings"
const val AgentProModelAccessTargetType: String = "model"
