/*
 * Two counters read by refreshTrigger, where any positive value selects its trigger.
 */
package com.elroren.launcher

data class PointsV35TopUpRecoveryRevision(
    val foregroundEntry: Long,
    val recoveryWave: Long
)
