/*
 * Destination for drained metrics; the aggregator ignores emit failures other than cancellation.
 */
package com.elroren.launcher

interface LaunchTaskMetricsSink {
    suspend fun emit(metric: LaunchTaskMetric)
}
