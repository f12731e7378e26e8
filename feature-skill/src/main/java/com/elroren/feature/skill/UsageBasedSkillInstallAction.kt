/*
 * Lists the five results that usageBasedSkillInstallAction chooses between for an install attempt.
 */
package com.elroren.feature.skill

enum class UsageBasedSkillInstallAction {
    Blocked,
    Retry,
    Continue,
    Upgrade,
    TopUp,
}
