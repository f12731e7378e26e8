/*
 * A value record that holds only the request surface a failure report concerns.
 */
package com.elroren.data.auth.config

public data class AuthCredentialTechnicalFailure(
    val surface: AuthCredentialRequestSurface,
)
