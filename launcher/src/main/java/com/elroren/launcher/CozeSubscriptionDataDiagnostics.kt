/*
 * Turns commerce subscription data fallback events into diagnostic custom events for the stability
 * layer. Each event counts as one fallback, is sampled by stage and fallback, and is tagged with
 * fixed module, scene and outcome values.
 */
package com.elroren.launcher

import com.elroren.data.commerce.SubscriptionDataFallbackReporter
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream

/**
 * Bridges commerce fallback diagnostics to the injected stability layer.
 *
 * The payload carries only the stage, the fallback and the error type,
 * each truncated, plus fixed attributes and counters.
 */
internal const val SubscriptionDataFallbackEventName: String = "subscription_data_fallback"

/**
 * When stability is null, the reporter ignores every event.
 */
internal fun subscriptionDataFallbackReporter(
    stability: CozeStability?,
): SubscriptionDataFallbackReporter = SubscriptionDataFallbackReporter { event ->
    if (stability == null) return@SubscriptionDataFallbackReporter
    // The sampling key joins the lowercased stage name and the fallback with a colon, for example
    // "detail:cache". Only the category copies of fallback and error type are cut to 40 and 80
    // characters.
    stability.reportEvent(
        StabilityCustomEvent(
            name = SubscriptionDataFallbackEventName,
            stream = StabilityStream.DIAGNOSTIC,
            samplingKey = "${event.stage.name.lowercase()}:${event.fallback}",
            metrics = mapOf(
                "fallback_count" to 1L,
                "account_generation" to event.accountGeneration,
            ),
            categories = mapOf(
                "event_version" to "1",
                "module" to "commerce",
                "scene" to "subscription",
                "stage" to event.stage.name.lowercase(),
                "fallback" to event.fallback.take(40),
                "error_type" to event.errorType.take(80),
                "outcome" to "partial_success",
            ),
        ),
    )
}
