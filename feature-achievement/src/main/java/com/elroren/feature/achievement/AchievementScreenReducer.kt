/*
 * A pure reducer for the achievement screen that turns each user intent or async result into a
 * transition: the next state, plus commands to run and one-shot effects to deliver. reduceIntent
 * handles user input and emits LoadPage or ResolveAction commands. reduceAction folds the outcome
 * of those commands back into state. Two state fields link the calls. requestId holds the pending
 * page load, so a PageLoadFinished counts only after a PageLoadStarted with the same id.
 * resolvingActionAchievementId is set by GoComplete and cleared by every ActionResolved branch, so
 * only one action resolves at a time.
 */
package com.elroren.feature.achievement

import com.elroren.domain.achievement.AchievementDisplayState

internal object AchievementScreenReducer {
    /**
     * Builds a transition from the current state without touching it. currentTimeMillis and
     * formatNextAvailableAt are used only by the GoComplete availability check.
     */
    fun reduceIntent(
        state: AchievementScreenUiState,
        intent: AchievementScreenIntent,
        currentTimeMillis: Long = 0L,
        formatNextAvailableAt: (Long) -> String = Long::toString,
    ): AchievementScreenTransition = when (intent) {
        // A non-forced load happens only on the very first visibility. If a request is pending or
        // content has already loaded, showing the screen again does nothing.
        AchievementScreenIntent.ScreenVisible -> if (state.requestId == null && state.initialLoading) {
            AchievementScreenTransition(state, listOf(AchievementScreenCommand.LoadPage(force = false)))
        } else {
            AchievementScreenTransition(state)
        }
        // A forced load is issued even if one is pending. Once its PageLoadStarted replaces
        // requestId, the older request's result is dropped.
        AchievementScreenIntent.Refresh -> AchievementScreenTransition(
            state,
            listOf(AchievementScreenCommand.LoadPage(force = true)),
        )
        AchievementScreenIntent.OpenAllTasks -> AchievementScreenTransition(
            state.copy(allTasksVisible = true),
        )
        AchievementScreenIntent.CloseAllTasks -> AchievementScreenTransition(
            state.copy(allTasksVisible = false),
        )
        AchievementScreenIntent.OpenBadgeCatalog -> AchievementScreenTransition(
            state.copy(badgeCatalogVisible = true),
        )
        // Unlike OpenBadgeCatalog, this also clears the selected achievement, so the detail and
        // the catalog are not both set.
        AchievementScreenIntent.OpenBadgeCatalogFromDetail -> AchievementScreenTransition(
            state.copy(
                badgeCatalogVisible = true,
                selectedAchievementId = null,
            ),
        )
        AchievementScreenIntent.CloseBadgeCatalog -> AchievementScreenTransition(
            state.copy(badgeCatalogVisible = false),
        )
        is AchievementScreenIntent.OpenAchievement -> {
            // The selection is set even if the id is not among the badges. Only a found badge in
            // the Lit state advances the flip counter; an unknown or unlit badge leaves it
            // unchanged.
            val badge = state.badges.firstOrNull { it.id == intent.achievementId }
            val shouldFlip = badge?.displayState == AchievementDisplayState.Lit
            AchievementScreenTransition(
                state.copy(
                    allTasksVisible = false,
                    selectedAchievementId = intent.achievementId,
                    badgeFlipRequestId = if (shouldFlip) {
                        state.badgeFlipRequestId.nextAchievementRequestId()
                    } else {
                        state.badgeFlipRequestId
                    },
                ),
            )
        }
        AchievementScreenIntent.CloseAchievement -> AchievementScreenTransition(
            state.copy(selectedAchievementId = null),
        )
        is AchievementScreenIntent.OpenSharePoster -> {
            // A poster needs the id to exist in tasks, and either the task or the badge must be
            // Lit. For example, an unlit task with a lit badge opens the poster, but a lit badge
            // with no matching task does nothing.
            val task = state.tasks.firstOrNull { it.id == intent.achievementId }
            val badge = state.badges.firstOrNull { it.id == intent.achievementId }
            val shared = task?.displayState == AchievementDisplayState.Lit ||
                badge?.displayState == AchievementDisplayState.Lit
            if (task == null || !shared) {
                AchievementScreenTransition(state)
            } else {
                AchievementScreenTransition(
                    state.copy(
                        badgeCatalogVisible = false,
                        selectedAchievementId = null,
                        sharePosterAchievementId = intent.achievementId,
                    ),
                )
            }
        }
        AchievementScreenIntent.CloseSharePoster -> AchievementScreenTransition(
            state.copy(sharePosterAchievementId = null),
        )
        is AchievementScreenIntent.GoComplete -> {
            val task = state.tasks.firstOrNull { it.id == intent.achievementId }
            // An unknown task id yields null availability and falls through to resolving. A
            // disabled task that has clickTips also falls through, so ActionResolved can show
            // those tips instead of the generic hint.
            val availability = task?.let { resolveAchievementTaskAvailability(it, currentTimeMillis, formatNextAvailableAt) }
            if (availability != null && !availability.enabled && task?.capability?.clickTips == null) {
                AchievementScreenTransition(
                    state = state,
                    effects = listOf(
                        AchievementScreenEffect.ShowMessage(
                            availability.hint ?: "该任务当前暂不可完成",
                        ),
                    ),
                )
            } else if (state.resolvingActionAchievementId != null) {
                AchievementScreenTransition(state)
            } else {
                AchievementScreenTransition(
                    state = state.copy(resolvingActionAchievementId = intent.achievementId),
                    commands = listOf(AchievementScreenCommand.ResolveAction(intent.achievementId)),
                )
            }
        }
        AchievementScreenIntent.CloseOverlaysForAction -> AchievementScreenTransition(
            state.copy(
                allTasksVisible = false,
                badgeCatalogVisible = false,
                selectedAchievementId = null,
                sharePosterAchievementId = null,
            ),
        )
        AchievementScreenIntent.Back -> AchievementScreenTransition(
            state,
            effects = listOf(AchievementScreenEffect.NavigateBack),
        )
    }

    /**
     * Applies results of earlier commands. Page loads are gated by requestId, and every action
     * resolution clears resolvingActionAchievementId.
     */
    fun reduceAction(
        state: AchievementScreenUiState,
        action: AchievementScreenAction,
    ): AchievementScreenTransition = when (action) {
        is AchievementScreenAction.PageLoadStarted -> AchievementScreenTransition(
            state = state.copy(
                initialLoading = state.tasks.isEmpty() && state.badges.isEmpty(),
                refreshing = action.refreshing,
                requestId = action.requestId,
                fatalError = null,
            ),
        )
        is AchievementScreenAction.PageLoadFinished -> {
            // Results of a request other than the pending one are ignored.
            if (state.requestId != action.requestId) {
                AchievementScreenTransition(state)
            } else {
                // Each section is a separate Result. A failed section keeps its previous value,
                // but its error field is overwritten on every load, so a later success clears the
                // old error. configRevision contributes only an error.
                val summaryLitCount = action.result.summaryLitCount.getOrNull()
                val activeMap = action.result.activeMap.getOrNull()
                val tasks = action.result.tasks.getOrNull()
                val explore = action.result.explore.getOrNull()
                val badges = action.result.badges.getOrNull()
                val nextTasks = tasks ?: state.tasks
                val nextBadges = badges ?: state.badges
                val nextExploreTaskIds = explore?.taskIds ?: state.exploreTaskIds
                // The fatal error appears only when nothing can be shown. For example, a first
                // load where every section fails, with empty tasks and badges and no active map,
                // yields the fatal message. If an active map is already cached, there is no fatal
                // error.
                val hasDisplayData = nextTasks.isNotEmpty() || nextBadges.isNotEmpty() ||
                    activeMap != null || state.activeMap != null
                AchievementScreenTransition(
                    state.copy(
                        initialLoading = false,
                        refreshing = false,
                        requestId = null,
                        summaryLitCount = summaryLitCount ?: state.summaryLitCount,
                        activeMap = activeMap ?: state.activeMap,
                        tasks = nextTasks,
                        exploreTaskIds = nextExploreTaskIds,
                        badges = nextBadges,
                        activeMapError = action.result.activeMap.errorMessage(),
                        tasksError = action.result.tasks.errorMessage(),
                        exploreError = action.result.explore.errorMessage(),
                        badgesError = action.result.badges.errorMessage(),
                        configError = action.result.configRevision.errorMessage(),
                        fatalError = if (hasDisplayData) null else "成就加载失败，请检查网络后重试",
                    ),
                )
            }
        }
        is AchievementScreenAction.ActionResolved -> {
            val capability = action.capability
            val featureAction = capability?.action
            val clickTips = capability?.clickTips
            // Falls back to an empty name when the task is no longer in the list.
            val achievementName = state.tasks.firstOrNull { it.id == action.achievementId }?.name.orEmpty()
            // The order of checks matters. A missing capability means stale configuration. An
            // executable action wins over tips, tips win over the generic message, and every
            // branch releases the resolving lock.
            when {
                capability == null -> AchievementScreenTransition(
                    state = state.copy(resolvingActionAchievementId = null),
                    effects = listOf(
                        AchievementScreenEffect.ShowMessage("成就配置已更新，请刷新后重试"),
                    ),
                )
                capability.canExecuteAction && featureAction != null -> AchievementScreenTransition(
                    state = state.copy(resolvingActionAchievementId = null),
                    effects = listOf(
                        AchievementScreenEffect.OpenAction(action.achievementId, featureAction),
                    ),
                )
                clickTips != null -> AchievementScreenTransition(
                    state = state.copy(resolvingActionAchievementId = null),
                    effects = listOf(
                        AchievementScreenEffect.ShowActionTips(achievementName, clickTips),
                    ),
                )
                else -> AchievementScreenTransition(
                    state = state.copy(resolvingActionAchievementId = null),
                    effects = listOf(
                        AchievementScreenEffect.ShowMessage("当前成就暂无可用的去完成入口"),
                    ),
                )
            }
        }
    }

    /**
     * A success, a null message or a blank message all map to null, meaning no error to show.
     */
    private fun Result<*>.errorMessage(): String? = exceptionOrNull()?.message?.takeIf { it.isNotBlank() }

    // Wraps back to 1 instead of overflowing.
    private fun Long.nextAchievementRequestId(): Long = if (this == Long.MAX_VALUE) 1L else this + 1L
}
