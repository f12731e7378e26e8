/*
 * Holds the search screen's state. Compose MutableState values hold the query, tab, history,
 * results and loading flags, so reading composables recompose when they change. Plain fields
 * record which request last completed. Two separate SessionSearchRequestGeneration trackers let
 * recent-file loads be invalidated apart from keyword searches.
 */
package com.elroren.feature.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class SessionSearchScreenState {
    internal val queryState: MutableState<String> = mutableStateOf("")
    internal val activeTabState: MutableState<SessionSearchTab> = mutableStateOf(SessionSearchTab.Message)
    internal val historyState: MutableState<List<String>> = mutableStateOf(emptyList())
    internal val messageResultsState: MutableState<List<SessionSearchMessage>> = mutableStateOf(emptyList())
    internal val recentFilesState: MutableState<List<SessionSearchFile>> = mutableStateOf(emptyList())
    internal val filesState: MutableState<List<SessionSearchFile>> = mutableStateOf(emptyList())
    internal val messageLoadingState: MutableState<Boolean> = mutableStateOf(false)
    internal val fileLoadingState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Plain var, not MutableState, so assigning it does not trigger recomposition.
     */
    internal var completedRecentFilesContext: SessionSearchRequestContext? = null

    internal var completedMessageRequest: SessionSearchCompletedRequest? = null

    internal var completedFileRequest: SessionSearchCompletedRequest? = null

    internal val requestGeneration: SessionSearchRequestGeneration = SessionSearchRequestGeneration()

    internal val recentFilesRequestGeneration: SessionSearchRequestGeneration =
        SessionSearchRequestGeneration()

    /**
     * Any() equals only itself, so contexts built with this owner never equal those from another
     * state instance.
     */
    internal val requestOwner: Any = Any()
}
