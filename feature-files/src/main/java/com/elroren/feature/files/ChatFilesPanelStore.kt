/*
 * Turns panel intents into UI state and one-shot effects for a files panel. Intents and background
 * results share one event channel, and a single loop drains it, so `process` and `reduce` never
 * run at the same time. Page loads, folder loads, search, archiving and favorite toggles run as
 * launched jobs that send their outcome back as actions instead of writing state. Each action goes
 * through `ChatFilesPanelReducer`, which yields the next state plus effects for `effectChannel`.
 * `close` stops intake, cancels all store jobs and ends the effects flow.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem
import com.elroren.ui.architecture.FeatureStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import com.elroren.domain.file.FilesPageData

class ChatFilesPanelStore(
    scope: CoroutineScope,
    private val actor: ChatFilesPanelActor,
    private val loadWorkFiles: Boolean = true,
    private val loadMemoryFiles: Boolean = true,
    private val searchDebounceMillis: Long = 250,
) : FeatureStore<ChatFilesPanelUiState, ChatFilesPanelIntent, ChatFilesPanelEffect> {
    /**
     * A `SupervisorJob` parented to the caller's job keeps one failed job from cancelling its
     * siblings, and `close` can cancel everything here without cancelling the caller's scope.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    /**
     * Unbounded, so `trySend` in `dispatch` fails only after the channel is closed, never because
     * it is full.
     */
    private val events = Channel<Event>(Channel.UNLIMITED)
    private val mutableState = MutableStateFlow(ChatFilesPanelUiState())
    private val effectChannel = Channel<ChatFilesPanelEffect>(Channel.UNLIMITED)
    /**
     * Keyed by tab, so a forced reload cancels only that tab's in-flight load.
     */
    private val pageJobs = mutableMapOf<ChatFilesTab, Job>()
    private var searchJob: Job? = null
    private var folderJob: Job? = null
    private var archiveJob: Job? = null
    private var favoriteJob: Job? = null
    /**
     * Checked by both `dispatch` and `reduce`, so results that arrive after `close` are discarded.
     */
    private var closed = false

    override val state: StateFlow<ChatFilesPanelUiState> = mutableState.asStateFlow()
    override val effects: Flow<ChatFilesPanelEffect> = effectChannel.receiveAsFlow()

    init {
        // Intents and async results are handled one at a time, in arrival order.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in events) {
                when (event) {
                    is Event.IntentReceived -> process(event.intent)
                    is Event.ActionReceived -> reduce(event.action)
                }
            }
        }
    }

    /**
     * Does not suspend, and silently drops intents once the store is closed.
     */
    override fun dispatch(intent: ChatFilesPanelIntent) {
        if (!closed) {
            events.trySend(Event.IntentReceived(intent))
        }
    }

    /**
     * The flag is set first so any late `reduce` becomes a no-op. Closing `events` ends the loop,
     * and closing `effectChannel` completes the effects flow for collectors.
     */
    override fun close() {
        if (closed) return
        closed = true
        events.close()
        storeJob.cancel()
        effectChannel.close()
    }

    /**
     * Runs only on the event loop. Synchronous cases reduce at once, while async cases launch a
     * job whose result comes back later as `ActionReceived`.
     */
    private fun process(intent: ChatFilesPanelIntent) {
        when (intent) {
            ChatFilesPanelIntent.PanelVisible -> ensurePageLoaded(mutableState.value.activeTab)
            ChatFilesPanelIntent.Retry -> ensurePageLoaded(mutableState.value.activeTab, force = true)
            is ChatFilesPanelIntent.SelectTab -> selectTab(intent.tab)
            ChatFilesPanelIntent.BackRequested -> navigateBack()
            ChatFilesPanelIntent.DismissRequested -> emitEffect(ChatFilesPanelEffect.Dismiss)
            ChatFilesPanelIntent.OpenTransferListRequested -> emitEffect(ChatFilesPanelEffect.OpenTransferList)
            is ChatFilesPanelIntent.OpenFolder -> openFolder(intent.group)
            is ChatFilesPanelIntent.OpenFile -> when (val resolution = intent.document.resolveListeningMeetingFile()) {
                is ListeningMeetingFileResolution.Resolved -> emitEffect(ChatFilesPanelEffect.OpenListeningMinute(resolution.meetingId))
                // The meeting id is resolved by the actor off the loop, and the result re-enters
                // the queue as `ListeningMeetingFileResolved`.
                ListeningMeetingFileResolution.MissingMeetingId -> storeScope.launch {
                    events.send(Event.ActionReceived(ChatFilesPanelAction.ListeningMeetingFileResolved(actor.resolveListeningMeetingFile(intent.document))))
                }
                ListeningMeetingFileResolution.NotMeetingFile -> reduce(ChatFilesPanelAction.PreviewChanged(intent.document))
            }
            is ChatFilesPanelIntent.OpenItemMenu -> reduce(ChatFilesPanelAction.ItemMenuChanged(intent.document))
            is ChatFilesPanelIntent.OpenFolderMenu -> reduce(ChatFilesPanelAction.FolderMenuChanged(intent.folder))
            is ChatFilesPanelIntent.ToggleFavorite -> toggleFavorite(intent.document)
            ChatFilesPanelIntent.DismissItemMenu -> reduce(ChatFilesPanelAction.ItemMenuChanged(null))
            ChatFilesPanelIntent.DismissFolderMenu -> reduce(ChatFilesPanelAction.FolderMenuChanged(null))
            is ChatFilesPanelIntent.QueryChanged -> changeQuery(intent.query)
            // Re-runs the stored query, so the debounce starts again.
            ChatFilesPanelIntent.RetrySearch -> changeQuery(mutableState.value.query)
            ChatFilesPanelIntent.ArchiveCurrentFolder -> archiveCurrentFolder()
            is ChatFilesPanelIntent.ArchiveFolder -> archiveFolder(intent.folder)
            is ChatFilesPanelIntent.QuoteRequested -> emitEffect(ChatFilesPanelEffect.Quote(intent.attachment))
            is ChatFilesPanelIntent.DownloadRequested -> {
                // Closes the item menu before emitting the download effect.
                reduce(ChatFilesPanelAction.ItemMenuChanged(null))
                emitEffect(ChatFilesPanelEffect.Download(intent.document))
            }
            ChatFilesPanelIntent.ReturnToChatRequested -> emitEffect(ChatFilesPanelEffect.ReturnToChat)
        }
    }

    /**
     * Ignores Memory when memory loading is disabled, and ignores reselecting the active tab.
     * Pending search and folder jobs are cancelled because they were started for the old tab.
     */
    private fun selectTab(tab: ChatFilesTab) {
        if (tab == ChatFilesTab.Memory && !loadMemoryFiles) return
        if (tab == mutableState.value.activeTab) return
        searchJob?.cancel()
        folderJob?.cancel()
        reduce(ChatFilesPanelAction.TabSelected(tab))
        ensurePageLoaded(tab)
    }

    /**
     * A pending folder load is cancelled only when no preview is open and the folder stack is
     * non-empty.
     */
    private fun navigateBack() {
        if (mutableState.value.preview == null && mutableState.value.folderStack.isNotEmpty()) {
            folderJob?.cancel()
        }
        reduce(ChatFilesPanelAction.BackPressed)
    }

    /**
     * Without `force`, returns if the tab already has a page or is loading. For example, a second
     * `PanelVisible` during a load finds the tab in `loadingTabs` and does nothing. `Retry` passes
     * `force`, which cancels the old job and starts a new load.
     */
    private fun ensurePageLoaded(tab: ChatFilesTab, force: Boolean = false) {
        if (tab == ChatFilesTab.Work && !loadWorkFiles) return
        if (tab == ChatFilesTab.Memory && !loadMemoryFiles) return
        val current = mutableState.value
        if (!force && (current.pages[tab] != null || tab in current.loadingTabs)) return
        pageJobs.remove(tab)?.cancel()
        reduce(ChatFilesPanelAction.PageLoadStarted(tab))
        pageJobs[tab] = storeScope.launch {
            val result = actor.loadPage(tab)
            events.send(Event.ActionReceived(result.fold(
                onSuccess = { page -> ChatFilesPanelAction.PageLoadSucceeded(tab, page) },
                onFailure = { error ->
                    ChatFilesPanelAction.PageLoadFailed(
                        tab = tab,
                        message = error.message ?: "文件加载失败",
                    )
                },
            )))
            // The job removes its own map entry after its result has been queued.
            pageJobs.remove(tab)
        }
    }

    /**
     * Only one folder load runs at a time, so this returns while `loadingFolderId` is set. The
     * stack ids are captured at request time and sent with the result. Groups whose children are
     * already loaded open at once, with a null loaded id.
     */
    private fun openFolder(group: FileGroupItem) {
        val current = mutableState.value
        if (current.loadingFolderId != null) return
        val tab = current.activeTab
        val stackBefore = current.folderStack.map { it.id }
        if (group.childrenLoaded) {
            reduce(ChatFilesPanelAction.FolderOpened(tab, stackBefore, group, null))
            return
        }
        reduce(ChatFilesPanelAction.FolderLoadStarted(tab, group.id))
        folderJob = storeScope.launch {
            val result = actor.loadFolder(tab, group)
            events.send(Event.ActionReceived(result.fold(
                onSuccess = { loaded -> ChatFilesPanelAction.FolderOpened(tab, stackBefore, loaded, group.id) },
                onFailure = { error ->
                    ChatFilesPanelAction.FolderLoadFailed(
                        tab = tab,
                        folderId = group.id,
                        message = error.message ?: "目录加载失败",
                    )
                },
            )))
        }
    }

    /**
     * Each change cancels the pending search and stores the raw query right away. A query that is
     * blank after trimming launches no search. With the 250 ms default, typing "a" then "ab"
     * within 250 ms cancels the first job during its delay, so only "ab" is searched.
     */
    private fun changeQuery(query: String) {
        searchJob?.cancel()
        reduce(ChatFilesPanelAction.QueryChanged(query))
        val normalized = query.trim()
        if (normalized.isBlank()) return
        // The tab and page are read now, so the search runs against the data that existed when the
        // query was typed.
        val tab = mutableState.value.activeTab
        val page = mutableState.value.pages[tab]
        searchJob = storeScope.launch {
            delay(searchDebounceMillis)
            // `SearchStarted` is sent only after the debounce, so a query still being typed never
            // reaches the reducer as a started search.
            events.send(Event.ActionReceived(ChatFilesPanelAction.SearchStarted(normalized)))
            val result = actor.search(tab, page, normalized)
            events.send(Event.ActionReceived(result.fold(
                onSuccess = { results -> ChatFilesPanelAction.SearchSucceeded(normalized, results) },
                onFailure = { error ->
                    ChatFilesPanelAction.SearchFailed(
                        query = normalized,
                        message = error.message ?: "搜索失败",
                    )
                },
            )))
        }
    }

    /**
     * Does nothing when there is no current folder.
     */
    private fun archiveCurrentFolder() {
        mutableState.value.currentFolder?.let(::archiveFolder)
    }

    private fun archiveFolder(folder: FileGroupItem) {
        // Guarded by the state flag, the live job and `actor.canArchive`, so only one archive runs
        // at a time.
        if (mutableState.value.archiving || archiveJob?.isActive == true || !actor.canArchive(folder)) return
        reduce(ChatFilesPanelAction.ArchiveStarted(folder.title))
        archiveJob = storeScope.launch {
            val result = actor.archive(folder)
            // The outcome is wrapped in `ArchiveFinished` as an effect: success feedback or an
            // error message.
            events.send(Event.ActionReceived(ChatFilesPanelAction.ArchiveFinished(result.fold(
                onSuccess = {
                    ChatFilesPanelEffect.Feedback("已加入传输列表")
                },
                onFailure = { error ->
                    ChatFilesPanelEffect.Error(error.message ?: "文件夹打包失败")
                },
            ))))
        }
    }

    private fun toggleFavorite(document: FileDocumentItem) {
        // Only one mutation at a time, so toggles made while one is pending are ignored.
        if (favoriteJob?.isActive == true || mutableState.value.favoriteMutating) return
        reduce(ChatFilesPanelAction.FavoriteMutationStarted(document.uri))
        favoriteJob = storeScope.launch {
            // Success returns the new favorite value. Failure reports `isFavorite` as null along
            // with an error effect.
            val result = actor.toggleFavorite(document)
            events.send(Event.ActionReceived(result.fold(
                onSuccess = { favorite ->
                    ChatFilesPanelAction.FavoriteMutationFinished(
                        fileUri = document.uri,
                        isFavorite = favorite,
                        effect = ChatFilesPanelEffect.Feedback(if (favorite) "收藏成功" else "已取消收藏"),
                    )
                },
                onFailure = { error ->
                    ChatFilesPanelAction.FavoriteMutationFinished(
                        fileUri = document.uri,
                        isFavorite = null,
                        effect = ChatFilesPanelEffect.Error(error.message ?: "收藏操作失败"),
                    )
                },
            )))
        }
    }

    /**
     * Routed through `reduce`, so it is dropped after close and ordered with state changes.
     */
    private fun emitEffect(effect: ChatFilesPanelEffect) {
        reduce(ChatFilesPanelAction.EffectEmitted(effect))
    }

    /**
     * State is replaced before effects are sent. `trySend` drops effects silently if the effect
     * channel is closed.
     */
    private fun reduce(action: ChatFilesPanelAction) {
        if (closed) return
        val reduction = ChatFilesPanelReducer.reduce(mutableState.value, action)
        mutableState.value = reduction.state
        reduction.effects.forEach(effectChannel::trySend)
    }

    /**
     * The two kinds of queue entries: user intents, and actions posted by finished jobs.
     */
    sealed interface Event {
        data class IntentReceived(val intent: ChatFilesPanelIntent) : Event
        data class ActionReceived(val action: ChatFilesPanelAction) : Event
    }
}

/**
 * Returns an empty list for a null page or a blank query. Otherwise it matches document names
 * case-insensitively across every group, depth-first. For example, `" rep "` trims to `"rep"` and
 * matches `"Report.pdf"`.
 */
internal fun FilesPageData?.searchDocuments(query: String): List<FileDocumentItem> {
    val normalizedQuery = query.trim()
    if (this == null || normalizedQuery.isBlank()) return emptyList()
    return groups.flatMap { group -> group.collectMatches(normalizedQuery) }
}

/**
 * Each group's own matches come before those of its child groups, searched recursively.
 */
private fun FileGroupItem.collectMatches(query: String): List<FileDocumentItem> {
    val local = documents.filter { document -> document.name.contains(query, ignoreCase = true) }
    val nested = childGroups.flatMap { child -> child.collectMatches(query) }
    return local + nested
}

/**
 * Sets `favorite` on every document whose uri equals `fileUri`, in every group at any depth, and
 * leaves all other documents unchanged.
 */
internal fun FilesPageData.withFavorite(fileUri: String, isFavorite: Boolean): FilesPageData =
    copy(groups = groups.map { group -> group.withFavorite(fileUri, isFavorite) })

/**
 * When no uri matches, the result is an equal copy of the group.
 */
internal fun FileGroupItem.withFavorite(fileUri: String, isFavorite: Boolean): FileGroupItem =
    copy(
        documents = documents.map { document ->
            if (document.uri == fileUri) document.copy(favorite = isFavorite) else document
        },
        childGroups = childGroups.map { group -> group.withFavorite(fileUri, isFavorite) },
    )
