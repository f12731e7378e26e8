/*
 * Bundles a login outcome, with every field empty or null by default.
 */
package com.elroren.domain.auth

data class LoginResult(
    val authCode: String = "",
    val state: String = "",
    val nextOperation: VolcanoNextOperation? = null,
    val identityList: List<AuthedIdentity> = emptyList(),
)
