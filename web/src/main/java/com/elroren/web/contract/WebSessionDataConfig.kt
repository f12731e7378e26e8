/*
 * Bundles the session data settings: a data store profile, an auth header profile and a cookie
 * profile, each with its own origin access, plus a third-party cookie switch that defaults to off.
 */
package com.elroren.web.contract

import com.elroren.web.policy.WebAuthHeaderProfile
import com.elroren.web.policy.WebCookieProfile
import com.elroren.web.policy.WebDataStoreProfile

data class WebSessionDataConfig(
    val dataStoreProfile: WebDataStoreProfile = WebDataStoreProfile.Shared,
    val authHeaderProfile: WebAuthHeaderProfile = WebAuthHeaderProfile.None,
    val authHeaderOrigins: WebOriginAccess = WebOriginAccess.none,
    val cookieProfile: WebCookieProfile = WebCookieProfile.None,
    val cookieOrigins: WebOriginAccess = WebOriginAccess.none,
    val allowsThirdPartyCookies: Boolean = false
)
