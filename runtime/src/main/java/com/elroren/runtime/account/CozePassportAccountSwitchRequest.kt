/*
 * Immutable pair of toUserId and secUserId, both required non-null strings, with equality over
 * both fields.
 */
package com.elroren.runtime.account

data class CozePassportAccountSwitchRequest(
    val toUserId: String,
    val secUserId: String
)
