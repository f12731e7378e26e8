/*
 * Turns domain achievement data into presentation models for the achievement screen.
 * buildAchievementTasks merges achievements with explore items by id into one task list, which
 * buildAchievementBadges then joins to badges by id. resolveAchievementTaskAvailability decides
 * from a task's remaining count and next-available time whether its action is enabled. Each task's
 * capability is computed once, at build time, from its status, display state, app config, app
 * version and action support.
 */
package com.elroren.feature.achievement

import com.elroren.domain.achievement.Achievement
import com.elroren.domain.achievement.AchievementActionSupport
import com.elroren.domain.achievement.AchievementActiveMap
import com.elroren.domain.achievement.AchievementBadge
import com.elroren.domain.achievement.AchievementDisplayState
import com.elroren.domain.achievement.AchievementExploreItem
import com.elroren.domain.achievement.AchievementPeriod
import com.elroren.domain.achievement.AchievementUserStatus
import com.elroren.domain.achievement.ResolveAchievementCapabilityInput
import com.elroren.domain.achievement.resolveAchievementCapability

/**
 * Checks run in a fixed order: an exhausted count wins over a cooldown. A null count or null time
 * skips that check, so a task with no explore data stays enabled.
 */
fun resolveAchievementTaskAvailability(
    task: AchievementTaskPresentation,
    currentTimeMillis: Long,
    formatNextAvailableAt: (Long) -> String
): AchievementTaskAvailability {
    // Only an exact zero disables the task here; null counts as unknown, not exhausted.
    if (task.remainingTimes == 0L) {
        return AchievementTaskAvailability(enabled = false, hint = "本周期次数已用完")
    }
    val nextAvailableAt = task.nextAvailableAtMillis
    // Strictly later than now blocks the task, so a time equal to currentTimeMillis already counts
    // as available.
    if (nextAvailableAt != null && nextAvailableAt > currentTimeMillis) {
        return AchievementTaskAvailability(
            enabled = false,
            hint = "下次可做 ${formatNextAvailableAt(nextAvailableAt)}"
        )
    }
    return AchievementTaskAvailability(enabled = true, hint = null)
}

/**
 * Copies the counters as they are and maps each day one to one, keeping the source order.
 */
fun AchievementActiveMap.toPresentation(): AchievementActiveMapPresentation = AchievementActiveMapPresentation(
    monthActiveDays = monthActiveDays,
    monthMaxConsecutive = monthMaxConsecutive,
    currentConsecutive = currentConsecutive,
    days = days.map { day ->
        AchievementActiveDayPresentation(
            date = day.date,
            label = day.label,
            active = day.active,
            isToday = day.isToday
        )
    }
)

/**
 * Achievements come first, in input order, each enriched with its explore item of the same id.
 * Explore items with no matching achievement follow.
 */
fun buildAchievementTasks(
    achievements: List<Achievement>,
    exploreItems: List<AchievementExploreItem>,
    appVersion: String,
    actionSupport: AchievementActionSupport
): List<AchievementTaskPresentation> {
    // If explore ids repeat, associateBy keeps the last item. Repeated achievement ids are not
    // merged and give repeated tasks.
    val exploreById = exploreItems.associateBy { it.id }
    val achievementIds = achievements.map { it.id }.toSet()
    return buildList {
        achievements.forEach { achievement ->
            add(
                buildTaskFromAchievement(
                    item = achievement,
                    explore = exploreById[achievement.id],
                    appVersion = appVersion,
                    actionSupport = actionSupport
                )
            )
        }
        // Skips explore items already used for enrichment, so each id from exploreItems yields a
        // task only once. Example: achievements [a], explore [a, b] gives tasks [a, b].
        exploreItems
            .filterNot { achievementIds.contains(it.id) }
            .forEach { exploreItem ->
                add(
                    buildTaskFromExplore(
                        item = exploreItem,
                        appVersion = appVersion,
                        actionSupport = actionSupport
                    )
                )
            }
    }
}

/**
 * A badge takes a non-blank icon from itself first, then from its task. Output puts lit badges
 * first, with ties kept in input order.
 */
fun buildAchievementBadges(
    badges: List<AchievementBadge>,
    tasks: List<AchievementTaskPresentation>
): List<AchievementBadgePresentation> {
    val taskById = tasks.associateBy { it.id }
    return badges
        .map { badge ->
            val task = taskById[badge.id]
            AchievementBadgePresentation(
                id = badge.id,
                name = badge.name,
                label = badge.label,
                iconUrl = badge.iconUrl?.takeIf { it.isNotBlank() } ?: task?.iconUrl?.takeIf { it.isNotBlank() },
                displayState = when {
                    // Lit on either the badge or its task wins over every other state.
                    badge.displayState == AchievementDisplayState.Lit ||
                        task?.displayState == AchievementDisplayState.Lit -> AchievementDisplayState.Lit

                    // Claimable from either side applies only when neither side is Lit. Otherwise
                    // the badge keeps its own state.
                    badge.displayState == AchievementDisplayState.Claimable ||
                        task?.displayState == AchievementDisplayState.Claimable -> AchievementDisplayState.Claimable

                    else -> badge.displayState
                },
                task = task
            )
        }
        .sortedWith(
            compareByDescending<AchievementBadgePresentation> { it.displayState == AchievementDisplayState.Lit }
                .thenBy { badge -> badges.indexOfFirst { it.id == badge.id } }
        )
}

/**
 * For each field, the code picks either the achievement or the explore item first. Description and
 * reward come from the achievement first, symbol from the explore item first. Period falls back to
 * the explore item only when the achievement's period is Unknown. Remaining times and
 * next-available time come only from the explore item.
 */
private fun buildTaskFromAchievement(
    item: Achievement,
    explore: AchievementExploreItem?,
    appVersion: String,
    actionSupport: AchievementActionSupport
): AchievementTaskPresentation = AchievementTaskPresentation(
    id = item.id,
    name = item.name,
    description = item.description ?: explore?.description,
    symbol = explore?.symbol?.takeIf { it.isNotBlank() } ?: item.symbol?.takeIf { it.isNotBlank() },
    iconUrl = item.iconUrl,
    period = item.period.takeIf { it != AchievementPeriod.Unknown } ?: explore?.period ?: item.period,
    rewardAmount = item.reward?.amount ?: explore?.reward?.amount,
    remainingTimes = explore?.remainingTimes,
    nextAvailableAtMillis = explore?.nextAvailableAtMillis,
    userStatus = item.userStatus,
    displayState = item.displayState,
    appConfig = item.appConfig,
    capability = resolveAchievementCapability(
        input = ResolveAchievementCapabilityInput(
            userStatus = item.userStatus,
            displayState = item.displayState,
            appConfig = item.appConfig,
            appVersion = appVersion,
            actionSupport = actionSupport
        )
    )
)

/**
 * Explore-only tasks get InProgress and Locked, and that same pair feeds the capability input.
 */
private fun buildTaskFromExplore(
    item: AchievementExploreItem,
    appVersion: String,
    actionSupport: AchievementActionSupport
): AchievementTaskPresentation = AchievementTaskPresentation(
    id = item.id,
    name = item.name,
    description = item.description,
    symbol = item.symbol,
    iconUrl = item.iconUrl,
    period = item.period,
    rewardAmount = item.reward?.amount,
    remainingTimes = item.remainingTimes,
    nextAvailableAtMillis = item.nextAvailableAtMillis,
    userStatus = AchievementUserStatus.InProgress,
    displayState = AchievementDisplayState.Locked,
    appConfig = item.appConfig,
    capability = resolveAchievementCapability(
        input = ResolveAchievementCapabilityInput(
            userStatus = AchievementUserStatus.InProgress,
            displayState = AchievementDisplayState.Locked,
            appConfig = item.appConfig,
            appVersion = appVersion,
            actionSupport = actionSupport
        )
    )
)
