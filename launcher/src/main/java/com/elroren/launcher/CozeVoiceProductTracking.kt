/*
 * Turns voice technical events into monitoring reports and, for a fixed set of product event
 * names, into tracker events as well. Each event's properties are split into numeric metrics and
 * string categories, merged with route-derived properties, and sent to the monitoring call
 * matching the event's kind. Qualifying events also get a string property map filtered by a
 * per-name key allowlist, tracked on a launched coroutine.
 */
package com.elroren.launcher

import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.tracker.CozeTracker
import com.elroren.voice.VoiceTechnicalEvent
import com.elroren.voice.VoiceTechnicalEventKind
import com.elroren.voice.VoiceTechnicalEventReporter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Only EVENT-kind events whose name is in this set also reach the tracker.
 */
private val VoiceProductTrackingEvents = setOf(
    "space_chatbox_action",
    "voice_input_front",
    "voice_input_trace",
    "voice_input_session_summary",
    "voice_input_partial_gap",
    "voice_input_final_lost",
)

/**
 * Allowed property keys per event name; a name missing here yields only the route properties.
 */
private val VoiceProductTrackingFields = mapOf(
    "space_chatbox_action" to setOf("action", "component", "component_title"),
    "voice_input_front" to setOf("action", "asr_status", "position"),
    "voice_input_trace" to setOf("action", "duration"),
    "voice_input_session_summary" to setOf(
        "session_id",
        "boosting_table_id",
        "regex_correct_table_id",
        "hot_words_len",
        "partial_count",
        "partial_last_len",
        "final_len",
        "final_minus_last_partial",
        "record_duration_ms",
        "touch_end_to_final_ms",
        "outcome",
        "release_intent",
        "voice_activity_fired",
        "network_type",
        "network_connected",
        "position",
    ),
    "voice_input_partial_gap" to setOf(
        "session_id",
        "gap_ms",
        "partial_count_so_far",
        "network_type",
    ),
    "voice_input_final_lost" to setOf(
        "session_id",
        "last_partial_len",
        "wait_ms",
        "network_type",
        "network_connected",
        "position",
    ),
)

fun createCozeProductionVoiceTechnicalEventReporter(
    slardar: CozeSlardarReporter,
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): VoiceTechnicalEventReporter = VoiceTechnicalEventReporter { event ->
    val numericFields = event.properties.toVoiceSlardarFields()
    val routeContext = routeContextProvider()
    // Map plus favours its right side, so an event category overrides a route property with the
    // same key.
    val categories = productTrackingProperties(routeContext) + numericFields.categories
    if (event.kind == VoiceTechnicalEventKind.EVENT && event.name in VoiceProductTrackingEvents) {
        val eventProperties = voiceProductTrackingProperties(event, routeContext)
        // Tracking is launched separately, so the monitoring report below is sent whatever the
        // tracker does.
        scope.launch {
            // Tracking failures are ignored; cancellation still propagates.
            try {
                tracker.track(event.name, eventProperties)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
            }
        }
    }
    when (event.kind) {
        VoiceTechnicalEventKind.EVENT ->
            slardar.event(event.name, metrics = numericFields.metrics, categories = categories)
        VoiceTechnicalEventKind.INFO ->
            slardar.info(event.name, metrics = numericFields.metrics, categories = categories)
        // ERROR events without an attached throwable get an IllegalStateException carrying the
        // event name.
        VoiceTechnicalEventKind.ERROR ->
            slardar.error(
                message = event.name,
                error = event.error ?: IllegalStateException(event.name),
                metrics = numericFields.metrics,
                categories = categories,
            )
    }
}

/**
 * Route properties go in first, so an allowed event key of the same name replaces them; for
 * example, position=3 in a voice_input_front event is stored as "3".
 */
fun voiceProductTrackingProperties(
    event: VoiceTechnicalEvent,
    routeContext: CozeTrackingRouteContext,
): Map<String, String> = buildMap {
    putAll(productTrackingProperties(routeContext))
    val allowedFields = VoiceProductTrackingFields[event.name].orEmpty()
    // Null or non-primitive values are dropped even when their key is allowed.
    event.properties.forEach { (key, value) ->
        if (key in allowedFields &&
            (
                value is Number || value is Boolean || value is Char || value is String
            )
        ) {
            put(key, value.toString())
        }
    }
}

/**
 * Numbers become metrics; strings, booleans and chars become string categories; anything else,
 * including null, is dropped. For example, {duration=120, outcome="ok", ok=true} gives metrics
 * {duration=120} and categories {outcome=ok, ok=true}, in input order.
 */
private fun Map<String, Any?>.toVoiceSlardarFields(): VoiceSlardarFields {
    val metrics = linkedMapOf<String, Number>()
    val categories = linkedMapOf<String, String>()
    forEach { (key, rawValue) ->
        when (rawValue) {
            is Number -> metrics[key] = rawValue
            is String -> categories[key] = rawValue
            is Boolean -> categories[key] = rawValue.toString()
            is Char -> categories[key] = rawValue.toString()
            else -> Unit
        }
    }
    return VoiceSlardarFields(
        metrics = metrics,
        categories = categories,
    )
}
