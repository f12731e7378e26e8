/*
 * Pairs an enabled flag with a hint string that may be null.
 */
package com.elroren.feature.achievement

data class AchievementTaskAvailability(
    val enabled: Boolean,
    val hint: String?,
)
