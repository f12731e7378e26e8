/*
 * Runs the cloud drive screen as a single-state store. Intents from dispatch queue on an unlimited
 * channel and are handled one at a time by process, which changes one CloudDriveUiState flow
 * through update and sends one-off effects through a second channel. Reads go through load and
 * loadMore: they call the actor, drop replies whose request id is stale, and fill a cache keyed by
 * location, keyword and browse mode. Writes are guarded by one mutationJob and end through
 * finishOperation or failOperation, which also pick the next overlay; a write stopped by a quota
 * gate keeps a pending action that continuePendingWrite replays with the quota confirmed.
 */
package com.elroren.feature.files

import com.elroren.domain.transfer.FileTransferStatus

import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import com.elroren.domain.file.FileBrowseMode
import kotlinx.coroutines.flow.MutableStateFlow
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveQuotaStatus
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.file.canDelete
import com.elroren.domain.file.enterLocation
import com.elroren.domain.file.operationPath
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * A single top-level flow that starts as an empty map; every reader shares this one instance, so a
 * value written here is seen by all of them.
 */
internal val EmptyCloudDriveFavoriteStatuses: MutableStateFlow<Map<String, FavoriteFileStatus>> =
    MutableStateFlow<Map<String, FavoriteFileStatus>>(emptyMap())

/**
 * Shared top-level flow that starts in tree mode; like the other top-level flows here, it is one
 * instance for the whole process.
 */
internal val EmptyCloudDriveBrowseMode: MutableStateFlow<FileBrowseMode> =
    MutableStateFlow(FileBrowseMode.Tree)

/**
 * Shared top-level flow that starts as true, so a reader sees the hydrated state straight away.
 */
internal val HydratedCloudDriveBrowseMode: MutableStateFlow<Boolean> =
    MutableStateFlow(true)

/**
 * True when no overlay is open or the overlay is an item menu, folder menu or download options
 * sheet; DismissOverlay uses it to decide whether an overlay may close while an operation is
 * running.
 */
internal fun CloudDriveOverlay?.canDismissWhileOperationRunning(): Boolean {
    return this == null ||
            this is CloudDriveOverlay.ItemMenu ||
            this is CloudDriveOverlay.FolderMenu ||
            this is CloudDriveOverlay.DownloadOptions
}

/**
 * Menus may open only when no operation runs or the running one is Archive, so item and folder
 * menus stay usable while an archive download is being prepared.
 */
internal fun CloudDriveOperation?.canOpenOperationMenu(): Boolean {
    return this == null || this == CloudDriveOperation.Archive
}

/**
 * Cuts a location stack down to the root part used for flat browsing: [] gives [Root], [Root, A,
 * B] gives [Root, A], [Root] gives [Root], and a stack not starting at Root keeps only its first
 * entry.
 */
fun List<DriveLocation>.flatBrowseRootStack(): List<DriveLocation> {
    return when {
        // An empty stack still needs one location to browse, so Root is supplied.
        isEmpty() -> listOf(DriveLocation.Root)
        // A stack that starts at Root and has at least one level below it keeps Root and that
        // first level.
        first().kind == DriveLocationKind.Root && size > 1 -> take(2)
        else -> take(1)
    }
}

/**
 * Store behind the cloud drive screen; the constructor callbacks let the caller persist the
 * location stack, decide whether the storage warning is shown, and require flat mode before
 * selection starts.
 */
internal class CloudDriveStore(
    scope: CoroutineScope,  // 父协程作用域
    internal val actor: CloudDriveActor,  // 云盘业务 actor
    private val fileTransferRepository: FileTransferRepository? = null,  // 文件传输仓库
    initialLocationStack: List<DriveLocation> = listOf(DriveLocation.Root),  // 初始位置栈
    private val onLocationStackChanged: (List<DriveLocation>) -> Unit = {},  // 位置栈变化回调
    private val claimStorageWarning: suspend () -> Boolean = { true },  // 认领存储警告
    private val selectionRequiresFlatMode: Boolean = false,  // 选择模式是否需要扁平模式
    diagnostics: CloudDriveDiagnostics = CloudDriveDiagnostics(),  // 诊断工具
) : FeatureStore<CloudDriveUiState, CloudDriveIntent, CloudDriveEffect> {
    internal val interactionDiagnostics = CloudDriveInteractionDiagnostics(diagnostics)  // 交互诊断
    // A SupervisorJob under the parent's Job: a failing child coroutine does not cancel its
    // siblings, and cancelling this job in close stops every store coroutine without cancelling
    // the parent scope.
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])  // Store 任务
    // Every launch in the store goes through this scope, so all of it ends with storeJob.
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)  // Store 协程作用域
    // Unlimited capacity means trySend in dispatch succeeds while the channel is open; intents are
    // never dropped for lack of room.
    private val events = Channel<CloudDriveIntent>(capacity = Channel.UNLIMITED)  // 事件通道
    // An empty initial stack is replaced by Root, and the browse mode fields start from the
    // actor's current values, so the collectors in init see no change at first and do not trigger
    // a load.
    internal val mutableState = MutableStateFlow(
        CloudDriveUiState(
            locationStack = initialLocationStack.ifEmpty { listOf(DriveLocation.Root) },
            browseMode = actor.browseMode.value,
            browseModeHydrated = actor.browseModeHydrated.value,
        ),
    )  // 可变状态
    // Unlimited as well, so emit never fails for capacity while the store is open.
    private val effectChannel = Channel<CloudDriveEffect>(capacity = Channel.UNLIMITED)  // 效果通道
    // Filled by completeLoad with folder-first sorted results and read by load to show the last
    // known items at once while a fresh request runs.
    internal val loadCache = mutableMapOf<CloudDriveLoadKey, CloudDriveLoadResult>()  // 加载缓存

    override val state: StateFlow<CloudDriveUiState> = mutableState.asStateFlow()  // 状态流
    // receiveAsFlow hands each effect to one collector only, so effects are one-shot events rather
    // than replayed state.
    override val effects: Flow<CloudDriveEffect> = effectChannel.receiveAsFlow()  // 效果流

    private var loadJob: Job? = null  // 加载任务
    private var mutationJob: Job? = null  // 变更任务
    private var browseModeMutationJob: Job? = null  // 浏览模式切换任务
    private var storageWarningJob: Job? = null  // 存储警告任务
    // Set by lockNavigation and cleared 300 ms later; while set, folder opening, going back a
    // level and jumping to a breadcrumb are ignored.
    private var navigationLocked = false  // 导航锁定状态
    private var navigationUnlockJob: Job? = null  // 导航解锁任务
    // Shared counter for load request ids and archive task ids; nextRequestId pre-increments it,
    // so the first id is 1.
    private var sequence = 0L  // 序列号
    private var closed = false  // 是否已关闭
    // Reloads caused by browse mode changes happen only while this is true; Visible and Hidden
    // intents set it and close clears it.
    internal var visible = false  // 是否可见
    private var favoriteStatusJob: Job? = null  // 收藏状态任务

    init {
        interactionDiagnostics.record(
            before = mutableState.value,
            after = mutableState.value,
            event = "initialize",
        )
        // UNDISPATCHED starts the loop on the calling thread up to its first suspension, so the
        // store is already receiving before the constructor returns; process is not suspending, so
        // intents are handled strictly one after another.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (intent in events) {
                process(intent)
            }
        }
        // Keeps an open item menu in step with the actor's favorite statuses; the menu changes
        // only when it shows a file whose uri has an entry in the map.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            actor.favoriteStatuses.collect { statuses ->
                update { state ->
                    val menu = state.overlay as? CloudDriveOverlay.ItemMenu ?: return@update state
                    val file = menu.item as? DriveItem.File ?: return@update state
                    val status = statuses[file.fileUri] ?: return@update state
                    state.copy(
                        overlay = menu.copy(
                            favorite = status.isFavorite,
                            favoriteKnown = true,
                            favoritePending = status.isPending,
                        ),
                    )
                }
            }
        }
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Mirrors the actor's browse mode into the state; an equal value is skipped so the
            // initial emission, already seeded in mutableState, causes no reload.
            actor.browseMode.collect { mode ->
                if (mutableState.value.browseMode == mode) return@collect
                update { it.copy(browseMode = mode) }
                // The new mode is fetched only for a visible screen whose mode is hydrated;
                // otherwise the load is left to Visible or to the hydration collector.
                if (visible && mutableState.value.browseModeHydrated) {
                    load()
                }
            }
        }
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Mirrors the hydration flag; while it is false, load only shows a spinner, so the
            // switch to true is what starts the first real load of a visible screen.
            actor.browseModeHydrated.collect { hydrated ->
                if (mutableState.value.browseModeHydrated == hydrated) return@collect
                update { it.copy(browseModeHydrated = hydrated) }
                if (hydrated && visible) {
                    load()
                }
            }
        }
    }

    // After close the intent is dropped; before that, trySend on the unlimited channel always
    // queues it.
    override fun dispatch(intent: CloudDriveIntent) {
        if (!closed) {
            events.trySend(intent)
        }
    }

    // Safe to call more than once; the first call closes the intent channel, ending the loop in
    // init, cancels every store coroutine through storeJob and closes the effect channel so effect
    // collectors finish.
    override fun close() {
        if (closed) return
        closed = true
        visible = false
        events.close()
        storeJob.cancel()
        effectChannel.close()
    }

    // Handles one intent against the state at the moment it is dequeued; handlers may call update
    // several times and start coroutines that report back later.
    private fun process(intent: CloudDriveIntent) {
        val current = mutableState.value
        // Selection mode with an operation running locks the screen: only OpenTransferList, Hidden
        // and DismissOverlay pass; for example, Back during a selected-files download is ignored.
        val selectionLocked = current.selectionMode && current.operation != null
        if (selectionLocked && intent != CloudDriveIntent.OpenTransferList && intent != CloudDriveIntent.Hidden && intent != CloudDriveIntent.DismissOverlay) {
            return
        }
        when (intent) {
            CloudDriveIntent.Visible -> {
                visible = true
                // Until the browse mode is hydrated, a spinner is shown and the hydration
                // collector starts the load once the flag turns true.
                if (mutableState.value.browseModeHydrated) {
                    load()
                } else {
                    update { it.copy(loading = true, error = null, loadError = null) }
                }
            }
            CloudDriveIntent.Hidden -> {
                // Leaving the screen drops selection and any overlay, but a load already running
                // continues and still writes its result.
                visible = false
                update { it.copy(selectionMode = false, selectedItemIds = emptySet(), overlay = null) }
            }

            CloudDriveIntent.Retry -> load()
            CloudDriveIntent.LoadMore -> loadMore()
            CloudDriveIntent.ToggleBrowseMode -> toggleBrowseMode()
            CloudDriveIntent.Back -> navigateBack()
            CloudDriveIntent.OpenTransferList -> emit(CloudDriveEffect.OpenTransferList)
            is CloudDriveIntent.QueryChanged -> changeQuery(intent.query)
            is CloudDriveIntent.NavigateToLocation -> navigateToLocation(intent.index)
            is CloudDriveIntent.OpenItem -> openItem(intent.item)
            is CloudDriveIntent.OpenItemMenu -> if (mutableState.value.operation.canOpenOperationMenu()) openItemMenu(intent.item)
            is CloudDriveIntent.OpenFolderMenu -> if (mutableState.value.operation.canOpenOperationMenu()) update { it.copy(overlay = CloudDriveOverlay.FolderMenu(intent.allowSelection)) }
            CloudDriveIntent.DismissOverlay -> {
                val overlay = mutableState.value
                // With no operation running any overlay can close; during an operation only the
                // overlays accepted by canDismissWhileOperationRunning can.
                if (overlay.operation == null || overlay.overlay.canDismissWhileOperationRunning()) {
                    update { it.copy(overlay = null) }
                }
            }

            CloudDriveIntent.OpenStorageUsage -> openStorageUsage()
            CloudDriveIntent.OpenStorageInfo -> update { it.copy(overlay = CloudDriveOverlay.StorageInfo) }
            CloudDriveIntent.OpenUploadActions -> openUploadActions()
            is CloudDriveIntent.PickUpload -> pickUpload(intent.imagesOnly)
            is CloudDriveIntent.UploadPicked -> uploadPicked(intent.location, intent.files, intent.quotaConfirmed)
            is CloudDriveIntent.ConfirmUploadConflict -> confirmUploadConflict(intent.strategy)
            CloudDriveIntent.ConfirmGraceWrite -> confirmGraceWrite()
            is CloudDriveIntent.ContinuePendingWrite -> continuePendingWrite(intent.pendingAction)
            CloudDriveIntent.ConfirmStorageWarning -> update { it.copy(overlay = CloudDriveOverlay.StorageUsage) }
            // Reloads first, then closes the storage overlay; load marks the state loading and
            // sends the request before the overlay is cleared.
            CloudDriveIntent.StorageExpansionApplied -> {
                load(refreshStorageOverview = true)
                update { it.copy(overlay = null) }
            }
            CloudDriveIntent.OpenCreateFolder -> openCreateFolder()
            is CloudDriveIntent.SubmitName -> submitName(intent.name)
            is CloudDriveIntent.RequestRename -> requestRename(intent.item)
            CloudDriveIntent.CancelAffectedRename -> cancelAffectedRename()
            CloudDriveIntent.ConfirmAffectedRename -> confirmAffectedRename()
            is CloudDriveIntent.RequestDelete -> requestDelete(intent.items)
            CloudDriveIntent.ConfirmDelete -> confirmDelete()
            is CloudDriveIntent.Download -> download(intent.item)
            is CloudDriveIntent.Favorite -> favorite(intent.item)
            CloudDriveIntent.ArchiveCurrentLocation -> archiveCurrentLocation()
            CloudDriveIntent.StartEmptySelection -> {
                // When the store requires flat mode for selection, starting it in tree mode is
                // only recorded as rejected and the state stays as it was.
                if (selectionRequiresFlatMode && !current.flatMode) {
                    interactionDiagnostics.record(
                        before = current,
                        after = current,
                        event = "selection_rejected",
                        outcome = TransitionOutcome.REJECTED_INVALID,
                    )
                } else {
                    update { it.copy(selectionMode = true, selectedItemIds = emptySet(), overlay = null) }
                }
            }
            is CloudDriveIntent.ToggleSelection -> {
                // Only ids of items currently listed can be toggled, which keeps ids of items that
                // scrolled away or were reloaded out of the selection.
                val visibleItemIds = current.items.map { it.id }.toSet()
                if (current.selectionMode && intent.itemId in visibleItemIds) {
                    update { state ->
                        val selected = state.selectedItemIds.toMutableSet()
                        // add returns false when the id is already present, which turns the call
                        // into a toggle: the id is removed instead.
                        if (!selected.add(intent.itemId)) {
                            selected.remove(intent.itemId)
                        }
                        state.copy(selectedItemIds = selected)
                    }
                } else {
                    interactionDiagnostics.record(
                        before = current,
                        after = current,
                        event = "selection_rejected",
                        outcome = TransitionOutcome.REJECTED_INVALID,
                    )
                }
            }
            CloudDriveIntent.RequestSelectedDownload -> requestSelectedDownload()
            CloudDriveIntent.DownloadSelectedSeparately -> downloadSelectedSeparately()
            CloudDriveIntent.DownloadSelectedArchive -> downloadSelectedArchive()
            CloudDriveIntent.CancelSelection -> update { it.copy(selectionMode = false, selectedItemIds = emptySet(), overlay = null) }
        }
    }

    // Decides between the storage usage sheet and a one-time warning before it.
    private fun openStorageUsage() {
        // While a warning claim is still running, repeated taps are ignored so only one claim and
        // one overlay result.
        if (storageWarningJob?.isActive == true) return
        // A warning is considered only when the quota is Full and carries a non-blank message; any
        // other case opens the usage sheet directly.
        val warningMessage = mutableState.value.overview?.quota
            ?.takeIf { it.status == DriveQuotaStatus.Full }
            ?.warningMessage
            ?.takeIf(String::isNotBlank)
        if (warningMessage == null) {
            update { it.copy(overlay = CloudDriveOverlay.StorageUsage) }
            return
        }
        // claimStorageWarning decides whether this warning should still be shown; a failed claim
        // falls back to showing it, while cancellation is rethrown so close can stop the job.
        storageWarningJob = storeScope.launch {
            val shouldShow = try {
                claimStorageWarning()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                true
            }
            storageWarningJob = null
            update {
                it.copy(
                    overlay = if (shouldShow) {
                        CloudDriveOverlay.StorageWarning(warningMessage)
                    } else {
                        CloudDriveOverlay.StorageUsage
                    },
                )
            }
        }
    }

    // Stores the raw query, exits selection and starts a debounced load.
    private fun changeQuery(query: String) {
        update {
            // Compared trimmed, so going from "abc" to "abc " keeps the current items on screen,
            // while a real change clears them before the new results arrive.
            val keywordChanged = it.keyword.trim() != query.trim()
            it.copy(
                keyword = query,
                items = if (keywordChanged) emptyList() else it.items,
                selectionMode = false,
                selectedItemIds = emptySet(),
            )
        }
        // Each keystroke cancels the previous load inside load, so with the debounce only the last
        // query after 300 ms of quiet reaches the actor.
        load(debounce = true)
    }

    // Clears the list and switches the state at once; the mode itself changes when the actor's
    // browseMode flow emits, and that collector performs the reload.
    private fun toggleBrowseMode() {
        val current = mutableState.value
        // Ignored when the toggle is hidden or a previous switch is still being saved.
        if (!current.browseModeToggleVisible || browseModeMutationJob?.isActive == true) return
        val target = if (current.browseMode == FileBrowseMode.Tree) {
            FileBrowseMode.Flat
        } else {
            FileBrowseMode.Tree
        }
        update {
            it.copy(
                locationStack = if (target == FileBrowseMode.Flat) {
                    it.locationStack.flatBrowseRootStack()
                } else {
                    it.locationStack
                },
                keyword = "",
                items = emptyList(),
                flatNextOffset = null,
                loadMoreError = null,
                selectionMode = false,
                selectedItemIds = emptySet(),
                overlay = null,
            )
        }
        // Failures other than cancellation become an error effect; the job reference is cleared
        // afterwards so the next toggle is accepted.
        browseModeMutationJob = storeScope.launch {
            actor.setBrowseMode(target)
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    emit(CloudDriveEffect.Error(error.message ?: "切换文件浏览模式失败"))
                }
            browseModeMutationJob = null
        }
    }

    // Opens the menu at once from the cached favorite status, then asks the actor for a fresh one.
    private fun openItemMenu(item: DriveItem) {
        // Only the latest menu's status request may finish, so a slow answer for an earlier item
        // cannot arrive after a new menu opened.
        favoriteStatusJob?.cancel()
        val file = item as? DriveItem.File
        // Folders have no favorite status; for a file without a cached entry the menu opens with
        // favoriteKnown false.
        val status = file?.let { actor.favoriteStatuses.value[it.fileUri] }
        update {
            it.copy(
                overlay = CloudDriveOverlay.ItemMenu(
                    item = item,
                    favorite = status?.isFavorite,
                    favoriteKnown = status != null,
                    favoritePending = status?.isPending == true,
                ),
            )
        }
        val targetFile = file ?: return
        // The fresh status is applied only while the open menu still shows this same item;
        // otherwise the state is left as is.
        favoriteStatusJob = storeScope.launch {
            actor.favoriteStatus(targetFile)
                .onSuccess { status ->
                    update { state ->
                        val menu = state.overlay as? CloudDriveOverlay.ItemMenu
                        if (menu?.item?.id != targetFile.id) return@update state
                        state.copy(
                            overlay = menu.copy(
                                favorite = status.isFavorite,
                                favoriteKnown = true,
                                favoritePending = status.isPending,
                            ),
                        )
                    }
                }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    // A failed lookup still marks the status as known, showing the file as not a
                    // favorite and not pending, so the menu stops waiting.
                    update { state ->
                        val menu = state.overlay as? CloudDriveOverlay.ItemMenu
                        if (menu?.item?.id != targetFile.id) {
                            state
                        } else {
                            state.copy(
                                overlay = menu.copy(
                                    favoriteKnown = true,
                                    favorite = false,
                                    favoritePending = false,
                                ),
                            )
                        }
                    }
                }
        }
    }

    // Cancels any running load, shows cached items for the new key right away, and fetches fresh
    // data tagged with a new request id that completeLoad checks.
    internal fun load(refreshStorageOverview: Boolean = false, debounce: Boolean = false) {
        // Cancelling first means at most one load job runs; a cancelled job never reaches
        // completeLoad.
        loadJob?.cancel()
        // Before the browse mode is hydrated nothing is fetched, because the mode that picks flat
        // or tree loading is not settled yet.
        if (!mutableState.value.browseModeHydrated) {
            update { it.copy(loading = true, error = null, loadError = null) }
            return
        }
        val requestId = nextRequestId()
        val snapshot = mutableState.value
        // The key uses the trimmed keyword and the effective mode, so "docs" and " docs " at the
        // same location share one cache entry.
        val cacheKey = CloudDriveLoadKey(
            snapshot.location,
            snapshot.keyword.trim(),
            if (snapshot.flatMode) FileBrowseMode.Flat else FileBrowseMode.Tree,
        )
        val cachedResult = loadCache[cacheKey]
        // A cache hit replaces the items and overview at once while loading stays true; without a
        // hit the old items stay visible and the next-page offset is cleared.
        update {
            it.copy(
                items = cachedResult?.items ?: it.items,
                overview = cachedResult?.overview ?: it.overview,
                flatNextOffset = cachedResult?.flatNextOffset,
                loadMoreError = null,
                loading = true,
                loadingMore = false,
                error = null,
                loadError = null,
                requestId = requestId,
            )
        }
        loadJob = storeScope.launch {
            // Only debounced loads with a non-blank keyword wait; clearing the search reloads
            // immediately.
            if (debounce && snapshot.keyword.isNotBlank()) {
                delay(SEARCH_DEBOUNCE_MILLIS)
            }
            val keyword = snapshot.keyword.trim()
            val result = if (snapshot.flatMode) {
                // Flat mode fetches the first page, offset 0 and 50 items, and wraps it with no
                // overview so completeLoad keeps the overview already shown.
                actor.loadFlat(snapshot.location, keyword, 0, FLAT_PAGE_SIZE).map { page ->
                    CloudDriveLoadResult(
                        items = page.items,
                        overview = null,
                        flatNextOffset = page.nextOffset,
                    )
                }
            } else {
                actor.load(snapshot.location, keyword)
            }
            completeLoad(requestId, cacheKey, result)
        }
    }

    // Applies one load result, but only when its request id is still the latest one in the state.
    internal fun completeLoad(
        requestId: Long,
        cacheKey: CloudDriveLoadKey,
        result: Result<CloudDriveLoadResult>,
    ) {
        // A newer load has replaced the id: for example a reply for id 3 arriving after load set
        // id 4 is dropped, cache included.
        if (mutableState.value.requestId != requestId) return
        result
            .onSuccess { load ->
                val sortedItems = load.items.sortedByDescending { it is DriveItem.Folder }
                // The cache keeps the sorted list so the next cache hit in load shows the same
                // order.
                loadCache[cacheKey] = load.copy(items = sortedItems)
                update { state ->
                    state.copy(
                        overview = load.overview ?: state.overview,
                        items = sortedItems,
                        flatNextOffset = load.flatNextOffset,
                        loadingMore = false,
                        loadMoreError = null,
                        loading = false,
                        error = null,
                        loadError = null,
                        requestId = null,
                    )
                }
            }
            .onFailure { error ->
                if (error is CancellationException) throw error
                update {
                    it.copy(
                        loadingMore = false,
                        loadMoreError = null,
                        loading = false,
                        error = error.message ?: "云盘加载失败",
                        loadError = error,
                        requestId = null,
                    )
                }
            }
    }

    // Fetches the next flat page from the stored offset and appends it; it runs beside load rather
    // than replacing it.
    private fun loadMore() {
        val snapshot = mutableState.value
        // A null offset means the last page was already reached, so there is nothing more to
        // request.
        val nextOffset = snapshot.flatNextOffset ?: return
        // Only in flat mode and only when no first-page load or other page load is running, so two
        // pages for the same offset are never requested together.
        if (!snapshot.flatMode || snapshot.loading || snapshot.loadingMore) return
        update { it.copy(loadingMore = true, loadMoreError = null) }
        storeScope.launch {
            actor.loadFlat(
                snapshot.location,
                snapshot.keyword.trim(),
                nextOffset,
                FLAT_PAGE_SIZE,
            ).onSuccess { page ->
                update { state ->
                    if (!state.flatMode || state.location != snapshot.location || state.keyword != snapshot.keyword) {
                        return@update state
                    }
                    // Seeds a set with the ids on screen; filter keeps a page item only when add
                    // succeeds, so repeated ids, within the page or against the list, are dropped;
                    // for example ids [a, b] plus page [b, c, c] gives [a, b, c].
                    val existingIds = state.items.mapTo(linkedSetOf()) { it.id }
                    state.copy(
                        items = state.items + page.items.filter { existingIds.add(it.id) },
                        flatNextOffset = page.nextOffset,
                        loadingMore = false,
                        loadMoreError = null,
                    )
                }
            }.onFailure { error ->
                if (error is CancellationException) throw error
                update { state ->
                    if (state.location != snapshot.location || state.keyword != snapshot.keyword) {
                        state
                    } else {
                        state.copy(
                            loadingMore = false,
                            loadMoreError = error.message ?: "加载更多文件失败",
                        )
                    }
                }
            }
        }
    }

    // In selection mode a tap toggles selection; otherwise a file opens and a folder is entered.
    private fun openItem(item: DriveItem) {
        if (mutableState.value.selectionMode) {
            // Called directly rather than dispatched, so the toggle happens within this same
            // intent with the same rules as a ToggleSelection intent.
            process(CloudDriveIntent.ToggleSelection(item.id))
            return
        }
        when (item) {
            is DriveItem.File -> emit(CloudDriveEffect.OpenFile(item))
            is DriveItem.Folder -> {
                // A second tap within the navigation lock window is ignored, preventing a double
                // push of the same folder.
                if (navigationLocked) return
                // Folders flagged as git open an explanatory overlay instead of being entered.
                if (item.isGit) {
                    update { it.copy(overlay = CloudDriveOverlay.GitFolderUnsupported) }
                } else if (!item.readOnly && !item.volumeId.isNullOrBlank()) {
                    // Only writable folders with a volume id are entered; when enterLocation gives
                    // no location the tap does nothing.
                    val next = item.enterLocation() ?: return
                    lockNavigation()
                    update {
                        it.copy(
                            locationStack = it.locationStack + next,
                            keyword = "",
                            items = emptyList(),
                            selectionMode = false,
                            selectedItemIds = emptySet(),
                            overlay = null,
                        )
                    }
                    load()
                } else {
                    // Read-only folders and folders without a volume id both end here with the
                    // same feedback text.
                    emit(CloudDriveEffect.Feedback("当前资源缺少 Volume ID，仅支持展示"))
                }
            }
        }
    }

    // Back closes the top layer first: an overlay when no operation runs, then selection mode,
    // then one folder level, and only at the root level emits Back for the screen.
    private fun navigateBack() {
        val snapshot = mutableState.value
        when {
            snapshot.overlay != null && snapshot.operation == null -> update { it.copy(overlay = null) }
            snapshot.selectionMode -> update { it.copy(selectionMode = false, selectedItemIds = emptySet()) }
            // Popping a level clears the keyword and items and reloads; the lock debounces rapid
            // back presses.
            snapshot.locationStack.size > 1 -> {
                if (navigationLocked) return
                lockNavigation()
                update { it.copy(locationStack = it.locationStack.dropLast(1), keyword = "", items = emptyList()) }
                load()
            }
            else -> emit(CloudDriveEffect.Back)
        }
    }

    // Jumps to a breadcrumb entry by cutting the stack after it.
    private fun navigateToLocation(index: Int) {
        val snapshot = mutableState.value
        // The last entry is the current location, so it is excluded: with a stack of 4 (lastIndex
        // 3), index 1 keeps 2 entries, while index 3 or more, or a negative index, is ignored.
        if (navigationLocked || index < 0 || index >= snapshot.locationStack.lastIndex) return
        lockNavigation()
        update {
            it.copy(
                locationStack = it.locationStack.take(index + 1),
                keyword = "",
                items = emptyList(),
                selectionMode = false,
                selectedItemIds = emptySet(),
                overlay = null,
            )
        }
        load()
    }

    // Each call restarts the 300 ms window, so the lock lasts 300 ms after the latest navigation.
    private fun lockNavigation() {
        navigationUnlockJob?.cancel()
        navigationLocked = true
        navigationUnlockJob = storeScope.launch {
            delay(300L)
            navigationLocked = false
        }
    }

    private fun openUploadActions() = update { it.copy(overlay = CloudDriveOverlay.UploadActions) }

    // Checks the write quota before the file picker opens; location and quotaConfirmed default to
    // the current state for a fresh tap and are overridden when a pending action is replayed.
    private fun pickUpload(
        imagesOnly: Boolean,
        location: DriveLocation = mutableState.value.location,
        quotaConfirmed: Boolean = false,
    ) {
        // Uploading needs a folder, so the root level is rejected with feedback.
        if (location.kind == DriveLocationKind.Root) {
            emit(CloudDriveEffect.Feedback("请选择文件目录后再上传"))
            return
        }
        // Shares mutationJob with other writes, so a tap while any write runs is ignored.
        if (mutationJob?.isActive == true) return
        beginOperation(CloudDriveOperation.Upload)
        mutationJob = storeScope.launch {
            actor.preflightWrite(quotaConfirmed)
                .onSuccess {
                    finishOperation()
                    // quotaConfirmed travels with the picker request so the later UploadPicked
                    // intent can hand it back to uploadPicked.
                    emit(CloudDriveEffect.PickFiles(location, imagesOnly, quotaConfirmed))
                }
                .onFailure { error ->
                    handleWriteGateFailure(
                        error = error,
                        pendingAction = CloudDrivePendingWriteAction.PickUpload(location, imagesOnly),
                        fallbackMessage = "检查云盘容量失败",
                    )
                }
        }
    }

    // Checks size, quota and name conflicts for picked files before uploading or asking how to
    // handle conflicts.
    private fun uploadPicked(
        location: DriveLocation,
        files: List<DriveUploadFile>,
        quotaConfirmed: Boolean,
    ) {
        if (files.isEmpty() || mutationJob?.isActive == true) return
        // Files larger than 500 × 1024 × 1024 bytes, the 500MB named in the error text, reject the
        // whole batch before anything is sent.
        if (files.any { it.sizeBytes > 524_288_000L }) {
            emit(CloudDriveEffect.Error("文件过大，无法上传，单个文件最大 500MB"))
            return
        }
        beginOperation(CloudDriveOperation.Upload)
        mutationJob = storeScope.launch {
            actor.preflightWrite(quotaConfirmed)
                .onFailure { error ->
                    handleWriteGateFailure(
                        error = error,
                        pendingAction = CloudDrivePendingWriteAction.CheckUpload(location, files),
                        fallbackMessage = "检查云盘容量失败",
                    )
                    // Non-local return from the inline onFailure ends the job; the gate handler
                    // has already finished the operation and chosen the overlay.
                    return@launch
                }
            actor.checkUploadNames(location, files)
                .onSuccess { conflictNames ->
                    if (conflictNames.isEmpty()) {
                        // runUpload finishes the operation itself, on success or on failure.
                        runUpload(location, files, DriveUploadConflictStrategy.Replace)
                    } else {
                        finishOperation(
                            CloudDriveOverlay.UploadConflict(
                                location,
                                files,
                                conflictNames,
                                quotaConfirmed,
                            ),
                        )
                    }
                }
                .onFailure { error ->
                    failOperation(error.message ?: "检查上传文件名称失败")
                }
        }
    }

    // Continues an upload from the conflict dialog with the chosen strategy, using the files and
    // quota flag stored in the overlay.
    private fun confirmUploadConflict(strategy: DriveUploadConflictStrategy) {
        val conflict = mutableState.value.overlay as? CloudDriveOverlay.UploadConflict ?: return
        if (mutationJob?.isActive == true) return
        beginOperation(CloudDriveOperation.Upload)
        mutationJob = storeScope.launch {
            // The quota is checked again with the flag saved in the dialog; a blocked result
            // stores an Upload pending action that already carries the chosen strategy.
            actor.preflightWrite(conflict.quotaConfirmed)
                .onFailure { error ->
                    handleWriteGateFailure(
                        error = error,
                        pendingAction = CloudDrivePendingWriteAction.Upload(
                            location = conflict.location,
                            files = conflict.files,
                            strategy = strategy,
                        ),
                        fallbackMessage = "检查云盘容量失败",
                    )
                    return@launch
                }
            runUpload(conflict.location, conflict.files, strategy)
        }
    }

    // Replays a stored Upload action after the user accepted the quota warning.
    private fun resumeUpload(action: CloudDrivePendingWriteAction.Upload) {
        if (mutationJob?.isActive == true) return
        beginOperation(CloudDriveOperation.Upload)
        mutationJob = storeScope.launch {
            // Called only from continuePendingWrite after confirmation, so quotaConfirmed is
            // passed as true.
            actor.preflightWrite(true)
                .onFailure { error ->
                    handleWriteGateFailure(
                        error = error,
                        pendingAction = action,
                        fallbackMessage = "检查云盘容量失败",
                    )
                    return@launch
                }
            runUpload(action.location, action.files, action.strategy)
        }
    }

    // Without a transfer repository the upload runs inline and the list reloads on success; with
    // one, tasks are queued and the list reloads once the batch ends.
    private suspend fun runUpload(
        location: DriveLocation,
        files: List<DriveUploadFile>,
        strategy: DriveUploadConflictStrategy,
    ) {
        val repository = fileTransferRepository
        // Inline path: the operation stays active until the actor's upload returns.
        if (repository == null) {
            actor.upload(location, files, strategy)
                .onSuccess {
                    finishOperation()
                    emit(CloudDriveEffect.Feedback("上传成功"))
                    load()
                }
                .onFailure { error ->
                    failOperation(error.message ?: "上传失败")
                }
            return
        }

        // Repository path: the operation finishes as soon as the tasks are created, and the
        // transfers continue outside the store.
        repository.addUploadTasks(location, files, strategy)
            .onSuccess { taskIds ->
                if (taskIds.isEmpty()) {
                    // An empty id list is treated as failure because there would be nothing to
                    // watch or report.
                    failOperation("上传任务创建失败")
                } else {
                    finishOperation()
                    watchUploadBatch(location, taskIds)
                }
            }
            .onFailure { error ->
                failOperation(error.message ?: "上传任务创建失败")
            }
    }

    // Checks the quota, then opens the name editor for a new folder; both defaults are replaced
    // when a pending action is replayed.
    private fun openCreateFolder(
        location: DriveLocation = mutableState.value.location,
        quotaConfirmed: Boolean = false,
    ) {
        // Creating folders is not offered in flat mode; an explanatory overlay opens instead and
        // no quota check runs.
        if (mutableState.value.flatMode) {
            update { it.copy(overlay = CloudDriveOverlay.FlatCreateFolderUnsupported) }
            return
        }
        if (mutationJob?.isActive == true) return
        beginOperation(CloudDriveOperation.NameMutation)
        mutationJob = storeScope.launch {
            // A passing check closes the running operation and opens the editor in one update,
            // carrying the quota flag so the later submit knows it was confirmed.
            actor.preflightWrite(quotaConfirmed)
                .onSuccess {
                    finishOperation(
                        CloudDriveOverlay.NameEditor(
                            mode = CloudDriveNameMode.CreateFolder,
                            location = location,
                            quotaConfirmed = quotaConfirmed,
                        ),
                    )
                }
                .onFailure { error ->
                    handleWriteGateFailure(
                        error = error,
                        pendingAction = CloudDrivePendingWriteAction.OpenCreateFolder(location),
                        fallbackMessage = "检查云盘容量失败",
                    )
                }
        }
    }

    // Continues the write held by a grace or blocked-write overlay; for a blocked write this works
    // only when the overlay allows continuing an upload.
    private fun confirmGraceWrite() {
        // Any other overlay, or a blocked write without that permission, leaves this a no-op.
        val pendingAction = when (val overlay = mutableState.value.overlay) {
            is CloudDriveOverlay.GraceConfirmation -> overlay.pendingAction
            is CloudDriveOverlay.WriteBlocked -> overlay.pendingAction.takeIf { overlay.canContinueUpload }
            else -> null
        } ?: return
        continuePendingWrite(pendingAction)
    }

    // Replays a stopped write at its own starting point with quotaConfirmed set, so the quota gate
    // does not stop it a second time.
    private fun continuePendingWrite(pendingAction: CloudDrivePendingWriteAction) {
        when (pendingAction) {
            is CloudDrivePendingWriteAction.PickUpload ->
                pickUpload(pendingAction.imagesOnly, pendingAction.location, quotaConfirmed = true)
            is CloudDrivePendingWriteAction.CheckUpload ->
                uploadPicked(pendingAction.location, pendingAction.files, quotaConfirmed = true)
            is CloudDrivePendingWriteAction.Upload -> resumeUpload(pendingAction)
            is CloudDrivePendingWriteAction.OpenCreateFolder ->
                openCreateFolder(pendingAction.location, quotaConfirmed = true)
            is CloudDrivePendingWriteAction.CreateFolder -> {
                // Restores the editor with the name the user entered, since submitName reads its
                // mode and location from the current overlay.
                val editor = CloudDriveOverlay.NameEditor(
                    mode = CloudDriveNameMode.CreateFolder,
                    location = pendingAction.location,
                    name = pendingAction.name,
                    quotaConfirmed = true,
                )
                // finishOperation also clears mutationJob, so the isActive check in submitName
                // passes and the name is saved right away.
                finishOperation(editor)
                submitName(pendingAction.name)
            }
        }
    }

    // After the batch ends, reloads the folder it was uploaded to, if the user is still there.
    private fun watchUploadBatch(location: DriveLocation, taskIds: List<String>) {
        val repository = fileTransferRepository ?: return
        val targetIds = taskIds.toSet()
        // The job is not kept in a field, so only close cancels it; several batches can be watched
        // at once.
        storeScope.launch {
            // 等待本批上传任务全部结束后刷新当前目录
            repository.tasks
                .map { tasks -> tasks.filter { it.id in targetIds && it.status.isActiveUpload() } }
                .first { tasks -> tasks.isEmpty() }
            // Compared against the location when the batch was started; a user who moved elsewhere
            // is not reloaded.
            if (mutableState.value.location == location) {
                load()
            }
        }
    }

    // Saves the name from the open editor, creating a folder or renaming an item.
    private fun submitName(name: String) {
        val editor = mutableState.value.overlay as? CloudDriveOverlay.NameEditor ?: return
        if (mutationJob?.isActive == true) return
        val trimmed = name.trim()
        // A blank name keeps the editor open with an error and keeps the untrimmed text the user
        // typed.
        if (trimmed.isBlank()) {
            update { it.copy(overlay = editor.copy(name = name, errorMessage = "名称不能为空")) }
            return
        }
        beginOperation(CloudDriveOperation.NameMutation)
        mutationJob = storeScope.launch {
            when (editor.mode) {
                CloudDriveNameMode.CreateFolder -> actor.createFolder(
                    editor.location ?: mutableState.value.location,
                    trimmed,
                ).onSuccess {
                    finishOperation()
                    emit(CloudDriveEffect.Feedback("文件夹创建成功"))
                    load()
                }.onFailure { error ->
                    nameMutationFailed(
                        editor.copy(name = name),
                        error,
                    )
                }
                CloudDriveNameMode.Rename -> {
                    // An editor in rename mode without an item ends the job here.
                    val item = editor.item ?: return@launch
                    // prepareRename reports items that the rename would affect; a failure reopens
                    // the editor with the typed name and the error.
                    val affected = actor.prepareRename(item, trimmed).getOrElse { error ->
                        if (error is CancellationException) throw error
                        nameMutationFailed(editor.copy(name = name), error)
                        return@launch
                    }
                    // Nothing affected means the rename proceeds at once; otherwise a confirmation
                    // lists the old path and keeps both the raw editor text and the trimmed new
                    // name.
                    if (affected.isNullOrEmpty()) {
                        runRename(item = item, name = trimmed)
                    } else {
                        // The old path falls back to the item name when operationPath gives null.
                        finishOperation(
                            CloudDriveOverlay.RenameAffectedConfirm(
                                item = item,
                                oldPath = item.operationPath() ?: item.name,
                                editorValue = name,
                                newName = trimmed,
                            ),
                        )
                    }
                }
            }
        }
    }

    // Opens the name editor for renaming, prefilled with the current name.
    private fun requestRename(item: DriveItem) {
        // Flat mode needs an operation path for renaming, so an item without one is refused with
        // feedback.
        if (mutableState.value.flatMode && item.operationPath().isNullOrBlank()) {
            emit(CloudDriveEffect.Feedback("该文件缺少路径，暂不支持重命名"))
            return
        }
        update {
            it.copy(
                overlay = CloudDriveOverlay.NameEditor(
                    mode = CloudDriveNameMode.Rename,
                    item = item,
                    name = item.name,
                ),
            )
        }
    }

    // Runs the rename the user confirmed despite the affected items listed in the dialog.
    private fun confirmAffectedRename() {
        val confirm = mutableState.value.overlay as? CloudDriveOverlay.RenameAffectedConfirm ?: return
        if (mutationJob?.isActive == true) return
        beginOperation(CloudDriveOperation.NameMutation)
        mutationJob = storeScope.launch { runRename(confirm.item, confirm.newName) }
    }

    // Returns from the affected-items confirmation to the editor, restoring exactly what the user
    // had typed.
    private fun cancelAffectedRename() {
        val confirm = mutableState.value.overlay as? CloudDriveOverlay.RenameAffectedConfirm ?: return
        update {
            it.copy(
                operation = null,
                overlay = CloudDriveOverlay.NameEditor(
                    mode = CloudDriveNameMode.Rename,
                    item = confirm.item,
                    name = confirm.editorValue,
                ),
            )
        }
    }

    // On success closes everything, reports and reloads; on failure reopens a rename editor for
    // the same item holding the attempted name.
    internal suspend fun runRename(item: DriveItem, name: String) {
        actor.rename(item, name)
            .onSuccess {
                finishOperation()
                emit(CloudDriveEffect.Feedback("重命名成功"))
                load()
            }
            .onFailure { error ->
                nameMutationFailed(
                    CloudDriveOverlay.NameEditor(CloudDriveNameMode.Rename, item = item, name = name),
                    error,
                )
            }
    }

    // Ends the operation but keeps the editor open with the actor's message, or the fallback text
    // when the error has none.
    internal fun nameMutationFailed(editor: CloudDriveOverlay.NameEditor, error: Throwable) {
        update {
            it.copy(
                operation = null,
                overlay = editor.copy(errorMessage = error.message ?: "保存失败"),
            )
        }
    }

    // Asks the actor what deleting these items affects, then shows a confirmation; nothing is
    // deleted here.
    private fun requestDelete(items: List<DriveItem>) {
        if (items.isEmpty() || mutationJob?.isActive == true) return
        // Every item must pass canDelete; if any fails, the request is recorded as rejected and
        // nothing is deleted.
        if (items.any { !it.canDelete() }) {
            interactionDiagnostics.record(
                before = mutableState.value,
                after = mutableState.value,
                event = "delete_rejected",
                outcome = TransitionOutcome.REJECTED_INVALID,
            )
            emit(CloudDriveEffect.Feedback("部分文件缺少路径，暂不支持删除"))
            return
        }
        beginOperation(CloudDriveOperation.Delete)
        mutationJob = storeScope.launch {
            // The preparation's bindings and git items go into the confirmation overlay, where
            // confirmDelete checks the bindings.
            actor.prepareDelete(items)
                .onSuccess { preparation ->
                    finishOperation(
                        CloudDriveOverlay.DeleteConfirm(
                            items = items,
                            bindings = preparation.bindings,
                            gitItems = preparation.gitItems,
                        ),
                    )
                }
                .onFailure { error ->
                    failOperation(error.message ?: "检查目录使用情况失败")
                }
        }
    }

    // Deletes the items from the confirmation dialog.
    private fun confirmDelete() {
        val confirm = mutableState.value.overlay as? CloudDriveOverlay.DeleteConfirm ?: return
        // A dialog that lists bindings cannot be confirmed, so bound items are never deleted from
        // here.
        if (confirm.bindings.isNotEmpty() || mutationJob?.isActive == true) return
        beginOperation(CloudDriveOperation.Delete)
        mutationJob = storeScope.launch {
            try {
                // The delete runs inside the diagnostics wrapper; getOrThrow turns a failed Result
                // into an exception so the catch below reports it.
                interactionDiagnostics.delete {
                    // finishOperation runs only after the actor succeeded, and load runs only
                    // after the wrapper returns normally.
                    actor.delete(confirm.items).getOrThrow()
                    finishOperation()
                }
                load()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                failOperation(error.message ?: "删除失败")
            }
        }
    }

    // Closes any overlay first, then downloads a file directly or turns a folder into an archive
    // download.
    private fun download(item: DriveItem) {
        update { it.copy(overlay = null) }
        when (item) {
            is DriveItem.File -> {
                val fileUrl = item.fileUrl
                if (fileUrl.isNullOrBlank()) {
                    emit(CloudDriveEffect.Feedback("暂无可下载地址"))
                } else {
                    emit(CloudDriveEffect.Download(item.name, fileUrl))
                }
            }
            is DriveItem.Folder -> {
                // Files download directly without touching mutationJob; folders go through the
                // archive path and need it to be free.
                if (mutationJob?.isActive == true) return
                beginOperation(CloudDriveOperation.Archive)
                // Captured before launching so the archive uses the folder's parent location even
                // if the user navigates away meanwhile.
                val location = mutableState.value.location
                mutationJob = storeScope.launch {
                    queueArchiveDownload(
                        name = "${item.name}.zip",
                        location = location,
                        items = listOf(item),
                        fallbackArchive = { actor.archiveItems(location, listOf(item)) },
                    )
                }
            }
        }
    }

    // Toggles the favorite state of a file and shows the result in its open menu.
    private fun favorite(item: DriveItem.File) {
        if (mutationJob?.isActive == true) return
        val previousMenu = mutableState.value.overlay as? CloudDriveOverlay.ItemMenu
        // A second tap while this item's favorite change is pending is ignored.
        if (previousMenu?.item?.id == item.id && previousMenu.favoritePending) return
        // Marks the open menu as pending; when the menu shows another item or is closed, the state
        // is unchanged.
        update {
            val menu = it.overlay as? CloudDriveOverlay.ItemMenu
            if (menu?.item?.id == item.id) {
                it.copy(
                    overlay = menu.copy(
                        favoriteKnown = true,
                        favoritePending = true,
                    ),
                )
            } else {
                it
            }
        }
        // This job is placed in mutationJob, so other writes are refused while the favorite change
        // runs.
        mutationJob = storeScope.launch {
            actor.favorite(item)
                .onSuccess { isFavorite ->
                    update {
                        val menu = it.overlay as? CloudDriveOverlay.ItemMenu
                        if (menu?.item?.id == item.id) {
                            // On success the menu for this item closes; a different menu opened
                            // meanwhile is left alone.
                            it.copy(overlay = null)
                        } else {
                            it
                        }
                    }
                    // The returned Boolean is the new state: true reports the file as favorited,
                    // false as removed.
                    emit(CloudDriveEffect.Feedback(if (isFavorite) "收藏成功" else "已取消收藏"))
                }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    // On failure the pending mark is cleared but the previous favorite value in
                    // the menu is kept.
                    update {
                        val menu = it.overlay as? CloudDriveOverlay.ItemMenu
                        if (menu?.item?.id == item.id) {
                            it.copy(
                                overlay = menu.copy(
                                    favoriteKnown = true,
                                    favoritePending = false,
                                ),
                            )
                        } else {
                            it
                        }
                    }
                    emit(CloudDriveEffect.Error(error.message ?: "收藏失败"))
                }
        }
    }

    // Downloads the current folder as one archive after checking that it is not empty.
    private fun archiveCurrentLocation() {
        if (mutationJob?.isActive == true) return
        val location = mutableState.value.location
        if (location.kind == DriveLocationKind.Root) {
            emit(CloudDriveEffect.Error("云盘根目录文件夹不支持下载"))
            return
        }
        beginOperation(CloudDriveOperation.Archive)
        mutationJob = storeScope.launch {
            // Lists the folder with an empty keyword so an active search cannot make a full folder
            // look empty.
            actor.load(location, "")
                .onSuccess { contents ->
                    if (contents.items.isEmpty()) {
                        finishOperation()
                        emit(CloudDriveEffect.Error("文件夹为空，无法打包下载"))
                        return@onSuccess
                    }
                    // The archive name falls back to a default text when the location has no
                    // folder name.
                    queueArchiveDownload(
                        name = "${location.folderName ?: "文件"}.zip",
                        location = location,
                        items = emptyList(),
                        fallbackArchive = { actor.archiveLocation(location) },
                    )
                }
                .onFailure { error ->
                    failOperation(error.message ?: "文件夹打包失败")
                }
        }
    }

    // Opens the download choice for the selected items, but only when something is selected and no
    // operation runs.
    private fun requestSelectedDownload() {
        val selected = mutableState.value.selectedItems
        if (selected.isNotEmpty() && mutableState.value.operation == null) {
            update { it.copy(overlay = CloudDriveOverlay.DownloadOptions(selected)) }
        }
    }

    // Starts direct downloads for selected files and one archive per selected folder.
    private fun downloadSelectedSeparately() {
        val options = mutableState.value.overlay as? CloudDriveOverlay.DownloadOptions ?: return
        if (mutationJob?.isActive == true) return
        val location = mutableState.value.location
        val items = options.items.toList()
        // Closing the sheet and marking the Archive operation happen in one update so the state
        // never shows both at once.
        update { it.copy(overlay = null, operation = CloudDriveOperation.Archive) }
        mutationJob = storeScope.launch {
            // Files without a non-blank url are skipped here; if nothing at all can start,
            // finishSelectionDownload reports that.
            val downloads = items.filterIsInstance<DriveItem.File>().mapNotNull { item ->
                item.fileUrl?.takeIf(String::isNotBlank)
                    ?.let { CloudDriveEffect.Download(item.name, it) }
            }
            var archiveQueued = false
            var directArchiveDownloadStarted = false
            // Folders are archived one after another; each call passes finishOperation false so
            // the operation stays open until all are started.
            for (folder in items.filterIsInstance<DriveItem.Folder>()) {
                when (
                    queueArchiveDownload(
                        name = "${folder.name}.zip",
                        location = location,
                        items = listOf(folder),
                        finishOperation = false,
                        showQueuedFeedback = false,
                        fallbackArchive = { actor.archiveItems(location, listOf(folder)) },
                    )
                ) {
                    ArchiveDownloadStartResult.Queued -> archiveQueued = true
                    ArchiveDownloadStartResult.DirectDownload -> directArchiveDownloadStarted = true
                    // Failed stops the loop; failOperation has already cleared the operation and
                    // shown the error, and finishSelectionDownload is not reached.
                    ArchiveDownloadStartResult.Failed -> return@launch
                }
            }
            // Called once after every folder started, emitting the collected file downloads and
            // the queued-archive feedback.
            finishSelectionDownload(
                downloads = downloads,
                archiveQueued = archiveQueued,
                directArchiveDownloadStarted = directArchiveDownloadStarted,
            )
        }
    }

    // Packs all selected items, files and folders, into one archive.
    private fun downloadSelectedArchive() {
        val options = mutableState.value.overlay as? CloudDriveOverlay.DownloadOptions ?: return
        if (mutationJob?.isActive == true) return
        val location = mutableState.value.location
        val items = options.items.toList()
        update { it.copy(overlay = null, operation = CloudDriveOperation.Archive) }
        mutationJob = storeScope.launch {
            // Named after the current folder, or a default text when the location has no folder
            // name.
            val archiveName = "${location.folderName ?: "云盘文件"}.zip"
            when (queueArchiveDownload(
                name = archiveName,
                location = location,
                items = items,
                finishOperation = false,
                showQueuedFeedback = false,
                fallbackArchive = { actor.archiveItems(location, items) },
            )) {
                ArchiveDownloadStartResult.Queued -> finishSelectionDownload(
                    downloads = emptyList(),
                    archiveQueued = true,
                )
                ArchiveDownloadStartResult.DirectDownload -> finishSelectionDownload(
                    downloads = emptyList(),
                    directArchiveDownloadStarted = true,
                )
                // On failure, failOperation inside queueArchiveDownload has already reset the
                // operation and reported the error.
                ArchiveDownloadStartResult.Failed -> Unit
            }
        }
    }

    // Starts an archive download either as a transfer task or, without a repository, by building
    // the archive at once and emitting its url as a download.
    internal suspend fun queueArchiveDownload(
        name: String,
        location: DriveLocation,
        items: List<DriveItem>,
        finishOperation: Boolean = true,
        showQueuedFeedback: Boolean = true,
        fallbackArchive: suspend () -> Result<String>,
    ): ArchiveDownloadStartResult {
        val repository = fileTransferRepository
        if (repository != null) {
            // Task ids draw from the same counter as load request ids, so each call gets a new
            // number.
            val taskId = "archive-${nextRequestId()}"
            // The task receives one lambda that creates the archive job and a reference for
            // polling its status; the repository runs them, the store does not.
            return runCatching {
                repository.addArchiveDownloadTask(
                    taskId,
                    name,
                    { actor.createArchiveJob(location, items) },
                    actor::getArchiveStatus,
                )
            }.fold(
                onSuccess = {
                    if (finishOperation) this@CloudDriveStore.finishOperation()
                    if (showQueuedFeedback) emit(CloudDriveEffect.Feedback("已加入打包下载队列"))
                    ArchiveDownloadStartResult.Queued
                },
                onFailure = { error ->
                    failOperation(error.message ?: "创建打包下载任务失败")
                    ArchiveDownloadStartResult.Failed
                },
            )
        }

        // Fallback path: fallbackArchive returns the archive url, which is downloaded under the
        // given name.
        return fallbackArchive().fold(
            onSuccess = { fileUrl ->
                if (finishOperation) this@CloudDriveStore.finishOperation()
                emit(CloudDriveEffect.Download(name, fileUrl))
                ArchiveDownloadStartResult.DirectDownload
            },
            onFailure = { error ->
                failOperation(error.message ?: "文件夹打包失败")
                ArchiveDownloadStartResult.Failed
            },
        )
    }

    // Ends a multi-item download: clears the job, leaves selection, then emits the downloads and
    // feedback.
    internal fun finishSelectionDownload(
        downloads: List<CloudDriveEffect.Download>,
        archiveQueued: Boolean = false,
        directArchiveDownloadStarted: Boolean = false,
    ) {
        // Cleared here because the selection download paths pass finishOperation false and never
        // call finishOperation.
        mutationJob = null
        update {
            it.copy(selectionMode = false, selectedItemIds = emptySet(), overlay = null, operation = null)
        }
        // With no file downloads and no archive started, the user gets a single notice instead of
        // silence.
        if (downloads.isEmpty() && !archiveQueued && !directArchiveDownloadStarted) {
            emit(CloudDriveEffect.Feedback("所选文件暂无可下载地址"))
        } else {
            downloads.forEach(::emit)
        }
        // Sent after the file downloads, so with two files and one queued folder the order is two
        // Download effects, then the queue feedback.
        if (archiveQueued) emit(CloudDriveEffect.Feedback("已加入打包下载队列"))
    }


    // Only marks the state; callers check and assign mutationJob themselves.
    private fun beginOperation(operation: CloudDriveOperation) {
        update { it.copy(operation = operation) }
    }

    // Ends the current write: clears mutationJob so the next write is accepted, and replaces the
    // overlay with the given one, or closes it when none is given.
    internal fun finishOperation(overlay: CloudDriveOverlay? = null) {
        mutationJob = null
        update { it.copy(operation = null, overlay = overlay) }
    }

    // Closes any overlay and the operation, then reports the message as an error effect.
    internal fun failOperation(message: String) {
        finishOperation()
        emit(CloudDriveEffect.Error(message))
    }

    // Turns a failed quota check into the matching overlay, keeping the pending action when the
    // user may continue.
    internal fun handleWriteGateFailure(
        error: Throwable,
        pendingAction: CloudDrivePendingWriteAction,
        fallbackMessage: String,
    ) {
        when (error) {
            is CloudDriveGraceConfirmationRequiredException -> {
                // For uploads the grace case is shown as a blocked-write overlay that still allows
                // continuing; confirmGraceWrite accepts it only with that permission.
                if (pendingAction.isUploadAction) {
                    finishOperation(
                        CloudDriveOverlay.WriteBlocked(
                            quota = error.quota,
                            pendingAction = pendingAction,
                            canContinueUpload = true,
                        ),
                    )
                } else {
                    finishOperation(CloudDriveOverlay.GraceConfirmation(pendingAction))
                }
            }
            is CloudDriveWriteBlockedException ->
                finishOperation(CloudDriveOverlay.WriteBlocked(error.quota))
            else -> failOperation(error.message ?: fallbackMessage)
        }
    }

    // True for the three pending action kinds that lead to an upload.
    private val CloudDrivePendingWriteAction.isUploadAction: Boolean
        get() = this is CloudDrivePendingWriteAction.PickUpload ||
                this is CloudDrivePendingWriteAction.CheckUpload ||
                this is CloudDrivePendingWriteAction.Upload

    // trySend returns a failure result after close instead of throwing, so late effects from
    // finishing jobs are simply lost.
    internal fun emit(effect: CloudDriveEffect) {
        effectChannel.trySend(effect)
    }

    // Every state change goes through here: the transform runs on the current value, diagnostics
    // record real changes, and the stack callback fires on the calling thread.
    internal fun update(transform: (CloudDriveUiState) -> CloudDriveUiState) {
        val before = mutableState.value
        val after = transform(before)
        mutableState.value = after
        // Transforms that return the same state, like the no-op branches above, leave no
        // diagnostic record.
        if (before != after) {
            interactionDiagnostics.record(before, after)
        }
        // Fires only when the stack differs: pushing folder B onto [Root, A] calls back with
        // [Root, A, B], while keyword edits call nothing.
        if (after.locationStack != before.locationStack) {
            onLocationStackChanged(after.locationStack)
        }
    }

    // Pre-increment, so ids start at 1 and grow by one per call.
    private fun nextRequestId(): Long = ++sequence

    private companion object {
        /**
         * Debounce for non-blank search keywords in load, in milliseconds.
         */
        const val SEARCH_DEBOUNCE_MILLIS = 300L
        /**
         * Number of items requested per flat page, both for the first page and for loadMore.
         */
        const val FLAT_PAGE_SIZE = 50
    }

}

// An upload still waiting, running or paused; finished, failed and cancelled ones are done.
private fun FileTransferStatus.isActiveUpload(): Boolean =
    this == FileTransferStatus.Pending || this == FileTransferStatus.Uploading || this == FileTransferStatus.Paused
