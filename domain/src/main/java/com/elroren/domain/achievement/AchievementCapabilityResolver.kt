/*
 * Decides what a client may do with an achievement for a given app version.
 * resolveAchievementCapability picks the single version rule whose semantic-version range contains
 * the app version. It then gates the rule's action, click tips and judge on user status, display
 * state and action support. hasValidVersionRange and versionRangeOverlaps check rule ranges
 * against each other. The last two helpers compare prerelease identifiers and detect leading
 * zeros.
 */
package com.elroren.domain.achievement

fun resolveAchievementCapability(input: ResolveAchievementCapabilityInput): ResolvedAchievementCapability {
    val clientConfig = input.appConfig ?: return unavailableCapability()
    val versionRules = clientConfig.versionRules ?: return unavailableCapability()
    // Null when no rule or more than one rule matches; for example, ranges [1.0.0, 2.0.0) and
    // [1.5.0, open) both contain 1.6.0, so the capability is unavailable.
    val matchedRule = versionRules.matchingVersionRule(input.appVersion) ?: return unavailableCapability()
    // An in-progress user gets nothing actionable unless the state is Lit or Claimable; Locked and
    // Unknown keep the matched rule but turn everything off.
    if (
        input.userStatus == AchievementUserStatus.InProgress &&
        input.displayState != AchievementDisplayState.Lit &&
        input.displayState != AchievementDisplayState.Claimable
    ) {
        return ResolvedAchievementCapability(
            versionRule = matchedRule,
            canExecuteAction = false,
            canJudge = false,
            actionLabel = null,
            action = null,
            clickTips = null,
            judge = null,
        )
    }
    val canExecuteAction = input.actionSupport.isExecutable(matchedRule.action)
    return ResolvedAchievementCapability(
        versionRule = matchedRule,
        canExecuteAction = canExecuteAction,
        canJudge = matchedRule.judge != null,
        actionLabel = matchedRule.action?.label ?: DefaultAchievementActionLabel.takeIf {
            canExecuteAction || matchedRule.action?.clickTips != null
        },
        action = matchedRule.action.takeIf { canExecuteAction },
        clickTips = matchedRule.action?.clickTips.takeIf { !canExecuteAction },
        judge = matchedRule.judge,
    )
}

fun AchievementVersionRule.hasValidVersionRange(): Boolean {
    val min = minAppVersion?.let(SemanticVersion::parse)
    if (minAppVersion != null && min == null) return false
    val max = maxAppVersionExclusive?.let(SemanticVersion::parse)
    if (maxAppVersionExclusive != null && max == null) return false
    // A bound that fails to parse rejects the rule; equal bounds such as 1.2.0 and 1.2.0 form an
    // empty range and also fail.
    return min == null || max == null || max > min
}

private fun AchievementVersionRule.matches(appVersion: String): Boolean {
    val current = SemanticVersion.parse(appVersion) ?: return false
    val min = minAppVersion?.let(SemanticVersion::parse)
    val max = maxAppVersionExclusive?.let(SemanticVersion::parse)
    return (min == null || current >= min) && (max == null || current < max)
}

private fun List<AchievementVersionRule>.matchingVersionRule(appVersion: String): AchievementVersionRule? =
    filter { it.matches(appVersion) }.singleOrNull()

/**
 * Ranges are half-open and a missing bound is unbounded, so [1.0.0, 2.0.0) and [2.0.0, 3.0.0) do
 * not overlap, since 2.0.0 < 2.0.0 is false.
 */
fun AchievementVersionRule.versionRangeOverlaps(other: AchievementVersionRule): Boolean {
    val currentMin = minAppVersion?.let(SemanticVersion::parse)
    val currentMax = maxAppVersionExclusive?.let(SemanticVersion::parse)
    val otherMin = other.minAppVersion?.let(SemanticVersion::parse)
    val otherMax = other.maxAppVersionExclusive?.let(SemanticVersion::parse)
    return (currentMax == null || otherMin == null || otherMin < currentMax) &&
        (otherMax == null || currentMin == null || currentMin < otherMax)
}

private fun unavailableCapability() = ResolvedAchievementCapability(
    versionRule = null,
    canExecuteAction = false,
    canJudge = false,
    actionLabel = null,
    action = null,
    clickTips = null,
    judge = null,
)

/**
 * Two numeric identifiers compare as numbers, so 2 sorts before 10; a numeric one sorts before an
 * alphanumeric one; otherwise lexical order applies.
 */
internal fun comparePrereleaseIdentifier(left: String, right: String): Int {
    val leftNumber = left.toIntOrNull()
    val rightNumber = right.toIntOrNull()
    return when {
        leftNumber != null && rightNumber != null -> leftNumber.compareTo(rightNumber)
        leftNumber != null -> -1
        rightNumber != null -> 1
        else -> left.compareTo(right)
    }
}

/**
 * A single "0" is allowed; "01" is not.
 */
internal fun String.hasInvalidLeadingZero(): Boolean = length > 1 && first() == '0'
