/*
 * Holds the state transitions for the invite landing screen, each returning a changed copy of the
 * given UI state without mutating it.
 */
package com.elroren.feature.device

object ProjectInviteLandingReducer {
    fun reduce(
        state: ProjectInviteLandingUiState,
        action: ProjectInviteLandingAction,
    ): ProjectInviteLandingUiState {
        // The when covers every sealed action, so adding an action forces a new branch here.
        return when (action) {
            // Clears any earlier load error so a retry starts without the old failure.
            ProjectInviteLandingAction.LoadStarted -> state.copy(
                state = ProjectInviteLandingState.Loading,
                loadError = null,
            )
            is ProjectInviteLandingAction.LoadSucceeded -> state.copy(
                state = action.landing.toLandingState(),
                landing = action.landing,
                loadError = null,
            )

            is ProjectInviteLandingAction.LoadFailed -> state.copy(
                state = ProjectInviteLandingState.Error,
                loadError = action.error,
            )

            // Apply steps change only the screen state, so landing and loadError keep their values
            // from loading.
            ProjectInviteLandingAction.ApplyStarted -> state.copy(
                state = ProjectInviteLandingState.Applying,
            )

            is ProjectInviteLandingAction.ApplySucceeded -> state.copy(
                state = action.result.toLandingState(),
            )

            // Leaves loadError as the last load step set it, which is null after a successful
            // load.
            ProjectInviteLandingAction.ApplyFailed -> state.copy(state = ProjectInviteLandingState.Error)
        }
    }
}
