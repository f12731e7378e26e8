/*
 * Turns screen intents into state: each one either goes straight to the reducer or starts an actor
 * call on the store's own scope and sends the outcome back. All state changes pass through send,
 * which reduces the current value and queues the reducer's effects. Loads take their id from one
 * shared counter. Operations sit in state.operations, so an equal one is refused while it runs.
 * After close, the child job is cancelled and both send and dispatch return at once.
 */
package com.elroren.feature.files

import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The files screen's store, written from the intents, actions, reducer and actor it joins and from
 * the screen parts that call it (dispatch, send, mutableState, the favorite loads): each intent
 * either becomes an action for [FilesScreenReducer] or runs the actor off the caller and reports
 * its result as an action. Request ids let the reducer drop superseded answers.
 */
internal class FilesScreenStore(
    scope: CoroutineScope,
    private val actor: FilesScreenActor,
    initialTab: FilesTab,
    val hasFavoriteRepository: Boolean,
) : FeatureStore<FilesScreenUiState, FilesScreenIntent, FilesScreenEffect> {
    /**
     * A child of the caller's job, so cancelling the caller also cancels these launches. As a
     * SupervisorJob, one failed launch does not cancel the others, and close cancels only this
     * child.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    /**
     * Within this class only send writes this value; outside readers use state.
     */
    val mutableState = MutableStateFlow(FilesScreenUiState(activeTab = initialTab))
    /**
     * Unlimited capacity, so trySend never fails for lack of space. Effects sent before anyone
     * collects are kept, and receiveAsFlow hands each effect to a single collector.
     */
    private val effectChannel = Channel<FilesScreenEffect>(capacity = Channel.UNLIMITED)
    /**
     * Shared by root, folder, tag, favorite-page and tag-check requests. It is incremented before
     * use, so the first id is 1 and ids never repeat across kinds.
     */
    private var nextRequestId = 0L
    private var closed = false

    override val state: StateFlow<FilesScreenUiState> = mutableState.asStateFlow()
    override val effects: Flow<FilesScreenEffect> = effectChannel.receiveAsFlow()

    /** Applies one action through the reducer and hands on its effects; dropped after close. */
    fun send(action: FilesScreenAction) {
        if (closed) return
        // Reduces against the latest value rather than a snapshot, so replies from finished
        // launches apply to whatever the state has become since their request started.
        val reduction = FilesScreenReducer.reduce(mutableState.value, action)
        mutableState.value = reduction.state
        reduction.effects.forEach { effectChannel.trySend(it) }
    }

    override fun dispatch(intent: FilesScreenIntent) {
        if (closed) return
        // A snapshot taken once per dispatch. The checks below (favorite lookups, ids read from
        // the overlay) use the state as it was when the intent arrived.
        val state = mutableState.value
        when (intent) {
            FilesScreenIntent.ScreenVisible -> {
                // The root loads only when there is no page and none is loading, so a repeated
                // ScreenVisible does not start a second load. The favorites refresh runs on every
                // visible event while that tab is active.
                if (state.pageData == null && !state.rootLoading) loadRoot()
                if (state.activeTab == FilesTab.Favorite) refreshFavorites()
            }
            is FilesScreenIntent.SelectTab -> selectTab(intent.tab, notifyHost = true)
            is FilesScreenIntent.ExternalTabChanged -> selectTab(intent.tab, notifyHost = false)
            // Retry skips the guard above and always starts a root load with a fresh id.
            FilesScreenIntent.RetryRoot -> loadRoot()
            is FilesScreenIntent.OpenFolder -> openFolder(intent.group)
            is FilesScreenIntent.ArchiveFolder -> archiveFolder(intent.group)
            FilesScreenIntent.ExitFolder -> send(FilesScreenAction.FolderExited)
            FilesScreenIntent.BackRequested -> send(FilesScreenAction.BackPressed)
            is FilesScreenIntent.OpenFile -> openFile(intent.document)
            is FilesScreenIntent.DownloadFile -> runOperation(FilesScreenOperation.FileAction(intent.document.id)) {
                // Download and favourite toggle both use FileAction(document.id). A download and a
                // toggle of the same file therefore count as one operation, and whichever comes
                // second is ignored while the first runs.
                FilesScreenAction.FileDownloadFinished(intent.document.id, actor.downloadFile(intent.document).errorText())
            }
            is FilesScreenIntent.ToggleFileFavorite -> runOperation(FilesScreenOperation.FileAction(intent.document.id)) {
                // On success the toggle result goes into the changed action. On failure the thrown
                // message, or a fixed fallback, goes into the failure action.
                actor.toggleFileFavorite(intent.document).fold(
                    onSuccess = { FilesScreenAction.FileFavoriteChanged(intent.document, it) },
                    onFailure = { FilesScreenAction.FileFavoriteChangeFailed(intent.document.id, it.message ?: "收藏操作失败") },
                )
            }
            // Dismissing only clears the overlay; unsaved overlay input is not sent.
            FilesScreenIntent.DismissOverlay -> send(FilesScreenAction.OverlayChanged(null))
            // Navigation intents go through send, so their effect leaves in the reducer's effect
            // list in order with the state changes.
            FilesScreenIntent.OpenWechat -> send(FilesScreenAction.EffectEmitted(FilesScreenEffect.OpenWechat))
            FilesScreenIntent.OpenTransferList -> send(FilesScreenAction.EffectEmitted(FilesScreenEffect.OpenTransferList))
            FilesScreenIntent.OpenFavoriteSearch -> send(FilesScreenAction.EffectEmitted(FilesScreenEffect.OpenFavoriteSearch))
            is FilesScreenIntent.SelectFavoriteTab -> {
                // The tab changes in state first, then its first page loads. Without a favorite
                // repository the load does nothing and only the tab switch remains.
                send(FilesScreenAction.FavoriteTabChanged(intent.tab))
                loadFavoritePage(intent.tab)
            }
            is FilesScreenIntent.OpenFavorite -> send(FilesScreenAction.EffectEmitted(intent.favorite.openEffect()))
            is FilesScreenIntent.OpenFavoriteActions -> send(FilesScreenAction.OverlayChanged(FilesScreenOverlay.FavoriteActions(intent.favoriteId)))
            is FilesScreenIntent.DownloadFavorite -> {
                // An id no longer in state ends the intent without any action.
                val favorite = state.favorite(intent.favoriteId) ?: return
                runOperation(FilesScreenOperation.FavoriteAction(favorite.id)) {
                    FilesScreenAction.FavoriteDownloadFinished(favorite.id, actor.downloadFavorite(favorite).errorText())
                }
            }
            is FilesScreenIntent.StartMultiSelect -> send(FilesScreenAction.MultiSelectStarted(intent.favoriteId))
            is FilesScreenIntent.ToggleFavoriteSelection -> send(FilesScreenAction.FavoriteSelectionToggled(intent.favoriteId))
            FilesScreenIntent.ExitMultiSelect -> send(FilesScreenAction.MultiSelectExited)
            // The confirmation opens only when something is selected.
            FilesScreenIntent.RequestBatchFavoriteDelete -> if (state.selectedFavoriteIds.isNotEmpty()) {
                send(FilesScreenAction.OverlayChanged(FilesScreenOverlay.ConfirmBatchFavoriteDelete))
            }
            FilesScreenIntent.ConfirmBatchFavoriteDelete -> {
                // Ids and their related URIs are captured before the delete runs, so the finish
                // action reports what was selected at confirm time. Favorites without a relatedUri
                // add no URI, so uris can be shorter than ids.
                val ids = state.selectedFavoriteIds.toList().takeIf { it.isNotEmpty() } ?: return
                val uris = ids.mapNotNull { state.favorite(it)?.relatedUri }
                runOperation(FilesScreenOperation.BatchFavoriteDelete) {
                    FilesScreenAction.BatchFavoriteDeleteFinished(ids, actor.deleteFavorites(ids).errorText(), uris)
                }
            }
            is FilesScreenIntent.RequestFavoriteDelete -> send(FilesScreenAction.OverlayChanged(FilesScreenOverlay.ConfirmFavoriteDelete(intent.favoriteId)))
            FilesScreenIntent.ConfirmFavoriteDelete -> {
                // The id comes from the open confirmation overlay, not from the intent. If another
                // overlay has replaced it, the confirm is ignored.
                val id = (state.overlay as? FilesScreenOverlay.ConfirmFavoriteDelete)?.favoriteId ?: return
                // Looked up before deleting, so the title and URI can still be reported after the
                // favorite is gone. A missing favorite gives empty strings.
                val favorite = state.favorite(id)
                runOperation(FilesScreenOperation.FavoriteAction(id)) {
                    FilesScreenAction.FavoriteDeleteFinished(
                        favoriteId = id,
                        title = favorite?.title.orEmpty(),
                        errorMessage = actor.deleteFavorite(id).errorText(),
                        fileUri = favorite?.relatedUri.orEmpty(),
                    )
                }
            }
            is FilesScreenIntent.OpenFavoriteTagEditor -> send(FilesScreenAction.OverlayChanged(FilesScreenOverlay.EditFavoriteTags(intent.favoriteId)))
            is FilesScreenIntent.OpenTagActions -> send(FilesScreenAction.OverlayChanged(FilesScreenOverlay.TagActions(intent.tagId)))
            is FilesScreenIntent.OpenFileActions -> send(FilesScreenAction.OverlayChanged(FilesScreenOverlay.FileActions(intent.document)))
            FilesScreenIntent.OpenCreateTag -> send(FilesScreenAction.OverlayChanged(FilesScreenOverlay.EditTag(null)))
            is FilesScreenIntent.OpenEditTag -> send(FilesScreenAction.OverlayChanged(FilesScreenOverlay.EditTag(intent.tagId)))
            FilesScreenIntent.OpenAddFavorite -> send(FilesScreenAction.OverlayChanged(FilesScreenOverlay.AddFavorite))
            is FilesScreenIntent.PickFavorite -> runOperation(FilesScreenOperation.AddFavorite) {
                // The callback lets the actor report mid-operation that the import began, before
                // the final result. Only the Saved outcome counts as saved, so any other
                // successful outcome finishes unsaved with no error message.
                actor.pickAndAddFavorite(intent.kind) { send(FilesScreenAction.FavoriteImportStarted) }.fold(
                    onSuccess = { FilesScreenAction.AddFavoriteFinished(saved = it == FilesPickFavoriteOutcome.Saved) },
                    onFailure = { FilesScreenAction.AddFavoriteFinished(saved = false, errorMessage = it.message ?: "收藏失败") },
                )
            }
            is FilesScreenIntent.SubmitTextFavorite -> runOperation(FilesScreenOperation.AddFavorite) {
                // Saved exactly when the actor call did not fail.
                val error = actor.addTextFavorite(intent.text).errorText()
                FilesScreenAction.AddFavoriteFinished(saved = error == null, errorMessage = error)
            }
            is FilesScreenIntent.SaveFavoriteTags -> runOperation(FilesScreenOperation.FavoriteAction(intent.favoriteId)) {
                // The saved tag ids go into the finish action together with any error. It shares
                // FavoriteAction(id) with download and delete, so it is skipped while either of
                // those runs for the same favorite.
                FilesScreenAction.FavoriteTagsUpdateFinished(
                    favoriteId = intent.favoriteId,
                    errorMessage = actor.updateFavoriteTags(intent.favoriteId, intent.tagIds).errorText(),
                    tagIds = intent.tagIds,
                )
            }
            is FilesScreenIntent.CreateFavoriteTagForSelection -> runOperation(FilesScreenOperation.CreateFavoriteTagForSelection(intent.favoriteId)) {
                // Creates a tag with no id and an empty description. On success the tag list
                // reload starts inside the operation, before its finish action is sent.
                val error = actor.saveFavoriteTag(null, intent.name, "").errorText()
                if (error == null) loadFavoriteTags()
                FilesScreenAction.FavoriteTagSelectionCreateFinished(intent.favoriteId, error)
            }
            is FilesScreenIntent.SaveTag -> {
                // The edited tag is taken from the EditTag overlay at dispatch time. With no such
                // overlay, or a create, null is passed as the tag id.
                val editingTagId = (state.overlay as? FilesScreenOverlay.EditTag)?.tagId
                // The original name and description are captured before the save, so the finish
                // action carries both the old and the new values.
                val original = editingTagId?.let(state::tag)
                runOperation(FilesScreenOperation.SaveFavoriteTag) {
                    // The result's value, when there is one, goes out as createdTag.
                    val result = actor.saveFavoriteTag(editingTagId, intent.name, intent.description)
                    FilesScreenAction.TagSaveFinished(
                        editingTagId = editingTagId,
                        duplicateTagId = intent.duplicateTagId,
                        errorMessage = result.errorText(),
                        originalName = original?.name.orEmpty(),
                        originalDescription = original?.description.orEmpty(),
                        name = intent.name,
                        description = intent.description,
                        createdTag = result.getOrNull(),
                    )
                }
            }
            is FilesScreenIntent.RequestTagDelete -> checkTagBeforeDelete(intent.tagId)
            FilesScreenIntent.ConfirmTagDelete -> {
                // As with the favorite confirm, the tag id is read from the open ConfirmTagDelete
                // overlay; without that overlay the intent is dropped.
                val tagId = (state.overlay as? FilesScreenOverlay.ConfirmTagDelete)?.tagId ?: return
                deleteTag(tagId)
            }
            FilesScreenIntent.LoadMoreFavorites -> loadMoreFavorites()
        }
    }

    override fun close() {
        // A second close returns early. The job's cancellation stops in-flight launches, and any
        // send they still reach is dropped by the closed flag.
        if (closed) return
        closed = true
        storeJob.cancel()
        // Closing the channel ends the effects flow once the queued effects have been collected.
        effectChannel.close()
    }

    /** Reloads the active favorite tab's tags and first page, when the screen has favorites. */
    fun loadFavoriteTags() {
        // Without a favorite repository nothing is sent, so no loading state appears.
        if (!hasFavoriteRepository) return
        // The started action and the reply carry the same id, which lets the reducer match them.
        val requestId = ++nextRequestId
        send(FilesScreenAction.FavoriteTagsLoadStarted(requestId))
        storeScope.launch {
            send(
                actor.loadFavoriteTags().fold(
                    onSuccess = { FilesScreenAction.FavoriteTagsLoadSucceeded(requestId, it) },
                    onFailure = { FilesScreenAction.FavoriteTagsLoadFailed(requestId, it.message ?: "标签加载失败") },
                ),
            )
        }
    }

    /**
     * Loads the first page of the given tab (null cursor). The tab travels in both the started and
     * the finished actions with the request id.
     */
    fun loadFavoritePage(tab: FavoriteTabKey) {
        if (!hasFavoriteRepository) return
        val requestId = ++nextRequestId
        send(FilesScreenAction.FavoritePageLoadStarted(requestId, tab))
        storeScope.launch {
            send(
                actor.loadFavorites(tab, null).fold(
                    onSuccess = { FilesScreenAction.FavoritePageLoadSucceeded(requestId, tab, it) },
                    onFailure = { FilesScreenAction.FavoritePageLoadFailed(requestId, tab, it.message ?: "收藏加载失败") },
                ),
            )
        }
    }

    /**
     * Tags and the active tab's first page load as two independent requests with separate ids.
     */
    private fun refreshFavorites() {
        loadFavoriteTags()
        loadFavoritePage(mutableState.value.activeFavoriteTab)
    }

    private fun selectTab(tab: FilesTab, notifyHost: Boolean) {
        // Compared before send changes the state. ActiveTabChanged is sent even for the same tab,
        // but the refresh runs only when switching to Favorite from another tab. notifyHost is
        // true for SelectTab and false for ExternalTabChanged.
        val changed = tab != mutableState.value.activeTab
        send(FilesScreenAction.ActiveTabChanged(tab, notifyHost))
        if (changed && tab == FilesTab.Favorite) refreshFavorites()
    }

    private fun loadRoot() {
        val requestId = ++nextRequestId
        send(FilesScreenAction.RootLoadStarted(requestId))
        storeScope.launch {
            send(
                actor.loadRoot().fold(
                    onSuccess = { FilesScreenAction.RootLoadSucceeded(requestId, it) },
                    onFailure = { FilesScreenAction.RootLoadFailed(requestId, it.message ?: "文件加载失败") },
                ),
            )
        }
    }

    /** A folder whose children are at hand opens at once; otherwise it loads from the root page. */
    private fun openFolder(group: FilesGroup) {
        val page = mutableState.value.pageData
        // With no root page there is nothing to load from, so the folder opens with whatever
        // children it already has.
        if (group.childrenLoaded || page == null) {
            send(FilesScreenAction.FolderOpened(group))
            return
        }
        val requestId = ++nextRequestId
        // The folder's id and group go into the finished action, so the reply is matched to the
        // folder that was opened.
        send(FilesScreenAction.FolderLoadStarted(requestId, group))
        storeScope.launch {
            send(
                actor.loadFolder(page, group).fold(
                    onSuccess = { FilesScreenAction.FolderLoadSucceeded(requestId, group.id, group, it) },
                    onFailure = { FilesScreenAction.FolderLoadFailed(requestId, group.id, it.message ?: "文件夹加载失败") },
                ),
            )
        }
    }

    private fun archiveFolder(group: FilesGroup) {
        // The root page is needed; without it the intent is dropped. The operation is keyed by
        // folder id, so a second archive of the same folder is ignored while one runs.
        val page = mutableState.value.pageData ?: return
        runOperation(FilesScreenOperation.ArchiveFolder(group.id)) {
            FilesScreenAction.ArchiveFinished(group.id, actor.archiveAndDownload(page, group).errorText())
        }
    }

    /** A meeting minute file opens its minute; any other file opens in the viewer. */
    private fun openFile(document: FilesDocument) {
        // Not tracked as an operation, so each tap starts its own resolution.
        storeScope.launch {
            when (val resolution = actor.resolveListeningMeetingFile(document)) {
                // NotMeetingFile opens the document as a plain file; every other resolution is
                // handed to the reducer.
                ListeningMeetingFileResolution.NotMeetingFile ->
                    send(FilesScreenAction.EffectEmitted(FilesScreenEffect.OpenFile(document)))
                else -> send(FilesScreenAction.ListeningMeetingFileResolved(resolution))
            }
        }
    }

    /** An empty tag is deleted at once; one with contents asks first (the reducer opens the dialog). */
    private fun checkTagBeforeDelete(tagId: String) {
        val requestId = ++nextRequestId
        val operation = FilesScreenOperation.CheckFavoriteTag(tagId, requestId)
        // Each check has a fresh requestId, so a running check of this tag is found by its tag id.
        if (mutableState.value.operations.any { it is FilesScreenOperation.CheckFavoriteTag && it.tagId == tagId }) return
        // Marked running by hand instead of through runOperation, because the reply both reports
        // the count and may chain into deleteTag.
        send(FilesScreenAction.OperationChanged(operation, running = true))
        storeScope.launch {
            val result = actor.getFavoriteTagContentCount(tagId)
            send(FilesScreenAction.TagContentCountFinished(requestId, tagId, result.getOrNull(), result.errorText()))
            // Only an exact count of 0 deletes straight away; a failed count (null) never does.
            // Example: count 0 → TagContentCountFinished, then deleteTag. Count 3 → only the
            // finished action.
            if (result.getOrNull() == 0) deleteTag(tagId)
        }
    }

    private fun deleteTag(tagId: String) {
        // Read before the delete, so the finish action can still report the tag's name and
        // description. An unknown id gives empty strings.
        val tag = mutableState.value.tag(tagId)
        runOperation(FilesScreenOperation.DeleteFavoriteTag(tagId)) {
            FilesScreenAction.TagDeleteFinished(
                tagId = tagId,
                errorMessage = actor.deleteFavoriteTag(tagId).errorText(),
                title = tag?.name.orEmpty(),
                description = tag?.description.orEmpty(),
            )
        }
    }

    private fun loadMoreFavorites() {
        val state = mutableState.value
        // Continues only with a cursor, more pages reported and no load-more in flight; otherwise
        // it returns quietly. Example: cursor "c2", hasMore true, loadingMore false → the page
        // after c2 of the active tab loads.
        val cursor = state.favoriteNextCursor?.takeIf { state.favoriteHasMore && !state.favoriteLoadingMore } ?: return
        // The tab is captured with the cursor, so the reply carries the tab it was asked for even
        // if the user has since switched.
        val tab = state.activeFavoriteTab
        val requestId = ++nextRequestId
        send(FilesScreenAction.FavoriteLoadMoreStarted(requestId, tab, cursor))
        storeScope.launch {
            send(
                actor.loadFavorites(tab, cursor).fold(
                    onSuccess = { FilesScreenAction.FavoriteLoadMoreSucceeded(requestId, tab, cursor, it) },
                    onFailure = { FilesScreenAction.FavoriteLoadMoreFailed(requestId, tab, cursor, it.message ?: "加载失败") },
                ),
            )
        }
    }

    /**
     * One run of an operation at a time: marked running, the actor called off the caller, and its
     * finishing action (which clears the mark in the reducer) sent back. A thrown failure still
     * clears the mark.
     */
    private fun runOperation(operation: FilesScreenOperation, block: suspend () -> FilesScreenAction) {
        // An equal operation already running means the new request is dropped, not queued.
        if (operation in mutableState.value.operations) return
        send(FilesScreenAction.OperationChanged(operation, running = true))
        storeScope.launch {
            val action = try {
                block()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                // The running mark is cleared first, then the message is reported as an Error
                // effect. No finishing action is sent in this case.
                send(FilesScreenAction.OperationChanged(operation, running = false))
                send(FilesScreenAction.EffectEmitted(FilesScreenEffect.Error(error.message ?: "操作失败")))
                return@launch
            }
            send(action)
        }
    }
}

/**
 * Success gives null; a failure gives its message, or a fixed fallback when the message is null.
 */
private fun Result<*>.errorText(): String? = exceptionOrNull()?.let { it.message ?: "操作失败" }

/** An audio favorite opens in the podcast page; every other favorite in its preview. */
private fun FilesFavorite.openEffect(): FilesScreenEffect =
    if (kind == FilesDocumentKind.Audio && !relatedUri.isNullOrBlank()) {
        // Both the Audio kind and a non-blank relatedUri are needed; an audio favorite without one
        // falls back to OpenFavorite. A missing downloadUrl is passed as an empty string.
        FilesScreenEffect.OpenPodcast(relatedUri, downloadUrl.orEmpty(), title, isClaw)
    } else {
        FilesScreenEffect.OpenFavorite(id)
    }
