/*
 * Achievement app configuration holding a list of version rules.
 */
package com.elroren.domain.achievement

data class AchievementAppConfig(
    val versionRules: List<AchievementVersionRule>
)
