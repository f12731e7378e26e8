package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionPhase

/**
 * wireValue is the serialized form and stays fixed if a constant is renamed.
 */
enum class ExternalShareAuthenticationGate(
    val wireValue: String,
) {
    AwaitingPrivacy("awaiting_privacy"),
    AwaitingAuthentication("awaiting_authentication"),
    AwaitingAccountScope("awaiting_account_scope"),
    Allowed("allowed"),
}

/**
 * Privacy consent is checked first, then a signed-in session, then a settled account scope; only
 * when all three hold may the request be dispatched.
 */
@Suppress("UNUSED_PARAMETER")
internal fun externalShareAuthenticationGate(
    request: CozeExternalShareRequest?,
    sessionPhase: AccountSessionPhase,
    scopePhase: AccountScopeSwitchPhase,
    hasPrivacyConsent: Boolean,
): ExternalShareAuthenticationGate = when {
    !hasPrivacyConsent -> ExternalShareAuthenticationGate.AwaitingPrivacy
    sessionPhase != AccountSessionPhase.Authenticated ->
        ExternalShareAuthenticationGate.AwaitingAuthentication
    scopePhase != AccountScopeSwitchPhase.Ready ->
        ExternalShareAuthenticationGate.AwaitingAccountScope
    else -> ExternalShareAuthenticationGate.Allowed
}
