/*
 * Holds the screen's snapshot: landing data, screen state and load error, starting as Loading.
 */
package com.elroren.feature.device

import com.elroren.domain.device.ProjectJoinLanding

data class ProjectInviteLandingUiState(
    val landing: ProjectJoinLanding? = null,
    val state: ProjectInviteLandingState = ProjectInviteLandingState.Loading,
    val loadError: Throwable? = null,
)
