/*
 * Bundles rendering options into one read-only value whose six Boolean flags all default to false.
 */
package com.elroren.web.contract

import com.elroren.web.policy.WebColorSchemeProfile
import com.elroren.web.policy.WebUserAgentProfile

/**
 * A bare instance therefore enables none of those flags, so callers must switch each one on
 * explicitly.
 */
data class WebRenderingConfig(
    val userAgentProfile: WebUserAgentProfile = WebUserAgentProfile.SystemDefault,
    val colorSchemeProfile: WebColorSchemeProfile = WebColorSchemeProfile.FollowApp,
    val allowsJavaScript: Boolean = false,
    val allowsZoom: Boolean = false,
    val observesLocationChanges: Boolean = false,
    val allowsFileSelection: Boolean = false,
    val allowsMediaPlayback: Boolean = false,
    val allowsMediaCapture: Boolean = false
)
