/*
 * Holds an authorization outcome, display and credential names, and platform-OAuth choice.
 */
package com.elroren.feature.coding

internal data class BuilderAuthResult(
    val success: Boolean,
    val oauthDisplayName: String,
    val credentialName: String,
    val usePlatformOAuth: Boolean,
)
