package com.elroren.domain.achievement

/** What the resolver hands the achievement screen: the one matching rule and what it may run. */
data class ResolveAchievementCapabilityInput(
    val userStatus: AchievementUserStatus,
    val displayState: AchievementDisplayState,
    val appConfig: AchievementAppConfig?,
    val appVersion: String,
    val actionSupport: AchievementActionSupport,
)

data class ResolvedAchievementCapability(
    val versionRule: AchievementVersionRule?,
    val canExecuteAction: Boolean,
    val canJudge: Boolean,
    val actionLabel: String?,
    val action: AchievementAction?,
    val clickTips: String?,
    val judge: AchievementClientJudge?,
)
