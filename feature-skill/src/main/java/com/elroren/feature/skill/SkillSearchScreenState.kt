/*
 * Holds a search screen's Compose state: scope, search text, paging results and scroll position.
 * The last completed query is a plain field, so changing it triggers no recomposition.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import com.elroren.domain.skill.SkillSearchScope

class SkillSearchScreenState(
    initialScope: SkillSearchScope,
    initialSearchText: String = "",
) {
    internal val scopeState = mutableStateOf(initialScope)
    internal val searchTextState = mutableStateOf(initialSearchText)
    internal val pagingState = mutableStateOf(SkillSearchPagingState())
    internal val listState = LazyListState()
    internal var completedQuery: SkillSearchQuery? = null
}
