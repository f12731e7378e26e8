/*
 * Tests ProjectMigrationOnboardingStore through one full path. Once the project reports ready, the
 * store fetches the banner for its scope's migration type and becomes visible. Opening the banner
 * passes its agent id to openAgent, and dismissing closes the flow. The fake repository always
 * returns a Pop banner for "agent-1" and records every type it is asked for. Claims are counted
 * through the claimDispatcher callback.
 */
package com.elroren.feature.onboarding

import com.elroren.domain.onboarding.ProjectMigrationBanner
import com.elroren.domain.onboarding.ProjectMigrationOnboardingRepository
import com.elroren.domain.onboarding.ProjectMigrationType
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ProjectMigrationOnboardingStoreTest {
    private class Repository : ProjectMigrationOnboardingRepository {
        val asked = mutableListOf<ProjectMigrationType>()
        override suspend fun getBanner(type: ProjectMigrationType) =
            Result.success<ProjectMigrationBanner>(ProjectMigrationBanner.Pop("agent-1")).also { asked += type }
        override suspend fun claimBanner(type: ProjectMigrationType) = Result.success(Unit)
    }

    @Test
    fun aReadyProjectShowsTheBannerWhoseAgentOpensAndIsClaimedOnce() = runTest {
        val repository = Repository()
        val opened = mutableListOf<String>()
        var claims = 0
        val store = ProjectMigrationOnboardingStore(
            scope = this,
            projectScope = ProjectMigrationOnboardingScope("u1", "p1", ProjectMigrationType.Coding, 1L),
            repository = repository,
            openAgent = { opened += it; Result.success(Unit) },
            claimDispatcher = { claims++ },
        )
        // ReadyChanged(true) triggers the banner fetch. The repository is asked exactly once, for
        // Coding.
        store.dispatch(ProjectMigrationOnboardingIntent.ReadyChanged(true))
        advanceUntilIdle()
        assertTrue(store.state.value.visible)
        assertEquals(listOf(ProjectMigrationType.Coding), repository.asked)

        store.dispatch(ProjectMigrationOnboardingIntent.OpenAgent)
        advanceUntilIdle()
        // No advanceUntilIdle follows this dispatch, so the assertions below expect Closed to be
        // set as soon as Dismiss is dispatched.
        store.dispatch(ProjectMigrationOnboardingIntent.Dismiss)
        assertEquals(listOf("agent-1"), opened)
        assertEquals(ProjectMigrationOnboardingStage.Closed, store.state.value.stage)
        // Across the open and the dismiss, claimDispatcher runs exactly once.
        assertEquals(1, claims)
        store.close()
    }
}
