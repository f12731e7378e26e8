/*
 * Suspending source of workbench agents with an optional forced refresh and a Result-wrapped
 * outcome.
 */
package com.elroren.domain.listening

interface ListeningWorkbenchAgentRepository {
  suspend fun loadAgents(forceRefresh: Boolean = false): Result<List<ListeningWorkbenchAgent>>
}
