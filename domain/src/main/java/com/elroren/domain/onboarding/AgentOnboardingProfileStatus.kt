/*
 * Separates introduction-check and points-reward failures from a general failure for profile
 * results.
 */
package com.elroren.domain.onboarding

enum class AgentOnboardingProfileStatus {
  Success,
  IntroductionCheckFailed,
  PointsRewardFailed,
  Failed,
}
