/*
 * Test tags for the create-onboarding bubble and its mask.
 */
package com.elroren.feature.home

object HomeCreateOnboardingTestTags {
  const val Bubble = "home-create-onboarding-bubble"
  const val Mask = "home-create-onboarding-mask"
}
