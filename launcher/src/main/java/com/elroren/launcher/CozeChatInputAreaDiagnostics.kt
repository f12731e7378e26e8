package com.elroren.launcher

import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityError
import com.elroren.runtime.stability.StabilityErrorSource
import com.elroren.runtime.stability.StabilityIssueType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * At most 8 diagnostics can wait in the mailbox. If offer refuses a report, that report is
 * dropped.
 */
private const val ChatInputAreaDiagnosticQueueCapacity = 8

/**
 * A single window is shared by all fingerprints, so at most one report is accepted per 30 s
 * overall.
 */
private const val DefaultChatInputAreaDiagnosticDeduplicationWindowMillis = 30_000L

private const val ChatInputAreaDiagnosticMessageLimit = 256

private const val BIZ_INVARIANT_VIOLATION_EVENT = "BIZ_INVARIANT_VIOLATION"

/**
 * 创建 ChatInputArea 的业务不变量稳定性上报器。
 */
public fun createChatInputAreaStabilityReporter(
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
    // Only the error detail is truncated, to 256 characters, and a blank detail is left out. For
    // example, "load failed" with detail "timeout" gives "load failed: timeout".
    val safeMessage =
        buildString {
            append(message)
            error.message
                ?.takeIf { it.isNotBlank() }
                ?.take(ChatInputAreaDiagnosticMessageLimit)
                ?.let { detail -> append(": ").append(detail) }
        }

    // The caller's message is also used as the event name, and no stack trace is attached.
    return StabilityError(
        event = message,
        message = safeMessage,
        stacktrace = null,
        context =
            mapOf(
                "module" to "input_area",
                "scene" to "composer_interactions",
                "error_type" to (error::class.simpleName ?: "Throwable"),
            ),
        source = StabilityErrorSource(repositoryCode = "input_area"),
        isFatal = false,
        issueType = StabilityIssueType.EXCEPTION,
    )
}

/**
 * 收敛 ChatInputArea 的业务不变量上报。
 *
 * 未提供稳定性入口时不上报。
 */
public class ChatInputAreaStabilityReporter
    /**
     * The clock and the report sink are injectable. By default, enqueue reports straight to
     * stability.
     */
    internal constructor(
        private val stability: CozeStability?,
        private val scope: CoroutineScope,
        private val nowMillis: () -> Long = { System.currentTimeMillis() },
        private val enqueue: (StabilityError) -> Unit = { error -> stability?.reportError(error) },
        private val deduplicationWindowMillis: Long = DefaultChatInputAreaDiagnosticDeduplicationWindowMillis,
    ) {
        // Guards pendingFingerprints, lastEnqueuedAtMillis and the mailbox offer as one step.
        private val sync = SynchronizedObject()
        private val pendingFingerprints = linkedSetOf<String>()
        private val mailbox =
            OneShotMailbox<PendingDiagnostic>(
                queueCapacity = ChatInputAreaDiagnosticQueueCapacity,
                scope = scope,
                dispatch = { pending -> flush(pending) },
            )
        private var lastEnqueuedAtMillis: Long? = null

        /**
         * 上报布局层发现的非法输入框布局约束，不阻断用户编辑。
         */
        public fun reportInvalidLayout(
            fingerprint: String,
            message: String,
        ) {
            reportInvariantViolation(
                fingerprint = fingerprint,
                message = message,
                context = mapOf("reason" to "invalid_layout"),
            )
        }

        /**
         * 上报测量层发现的异常尺寸或负向测量结果。
         */
        public fun reportInvalidMeasureResult(
            fingerprint: String,
            message: String,
        ) {
            reportInvariantViolation(
                fingerprint = fingerprint,
                message = message,
                context = mapOf("reason" to "invalid_measure_result"),
            )
        }

        /**
         * 上报非法状态选择/状态机兜底。
         */
        public fun reportStateRecovery(
            fingerprint: String,
            message: String,
        ) {
            reportInvariantViolation(
                fingerprint = fingerprint,
                message = message,
                context = mapOf("reason" to "state_recovery"),
            )
        }

        private fun reportInvariantViolation(
            fingerprint: String,
            message: String,
            context: Map<String, String>,
        ) {
            // Without stability, nothing is queued and the rate window is not advanced.
            stability ?: return
            val safeMessage = message.take(ChatInputAreaDiagnosticMessageLimit)
            // The key uses the truncated message, so messages that differ only after 256
            // characters deduplicate together.
            val dedupKey = "$fingerprint:$safeMessage"
            val shouldUseVisibleChannel =
                synchronized(sync) {
                    // These returns leave reportInvariantViolation itself; the lock is released on
                    // the way out.
                    if (dedupKey in pendingFingerprints) {
                        return
                    }
                    val currentMillis = nowMillis()
                    val lastEnqueuedAt = lastEnqueuedAtMillis
                    // For example, with the last report at 1000 ms, a report at 20000 ms is
                    // dropped (19000 < 30000). One at 31000 ms passes. The first report always
                    // passes.
                    if (lastEnqueuedAt != null &&
                        currentMillis - lastEnqueuedAt < deduplicationWindowMillis
                    ) {
                        return
                    }
                    // On a refused offer, neither the key nor the timestamp is recorded, so a
                    // later report may try again.
                    if (!mailbox.offer(PendingDiagnostic(dedupKey, fingerprint, safeMessage, context))) {
                        return
                    }
                    pendingFingerprints += dedupKey
                    lastEnqueuedAtMillis = currentMillis
                    true
                }
            // The report is sent outside the lock, so the reporting call never holds sync.
            if (shouldUseVisibleChannel) {
                enqueue(
                    StabilityError(
                        event = BIZ_INVARIANT_VIOLATION_EVENT,
                        message = "ChatInputArea invariant violation: $fingerprint",
                        context =
                            context +
                                mapOf(
                                    "module" to "input_area",
                                    "scene" to "composer_interactions",
                                    "fingerprint" to fingerprint,
                                    "detail" to safeMessage,
                                ),
                        source = StabilityErrorSource(repositoryCode = "input_area"),
                        issueType = StabilityIssueType.EXCEPTION,
                    ),
                )
            }
        }

        // Only frees the dedup key for reuse. The visible report was already sent by
        // reportInvariantViolation.
        private fun flush(pending: PendingDiagnostic) {
            synchronized(sync) {
                pendingFingerprints -= pending.dedupKey
            }
        }

        internal fun awaitIdleForTesting() {
            mailbox.awaitIdleForTesting()
        }

        private data class PendingDiagnostic(
            val dedupKey: String,
            val fingerprint: String,
            val detail: String,
            val context: Map<String, String>,
        )
    }
