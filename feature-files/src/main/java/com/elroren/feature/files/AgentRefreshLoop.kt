/*
 * Collects agent refresh requests until cancelled, passing each one to the files store through an
 * agent-deleted collector.
 */
package com.elroren.feature.files

import com.elroren.domain.device.AgentRefreshRequest
import kotlinx.coroutines.flow.Flow

internal class AgentRefreshLoop(
  private val agentRefreshRequests: Flow<AgentRefreshRequest>,
  private val store: FilesScreenStore,
) {
  suspend fun collect() {
    agentRefreshRequests.collect(AgentDeletedCollector(store))
  }
}
