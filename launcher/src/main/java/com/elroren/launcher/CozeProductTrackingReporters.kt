/*
 * Turns each feature's tracking events into flat string property maps and sends them to a
 * CozeTracker without blocking the caller. Most factories wrap
 * createProductionProductEventReporter, which merges the current route context, an optional
 * full_url and the event's own properties, with later entries winning. The email, schedule, coding
 * and clipboard reporters build their maps directly, and email and schedule send every event under
 * one shared event name with the action as a property. Each send runs in a coroutine on the given
 * scope, drops tracker errors and rethrows cancellation. Nested data is stored as JSON text,
 * because the tracker only accepts string values.
 */
package com.elroren.launcher

import com.elroren.feature.agent.AgentChannelProductTrackingReporter
import com.elroren.feature.agent.AgentProfileProductTrackingReporter
import com.elroren.feature.agent.NewAgentProductTrackingReporter
import com.elroren.feature.agent.ProjectAgentsProductTrackingReporter
import com.elroren.feature.chat.ProjectReportProductTrackingReporter
import com.elroren.feature.coding.CodingProductTrackingReporter
import com.elroren.feature.device.DeviceProductTrackingReporter
import com.elroren.feature.email.EmailProductTrackingEvent
import com.elroren.feature.email.EmailProductTrackingReporter
import com.elroren.feature.home.HomeProductTrackingReporter
import com.elroren.feature.podcast.PodcastProductTrackingReporter
import com.elroren.feature.schedule.ScheduleProductTrackingEvent
import com.elroren.feature.schedule.ScheduleProductTrackingReporter
import com.elroren.feature.search.SessionSearchProductTrackingEvent
import com.elroren.feature.search.SessionSearchProductTrackingReporter
import com.elroren.feature.settings.SettingsProductTrackingReporter
import com.elroren.feature.share.ShareTaskProductTrackingReporter
import com.elroren.feature.skill.SkillProductTrackingReporter
import com.elroren.feature.task.PlanMatterProductTrackingEvent
import com.elroren.feature.task.PlanMatterProductTrackingReporter
import com.elroren.runtime.tracker.CozeTracker

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Copies the event's properties, then adds item_info only when itemInfo is non-null. Because
 * item_info is written last, it replaces any item_info key already in event.properties. The id,
 * title and status are stored together as one compact JSON object string.
 */
fun planMatterProductTrackingProperties(
    event: PlanMatterProductTrackingEvent,
): Map<String, String> = buildMap {
    putAll(event.properties)
    event.itemInfo?.let { itemInfo ->
        put(
            "item_info",
            buildJsonObject {
                put("id", itemInfo.id)
                put("title", itemInfo.title)
                put("status", itemInfo.status)
            }.toString(),
        )
    }
}

/**
 * Reads the route context once per event, so the route properties and full_url come from the same
 * snapshot. Every email event is sent as "space_common_page_action", and the specific action
 * travels in the "action" property.
 */
fun createProductionEmailProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
    includeFullUrl: Boolean = false,
): EmailProductTrackingReporter = EmailProductTrackingReporter { event ->
    val routeContext = routeContextProvider()
    // The map is built on the caller's thread before launch, so route changes after this call do
    // not affect what gets sent.
    val properties = buildMap {
        putAll(emailProductTrackingProperties(event, routeContext))
        if (includeFullUrl) {
            // Written after the email properties, so this full_url replaces any full_url that came
            // from the route properties.
            put("full_url", routeContext.path)
        }
    }
    scope.launch {
        // Tracking failures are ignored; cancellation is propagated.
        try {
            tracker.track("space_common_page_action", properties)
        } catch (e: CancellationException) {
            throw e
        } catch (error: Throwable) {
        }
    }
}

/**
 * Same flow as the email reporter, without the full_url option, using the same shared event name.
 */
fun createProductionScheduleProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): ScheduleProductTrackingReporter = ScheduleProductTrackingReporter { event ->
    val properties = scheduleProductTrackingProperties(event, routeContextProvider())
    scope.launch {
        try {
            // Any non-cancellation failure from the tracker is dropped silently, so a tracking
            // error never reaches the feature code.
            tracker.track("space_common_page_action", properties)
        } catch (e: CancellationException) {
            throw e
        } catch (error: Throwable) {
        }
    }
}

/**
 * Returns a function of event name and properties. Each call reads the route context and builds
 * the map in this order: route properties, optional full_url, then the enriched event properties.
 * Later keys win, so an event key overrides a route key of the same name. For example, if the
 * route gives k=a and the event passes k=b, the tracker receives k=b.
 */
fun createProductionProductEventReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
    includeFullUrl: Boolean = false,
    enrichProperties: (String, Map<String, String>) -> Map<String, String> = { _, properties -> properties },
): (String, Map<String, String>) -> Unit = { event, properties ->
    val routeContext = routeContextProvider()
    val finalProperties = buildMap {
        putAll(routeContext.productTrackingProperties())
        if (includeFullUrl) {
            put("full_url", routeContext.path)
        }
        // enrichProperties sees both the event name and the raw properties. The default returns
        // the properties unchanged.
        putAll(enrichProperties(event, properties))
    }
    scope.launch {
        try {
            // Unlike email and schedule, the caller's event name becomes the tracker event name.
            tracker.track(event, finalProperties)
        } catch (e: CancellationException) {
            throw e
        } catch (error: Throwable) {
        }
    }
}

/**
 * Route properties come first and the event's own properties last, so event keys override route
 * keys. full_url is added only for the two event names checked below.
 */
fun createProductionCodingProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): CodingProductTrackingReporter = CodingProductTrackingReporter { event ->
    val routeContext = routeContextProvider()
    val properties = buildMap {
        putAll(routeContext.productTrackingProperties())
        // Only page action events carry the full route path.
        if (event.name == "coding_home_page_action" || event.name == "coding_query_page_action") {
            put("full_url", routeContext.path)
        }
        // Put last so the event's values also replace a full_url set just above.
        putAll(event.properties)
    }
    scope.launch {
        try {
            tracker.track(event.name, properties)
        } catch (e: CancellationException) {
            throw e
        } catch (error: Throwable) {
        }
    }
}

/**
 * Plain delegation with no full_url and no enrichment.
 */
fun createProductionPodcastProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): PodcastProductTrackingReporter {
    // Built once per factory call and shared by every event this reporter sends.
    val reportProductEvent = createProductionProductEventReporter(tracker, scope, routeContextProvider)
    return PodcastProductTrackingReporter { event -> reportProductEvent(event.name, event.properties) }
}

/**
 * Reads no route context, so the tracker gets exactly one property, "type", under the fixed event
 * name "clipboard_recognize".
 */
internal fun createProductionClipboardRecognitionProductReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
): ClipboardRecognitionProductReporter = ClipboardRecognitionProductReporter { type ->
    scope.launch {
        try {
            tracker.track("clipboard_recognize", mapOf("type" to type))
        } catch (e: CancellationException) {
            throw e
        } catch (error: Throwable) {
        }
    }
}

/**
 * Sends through the shared reporter, with from_extra_info folded in as JSON by
 * sessionSearchProductTrackingProperties.
 */
fun createProductionSessionSearchProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): SessionSearchProductTrackingReporter {
    val reportProductEvent = createProductionProductEventReporter(tracker, scope, routeContextProvider)
    return SessionSearchProductTrackingReporter { event ->
        reportProductEvent(event.name, sessionSearchProductTrackingProperties(event))
    }
}

/**
 * Copies the event properties and adds from_extra_info only when the extra-info map has entries.
 * With an empty map, the key is present only if event.properties already had it.
 */
fun sessionSearchProductTrackingProperties(
    event: SessionSearchProductTrackingEvent,
): Map<String, String> =
    buildMap {
        putAll(event.properties)
        if (event.fromExtraInfo.isNotEmpty()) {
            put("from_extra_info", event.fromExtraInfo.toTrackingJsonObject())
        }
    }

/**
 * Plain delegation with no full_url and no enrichment.
 */
fun createProductionDeviceProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): DeviceProductTrackingReporter {
    val reportProductEvent = createProductionProductEventReporter(tracker, scope, routeContextProvider)
    return DeviceProductTrackingReporter { event -> reportProductEvent(event.name, event.properties) }
}

/**
 * Plain delegation with no full_url and no enrichment.
 */
fun createProductionProjectAgentsProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): ProjectAgentsProductTrackingReporter {
    val reportProductEvent = createProductionProductEventReporter(tracker, scope, routeContextProvider)
    return ProjectAgentsProductTrackingReporter { event -> reportProductEvent(event.name, event.properties) }
}

/**
 * Adds from_path from the route context's from value. This is a second call to
 * routeContextProvider for the same event, so if the route changes between the two reads,
 * from_path can differ from the other route properties.
 */
fun createProductionAgentProfileProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): AgentProfileProductTrackingReporter {
    val reportProductEvent = createProductionProductEventReporter(
        tracker = tracker,
        scope = scope,
        routeContextProvider = routeContextProvider,
        enrichProperties = { _, properties -> properties + ("from_path" to routeContextProvider().from) },
    )
    return AgentProfileProductTrackingReporter { event -> reportProductEvent(event.name, event.properties) }
}

/**
 * Plain delegation with no full_url and no enrichment.
 */
fun createProductionAgentChannelProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): AgentChannelProductTrackingReporter {
    val reportProductEvent = createProductionProductEventReporter(tracker, scope, routeContextProvider)
    return AgentChannelProductTrackingReporter { event -> reportProductEvent(event.name, event.properties) }
}

/**
 * Plain delegation with no full_url and no enrichment.
 */
fun createProductionNewAgentProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): NewAgentProductTrackingReporter {
    val reportProductEvent = createProductionProductEventReporter(tracker, scope, routeContextProvider)
    return NewAgentProductTrackingReporter { event -> reportProductEvent(event.name, event.properties) }
}

/**
 * Plain delegation with no full_url and no enrichment.
 */
fun createProductionHomeProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): HomeProductTrackingReporter {
    val reportProductEvent = createProductionProductEventReporter(tracker, scope, routeContextProvider)
    return HomeProductTrackingReporter { event -> reportProductEvent(event.name, event.properties) }
}

/**
 * Uses default options, and the event's item info is serialized into item_info before sending.
 */
fun createProductionPlanMatterProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): PlanMatterProductTrackingReporter {
    val reportProductEvent = createProductionProductEventReporter(
        tracker = tracker,
        scope = scope,
        routeContextProvider = routeContextProvider,
    )
    return PlanMatterProductTrackingReporter { event ->
        reportProductEvent(event.name, planMatterProductTrackingProperties(event))
    }
}

/**
 * Enables full_url, so every share-task event carries the current route path unless the event
 * overrides it.
 */
fun createProductionShareTaskProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): ShareTaskProductTrackingReporter {
    val reportProductEvent = createProductionProductEventReporter(
        tracker = tracker,
        scope = scope,
        routeContextProvider = routeContextProvider,
        includeFullUrl = true,
    )
    return ShareTaskProductTrackingReporter { event -> reportProductEvent(event.name, event.properties) }
}

/**
 * Settings events expose eventName rather than name, and it is used directly as the tracker event
 * name.
 */
fun createProductionSettingsProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): SettingsProductTrackingReporter {
    val reportProductEvent = createProductionProductEventReporter(tracker, scope, routeContextProvider)
    return SettingsProductTrackingReporter { event -> reportProductEvent(event.eventName, event.properties) }
}

fun createProductionSkillProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): SkillProductTrackingReporter {
    val reportProductEvent = createProductionProductEventReporter(tracker, scope, routeContextProvider)
    return SkillProductTrackingReporter { event -> reportProductEvent(event.name, event.properties) }
}

/**
 * Returns the settings reporter type but adds full_url, unlike the plain settings factory.
 */
fun createProductionInsiteNotificationProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): SettingsProductTrackingReporter {
    val reportProductEvent = createProductionProductEventReporter(
        tracker = tracker,
        scope = scope,
        routeContextProvider = routeContextProvider,
        includeFullUrl = true,
    )
    return SettingsProductTrackingReporter { event -> reportProductEvent(event.eventName, event.properties) }
}

/**
 * Plain delegation with no full_url and no enrichment.
 */
fun createProductionProjectReportProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext,
): ProjectReportProductTrackingReporter {
    val reportProductEvent = createProductionProductEventReporter(tracker, scope, routeContextProvider)
    return ProjectReportProductTrackingReporter { event -> reportProductEvent(event.name, event.properties) }
}

/**
 * Route properties go in first, so action, component, component_title and claw_id override any
 * route key with the same name. All four are always present, and action uses the enum's wireValue
 * rather than its Kotlin name.
 */
fun emailProductTrackingProperties(
    event: EmailProductTrackingEvent,
    routeContext: CozeTrackingRouteContext,
): Map<String, String> = buildMap {
    putAll(routeContext.productTrackingProperties())
    put("action", event.action.wireValue)
    put("component", event.component)
    put("component_title", event.componentTitle)
    put("claw_id", event.clawId)
    if (event.fromExtraInfo.isNotEmpty()) {
        put(
            "from_extra_info",
            event.fromExtraInfo.toTrackingJsonObject(),
        )
    }
}

/**
 * Same layout as the email properties, but optional fields are left out when absent.
 * component_title is skipped only when it is null.
 */
fun scheduleProductTrackingProperties(
    event: ScheduleProductTrackingEvent,
    routeContext: CozeTrackingRouteContext,
): Map<String, String> = buildMap {
    putAll(routeContext.productTrackingProperties())
    put("action", event.action.wireValue)
    put("component", event.component)
    event.componentTitle?.let { put("component_title", it) }
    // claw_id is skipped when null or blank, so a value of "  " produces no claw_id key at all.
    event.clawId?.takeIf { it.isNotBlank() }?.let { put("claw_id", it) }
    if (event.fromExtraInfo.isNotEmpty()) {
        put(
            "from_extra_info",
            event.fromExtraInfo.toTrackingJsonObject(),
        )
    }
}

/**
 * Wraps each value as a JSON string primitive, so a map of a to 1 becomes {"a":"1"}. Values stay
 * quoted strings even when they look numeric.
 */
private fun Map<String, String>.toTrackingJsonObject(): String =
    JsonObject(mapValues { (_, value) -> JsonPrimitive(value) }).toString()
