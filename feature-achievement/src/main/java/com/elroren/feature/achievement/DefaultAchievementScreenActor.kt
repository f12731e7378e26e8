/*
 * Loads the achievement page by starting five repository requests concurrently in one coroutine
 * scope, then combining their Result values into one AchievementPageLoadResult where each section
 * keeps its own success or failure. Tasks are built once from achievements and explore items, then
 * reused to fill the explore section and the badge wall. Action resolution pairs a task's status,
 * display state and config with the app version and action support.
 */
package com.elroren.feature.achievement

import com.elroren.domain.achievement.AchievementActionSupport
import com.elroren.domain.achievement.AchievementRepository
import com.elroren.domain.achievement.ResolveAchievementCapabilityInput
import com.elroren.domain.achievement.ResolvedAchievementCapability
import com.elroren.domain.achievement.resolveAchievementCapability
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class DefaultAchievementScreenActor(
    private val repository: AchievementRepository,
    private val appVersion: String,
    private val actionSupport: AchievementActionSupport,
) : AchievementScreenActor {
    /**
     * If a request throws instead of returning a failed Result, coroutineScope cancels the other
     * requests and rethrows.
     */
    override suspend fun loadPage(): AchievementPageLoadResult = coroutineScope {
        val summaryRequest = async { repository.getSummary() }
        val activeMapRequest = async { repository.getActiveMap() }
        val achievementsRequest = async { repository.getAchievements() }
        val exploreRequest = async { repository.getExploreAchievements(limit = 10) }
        val badgeRequest = async { repository.getBadgeWall() }

        // All five requests are already running, so awaiting them in order does not make them
        // sequential.
        val summaryResult = summaryRequest.await()
        val activeMapResult = activeMapRequest.await()
        val activityListResult = achievementsRequest.await()
        val exploreResult = exploreRequest.await()
        val badgeWallResult = badgeRequest.await()

        val activities = activityListResult.getOrDefault(emptyList())
        val exploreItems = exploreResult.getOrNull()?.items ?: emptyList()
        // Tasks can still be built when only one of the two sources loaded.
        val unifiedTasksResult = if (activityListResult.isSuccess || exploreResult.isSuccess) {
            Result.success(
                buildAchievementTasks(
                    achievements = activities,
                    exploreItems = exploreItems,
                    appVersion = appVersion,
                    actionSupport = actionSupport,
                ),
            )
        } else {
            // Prefers the achievements error over the explore error when both sources failed.
            Result.failure(
                activityListResult.exceptionOrNull()
                    ?: exploreResult.exceptionOrNull()
                    ?: IllegalStateException("成就任务加载失败"),
            )
        }
        // When both sources failed, tasks is empty, so badges are built with no tasks.
        val tasks = unifiedTasksResult.getOrDefault(emptyList())

        AchievementPageLoadResult(
            summaryLitCount = summaryResult.map { it.litCount },
            activeMap = activeMapResult.map { it.toPresentation() },
            tasks = unifiedTasksResult,
            explore = exploreResult.map { explorePage ->
                AchievementExplorePresentation(
                    tasks = tasks.filter { task ->
                        explorePage.items.any { item -> item.id == task.id }
                    },
                )
            },
            badges = badgeWallResult.map { buildAchievementBadges(it, tasks) },
            configRevision = Result.success(null),
        )
    }

    override suspend fun resolveAction(
        task: AchievementTaskPresentation,
    ): ResolvedAchievementCapability {
        return resolveAchievementCapability(
            input = ResolveAchievementCapabilityInput(
            userStatus = task.userStatus,
            displayState = task.displayState,
            appConfig = task.appConfig,
            appVersion = appVersion,
            actionSupport = actionSupport,
            ),
        )
    }
}
