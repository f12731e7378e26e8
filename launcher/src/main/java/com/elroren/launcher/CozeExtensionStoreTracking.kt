/*
 * Turns extension store actions into tracker calls under one event name, each sent on its own
 * coroutine from a scope tied to the calling composable. For skill events, a technical event is
 * also reported before tracking when the extension id is blank, and another when tracking throws.
 * Properties combine the event fields with the current route context. Tracking errors never escape
 * the launched coroutine, except cancellation of that coroutine itself.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import com.elroren.domain.skill.SkillTechnicalEvent
import com.elroren.domain.skill.SkillTechnicalLevel
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.domain.skill.reportSafely
import com.elroren.feature.extension.ExtensionCapability
import com.elroren.feature.extension.ExtensionStoreTrackingEvent
import com.elroren.feature.extension.ExtensionStoreTrackingReporter
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

import java.util.concurrent.CancellationException

@Composable
internal fun rememberExtensionStoreTrackingReporter(
    runtime: CozeRuntimeDepend,
    reporter: SkillTechnicalReporter? = SkillTechnicalReporter.None,
): ExtensionStoreTrackingReporter {
    val scope = rememberCoroutineScope()
    // Read on every composition; because it is a remember key, a route context that changes by
    // equals builds a new reporter that captures it.
    val routeContext = cozeProductionRouteHistory().toTrackingRouteContext()
    val tracker = runtime.tracker
    val logger = runtime.logger
    return remember(tracker, logger, scope, routeContext, reporter) {
        ExtensionStoreTrackingReporter { event ->
            scope.launch {
                // Called without an error, this yields only the missing skill_id Info event, or
                // null.
                event.extensionStoreSkillTechnicalEvent()?.let { reporter?.reportSafely(it) }
                try {
                    runtime.tracker.track(
                        event = EXTENSION_STORE_TRACKING_EVENT,
                        properties = event.extensionStoreTrackingProperties(routeContext),
                    )
                } catch (error: CancellationException) {
                    // Rethrows if the launched coroutine was cancelled; a CancellationException
                    // thrown by the tracker while the coroutine is still active is instead
                    // reported as a failure and swallowed without a log.
                    currentCoroutineContext().ensureActive()
                    event.extensionStoreSkillTechnicalEvent(error = error)?.let {
                        reporter?.reportSafely(it)
                    }
                } catch (error: Throwable) {
                    event.extensionStoreSkillTechnicalEvent(error = error)?.let {
                        reporter?.reportSafely(it)
                    }
                    // 追踪失败只记录日志，不向外抛出。
                    runtime.logger.log(
                        level = CozeLogLevel.Warn,
                        tag = "ExtensionStoreTracking",
                        message = "extension_store_tracking_failed",
                        throwable = error,
                    )
                }
            }
        }
    }
}

internal const val EXTENSION_STORE_TRACKING_EVENT = "space_skill_store_action"
/**
 * These sets limit values in the technical event only: any other component or action becomes
 * "unknown" there, while tracker properties keep the raw values.
 */
private val SkillTrackingSurfaces = setOf("skill_card", "detail_popup", "install_popup")
private val SkillTrackingActions = setOf("show", "click", "install_success")

internal fun ExtensionStoreTrackingEvent.extensionStoreSkillTechnicalEvent(
    error: Throwable? = null,
): SkillTechnicalEvent? {
    // Non-skill capabilities never produce technical events.
    if (capability != ExtensionCapability.Skill) return null
    val safeSurface = component.takeIf { it in SkillTrackingSurfaces } ?: "unknown"
    val safeEvent = action.takeIf { it in SkillTrackingActions } ?: "unknown"
    // An error wins over a blank id: a skill event with a blank extensionId and a tracker error
    // yields only the Error event.
    return when {
        error != null -> SkillTechnicalEvent(
            message = "[useSpaceSkillStoreLog] logSkillAction error",
            level = SkillTechnicalLevel.Error,
            reason = "tracking_report_failure",
            surface = safeSurface,
            operation = "tracker_exception",
            action = safeEvent,
            error = error,
        )

        extensionId.isBlank() -> SkillTechnicalEvent(
            message = "useSpaceSkillStoreLog: missing skill_id",
            level = SkillTechnicalLevel.Info,
            reason = "tracking_missing_skill_id",
            surface = safeSurface,
            operation = "skill_id",
            action = safeEvent,
        )

        else -> null
    }
}

/**
 * Every map gets the seven event and route keys plus asset_type; the id key depends on the
 * capability.
 */
internal fun ExtensionStoreTrackingEvent.extensionStoreTrackingProperties(
    routeContext: CozeTrackingRouteContext,
): Map<String, String> = buildMap {
    put("action", action)
    put("component", component)
    put("component_title", componentTitle)
    put("from_position", fromPosition)
    put("path", routeContext.path)
    put("from", routeContext.from)
    put("search", routeContext.search)
    when (capability) {
        ExtensionCapability.Plugin -> {
            put("asset_type", "plugin")
            put("plugin_id", extensionId)
        }

        ExtensionCapability.Mcp -> {
            put("asset_type", "mcp")
            put("mcp_id", extensionId)
        }

        // Skills get no id property, so their extensionId is not sent to the tracker.
        ExtensionCapability.Skill -> put("asset_type", "skill")
    }
    buttonTitle?.let { put("button_title", it) }
    // Joins path and search with no separator: path "/store" and search "?q=a" give "/store?q=a".
    if (includeFullUrl) put("full_url", "${routeContext.path}${routeContext.search}")
}
