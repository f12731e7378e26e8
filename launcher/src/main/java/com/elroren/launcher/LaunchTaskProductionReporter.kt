/*
 * Sends each launch task report to a platform-tagged log reporter and to a metrics aggregator. The
 * aggregator's sink turns each metric into a "coze_launch_task" tracker event. Emission is started
 * separately through startMetricsEmission, which delegates to the aggregator.
 */
package com.elroren.launcher

import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.tracker.CozeTracker
import kotlinx.coroutines.withTimeoutOrNull

public class LaunchTaskProductionReporter(
    platform: String,
    logger: CozeLogger,
    tracker: CozeTracker,
    metricTimeoutMillis: Long = 1_000L,
) : LaunchTaskReporter {

    init {
        // A zero or negative timeout would make withTimeoutOrNull return at once without tracking
        // anything, so construction fails with IllegalArgumentException instead.
        require(metricTimeoutMillis > 0) { "metricTimeoutMillis must be positive" }
    }

    private val logReporter = launchTaskLogReporter(platform = platform, logger = logger)
    private val metricsAggregator = LaunchTaskMetricsAggregator(
        sink = object : LaunchTaskMetricsSink {
            override suspend fun emit(metric: LaunchTaskMetric) {
                // A tracker call that runs past the timeout is cancelled, and that metric is
                // dropped without an error.
                withTimeoutOrNull(metricTimeoutMillis) {
                    tracker.track(
                        event = "coze_launch_task",
                        properties = metric.toTrackerProperties(platform = platform),
                    )
                }
            }
        },
    )

    override suspend fun report(report: LaunchTaskReport) {
        // The aggregator is fed before the log reporter, so the metric path sees the report first.
        metricsAggregator.report(report)
        logReporter.report(report)
    }

    public suspend fun startMetricsEmission() {
        metricsAggregator.startEmitting()
    }
}
