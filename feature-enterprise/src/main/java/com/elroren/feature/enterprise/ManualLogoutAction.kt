/*
 * Runs a manual logout as a suspend callable. It signals the start, then lets performManualLogout
 * drive the repository's logout and local-session check. Any feedback message from the result is
 * shown as an error toast. Only when the result asks to go to login does it reset enterprise state
 * and call the success callback.
 */
package com.elroren.feature.enterprise

import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.feature.settings.performManualLogout
import com.elroren.ui.components.toast.CozeToastManager

internal class ManualLogoutAction(
    private val onManualLogoutStarted: () -> Unit,
    private val authRepository: AuthRepository,
    private val enterpriseRepository: EnterpriseRepository,
    private val onLogoutSuccess: () -> Unit,
) {
    suspend operator fun invoke() {
        onManualLogoutStarted()
        val decision = performManualLogout(
            logout = authRepository::logout,
            hasLocalSession = authRepository::hasLocalSession,
        )
        // Shown regardless of navigateToLogin, so a message can appear whether or not the page is
        // left.
        decision.feedbackMessage?.let(CozeToastManager::showError)
        if (decision.navigateToLogin) {
            // Clear the local enterprise state before leaving the page.
            enterpriseRepository.reset()
            // Runs only after reset() returns, so the reset is issued before the success callback
            // runs.
            onLogoutSuccess()
        }
    }
}
