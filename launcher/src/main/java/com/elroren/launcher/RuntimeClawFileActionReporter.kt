/*
 * Sends tracking events for file viewer actions on claw files. The composable overloads build a
 * ClawFileActionTrackingContext from route arguments and hand it to the shared overload. That
 * overload remembers a reporter only when claw is true and returns null otherwise. The reporter
 * launches each report on a coroutine, turns the action and context into string properties, and
 * logs a warning if tracking throws.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.feature.files.FileViewerActionReporter
import com.elroren.feature.files.FileViewerActionTrackingValue
import com.elroren.feature.files.resolveFileViewerActionExtension
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val CLAW_FILE_ACTION_EVENT = "claw_file_action"
private const val CLAW_FILE_ACTION_TRACKING_TAG = "ClawFileActionTracking"

internal class RuntimeClawFileActionReporter(
    private val runtime: CozeRuntimeDepend,
    private val scope: CoroutineScope,
    private val context: ClawFileActionTrackingContext,
) : FileViewerActionReporter {
    override fun report(action: FileViewerActionTrackingValue) {
        // When the reporter is built by the composable helper, this scope comes from
        // rememberCoroutineScope, so a report still running when the composable leaves composition
        // is cancelled.
        scope.launch {
            try {
                runtime.tracker.track(
                    event = CLAW_FILE_ACTION_EVENT,
                    properties = buildClawFileActionTrackingProperties(
                        action = action,
                        context = context,
                    ),
                )
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the coroutine ends as cancelled instead of being
                // logged as a tracking failure.
                throw error
            } catch (_: Throwable) {
                // Wrapped so that a throwing logger cannot escape the coroutine after the tracking
                // failure has already been swallowed.
                runCatching {
                    runtime.logger.log(
                        level = CozeLogLevel.Warn,
                        tag = CLAW_FILE_ACTION_TRACKING_TAG,
                        message = "claw file action tracking failed",
                    )
                }
            }
        }
    }
}

@Composable
internal fun rememberRuntimeClawFileActionReporter(
    runtime: CozeRuntimeDepend,
    args: CozeFileViewerRouteArgs,
): FileViewerActionReporter? {
    // The file URI falls back to fileUrl when fileUri is blank.
    return rememberRuntimeClawFileActionReporter(
        runtime = runtime,
        claw = args.isClaw,
        context = ClawFileActionTrackingContext(
            fileUri = args.fileUri.ifBlank { args.fileUrl },
            fileName = args.fileName,
            from = args.from,
            sessionId = args.sessionId,
            projectId = args.projectId,
            messageId = args.messageId,
            shareId = args.shareId,
        ),
    )
}

@Composable
internal fun rememberRuntimeClawFileActionReporter(
    runtime: CozeRuntimeDepend,
    args: CozeShareProductRouteArgs,
): FileViewerActionReporter? {
    return rememberRuntimeClawFileActionReporter(
        runtime = runtime,
        claw = args.isClaw,
        context = ClawFileActionTrackingContext(
            fileUri = args.fileUri.ifBlank { args.fileUrl }.ifBlank { args.uri },
            fileName = args.fileName,
            from = "share_product",
            shareId = args.shareId,
        ),
    )
}

@Composable
internal fun rememberRuntimeClawFileActionReporter(
    runtime: CozeRuntimeDepend,
    claw: Boolean,
    context: ClawFileActionTrackingContext,
): FileViewerActionReporter? {
    val scope = rememberCoroutineScope()
    // Keyed on all four inputs, so a change to any of them yields a new reporter, or null when
    // claw turns false.
    return remember(runtime, claw, context, scope) {
        if (!claw) {
            null
        } else {
            RuntimeClawFileActionReporter(
                runtime = runtime,
                scope = scope,
                context = context,
            )
        }
    }
}

internal fun buildClawFileActionTrackingProperties(
    action: FileViewerActionTrackingValue,
    context: ClawFileActionTrackingContext,
): Map<String, String> {
    // file_action, file_name, file_type and from are always written, even when blank. The other
    // keys appear only for non-blank values. The file URI is written under both file_uri and uri.
    // For example, projectId "p" with sessionId "s" writes project_id=p and no session_id.
    return buildMap {
        put("file_action", action.wireValue)
        put("file_name", context.fileName)
        put("file_type", clawFileActionFileExtension(context.fileName))
        put("from", context.from)
        if (context.fileUri.isNotBlank()) {
            put("file_uri", context.fileUri)
            put("uri", context.fileUri)
        }
        // A project id takes precedence over the session id.
        if (context.projectId.isNotBlank()) {
            put("project_id", context.projectId)
        } else if (context.sessionId.isNotBlank()) {
            put("session_id", context.sessionId)
        }
        if (context.messageId.isNotBlank()) {
            put("message_id", context.messageId)
        }
        if (context.shareId.isNotBlank()) {
            put("share_id", context.shareId)
        }
    }
}

private fun clawFileActionFileExtension(fileName: String): String {
    return resolveFileViewerActionExtension(fileName)
}
