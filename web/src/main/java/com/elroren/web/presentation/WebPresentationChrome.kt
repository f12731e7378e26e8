/*
 * Pairs a chrome profile with whether the platform top inset applies.
 */
package com.elroren.web.presentation

import com.elroren.web.policy.WebChromeProfile

data class WebPresentationChrome(
  val profile: WebChromeProfile,
  val appliesPlatformTopInset: Boolean,
)
