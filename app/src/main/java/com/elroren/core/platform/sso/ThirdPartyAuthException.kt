/*
 * Exception with an optional numeric error code, for failed third-party sign-in.
 */
package com.elroren.core.platform.sso

class ThirdPartyAuthException(
    val errCode: Int? = null,
    message: String,
) : Exception(message)
