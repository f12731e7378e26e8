/*
 * Tests how projectCollaborationBanner picks a banner kind from four inputs: the owner flag, plan
 * expiry, member count and the collaboration benefit. canUpgrade is fixed to true throughout, and
 * the test compares only the kind, or null when no banner is shown.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.ProjectCollaborationQuotaStrategy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ProjectCollaborationBannerTest {
    /**
     * Returns null when no banner is shown; otherwise it returns only the banner's kind.
     */
    private fun kind(isOwner: Boolean, expired: Boolean, members: Int, benefit: ProjectCollaborationBenefit?) =
        projectCollaborationBanner(isOwner, expired, members, benefit, canUpgrade = true)?.kind

    @Test
    fun bannerFollowsOwnerPlanAndQuota() {
        val byQuota3 = ProjectCollaborationBenefit(used = 3, quota = 3, strategy = ProjectCollaborationQuotaStrategy.ByQuota)
        // Non-owners get no banner, and neither do owners with no benefit, even at full quota.
        assertNull(kind(isOwner = false, expired = false, members = 3, benefit = byQuota3))
        assertNull(kind(isOwner = true, expired = false, members = 3, benefit = null))
        assertEquals(ProjectCollaborationBannerKind.QuotaReached, kind(true, false, 3, byQuota3))
        // With used 3 of quota 3, three members reach the quota but two do not.
        assertNull(kind(true, false, 2, byQuota3))
        // An expired plan shows renewal only once other members exceed the quota.
        assertEquals(ProjectCollaborationBannerKind.PlanExpired, kind(true, true, 4, byQuota3))
        assertEquals(
            ProjectCollaborationBannerKind.CollaborationDisabled,
            kind(true, false, 1, ProjectCollaborationBenefit(0, 0, ProjectCollaborationQuotaStrategy.ByQuota)),
        )
    }
}
