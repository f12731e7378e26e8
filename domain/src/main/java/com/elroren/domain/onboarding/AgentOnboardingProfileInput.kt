/*
 * Holds the profile data passed to updateProfile, including whether a points reward is requested.
 */
package com.elroren.domain.onboarding

data class AgentOnboardingProfileInput(
  val introduction: String,
  val preferences: List<String>,
  val extraPreference: String,
  val withPointsReward: Boolean,
)
