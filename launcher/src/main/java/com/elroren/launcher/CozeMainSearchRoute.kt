package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.feature.search.MainSearchScreen
import com.elroren.feature.search.MainSearchScreenState

/**
 * The search over all conversations. Its state lives with the page entry, and a result opens the
 * route of its own kind.
 */
@Composable
internal fun CozeMainSearchRoute(
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val state = rememberCozeProductionPageState("main-search") { MainSearchScreenState() }
    MainSearchScreen(
        conversationRepository = repositories.conversationRepository,
        formatResultTime = ::searchDateTimeLabel,
        state = state,
        onBack = onBack,
        onOpenResult = { result -> navigate(cozeMainSearchResultRoute(result.id, result.filter)) },
    )
}
