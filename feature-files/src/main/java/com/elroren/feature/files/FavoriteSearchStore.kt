/*
 * Runs the favorite search screen as a single-threaded state machine. Public intents and finished
 * background results both enter one unlimited event channel, and one coroutine drains it, so
 * process and reduce never run at the same time. process turns an intent into either an immediate
 * FavoriteSearchAction or a launched actor call, such as a search, page load, delete, or tag load,
 * save or create. Each launched job posts its outcome back through the channel instead of touching
 * state. reduce passes every action to FavoriteSearchReducer, publishes the new state and forwards
 * any effects.
 */
package com.elroren.feature.files

import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * searchDebounceMillis is how long a query must stay unchanged before a search starts. The
 * tracking reporter defaults to a no-op implementation.
 */
class FavoriteSearchStore(
    scope: CoroutineScope,
    private val actor: FavoriteSearchActor,
    private val searchDebounceMillis: Long = 300L,
    private val productTrackingReporter: FavoriteProductTrackingReporter = NoopFavoriteProductTrackingReporter
) : FeatureStore<FavoriteSearchUiState, FavoriteSearchIntent, FavoriteSearchEffect> {
    private companion object {
        /**
         * Sent as from_position in the search input tracking event.
         */
        const val FRAGMENT_FROM_POSITION: String = "file_page_collection"
    }

    /**
     * As a child of the caller's job, it stops when the caller's scope is cancelled, while close
     * can cancel it without touching the caller. Being a supervisor, one failing launch does not
     * cancel its siblings or the event loop.
     */
    private val storeJob = SupervisorJob(parent = scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    /**
     * Unlimited, so dispatch and background jobs can enqueue without suspending. It is the only
     * path by which launched jobs reach reduce.
     */
    private val events = Channel<Event>(Channel.UNLIMITED)
    private val mutableState = MutableStateFlow(FavoriteSearchUiState())
    private val effectChannel = Channel<FavoriteSearchEffect>(Channel.UNLIMITED)

    override val state: StateFlow<FavoriteSearchUiState> = mutableState.asStateFlow()
    override val effects: Flow<FavoriteSearchEffect> = effectChannel.receiveAsFlow()

    /**
     * Handles to in-flight work. Each is replaced when its operation restarts, so the older job
     * can be cancelled or found still active. All of them are assigned from the event loop.
     */
    private var queryJob: Job? = null
    private var loadMoreJob: Job? = null
    private var tagEditorJob: Job? = null
    private var tagCreateJob: Job? = null
    private var tagSaveJob: Job? = null
    /**
     * Incremented on each tag editor opening, and the value travels with every tag action, so
     * results from an earlier opening can be told apart from the current one.
     */
    private var nextTagEditorRequestId = 0L
    /**
     * Holds the request id of the newest save. A finishing save job posts its result only while
     * this still matches.
     */
    private var latestTagSaveRequestId: Long? = null
    /**
     * Set once by close, then checked by dispatch and reduce so nothing new is queued or applied
     * afterwards.
     */
    private var closed = false

    init {
        storeScope.launch {
            // The loop ends when close closes the channel or when storeJob is cancelled.
            for (event in events) {
                when (event) {
                    is Event.IntentReceived -> process(event.intent)
                    is Event.ActionReceived -> reduce(event.action)
                }
            }
        }
    }

    override fun dispatch(intent: FavoriteSearchIntent) {
        if (!closed) {
            events.trySend(Event.IntentReceived(intent))
        }
    }

    /**
     * Order matters here. The flag blocks new dispatches and reduces, closing events ends the
     * loop, cancelling storeJob stops in-flight actor calls, and closing effectChannel completes
     * the effects flow. A second call returns at once.
     */
    override fun close() {
        if (closed) return
        closed = true
        events.close()
        storeJob.cancel()
        effectChannel.close()
    }

    private fun process(intent: FavoriteSearchIntent) {
        when (intent) {
            is FavoriteSearchIntent.QueryChanged -> changeQuery(intent.query)
            FavoriteSearchIntent.LoadMore -> loadMore()
            is FavoriteSearchIntent.OpenResult -> reduce(FavoriteSearchAction.ResultOpened(intent.id))
            is FavoriteSearchIntent.OpenActions -> reduce(FavoriteSearchAction.ActionTargetChanged(intent.id.takeIf {
                // An id that is not in the current results becomes null, so a stale id clears the
                // action target instead of pointing at a missing item. The same rule applies to
                // the delete target.
                containsResult(
                    it
                )
            }))
            FavoriteSearchIntent.DismissActions -> reduce(FavoriteSearchAction.ActionTargetChanged(null))
            is FavoriteSearchIntent.Download -> download(intent.id)
            is FavoriteSearchIntent.RequestDelete -> reduce(FavoriteSearchAction.DeleteTargetChanged(intent.id.takeIf {
                containsResult(
                    it
                )
            }))
            FavoriteSearchIntent.DismissDelete -> reduce(FavoriteSearchAction.DeleteTargetChanged(null))
            FavoriteSearchIntent.ConfirmDelete -> deleteSingle()
            is FavoriteSearchIntent.StartMultiSelect -> {
                // Multi-select starts only for an id present in the results, and the report uses
                // that result's title and id. An unknown id does nothing.
                mutableState.value.results.firstOrNull { it.id == intent.id }?.let { result ->
                    productTrackingReporter.reportSafely(
                        "collection_manage_action",
                        mapOf(
                            "action" to "multi_select",
                            "collection_title" to result.title,
                            "collection_id" to result.id
                        )
                    )
                    reduce(FavoriteSearchAction.MultiSelectStarted(intent.id))
                }
            }
            FavoriteSearchIntent.ExitMultiSelect -> reduce(FavoriteSearchAction.MultiSelectExited)
            is FavoriteSearchIntent.OpenTagEditor -> openTagEditor(intent.id)
            is FavoriteSearchIntent.ToggleTag -> reduce(FavoriteSearchAction.TagSelectionToggled(intent.id))
            FavoriteSearchIntent.CloseTagEditor -> closeTagEditor()
            is FavoriteSearchIntent.CreateTag -> createTag(intent.name)
            // The confirmation is shown only when something is selected; with an empty selection
            // the intent is ignored.
            FavoriteSearchIntent.RequestBatchDelete -> if (mutableState.value.selectedIds.isNotEmpty()) {
                reduce(FavoriteSearchAction.BatchDeleteConfirmationChanged(true))
            }
            FavoriteSearchIntent.DismissBatchDelete -> reduce(FavoriteSearchAction.BatchDeleteConfirmationChanged(false))
            FavoriteSearchIntent.ConfirmBatchDelete -> deleteBatch()
        }
    }

    /**
     * Each new query cancels the pending debounced search, any page load and any tag list load
     * before the query is stored in state.
     */
    private fun changeQuery(query: String) {
        queryJob?.cancel()
        loadMoreJob?.cancel()
        tagEditorJob?.cancel()
        reduce(FavoriteSearchAction.QueryChanged(query))
        // A blank query stops after updating the state, so no search job starts and no tracking
        // event fires.
        if (query.isBlank()) return

        // For example, with the default 300 ms, typing "a" and then "ab" 100 ms later cancels the
        // first job during its delay. Only "ab" is reported and searched.
        queryJob = storeScope.launch {
            // 延迟期间的新输入会取消本协程。
            delay(searchDebounceMillis)
            productTrackingReporter.reportSafely(
                "coze_search_action",
                mapOf(
                    "action" to "input",
                    "component" to "input_box",
                    "from_position" to FRAGMENT_FROM_POSITION
                )
            )
            // A first-page search uses a null cursor. Both outcomes carry the query the request
            // was made for.
            val event = actor.search(query, cursor = null).fold(
                onSuccess = {
                    productTrackingReporter.reportSafely(
                        "collection_apply_action",
                        mapOf("action" to "search_collection", "search_keyword" to query)
                    )
                    FavoriteSearchAction.SearchSucceeded(
                        query = query,
                        page = it
                    )
                },
                onFailure = {
                    FavoriteSearchAction.SearchFailed(
                        query = query,
                        message = it.message ?: "收藏搜索失败"
                    )
                }
            )
            // The result goes through the channel rather than reduce, so it is applied on the
            // event loop in order with other events.
            events.send(Event.ActionReceived(event))
        }
    }

    private fun loadMore() {
        val snapshot = mutableState.value
        val cursor = snapshot.nextCursor
        // Paging is skipped when there is no query, no cursor or no further pages. It is also
        // skipped while a first-page load, a next-page load or loadMoreJob is still running, so at
        // most one page request is in flight.
        if (snapshot.query.isBlank() || cursor == null || !snapshot.hasMore || snapshot.isLoading || snapshot.isLoadingMore || loadMoreJob?.isActive == true) return
        reduce(FavoriteSearchAction.LoadMoreStarted(snapshot.query, cursor))
        loadMoreJob = storeScope.launch {
            // Query and cursor come from the snapshot, so the outcome names the page it asked for
            // even if state has moved on.
            val event = actor.search(snapshot.query, cursor).fold(
                onSuccess = {
                    FavoriteSearchAction.LoadMoreSucceeded(snapshot.query, cursor, it)
                },
                onFailure = {
                    FavoriteSearchAction.LoadMoreFailed(
                        query = snapshot.query,
                        cursor = cursor,
                        message = it.message ?: "加载更多失败"
                    )
                }
            )
            events.send(Event.ActionReceived(event))
        }
    }

    private fun download(id: String) {
        val result = mutableState.value.results.firstOrNull { it.id == id } ?: return
        // The action sheet closes before any feedback, whether or not a download follows.
        reduce(FavoriteSearchAction.ActionTargetChanged(null))
        if (result.downloadUrl.isNullOrBlank()) {
            reduce(
                FavoriteSearchAction.EffectEmitted(
                    FavoriteSearchEffect.Feedback("暂无可下载地址")
                )
            )
            return
        }
        // actor.download is called directly on the event loop, not in a launched job. A thrown
        // exception becomes an Error effect carrying its message or a default text.
        runCatching { actor.download(result) }.onSuccess {
            reduce(FavoriteSearchAction.EffectEmitted(FavoriteSearchEffect.Feedback("已加入传输列表")))
        }.onFailure {
            reduce(
                FavoriteSearchAction.EffectEmitted(
                    FavoriteSearchEffect.Error(it.message ?: "加入传输列表失败")
                )
            )
        }
    }

    private fun deleteSingle() {
        val state = mutableState.value
        // Nothing happens when there is no delete target, when that id is already being deleted,
        // or when it is no longer in the results.
        val id = state.deleteTargetId ?: return
        if (id in state.deletingItemIds) return
        // The target is captured now so its title and related URI are still available after the
        // delete succeeds.
        val target = state.results.firstOrNull { it.id == id } ?: return
        reduce(FavoriteSearchAction.SingleDeleteStarted(id))
        storeScope.launch {
            val event = actor.delete(id).fold(
                onSuccess = {
                    productTrackingReporter.reportSafely(
                        "collection_manage_action",
                        favoriteManageProperties(
                            action = "delete_collection",
                            collectionIds = listOf(id),
                            fileUris = listOfNotNull(target.relatedUri?.takeIf(String::isNotBlank))
                        )
                    )
                    FavoriteSearchAction.SingleDeleteSucceeded(id = id, title = target.title)
                },
                onFailure = {
                    FavoriteSearchAction.SingleDeleteFailed(
                        id = id,
                        message = it.message ?: "删除收藏失败"
                    )
                }
            )
            events.send(Event.ActionReceived(event))
        }
    }

    private fun deleteBatch() {
        val state = mutableState.value
        // A batch delete that is already running blocks a second confirmation.
        if (state.isBatchDeleting) return
        // The ids come from favoriteSearchBatchDeleteIds, applied to the result ids and the
        // selection. Null or blank related URIs are dropped, and the rest are used only for the
        // tracking report.
        val deletableIds = favoriteSearchBatchDeleteIds(state.results.map(FavoriteSearchResult::id), state.selectedIds)
        val selectedResults = state.results.filter { it.id in deletableIds }
        val relatedFileIds = selectedResults.mapNotNull { it.relatedUri?.takeIf(String::isNotBlank) }
        // An empty id list returns before any state change or request.
        if (deletableIds.isEmpty()) return
        reduce(FavoriteSearchAction.BatchDeleteStarted(deletableIds))
        storeScope.launch {
            val event = actor.deleteMany(deletableIds).fold(
                onSuccess = {
                    productTrackingReporter.reportSafely(
                        "collection_manage_action",
                        favoriteManageProperties(
                            action = "delete_collection",
                            collectionIds = deletableIds,
                            fileUris = relatedFileIds
                        )
                    )
                    FavoriteSearchAction.BatchDeleteSucceeded(ids = deletableIds)
                },
                onFailure = { FavoriteSearchAction.BatchDeleteFailed(it.message ?: "批量删除收藏失败") }
            )
            events.send(Event.ActionReceived(event))
        }
    }

    private fun openTagEditor(id: String) {
        val result = mutableState.value.results.firstOrNull { it.id == id } ?: return
        // Reopening the editor cancels the previous tag load. The new request id marks this
        // opening's load results.
        tagEditorJob?.cancel()
        val requestId = ++nextTagEditorRequestId
        // The editor starts with the result's current tag ids selected.
        reduce(
            FavoriteSearchAction.TagEditorOpened(
                id = id,
                selectedIds = result.tagIds.toSet(),
                requestId = requestId
            )
        )
        tagEditorJob = storeScope.launch {
            // A CancellationException is rethrown, so a cancelled load ends its coroutine instead
            // of being posted as a load failure.
            val event = actor.loadTags().fold(
                onSuccess = { FavoriteSearchAction.TagEditorLoadSucceeded(id, requestId, it) },
                onFailure = { if (it is CancellationException) throw it else FavoriteSearchAction.TagEditorLoadFailed(id, requestId, it.message ?: "获取收藏标签失败") }
            )
            events.send(Event.ActionReceived(event))
        }
    }

    private fun closeTagEditor() {
        val state = mutableState.value
        val collectionId = state.tagEditTargetId ?: return
        val requestId = state.tagEditorRequestId ?: return
        // When favoriteTagSelectionChanged reports no difference between the initial and current
        // selection, the editor is dismissed without any request.
        if (!favoriteTagSelectionChanged(state.tagEditorInitialSelectedIds, state.tagEditorSelectedIds)) {
            reduce(FavoriteSearchAction.TagEditorDismissed)
            return
        }
        // With a change, closing is ignored while tags are loading, after a load error, or when
        // more than 3 tags are selected; state stays as it is.
        if (state.tagEditorLoading || state.tagEditorLoadError != null || state.tagEditorSelectedIds.size > 3) return
        // A newer save cancels the older one, and latestTagSaveRequestId records which save may
        // post.
        tagSaveJob?.cancel()
        latestTagSaveRequestId = requestId
        reduce(FavoriteSearchAction.TagSaveStarted(collectionId, requestId))
        // The selection is copied before launching, so the request and the report use the set as
        // it was when saving started.
        val selectedIds = state.tagEditorSelectedIds.toList()
        tagSaveJob = storeScope.launch {
            val event = actor.updateTags(collectionId, selectedIds).fold(
                onSuccess = {
                    productTrackingReporter.reportSafely(
                        "collection_apply_action",
                        buildMap<String, String> {
                            put("action", "update_collection_label")
                            put("collection_id", collectionId)
                            put("label_id_list", selectedIds.joinToString(","))
                            // collection_source is added only when the returned source is
                            // non-blank.
                            it.source.takeIf { source -> source.isNotBlank() }?.let { source -> put("collection_source", source) }
                        }
                    )
                    FavoriteSearchAction.TagSaveSucceeded(collectionId, requestId, it)
                },
                onFailure = { if (it is CancellationException) throw it else FavoriteSearchAction.TagSaveFailed(collectionId, requestId, it.message ?: "更新收藏标签失败") }
            )
            // Checked after the suspend: a save that is no longer the latest drops its result.
            if (latestTagSaveRequestId == requestId) {
                events.send(Event.ActionReceived(event))
            }
        }
    }

    private fun createTag(name: String) {
        val state = mutableState.value
        val collectionId = state.tagEditTargetId ?: return
        val requestId = state.tagEditorRequestId ?: return
        // Creation needs an open editor and a non-blank name. It is refused while a creation is
        // already running, whether shown by the state flag or by an active job.
        if (name.isBlank() || state.tagEditorCreating || tagCreateJob?.isActive == true) return
        // The pending tag load is cancelled because a successful creation reloads the tag list
        // itself.
        tagEditorJob?.cancel()
        reduce(FavoriteSearchAction.TagCreateStarted(collectionId, requestId))
        tagCreateJob = storeScope.launch {
            // After a tag is created, loadTags runs. Success posts both the new tag and the fresh
            // list. A failure in either step becomes TagCreateFailed with that step's message or a
            // default text.
            val event = actor.createTag(name).fold(
                onSuccess = { tag ->
                    productTrackingReporter.reportSafely("collection_manage_action", favoriteManageProperties("create_label", labelId = tag.id, title = tag.name, description = tag.description))
                    actor.loadTags().fold(
                        onSuccess = { tags -> FavoriteSearchAction.TagCreateSucceeded(collectionId, requestId, tag, tags) },
                        onFailure = { if (it is CancellationException) throw it else FavoriteSearchAction.TagCreateFailed(collectionId, requestId, it.message ?: "获取收藏标签失败") }
                    )
                },
                onFailure = { if (it is CancellationException) throw it else FavoriteSearchAction.TagCreateFailed(collectionId, requestId, it.message ?: "创建标签失败") }
            )
            events.send(Event.ActionReceived(event))
        }
    }

    private fun containsResult(id: String): Boolean = mutableState.value.results.any { it.id == id }

    /**
     * Every state change passes through here on the event loop; it does nothing once closed.
     */
    private fun reduce(action: FavoriteSearchAction) {
        if (closed) return
        val (newState, effects) = FavoriteSearchReducer.reduce(mutableState.value, action)
        mutableState.value = newState
        // trySend on the unlimited channel never suspends. After close it fails, and the effect is
        // dropped.
        effects.forEach(effectChannel::trySend)
    }

    /**
     * The loop handles two kinds of work: user intents to interpret, and finished actions from
     * background jobs to reduce directly.
     */
    sealed interface Event {
        data class IntentReceived(val intent: FavoriteSearchIntent) : Event
        data class ActionReceived(val action: FavoriteSearchAction) : Event
    }
}
