/*
 * Creates ChatInputArea diagnostics: a reporter bound to its own coroutine scope on the given
 * dispatcher, and a converter from a Throwable to a non-critical stability error. The
 * SupervisorJob keeps one failed reporting coroutine from cancelling the others in that scope.
 */
package com.elroren.launcher

import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityError
import com.elroren.runtime.stability.StabilityErrorSource
import com.elroren.runtime.stability.StabilityIssueType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Cap on how many characters of the exception's message are appended; the caller's message itself
 * is not cut.
 */
private const val ChatInputAreaDiagnosticMessageLimit = 256

/**
 * 创建 ChatInputArea 的业务不变量稳定性上报器。
 */
internal fun createChatInputAreaStabilityReporter(
    stability: CozeStability?,
    dispatcher: CoroutineDispatcher,
): ChatInputAreaStabilityReporter =
    ChatInputAreaStabilityReporter(
        stability = stability,
        scope = CoroutineScope(SupervisorJob() + dispatcher),
    )

/**
 * 把异常转换为 ChatInputArea 的稳定性错误事件。
 */
internal fun createChatInputAreaDiagnosticError(
    message: String,
    error: Throwable,
): StabilityError {
    // For example, message "send failed" with error message "timeout" gives "send failed:
    // timeout". A null or blank error message leaves just "send failed".
    val safeMessage =
        buildString {
            append(message)
            error.message
                ?.takeIf { it.isNotBlank() }
                ?.take(ChatInputAreaDiagnosticMessageLimit)
                ?.let { detail -> append(": ").append(detail) }
        }

    // No stack trace is attached. The error class's simple name goes in error_type, or "Throwable"
    // when the class has no simple name, as with anonymous classes.
    return StabilityError(
        name = message,
        message = safeMessage,
        stack = null,
        categories =
            mapOf(
                "module" to "input_area",
                "scene" to "composer_interactions",
                "error_type" to (error::class.simpleName ?: "Throwable"),
            ),
        source = StabilityErrorSource(type = "input_area"),
        critical = false,
        issueType = StabilityIssueType.EXCEPTION,
    )
}

