/*
 * Reports an invite-button exposure only when a button title exists, at most once per consecutive
 * project ID.
 */
package com.elroren.feature.device

class ProjectInviteButtonExposureTracker {
    private var reported = false
    private var reportedProjectId: String? = null

    fun shouldReport(
        state: ProjectInviteLandingState,
        projectId: String?,
    ): Boolean {
        val exposed = projectInviteButtonTitle(state) != null
        if (!exposed) return false
        // Only the last ID is kept, so A, then B, then A reports three times, and a repeated null
        // ID also counts as a match.
        if (reported && reportedProjectId == projectId) return false
        reported = true
        reportedProjectId = projectId
        return true
    }
}
