/*
 * Describes one onboarding diagnostic record. Only operation and outcome are required, and the
 * other fields default to null.
 */
package com.elroren.domain.onboarding

data class AgentOnboardingDiagnosticEvent(
  val operation: String,
  val outcome: String,
  val durationMillis: Long? = null,
  val source: String? = null,
  val status: String? = null,
  val error: Throwable? = null,
)
