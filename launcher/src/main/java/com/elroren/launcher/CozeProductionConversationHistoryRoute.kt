/*
 * Renders the conversation history screen and decides where a tapped history item leads. The route
 * builds a tracking reporter and a history store, closes each store when it is replaced or leaves
 * composition, and hands the store to ConversationHistoryScreen.
 * cozeConversationHistoryDestination maps each tap. Session items navigate in-app by route string.
 * Other kinds become legacy routes passed to onOpenAppRoute, or show an error toast when there is
 * no such handler.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.conversation.ConversationHistoryItem
import com.elroren.domain.conversation.ConversationHistoryKind
import com.elroren.feature.conversationlist.ConversationHistoryProductTrackingReporter
import com.elroren.feature.conversationlist.ConversationHistoryScreen
import com.elroren.feature.conversationlist.ConversationHistoryStore
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager

@Composable
internal fun CozeConversationListRoute(
    onBack: () -> Unit,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onOpenAppRoute: ((AppRoute) -> Unit)?,
) {
    val scope = rememberCoroutineScope()
    // The reporter is keyed on scope as well as its dependencies, so its event reporter never
    // keeps a scope from an earlier composition. The route context is passed as a function
    // reference, so it is read each time it is needed rather than fixed here.
    val reporter = remember(runtime, repositories, scope) {
        ConversationHistoryProductTrackingReporter(
            createProductionProductEventReporter(
                tracker = runtime.tracker,
                scope = scope,
                routeContextProvider = repositories.productTrackingRouteState::current,
            ),
        )
    }
    // A new store is built whenever repositories or reporter change. The scope is not a key, but a
    // new scope also yields a new reporter and therefore a new store.
    val store = remember(repositories, reporter) {
        ConversationHistoryStore(
            scope = scope,
            repository = repositories.conversationHistoryRepository,
            actionExecution = repositories.actionExecution,
            transitionObserver = repositories.transitionObserver,
            accountGenerationProvider = repositories.accountScopeInitializationTracker::currentGeneration,
            productTrackingReporter = reporter,
        )
    }
    // Closes the previous store when the key changes, and the current one when the route leaves
    // composition.
    DisposableEffect(store) {
        onDispose { store.close() }
    }
    val onItemClick = remember(navigate, onOpenAppRoute) {
        { item: ConversationHistoryItem ->
            when (val destination = cozeConversationHistoryDestination(item)) {
                is ConversationHistoryDestination.Kmp -> navigate(destination.route)
                is ConversationHistoryDestination.Ionic -> {
                    // Legacy routes need a host able to open app routes; otherwise tell the user.
                    if (onOpenAppRoute != null) {
                        onOpenAppRoute(AppRoute.LegacyHistory(destination.route))
                    } else {
                        CozeToastManager.showError("当前设备暂不支持查看此历史会话")
                    }
                }
            }
        }
    }
    ConversationHistoryScreen(
        store = store,
        onBack = onBack,
        onItemClick = onItemClick,
    )
}

internal fun cozeConversationHistoryDestination(
    item: ConversationHistoryItem,
): ConversationHistoryDestination = if (item.kind == ConversationHistoryKind.Session) {
    // Only Session items use the in-app chat route; every other kind becomes a legacy route.
    ConversationHistoryDestination.Kmp(CozeRoutes.chat(item.id))
} else {
    val articleId = item.articleId
    // An Article without a usable articleId falls through to the generic task route. For example,
    // kind Article with articleId " " yields "/task?id=" plus the encoded id.
    val route = if (item.kind == ConversationHistoryKind.Article && !articleId.isNullOrBlank()) {
        "/article/${routeEncode(articleId)}?task_id=${routeEncode(item.id)}&referer_scene=task_list"
    } else if (item.kind == ConversationHistoryKind.Plan) {
        "/task/plan?id=${routeEncode(item.id)}"
    } else {
        "/task?id=${routeEncode(item.id)}"
    }
    ConversationHistoryDestination.Ionic(route)
}
