/*
 * Turns a model-selection click context into a subscription event, and reports events so that
 * reporter failures do not escape, apart from cancellation.
 */
package com.elroren.feature.coding

import com.elroren.inputarea.ModelSelectModelClickContext

import java.util.concurrent.CancellationException

/**
 * Arguments go by position: the action, then the clicked model's id, then its name.
 */
internal fun buildCodingProModelSubscriptionEvent(
    action: String,
    context: ModelSelectModelClickContext,
): CodingProModelSubscriptionEvent {
    return CodingProModelSubscriptionEvent(
        action,
        context.model.id,
        context.model.name,
    )
}

// Swallows reporting failures, but lets coroutine cancellation propagate.
internal fun CodingSubscriptionReporter.safeReport(event: CodingProModelSubscriptionEvent) {
    // runCatching catches every Throwable, so Errors thrown by the reporter are dropped too.
    runCatching {
        report(event)
    }.onFailure { throwable ->
        if (throwable is CancellationException) throw throwable
    }
}

private const val CodingSubscriptionComponent: String = "subscription"
private const val CodingSubscriptionActionEventName: String = "coze_subscription_action"
