/*
 * Turns launch task outcomes into diagnostics. One reporter writes each report as a single log
 * line, with the log level taken from the task status. A metric can also be flattened into a
 * string map of tracker properties.
 */
package com.elroren.launcher

import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.tracker.CozeTracker

public fun launchTaskProductionReporter(
    platform: String,
    logger: CozeLogger,
    tracker: CozeTracker,
): LaunchTaskProductionReporter = LaunchTaskProductionReporter(
    platform = platform,
    logger = logger,
    tracker = tracker,
)

/**
 * Returns a reporter that writes one space-separated key=value line per report, tagged
 * "LaunchTask".
 */
public fun launchTaskLogReporter(
    platform: String,
    logger: CozeLogger,
): LaunchTaskReporter = object : LaunchTaskReporter {
    override suspend fun report(report: LaunchTaskReport) {
        val message = buildString {
            append("platform=").append(platform)
            append(" task_id=").append(report.taskId)
            append(" stage=").append(report.stage)
            append(" status=").append(report.status)
            // A null duration prints as duration_ms=none; otherwise the number prints, for example
            // duration_ms=120.
            append(" duration_ms=").append(report.durationMillis ?: "none")
            append(" attempt_count=").append(report.attemptCount)
            append(" critical=").append(report.critical)
            // blocked_by appears only when a blocking task id is present.
            report.blockedByTaskId?.let { blockedBy ->
                append(" blocked_by=").append(blockedBy)
            }
        }
        logger.log(report.status.toLogLevel(), "LaunchTask", message)
    }
}

/**
 * The when has no else branch, so adding a LaunchTaskStatus constant stops compilation until that
 * constant is mapped here.
 */
private fun LaunchTaskStatus.toLogLevel(): CozeLogLevel = when (this) {
    LaunchTaskStatus.SUCCEEDED,
    LaunchTaskStatus.SKIPPED_ALREADY_SUCCEEDED,
    -> CozeLogLevel.Info

    LaunchTaskStatus.BLOCKED_BY_CRITICAL_FAILURE,
    LaunchTaskStatus.BLOCKED_BY_UNSATISFIED_DEPENDENCY,
    -> CozeLogLevel.Warn

    LaunchTaskStatus.FAILED,
    LaunchTaskStatus.TIMED_OUT,
    -> CozeLogLevel.Error
}

/**
 * stage and outcome are written by enum name. Every value is a string, so a null duration becomes
 * "none".
 */
internal fun LaunchTaskMetric.toTrackerProperties(platform: String): Map<String, String> = buildMap {
    put("platform", platform)
    put("task_id", taskId)
    put("stage", stage.name)
    put("outcome", outcome.name)
    put("duration_ms", durationMillis?.toString() ?: "none")
    put("attempt_count", attemptCount.toString())
    put("retry_count", retryCount.toString())
    put("critical", critical.toString())
    blockedByTaskId?.let { blockedBy -> put("blocked_by", blockedBy) }
}

private const val LAUNCH_TASK_METRIC_EVENT = "coze_launch_task"
private const val DEFAULT_METRIC_TIMEOUT_MILLIS = 1_000L
