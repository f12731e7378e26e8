/*
 * Forwards each agent refresh request to the files store as an agent-deleted action carrying the
 * deleted agent's id.
 */
package com.elroren.feature.files

import com.elroren.domain.device.AgentRefreshRequest
import kotlinx.coroutines.flow.FlowCollector

internal class AgentDeletedCollector(
  private val store: FilesScreenStore,
) : FlowCollector<AgentRefreshRequest> {
  override suspend fun emit(value: AgentRefreshRequest) {
    store.send(FilesScreenAction.AgentDeleted(value.deletedAgentId))
  }
}
