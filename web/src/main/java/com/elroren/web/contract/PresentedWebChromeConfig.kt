/*
 * Chrome settings for a presented page; by default there is no chrome and no top inset.
 */
package com.elroren.web.contract

import com.elroren.web.policy.WebChromeProfile

data class PresentedWebChromeConfig(
    val profile: WebChromeProfile = WebChromeProfile.None,
    val appliesPlatformTopInset: Boolean = false,
)
