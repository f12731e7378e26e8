/*
 * Holds one selectable onboarding task. pointsRewardAmount may be null, and preferenceOptions
 * defaults to an empty list.
 */
package com.elroren.domain.onboarding

data class AgentOnboardingOption(
  val id: String,
  val title: String,
  val description: String,
  val prompt: String,
  val type: AgentOnboardingTaskType,
  val pointsRewardAmount: Long?,
  val preferenceOptions: List<String> = emptyList(),
)
