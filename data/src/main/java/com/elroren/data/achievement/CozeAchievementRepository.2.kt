package com.elroren.data.achievement

import com.elroren.api.campaign.AchievementAchvActiveCell
import com.elroren.api.campaign.AchievementAchvBadgeVO
import com.elroren.api.campaign.AchievementAchvDisplayState
import com.elroren.api.campaign.AchievementAchvExploreItemVO
import com.elroren.api.campaign.AchievementAchvPeriodType
import com.elroren.api.campaign.AchievementAchvReward
import com.elroren.api.campaign.AchievementAchvRewardType
import com.elroren.api.campaign.AchievementAchvUserAchievementVO
import com.elroren.api.campaign.AchievementAchvUserStatus
import com.elroren.domain.achievement.Achievement
import com.elroren.domain.achievement.AchievementActiveDay
import com.elroren.domain.achievement.AchievementAppConfig
import com.elroren.domain.achievement.AchievementBadge
import com.elroren.domain.achievement.AchievementDisplayState
import com.elroren.domain.achievement.AchievementExploreItem
import com.elroren.domain.achievement.AchievementPeriod
import com.elroren.domain.achievement.AchievementReward
import com.elroren.domain.achievement.AchievementRewardType
import com.elroren.domain.achievement.AchievementUserStatus

import java.util.concurrent.CancellationException

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus

/**
 * Entries without a non-blank id and name are dropped; blank optional text becomes null.
 */
private fun AchievementAchvUserAchievementVO.toDomain(): Achievement? {
    val id = achievementId?.takeIf { it.isNotBlank() } ?: return null
    val title = name?.takeIf { it.isNotBlank() } ?: return null
    return Achievement(
        id = id,
        name = title,
        desc = desc?.takeIf { it.isNotBlank() },
        symbol = symbol?.takeIf { it.isNotBlank() },
        icon = icon?.takeIf { it.isNotBlank() },
        periodType = periodType.toDomain(),
        userStatus = status.toDomain(),
        displayState = displayState.toDomain(),
        current = current.toNonNegativeLongOrNull(),
        target = target.toNonNegativeLongOrNull(),
        reward = reward.toDomain(),
        completedAt = completedAt.toUnixMillisOrNull(),
        appConfig = appConfig.parseAchievementAppConfig()
    )
}

private fun AchievementAchvExploreItemVO.toDomain(): AchievementExploreItem? {
    val id = achievementId?.takeIf { it.isNotBlank() } ?: return null
    val title = name?.takeIf { it.isNotBlank() } ?: return null
    // && binds before ||, so this is (type and amount both null) or POINTS; when both are null the
    // amount is null too, so only a POINTS reward yields an amount.
    val rewardAmount = if (rewardType == null && rewardAmount == null ||
        rewardType == AchievementAchvRewardType.POINTS
    ) {
        rewardAmount.toNonNegativeLongOrNull()
    } else {
        null
    }
    return AchievementExploreItem(
        id = id,
        name = title,
        desc = desc?.takeIf { it.isNotBlank() },
        symbol = symbol?.takeIf { it.isNotBlank() },
        periodType = periodType.toDomain(),
        appliedReward = rewardAmount?.let {
            AchievementReward(
                type = AchievementRewardType.Points,
                amount = it
            )
        },
        remainingTimes = remainingTimes.toNonNegativeLongOrNull(),
        nextAvailableAt = nextAvailableAt.toUnixMillisOrNull(),
        icon = icon?.takeIf { it.isNotBlank() },
        appConfig = appConfig.parseAchievementAppConfig()
    )
}

private fun AchievementAchvBadgeVO.toDomain(): AchievementBadge? {
    val id = achievementId?.takeIf { it.isNotBlank() } ?: return null
    val title = name?.takeIf { it.isNotBlank() } ?: return null
    return AchievementBadge(
        id = id,
        name = title,
        label = label?.takeIf { it.isNotBlank() },
        icon = icon?.takeIf { it.isNotBlank() },
        displayState = displayState.toDomain(),
        obtainedAt = obtainedAt.toUnixMillisOrNull()
    )
}

internal fun AchievementAchvActiveCell.toDateLevel(): Pair<String, Int>? {
    // matches() needs the whole string to fit, but it checks only the shape, so "9999-99-99" is
    // accepted.
    val validDate = date?.takeIf(AchievementDatePattern::matches) ?: return null
    // Level must be a whole number in 0..Int.MAX_VALUE; NaN, -1 or 2.5 drops the whole cell.
    val validLevel = level
        ?.takeIf { it.isFinite() && it >= 0.0 && it <= Int.MAX_VALUE.toDouble() && it % 1.0 == 0.0 }
        ?.toInt()
        ?: return null
    return validDate to validLevel
}

private val AchievementDatePattern = Regex("\\d{4}-\\d{2}-\\d{2}")

/**
 * A missing, negative or non-numeric amount drops the reward; a null type is kept as Unknown.
 */
private fun AchievementAchvReward?.toDomain(): AchievementReward? {
    if (this == null) return null
    val rewardAmount = amount.toNonNegativeLongOrNull() ?: return null
    return AchievementReward(
        type = when (type) {
            null -> AchievementRewardType.Unknown
            AchievementAchvRewardType.POINTS -> AchievementRewardType.Points
        },
        amount = rewardAmount
    )
}

private fun AchievementAchvPeriodType?.toDomain(): AchievementPeriod = when (this) {
    AchievementAchvPeriodType.ONCE -> AchievementPeriod.Once
    AchievementAchvPeriodType.DAILY -> AchievementPeriod.Daily
    AchievementAchvPeriodType.WEEKLY -> AchievementPeriod.Weekly
    AchievementAchvPeriodType.MONTHLY -> AchievementPeriod.Monthly
    AchievementAchvPeriodType.CUSTOMDAYS -> AchievementPeriod.CustomDays
    // RESIDENT has no domain period and shares Unknown with null.
    AchievementAchvPeriodType.RESIDENT,
    null -> AchievementPeriod.Unknown
}

private fun AchievementAchvUserStatus?.toDomain(): AchievementUserStatus = when (this) {
    AchievementAchvUserStatus.INPROGRESS -> AchievementUserStatus.InProgress
    AchievementAchvUserStatus.COMPLETED -> AchievementUserStatus.Completed
    AchievementAchvUserStatus.REWARDED -> AchievementUserStatus.Rewarded
    null -> AchievementUserStatus.Unknown
}

private fun AchievementAchvDisplayState?.toDomain(): AchievementDisplayState = when (this) {
    AchievementAchvDisplayState.LOCKED -> AchievementDisplayState.Locked
    AchievementAchvDisplayState.CLAIMABLE -> AchievementDisplayState.Claimable
    AchievementAchvDisplayState.LIT -> AchievementDisplayState.Lit
    null -> AchievementDisplayState.Unknown
}

/**
 * Non-numeric, negative or out-of-Long-range text gives null.
 */
private fun String?.toNonNegativeLongOrNull(): Long? =
    this?.toLongOrNull()?.takeIf { it >= 0L }

// Converts a seconds timestamp to milliseconds, rejecting values that would overflow.
private fun String?.toUnixMillisOrNull(): Long? =
    toNonNegativeLongOrNull()
        ?.takeIf { milliseconds ->
            milliseconds <= Long.MAX_VALUE / MillisecondsPerSecond
        }
        ?.times(MillisecondsPerSecond)

/**
 * Null, fractional, negative or out-of-range values fall back to 0.
 */
internal fun Double?.toNonNegativeInt(): Int = toNonNegativeIntOrNull() ?: 0

internal fun Double?.toNonNegativeIntOrNull(): Int? =
    this?.takeIf { it.isFinite() && it >= 0.0 && it <= Int.MAX_VALUE.toDouble() && it % 1.0 == 0.0 }
        ?.toInt()

internal fun Int?.orZero(): Int = this ?: 0

internal fun achievementActiveWeek(today: LocalDate): AchievementActiveWeek {
    // Subtracting today's weekday index lands on Monday, so the week runs Monday to Sunday and
    // every day starts inactive.
    val monday = today.minus(DatePeriod(days = achievementWeekdayIndex(today)))
    val items = (0 until DaysPerWeek).map { offset ->
        val date = monday.plus(DatePeriod(days = offset))
        AchievementActiveDay(
            date = date.toString(),
            label = achievementWeekdayLabel(date),
            isActive = false,
            isToday = date == today
        )
    }
    // items always holds seven entries, so first() and last() never throw.
    return AchievementActiveWeek(
        startDate = items.first().date,
        endDate = items.last().date,
        days = items
    )
}

/**
 * Index 6 lands in the else branch.
 */
private fun achievementWeekdayLabel(date: LocalDate): String = when (achievementWeekdayIndex(date)) {
    0 -> "周一"
    1 -> "周二"
    2 -> "周三"
    3 -> "周四"
    4 -> "周五"
    5 -> "周六"
    else -> "周日"
}

// Weekday index with Monday as 0; epoch day 0 (1970-01-01) was a Thursday.
private fun achievementWeekdayIndex(date: LocalDate): Int = ((date.toEpochDays() + UnixEpochWeekdayIndex) % DaysPerWeek + DaysPerWeek) % DaysPerWeek

/**
 * Cancellation is rethrown so coroutine cancellation keeps propagating; every other throwable
 * becomes a failed Result.
 */
private suspend fun <T : Any> catchingRequest(block: suspend () -> T): Result<T> =
    try {
        @Suppress("TooGenericExceptionCaught")
        Result.success(block())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

private const val DaysPerWeek = 7
/**
 * "12" seconds becomes 12000 ms; inputs above Long.MAX_VALUE / 1000 become null instead of
 * overflowing.
 */
private const val MillisecondsPerSecond = 1000L
/**
 * Monday is 0, so Thursday is 3. Epoch day 0 gives (0+3)%7 = 3, and epoch day -1 gives ((2%7)+7)%7
 * = 2; adding 7 before the second modulo keeps negative epoch days in 0..6.
 */
private const val UnixEpochWeekdayIndex = 3
