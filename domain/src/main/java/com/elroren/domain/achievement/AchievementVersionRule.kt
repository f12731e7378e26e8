/*
 * Pairs optional version-string bounds with an optional action and judge.
 */
package com.elroren.domain.achievement

data class AchievementVersionRule(
    val minAppVersion: String?,
    val maxAppVersionExclusive: String?,
    val action: AchievementAction?,
    val judge: AchievementClientJudge?
)
