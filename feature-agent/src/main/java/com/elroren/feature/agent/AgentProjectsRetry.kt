/*
 * Reloads an agent's projects and writes each stage of the reload into Compose state. Entering
 * loading clears any earlier error. Success stores the page and marks it loaded. Failure keeps the
 * error and marks the load failed. The error id is reset to null in every branch. The reload
 * refreshes the existing query when one is given, and otherwise fetches straight from the
 * repository.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.MutableState
import com.elroren.domain.device.AgentProjectsPageData
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.query.DataQuery

internal suspend fun retryAgentProjects(
    query: DataQuery<AgentProjectsPageData>?,
    deviceRepository: DeviceRepository,
    agentId: String,
    loadStatus: MutableState<AgentProjectsLoadStatus>,
    loadError: MutableState<Throwable?>,
    loadErrorId: MutableState<Long?>,
    pageData: MutableState<AgentProjectsPageData?>
) {
    executeAgentProjectsRetry(
        refresh = {
            if (query != null) {
                // A refresh can succeed with no data, and checkNotNull turns that null page into a
                // failure result.
                query.refresh(true).mapCatching(::checkNotNull)
            } else {
                deviceRepository.getAgentProjects(agentId)
            }
        },
        onLoading = {
            loadStatus.value = AgentProjectsLoadStatus.Loading
            loadError.value = null
            loadErrorId.value = null
        },
        onSuccess = { result ->
            pageData.value = result
            loadStatus.value = AgentProjectsLoadStatus.Loaded
            loadError.value = null
            loadErrorId.value = null
        },
        onFailure = { error ->
            loadStatus.value = AgentProjectsLoadStatus.Failed
            loadError.value = error
            loadErrorId.value = null
        }
    )
}
