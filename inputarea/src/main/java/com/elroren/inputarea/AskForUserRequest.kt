/*
 * Pairs a request id with its AskForUserPayload as a data class, so equality compares both.
 */
package com.elroren.inputarea

data class AskForUserRequest(
    val id: String,
    val payload: AskForUserPayload,
)
