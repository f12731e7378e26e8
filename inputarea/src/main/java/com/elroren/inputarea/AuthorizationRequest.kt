/*
 * Pairs a request id with its payload, which already guarantees at least one allowed decision.
 */
package com.elroren.inputarea

data class AuthorizationRequest(
    val id: String,
    val payload: AuthorizationPayload,
)
