/*
 * Groups a web plan's navigation settings into one immutable value that callers can compare, or
 * change with copy, field by field.
 */
package com.elroren.web.plan

import com.elroren.web.contract.WebIsolatedBrowserProfile
import com.elroren.web.policy.WebNavigationScope
import com.elroren.web.policy.WebOrigin

/**
 * Every field has a default: empty origin and scheme sets, AllowedOrigins scope, failed content
 * not kept, and no isolated profile.
 */
data class WebNavigationPolicy(
    val allowedOrigins: Set<WebOrigin> = emptySet(),
    val httpsUpgradeOrigins: Set<WebOrigin> = emptySet(),
    val scope: WebNavigationScope = WebNavigationScope.AllowedOrigins,
    val callbackSchemes: Set<String> = emptySet(),
    val externalSchemes: Set<String> = emptySet(),
    val preservesFailedContent: Boolean = false,
    val isolatedBrowserProfile: WebIsolatedBrowserProfile = WebIsolatedBrowserProfile.None,
)
