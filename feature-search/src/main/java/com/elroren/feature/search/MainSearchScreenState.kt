/*
 * Groups the mutable Compose state that one search screen reads and writes, so each change
 * triggers recomposition; loading starts true before any result arrives.
 */
package com.elroren.feature.search

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf

class MainSearchScreenState {
    internal val queryState = mutableStateOf("")
    internal val filterState = mutableStateOf(MainSearchFilter.All)
    internal val loadingState = mutableStateOf(true)
    internal val errorTextState = mutableStateOf<String?>(null)
    internal val resultQueryState = mutableStateOf("")
    internal val pagingState = mutableStateOf(MainSearchPagingState<MainSearchResult>())
    internal val requestState = MainSearchRequestState()
    internal val listState = LazyListState()
}
