/*
 * Defines the onboarding data operations, keyed by session and agent ids. loadCached may return
 * null, while load always returns a snapshot.
 */
package com.elroren.domain.onboarding

interface AgentOnboardingRepository {
  suspend fun loadCached(sessionId: String, agentId: String): AgentOnboardingSnapshot?

  suspend fun load(sessionId: String, agentId: String): AgentOnboardingSnapshot

  /**
   * reportShown and consume take a snapshot, and consume also receives the chosen option id.
   */
  suspend fun reportShown(sessionId: String, agentId: String, snapshot: AgentOnboardingSnapshot)

  suspend fun consume(sessionId: String, agentId: String, snapshot: AgentOnboardingSnapshot, optionId: String)

  /**
   * Profile updates and introduction-card clicks take only an agent id and no session id.
   */
  suspend fun updateProfile(agentId: String, input: AgentOnboardingProfileInput): AgentOnboardingProfileResult

  suspend fun clickAgentIntroductionCard(agentId: String): Boolean
}
