/*
 * Groups a required base URL with optional URL, origin and packaged-URL sets, each defaulting to
 * empty.
 */
package com.elroren.web.contract

/**
 * Remote networking defaults to None and the fallback flag to false.
 */
data class WebResourceAccessConfig(
    val baseUrl: String,
    val urls: Set<String> = emptySet(),
    val origins: Set<String> = emptySet(),
    val packagedUrls: Set<String> = emptySet(),
    val localResourceRegistrationId: String? = null,
    val remoteNetworkProfile: WebRemoteNetworkProfile = WebRemoteNetworkProfile.None,
    val usesPlatformNetworkForLocalResourceMisses: Boolean = false
)
