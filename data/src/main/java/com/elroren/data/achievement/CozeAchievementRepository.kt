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

/**
 * cozeAccountIdProvider defaults to returning null, so without a provider every call fails with
 * the account-not-ready error. currentDate defaults to the device's system time zone, so "today"
 * and the active week follow the device clock.
 */
class CozeAchievementRepository(
    private val campaignApi: CampaignApi,
    private val cozeAccountIdProvider: () -> String? = { null },
    private val apiErrorMapper: ApiErrorMapper = ApiErrorMapper(),
    private val currentDate: () -> LocalDate = { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date },
) : AchievementRepository {
    override suspend fun getSummary(): Result<AchievementSummary> =
        try {
            val response = campaignApi.publicGetUserAchievementSummary(
                AchievementAchvGetUserAchievementSummaryRequest(
                    cozeAccountId = currentCozeAccountId(),
                ),
            ).getOrThrow()
            // The server code is checked before data, so a server error is reported as such rather
            // than as a missing-data failure.
            apiErrorMapper.ensureSuccess(response.code, response.msg)
            val data = requireNotNull(response.data) { "成就摘要数据为空" }
            Result.success(
                AchievementSummary(
                    claimableCount = data.claimableCount.toNonNegativeInt(),
                    litCount = data.litCount.toNonNegativeInt(),
                    inProgressCount = data.inProgressCount.toNonNegativeInt(),
                ),
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels. Otherwise the Throwable
            // branch below would turn it into an ordinary Result.failure.
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    override suspend fun getActiveMap(): Result<AchievementActiveMap> =
        try {
            val today = currentDate()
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
            // One unparseable cell fails the whole map. If the server repeats a date, toMap keeps
            // the last level for it.
            val activeDates = requireNotNull(data.cells) { "成就活跃日期数据为空" }
                .map { cell -> requireNotNull(cell.toDateLevel()) { "成就活跃日期数据无效" } }
                .toMap()
            // These three values are mandatory: a missing or invalid value fails the call.
            // currentConsecutive below does not go through requireNotNull.
            val monthActiveDays = requireNotNull(data.monthActiveDays.toNonNegativeIntOrNull()) { "成就本月活跃天数无效" }
            val monthMaxConsecutive = requireNotNull(data.monthMaxConsecutive.toNonNegativeIntOrNull()) { "成就本月连续活跃天数无效" }
            val maxConsecutive = requireNotNull(data.maxConsecutive.toNonNegativeIntOrNull()) { "成就历史连续活跃天数无效" }
            val currentConsecutive = data.currentConsecutive.toNonNegativeInt()
            // Days come from the locally computed week, not from the server cells. A day with no
            // cell, or with a level of zero, is marked inactive.
            val weekDaysWithActivity = activeWeek.days.map { day ->
                day.copy(
                    isActive = activeDates[day.date].orZero() > 0,
                )
            }
            Result.success(
                AchievementActiveMap(
                    monthActiveDays = monthActiveDays,
                    monthMaxConsecutive = monthMaxConsecutive,
                    maxConsecutive = maxConsecutive,
                    currentConsecutive = currentConsecutive,
                    week = weekDaysWithActivity,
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
            // The limit is validated before any request is sent. It is passed as a Double because
            // the request field takes one.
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
                    platform = "app",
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
            // Both keys are checked before the account ID is read or anything is sent.
            require(event.eventId.isNotBlank()) { "成就行为 eventId 不能为空" }
            require(event.eventKey.isNotBlank()) { "成就行为 eventKey 不能为空" }
            val response = campaignApi.publicReportClientBehavior(
                AchievementAchvReportClientBehaviorRequest(
                    eventId = event.eventId,
                    eventKey = event.eventKey,
                    eventData = event.attributes.mapValues { (_, value) -> BamValue.StringValue(value) },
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

    // A null or blank ID throws IllegalArgumentException while the request is being built. The
    // caller's catch returns that as a failure, and no request is sent.
    private fun currentCozeAccountId(): String =
        requireNotNull(cozeAccountIdProvider()?.takeIf { accountId -> accountId.isNotBlank() }) {
            "成就账号 ID 未就绪"
        }
}
