/*
 * Pairs a passport code with the message for a failed password login.
 */
package com.elroren.feature.auth

data class AuthPasswordLoginError(
    val passportCode: String,
    val message: String,
)
