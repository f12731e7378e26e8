package com.elroren.launcher

import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.realtime.RealtimeProtocolIssue
import com.elroren.runtime.realtime.RealtimeProtocolIssueReporter
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Upper bound for the test-only permission result delay: 10 seconds.
 */
private const val MAX_LISTENING_VOICEPRINT_PERMISSION_RESULT_DELAY_MILLIS = 10_000L

fun listeningMinuteTestScenarioProvider(
    enabled: Boolean,
    rawValue: String?,
): (() -> ListeningMinuteTestScenario?)? {
    // Disabled yields no provider at all, not one returning null.
    if (!enabled) return null
    fun constant(scenario: ListeningMinuteTestScenario): () -> ListeningMinuteTestScenario = { scenario }
    // Trimmed and lowercased, so " Summary_Failed " selects SummaryFailed; null or unknown values
    // give no provider.
    return when (rawValue?.trim()?.lowercase()) {
        "nested_markdown" -> constant(ListeningMinuteTestScenario.NestedMarkdown)
        "load_failed_once" -> {
            // Only the first request reports a load failure.
            val pendingFailure = MutableStateFlow(true)
            // compareAndSet lets exactly one caller see LoadFailed even under concurrent calls.
            val provider: () -> ListeningMinuteTestScenario? = {
                if (pendingFailure.compareAndSet(true, false)) ListeningMinuteTestScenario.LoadFailed else null
            }
            provider
        }
        "transcript_failed" -> constant(ListeningMinuteTestScenario.TranscriptFailed)
        "transcript_empty" -> constant(ListeningMinuteTestScenario.TranscriptEmpty)
        "speaker_fallback" -> constant(ListeningMinuteTestScenario.SpeakerFallback)
        "summary_failed" -> constant(ListeningMinuteTestScenario.SummaryFailed)
        "summary_empty" -> constant(ListeningMinuteTestScenario.SummaryEmpty)
        "not_ready" -> constant(ListeningMinuteTestScenario.NotReady)
        "production" -> constant(ListeningMinuteTestScenario.Production)
        else -> null
    }
}

/**
 * Only debug and inhouse builds, with "true" in any case; null gives false.
 */
fun resolveListeningCommerceTestFailureEnabled(
    buildType: String,
    rawValue: String?,
) = buildType.trim().lowercase() in setOf("debug", "inhouse") && rawValue?.trim()?.equals("true", ignoreCase = true) == true

fun resolveListeningVoiceprintPermissionResultDelayMillis(
    buildType: String,
    rawValue: String?,
): Long {
    // Missing or non-numeric values mean no delay.
    val delayMillis = rawValue?.trim()?.toLongOrNull() ?: return 0L
    // "5000" on debug gives 5000; "20000", "0" or a release build give 0.
    val allowed = buildType.trim().lowercase() in setOf("debug", "inhouse") &&
        delayMillis in 1..MAX_LISTENING_VOICEPRINT_PERMISSION_RESULT_DELAY_MILLIS
    return if (allowed) delayMillis else 0L
}

fun createProductionRealtimeProtocolIssueReporter(
    logger: CozeLogger,
): RealtimeProtocolIssueReporter = RealtimeProtocolIssueReporter { issue ->
    logger.log(
        level = CozeLogLevel.Warn,
        tag = "RealtimeProtocol",
        message = issue.toProductionLogMessage(),
    )
}

/**
 * Optional fields are left out when null.
 */
private fun RealtimeProtocolIssue.toProductionLogMessage(): String = buildString {
    append("realtime protocol issue kind=").append(kind)
    append(" serviceId=").append(serviceId)
    append(" event=").append(event)
    streamKey?.let { append(" streamKey=").append(it) }
    expectedSequence?.let { append(" expectedSequence=").append(it) }
    actualSequence?.let { append(" actualSequence=").append(it) }
    reason?.let { append(" reason=").append(it) }
}
