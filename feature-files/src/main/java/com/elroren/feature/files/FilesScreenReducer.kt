/*
 * Computes the next Files screen state, plus a list of one-shot effects for the caller to carry
 * out, from the current state and a single action. Each asynchronous load stores a request id in
 * the state when it starts. Its success or failure is applied only while that id still matches,
 * and for folders and favorites only while the source group or favorite tab still matches, so
 * stale responses are dropped. User operations are added to the operations collection through
 * OperationChanged, and the matching Finished actions remove their own keys. Local favorite
 * toggles are kept as overrides and applied again to every freshly loaded root page.
 */
package com.elroren.feature.files

/**
 * Stateless singleton, so reduce can be called from anywhere with any state snapshot. The result
 * depends only on its two arguments.
 */
object FilesScreenReducer {
    /**
     * Maps one action onto a copy of the state. Branches that ignore an action pass only the
     * unchanged state to FilesScreenReduction and add no effects of their own. Callers must feed
     * the returned state back in before reducing the next action, because the request-id guards
     * compare against the latest stored ids.
     */
    fun reduce(
        state: FilesScreenUiState,
        action: FilesScreenAction,
    ): FilesScreenReduction {
        // The when is exhaustive over FilesScreenAction, so adding a new action subtype will not
        // compile until it gets a branch here.
        return when (action) {
            is FilesScreenAction.ActiveTabChanged -> {
                // Selecting the tab that is already active is a no-op: folder navigation,
                // selection and overlay are kept, and no effect is emitted.
                if (action.tab == state.activeTab) {
                    // Same tab selected again: the state is returned unchanged and no host
                    // notification is emitted.
                    FilesScreenReduction(state = state)
                } else {
                    // Switching tabs leaves any open folder and clears its request id, so a folder
                    // load still in flight is ignored when it finishes. It also ends
                    // multi-selection and closes the overlay.
                    FilesScreenReduction(
                        state = state.copy(
                            activeTab = action.tab,
                            currentGroup = null,
                            folderLoadingId = null,
                            folderError = null,
                            folderRequestId = null,
                            selectionMode = false,
                            selectedFavoriteIds = emptySet(),
                            overlay = null,
                        ),
                        effects = buildList {
                            // The host is told about the change only when notifyHost is set. With
                            // notifyHost false the state still switches but the effect list is
                            // empty.
                            if (action.notifyHost) add(FilesScreenEffect.ActiveTabChanged(action.tab))
                        },
                    )
                }
            }
            // Back first leaves an open folder, and only at the root level is the Back effect
            // emitted to the host.
            FilesScreenAction.BackPressed -> {
                // Clearing folderRequestId here makes a pending FolderLoadSucceeded or
                // FolderLoadFailed fail its guard, because the request id and currentGroup no
                // longer match.
                if (state.currentGroup != null) {
                    FilesScreenReduction(
                        state = state.copy(
                            currentGroup = null,
                            folderLoadingId = null,
                            folderError = null,
                            folderRequestId = null,
                        ),
                    )
                } else {
                    // Already at the root: nothing to pop locally, so navigation is handed to the
                    // host through the Back effect.
                    FilesScreenReduction(state = state, effects = listOf(FilesScreenEffect.Back))
                }
            }
            // Same folder reset as BackPressed inside a folder, but it never emits Back, even when
            // no folder is open.
            FilesScreenAction.FolderExited -> FilesScreenReduction(
                state = state.copy(
                    currentGroup = null,
                    folderLoadingId = null,
                    folderError = null,
                    folderRequestId = null,
                ),
            )
            is FilesScreenAction.RootLoadStarted -> FilesScreenReduction(
                state = state.copy(
                    rootLoading = true,
                    rootError = null,
                    rootRequestId = action.requestId,
                ),
            )
            is FilesScreenAction.RootLoadSucceeded -> {
                // Responses of superseded requests are ignored.
                if (state.rootRequestId != action.requestId) {
                    // A response whose requestId differs from the stored rootRequestId leaves
                    // loading flags and errors untouched. The newer request still owns them.
                    FilesScreenReduction(state = state)
                } else {
                    // Re-apply local favorite changes on top of the freshly loaded page.
                    val overridden = state.fileFavoriteOverrides.entries.fold(action.page) { page, (key, isFavorite) ->
                        page.copy(
                            groups = updateDocumentFavorite(
                                groups = page.groups,
                                documentId = key.documentId,
                                fileUri = key.fileUri,
                                isFavorite = isFavorite,
                            ),
                        )
                    }
                    // Overrides are applied before agent resources listed in
                    // removedAgentResourceIds are filtered out. Example: if the override map holds
                    // (doc1, uri1) -> true and the fresh page reports doc1 as not favorite, the
                    // stored page shows doc1 as favorite.
                    FilesScreenReduction(
                        state = state.copy(
                            pageData = overridden.withoutAgentResources(state.removedAgentResourceIds),
                            rootLoading = false,
                            rootError = null,
                            rootRequestId = null,
                        ),
                    )
                }
            }
            is FilesScreenAction.RootLoadFailed -> {
                // Stale failure: the newer root request keeps rootLoading set and no error is
                // shown.
                if (state.rootRequestId != action.requestId) {
                    // Stale root failure leaves state unchanged.
                    FilesScreenReduction(state = state)
                } else {
                    // The previous pageData is kept on failure, so the earlier page stays visible
                    // alongside rootError.
                    FilesScreenReduction(
                        state = state.copy(
                            rootLoading = false,
                            rootError = action.message,
                            rootRequestId = null,
                        ),
                    )
                }
            }
            is FilesScreenAction.FolderOpened -> FilesScreenReduction(
                state = state.copy(
                    currentGroup = action.group,
                    folderLoadingId = null,
                    folderError = null,
                    folderRequestId = null,
                ),
            )
            is FilesScreenAction.FolderLoadStarted -> FilesScreenReduction(
                state = state.copy(
                    currentGroup = action.group,
                    folderLoadingId = action.group.id,
                    folderError = null,
                    folderRequestId = action.requestId,
                ),
            )
            is FilesScreenAction.FolderLoadSucceeded -> {
                // A folder result applies only if it belongs to the latest folder request and the
                // user is still in the group it was loaded for. Leaving the folder sets
                // currentGroup to null, so the id comparison fails.
                if (state.folderRequestId != action.requestId || state.currentGroup?.id != action.sourceGroupId) {
                    // Stale or foreign folder response leaves the state as it is.
                    FilesScreenReduction(state = state)
                } else {
                    // pageData.groups gets the loaded domainGroup through replaceGroup, while
                    // currentGroup takes action.group. If pageData is still null it stays null and
                    // only currentGroup updates.
                    FilesScreenReduction(
                        state = state.copy(
                            pageData = state.pageData?.copy(
                                groups = state.pageData.groups.replaceGroup(action.domainGroup),
                            ),
                            currentGroup = action.group,
                            folderLoadingId = null,
                            folderError = null,
                            folderRequestId = null,
                        ),
                    )
                }
            }
            is FilesScreenAction.FolderLoadFailed -> {
                // Same guard as the success branch: the request id and the source group must both
                // still match.
                if (state.folderRequestId != action.requestId || state.currentGroup?.id != action.sourceGroupId) {
                    // Stale folder failure is ignored.
                    FilesScreenReduction(state = state)
                } else {
                    // currentGroup is kept, so the folder stays open and shows folderError instead
                    // of its loaded content.
                    FilesScreenReduction(
                        state = state.copy(
                            folderLoadingId = null,
                            folderError = action.message,
                            folderRequestId = null,
                        ),
                    )
                }
            }
            is FilesScreenAction.FavoriteTabChanged -> FilesScreenReduction(
                state = state.copy(
                    activeFavoriteTab = action.tab,
                    favoriteItems = emptyList(),
                    favoriteNextCursor = null,
                    favoriteHasMore = false,
                    favoriteLoading = true,
                    favoriteLoadingMore = false,
                    favoriteError = null,
                    favoriteLoadMoreRequestId = null,
                    selectionMode = false,
                    selectedFavoriteIds = emptySet(),
                    overlay = null,
                ),
            )
            is FilesScreenAction.FavoritePageLoadStarted -> {
                // A start for a favorite tab that is no longer active is ignored, so
                // FavoriteTabChanged must be reduced before the page load for the new tab starts.
                if (state.activeFavoriteTab != action.tab) {
                    // Start for an inactive favorite tab leaves state unchanged.
                    FilesScreenReduction(state = state)
                } else {
                    // favoriteLoadMoreRequestId is cleared, so a load-more that is still running
                    // fails its guard when it finishes and cannot append to the new first page.
                    FilesScreenReduction(
                        state = state.copy(
                            favoriteLoading = true,
                            favoriteLoadingMore = false,
                            favoriteError = null,
                            favoriteRequestId = action.requestId,
                            favoriteLoadMoreRequestId = null,
                        ),
                    )
                }
            }
            is FilesScreenAction.FavoritePageLoadSucceeded -> {
                // The first-page response must match both the latest request id and the active
                // tab. A result for an earlier tab is dropped even if its id happens to match.
                if (state.favoriteRequestId != action.requestId || state.activeFavoriteTab != action.tab) {
                    // Stale first-page response is ignored.
                    FilesScreenReduction(state = state)
                } else {
                    // The first page replaces favoriteItems outright. The cursor and hasMore from
                    // the page drive later FavoriteLoadMoreStarted checks.
                    FilesScreenReduction(
                        state = state.copy(
                            favoriteItems = action.page.items.map { it.toFilesFavorite() },
                            favoriteNextCursor = action.page.nextCursor,
                            favoriteHasMore = action.page.hasMore,
                            favoriteLoading = false,
                            favoriteError = null,
                            favoriteRequestId = null,
                        ),
                    )
                }
            }
            is FilesScreenAction.FavoritePageLoadFailed -> {
                // Same request-id and tab guard as the success branch.
                if (state.favoriteRequestId != action.requestId || state.activeFavoriteTab != action.tab) {
                    // Stale first-page failure is ignored.
                    FilesScreenReduction(state = state)
                } else {
                    // On failure the list is emptied and paging is disabled, with favoriteHasMore
                    // false and no cursor, until a new page load succeeds.
                    FilesScreenReduction(
                        state = state.copy(
                            favoriteItems = emptyList(),
                            favoriteNextCursor = null,
                            favoriteHasMore = false,
                            favoriteLoading = false,
                            favoriteError = action.message,
                            favoriteRequestId = null,
                        ),
                    )
                }
            }
            is FilesScreenAction.FavoriteLoadMoreStarted -> {
                // Load-more starts only for the active tab, only from the current cursor, and only
                // while neither a first-page load nor another load-more is running. This keeps at
                // most one page request per cursor.
                if (
                    state.activeFavoriteTab != action.tab ||
                    state.favoriteNextCursor != action.cursor ||
                    state.favoriteLoading ||
                    state.favoriteLoadingMore
                ) {
                    // Rejected load-more start: nothing changes and favoriteLoadMoreRequestId
                    // keeps its previous value.
                    FilesScreenReduction(state = state)
                } else {
                    // favoriteLoadingMore blocks further starts until this request succeeds or
                    // fails.
                    FilesScreenReduction(
                        state = state.copy(
                            favoriteLoadingMore = true,
                            favoriteLoadMoreRequestId = action.requestId,
                        ),
                    )
                }
            }
            is FilesScreenAction.FavoriteLoadMoreSucceeded -> {
                // The response must match the stored load-more id, the active tab and the cursor
                // it was requested from. If any changed in between, the page is discarded.
                if (
                    state.favoriteLoadMoreRequestId != action.requestId ||
                    state.activeFavoriteTab != action.tab ||
                    state.favoriteNextCursor != action.cursor
                ) {
                    // Stale load-more response is dropped.
                    FilesScreenReduction(state = state)
                } else {
                    // distinctBy keeps the first item per id, so items already in the list win
                    // over repeats from the new page. Example: existing [a, b] plus page [b, c]
                    // gives [a, b, c] with the original b.
                    FilesScreenReduction(
                        state = state.copy(
                            favoriteItems = (state.favoriteItems + action.page.items.map { it.toFilesFavorite() })
                                .distinctBy { it.id },
                            favoriteNextCursor = action.page.nextCursor,
                            favoriteHasMore = action.page.hasMore,
                            favoriteLoadingMore = false,
                            favoriteLoadMoreRequestId = null,
                        ),
                    )
                }
            }
            is FilesScreenAction.FavoriteLoadMoreFailed -> {
                // Same three-part guard as the success branch.
                if (
                    state.favoriteLoadMoreRequestId != action.requestId ||
                    state.activeFavoriteTab != action.tab ||
                    state.favoriteNextCursor != action.cursor
                ) {
                    // Stale load-more failure is dropped.
                    FilesScreenReduction(state = state)
                } else {
                    // The loaded items and the cursor are kept, so the same cursor can be retried.
                    // The failure is reported only as an Error effect, not stored in
                    // favoriteError.
                    FilesScreenReduction(
                        state = state.copy(
                            favoriteLoadingMore = false,
                            favoriteLoadMoreRequestId = null,
                        ),
                        effects = listOf(FilesScreenEffect.Error(action.message)),
                    )
                }
            }
            is FilesScreenAction.FavoriteTagsLoadStarted -> FilesScreenReduction(
                state = state.copy(favoriteTagsRequestId = action.requestId),
            )
            is FilesScreenAction.FavoriteTagsLoadSucceeded -> {
                // Only the latest tag request may replace favoriteTags.
                if (state.favoriteTagsRequestId != action.requestId) {
                    // Stale tags response is ignored.
                    FilesScreenReduction(state = state)
                } else {
                    // Tags are replaced wholesale and the request id is cleared.
                    FilesScreenReduction(
                        state = state.copy(
                            favoriteTags = action.tags,
                            favoriteTagsRequestId = null,
                        ),
                    )
                }
            }
            is FilesScreenAction.FavoriteTagsLoadFailed -> {
                // Same request-id guard as the success branch.
                if (state.favoriteTagsRequestId != action.requestId) {
                    // Stale tags failure is ignored.
                    FilesScreenReduction(state = state)
                } else {
                    // The previous favoriteTags stay in place and the failure is only reported as
                    // an Error effect.
                    FilesScreenReduction(
                        state = state.copy(favoriteTagsRequestId = null),
                        effects = listOf(FilesScreenEffect.Error(action.message)),
                    )
                }
            }
            is FilesScreenAction.OverlayChanged -> FilesScreenReduction(
                // An overlay cannot be dismissed while a blocking operation is running.
                state = if (action.overlay == null && state.hasBlockingOverlayOperation()) {
                    // Dismissal is refused while hasBlockingOverlayOperation() is true. Replacing
                    // the overlay with another non-null one is still allowed.
                    state
                } else {
                    // Any overlay value, including null, is applied here.
                    state.copy(overlay = action.overlay)
                },
            )
            is FilesScreenAction.MultiSelectStarted -> FilesScreenReduction(
                state = state.copy(
                    selectionMode = true,
                    selectedFavoriteIds = setOf(action.favoriteId),
                    overlay = null,
                ),
            )
            is FilesScreenAction.FavoriteSelectionToggled -> {
                // Toggles are ignored outside selection mode, so MultiSelectStarted must come
                // first.
                if (!state.selectionMode) {
                    // Not in selection mode: state unchanged.
                    FilesScreenReduction(state = state)
                } else {
                    FilesScreenReduction(
                        state = state.copy(
                            selectedFavoriteIds = if (action.favoriteId in state.selectedFavoriteIds) {
                                // Removing the last selected id leaves an empty set, but
                                // selectionMode stays true until MultiSelectExited.
                                state.selectedFavoriteIds - action.favoriteId
                            } else {
                                // Adds the id to the selection.
                                state.selectedFavoriteIds + action.favoriteId
                            },
                        ),
                    )
                }
            }
            // Clears the selection and closes the overlay.
            FilesScreenAction.MultiSelectExited -> FilesScreenReduction(
                state = state.copy(
                    selectionMode = false,
                    selectedFavoriteIds = emptySet(),
                    overlay = null,
                ),
            )
            is FilesScreenAction.OperationChanged -> FilesScreenReduction(
                state = state.copy(
                    operations = if (action.running) {
                        // Marks the operation as running. The Finished branches below remove the
                        // same key when the work completes.
                        state.operations + action.operation
                    } else {
                        // Removes the key directly, for callers that stop an operation without a
                        // Finished action.
                        state.operations - action.operation
                    },
                ),
            )
            is FilesScreenAction.ListeningMeetingFileResolved -> FilesScreenReduction(
                state = state,
                effects = listOf(
                    when (val resolution = action.resolution) {
                        is ListeningMeetingFileResolution.Resolved -> {
                            // Resolved files open the meeting minute for the resolved meeting id.
                            FilesScreenEffect.OpenListeningMinute(resolution.meetingId)
                        }
                        // A missing meeting id yields a fixed error message.
                        ListeningMeetingFileResolution.MissingMeetingId -> {
                            // Fixed error message text.
                            FilesScreenEffect.Error("纪要信息暂不可用，请稍后重试")
                        }
                        // A file that is not a meeting file yields a different fixed error
                        // message.
                        ListeningMeetingFileResolution.NotMeetingFile -> {
                            // Fixed error message text.
                            FilesScreenEffect.Error("当前文件不是会议纪要")
                        }
                    },
                ),
            )
            // Closes the overlay while the import runs. AddFavoriteFinished clears
            // favoriteImporting again.
            FilesScreenAction.FavoriteImportStarted -> FilesScreenReduction(
                state = state.copy(
                    favoriteImporting = true,
                    overlay = null,
                ),
            )
            is FilesScreenAction.AddFavoriteFinished -> {
                // The importing flag and the AddFavorite operation are cleared whatever the
                // outcome.
                val nextState = state.copy(
                    favoriteImporting = false,
                    overlay = if (action.saved && state.overlay == FilesScreenOverlay.AddFavorite) {
                        // Successful save with AddFavorite shown: the overlay closes.
                        null
                    } else {
                        // Failed save, or a different overlay: the current one is kept.
                        state.overlay
                    },
                    operations = state.operations - FilesScreenOperation.AddFavorite,
                )
                // saved takes priority over errorMessage. With neither set, no effect is emitted.
                when {
                    // Successful save reports a fixed feedback message.
                    action.saved -> FilesScreenReduction(
                        state = nextState,
                        effects = listOf(FilesScreenEffect.Feedback("收藏已保存")),
                    )
                    // Failed save reports its error message.
                    action.errorMessage != null -> FilesScreenReduction(
                        state = nextState,
                        effects = listOf(FilesScreenEffect.Error(action.errorMessage)),
                    )
                    else -> FilesScreenReduction(state = nextState)
                }
            }
            is FilesScreenAction.ArchiveFinished -> FilesScreenReduction(
                state = state.copy(
                    operations = state.operations - FilesScreenOperation.ArchiveFolder(action.folderId),
                ),
                effects = listOf(
                    action.errorMessage?.let(FilesScreenEffect::Error)
                        ?: FilesScreenEffect.Feedback("文件已保存"),
                ),
            )
            is FilesScreenAction.FileDownloadFinished -> FilesScreenReduction(
                state = state.copy(
                    overlay = null,
                    operations = state.operations - FilesScreenOperation.FileAction(action.documentId),
                ),
                effects = listOf(action.errorMessage?.let(FilesScreenEffect::Error) ?: FilesScreenEffect.Feedback("已加入下载队列")),
            )
            is FilesScreenAction.FileFavoriteChanged -> FilesScreenReduction(
                state = state.copy(
                    pageData = state.pageData?.copy(
                        groups = updateDocumentFavorite(
                            groups = state.pageData.groups,
                            documentId = action.document.id,
                            fileUri = action.document.fileUri,
                            isFavorite = action.status.isFavorite,
                        ),
                    ),
                    currentGroup = state.currentGroup?.let {
                        // currentGroup is a separate copy of the open folder, so it is updated
                        // alongside pageData. Otherwise the open folder would show the old
                        // favorite flag.
                        updateDocumentFavorite(
                            group = it,
                            documentId = action.document.id,
                            fileUri = action.document.fileUri,
                            isFavorite = action.status.isFavorite,
                        )
                    },
                    overlay = null,
                    operations = state.operations - FilesScreenOperation.FileAction(action.document.id),
                    fileFavoriteOverrides = state.fileFavoriteOverrides + (
                        FilesFavoriteOverrideKey(
                            documentId = action.document.id,
                            fileUri = action.document.fileUri,
                        ) to action.status.isFavorite
                    ),
                ),
                effects = listOf(
                    FilesScreenEffect.Feedback(
                        if (action.status.isFavorite) "已收藏" else "已取消收藏",
                    ),
                ),
            )
            is FilesScreenAction.FileFavoriteChangeFailed -> FilesScreenReduction(
                state = state.copy(
                    operations = state.operations - FilesScreenOperation.FileAction(action.documentId),
                ),
                effects = listOf(FilesScreenEffect.Error(action.message)),
            )
            is FilesScreenAction.FavoriteDownloadFinished -> FilesScreenReduction(
                state = state.copy(
                    operations = state.operations - FilesScreenOperation.FavoriteAction(action.favoriteId),
                ),
                effects = listOfNotNull(action.errorMessage?.let(FilesScreenEffect::Error)),
            )
            is FilesScreenAction.FavoriteTagsUpdateFinished -> FilesScreenReduction(
                state = state.copy(
                    operations = state.operations - FilesScreenOperation.FavoriteAction(action.favoriteId),
                ),
                effects = listOf(
                    action.errorMessage?.let(FilesScreenEffect::Error)
                        ?: FilesScreenEffect.Feedback("已更新标签"),
                ),
            )
            is FilesScreenAction.FavoriteTagSelectionCreateFinished -> FilesScreenReduction(
                state = state.copy(
                    operations = state.operations -
                        FilesScreenOperation.CreateFavoriteTagForSelection(action.favoriteId),
                ),
                effects = listOf(
                    action.errorMessage?.let(FilesScreenEffect::Error)
                        ?: FilesScreenEffect.Feedback("创建标签成功"),
                ),
            )
            is FilesScreenAction.FavoriteDeleteFinished -> {
                // The item leaves the list only on success. A failed delete leaves favoriteItems
                // and the overlay as they were.
                val remainingItems = if (action.errorMessage == null) {
                    // Success: drop the deleted favorite.
                    state.favoriteItems.filterNot { it.id == action.favoriteId }
                } else {
                    // Failure: keep the list as it is.
                    state.favoriteItems
                }
                // The operation key is released in both cases.
                FilesScreenReduction(
                    state = state.copy(
                        favoriteItems = remainingItems,
                        operations = state.operations - FilesScreenOperation.FavoriteAction(action.favoriteId),
                        overlay = if (action.errorMessage == null) null else state.overlay,
                    ),
                    effects = listOf(
                        action.errorMessage?.let(FilesScreenEffect::Error)
                            ?: FilesScreenEffect.Feedback("已删除 ${action.title}"),
                    ),
                )
            }
            is FilesScreenAction.BatchFavoriteDeleteFinished -> {
                // A set gives fast lookups and collapses repeated ids. Example: ids [1, 2, 2]
                // remove two distinct favorites and the feedback count reads 2.
                val deletedIds = action.favoriteIds.toSet()
                // Items are removed only on success.
                val remainingItems = if (action.errorMessage == null) {
                    // Success: drop every deleted id.
                    state.favoriteItems.filterNot { it.id in deletedIds }
                } else {
                    // Failure: keep the list as it is.
                    state.favoriteItems
                }
                // On success the selection and the overlay are cleared. On failure selection mode
                // and the chosen ids are kept.
                FilesScreenReduction(
                    state = state.copy(
                        favoriteItems = remainingItems,
                        operations = state.operations - FilesScreenOperation.BatchFavoriteDelete,
                        selectionMode = action.errorMessage != null && state.selectionMode,
                        selectedFavoriteIds = if (action.errorMessage == null) emptySet() else state.selectedFavoriteIds,
                        overlay = if (action.errorMessage == null) null else state.overlay,
                    ),
                    effects = listOf(
                        action.errorMessage?.let(FilesScreenEffect::Error)
                            ?: FilesScreenEffect.Feedback("已删除 ${deletedIds.size} 个收藏"),
                    ),
                )
            }
            is FilesScreenAction.TagContentCountFinished -> {
                // The operation key includes requestId, so only the check that was started last
                // can act on the result.
                val operation = FilesScreenOperation.CheckFavoriteTag(action.tagId, action.requestId)
                // Conditions are checked top to bottom, and the first match decides the result.
                when {
                    // Without a matching running check the result is stale and the state is left
                    // unchanged.
                    operation !in state.operations -> FilesScreenReduction(state = state)
                    // If the tag no longer exists, the check is dropped and the overlay is closed.
                    state.tag(action.tagId) == null -> FilesScreenReduction(
                        state = state.copy(
                            overlay = null,
                            operations = state.operations - operation,
                        ),
                    )
                    // A counting error releases the check and reports the error without opening
                    // the confirmation.
                    action.errorMessage != null -> FilesScreenReduction(
                        state = state.copy(operations = state.operations - operation),
                        effects = listOf(FilesScreenEffect.Error(action.errorMessage)),
                    )
                    // Zero favorites only releases the check, and no confirmation overlay is
                    // shown.
                    action.count == 0 -> FilesScreenReduction(
                        state = state.copy(operations = state.operations - operation),
                    )
                    else -> FilesScreenReduction(
                        state = state.copy(
                            operations = state.operations - operation,
                            overlay = FilesScreenOverlay.ConfirmTagDelete(
                                tagId = action.tagId,
                                favoriteCount = action.count ?: 0,
                                requestId = action.requestId,
                            ),
                        ),
                    )
                }
            }
            is FilesScreenAction.TagSaveFinished -> {
                // Success is defined solely by the absence of an error message.
                val success = action.errorMessage == null
                // A tag renamed onto an existing one is merged; follow it if it was the active tab.
                val nextTab = if (
                    success &&
                    action.editingTagId != null &&
                    action.duplicateTagId != null &&
                    state.activeFavoriteTab == FavoriteTabKey.Tag(action.editingTagId)
                ) {
                    // Active tab follows the duplicate tag.
                    FavoriteTabKey.Tag(action.duplicateTagId)
                } else {
                    // Otherwise the active tab is unchanged.
                    state.activeFavoriteTab
                }
                // The SaveFavoriteTag operation is released in every case. The overlay stays open
                // on failure so the edit can be retried.
                FilesScreenReduction(
                    state = state.copy(
                        activeFavoriteTab = nextTab,
                        operations = state.operations - FilesScreenOperation.SaveFavoriteTag,
                        overlay = if (success) null else state.overlay,
                    ),
                    effects = listOf(
                        if (success) {
                            // A null editingTagId means a new tag was created, which selects the
                            // create message. Otherwise the update message is used.
                            FilesScreenEffect.Feedback(
                                if (action.editingTagId == null) "创建标签成功" else "更新标签成功",
                            )
                        } else {
                            // Failure surfaces the error message.
                            FilesScreenEffect.Error(action.errorMessage.orEmpty())
                        },
                    ),
                )
            }
            is FilesScreenAction.TagDeleteFinished -> {
                // Success is defined solely by the absence of an error message.
                val success = action.errorMessage == null
                // Deleting the active tag falls back to the All tab. Only activeFavoriteTab
                // changes here, and favoriteItems are left as they are.
                val nextTab = if (
                    success &&
                    state.activeFavoriteTab == FavoriteTabKey.Tag(action.tagId)
                ) {
                    // Deleted active tag: fall back to All.
                    FavoriteTabKey.All
                } else {
                    // Otherwise the active tab is unchanged.
                    state.activeFavoriteTab
                }
                // The overlay closes on success and stays open on failure.
                FilesScreenReduction(
                    state = state.copy(
                        activeFavoriteTab = nextTab,
                        operations = state.operations - FilesScreenOperation.DeleteFavoriteTag(action.tagId),
                        overlay = if (success) null else state.overlay,
                    ),
                    effects = listOf(
                        if (success) {
                            // Fixed success feedback text.
                            FilesScreenEffect.Feedback("删除标签成功")
                        } else {
                            // Failure surfaces the error message.
                            FilesScreenEffect.Error(action.errorMessage.orEmpty())
                        },
                    ),
                )
            }
            is FilesScreenAction.AgentDeleted -> FilesScreenReduction(
                state = state.withoutAgentResource(action.agentId),
            )
            is FilesScreenAction.EffectEmitted -> FilesScreenReduction(
                state = state,
                effects = listOf(action.effect),
            )
        }
    }
}
