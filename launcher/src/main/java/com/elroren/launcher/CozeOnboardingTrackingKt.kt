/*
 * Builds the production onboarding tracker and the name-init technical reporter. For each
 * onboarding event, the tracker reads the route context at once on the caller's thread. It then
 * launches a coroutine in the given scope that sends one product event whose properties merge the
 * route properties with properties derived from the event. Tracking errors never reach the caller.
 * The reporter turns optional duration and nickname-length data into metric and category maps for
 * a single named event.
 */
package com.elroren.launcher

import com.elroren.feature.onboarding.OnboardingNameTechnicalEvent
import com.elroren.feature.onboarding.OnboardingNameTechnicalReporter
import com.elroren.feature.onboarding.OnboardingTracker
import com.elroren.feature.onboarding.OnboardingTrackingAction
import com.elroren.feature.onboarding.OnboardingTrackingEvent
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.stability.CozeSlardarReporter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

const val ONBOARDING_NAME_INIT_EVENT = "onboarding_name_init"

internal const val OnboardingProductTrackingEvent = "on_boarding_popup_front"

fun createProductionOnboardingTracker(
    runtime: CozeRuntimeDepend,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext = { CozeTrackingRouteContext("") },
): OnboardingTracker = OnboardingTracker { event ->
    val routeProperties = routeContextProvider().productTrackingProperties()
    scope.launch {
        try {
            // With map `+`, keys from the event's own properties replace route properties that
            // have the same name.
            runtime.tracker.track(
                event = OnboardingProductTrackingEvent,
                properties = routeProperties + event.toProductionOnboardingTrackingProperties(),
            )
        } catch (cause: CancellationException) {
            // This rethrows only if the launching coroutine is itself cancelled; a cancellation
            // thrown by the tracker while the job is still active is swallowed like any other
            // failure.
            currentCoroutineContext().ensureActive()
        } catch (_: Throwable) {
            // Tracking failures are ignored.
        }
    }
}

/**
 * `component` is always "button". Each agent list becomes a JSON array string, so names ["a","b"]
 * give `agent_type` = ["a","b"]. Empty lists leave their key out.
 */
fun OnboardingTrackingEvent.toProductionOnboardingTrackingProperties(): Map<String, String> =
    buildMap {
        put(
            "action",
            when (action) {
                OnboardingTrackingAction.Show -> "show"
                OnboardingTrackingAction.Click -> "click"
            },
        )
        put("component", "button")
        put("component_title", button.componentTitle)
        put("page_type", button.pageType)
        if (agentNames.isNotEmpty()) {
            put("agent_type", Json.encodeToString(agentNames))
        }
        if (agentIds.isNotEmpty()) {
            put("claw_id", Json.encodeToString(agentIds))
        }
    }

fun createProductionOnboardingNameTechnicalReporter(
    slardarReporter: CozeSlardarReporter,
): OnboardingNameTechnicalReporter = OnboardingNameTechnicalReporter { event ->
    val metrics = event.durationMillis
        ?.let { mapOf("cost" to it.toLong()) }
        .orEmpty()
    val category = event.nicknameLengthBucket
        ?.let { mapOf("nickname_length_bucket" to it) }
        .orEmpty()
    slardarReporter.event(
        eventName = ONBOARDING_NAME_INIT_EVENT,
        metrics = metrics,
        categories = category,
    )
}
