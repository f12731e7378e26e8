/*
 * Adapts each home-conversation and workspace issue callback into a telemetry report with a fixed
 * set of string categories. Cache hydration failures go to the Slardar reporter as errors, after
 * the error and its type are passed through the privacy-safe converters. Protocol issues, source
 * fallbacks and workspace child creation issues go to the optional CozeStability instance. Each of
 * these three does nothing when no instance is given, and it discards any Exception thrown while
 * reporting, so the callback still returns normally.
 */
package com.elroren.launcher

import com.elroren.data.conversation.HomeConversationCacheHydrationReporter
import com.elroren.data.conversation.HomeConversationProtocolIssueReporter
import com.elroren.data.conversation.HomeConversationSourceFallbackReporter
import com.elroren.domain.conversation.WorkspaceChildCreationIssueReporter
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityError
import com.elroren.runtime.stability.StabilityIssueType
import com.elroren.runtime.stability.StabilityStream
import java.util.Locale

/**
 * Custom event name that is shared by every protocol issue report, and it is distinguished only by
 * its sampling key and categories.
 */
const val HOME_CONVERSATION_PROTOCOL_ISSUE_EVENT = "home_conversation_protocol_issue"

const val HOME_CONVERSATION_SOURCE_FALLBACK_EVENT = "home_conversation_source_fallback"

/**
 * The call to slardar.error is not wrapped in try, so an exception it throws reaches whoever
 * invoked the reporter.
 */
fun createHomeConversationCacheHydrationReporter(
    slardar: CozeSlardarReporter
): HomeConversationCacheHydrationReporter = HomeConversationCacheHydrationReporter { failure ->
    slardar.error(
        message = "Failed to hydrate claw session list store",
        error = failure.error.toPrivacySafeTelemetryError(),
        categories = mapOf(
            "module" to "home",
            "scene" to "conversation_list",
            "phase" to "hydrate",
            "reason" to failure.kind.wireValue,
            "error_type" to failure.error.privacySafeTelemetryErrorType()
        )
    )
}

/**
 * The sampling key keeps the mode, enum name and object type as given; only the categories are
 * lowercased. For example, mode "full", kind X and a null objectType give the key "full:X:missing"
 * and the object_type "missing".
 */
fun createHomeConversationProtocolIssueReporter(
    stability: CozeStability?
): HomeConversationProtocolIssueReporter = HomeConversationProtocolIssueReporter { issue ->
    val reporter = stability ?: return@HomeConversationProtocolIssueReporter
    // An Exception from reportEvent is caught and dropped, so a mapping issue never turns into a
    // failure of the caller.
    try {
        reporter.reportEvent(
            StabilityCustomEvent(
                name = HOME_CONVERSATION_PROTOCOL_ISSUE_EVENT,
                stream = StabilityStream.DIAGNOSTIC,
                samplingKey = "${issue.mode}:${issue.kind.name}:${issue.objectType ?: "missing"}",
                categories = mapOf(
                    "event_version" to "1",
                    "module" to "home",
                    "scene" to "conversation_list",
                    "phase" to "map_response",
                    "issue_kind" to issue.kind.name.lowercase(Locale.ROOT),
                    "query_mode" to issue.mode,
                    "object_type" to (issue.objectType
                        ?.lowercase(Locale.ROOT)
                        ?: "missing"),
                    "outcome" to "item_skipped"
                )
            )
        )
    } catch (e: Exception) {
    }
}

fun createHomeConversationSourceFallbackReporter(
    stability: CozeStability?
): HomeConversationSourceFallbackReporter = HomeConversationSourceFallbackReporter { fallback ->
    val reporter = stability ?: return@HomeConversationSourceFallbackReporter
    // The error type is the lowercased simple name of the cause's runtime class, so an IOException
    // becomes "ioexception". A class with no simple name, such as an anonymous one, becomes
    // "unknown".
    val errorType = fallback.cause::class.simpleName?.lowercase(Locale.ROOT) ?: "unknown"
    // With source "remote", an IOException cause and previous data reused, the key is
    // "remote:ioexception:true" and the fallback is "previous_data".
    try {
        reporter.reportEvent(
            StabilityCustomEvent(
                name = HOME_CONVERSATION_SOURCE_FALLBACK_EVENT,
                stream = StabilityStream.DIAGNOSTIC,
                samplingKey = "${fallback.source}:$errorType:${fallback.usedPreviousData}",
                categories = mapOf(
                    "event_version" to "1",
                    "module" to "home",
                    "scene" to "conversation_list",
                    "phase" to "fetch_source",
                    "source" to fallback.source,
                    "error_type" to errorType,
                    "fallback" to if (fallback.usedPreviousData) {
                        "previous_data"
                    } else {
                        "empty_source"
                    },
                    "outcome" to "partial_success"
                )
            )
        )
    } catch (e: Exception) {
    }
}

/**
 * Unlike the other two stability reporters, this one sends a non-critical exception error instead
 * of an event. It carries the cause's full stack trace and falls back to a fixed message when the
 * cause has none.
 */
fun createWorkspaceChildCreationIssueReporter(
    stability: CozeStability?
): WorkspaceChildCreationIssueReporter = WorkspaceChildCreationIssueReporter { issue ->
    val reporter = stability ?: return@WorkspaceChildCreationIssueReporter
    try {
        reporter.reportError(
            StabilityError(
                name = "WorkspaceChildSnapshotSyncFailure",
                message = issue.cause.message ?: "Workspace child snapshot synchronization failed",
                stack = issue.cause.stackTraceToString(),
                categories = mapOf(
                    "module" to "workspace",
                    "scene" to "child_creation",
                    "phase" to issue.stage.wireValue,
                    "recovery_state" to if (issue.recovered) "recovered" else "failed"
                ),
                critical = false,
                issueType = StabilityIssueType.EXCEPTION
            )
        )
    } catch (e: Exception) {
    }
}
