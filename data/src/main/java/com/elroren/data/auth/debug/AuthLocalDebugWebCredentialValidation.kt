/*
 * Holds a probe outcome; statusCode is null when no request was sent.
 */
package com.elroren.data.auth.debug

data class AuthLocalDebugWebCredentialValidation(
    val isValid: Boolean,
    val statusCode: Int?
)
