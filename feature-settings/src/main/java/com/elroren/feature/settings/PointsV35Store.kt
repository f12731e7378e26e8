/*
 * Holds the state of a points screen, turns dispatched intents into state changes, one-off effects
 * and repository loads, and publishes the state through a StateFlow. dispatch runs the reducer,
 * stores its state, sends its optional effect to a buffered channel, then starts any reload the
 * reducer asked for. The balance, the two metadata loads and the list requests run as child
 * coroutines of one supervisor job. Each kind of load carries a generation number, so only the
 * newest request of that kind writes its result. Every state write, applied or ignored, is
 * reported to a transition observer under a growing revision; close cancels all loads, and
 * dispatch does nothing after it.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35AcquisitionPageParams
import com.elroren.domain.commerce.PointsV35AcquisitionStatusFilter
import com.elroren.domain.commerce.PointsV35AdminDimension
import com.elroren.domain.commerce.PointsV35AdminUsagePageParams
import com.elroren.domain.commerce.PointsV35EntityUsagePageParams
import com.elroren.domain.commerce.PointsV35Repository
import com.elroren.domain.commerce.PointsV35UsageScope
import com.elroren.domain.commerce.PointsV35UsageSummary
import com.elroren.domain.commerce.PointsV35UsageSummaryParams
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone

/**
 * The store owns its coroutines and paging cursors. The outer scope only supplies the parent job
 * and dispatcher. The time and time-zone providers are read on each load rather than once, so a
 * usage range is always computed against the clock at request time.
 */
internal class PointsV35Store(
    scope: CoroutineScope,
    private val repository: PointsV35Repository,
    initialState: PointsV35UiState,
    private val currentTimeMillisProvider: () -> Long,
    private val currentTimeZoneProvider: () -> TimeZone = defaultPointsUsageTimeZoneProvider,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val technicalReporter: PointsV35TechnicalReporter = PointsV35TechnicalReporter.None,
) : FeatureStore<PointsV35UiState, PointsV35Intent, PointsV35Effect> {
    /**
     * A supervisor child of the outer scope's Job: a failed load does not cancel its sibling
     * loads, and cancelling the outer scope still cancels every load started here.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    /**
     * The query may be null. When it exists, its cached data seeds the first state, so a known
     * balance shows at once and balanceLoading starts true only when nothing is cached.
     */
    private val balanceQuery = repository.getBalanceQuery(initialState.account)
    private val cachedBalance = balanceQuery?.current()?.data
    private val mutableState = MutableStateFlow(
        initialState.copy(
            balance = cachedBalance,
            balanceLoading = cachedBalance == null,
        )
    )
    /**
     * BUFFERED lets dispatch send with trySend without suspending; if the buffer is full or the
     * channel is closed, the effect is dropped.
     */
    private val effectChannel = Channel<PointsV35Effect>(Channel.BUFFERED)
    override val state: StateFlow<PointsV35UiState> = mutableState.asStateFlow()
    override val effects: Flow<PointsV35Effect> = effectChannel.receiveAsFlow()

    /**
     * Usage and acquisition loads share this job and requestGeneration. Starting either kind of
     * list load cancels and outdates the other, so at most one list request can write state.
     */
    private var requestJob: Job? = null
    private var requestGeneration = 0L
    private var balanceJob: Job? = null
    private var balanceGeneration = 0L
    private var metaJob: Job? = null
    private var metaGeneration = 0L
    private var usageMetaJob: Job? = null
    /**
     * Set once by close; checked by dispatch and by updateIfCurrent so late results are not
     * applied.
     */
    private var closed = false
    /**
     * Incremented on every recorded transition, including ignored stale results and transitions
     * the observer fails to record.
     */
    private var revision = 0L
    /**
     * Cursor for the entity usage list; null asks the repository for the first page.
     */
    private var entityPageToken: String? = null
    /**
     * 1-based page numbers for the admin usage and acquisition lists; a reset sets them back to 1.
     */
    private var adminPage = 1
    private var acquisitionPage = 1

    /**
     * The initial transition is recorded first, so revision 1 describes the starting state. Each
     * load starts UNDISPATCHED, so it runs in this constructor until its first suspension.
     */
    init {
        recordInitialTransition()
        loadBalance()
        loadUsageMeta()
        loadAcquisitionMeta()
        reloadCurrent()
    }

    override fun dispatch(intent: PointsV35Intent) {
        if (closed) return
        // Retry refreshes the balance before the reducer runs, whatever reload the reducer then
        // chooses.
        if (intent == PointsV35Intent.Retry) loadBalance()
        val before = mutableState.value
        // The reducer is pure; this store only applies its state, sends its effect and performs
        // the reload kind it returns.
        val result = PointsV35Reducer.reduce(before, intent)
        applyStateTransition(before, result.state, pointsV35IntentName(intent))
        // The effect is queued before the reload starts, so collectors see it no later than the
        // loading state.
        result.effect?.let(effectChannel::trySend)
        when (result.reload) {
            PointsV35Reload.Current -> reloadCurrent()
            PointsV35Reload.Usage -> loadUsage(reset = true)
            PointsV35Reload.Acquisition -> loadAcquisitions(reset = true)
            PointsV35Reload.LoadMore -> loadMore()
            null -> Unit
        }
    }

    /**
     * Idempotent. Cancelling storeJob stops every running load. Closing the channel lets the
     * effects flow complete once buffered effects are drained.
     */
    override fun close() {
        if (closed) return
        closed = true
        storeJob.cancel()
        effectChannel.close()
    }

    /**
     * Acquisitions are loaded only on the Acquisition tab in Personal scope. For example, the
     * Acquisition tab in a non-Personal scope loads usage instead.
     */
    private fun reloadCurrent() {
        val state = mutableState.value
        if (state.activeTab == PointsV35Tab.Acquisition &&
            state.usageScope == PointsV35UsageScope.Personal
        ) {
            loadAcquisitions(reset = true)
        } else {
            loadUsage(reset = true)
        }
    }

    /**
     * A new generation outdates any balance result still in flight, even one that passes the
     * cancellation point.
     */
    private fun loadBalance() {
        balanceJob?.cancel()
        val generation = balanceGeneration + 1
        balanceGeneration = generation
        updateState(event = "balance_loading", generation = generation) {
            // The spinner shows only when no balance is known, so a refresh keeps the old balance
            // visible while it loads.
            it.copy(
                balanceLoading = it.balance == null,
                balanceError = false,
            )
        }
        // UNDISPATCHED starts the body immediately on the calling thread, so the request is issued
        // before this function returns.
        balanceJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // getOrThrow turns a failed Result into an exception so both sources end in the same
            // onSuccess and onFailure handling.
            runCatching {
                val query = balanceQuery
                if (query != null) {
                    query.refresh(force = true).getOrThrow()
                } else {
                    repository.getBalance(mutableState.value.account).getOrThrow()
                }
            }
                .onSuccess { balance ->
                    updateIfCurrent(
                        generation = generation,
                        latestGeneration = balanceGeneration,
                        event = "balance_loaded",
                    ) { it.copy(balance = balance, balanceLoading = false, balanceError = false) }
                }
                .onFailure { cause ->
                    if (cause is CancellationException) throw cause
                    // Cancellation was rethrown just above, so a cancelled refresh never marks the
                    // balance as failed.
                    updateIfCurrent(
                        generation = generation,
                        latestGeneration = balanceGeneration,
                        event = "balance_failed",
                    ) { it.copy(balanceLoading = false, balanceError = true) }
                }
        }
    }

    /**
     * A null result from the repository leaves the state untouched and triggers no reload.
     */
    private fun loadAcquisitionMeta() {
        metaJob?.cancel()
        val generation = ++metaGeneration
        metaJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            val acquisitionMeta = repository.getAcquisitionMeta(mutableState.value.account) ?: return@launch
            var shouldReload = false
            updateIfCurrent(
                generation = generation,
                latestGeneration = metaGeneration,
                event = "acquisition_meta_loaded",
            ) {
                // The selected status is kept if it is All or among the offered options; otherwise
                // it falls back to All.
                val status = it.acquisitionStatus.takeIf { s ->
                    s == PointsV35AcquisitionStatusFilter.All ||
                        acquisitionMeta.statusOptions.any { option -> option.status == s }
                } ?: PointsV35AcquisitionStatusFilter.All
                // A reload is needed only if the status actually changed and the acquisition list
                // is the one on screen.
                shouldReload = status != it.acquisitionStatus &&
                    it.activeTab == PointsV35Tab.Acquisition && it.usageScope == PointsV35UsageScope.Personal
                it.copy(acquisitionMeta = acquisitionMeta, acquisitionStatus = status)
            }
            // This runs after the state update, so the reload reads the corrected status from
            // mutableState.
            if (shouldReload) loadAcquisitions(reset = true)
        }
    }

    /**
     * Unlike the other loads, this result is written with updateState, not updateIfCurrent. The
     * generation passed is the current requestGeneration and is used only for the record.
     */
    private fun loadUsageMeta() {
        usageMetaJob?.cancel()
        usageMetaJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            val meta = repository.getUsageMeta(mutableState.value.account)
            var shouldReload = false
            updateState(
                event = "usage_meta_loaded",
                generation = requestGeneration,
            ) {
                val category = resolvePointsV35UsageCategory(
                    selected = it.usageCategory,
                    options = meta.categoryOptions,
                )
                // A changed category reloads usage only when the usage list, not the acquisition
                // list, is showing.
                shouldReload = category != it.usageCategory &&
                    !(it.activeTab == PointsV35Tab.Acquisition && it.usageScope == PointsV35UsageScope.Personal)
                it.copy(usageMeta = meta, usageCategory = category)
            }
            if (shouldReload) loadUsage(reset = true)
        }
    }

    /**
     * The state is read once into current, and the whole request uses that snapshot, even if later
     * intents change the state.
     */
    private fun loadUsage(reset: Boolean) {
        requestJob?.cancel()
        val current = mutableState.value
        val generation = nextGeneration()
        // The selected range is turned into start and end seconds with the injected clock and time
        // zone, or taken from customUsageRange.
        val timeRange = current.usageRange.toTimestampRange(
            currentTimeMillisProvider = currentTimeMillisProvider,
            customRange = current.customUsageRange,
            timeZone = currentTimeZoneProvider(),
        )
        // A reset drops both paging cursors and both lists. Only the list in use gets its loading
        // flag: the entity list when useEntityList is true, the admin list otherwise.
        if (reset) {
            entityPageToken = null
            adminPage = 1
            updateState(
                event = "usage_loading",
                generation = generation,
            ) {
                val cleared = !it.useEntityList()
                it.copy(
                    usageSummaryLoading = true,
                    entityUsage = it.entityUsage.copy(
                        items = emptyList(),
                        loading = it.useEntityList(),
                        loadingMore = false,
                        errorMessage = null,
                    ),
                    adminUsage = it.adminUsage.copy(
                        items = emptyList(),
                        loading = cleared,
                        loadingMore = false,
                        errorMessage = null,
                    ),
                )
            }
        } else {
            // Load more keeps the current items and sets loadingMore only on the list in use.
            updateState(
                event = "usage_loading_more",
                generation = generation,
            ) {
                if (it.useEntityList()) {
                    it.copy(entityUsage = it.entityUsage.copy(loadingMore = true, errorMessage = null))
                } else {
                    it.copy(adminUsage = it.adminUsage.copy(loadingMore = true, errorMessage = null))
                }
            }
        }
        requestJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                // The summary is fetched only on reset. A failure is reported to the technical
                // reporter and replaced by a zero summary, so the list request still runs.
                val summary = if (reset) {
                    repository.getUsageSummary(
                        account = current.account,
                        params = PointsV35UsageSummaryParams(
                            startTimestampSeconds = timeRange.start,
                            endTimestampSeconds = timeRange.end,
                            scope = current.usageScope,
                        ),
                    ).reportPointsV35TechnicalFailure(
                        reporter = technicalReporter,
                        operation = PointsV35TechnicalOperation.UsageSummaryFallback,
                    ).getOrNull() ?: PointsV35UsageSummary(0.0)
                } else {
                    // Load more reuses the summary already in state, or a default one if none is
                    // set.
                    current.usageSummary ?: PointsV35UsageSummary()
                }
                if (current.useEntityList()) {
                    repository.getEntityUsagePage(
                        account = current.account,
                        params = PointsV35EntityUsagePageParams(
                            startTimestampSeconds = timeRange.start,
                            endTimestampSeconds = timeRange.end,
                            scope = current.usageScope,
                            category = current.usageCategory,
                            pageToken = entityPageToken,
                        ),
                    ).onSuccess { page ->
                        entityPageToken = page.nextPageToken.takeIf {
                            // The token is kept only when the page reports more items and the
                            // token is non-blank; otherwise it becomes null.
                            page.hasMore && it.isNotBlank()
                        }
                        updateIfCurrent(
                            generation = generation,
                            latestGeneration = requestGeneration,
                            event = "usage_loaded",
                        ) {
                            // On reset the merge starts from an empty list; on load more the
                            // incoming page is merged after the items already in state.
                            it.copy(
                                usageSummaryLoading = false,
                                usageSummary = summary,
                                entityUsage = PointsV35ListState(
                                    mergePointsV35EntityUsageItems(
                                        existing = if (reset) emptyList() else it.entityUsage.items,
                                        incoming = page.items,
                                    ),
                                    hasMore = page.hasMore,
                                ),
                            )
                        }
                    }.onFailure { usageFailure(generation, reset, summary, true) }
                } else {
                    // The Project dimension never reaches this branch, because useEntityList is
                    // true for it. So any dimension other than Organization is sent as Member.
                    val dimension = if (current.usageDimension == PointsV35UsageDimension.Organization) {
                        PointsV35AdminDimension.Organization
                    } else {
                        PointsV35AdminDimension.Member
                    }
                    repository.getAdminUsagePage(
                        account = current.account,
                        params = PointsV35AdminUsagePageParams(
                            startTimestampSeconds = timeRange.start,
                            endTimestampSeconds = timeRange.end,
                            dimension = dimension,
                            page = adminPage,
                        ),
                    ).onSuccess { page ->
                        adminPage = page.nextPage
                        updateIfCurrent(
                            generation = generation,
                            latestGeneration = requestGeneration,
                            event = "usage_loaded",
                        ) {
                            it.copy(
                                usageSummaryLoading = false,
                                usageSummary = summary,
                                adminUsage = PointsV35ListState(
                                    mergePointsV35AdminUsageItems(
                                        dimension = dimension,
                                        existing = if (reset) emptyList() else it.adminUsage.items,
                                        incoming = page.items,
                                    ),
                                    hasMore = page.hasMore,
                                ),
                            )
                        }
                    }.onFailure { usageFailure(generation, reset, summary, false) }
                }
            } catch (cause: CancellationException) {
                // Cancellation is rethrown so a superseded or closed request does not write a
                // failure state.
                throw cause
            } catch (_: Throwable) {
                // Any other exception, from the summary or the page call, becomes a failure with a
                // zero summary for whichever list the snapshot used.
                usageFailure(generation, reset, PointsV35UsageSummary(0.0), current.useEntityList())
            }
        }
    }

    /**
     * This shares requestJob and requestGeneration with loadUsage, so it also cancels and outdates
     * a running usage request.
     */
    private fun loadAcquisitions(reset: Boolean) {
        requestJob?.cancel()
        val current = mutableState.value
        val generation = nextGeneration()
        if (reset) acquisitionPage = 1
        updateState(
            event = if (reset) "acquisition_loading" else "acquisition_loading_more",
            generation = generation,
        ) {
            it.copy(
                acquisitions = if (reset) {
                    // A reset replaces the whole list state, dropping the old items and any error,
                    // with a fresh loading state.
                    PointsV35ListState(loading = true)
                } else {
                    it.acquisitions.copy(loadingMore = true, errorMessage = null)
                },
            )
        }
        requestJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                // The items already loaded are passed in, and page.items replaces the list
                // wholesale below. The repository's result is therefore the full list, not a
                // single page.
                repository.getAcquisitionPage(
                    account = current.account,
                    params = PointsV35AcquisitionPageParams(
                        type = current.acquisitionType,
                        status = current.acquisitionStatus,
                        page = acquisitionPage,
                        accumulatedItems = if (reset) emptyList() else current.acquisitions.items,
                        nowEpochSeconds = currentTimeMillisProvider() / 1_000L,
                    ),
                ).onSuccess { page ->
                    acquisitionPage = page.nextPage
                    updateIfCurrent(
                        generation = generation,
                        latestGeneration = requestGeneration,
                        event = "acquisition_loaded",
                    ) {
                        it.copy(
                            acquisitions = PointsV35ListState(page.items, hasMore = page.hasMore),
                        )
                    }
                }.onFailure { acquisitionFailure(generation, reset) }
            } catch (cause: CancellationException) {
                throw cause
            } catch (_: Throwable) {
                acquisitionFailure(generation, reset)
            }
        }
    }

    /**
     * Uses the same tab and scope test as reloadCurrent, so load more always continues the list
     * that is showing.
     */
    private fun loadMore() {
        val state = mutableState.value
        if (state.activeTab == PointsV35Tab.Acquisition &&
            state.usageScope == PointsV35UsageScope.Personal
        ) {
            loadAcquisitions(reset = false)
        } else {
            loadUsage(reset = false)
        }
    }

    /**
     * Only the list named by entity is touched. The error message is set only when a reset fails
     * with no items to show. A failed load more just clears the loading flags and keeps the items.
     */
    private fun usageFailure(
        generation: Long,
        reset: Boolean,
        summary: PointsV35UsageSummary,
        entity: Boolean,
    ) = updateIfCurrent(generation, requestGeneration, "usage_failed") {
        it.copy(
            usageSummaryLoading = false,
            usageSummary = summary.copy(0.0),
            entityUsage = if (entity) {
                it.entityUsage.copy(
                    loading = false,
                    loadingMore = false,
                    errorMessage = if (reset && it.entityUsage.items.isEmpty()) "\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5" else null,
                )
            } else {
                it.entityUsage
            },
            adminUsage = if (!entity) {
                it.adminUsage.copy(
                    loading = false,
                    loadingMore = false,
                    errorMessage = if (reset && it.adminUsage.items.isEmpty()) "\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5" else null,
                )
            } else {
                it.adminUsage
            },
        )
    }

    /**
     * Same rule as usage: the fixed error message appears only when a reset leaves the list empty.
     */
    private fun acquisitionFailure(generation: Long, reset: Boolean) = updateIfCurrent(
        generation = generation,
        latestGeneration = requestGeneration,
        event = "acquisition_failed",
    ) {
        it.copy(
            acquisitions = it.acquisitions.copy(
                loading = false,
                loadingMore = false,
                errorMessage = if (reset && it.acquisitions.items.isEmpty()) "\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5" else null,
            ),
        )
    }

    /**
     * Personal scope, or the Project dimension in any scope, uses the entity list; every other
     * combination uses the admin list.
     */
    private fun PointsV35UiState.useEntityList(): Boolean =
        usageScope == PointsV35UsageScope.Personal ||
            usageDimension == PointsV35UsageDimension.Project

    /**
     * Pre-increment, so the first list request gets generation 1 and each later request outdates
     * all earlier ones.
     */
    private fun nextGeneration(): Long = ++requestGeneration

    // Results of superseded requests, or arriving after close, are only recorded, not applied.
    private fun updateIfCurrent(
        generation: Long,
        latestGeneration: Long,
        event: String,
        transform: (PointsV35UiState) -> PointsV35UiState,
    ) {
        // latestGeneration is read by the caller when the result arrives, so any newer request
        // started in between makes this result stale. The record uses the unchanged state as both
        // before and after.
        if (closed || generation != latestGeneration) {
            recordTransition(
                before = mutableState.value,
                after = mutableState.value,
                event = event,
                outcome = TransitionOutcome.IGNORED_STALE,
                generation = generation,
            )
            return
        }
        updateState(event, generation, transform)
    }

    /**
     * Writes with no staleness check; callers use it for loading flags right after making their
     * generation current, and for writes that need no check.
     */
    private fun updateState(
        event: String,
        generation: Long?,
        transform: (PointsV35UiState) -> PointsV35UiState,
    ) {
        val before = mutableState.value
        val after = transform(before)
        mutableState.value = after
        recordTransition(before, after, event, TransitionOutcome.APPLIED, generation)
    }

    /**
     * The reducer's state is written even when unchanged. An equal state is recorded as
     * REJECTED_INVALID, tagged with the current requestGeneration.
     */
    private fun applyStateTransition(
        before: PointsV35UiState,
        after: PointsV35UiState,
        event: String,
    ) {
        mutableState.value = after
        recordTransition(
            before,
            after,
            event,
            if (before == after) TransitionOutcome.REJECTED_INVALID else TransitionOutcome.APPLIED,
            requestGeneration,
        )
    }

    private fun recordInitialTransition() = recordTransition(
        mutableState.value,
        mutableState.value,
        "initialize",
        TransitionOutcome.APPLIED,
        requestGeneration,
    )

    /**
     * revision is incremented before the observer call, so a failing observer still advances it.
     * Any Exception from the observer is dropped and the state change stands.
     */
    private fun recordTransition(
        before: PointsV35UiState,
        after: PointsV35UiState,
        event: String,
        outcome: TransitionOutcome,
        generation: Long?,
    ) {
        revision += 1
        try {
            transitionObserver.record(
                TransitionDescriptor(
                    "points_v35",
                    2,
                    null,
                    pointsV35StoreStateName(before),
                    event,
                    pointsV35StoreStateName(after),
                    outcome,
                    revision,
                    generation,
                    0L,
                    mapOf(
                        "tab" to after.activeTab.routeValue,
                        "scope" to after.usageScope.name.lowercase(Locale.ROOT),
                        "dimension" to after.usageDimension.name.lowercase(Locale.ROOT),
                        "has_content" to pointsV35StoreHasContent(after).toString(),
                    ),
                )
            )
        } catch (_: Exception) {
        }
    }

}
