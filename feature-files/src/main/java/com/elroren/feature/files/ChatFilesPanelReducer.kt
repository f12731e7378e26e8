/*
 * Computes the files panel's next UI state and its one-shot effects from the current state and a
 * single action, with no side effects of its own. Loaded pages, loading flags, errors and folder
 * stacks are keyed by tab. Preview, menus, the tracked folder load and search are single slots
 * that a tab switch resets. Results of asynchronous work carry the tab, folder id, file uri or
 * query they were started for. When that key no longer matches the state, the reducer returns the
 * state unchanged, so late responses cannot overwrite newer navigation or input. Callers keep the
 * returned state and run the returned effects.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem
import com.elroren.domain.file.FilesPageData

internal object ChatFilesPanelReducer {
    /**
     * Search actions follow the same staleness rule: started, succeeded and failed apply only when
     * the trimmed current query equals action.query. With query "abc " a result for "abc" lands,
     * while a late result for "ab" is discarded. QueryChanged clears results and loading, so
     * nothing from an earlier query stays visible.
     */
    fun reduce(
        state: ChatFilesPanelUiState,
        action: ChatFilesPanelAction,
    ): ChatFilesPanelReduction =
        when (action) {
            is ChatFilesPanelAction.TabSelected ->
                ChatFilesPanelReduction(
                    state.copy(
                        activeTab = action.tab,
                        loadingFolderId = null,
                        preview = null,
                        itemMenu = null,
                        folderMenu = null,
                        query = "",
                        searchResults = emptyList(),
                        searchLoading = false,
                        searchError = null,
                    ),
                )

            // Closes one layer per press in a fixed order: item menu, then folder menu, then
            // preview, then one folder level. Only when none of these is open does it emit
            // Dismiss, leaving the state untouched.
            ChatFilesPanelAction.BackPressed ->
                when {
                    state.itemMenu != null ->
                        ChatFilesPanelReduction(state.copy(itemMenu = null))

                    state.folderMenu != null ->
                        ChatFilesPanelReduction(state.copy(folderMenu = null))

                    state.preview != null ->
                        ChatFilesPanelReduction(state.copy(preview = null))

                    // Drops the deepest folder and stores the shorter list under the active tab,
                    // so [A, B] becomes [A]. Clearing loadingFolderId makes a keyed FolderOpened
                    // still in flight fail its load-key check and be discarded.
                    state.folderStack.isNotEmpty() ->
                        ChatFilesPanelReduction(
                            state.copy(
                                folderStacks = state.folderStacks + (state.activeTab to state.folderStack.dropLast(1)),
                                loadingFolderId = null,
                            ),
                        )

                    else -> ChatFilesPanelReduction(state, listOf(ChatFilesPanelEffect.Dismiss))
                }

            is ChatFilesPanelAction.PageLoadStarted ->
                ChatFilesPanelReduction(
                    state.copy(
                        loadingTabs = state.loadingTabs + action.tab,
                        errors = state.errors - action.tab,
                    ),
                )

            is ChatFilesPanelAction.PageLoadSucceeded ->
                ChatFilesPanelReduction(
                    state.copy(
                        pages = state.pages + (action.tab to action.page),
                        loadingTabs = state.loadingTabs - action.tab,
                        errors = state.errors - action.tab,
                    ),
                )

            is ChatFilesPanelAction.PageLoadFailed ->
                ChatFilesPanelReduction(
                    state.copy(
                        loadingTabs = state.loadingTabs - action.tab,
                        errors = state.errors + (action.tab to action.message),
                    ),
                )

            is ChatFilesPanelAction.FolderOpened -> {
                // These are the folder ids of the tab's current stack, compared as an ordered list
                // with the path the open was requested from. With stack [A] and parentFolderIds
                // [A] the folder is pushed, but if the user went back to [] in the meantime the
                // open is dropped.
                val currentFolderIds = state.folderStacks[action.tab].orEmpty().map { it.id }
                // A null loadKey means the open is not tied to a tracked load; otherwise it must
                // equal the folder id recorded by FolderLoadStarted.
                val folderLoadMatches =
                    action.loadKey == null || state.loadingFolderId == action.loadKey
                if (
                    state.activeTab != action.tab ||
                    currentFolderIds != action.parentFolderIds ||
                    !folderLoadMatches
                ) {
                    ChatFilesPanelReduction(state)
                } else {
                    // Clears loadingFolderId only for keyed opens, so an unkeyed open leaves any
                    // other pending load tracked.
                    ChatFilesPanelReduction(
                        state.copy(
                            folderStacks = state.folderStacks + (action.tab to (state.folderStacks[action.tab].orEmpty() + action.folder)),
                            loadingFolderId = if (action.loadKey == null) state.loadingFolderId else null,
                        ),
                    )
                }
            }

            is ChatFilesPanelAction.FolderLoadStarted ->
                if (state.activeTab != action.tab) {
                    // A start for a tab the user has already left is ignored.
                    ChatFilesPanelReduction(state)
                } else {
                    // Only one folder load is tracked at a time; a newer start replaces the id,
                    // which turns an earlier load's completion or failure into a no-op.
                    ChatFilesPanelReduction(state.copy(loadingFolderId = action.folderId))
                }

            is ChatFilesPanelAction.FolderLoadFailed ->
                if (state.activeTab != action.tab || state.loadingFolderId != action.folderId) {
                    // A failure for a load that was superseded, or cleared by back or a tab
                    // switch, produces neither a state change nor an error effect.
                    ChatFilesPanelReduction(state)
                } else {
                    ChatFilesPanelReduction(
                        state.copy(loadingFolderId = null),
                        listOf(ChatFilesPanelEffect.Error(action.message)),
                    )
                }

            is ChatFilesPanelAction.PreviewChanged ->
                ChatFilesPanelReduction(
                    state.copy(
                        preview = action.document,
                        itemMenu = null,
                        folderMenu = null,
                    ),
                )

            is ChatFilesPanelAction.ItemMenuChanged ->
                ChatFilesPanelReduction(
                    state.copy(
                        itemMenu = action.document,
                        folderMenu = null,
                        favoriteMutating = false,
                    ),
                )

            is ChatFilesPanelAction.FolderMenuChanged ->
                ChatFilesPanelReduction(
                    state.copy(
                        itemMenu = null,
                        folderMenu = action.folder,
                    ),
                )

            is ChatFilesPanelAction.FavoriteMutationStarted ->
                if (state.itemMenu?.uri != action.fileUri) {
                    // Mutation is flagged only while the item menu is open on the same file, so a
                    // late start for a closed or different menu is ignored.
                    ChatFilesPanelReduction(state)
                } else {
                    ChatFilesPanelReduction(state.copy(favoriteMutating = true))
                }

            is ChatFilesPanelAction.FavoriteMutationFinished -> {
                // A null isFavorite leaves pages, search results and the menu untouched, but still
                // clears favoriteMutating and emits action.effect.
                val favorite = action.isFavorite
                ChatFilesPanelReduction(
                    state.copy(
                        pages =
                            if (favorite == null) {
                                state.pages
                            } else {
                                // Applies the new flag to every loaded tab page through
                                // withFavorite, matching by file uri.
                                state.pages.mapValues { (_, loadedPage) ->
                                    loadedPage.withFavorite(action.fileUri, favorite)
                                }
                            },
                        searchResults =
                            if (favorite == null) {
                                state.searchResults
                            } else {
                                // Search results are updated by uri in place, so list order is
                                // kept.
                                state.searchResults.map { document ->
                                    if (document.uri == action.fileUri) {
                                        document.copy(favorite = favorite)
                                    } else {
                                        document
                                    }
                                }
                            },
                        itemMenu =
                            state.itemMenu?.let { document ->
                                if (favorite != null && document.uri == action.fileUri) {
                                    // The open menu is refreshed only when it shows the same file.
                                    document.copy(favorite = favorite)
                                } else {
                                    document
                                }
                            },
                        favoriteMutating = false,
                    ),
                    listOf(action.effect),
                )
            }

            is ChatFilesPanelAction.ListeningMeetingFileResolved ->
                ChatFilesPanelReduction(
                    state,
                    listOf(
                        when (val resolution = action.resolution) {
                            is ListeningMeetingFileResolution.Resolved ->
                                ChatFilesPanelEffect.OpenListeningMinute(resolution.meetingId)

                            // Both failure outcomes become a fixed error message effect rather
                            // than a state change.
                            ListeningMeetingFileResolution.MissingMeetingId ->
                                ChatFilesPanelEffect.Error("纪要信息暂不可用，请稍后重试")

                            ListeningMeetingFileResolution.NotMeetingFile ->
                                ChatFilesPanelEffect.Error("当前文件不是会议纪要")
                        },
                    ),
                )

            is ChatFilesPanelAction.QueryChanged ->
                ChatFilesPanelReduction(
                    state.copy(
                        query = action.query,
                        searchResults = emptyList(),
                        searchLoading = false,
                        searchError = null,
                    ),
                )

            is ChatFilesPanelAction.SearchStarted ->
                if (state.query.trim() != action.query) ChatFilesPanelReduction(state)
                else ChatFilesPanelReduction(state.copy(searchLoading = true, searchError = null))

            is ChatFilesPanelAction.SearchSucceeded ->
                if (state.query.trim() != action.query) ChatFilesPanelReduction(state)
                else ChatFilesPanelReduction(state.copy(searchLoading = false, searchResults = action.results, searchError = null))

            is ChatFilesPanelAction.SearchFailed ->
                if (state.query.trim() != action.query) ChatFilesPanelReduction(state)
                else
                    ChatFilesPanelReduction(
                        state.copy(
                            searchLoading = false,
                            searchResults = emptyList(),
                            searchError = action.message,
                        ),
                    )

            is ChatFilesPanelAction.ArchiveStarted ->
                ChatFilesPanelReduction(
                    state = state.copy(archiving = true, folderMenu = null),
                    effects = listOf(ChatFilesPanelEffect.Feedback("正在打包 ${action.folderTitle}")),
                )

            is ChatFilesPanelAction.ArchiveFinished ->
                ChatFilesPanelReduction(
                    state = state.copy(archiving = false),
                    effects = listOf(action.effect),
                )

            is ChatFilesPanelAction.EffectEmitted ->
                ChatFilesPanelReduction(state, listOf(action.effect))
        }
}
