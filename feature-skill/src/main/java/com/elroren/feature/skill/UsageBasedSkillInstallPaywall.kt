/*
 * Chooses how a usage-based skill install proceeds from benefit state, paid points, user level and
 * top-up ability. The branches are checked in order, and the first match wins.
 */
package com.elroren.feature.skill

const val UsageBasedSkillInstallBenefitType = 107
const val UsageBasedSkillInstallContentScene = "usage-based-skill-install"

fun usageBasedSkillInstallAction(
    isBenefitsInitialized: Boolean,
    hasPaidPoints: Boolean,
    userLevel: Int,
    canTopUp: Boolean,
    benefitsLoadFailed: Boolean = false,
): UsageBasedSkillInstallAction = when {
    // A failed load yields Retry only while benefits are uninitialized. An uninitialized state
    // without a failure blocks the install.
    !isBenefitsInitialized && benefitsLoadFailed -> UsageBasedSkillInstallAction.Retry
    !isBenefitsInitialized -> UsageBasedSkillInstallAction.Blocked
    hasPaidPoints -> UsageBasedSkillInstallAction.Continue
    // Without paid points, levels 0 and 112 get Upgrade even when top-up is possible. Other levels
    // without top-up fall through to Continue.
    userLevel == 0 || userLevel == 112 -> UsageBasedSkillInstallAction.Upgrade
    canTopUp -> UsageBasedSkillInstallAction.TopUp
    else -> UsageBasedSkillInstallAction.Continue
}
