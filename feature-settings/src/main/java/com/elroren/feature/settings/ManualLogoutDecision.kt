package com.elroren.feature.settings

/**
 * feedbackMessage defaults to null, so a decision may carry no message.
 */
data class ManualLogoutDecision(
    val navigateToLogin: Boolean,
    val feedbackMessage: String? = null,
)

/**
 * Logs out on the user's request. A successful logout goes to the login screen; a failed one still
 * does when no local session is left, and otherwise keeps the user here with the failure's message.
 */
suspend fun performManualLogout(
    logout: suspend () -> Result<Unit>,
    hasLocalSession: suspend () -> Boolean,
): ManualLogoutDecision {
    val failure = logout().exceptionOrNull() ?: return ManualLogoutDecision(navigateToLogin = true)
    if (failure is kotlinx.coroutines.CancellationException) throw failure
    return if (hasLocalSession()) {
        ManualLogoutDecision(navigateToLogin = false, feedbackMessage = failure.message ?: "退出登录失败，请重试")
    } else {
        ManualLogoutDecision(navigateToLogin = true)
    }
}
