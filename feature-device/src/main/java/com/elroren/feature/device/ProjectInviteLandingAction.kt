/*
 * Results an actor returns for the reducer: loading and applying each have a start, a success and
 * a failure.
 */
package com.elroren.feature.device

import com.elroren.domain.device.ProjectJoinApplyResult
import com.elroren.domain.device.ProjectJoinLanding

sealed interface ProjectInviteLandingAction {
    data object LoadStarted : ProjectInviteLandingAction
    data class LoadSucceeded(val landing: ProjectJoinLanding) : ProjectInviteLandingAction
    /**
     * The error may be null and is stored as loadError.
     */
    data class LoadFailed(val error: Throwable? = null) : ProjectInviteLandingAction
    data object ApplyStarted : ProjectInviteLandingAction
    data class ApplySucceeded(val result: ProjectJoinApplyResult) : ProjectInviteLandingAction
    /**
     * Carries no error, unlike LoadFailed.
     */
    data object ApplyFailed : ProjectInviteLandingAction
}
