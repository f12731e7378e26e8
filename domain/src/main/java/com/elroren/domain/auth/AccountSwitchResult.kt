/*
 * Outcome of an account switch: success, a required Volcano phone login with optional feedback, or
 * a failure.
 */
package com.elroren.domain.auth

sealed interface AccountSwitchResult {
    data object Succeeded : AccountSwitchResult

    data class RequireVolcanoPhoneLogin(
        val account: AuthAccount,
        val feedbackMessage: String? = null,
    ) : AccountSwitchResult

    /**
     * identityChanged reports whether the identity changed despite the failure.
     */
    data class Failed(
        val message: String,
        val identityChanged: Boolean,
    ) : AccountSwitchResult
}
