/*
 * Reports Android memory pressure and earlier abnormal process deaths to a bound CozeStability.
 * Memory callbacks are registered on construction, and each pressure level is reported at most
 * once a minute. On Android R and later, bind queues a scan of historical exit reasons on one
 * daemon thread. The scan saves the newest exit timestamp in preferences so later scans skip exits
 * already seen. It maps reasons through exitDiagnostic and may skip one crash already covered by
 * the JVM crash journal. close clears the target, unregisters the callbacks and stops the
 * executor.
 */
package com.elroren.platform.android.stability

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.SystemClock
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityIssueType
import com.elroren.runtime.stability.reportNativeDiagnostic
import java.util.concurrent.Executors

private const val LAST_EXIT_TIMESTAMP_KEY = "last_process_exit_timestamp"
private const val MAX_EXIT_REASONS_TO_READ = 32
/**
 * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
 */
private const val EXIT_REPORT_MAX_AGE_MS = 7L * 24L * 60L * 60L * 1_000L
private const val MEMORY_DUPLICATE_WINDOW_MS = 60_000L

internal class AndroidNativeStabilityMonitor(
    context: Context,
    private val crashJournal: AndroidStabilityCrashJournal
) : AutoCloseable {
    private val applicationContext = context.applicationContext
    private val preferences =
        applicationContext.getSharedPreferences("coze_native_stability", Context.MODE_PRIVATE)
    private val exitInfoExecutor = Executors.newSingleThreadExecutor { task ->
        Thread(task, "coze-native-stability").apply { isDaemon = true }
    }
    /**
     * Holds the last report time per level name, as elapsedRealtime values, and is only touched
     * inside the synchronized block.
     */
    private val memoryReportTimes = linkedMapOf<String, Long>()
    /**
     * Volatile because the exit scan on the executor thread reads this field to notice a rebind or
     * close, while the caller writes it.
     */
    @Volatile
    private var stability: CozeStability? = null

    private val callbacks = object : ComponentCallbacks2 {
        override fun onConfigurationChanged(newConfig: Configuration) = Unit

        override fun onLowMemory() {
            reportMemoryPressure(level = "low_memory", trimLevel = null)
        }

        override fun onTrimMemory(level: Int) {
            // Only running_low and running_critical are reported; other trim levels return here.
            val levelName = reportableTrimMemoryLevel(level) ?: return
            reportMemoryPressure(level = levelName, trimLevel = level)
        }
    }

    init {
        applicationContext.registerComponentCallbacks(callbacks)
    }

    fun bind(stability: CozeStability?) {
        this.stability = stability
        // Passing null clears the target without scanning. The executor is single-threaded and
        // each scan saves the timestamp before reporting, so a second bind's scan does not resend
        // the first scan's exits.
        stability?.let(::reportPreviousAbnormalExits)
    }

    override fun close() {
        stability = null
        applicationContext.unregisterComponentCallbacks(callbacks)
        // shutdownNow interrupts a running scan and drops any queued ones.
        exitInfoExecutor.shutdownNow()
    }

    private fun reportMemoryPressure(level: String, trimLevel: Int?) {
        // elapsedRealtime keeps counting across wall-clock changes. Example: running_low at 10,000
        // and again at 50,000 gives a gap of 40,000 < 60,000, which is dropped. At 75,000 the gap
        // is 65,000, so it is reported and the time is updated.
        val now = SystemClock.elapsedRealtime()
        // Report each pressure level at most once per window.
        val shouldReport = synchronized(memoryReportTimes) {
            val lastReport = memoryReportTimes[level]
            if (lastReport != null && now - lastReport < MEMORY_DUPLICATE_WINDOW_MS) {
                false
            } else {
                memoryReportTimes[level] = now
                true
            }
        }
        if (!shouldReport) return

        stability?.let { active ->
            val extra = linkedMapOf("memory_pressure_level" to level)
            trimLevel?.let { extra["android_trim_memory_level"] = it.toString() }
            active.reportNativeDiagnostic(
                name = "NativeMemoryPressure",
                message = "Android reported memory pressure: $level",
                source = "memory_pressure",
                categories = extra,
                issueType = StabilityIssueType.MEMORY_PRESSURE
            )
        }
    }

    private fun reportPreviousAbnormalExits(expectedStability: CozeStability) {
        // getHistoricalProcessExitReasons needs API level R.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        exitInfoExecutor.execute {
            val activityManager =
                applicationContext.getSystemService(ActivityManager::class.java) ?: return@execute
            // A default of 0 means the first scan treats every returned exit as new, subject to
            // the age filter.
            val lastSeen = preferences.getLong(LAST_EXIT_TIMESTAMP_KEY, 0L)
            val exits =
                runCatching {
                    activityManager.getHistoricalProcessExitReasons(
                        applicationContext.packageName,
                        0,
                        MAX_EXIT_REASONS_TO_READ
                    )
                }.getOrDefault(emptyList())
            val newestTimestamp = exits.maxOfOrNull { it.timestamp } ?: return@execute
            // The timestamp is saved before any report, so exits in this batch are not sent again
            // even if the loop stops early. maxOf keeps the stored value from moving backwards.
            preferences.edit().putLong(LAST_EXIT_TIMESTAMP_KEY, maxOf(lastSeen, newestTimestamp)).apply()

            val now = System.currentTimeMillis()
            val diagnostics = exits
                .asSequence()
                .filter { it.timestamp > lastSeen }
                .filter { now - it.timestamp in 0..EXIT_REPORT_MAX_AGE_MS }
                .mapNotNull { exit -> exitDiagnostic(exit.reason)?.let { exit to it } }
                .sortedByDescending { it.first.timestamp }
                .toList()
            // When the crash journal held a pending record at startup, one REASON_CRASH is taken
            // to describe the same death, and only one is skipped.
            var matchingJvmCrashReportUsed = crashJournal.hadPendingRecordAtStartup

            for ((exit, diagnostic) in diagnostics) {
                // Identity check: the loop stops once the monitor is rebound to another instance
                // or closed during the scan.
                if (stability !== expectedStability) break
                if (exit.reason == ApplicationExitInfo.REASON_CRASH && matchingJvmCrashReportUsed) {
                    // Android can summarize the same uncaught-exception death as REASON_CRASH.
                    // Do not report that same death a second time.
                    matchingJvmCrashReportUsed = false
                    continue
                }
                val extra = linkedMapOf(
                    "exit_reason" to diagnostic.reasonName,
                    "android_exit_reason" to exit.reason.toString(),
                    "exit_timestamp_ms" to exit.timestamp.toString(),
                    "exit_importance" to exit.importance.toString(),
                    "exit_status" to exit.status.toString(),
                    "process_name" to (exit.processName ?: ""),
                    "pss_kb" to exit.pss.toString(),
                    "rss_kb" to exit.rss.toString(),
                    "recovered_after_process_exit" to "true"
                )
                // Only the low-memory diagnostic carries evidence.
                diagnostic.evidence?.let { extra["diagnostic_evidence"] = it }
                expectedStability.reportNativeDiagnostic(
                    name = diagnostic.errorName,
                    message = buildExitMessage(exit, diagnostic),
                    source = "previous_process_exit",
                    stack = readExitTrace(exit),
                    categories = extra,
                    fingerprintCategories = mapOf(
                        "exit_reason" to diagnostic.reasonName,
                        "process_name" to (exit.processName ?: "")
                    ),
                    issueType = diagnostic.issueType
                )
            }
        }
    }
}

private const val PREFERENCES_NAME = "coze_native_stability"

private const val KEY_LAST_EXIT_TIMESTAMP = "last_process_exit_timestamp"

private const val MAX_EXIT_AGE_MILLIS = 7L * 24L * 60L * 60L * 1000L
private const val MEMORY_REPORT_INTERVAL_MILLIS = 60_000L
private const val MAX_EXIT_HISTORY = 32
private const val MAX_EXIT_TRACE_LENGTH = 16 * 1024

/**
 * Maps an ApplicationExitInfo reason code to its report fields. REASON_OTHER and REASON_UNKNOWN
 * share an error name but keep different reason labels. Codes not listed, such as REASON_EXIT_SELF
 * or REASON_USER_REQUESTED, return null and are never reported.
 */
internal fun exitDiagnostic(reason: Int): AndroidExitDiagnostic? {
    return when (reason) {
        ApplicationExitInfo.REASON_ANR ->
            AndroidExitDiagnostic("NativeAnr", "anr", StabilityIssueType.ANR)

        ApplicationExitInfo.REASON_LOW_MEMORY ->
            AndroidExitDiagnostic(
                errorName = "NativeLowMemoryExit",
                reasonName = "low_memory",
                issueType = StabilityIssueType.OOM,
                evidence = "android_system_low_memory_kill",
            )

        ApplicationExitInfo.REASON_CRASH ->
            AndroidExitDiagnostic("NativeProcessCrash", "java_crash", StabilityIssueType.CRASH)

        ApplicationExitInfo.REASON_CRASH_NATIVE ->
            AndroidExitDiagnostic("NativeCrash", "native_crash", StabilityIssueType.CRASH)

        ApplicationExitInfo.REASON_INITIALIZATION_FAILURE ->
            AndroidExitDiagnostic(
                errorName = "NativeInitializationFailure",
                reasonName = "initialization_failure",
                issueType = StabilityIssueType.PROCESS_EXIT,
            )

        ApplicationExitInfo.REASON_SIGNALED ->
            AndroidExitDiagnostic(
                errorName = "NativeProcessSignal",
                reasonName = "signaled",
                issueType = StabilityIssueType.PROCESS_EXIT,
            )

        ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE ->
            AndroidExitDiagnostic(
                errorName = "NativeResourceExhaustion",
                reasonName = "excessive_resource_usage",
                issueType = StabilityIssueType.PROCESS_EXIT,
            )

        ApplicationExitInfo.REASON_DEPENDENCY_DIED ->
            AndroidExitDiagnostic(
                errorName = "NativeDependencyDied",
                reasonName = "dependency_died",
                issueType = StabilityIssueType.PROCESS_EXIT,
            )

        ApplicationExitInfo.REASON_OTHER ->
            AndroidExitDiagnostic(
                errorName = "NativeUnexpectedExit",
                reasonName = "other",
                issueType = StabilityIssueType.PROCESS_EXIT,
            )

        ApplicationExitInfo.REASON_UNKNOWN ->
            AndroidExitDiagnostic(
                errorName = "NativeUnexpectedExit",
                reasonName = "unknown",
                issueType = StabilityIssueType.PROCESS_EXIT,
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
        append(diagnostic.errorName)
        // A null or blank description is left out, giving just "Android previous process exit:
        // NativeAnr" for an ANR.
        info.description?.takeIf(String::isNotBlank)?.let { append(" | ").append(it) }
    }

/**
 * Makes a single read of at most 16,384 characters, so a longer trace is cut off. Returns null
 * when there is no stream, when nothing is read, or when anything throws.
 */
internal fun readExitTrace(info: ApplicationExitInfo): String? =
    runCatching {
        val input = info.traceInputStream ?: return@runCatching null
        input.bufferedReader(Charsets.UTF_8).use { reader ->
            val buffer = CharArray(MAX_EXIT_TRACE_LENGTH)
            val length = reader.read(buffer)
            if (length <= 0) null else String(buffer, 0, length)
        }
    }.getOrNull()

/**
 * Only these two trim levels produce a label; every other level returns null and is not reported.
 */
internal fun reportableTrimMemoryLevel(level: Int): String? =
    when (level) {
        android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> "running_low"
        android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> "running_critical"
        else -> null
    }
