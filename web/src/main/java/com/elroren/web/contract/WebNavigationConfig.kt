/*
 * Collects all navigation settings for a web page into one value whose fields all have defaults,
 * so callers override only what differs.
 */
package com.elroren.web.contract

import com.elroren.web.policy.WebNavigationScope

/**
 * With no arguments, navigation uses entryOnly origins in the AllowedOrigins scope, lists no
 * schemes and does not preserve failed content.
 */
data class WebNavigationConfig(
    val origins: WebOriginAccess = WebOriginAccess.entryOnly,
    val httpsUpgradeOrigins: Set<String> = emptySet(),
    val scope: WebNavigationScope = WebNavigationScope.AllowedOrigins,
    val callbackSchemes: Set<String> = emptySet(),
    val externalSchemes: Set<String> = emptySet(),
    val preservesFailedContent: Boolean = false,
    val isolatedBrowserProfile: WebIsolatedBrowserProfile = WebIsolatedBrowserProfile.None,
)
