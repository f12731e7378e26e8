/*
 * Sends listening telemetry events from a coroutine the caller does not wait on, and scrubs their
 * properties before any reporter sees them. monitorListeningResult times a block that returns a
 * Result and emits one "listening_api_result" event per call, whether the Result succeeds, the
 * Result fails, or the block throws; a cancelled block emits nothing. Every event passes through
 * sanitizedForReporting, which drops keys that look sensitive, then caps and regex-rewrites the
 * remaining values. Any failure while reporting is swallowed.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningOperationException
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Character cap used for error messages and for every sanitized value; values are capped before
 * the regex rewrites, so a rewritten value can end up longer than this.
 */
const val MAX_MONITOR_TEXT_LENGTH = 500

/**
 * Reporter whose report does nothing, so every event is dropped.
 */
val NoopListeningTelemetryReporter: ListeningTelemetryReporter = object : ListeningTelemetryReporter {
    override suspend fun report(event: ListeningTelemetryEvent) = Unit
}

fun ListeningTelemetryEvent.sanitizedForReporting(): ListeningTelemetryEvent {
    val sanitized = sanitizeListeningTelemetryProperties(properties)
    // Map equality ignores entry order, so the original event is returned without copying when
    // sanitizing changed nothing.
    return if (sanitized == properties) this else copy(properties = sanitized)
}

fun CoroutineScope.reportListeningTelemetry(
    reporter: ListeningTelemetryReporter,
    name: String,
    properties: Map<String, String> = emptyMap(),
    monitor: Boolean = false,
) {
    // The event is built, sanitized and reported inside the launched coroutine, so the caller
    // returns at once.
    launch {
        // Every throwable from building, sanitizing or reporting is caught here, cancellation
        // included, so telemetry never fails the launched job.
        try {
            reporter.report(
                ListeningTelemetryEvent(
                    name = name,
                    properties = properties,
                    monitor = monitor,
                ).sanitizedForReporting(),
            )
        } catch (_: Throwable) {
            // Reporting failures are ignored.
        }
    }
}

suspend fun <T> monitorListeningResult(
    scope: CoroutineScope,
    reporter: ListeningTelemetryReporter,
    currentTimeMillis: () -> Long,
    apiName: String,
    meetingId: String? = null,
    source: String = "native",
    block: suspend () -> Result<T>,
): Result<T> {
    // Both durations are clamped to zero, so a clock that goes backwards reports "0" instead of a
    // negative number.
    val startedAt = currentTimeMillis()
    val result = try {
        block()
    } catch (throwable: CancellationException) {
        // Cancellation is rethrown before the general branch, so a cancelled call reports nothing.
        throw throwable
    } catch (throwable: Throwable) {
        // error_code is filled only for a ListeningOperationException; any other throwable leaves
        // it empty.
        scope.reportListeningTelemetry(
            reporter = reporter,
            name = "listening_api_result",
            properties = mapOf(
                "api_name" to apiName,
                "duration_ms" to (currentTimeMillis() - startedAt).coerceAtLeast(0L).toString(),
                "error_code" to (throwable as? ListeningOperationException)?.code.orEmpty(),
                "error_message" to throwable.message.orEmpty().take(MAX_MONITOR_TEXT_LENGTH),
                "meeting_id" to meetingId.orEmpty(),
                "result" to "failed",
                "source" to source,
            ),
            monitor = true,
        )
        // The report was already launched, so rethrowing leaves the caller's exception handling
        // unchanged.
        throw throwable
    }
    // Runs for both successful and failed Results; for example, Result.failure with a
    // ListeningOperationException gives result "failed" plus its code, while a success leaves both
    // error fields empty.
    scope.reportListeningTelemetry(
        reporter = reporter,
        name = "listening_api_result",
        properties = mapOf(
            "api_name" to apiName,
            "duration_ms" to (currentTimeMillis() - startedAt).coerceAtLeast(0L).toString(),
            "error_code" to (result.exceptionOrNull() as? ListeningOperationException)?.code.orEmpty(),
            "error_message" to result.exceptionOrNull()?.message.orEmpty().take(MAX_MONITOR_TEXT_LENGTH),
            "meeting_id" to meetingId.orEmpty(),
            "result" to if (result.isSuccess) "success" else "failed",
            "source" to source,
        ),
        monitor = true,
    )
    return result
}

/**
 * Sensitive keys are removed, not masked, and surviving keys keep their order; for example,
 * {api_name=x, token=t} becomes {api_name=x}.
 */
private fun sanitizeListeningTelemetryProperties(properties: Map<String, String>): Map<String, String> =
    buildMap(properties.size) {
        for ((key, value) in properties) {
            if (!key.isSensitiveListeningTelemetryKey()) {
                put(key, sanitizeListeningTelemetryValue(value))
            }
        }
    }

private fun String.isSensitiveListeningTelemetryKey(): Boolean {
    // Locale.ROOT makes lowercasing independent of the device locale, so "TOKEN" always matches
    // "token".
    val key = lowercase(Locale.ROOT)
    // For example, "refresh_token" and "cache_path" match by suffix, and "x_cookie_id" matches by
    // substring.
    return key in SENSITIVE_LISTENING_TELEMETRY_KEYS ||
        key.endsWith("_path") ||
        key.endsWith("_token") ||
        "credential" in key ||
        "authorization" in key ||
        "cookie" in key ||
        "secret" in key
}

private fun sanitizeListeningTelemetryValue(value: String): String {
    val capped = value.take(MAX_MONITOR_TEXT_LENGTH)
    // The order of the rewrites matters: "Authorization: Bearer abc" is consumed whole by the
    // credential pattern, so the bearer pass never sees it.
    return capped
        .replace(LISTENING_TELEMETRY_LOCAL_URI_PATTERN, "<local-uri>")
        .replace(LISTENING_TELEMETRY_LOCAL_PATH_PATTERN, "<local-path>")
        .replace(LISTENING_TELEMETRY_CREDENTIAL_PATTERN, "<redacted-credential>")
        .replace(LISTENING_TELEMETRY_BEARER_PATTERN, "Bearer <redacted>")
        .replace(LISTENING_TELEMETRY_CONTENT_PATTERN, "<redacted-content>")
}

/**
 * Keys are compared after lowercasing, so every entry here must be lowercase.
 */
private val SENSITIVE_LISTENING_TELEMETRY_KEYS = setOf(
    "audio_content",
    "content",
    "cookie",
    "credential",
    "local_path",
    "payload",
    "pcm",
    "raw_content",
    "text",
    "token",
    "transcript",
    "transcript_text",
)

private val LISTENING_TELEMETRY_LOCAL_URI_PATTERN =
    Regex("""content://[^\s,;]+""", RegexOption.IGNORE_CASE)

private val LISTENING_TELEMETRY_LOCAL_PATH_PATTERN =
    Regex(
        """(?:file://)?/(?:data|storage|sdcard|users|private|tmp|var|home)(?:/[^\s,;]*)?""",
        RegexOption.IGNORE_CASE,
    )

/**
 * A value written after ":" or "=" is redacted along with its key, together with an optional
 * bearer prefix.
 */
private val LISTENING_TELEMETRY_CREDENTIAL_PATTERN =
    Regex(
        """(?:authorization|cookie|credential|access[_-]?token|refresh[_-]?token|token|csrf[_-]?token|session[_-]?id)\s*[:=]\s*(?:bearer\s+)?[^\s,;&]+""",
        RegexOption.IGNORE_CASE,
    )

/**
 * Catches bearer tokens that have no credential key in front of them.
 */
private val LISTENING_TELEMETRY_BEARER_PATTERN =
    Regex("""bearer\s+[^\s,;]+""", RegexOption.IGNORE_CASE)

/**
 * This value may contain spaces and runs until a comma or semicolon; for example, "text: hello
 * world; x" becomes "<redacted-content>; x".
 */
private val LISTENING_TELEMETRY_CONTENT_PATTERN =
    Regex(
        """(?:transcript|text|content|payload)\s*[:=]\s*[^,;]+""",
        RegexOption.IGNORE_CASE,
    )
