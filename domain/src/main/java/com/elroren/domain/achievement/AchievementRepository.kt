/*
 * Declares suspending achievement data operations, each returning a Result that carries either the
 * value or a failure.
 */
package com.elroren.domain.achievement

interface AchievementRepository {
    suspend fun getSummary(): Result<AchievementSummary>
    suspend fun getAchievements(): Result<List<Achievement>>
    /**
     * When callers omit them, cursor defaults to null and limit to DefaultAchievementExploreLimit,
     * which is 10.
     */
    suspend fun getExploreAchievements(
        cursor: String? = null,
        limit: Int = DefaultAchievementExploreLimit
    ): Result<AchievementExplorePage>
    suspend fun getBadgeWall(): Result<List<AchievementBadge>>
    suspend fun getActiveMap(): Result<AchievementActiveMap>
    suspend fun reportClientBehavior(
        event: AchievementClientBehaviorEvent
    ): Result<AchievementClientBehaviorResult>
    suspend fun getReportBehaviorPages(): Result<List<String>>
}

const val DefaultAchievementExploreLimit = 10
