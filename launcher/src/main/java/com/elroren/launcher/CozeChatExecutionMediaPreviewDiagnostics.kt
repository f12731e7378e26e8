/*
 * Builds the reporter that turns chat execution media preview failures into stability reports.
 * With no stability instance it does nothing. When the failure carries a cause, it reports a
 * non-critical exception error with the cause's stack trace. Otherwise it sends a diagnostic
 * custom event whose sampling key joins platform, phase and error type. Both paths use the same
 * name and the same category keys, and any Exception thrown while reporting is swallowed.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatExecutionMediaPreviewFailureReporter
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityError
import com.elroren.runtime.stability.StabilityIssueType
import com.elroren.runtime.stability.StabilityStream

/**
 * One name shared by the error and the event report, so both kinds of failure are filed under the
 * same event.
 */
internal const val CHAT_EXECUTION_MEDIA_PREVIEW_FAILURE_EVENT = "chat_execution_media_preview_failure"

internal fun createChatExecutionMediaPreviewFailureReporter(stability: CozeStability?): ChatExecutionMediaPreviewFailureReporter =
    ChatExecutionMediaPreviewFailureReporter { failure ->
        if (stability == null) return@ChatExecutionMediaPreviewFailureReporter
        try {
            val cause = failure.cause
            // Only this path has a stack trace to send; the categories match the event path's
            // keys, with outcome listed before fallback.
            if (cause != null) {
                stability.reportError(
                    StabilityError(
                        name = CHAT_EXECUTION_MEDIA_PREVIEW_FAILURE_EVENT,
                        message = "Media preview could not be loaded",
                        stack = cause.stackTraceToString(),
                        categories =
                            mapOf(
                                "event_version" to "1",
                                "module" to "chat",
                                "scene" to "execution_media",
                                "platform" to failure.platform,
                                "phase" to failure.phase,
                                "error_type" to failure.errorType,
                                "outcome" to "degraded",
                                "fallback" to "preview_unavailable",
                            ),
                        critical = false,
                        issueType = StabilityIssueType.EXCEPTION,
                    ),
                )
            } else {
                // For example, platform "android", phase "decode" and error type "timeout" give
                // the sampling key "android:decode:timeout".
                stability.reportEvent(
                    StabilityCustomEvent(
                        name = CHAT_EXECUTION_MEDIA_PREVIEW_FAILURE_EVENT,
                        stream = StabilityStream.DIAGNOSTIC,
                        samplingKey = "${failure.platform}:${failure.phase}:${failure.errorType}",
                        categories =
                            mapOf(
                                "event_version" to "1",
                                "module" to "chat",
                                "scene" to "execution_media",
                                "platform" to failure.platform,
                                "phase" to failure.phase,
                                "error_type" to failure.errorType,
                                "fallback" to "preview_unavailable",
                                "outcome" to "degraded",
                            ),
                    ),
                )
            }
        } catch (_: Exception) {
            // Reporting failures are dropped so the preview failure handling carries on
            // uninterrupted.
            Unit
        }
    }
