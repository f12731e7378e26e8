/*
 * Bundles the inputs for a usage-summary query: a time window in seconds and a scope, which is
 * Personal unless given.
 */
package com.elroren.domain.commerce

data class PointsV35UsageSummaryParams(
    val startTimestampSeconds: Long,
    val endTimestampSeconds: Long,
    val scope: PointsV35UsageScope = PointsV35UsageScope.Personal,
)
