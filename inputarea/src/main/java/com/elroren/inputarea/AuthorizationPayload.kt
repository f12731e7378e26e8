/*
 * Describes an authorization prompt: a title, optional reason, resource, offered decisions and
 * note and session-allowance flags.
 */
package com.elroren.inputarea

data class AuthorizationPayload(
    val title: String,
    val reason: String? = null,
    val resource: AuthorizationResource,
    val allowedDecisions: List<AuthorizationDecision>,
    val noteEnabled: Boolean = false,
    val allowSessionAllowance: Boolean = true,
) {
    init {
        // Any construction, including copy, throws IllegalArgumentException on an empty list, so
        // every payload offers at least one decision.
        require(allowedDecisions.isNotEmpty()) { "Authorization requires allowed decisions." }
    }
}
