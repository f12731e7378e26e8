/*
 * Writes each emitted unread notice count into the home UI state; null is stored as is, not turned
 * into zero.
 */
package com.elroren.feature.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class HomeViewModelUiStateCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        viewModel.mutableUiState.update { state -> state.copy(unreadNoticeCount = value) }
    }
}
