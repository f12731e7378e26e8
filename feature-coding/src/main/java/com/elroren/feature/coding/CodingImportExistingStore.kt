/*
 * Runs the import-existing-project panel as a store that turns UI intents into state changes and
 * one-time effects. Each intent and each async result is sent through a single unbounded event
 * channel and handled in order by one loop coroutine. Only that loop calls process and reduce.
 * Launched page-load and import jobs never write state themselves; they send their outcome back as
 * an action. Every first-page and load-more request gets a fresh id from a shared counter, and
 * that id travels with its result to the reducer.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingImportFilter
import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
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

internal class CodingImportExistingStore(
    scope: CoroutineScope,
    organizationId: String,
    private val actor: CodingImportExistingActor,
    private val searchDebounceMillis: Long = 500,
) : FeatureStore<CodingImportExistingUiState, CodingImportExistingIntent, CodingImportExistingEffect> {
    /**
     * Everything the loop consumes: user intents from dispatch and result actions posted by
     * background jobs.
     */
    sealed interface Event {
        data class IntentReceived(val intent: CodingImportExistingIntent) : Event

        data class ActionReceived(val action: CodingImportExistingAction) : Event
    }

    /**
     * Child of the caller's Job, so cancelling the caller's scope also stops the store. Because it
     * is a supervisor, one failing launched job does not cancel its siblings or the event loop.
     */
    private val storeJob = SupervisorJob(parent = scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(
        context = scope.coroutineContext + storeJob,
    )
    /**
     * Unlimited capacity lets trySend in dispatch always succeed while the channel is open, so
     * intents are not dropped under load.
     */
    private val events = Channel<Event>(capacity = Channel.UNLIMITED)

    private val mutableState = MutableStateFlow(
        CodingImportExistingUiState(
            filter = CodingImportFilter(organizationId = organizationId),
        ),
    )

    override val state: StateFlow<CodingImportExistingUiState> = mutableState.asStateFlow()

    /**
     * Effects are buffered without limit and, through receiveAsFlow, each one goes to a single
     * collector.
     */
    private val effectChannel = Channel<CodingImportExistingEffect>(capacity = Channel.UNLIMITED)
    override val effects: Flow<CodingImportExistingEffect> = effectChannel.receiveAsFlow()

    /**
     * Makes PanelVisible trigger the first load only once, even if the panel is shown again.
     */
    private var started = false
    /**
     * Shared by first-page and load-more requests, so their ids never collide.
     */
    private var nextRequestId = 0L
    private var firstPageJob: Job? = null
    private var loadMoreJob: Job? = null
    private var importJob: Job? = null
    private var closed = false

    init {
        // UNDISPATCHED starts the loop at once on the calling thread, so it is already suspended
        // in the channel before any dispatch runs.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in events) {
                when (event) {
                    is Event.IntentReceived -> process(event.intent)

                    is Event.ActionReceived -> reduce(event.action)
                }
            }
        }
    }

    override fun dispatch(intent: CodingImportExistingIntent) {
        // After close the channel is closed; the early return avoids a pointless failed send.
        if (closed) return
        events.trySend(Event.IntentReceived(intent))
    }

    /**
     * Idempotent. Closing events ends the for loop, cancelling storeJob stops all loads and
     * imports, and closing effectChannel completes the effects flow.
     */
    override fun close() {
        if (closed) return
        closed = true
        events.close()
        storeJob.cancel()
        effectChannel.close()
    }

    private fun process(intent: CodingImportExistingIntent) {
        when (intent) {
            // Uses the filter already in state, which starts with only the organization id set.
            CodingImportExistingIntent.PanelVisible -> {
                if (started) return
                started = true
                startFirstPage(mutableState.value.filter)
            }

            is CodingImportExistingIntent.KeywordChanged -> {
                val current = mutableState.value
                changeFilter(current.filter.copy(keyword = intent.keyword))
            }

            CodingImportExistingIntent.TypeFilterRequested -> {
                setFilterPanels(showType = true)
            }

            CodingImportExistingIntent.TypeFilterDismissed -> {
                setFilterPanels(showType = false)
            }

            is CodingImportExistingIntent.TypeFilterSelected -> {
                val current = mutableState.value
                changeFilter(current.filter.copy(projectType = intent.projectType))
            }

            CodingImportExistingIntent.SpaceFilterRequested -> {
                setFilterPanels(showSpace = true)
            }

            CodingImportExistingIntent.SpaceFilterDismissed -> {
                setFilterPanels(showSpace = false)
            }

            is CodingImportExistingIntent.SpaceFilterSelected -> {
                val current = mutableState.value
                changeFilter(current.filter.copy(spaceId = intent.spaceId))
            }

            // Retries with the current filter. It gets a new request id and waits through the
            // debounce again.
            CodingImportExistingIntent.RetryFirstPage -> {
                startFirstPage(mutableState.value.filter)
            }

            CodingImportExistingIntent.LoadMore -> {
                loadMore()
            }

            is CodingImportExistingIntent.ProjectSelected -> {
                reduce(CodingImportExistingAction.ProjectSelected(intent.projectId))
            }

            CodingImportExistingIntent.ImportSelected -> {
                importSelected()
            }

            is CodingImportExistingIntent.ImportCompletionSucceeded -> {
                reduce(CodingImportExistingAction.ImportCompletionSucceeded(intent.projectId))
            }

            is CodingImportExistingIntent.ImportCompletionFailed -> {
                reduce(
                    CodingImportExistingAction.ImportFailed(
                        projectId = intent.projectId,
                        message = intent.message,
                    ),
                )
            }

            // Dismissal is blocked while an import is running, so the panel cannot close
            // mid-import.
            CodingImportExistingIntent.DismissRequested -> {
                if (mutableState.value.content.importingProjectId == null) {
                    emitEffect(CodingImportExistingEffect.Dismiss)
                }
            }
        }
    }

    /**
     * Filter edits are ignored while an import is in progress. Otherwise every change restarts the
     * first page.
     */
    private fun changeFilter(filter: CodingImportFilter) {
        if (mutableState.value.content.importingProjectId != null) return
        startFirstPage(filter)
    }

    /**
     * A null flag is passed on as null, so the reducer can leave that panel unchanged. Requesting
     * one panel does not touch the other.
     */
    private fun setFilterPanels(
        showType: Boolean? = null,
        showSpace: Boolean? = null,
    ) {
        if (mutableState.value.content.importingProjectId != null) return
        reduce(
            CodingImportExistingAction.FilterPanelChanged(
                showTypeFilterPanel = showType,
                showSpaceFilterPanel = showSpace,
            ),
        )
    }

    /**
     * Cancels both the pending first page and any load-more, so a page from an older filter cannot
     * arrive after the new one. For example, with the counter at 3 this request gets id 4, and
     * FilterChanged records it before the job starts.
     */
    private fun startFirstPage(filter: CodingImportFilter) {
        firstPageJob?.cancel()
        loadMoreJob?.cancel()
        val normalizedFilter = filter.normalized()
        val requestId = nextRequestId.inc()
        nextRequestId = requestId
        reduce(
            CodingImportExistingAction.FilterChanged(
                filter = normalizedFilter,
                requestId = requestId,
            ),
        )
        firstPageJob = storeScope.launch {
            try {
                // Acts as the search debounce. Typing again within searchDebounceMillis cancels
                // this job here, before any load is issued.
                delay(searchDebounceMillis)
                val page = actor.loadPage(
                    CodingImportRequest(
                        filter = normalizedFilter,
                        cursor = null,
                        generation = requestId,
                        kind = CodingImportRequestKind.FirstPage,
                    ).toQuery(),
                )
                events.send(
                    Event.ActionReceived(
                        CodingImportExistingAction.FirstPageSucceeded(
                            requestId = requestId,
                            filter = normalizedFilter,
                            page = page,
                        ),
                    ),
                )
            } catch (error: CancellationException) {
                // Cancellation propagates instead of being reported as a failure.
                throw error
            } catch (error: Throwable) {
                // Failures are reported as an action with the same id and filter. A fixed fallback
                // text is used when the error has no message.
                events.send(
                    Event.ActionReceived(
                        CodingImportExistingAction.FirstPageFailed(
                            requestId = requestId,
                            filter = normalizedFilter,
                            message = error.message ?: "查询项目失败",
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Reads the cursor from the current state and trims it. A null, empty or whitespace-only
     * cursor becomes null, and then no load happens.
     */
    private fun loadMore() {
        val currentState = mutableState.value
        val cursor = currentState.content.nextCursor
            ?.trim()
            ?.takeIf(String::isNotBlank)
        // Skips the load when there is no cursor, when a load-more is already in flight, when the
        // reducer says there is nothing more, or while a first page is pending.
        if (
            cursor == null ||
            currentState.loadMoreRequestId != null ||
            !currentState.content.canLoadMore ||
            currentState.firstPageRequestId != null
        ) {
            return
        }

        val requestId = nextRequestId.inc()
        nextRequestId = requestId
        // Captures the filter at start so the result can be matched against it. No debounce is
        // applied, because paging is an explicit request.
        val requestFilter = currentState.filter.normalized()
        reduce(
            CodingImportExistingAction.LoadMoreStarted(
                requestId = requestId,
                filter = requestFilter,
            ),
        )
        loadMoreJob = storeScope.launch {
            try {
                val page = actor.loadPage(
                    CodingImportRequest(
                        filter = requestFilter,
                        cursor = cursor,
                        generation = requestId,
                        kind = CodingImportRequestKind.LoadMore,
                    ).toQuery(),
                )
                // The cursor used is sent back with the page, along with the id and filter.
                events.send(
                    Event.ActionReceived(
                        CodingImportExistingAction.LoadMoreSucceeded(
                            requestId = requestId,
                            filter = requestFilter,
                            cursor = cursor,
                            page = page,
                        ),
                    ),
                )
            } catch (error: CancellationException) {
                // Rethrown so a cancelled load-more, for example one cancelled by startFirstPage,
                // is not turned into LoadMoreFailed.
                throw error
            } catch (error: Throwable) {
                events.send(
                    Event.ActionReceived(
                        CodingImportExistingAction.LoadMoreFailed(
                            requestId = requestId,
                            filter = requestFilter,
                            message = error.message ?: "加载更多失败",
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Needs a selected project with a non-null id, no import already recorded in state and no
     * import job still active. If any check fails, it silently does nothing.
     */
    private fun importSelected() {
        val project = mutableState.value.content.selectedProject ?: return
        val projectId = project.id ?: return
        if (mutableState.value.content.importingProjectId != null) return
        if (importJob?.isActive == true) return
        reduce(CodingImportExistingAction.ImportStarted(projectId))
        importJob = storeScope.launch {
            try {
                // Only preparation happens here. The result carries a service id, and the later
                // ImportCompletionSucceeded and ImportCompletionFailed intents report the final
                // outcome.
                val serviceId = actor.importProject(projectId)
                events.send(
                    Event.ActionReceived(
                        CodingImportExistingAction.ImportPrepared(serviceId),
                    ),
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                events.send(
                    Event.ActionReceived(
                        CodingImportExistingAction.ImportFailed(
                            projectId = projectId,
                            message = error.message ?: "编程项目导入失败",
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Effects are routed through the reducer rather than sent directly, so they leave through
     * reduce like all other effects.
     */
    private fun emitEffect(effect: CodingImportExistingEffect) {
        reduce(CodingImportExistingAction.EffectEmitted(effect))
    }

    /**
     * The single place state is replaced. The reducer returns the new state plus any effects,
     * which are sent in the order it lists them. Nothing runs once the store is closed.
     */
    private fun reduce(action: CodingImportExistingAction) {
        if (closed) return
        val result = CodingImportExistingReducer.reduce(
            state = mutableState.value,
            action = action,
        )
        mutableState.value = result.state
        result.effects.forEach { effect ->
            effectChannel.trySend(effect)
        }
    }
}
