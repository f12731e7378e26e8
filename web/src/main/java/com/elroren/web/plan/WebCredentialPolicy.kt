/*
 * Bundles initial headers with an auth-header profile and a cookie profile, each beside its own
 * origin set; every field defaults to empty or None.
 */
package com.elroren.web.plan

import com.elroren.web.policy.WebAuthHeaderProfile
import com.elroren.web.policy.WebCookieProfile
import com.elroren.web.policy.WebOrigin

data class WebCredentialPolicy(
    val initialHeaders: Map<String, String> = emptyMap(),
    val authHeaderProfile: WebAuthHeaderProfile = WebAuthHeaderProfile.None,
    val authHeaderOrigins: Set<WebOrigin> = emptySet(),
    val cookieProfile: WebCookieProfile = WebCookieProfile.None,
    val cookieOrigins: Set<WebOrigin> = emptySet(),
)
