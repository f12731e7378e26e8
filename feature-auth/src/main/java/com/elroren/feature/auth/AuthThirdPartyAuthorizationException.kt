/*
 * Carries a nullable third-party error code alongside the standard exception message.
 */
package com.elroren.feature.auth

class AuthThirdPartyAuthorizationException(
    val errorCode: String?,
    message: String?,
) : Exception(message)
