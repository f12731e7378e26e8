/*
 * Checks that a landing store, backed by an actor whose load and apply calls are stubbed to
 * succeed, reaches Ready after its first load and Applied after one Apply intent, keeping the
 * loaded landing.
 */
package com.elroren.feature.device

import com.elroren.domain.device.ProjectInviteProjectType
import com.elroren.domain.device.ProjectInviteRelation
import com.elroren.domain.device.ProjectJoinApplyResult
import com.elroren.domain.device.ProjectJoinLanding
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

class ProjectInviteLandingTest {
    @Test
    fun applyingFromAnInviteLinkShowsTheApplicationSent() = runTest {
        // Counts apply calls, so the test can show Apply reaches the actor exactly once.
        var applied = 0
        val landing = ProjectJoinLanding(
            projectId = "p1", projectName = "Plan", ownerName = "Ann", ownerAvatarUrl = "", memberCount = 2,
            projectType = ProjectInviteProjectType.Project, linkExpired = false,
            relation = ProjectInviteRelation.None, organizationMatched = true,
        )
        val actor = DefaultProjectInviteLandingActor(
            load = { Result.success(landing) },
            apply = { applied++; Result.success(ProjectJoinApplyResult.Applied) },
        )
        val store = ProjectInviteLandingStore(this, actor)
        // Ready is only expected once the load queued in this test scope has run.
        advanceUntilIdle()
        assertEquals(ProjectInviteLandingState.Ready, store.state.value.state)

        store.dispatch(ProjectInviteLandingIntent.Apply)
        // Drains the apply work before the count and state are read.
        advanceUntilIdle()
        assertEquals(1, applied)
        assertEquals(ProjectInviteLandingState.Applied, store.state.value.state)
        assertEquals(landing, store.state.value.landing)
        store.close()
    }
}
