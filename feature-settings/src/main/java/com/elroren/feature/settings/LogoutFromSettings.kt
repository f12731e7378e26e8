/*
 * Performs a manual logout from the settings screen. It hands the outcome to performManualLogout,
 * resets both dialog flags, shows any feedback as an error toast, and navigates to login only when
 * the decision says to.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.domain.auth.AuthRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager

suspend fun logoutFromSettings(
    onManualLogoutStarted: () -> Unit,
    authRepository: AuthRepository,
    actionExecution: ActionExecutionContract?,
    onLogoutSuccess: () -> Unit,
    loggingOut: MutableState<Boolean>,
    logoutDialogOpen: MutableState<Boolean>,
) {
    onManualLogoutStarted()
    val decision = performManualLogout(
        logout = { authRepository.logout() },
        hasLocalSession = { authRepository.hasLocalSession() },
    )

    // Both flags are cleared before the toast and navigation run, whatever the decision was.
    loggingOut.value = false
    logoutDialogOpen.value = false
    decision.feedbackMessage?.let { message ->
        CozeToastManager.showError(message)
    }

    if (decision.navigateToLogin) {
        onLogoutSuccess()
    }
}
