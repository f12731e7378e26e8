package com.elroren.platform.android.stability

import android.app.ApplicationExitInfo
import com.elroren.runtime.stability.StabilityIssueType

private const val PREFERENCES_NAME = "coze_native_stability"

private const val KEY_LAST_EXIT_TIMESTAMP = "last_process_exit_timestamp"

/**
 * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
 */
private const val MAX_EXIT_AGE_MILLIS = 7L * 24L * 60L * 60L * 1000L
private const val MEMORY_REPORT_INTERVAL_MILLIS = 60_000L
private const val MAX_EXIT_HISTORY = 32
/**
 * Upper bound on trace characters kept: 16 × 1024 = 16,384.
 */
private const val MAX_EXIT_TRACE_LENGTH = 16 * 1024

/**
 * Maps an ApplicationExitInfo reason code to a diagnostic. Any reason not listed here returns
 * null, such as REASON_EXIT_SELF or REASON_USER_REQUESTED.
 */
internal fun exitDiagnostic(reason: Int): AndroidExitDiagnostic? {
    return when (reason) {
        ApplicationExitInfo.REASON_ANR ->
            AndroidExitDiagnostic("NativeAnr", "anr", StabilityIssueType.ANR)

        ApplicationExitInfo.REASON_LOW_MEMORY ->
            AndroidExitDiagnostic(
                reasonName = "NativeLowMemoryExit",
                name = "low_memory",
                type = StabilityIssueType.OOM,
                memoryLevel = "android_system_low_memory_kill",
            )

        ApplicationExitInfo.REASON_CRASH ->
            AndroidExitDiagnostic("NativeProcessCrash", "java_crash", StabilityIssueType.CRASH)

        ApplicationExitInfo.REASON_CRASH_NATIVE ->
            AndroidExitDiagnostic("NativeCrash", "native_crash", StabilityIssueType.CRASH)

        ApplicationExitInfo.REASON_INITIALIZATION_FAILURE ->
            AndroidExitDiagnostic(
                reasonName = "NativeInitializationFailure",
                name = "initialization_failure",
                type = StabilityIssueType.PROCESS_EXIT,
            )

        ApplicationExitInfo.REASON_SIGNALED ->
            AndroidExitDiagnostic(
                reasonName = "NativeProcessSignal",
                name = "signaled",
                type = StabilityIssueType.PROCESS_EXIT,
            )

        ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE ->
            AndroidExitDiagnostic(
                reasonName = "NativeResourceExhaustion",
                name = "excessive_resource_usage",
                type = StabilityIssueType.PROCESS_EXIT,
            )

        ApplicationExitInfo.REASON_DEPENDENCY_DIED ->
            AndroidExitDiagnostic(
                reasonName = "NativeDependencyDied",
                name = "dependency_died",
                type = StabilityIssueType.PROCESS_EXIT,
            )

        // OTHER and UNKNOWN share one reasonName, so only name tells them apart.
        ApplicationExitInfo.REASON_OTHER ->
            AndroidExitDiagnostic(
                reasonName = "NativeUnexpectedExit",
                name = "other",
                type = StabilityIssueType.PROCESS_EXIT,
            )

        ApplicationExitInfo.REASON_UNKNOWN ->
            AndroidExitDiagnostic(
                reasonName = "NativeUnexpectedExit",
                name = "unknown",
                type = StabilityIssueType.PROCESS_EXIT,
            )

        else -> null
    }
}

internal fun buildExitMessage(
    info: ApplicationExitInfo,
    diagnostic: AndroidExitDiagnostic,
): String =
    buildString {
        append("Android previous process exit: ")
        append(diagnostic.reasonName)
        // The description is appended only when it is non-null and not blank, e.g. "Android
        // previous process exit: NativeAnr | <description>".
        info.description?.takeIf(String::isNotBlank)?.let { append(" | ").append(it) }
    }

internal fun readExitTrace(info: ApplicationExitInfo): String? =
    runCatching {
        val input = info.traceInputStream ?: return@runCatching null
        input.bufferedReader(Charsets.UTF_8).use { reader ->
            val buffer = CharArray(MAX_EXIT_TRACE_LENGTH)
            // A single read fills at most 16,384 chars and may return fewer, so longer traces are
            // cut. A result of -1 (empty stream) gives null.
            val length = reader.read(buffer)
            if (length <= 0) null else String(buffer, 0, length)
        }
    }.getOrNull()

/**
 * Only RUNNING_LOW and RUNNING_CRITICAL are reported. Every other trim level returns null.
 */
internal fun reportableTrimMemoryLevel(level: Int): String? =
    when (level) {
        android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> "running_low"
        android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> "running_critical"
        else -> null
    }
