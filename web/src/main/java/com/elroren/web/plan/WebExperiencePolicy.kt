/*
 * Holds one web view's settings as read-only values: four profiles and eight switches, all off by
 * default, so a default policy enables no JavaScript, third-party cookies, zoom, file selection or
 * media.
 */
package com.elroren.web.plan

import com.elroren.web.policy.WebChromeProfile
import com.elroren.web.policy.WebColorSchemeProfile
import com.elroren.web.policy.WebDataStoreProfile
import com.elroren.web.policy.WebUserAgentProfile

/**
 * Policies with equal fields compare equal; copy changes only the named fields.
 */
data class WebExperiencePolicy(
    val userAgentProfile: WebUserAgentProfile = WebUserAgentProfile.SystemDefault,
    val dataStoreProfile: WebDataStoreProfile = WebDataStoreProfile.Shared,
    val chromeProfile: WebChromeProfile = WebChromeProfile.None,
    val colorSchemeProfile: WebColorSchemeProfile = WebColorSchemeProfile.FollowApp,
    val allowsJavaScript: Boolean = false,
    val allowsThirdPartyCookies: Boolean = false,
    val allowsZoom: Boolean = false,
    val observesLocationChanges: Boolean = false,
    val allowsFileSelection: Boolean = false,
    val allowsMediaPlayback: Boolean = false,
    val allowsMediaCapture: Boolean = false,
    val appliesPlatformTopInset: Boolean = false
)
