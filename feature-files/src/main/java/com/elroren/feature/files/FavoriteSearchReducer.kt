/*
 * Reduces the favorites search screen's state. It maps the current FavoriteSearchUiState and one
 * FavoriteSearchAction to a FavoriteSearchReduction, which holds the next state and any one-shot
 * effects (open preview, feedback, error) for the caller to deliver. Replies from asynchronous
 * work are applied only while they still match the current query, the paging cursor or the open
 * tag editor session. Replies from superseded requests return the state unchanged. Two private
 * helpers check and clear the tag editor's part of the state, and several branches share them.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteSearchItem

internal object FavoriteSearchReducer {
    /**
     * Pure function that never mutates its input. Each branch returns either the very same state
     * (the action is ignored) or a copy. Branches that pass no effects rely on the reduction's
     * default for effects.
     */
    fun reduce(
        state: FavoriteSearchUiState,
        action: FavoriteSearchAction,
    ): FavoriteSearchReduction {
        // The when is an expression with no else, so the compiler requires a branch for every
        // action subtype. QueryChanged resets paging, errors, pending dialogs, the tag editor,
        // multi-select and delete tracking in one step. isLoading becomes true only for a
        // non-blank query, so a query of "  " clears results without showing a spinner.
        return when (action) {
            is FavoriteSearchAction.QueryChanged -> FavoriteSearchReduction(
                state = state.copy(
                    query = action.query,
                    isLoading = action.query.isNotBlank(),
                    isLoadingMore = false,
                    errorMessage = null,
                    results = emptyList(),
                    nextCursor = null,
                    hasMore = false,
                    actionTargetId = null,
                    deleteTargetId = null,
                    tagEditTargetId = null,
                    tagEditorTags = emptyList(),
                    tagEditorInitialSelectedIds = emptySet(),
                    tagEditorSelectedIds = emptySet(),
                    tagEditorLoading = false,
                    tagEditorCreating = false,
                    tagEditorLoadError = null,
                    tagEditorRequestId = null,
                    isMultiSelect = false,
                    selectedIds = emptySet(),
                    confirmBatchDelete = false,
                    isBatchDeleting = false,
                    deletingItemIds = emptySet(),
                ),
            )

            is FavoriteSearchAction.SearchSucceeded -> {
                // Drops stale replies. If the user typed "cats" while "cat" was in flight, the
                // "cat" reply no longer equals state.query, and the state is returned untouched.
                if (action.query != state.query) {
                    FavoriteSearchReduction(state)
                } else {
                    // The first page replaces results wholesale, and its cursor and hasMore drive
                    // later load-more requests.
                    FavoriteSearchReduction(
                        state = state.copy(
                            isLoading = false,
                            errorMessage = null,
                            results = action.page.items.map(FavoriteSearchItem::toSearchResult),
                            nextCursor = action.page.nextCursor,
                            hasMore = action.page.hasMore,
                        ),
                    )
                }
            }

            is FavoriteSearchAction.SearchFailed -> {
                // The failure path uses the same staleness guard. It clears results and paging, so
                // no load-more can follow an error page.
                if (action.query != state.query) {
                    FavoriteSearchReduction(state)
                } else {
                    // A first-page error is kept in state as errorMessage. A load-more failure
                    // instead keeps the list and emits an Error effect.
                    FavoriteSearchReduction(
                        state = state.copy(
                            isLoading = false,
                            errorMessage = action.message,
                            results = emptyList(),
                            nextCursor = null,
                            hasMore = false,
                        ),
                    )
                }
            }

            is FavoriteSearchAction.LoadMoreStarted -> {
                // Load-more replies must match both the query and the cursor in state. A reply for
                // a page whose cursor was already consumed, or one that arrives after a query
                // reset set nextCursor to null, is ignored.
                if (action.query != state.query || action.cursor != state.nextCursor) {
                    FavoriteSearchReduction(state)
                } else {
                    FavoriteSearchReduction(
                        state = state.copy(isLoadingMore = true),
                    )
                }
            }

            is FavoriteSearchAction.LoadMoreSucceeded -> {
                if (action.query != state.query || action.cursor != state.nextCursor) {
                    FavoriteSearchReduction(state)
                } else {
                    // Appends the new page, then distinctBy keeps the first item for each id. For
                    // example, existing [a, b] plus a page of [b, c] gives [a, b, c], and the b
                    // already on screen is kept.
                    FavoriteSearchReduction(
                        state = state.copy(
                            isLoadingMore = false,
                            results = (state.results + action.page.items.map(FavoriteSearchItem::toSearchResult)).distinctBy { item ->
                                item.id
                            },
                            nextCursor = action.page.nextCursor,
                            hasMore = action.page.hasMore,
                        ),
                    )
                }
            }

            is FavoriteSearchAction.LoadMoreFailed -> {
                if (action.query != state.query || action.cursor != state.nextCursor) {
                    FavoriteSearchReduction(state)
                } else {
                    // Results and nextCursor are left as they were, so the same cursor can be
                    // requested again. The message goes out as a one-shot Error effect.
                    FavoriteSearchReduction(
                        state = state.copy(isLoadingMore = false),
                        effects = listOf(FavoriteSearchEffect.Error(action.message)),
                    )
                }
            }

            is FavoriteSearchAction.ResultOpened -> {
                // Taps on ids that are no longer in results (for example, after a deletion) do
                // nothing. In multi-select mode a tap changes the selection through
                // toggleFavoriteSearchSelection. Otherwise the reducer emits OpenPreview without
                // changing state.
                if (state.results.none { item -> item.id == action.id }) {
                    FavoriteSearchReduction(state)
                } else if (state.isMultiSelect) {
                    FavoriteSearchReduction(
                        state = state.copy(
                            selectedIds = toggleFavoriteSearchSelection(state.selectedIds, action.id),
                        ),
                    )
                } else {
                    FavoriteSearchReduction(
                        state = state,
                        effects = listOf(FavoriteSearchEffect.OpenPreview(action.id)),
                    )
                }
            }

            is FavoriteSearchAction.ActionTargetChanged -> FavoriteSearchReduction(
                state = state.copy(actionTargetId = action.id),
            )

            is FavoriteSearchAction.DeleteTargetChanged -> FavoriteSearchReduction(
                state = state.copy(
                    actionTargetId = null,
                    deleteTargetId = action.id,
                ),
            )

            is FavoriteSearchAction.TagEditorOpened -> FavoriteSearchReduction(
                state = state.copy(
                    actionTargetId = null,
                    tagEditTargetId = action.id,
                    tagEditorTags = emptyList(),
                    tagEditorSelectedIds = action.selectedIds,
                    tagEditorInitialSelectedIds = action.selectedIds,
                    tagEditorLoading = true,
                    tagEditorCreating = false,
                    tagEditorLoadError = null,
                    tagEditorRequestId = action.requestId,
                ),
            )

            // Clears every tag editor field, including tagEditorRequestId. Load or create replies
            // that arrive later then fail matchesTagEditor and are dropped.
            FavoriteSearchAction.TagEditorDismissed -> FavoriteSearchReduction(
                state.withoutTagEditor(),
            )

            is FavoriteSearchAction.TagEditorLoadSucceeded -> {
                // Tags are applied only to the editor session that asked for them. Both the target
                // id and the requestId stored when the editor was opened must match.
                if (!state.matchesTagEditor(action.id, action.requestId)) {
                    FavoriteSearchReduction(state)
                } else {
                    FavoriteSearchReduction(
                        state = state.copy(
                            tagEditorTags = action.tags,
                            tagEditorLoading = false,
                            tagEditorLoadError = null,
                        ),
                    )
                }
            }

            is FavoriteSearchAction.TagEditorLoadFailed -> {
                if (!state.matchesTagEditor(action.id, action.requestId)) {
                    FavoriteSearchReduction(state)
                } else {
                    FavoriteSearchReduction(
                        state = state.copy(
                            tagEditorLoading = false,
                            tagEditorLoadError = action.message,
                        ),
                    )
                }
            }

            is FavoriteSearchAction.TagSelectionToggled -> {
                // Toggling is allowed only once tags have loaded without error, and only for an id
                // among the loaded tags. Taps during loading or on an error screen are ignored.
                if (
                    state.tagEditorLoading ||
                    state.tagEditorLoadError != null ||
                    state.tagEditorTags.none { tag -> tag.id == action.id }
                ) {
                    FavoriteSearchReduction(state)
                } else {
                    FavoriteSearchReduction(
                        state = state.copy(
                            tagEditorSelectedIds = toggleFavoriteTagSelection(state.tagEditorSelectedIds, action.id),
                        ),
                    )
                }
            }

            is FavoriteSearchAction.TagCreateStarted -> {
                // Creation is gated on the same session check, so a create started for a closed or
                // reopened editor leaves the state alone.
                if (!state.matchesTagEditor(action.id, action.requestId)) {
                    FavoriteSearchReduction(state)
                } else {
                    FavoriteSearchReduction(
                        state = state.copy(
                            tagEditorCreating = true,
                        ),
                    )
                }
            }

            is FavoriteSearchAction.TagCreateSucceeded -> {
                if (!state.matchesTagEditor(action.id, action.requestId)) {
                    FavoriteSearchReduction(state)
                } else {
                    // The returned list replaces tagEditorTags entirely. It also clears any load
                    // error, so a create can recover an editor whose load had failed. The current
                    // selection is kept.
                    FavoriteSearchReduction(
                        state = state.copy(
                            tagEditorTags = action.tags,
                            tagEditorLoading = false,
                            tagEditorCreating = false,
                            tagEditorLoadError = null,
                        ),
                        effects = listOf(FavoriteSearchEffect.Feedback("创建标签成功")),
                    )
                }
            }

            is FavoriteSearchAction.TagCreateFailed -> {
                if (!state.matchesTagEditor(action.id, action.requestId)) {
                    FavoriteSearchReduction(state)
                } else {
                    // A failed create keeps the existing tags and selection and reports the
                    // message as an Error effect.
                    FavoriteSearchReduction(
                        state = state.copy(
                            tagEditorLoading = false,
                            tagEditorCreating = false,
                        ),
                        effects = listOf(FavoriteSearchEffect.Error(action.message)),
                    )
                }
            }

            is FavoriteSearchAction.TagSaveStarted -> {
                // Starting a save closes the editor at once, before the result arrives. For this
                // reason TagSaveSucceeded and TagSaveFailed are not session-gated:
                // TagSaveSucceeded swaps in the updated item by id, and TagSaveFailed only emits
                // an error.
                if (!state.matchesTagEditor(action.id, action.requestId)) {
                    FavoriteSearchReduction(state)
                } else {
                    FavoriteSearchReduction(state.withoutTagEditor())
                }
            }

            is FavoriteSearchAction.TagSaveSucceeded -> FavoriteSearchReduction(
                state = state.copy(
                    results = state.results.map { item ->
                        if (item.id == action.result.id) action.result else item
                    },
                ),
                effects = listOf(FavoriteSearchEffect.Feedback("已更新标签")),
            )

            is FavoriteSearchAction.TagSaveFailed -> FavoriteSearchReduction(
                state = state,
                effects = listOf(FavoriteSearchEffect.Error(action.message)),
            )

            is FavoriteSearchAction.MultiSelectStarted -> FavoriteSearchReduction(
                state = state.copy(
                    actionTargetId = null,
                    isMultiSelect = true,
                    selectedIds = setOf(action.id),
                ),
            )

            // Clears the selection and the batch confirmation but leaves isBatchDeleting alone.
            // BatchDeleteSucceeded and BatchDeleteFailed reset that flag.
            FavoriteSearchAction.MultiSelectExited -> FavoriteSearchReduction(
                state = state.copy(
                    isMultiSelect = false,
                    selectedIds = emptySet(),
                    confirmBatchDelete = false,
                ),
            )

            is FavoriteSearchAction.BatchDeleteConfirmationChanged -> FavoriteSearchReduction(
                state = if (state.isBatchDeleting && !action.visible) {
                    // While a batch delete is running, a request to hide the confirmation is
                    // ignored, so it stays visible until the outcome arrives. A request to show it
                    // is still applied.
                    state
                } else {
                    // In every other case the requested visibility is stored as given.
                    state.copy(
                        confirmBatchDelete = action.visible,
                    )
                },
            )

            is FavoriteSearchAction.SingleDeleteStarted -> FavoriteSearchReduction(
                state = state.copy(
                    deletingItemIds = state.deletingItemIds + action.id,
                ),
            )

            is FavoriteSearchAction.SingleDeleteSucceeded -> FavoriteSearchReduction(
                state = state.copy(
                    results = state.results.filterNot { item -> item.id == action.id },
                    deleteTargetId = null,
                    deletingItemIds = state.deletingItemIds - action.id,
                ),
                effects = listOf(FavoriteSearchEffect.Feedback("已删除 ${action.title}")),
            )

            is FavoriteSearchAction.SingleDeleteFailed -> FavoriteSearchReduction(
                state = state.copy(
                    deleteTargetId = null,
                    deletingItemIds = state.deletingItemIds - action.id,
                ),
                effects = listOf(FavoriteSearchEffect.Error(action.message)),
            )

            is FavoriteSearchAction.BatchDeleteStarted -> FavoriteSearchReduction(
                state = state.copy(
                    isBatchDeleting = true,
                ),
            )

            is FavoriteSearchAction.BatchDeleteSucceeded -> {
                // Converting to a set makes each id count once. For example, ids [x, x, y] remove
                // x and y, and the feedback reports 2.
                val deletedIds = action.ids.toSet()
                // Success leaves multi-select entirely. Single deletes track per-item progress in
                // deletingItemIds, while a batch delete uses the single isBatchDeleting flag.
                FavoriteSearchReduction(
                    state = state.copy(
                        results = state.results.filterNot { item -> item.id in deletedIds },
                        selectedIds = emptySet(),
                        isMultiSelect = false,
                        confirmBatchDelete = false,
                        isBatchDeleting = false,
                    ),
                    effects = listOf(FavoriteSearchEffect.Feedback("已删除 ${deletedIds.size} 个收藏")),
                )
            }

            is FavoriteSearchAction.BatchDeleteFailed -> FavoriteSearchReduction(
                state = state.copy(isBatchDeleting = false),
                effects = listOf(FavoriteSearchEffect.Error(action.message)),
            )

            is FavoriteSearchAction.EffectEmitted -> FavoriteSearchReduction(
                state = state,
                effects = listOf(action.effect),
            )
        }
    }

    /**
     * Both values must match. A null tagEditorRequestId never equals a Long, so once the editor is
     * cleared, every reply for it is rejected.
     */
    private fun FavoriteSearchUiState.matchesTagEditor(
        id: String,
        requestId: Long,
    ): Boolean {
        return tagEditTargetId == id && tagEditorRequestId == requestId
    }

    /**
     * Shared by dismissal and save start. It resets only the tag editor fields and leaves results,
     * actionTargetId and the selection state untouched.
     */
    private fun FavoriteSearchUiState.withoutTagEditor(): FavoriteSearchUiState {
        return copy(
            tagEditTargetId = null,
            tagEditorTags = emptyList(),
            tagEditorSelectedIds = emptySet(),
            tagEditorInitialSelectedIds = emptySet(),
            tagEditorLoading = false,
            tagEditorLoadError = null,
            tagEditorCreating = false,
            tagEditorRequestId = null,
        )
    }
}
