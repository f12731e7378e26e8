/*
 * Holds a credential id and the authorization URL for one OAuth session.
 */
package com.elroren.domain.extension

data class ExtensionOAuthSession(
    val credentialId: String,
    val authorizationUrl: String
)
