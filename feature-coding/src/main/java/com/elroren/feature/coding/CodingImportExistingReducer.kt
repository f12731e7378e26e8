/*
 * Handles the import-existing-project screen as a single reducer. Each action and the current UI
 * state map to the next state plus a list of effects for the caller to run. Paging results are
 * matched to the request that produced them by an id and a normalized filter, so late or
 * superseded responses are dropped. The import steps are guarded the same way by project id. Only
 * ImportPrepared, ImportFailed, ImportCompletionSucceeded and EffectEmitted put effects in the
 * result.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingImportFilter

object CodingImportExistingReducer {
    /**
     * A filter change records action.requestId as the live first-page request. It clears any
     * pending load-more id, so in-flight page responses stop matching, and it closes both filter
     * panels.
     */
    fun reduce(
        state: CodingImportExistingUiState,
        action: CodingImportExistingAction
    ): CodingImportExistingReduction {
        // In FilterPanelChanged, a null field keeps the current flag, so one panel can be toggled
        // without touching the other.
        return when (action) {
            is CodingImportExistingAction.FilterChanged -> CodingImportExistingReduction(
                state.copy(
                    filter = action.filter,
                    content = state.content.beginFirstPage(),
                    showTypeFilterPanel = false,
                    showSpaceFilterPanel = false,
                    firstPageRequestId = action.requestId,
                    loadMoreRequestId = null
                )
            )

            is CodingImportExistingAction.FilterPanelChanged -> CodingImportExistingReduction(
                state.copy(
                    showTypeFilterPanel = action.showTypeFilterPanel
                        ?: state.showTypeFilterPanel,
                    showSpaceFilterPanel = action.showSpaceFilterPanel
                        ?: state.showSpaceFilterPanel
                )
            )

            is CodingImportExistingAction.FirstPageSucceeded -> {
                // Example: a filter changes with request 4 and then with request 5. A late success
                // for 4 fails the id check, so it cannot replace the list for 5.
                if (!state.matchesFirstPage(action.requestId, action.filter)) {
                    // A stale response returns the state unchanged, with no effects.
                    CodingImportExistingReduction(state)
                } else {
                    // Clearing firstPageRequestId after applying means a second delivery of the
                    // same response no longer matches and is ignored.
                    CodingImportExistingReduction(
                        state.copy(
                            content = state.content.firstPageSucceeded(
                                incoming = action.page.projects,
                                hasMore = action.page.hasMore,
                                nextCursor = action.page.nextCursor
                            ),
                            firstPageRequestId = null
                        )
                    )
                }
            }

            is CodingImportExistingAction.FirstPageFailed -> {
                // This uses the same guard as success, so a stale failure cannot overwrite a list
                // that a newer request has loaded.
                if (!state.matchesFirstPage(action.requestId, action.filter)) {
                    CodingImportExistingReduction(state)
                } else {
                    CodingImportExistingReduction(
                        state.copy(
                            content = state.content.firstPageFailed(action.message),
                            firstPageRequestId = null
                        )
                    )
                }
            }

            is CodingImportExistingAction.LoadMoreStarted -> {
                // Only the filter is checked here, not an id. The new requestId replaces any
                // earlier pending one, so only the newest load-more can land.
                if (state.filter.normalized() != action.filter.normalized()) {
                    CodingImportExistingReduction(state)
                } else {
                    CodingImportExistingReduction(
                        state.copy(
                            content = state.content.beginLoadMore(),
                            loadMoreRequestId = action.requestId
                        )
                    )
                }
            }

            is CodingImportExistingAction.LoadMoreSucceeded -> {
                // A load-more result must carry the current loadMoreRequestId and a filter that
                // normalizes to the current one. A result for 7 that arrives after 8 has started
                // is dropped.
                if (!state.matchesLoadMore(action.requestId, action.filter)) {
                    CodingImportExistingReduction(state)
                } else {
                    // The cursor the request was sent with is passed to appendPage together with
                    // the page's next cursor and hasMore.
                    CodingImportExistingReduction(
                        state.copy(
                            content = state.content.appendPage(
                                incoming = action.page.projects,
                                requestedCursor = action.cursor,
                                hasMore = action.page.hasMore,
                                nextCursor = action.page.nextCursor
                            ),
                            loadMoreRequestId = null
                        )
                    )
                }
            }

            is CodingImportExistingAction.LoadMoreFailed -> {
                // Clearing loadMoreRequestId only on a matching failure leaves a newer pending
                // load-more untouched.
                if (!state.matchesLoadMore(action.requestId, action.filter)) {
                    CodingImportExistingReduction(state)
                } else {
                    CodingImportExistingReduction(
                        state.copy(
                            content = state.content.loadMoreFailed(action.message),
                            loadMoreRequestId = null
                        )
                    )
                }
            }

            is CodingImportExistingAction.ProjectSelected ->
                CodingImportExistingReduction(
                    state.copy(
                        content = state.content.selectProject(action.projectId)
                    )
                )

            is CodingImportExistingAction.ImportStarted ->
                CodingImportExistingReduction(
                    state.copy(content = state.content.beginImport())
                )

            is CodingImportExistingAction.ImportPrepared -> {
                // An import result applies only when its projectId equals both importingProjectId
                // and the selected project's id. A result for a project that is no longer selected
                // or importing changes nothing.
                val project = state.content.selectedProject
                if (
                    state.content.importingProjectId != action.projectId ||
                    project?.id != action.projectId
                ) {
                    CodingImportExistingReduction(state)
                } else {
                    // The state is left as it is, so the import stays in progress until
                    // ImportCompletionSucceeded arrives for the same project. The tracking effect
                    // is listed before CompleteImport.
                    CodingImportExistingReduction(
                        state = state,
                        effects = listOf(
                            CodingImportExistingEffect.ProductTracking(
                                "import_success",
                                action.projectId,
                                project.type,
                                "导入成功"
                            ),
                            CodingImportExistingEffect.CompleteImport(action.projectId)
                        )
                    )
                }
            }

            is CodingImportExistingAction.ImportFailed -> {
                val project = state.content.selectedProject
                if (
                    state.content.importingProjectId != action.projectId ||
                    project?.id != action.projectId
                ) {
                    CodingImportExistingReduction(state)
                } else {
                    // A blank message falls back to a default text. That one text is used both in
                    // the stored failure and in the tracking event.
                    val message = action.message.ifBlank { "编程项目导入失败" }
                    CodingImportExistingReduction(
                        state = state.copy(
                            content = state.content.importFailed(action.projectId, message)
                        ),
                        effects = listOf(
                            CodingImportExistingEffect.ProductTracking(
                                "import_fail",
                                action.projectId,
                                project.type,
                                message
                            )
                        )
                    )
                }
            }

            is CodingImportExistingAction.ImportCompletionSucceeded -> {
                val project = state.content.selectedProject
                if (
                    state.content.importingProjectId != action.projectId ||
                    project?.id != action.projectId
                ) {
                    CodingImportExistingReduction(state)
                } else {
                    // Success is listed before Dismiss, so the message is emitted before the
                    // screen is asked to close.
                    CodingImportExistingReduction(
                        state = state.copy(
                            content = state.content.importSucceeded(action.projectId)
                        ),
                        effects = listOf(
                            CodingImportExistingEffect.Success("导入成功"),
                            CodingImportExistingEffect.Dismiss
                        )
                    )
                }
            }

            is CodingImportExistingAction.EffectEmitted ->
                CodingImportExistingReduction(
                    state = state,
                    effects = listOf(action.effect)
                )
        }
    }

    // Ignores responses that belong to a superseded request or filter.
    private fun CodingImportExistingUiState.matchesFirstPage(
        requestId: Long,
        requestFilter: CodingImportFilter
    ): Boolean {
        // Comparing normalized() forms treats two filters that normalize equal as the same request
        // filter. If firstPageRequestId is null, nothing matches, because requestId is a non-null
        // Long.
        return firstPageRequestId == requestId &&
            filter.normalized() == requestFilter.normalized()
    }

    private fun CodingImportExistingUiState.matchesLoadMore(
        requestId: Long,
        requestFilter: CodingImportFilter
    ): Boolean {
        // This mirrors matchesFirstPage but uses loadMoreRequestId, which FilterChanged and each
        // handled load-more result set to null.
        return loadMoreRequestId == requestId &&
            filter.normalized() == requestFilter.normalized()
    }
}
