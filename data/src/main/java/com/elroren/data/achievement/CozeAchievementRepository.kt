package com.elroren.data.achievement

import com.elroren.api.BamValue
import com.elroren.api.campaign.AchievementAchvGetActiveMapRequest
import com.elroren.api.campaign.AchievementAchvGetBadgeWallRequest
import com.elroren.api.campaign.AchievementAchvGetExploreAchievementsRequest
import com.elroren.api.campaign.AchievementAchvGetReportBehaviorPagesRequest
import com.elroren.api.campaign.AchievementAchvGetUserAchievementSummaryRequest
import com.elroren.api.campaign.AchievementAchvGetUserAchievementsRequest
import com.elroren.api.campaign.AchievementAchvReportClientBehaviorRequest
import com.elroren.api.campaign.CampaignApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.achievement.Achievement
import com.elroren.domain.achievement.AchievementActiveMap
import com.elroren.domain.achievement.AchievementBadge
import com.elroren.domain.achievement.AchievementClientBehaviorEvent
import com.elroren.domain.achievement.AchievementClientBehaviorResult
import com.elroren.domain.achievement.AchievementExplorePage
import com.elroren.domain.achievement.AchievementRepository
import com.elroren.domain.achievement.AchievementSummary
import java.util.concurrent.CancellationException
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import com.elroren.api.campaign.AchievementAchvActiveCell
import com.elroren.api.campaign.AchievementAchvBadgeVO
import com.elroren.api.campaign.AchievementAchvDisplayState
import com.elroren.api.campaign.AchievementAchvExploreItemVO
import com.elroren.api.campaign.AchievementAchvPeriodType
import com.elroren.api.campaign.AchievementAchvReward
import com.elroren.api.campaign.AchievementAchvRewardType
import com.elroren.api.campaign.AchievementAchvUserAchievementVO
import com.elroren.api.campaign.AchievementAchvUserStatus
import com.elroren.domain.achievement.AchievementActiveDay
import com.elroren.domain.achievement.AchievementAppConfig
import com.elroren.domain.achievement.AchievementDisplayState
import com.elroren.domain.achievement.AchievementExploreItem
import com.elroren.domain.achievement.AchievementPeriod
import com.elroren.domain.achievement.AchievementReward
import com.elroren.domain.achievement.AchievementRewardType
import com.elroren.domain.achievement.AchievementUserStatus
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import kotlinx.datetime.plus

/**
 * The default account provider returns null, so every call fails with "account ID not ready" until
 * a real provider is passed in. currentDate can be injected so tests can fix the week shown by
 * getActiveMap.
 */
class CozeAchievementRepository(
    private val campaignApi: CampaignApi,
    private val cozeAccountIdProvider: () -> String? = { null },
    private val apiErrorMapper: ApiErrorMapper = ApiErrorMapper(),
    private val currentDate: () -> LocalDate = { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date },
) : AchievementRepository {
    override suspend fun getSummary(): Result<AchievementSummary> =
        try {
            // currentCozeAccountId() runs while the request is built, so a missing ID fails the
            // call before any network request is made.
            val response = campaignApi.publicGetUserAchievementSummary(
                AchievementAchvGetUserAchievementSummaryRequest(
                    cozeAccountId = currentCozeAccountId(),
                ),
            ).getOrThrow()
            // Runs before data is read, so the mapper sees the response code even when the payload
            // is null.
            apiErrorMapper.ensureSuccess(response.code, response.msg)
            val data = requireNotNull(response.data) { "成就摘要数据为空" }
            // Counts fall back to 0 when missing or invalid; for example claimableCount 2.5 or
            // -1.0 becomes 0.
            Result.success(
                AchievementSummary(
                    claimableCount = data.claimableCount.toNonNegativeInt(),
                    litCount = data.litCount.toNonNegativeInt(),
                    inProgressCount = data.inProgressCount.toNonNegativeInt(),
                ),
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    override suspend fun getActiveMap(): Result<AchievementActiveMap> =
        try {
            val today = currentDate()
            // The week is computed locally, and its first and last dates become the query range
            // sent to the server.
            val activeWeek = achievementActiveWeek(today)
            val response = campaignApi.publicGetActiveMap(
                AchievementAchvGetActiveMapRequest(
                    startDate = activeWeek.startDate,
                    endDate = activeWeek.endDate,
                    cozeAccountId = currentCozeAccountId(),
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.msg)
            val data = requireNotNull(response.data) { "成就活跃数据为空" }
            // A single malformed cell fails the whole call, because requireNotNull runs on each
            // mapped cell. If a date appears twice, toMap keeps the last level.
            val activeDates = requireNotNull(data.cells) { "成就活跃日期数据为空" }
                .map { cell -> requireNotNull(cell.toDateLevel()) { "成就活跃日期数据无效" } }
                .toMap()
            // These three counts are required and fail the call when invalid, while
            // currentConsecutive below falls back to 0.
            val monthActiveDays = requireNotNull(data.monthActiveDays.toNonNegativeIntOrNull()) { "成就本月活跃天数无效" }
            val monthMaxConsecutive = requireNotNull(data.monthMaxConsecutive.toNonNegativeIntOrNull()) { "成就本月连续活跃天数无效" }
            val maxConsecutive = requireNotNull(data.maxConsecutive.toNonNegativeIntOrNull()) { "成就历史连续活跃天数无效" }
            val currentConsecutive = data.currentConsecutive.toNonNegativeInt()
            // Keys are matched as strings against LocalDate.toString(), which gives ISO
            // yyyy-MM-dd. A day is active only when its level is above 0, and cells outside the
            // week are ignored.
            val weekDaysWithActivity = activeWeek.days.map { day ->
                day.copy(
                    active = activeDates[day.date].orZero() > 0,
                )
            }
            Result.success(
                AchievementActiveMap(
                    monthActiveDays = monthActiveDays,
                    monthMaxConsecutive = monthMaxConsecutive,
                    maxConsecutive = maxConsecutive,
                    currentConsecutive = currentConsecutive,
                    days = weekDaysWithActivity,
                ),
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    override suspend fun getAchievements(): Result<List<Achievement>> =
        try {
            val response = campaignApi.publicGetUserAchievements(
                AchievementAchvGetUserAchievementsRequest(
                    cozeAccountId = currentCozeAccountId(),
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.msg)
            val data = requireNotNull(response.data) { "成就列表数据为空" }
            Result.success(
                data.list.orEmpty().mapNotNull { item -> item.toDomain() },
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    override suspend fun getExploreAchievements(
        cursor: String?,
        limit: Int,
    ): Result<AchievementExplorePage> =
        try {
            // Checked before the request, so a limit of 0 or less returns a failure without a
            // network call.
            require(limit > 0) { "成就探索数量必须大于 0" }
            val response = campaignApi.publicGetExploreAchievements(
                AchievementAchvGetExploreAchievementsRequest(
                    limit = limit.toDouble(),
                    cursor = cursor?.takeIf { value -> value.isNotBlank() },
                    cozeAccountId = currentCozeAccountId(),
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.msg)
            val data = requireNotNull(response.data) { "待探索成就数据为空" }
            Result.success(
                AchievementExplorePage(
                    items = data.items.orEmpty().mapNotNull { item -> item.toDomain() },
                    nextCursor = data.nextCursor?.takeIf { value -> value.isNotBlank() },
                    hasMore = data.hasMore == true,
                ),
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    override suspend fun getBadgeWall(): Result<List<AchievementBadge>> =
        try {
            val response = campaignApi.publicGetBadgeWall(
                AchievementAchvGetBadgeWallRequest(
                    cozeAccountId = currentCozeAccountId(),
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.msg)
            val data = requireNotNull(response.data) { "徽章墙数据为空" }
            Result.success(
                data.badges.orEmpty().mapNotNull { item -> item.toDomain() },
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    override suspend fun getReportBehaviorPages(): Result<List<String>> =
        try {
            val response = campaignApi.publicGetReportBehaviorPages(
                AchievementAchvGetReportBehaviorPagesRequest(
                    surface = "app",
                    cozeAccountId = currentCozeAccountId(),
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.msg)
            val data = requireNotNull(response.data) { "成就浏览监听页面数据为空" }
            Result.success(
                data.pages.orEmpty().filter { page -> page.isNotBlank() },
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    override suspend fun reportClientBehavior(
        event: AchievementClientBehaviorEvent,
    ): Result<AchievementClientBehaviorResult> =
        try {
            // Both keys are checked before the request, so a blank eventId or eventKey never
            // reaches the server.
            require(event.eventId.isNotBlank()) { "成就行为 eventId 不能为空" }
            require(event.eventKey.isNotBlank()) { "成就行为 eventKey 不能为空" }
            val response = campaignApi.publicReportClientBehavior(
                AchievementAchvReportClientBehaviorRequest(
                    eventId = event.eventId,
                    eventKey = event.eventKey,
                    ext = event.attributes.mapValues { (_, value) -> BamValue.StringValue(value) },
                    cozeAccountId = currentCozeAccountId(),
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.msg)
            val data = requireNotNull(response.data) { "成就行为上报结果为空" }
            Result.success(
                AchievementClientBehaviorResult(
                    accepted = data.accepted == true,
                ),
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    // Throws IllegalArgumentException for a null or blank ID. Each public method catches it and
    // returns it as a failure.
    private fun currentCozeAccountId(): String =
        requireNotNull(cozeAccountIdProvider()?.takeIf { accountId -> accountId.isNotBlank() }) {
            "成就账号 ID 未就绪"
        }
}

private fun AchievementAchvUserAchievementVO.toDomain(): Achievement? {
    // An entry missing a non-blank ID or name returns null, and the caller's mapNotNull drops it.
    val id = achievementId?.takeIf { it.isNotBlank() } ?: return null
    val title = name?.takeIf { it.isNotBlank() } ?: return null
    return Achievement(
        id = id,
        name = title,
        description = desc?.takeIf { it.isNotBlank() },
        symbol = symbol?.takeIf { it.isNotBlank() },
        iconUrl = icon?.takeIf { it.isNotBlank() },
        period = periodType.toDomain(),
        userStatus = status.toDomain(),
        displayState = displayState.toDomain(),
        current = current.toNonNegativeLongOrNull(),
        target = target.toNonNegativeLongOrNull(),
        reward = reward.toDomain(),
        completedAtMillis = completedAt.toUnixMillisOrNull(),
        appConfig = parseAchievementAppConfig(appConfig)
    )
}

private fun AchievementAchvExploreItemVO.toDomain(): AchievementExploreItem? {
    val id = achievementId?.takeIf { it.isNotBlank() } ?: return null
    val title = name?.takeIf { it.isNotBlank() } ?: return null
    // Only a POINTS reward type yields a reward. When type and amount are both null, parsing the
    // null amount also gives null, and any other combination falls to null.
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
        description = desc?.takeIf { it.isNotBlank() },
        symbol = symbol?.takeIf { it.isNotBlank() },
        period = periodType.toDomain(),
        reward = rewardAmount?.let {
            AchievementReward(
                type = AchievementRewardType.Points,
                amount = it
            )
        },
        remainingTimes = remainingTimes.toNonNegativeLongOrNull(),
        nextAvailableAtMillis = nextAvailableAt.toUnixMillisOrNull(),
        iconUrl = icon?.takeIf { it.isNotBlank() },
        appConfig = parseAchievementAppConfig(appConfig)
    )
}

/**
 * Same rules as the other converters: a badge needs a non-blank ID and name, and blank optional
 * strings become null.
 */
private fun AchievementAchvBadgeVO.toDomain(): AchievementBadge? {
    val id = achievementId?.takeIf { it.isNotBlank() } ?: return null
    val title = name?.takeIf { it.isNotBlank() } ?: return null
    return AchievementBadge(
        id = id,
        name = title,
        label = label?.takeIf { it.isNotBlank() },
        iconUrl = icon?.takeIf { it.isNotBlank() },
        displayState = displayState.toDomain(),
        obtainedAtMillis = obtainedAt.toUnixMillisOrNull()
    )
}

/**
 * The date only has to match the digit pattern and its month or day is not range-checked. The
 * level must be a finite whole number from 0 to Int.MAX_VALUE; for example 2.0 gives 2, and 1.5 or
 * -1.0 makes the cell invalid.
 */
internal fun AchievementAchvActiveCell.toDateLevel(): Pair<String, Int>? {
    val validDate = date?.takeIf(AchievementDatePattern::matches) ?: return null
    val validLevel = level
        ?.takeIf { it.isFinite() && it >= 0.0 && it <= Int.MAX_VALUE.toDouble() && it % 1.0 == 0.0 }
        ?.toInt()
        ?: return null
    return validDate to validLevel
}

private val AchievementDatePattern = Regex("\\d{4}-\\d{2}-\\d{2}")

private fun AchievementAchvReward?.toDomain(): AchievementReward? {
    if (this == null) return null
    // A reward whose amount is missing, negative or not an integer string is dropped entirely,
    // whatever its type.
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
    // RESIDENT has no domain counterpart here and is shown as Unknown, the same as a missing
    // period.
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
 * toLongOrNull rejects decimals and text, so "7" gives 7, while "7.0" and "-7" give null.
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
 * Used where a bad count should show as 0 instead of failing the call.
 */
internal fun Double?.toNonNegativeInt(): Int = toNonNegativeIntOrNull() ?: 0

/**
 * Rejects NaN, infinities, negatives, fractions and values above Int.MAX_VALUE; for example 3.0
 * gives 3, and 3.5 or 3e10 gives null.
 */
internal fun Double?.toNonNegativeIntOrNull(): Int? =
    this?.takeIf { it.isFinite() && it >= 0.0 && it <= Int.MAX_VALUE.toDouble() && it % 1.0 == 0.0 }
        ?.toInt()

/**
 * Makes a date that is missing from the active map count as level 0, that is, inactive.
 */
internal fun Int?.orZero(): Int = this ?: 0

internal fun achievementActiveWeek(today: LocalDate): AchievementActiveWeek {
    // Stepping back by the weekday index lands on Monday: a Thursday has index 3, so three days
    // are subtracted. The week then runs Monday to Sunday and always contains today.
    val monday = today.minus(DatePeriod(days = achievementWeekdayIndex(today)))
    val items = (0 until DaysPerWeek).map { offset ->
        val date = monday.plus(DatePeriod(days = offset))
        // Every day starts inactive. getActiveMap later copies each day and sets active from the
        // server cells, and isToday marks the single matching date.
        AchievementActiveDay(
            date = date.toString(),
            label = achievementWeekdayLabel(date),
            active = false,
            isToday = date == today
        )
    }
    // The days list always has seven items, so first() and last() cannot fail.
    return AchievementActiveWeek(
        startDate = items.first().date,
        endDate = items.last().date,
        days = items
    )
}

/**
 * Index 6 falls to else and gets the Sunday label. Labels follow the Monday-as-0 index, not the
 * order of a locale.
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

private const val MillisecondsPerSecond = 1000L

/**
 * The outer +7 and second modulo keep dates before epoch day 0 in range: epoch day -4 gives
 * (-4+3)%7 = -1, then (-1+7)%7 = 6, which is Sunday.
 */
private const val UnixEpochWeekdayIndex = 3
