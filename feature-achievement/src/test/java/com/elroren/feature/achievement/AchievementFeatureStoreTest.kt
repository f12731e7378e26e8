/*
 * Drives AchievementFeatureStore through DefaultAchievementScreenActor over an in-memory
 * repository, and checks state and effects right after dispatch. The store's scope uses
 * UnconfinedTestDispatcher, and every fake call returns without suspending. The tests rely on each
 * dispatch, and any page load or action it starts, having settled before dispatch returns, so no
 * test waits or advances time.
 */
package com.elroren.feature.achievement

import com.elroren.domain.achievement.Achievement
import com.elroren.domain.achievement.AchievementAction
import com.elroren.domain.achievement.AchievementActionSupport
import com.elroren.domain.achievement.AchievementActiveMap
import com.elroren.domain.achievement.AchievementAppConfig
import com.elroren.domain.achievement.AchievementBadge
import com.elroren.domain.achievement.AchievementClientBehaviorEvent
import com.elroren.domain.achievement.AchievementClientBehaviorResult
import com.elroren.domain.achievement.AchievementDisplayState
import com.elroren.domain.achievement.AchievementExplorePage
import com.elroren.domain.achievement.AchievementPeriod
import com.elroren.domain.achievement.AchievementRepository
import com.elroren.domain.achievement.AchievementSummary
import com.elroren.domain.achievement.AchievementUserStatus
import com.elroren.domain.achievement.AchievementVersionRule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AchievementFeatureStoreTest {
    /**
     * This is the only action the fixtures carry. Its key, open_chat, is also the one key the
     * actor's support set registers, which is what lets GoComplete resolve to OpenAction.
     */
    private val openChat = AchievementAction.Registered("open_chat")

    /**
     * Fixtures differ only in id, user status and display state, and the name is derived from the
     * id.
     */
    private fun achievement(id: String, status: AchievementUserStatus, state: AchievementDisplayState) = Achievement(
        id = id, name = "任务$id", iconUrl = null, period = AchievementPeriod.Once, userStatus = status, displayState = state,
        current = null, target = null, reward = null, completedAtMillis = null,
        appConfig = AchievementAppConfig(listOf(AchievementVersionRule("1.0.0", null, openChat, null))),
    )

    /**
     * achievements is a var, so a test can change what the next load returns. Summary,
     * achievements, explore and badge wall succeed, while getActiveMap always fails, giving one
     * failing section next to working ones. reportClientBehavior also always fails.
     */
    private class Repository(var achievements: List<Achievement>) : AchievementRepository {
        override suspend fun getSummary() = Result.success(AchievementSummary(claimableCount = 1, litCount = 1, inProgressCount = 1))
        override suspend fun getAchievements() = Result.success(achievements)
        override suspend fun getExploreAchievements(cursor: String?, limit: Int) = Result.success(AchievementExplorePage(emptyList(), null, false))
        override suspend fun getBadgeWall() =
            Result.success(listOf(AchievementBadge("lit", "徽章", iconUrl = null, displayState = AchievementDisplayState.Lit, obtainedAtMillis = 1L)))
        override suspend fun getActiveMap() = Result.failure<AchievementActiveMap>(IllegalStateException("活跃度加载失败"))
        override suspend fun reportClientBehavior(event: AchievementClientBehaviorEvent) =
            Result.failure<AchievementClientBehaviorResult>(UnsupportedOperationException())
        override suspend fun getReportBehaviorPages() = Result.success(emptyList<String>())
    }

    /**
     * Dispatches ScreenVisible before returning the store, so every test starts from a page
     * already loaded from the given tasks.
     */
    private fun store(
        repository: Repository = Repository(
            listOf(
                achievement("lit", AchievementUserStatus.Rewarded, AchievementDisplayState.Lit),
                achievement("open", AchievementUserStatus.InProgress, AchievementDisplayState.Claimable),
            ),
        ),
    ) = AchievementFeatureStore(
        CoroutineScope(UnconfinedTestDispatcher()),
        DefaultAchievementScreenActor(
            repository,
            appVersion = "1.2.0",
            actionSupport = AchievementActionSupport(registeredActionKeys = setOf("open_chat")),
        ),
    ).also { it.dispatch(AchievementScreenIntent.ScreenVisible) }

    @Test
    fun theHomeLoadsTasksBadgesAndCountsAndKeepsAFailedSectionsError() {
        val state = store().state.value
        assertEquals(setOf("lit", "open"), state.tasks.map { it.id }.toSet())
        assertEquals(listOf("lit"), state.badges.map { it.id })
        assertEquals(1, state.summaryLitCount)
        assertEquals("活跃度加载失败", state.activeMapError)
        assertNull(state.fatalError)
    }

    @Test
    fun onlyALitAchievementOpensTheSharePoster() {
        // Opening the poster for the Claimable task is refused, and only the Lit task sets
        // sharePosterAchievementId.
        val store = store()
        store.dispatch(AchievementScreenIntent.OpenSharePoster("open"))
        assertNull(store.state.value.sharePosterAchievementId)
        store.dispatch(AchievementScreenIntent.OpenSharePoster("lit"))
        assertEquals("lit", store.state.value.sharePosterAchievementId)
    }

    @Test
    fun goCompleteOpensTheTasksRegisteredAction() {
        val store = store()
        store.dispatch(AchievementScreenIntent.GoComplete("open"))
        // effects is backed by an unlimited channel, so the OpenAction sent during dispatch is
        // already buffered and first returns at once. By then resolvingActionAchievementId has
        // been cleared again.
        assertEquals(AchievementScreenEffect.OpenAction("open", openChat), runBlocking { store.effects.first() })
        assertNull(store.state.value.resolvingActionAchievementId)
    }

    @Test
    fun pullingToRefreshShowsTheTasksAsTheyAreNow() {
        val repository = Repository(listOf(achievement("open", AchievementUserStatus.InProgress, AchievementDisplayState.Claimable)))
        val store = store(repository)
        // The repository changes after the initial load, so the Lit task seen after Refresh proves
        // a forced reload ran, and refreshing being false shows that the reload finished.
        repository.achievements = listOf(achievement("open", AchievementUserStatus.Rewarded, AchievementDisplayState.Lit))
        store.dispatch(AchievementScreenIntent.Refresh)
        val task = store.state.value.tasks.single()
        assertEquals(AchievementDisplayState.Lit, task.displayState)
        assertEquals(false, store.state.value.refreshing)
    }
}
