/*
 * Copies each emitted list of project invites into the home UI state, replacing the previous list
 * whole, with no merging or filtering.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.ProjectInvite
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class HomeViewModelInvitesCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<List<ProjectInvite>> {
    override suspend fun emit(invites: List<ProjectInvite>) {
        viewModel.mutableUiState.update { state ->
            state.copy(projectInvites = invites)
        }
    }
}
