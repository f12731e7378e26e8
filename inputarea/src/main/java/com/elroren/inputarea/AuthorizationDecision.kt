/*
 * The decision a user can submit: allow with a scope, or deny.
 */
package com.elroren.inputarea

sealed interface AuthorizationDecision {
    data class Allow(val scope: AuthorizationScope) : AuthorizationDecision
    data object Deny : AuthorizationDecision
}
