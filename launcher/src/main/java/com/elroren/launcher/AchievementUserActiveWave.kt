/*
 * Groups the account, app and recovery-wave counters into one comparable value.
 */
package com.elroren.launcher

internal data class AchievementUserActiveWave(
    val accountGeneration: Long,
    val appGeneration: Long,
    val recoveryWave: Long,
)
