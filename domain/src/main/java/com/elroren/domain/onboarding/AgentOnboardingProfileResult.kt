/*
 * Result of updateProfile. message defaults to null and needToast defaults to false.
 */
package com.elroren.domain.onboarding

data class AgentOnboardingProfileResult(
  val status: AgentOnboardingProfileStatus,
  val message: String? = null,
  val needToast: Boolean = false,
)
