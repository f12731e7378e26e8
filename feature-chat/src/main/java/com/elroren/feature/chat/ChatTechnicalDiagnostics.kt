/*
 * Wraps chat diagnostics reporting so that reporter errors never escape and cancellation is never
 * reported as a failure, and runs clipboard copy actions through it. Composables read the reporter
 * from LocalChatTechnicalReporter, while the copy helpers take it as a parameter. Each copy helper
 * calls copy and then onCopied, and on any non-cancellation error reports a failure tagged with
 * its operation. chatCopyOperation picks that tag from the sender and whether only selected text
 * is copied.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.elroren.domain.conversation.MessageSender
import java.util.concurrent.CancellationException

internal const val ChatProcessRefreshMessage = "[ProcessDialog] 触发数据刷新"

/**
 * As a static local, changing the provided reporter recomposes the whole providing subtree;
 * without a provider, NoopChatTechnicalReporter is used.
 */
val LocalChatTechnicalReporter: ProvidableCompositionLocal<ChatTechnicalReporter> =
    staticCompositionLocalOf<ChatTechnicalReporter> {
        NoopChatTechnicalReporter
    }

internal fun ChatTechnicalReporter.reportFailureSafely(
    operation: ChatTechnicalOperation,
    error: Throwable,
    source: String? = null,
) {
    // Kotlin's coroutine CancellationException is this same type, so cancelled work is not
    // reported as a failure.
    if (error is CancellationException) return
    // Any exception thrown by the reporter itself is swallowed, so reporting cannot break the
    // caller.
    runCatching {
        reportFailure(
            ChatTechnicalFailure(
                operation = operation,
                error = error,
                source = source,
            ),
        )
    }
}

internal fun ChatTechnicalReporter.reportInfoSafely(info: ChatTechnicalInfo) {
    runCatching {
        reportInfo(info)
    }
}

internal fun ChatTechnicalReporter.reportProcessRefresh(source: String) {
    reportInfoSafely(
        ChatTechnicalInfo(
            message = ChatProcessRefreshMessage,
            scene = "process_dialog",
            operation = "refresh",
            source = source,
        ),
    )
}

internal fun chatCopyOperation(
    sender: MessageSender,
    selectedText: Boolean,
): ChatTechnicalOperation =
    when (sender) {
        MessageSender.Assistant ->
            if (selectedText) {
                ChatTechnicalOperation.CopySelectedAgentText
            } else {
                ChatTechnicalOperation.CopyAgentMessage
            }
        MessageSender.User ->
            if (selectedText) {
                ChatTechnicalOperation.CopySelectedQueryText
            } else {
                ChatTechnicalOperation.CopyQueryMessage
            }
        // System messages share the assistant tags, so System with selectedText set to true yields
        // CopySelectedAgentText.
        MessageSender.System ->
            if (selectedText) {
                ChatTechnicalOperation.CopySelectedAgentText
            } else {
                ChatTechnicalOperation.CopyAgentMessage
            }
    }

internal fun executeChatCopy(
    operation: ChatTechnicalOperation,
    reporter: ChatTechnicalReporter,
    copy: () -> Unit,
    onCopied: () -> Unit,
    onFailure: () -> Unit,
): Boolean =
    try {
        // If onCopied throws after a successful copy, that error is still reported under
        // operation, and onFailure runs.
        copy()
        onCopied()
        true
    } catch (cancellation: CancellationException) {
        // Caught before the generic Throwable branch so cancellation propagates and neither
        // reporting nor onFailure happens.
        throw cancellation
    } catch (error: Throwable) {
        reporter.reportFailureSafely(operation = operation, error = error)
        onFailure()
        false
    }

internal fun executeChatA2uiCopy(
    reporter: ChatTechnicalReporter,
    copy: () -> Unit,
    onCopied: () -> Unit,
    onTrackInteraction: () -> Unit,
    onFailure: () -> Unit,
): Boolean =
    executeChatCopy(
        operation = ChatTechnicalOperation.CopyA2uiText,
        reporter = object : ChatTechnicalReporter {
            // Reports only the error's class name, not the original error.
            override fun reportFailure(failure: ChatTechnicalFailure) {
                // executeChatCopy calls this through reportFailureSafely, so a throw here or in
                // the inner reporter is swallowed. An anonymous error class has no simpleName and
                // is sent as Throwable.
                reporter.reportFailure(
                    failure.copy(error = IllegalStateException(failure.error::class.simpleName ?: "Throwable")),
                )
            }

            // Info passes through to the inner reporter unchanged.
            override fun reportInfo(info: ChatTechnicalInfo) {
                reporter.reportInfo(info)
            }
        },
        copy = copy,
        onCopied = onCopied,
        onFailure = onFailure,
    ).also { copied ->
        if (copied) {
            // Tracking fires only after both copy and onCopied succeeded.
            onTrackInteraction()
        }
    }

/**
 * Unlike executeChatCopy, this never returns false: a failure is reported and then rethrown to the
 * caller.
 */
internal fun executeChatDesktopDownloadUrlCopy(
    reporter: ChatTechnicalReporter,
    copy: () -> Unit,
    onCopied: () -> Unit,
): Boolean =
    try {
        copy()
        onCopied()
        true
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        reporter.reportFailureSafely(
            operation = ChatTechnicalOperation.DesktopDownloadUrlCopy,
            error = error,
        )
        throw error
    }

/**
 * UI entry point. The inner call has already reported the failure, so any non-cancellation error
 * just becomes false here without a second report.
 */
internal fun executeChatDesktopDownloadUrlCopyForUi(
    reporter: ChatTechnicalReporter,
    copy: () -> Unit,
    onCopied: () -> Unit,
): Boolean =
    try {
        executeChatDesktopDownloadUrlCopy(reporter, copy, onCopied)
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (_: Throwable) {
        false
    }
