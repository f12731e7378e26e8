/*
 * Shows points usage for one entity over a chosen time range, loading a usage total and a detail
 * list through the repository and paging in more Request detail rows on demand. One state object
 * is rebuilt whenever the launch parameters change. A first effect reloads that state whenever the
 * range, custom range, account, repository, launch parameters or retry signal change, and a second
 * effect appends the next page when the load-more signal fires. Each load takes a new request
 * generation, and results from an older generation are dropped so a slow response cannot overwrite
 * a newer one. Load steps are reported to the transition observer with a running revision number.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.elroren.domain.commerce.PointsV35AccountContext
import com.elroren.domain.commerce.PointsV35EntityUsagePageParams
import com.elroren.domain.commerce.PointsV35Repository
import com.elroren.domain.commerce.PointsV35TokenPage
import com.elroren.domain.commerce.PointsV35UsageDetail
import com.elroren.domain.commerce.PointsV35UsageDetailParams
import com.elroren.domain.commerce.PointsV35UsageDetailType
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

import java.util.concurrent.CancellationException

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

// All usage load/paging goes through the PointsV35Repository passed in.
@Composable
@Suppress("CyclomaticComplexMethod")
fun PointsV35UsageDetailScreen(
    repository: PointsV35Repository,
    account: PointsV35AccountContext,
    currentTimeMillisProvider: () -> Long,
    launchParams: PointsV35UsageDetailLaunchParams,
    onBack: () -> Unit,
    onCopyText: (String) -> Unit,
    transitionObserver: TransitionObserver = NoOpTransitionObserver
) {
    // The time zone is resolved once here and then used for range conversion, for the initial
    // custom range and for the dialog's minimum date, so all of them agree on day boundaries.
    val timeZone = rememberPointsUsageTimeZone(defaultPointsUsageTimeZoneProvider)
    // Keyed on launchParams, so opening the screen with different parameters discards the old
    // content and recomputes the initial custom range instead of showing stale rows.
    var state by remember(launchParams) {
        mutableStateOf(
            PointsV35UsageDetailUiState(
                launchParams = launchParams,
                customRange = pointsV35UsageDetailInitialCustomRange(
                    launchParams,
                    currentTimeMillisProvider,
                    timeZone
                )
            )
        )
    }
    // Not keyed on launchParams, so generations keep increasing across parameter changes and a
    // result tagged with an old number can never match a new load.
    var requestGeneration by remember { mutableStateOf(0L) }
    // Incremented by retry. It is one of the load effect's keys, so each increment restarts the
    // load even when the range is unchanged.
    var reloadSignal by remember(launchParams) { mutableStateOf(0L) }
    // Zero means no load-more has been requested yet. The load-more effect skips that value, so it
    // does nothing on first composition.
    var loadMoreSignal by remember { mutableStateOf(0L) }
    // The request generation captured when load-more was tapped. The load-more effect only
    // proceeds while this still equals requestGeneration, so a tap made before a reload does not
    // page the new results.
    var loadMoreRequestGeneration by remember { mutableStateOf(-1L) }
    // Running counter passed to the observer. It grows by one on every recorded transition and is
    // never reset while the screen stays composed.
    var revision by remember { mutableStateOf(0L) }
    // The Custom range chip only opens this dialog. The selected range changes when the dialog is
    // confirmed, not when the chip is tapped.
    var showCustomRangeDialog by remember(launchParams) { mutableStateOf(false) }

    // Reports one state-machine step to the observer. The flags are read from the current state,
    // so has_content reflects whatever detail is on screen when the step is recorded.
    fun recordTransition(
        from: String,
        event: String,
        to: String,
        outcome: TransitionOutcome,
        generation: Long
    ) {
        // The revision is bumped before the observer is called, so it still advances even if
        // recording throws.
        revision += 1
        // Any exception from the observer is swallowed so that diagnostics cannot break loading.
        try {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = "points_v35_usage_detail",
                    machineVersion = 3,
                    null,
                    fromState = from,
                    event = event,
                    toState = to,
                    outcome = outcome,
                    stateRevision = revision,
                    requestGeneration = generation,
                    0L,
                    flags = mapOf(
                        "detail_type" to launchParams.detailType.name.lowercase(),
                        "has_content" to (state.detail != PointsV35UsageDetail.None).toString()
                    )
                )
            )
        } catch (error: Exception) {
            // Diagnostics failures never affect the screen.
        }
    }

    // A change to any key cancels the running load coroutine and starts a new one. That is why the
    // stale checks below compare generations rather than relying only on cancellation.
    LaunchedEffect(
        repository,
        account,
        state.selectedRange,
        state.customRange,
        launchParams,
        reloadSignal
    ) {
        // This run's generation is claimed before any suspension. Later writes compare it with
        // requestGeneration, which a newer run will have moved on.
        val generation = requestGeneration + 1
        requestGeneration = generation
        // The "from" label is taken before the reset below clears errorMessage. For example, a
        // retry after a failure is recorded as error to loading.
        val fromState = when {
            state.errorMessage != null -> "error"
            state.detail == PointsV35UsageDetail.None -> "initial"
            else -> "content"
        }
        // The error and total are cleared, but the previous detail stays in place, so old rows
        // remain visible while loading. Any paging in progress is marked as finished.
        state = state.copy(
            loading = true,
            loadingMore = false,
            errorMessage = null,
            totalUsage = null
        )
        // Recording happens after the reset, so has_content describes the detail that was kept
        // from the previous load.
        recordTransition(fromState, "load", "loading", TransitionOutcome.APPLIED, generation)
        // The requested range is computed from the selected preset, or from the custom dates when
        // Custom is selected, using the current clock and time zone.
        val requestedRange = state.selectedRange.toTimestampRange(
            currentTimeMillisProvider = currentTimeMillisProvider,
            customRange = state.customRange,
            timeZone = timeZone
        )
        try {
            // Only Request details need metadata. The backend may allow only a limited window for
            // them, so the requested range is resolved against that window. Other detail types use
            // the requested range unchanged.
            val range = if (launchParams.detailType == PointsV35UsageDetailType.RequestDetail) {
                // This call returns its value directly rather than a Result, so a failure here
                // throws and is handled by the outer catch as a load failure.
                val usageMeta = repository.getUsageMeta(account)
                // The resolution has three cases: Request details are unavailable, the requested
                // range lies outside the allowed window, or a usable, possibly narrowed, range is
                // ready.
                when (val resolution = resolvePointsV35RequestDetailTimeRange(
                    requested = requestedRange,
                    meta = usageMeta.requestDetailTimeRange,
                    timeZone = timeZone
                )) {
                    // When the metadata says Request details cannot be queried, the screen shows
                    // an error with no content and no query is made.
                    PointsV35RequestDetailTimeRangeResolution.Unavailable -> {
                        // A stale run leaves the state alone but still returns, so the newer run
                        // owns the screen.
                        if (generation == requestGeneration) {
                            state = state.copy(
                                loading = false,
                                errorMessage = "当前暂不支持查询 Request 明细",
                                effectiveRequestRange = null,
                                requestDetailMinTimestampSeconds = null,
                                detail = PointsV35UsageDetail.None,
                                totalUsage = null
                            )
                            recordTransition(
                                "loading",
                                "meta_unavailable",
                                "error",
                                TransitionOutcome.APPLIED,
                                generation
                            )
                        }
                        // Returning ends this run before any usage request is sent.
                        return@LaunchedEffect
                    }
                    // When the range lies wholly outside the queryable window, the screen shows an
                    // empty list and a zero total instead of an error. It still stores the
                    // window's minimum so the dialog can limit date choices.
                    PointsV35RequestDetailTimeRangeResolution.Outside -> {
                        if (generation == requestGeneration) {
                            // An empty RequestDetails page with no next token means the load-more
                            // effect has nothing to fetch for this result.
                            state = state.copy(
                                loading = false,
                                errorMessage = null,
                                effectiveRequestRange = null,
                                requestDetailMinTimestampSeconds =
                                usageMeta.requestDetailTimeRange?.minTimestampSeconds,
                                detail = PointsV35UsageDetail.RequestDetails(
                                    page = PointsV35TokenPage(
                                        items = emptyList()
                                    )
                                ),
                                totalUsage = "0"
                            )
                            recordTransition(
                                "loading",
                                "range_outside",
                                "content",
                                TransitionOutcome.APPLIED,
                                generation
                            )
                        }
                        // No usage requests are sent for an out-of-window range.
                        return@LaunchedEffect
                    }
                    is PointsV35RequestDetailTimeRangeResolution.Ready -> {
                        // The resolved range is stored here because load-more pages must use the
                        // same effective range as the first page, not the requested one. The
                        // load-more effect refuses to page when this field is null.
                        state = state.copy(
                            effectiveRequestRange = resolution.range,
                            requestDetailMinTimestampSeconds =
                            usageMeta.requestDetailTimeRange?.minTimestampSeconds
                        )
                        // The Ready branch yields the effective range, which both requests below
                        // then use.
                        resolution.range
                    }
                }
            } else {
                // For non-Request detail types, effectiveRequestRange is not set on this path.
                requestedRange
            }
            // The summary and detail requests run concurrently in a child scope. If either one
            // throws instead of returning a failed Result, the other is cancelled and the
            // exception reaches the outer catch.
            val loaded = coroutineScope {
                // The summary is an entity usage page filtered the same way as the detail. Its
                // first row's change amount is used as the total.
                val summaryDeferred = async {
                    repository.getEntityUsagePage(
                        account = account,
                        params = PointsV35EntityUsagePageParams(
                            startTimestampSeconds = range.start,
                            endTimestampSeconds = range.end,
                            scope = launchParams.scope,
                            category = launchParams.category,
                            entityId = launchParams.entityId,
                            entityTypes = setOf(launchParams.entityType),
                            bizType = launchParams.bizType,
                            // Only the first row's amount is read.
                            pageSize = 1
                        )
                    )
                }
                // The detail request has no page token, so it fetches the first page. Later pages
                // come from the load-more effect.
                val detailDeferred = async {
                    repository.getUsageDetail(
                        account = account,
                        params = PointsV35UsageDetailParams(
                            detailType = launchParams.detailType,
                            startTimestampSeconds = range.start,
                            endTimestampSeconds = range.end,
                            scope = launchParams.scope,
                            entityId = launchParams.entityId,
                            entityType = launchParams.entityType,
                            category = launchParams.category,
                            bizType = launchParams.bizType
                        )
                    )
                }
                // Both calls are already running, so awaiting the summary first does not delay the
                // detail.
                summaryDeferred.await() to detailDeferred.await()
            }
            val summaryResult = loaded.first
            val detailResult = loaded.second
            // A failed summary does not fail the load. Its failure is recorded and the total falls
            // back to "0", as it also does for an empty page. Cancellation is rethrown so it is
            // not mistaken for a failure.
            val summaryChange = summaryResult.fold(
                onSuccess = { page -> page.items.firstOrNull()?.changeAmount ?: "0" },
                onFailure = { error ->
                    if (error is CancellationException) throw error
                    recordTransition(
                        "loading",
                        "summary_failed",
                        "loading",
                        if (generation == requestGeneration) {
                            TransitionOutcome.APPLIED
                        } else {
                            TransitionOutcome.IGNORED_STALE
                        },
                        generation
                    )
                    "0"
                }
            )
            // The detail result decides the outcome. On success the screen shows content with the
            // summary total; on failure it shows an error and clears the content.
            detailResult.fold(
                onSuccess = { detail ->
                    if (generation != requestGeneration) {
                        // A stale success is recorded as ignored and changes nothing on screen.
                        recordTransition(
                            "loading",
                            "loaded",
                            "loading",
                            TransitionOutcome.IGNORED_STALE,
                            generation
                        )
                        // This return leaves the whole effect, not just the fold lambda.
                        return@LaunchedEffect
                    }
                    state = state.copy(
                        loading = false,
                        errorMessage = null,
                        totalUsage = summaryChange,
                        detail = detail
                    )
                    recordTransition("loading", "loaded", "content", TransitionOutcome.APPLIED, generation)
                },
                onFailure = {
                    if (generation == requestGeneration) {
                        // A failed detail load drops any rows kept from the earlier load, so no
                        // old content sits beside the error. A stale failure is ignored without
                        // being recorded.
                        state = state.copy(
                            loading = false,
                            errorMessage = "加载失败，请重试",
                            detail = PointsV35UsageDetail.None,
                            totalUsage = null
                        )
                        recordTransition("loading", "failed", "error", TransitionOutcome.APPLIED, generation)
                    }
                }
            )
        } catch (error: CancellationException) {
            // Cancellation means a newer run has replaced this one, so it must propagate rather
            // than be shown as an error.
            throw error
        } catch (error: Throwable) {
            // Exceptions thrown by the metadata call or by either request end up here. Only the
            // current generation may show the error.
            if (generation == requestGeneration) {
                state = state.copy(
                    loading = false,
                    errorMessage = "加载失败，请重试",
                    detail = PointsV35UsageDetail.None,
                    totalUsage = null
                )
                recordTransition("loading", "failed", "error", TransitionOutcome.APPLIED, generation)
            }
        }
    }

    // This effect restarts when load-more is tapped and also whenever a reload bumps the
    // generation, which cancels any page fetch still in flight.
    LaunchedEffect(loadMoreSignal, requestGeneration) {
        // The second check stops the effect when the generation captured at the tap is no longer
        // the current one. It also stops the restart caused by a reload from paging the new data.
        if (loadMoreSignal == 0L || loadMoreRequestGeneration != requestGeneration) return@LaunchedEffect
        // No page is fetched while the first page is still loading or while another page fetch is
        // running.
        if (
            state.loading ||
            state.loadingMore
        ) {
            return@LaunchedEffect
        }
        // Only Request details can page. Other detail types end here.
        val detail = state.detail as? PointsV35UsageDetail.RequestDetails ?: return@LaunchedEffect
        // A page with hasMore set but a blank token is treated as the end of the list.
        if (!detail.page.hasMore || detail.page.nextPageToken.isBlank()) return@LaunchedEffect
        // These values are captured so the result can be checked against the state that the
        // request was made for.
        val generation = requestGeneration
        val selectedRange = state.selectedRange
        val customRange = state.customRange
        // This is null on every path except the Ready resolution, so paging only continues a range
        // that came from the metadata check.
        val effectiveRequestRange = state.effectiveRequestRange ?: return@LaunchedEffect
        // loadingMore is set before the request so repeated taps are ignored by onLoadMore and by
        // the check above.
        state = state.copy(loadingMore = true)
        // Checks that no reload or range change happened while the page was being fetched. If one
        // did, the result belongs to old results and is discarded.
        fun coordinatesCurrent(): Boolean =
            generation == requestGeneration &&
                    selectedRange == state.selectedRange &&
                    customRange == state.customRange
        try {
            // This uses the same filters and effective range as the first page, plus the next-page
            // token.
            val newerResult = repository.getUsageDetail(
                account = account,
                params = PointsV35UsageDetailParams(
                    detailType = launchParams.detailType,
                    startTimestampSeconds = effectiveRequestRange.start,
                    endTimestampSeconds = effectiveRequestRange.end,
                    scope = launchParams.scope,
                    entityId = launchParams.entityId,
                    entityType = launchParams.entityType,
                    category = launchParams.category,
                    bizType = launchParams.bizType,
                    pageToken = detail.page.nextPageToken
                )
            )
            // Page failures only clear the loading flag. The rows already shown stay and no error
            // message is set.
            newerResult.fold(
                onSuccess = { newer ->
                    if (!coordinatesCurrent()) return@LaunchedEffect
                    state = state.copy(
                        loadingMore = false,
                        detail = (newer as? PointsV35UsageDetail.RequestDetails)?.let {
                            // The new rows are merged into the existing page, and the rest of the
                            // incoming page replaces the current page fields. If the response is
                            // not a Request detail, the current detail is kept.
                            detail.copy(
                                page = it.page.copy(
                                    items = mergePointsV35RequestDetailItems(
                                        existing = detail.page.items,
                                        incoming = it.page.items
                                    )
                                )
                            )
                        } ?: state.detail
                    )
                },
                onFailure = {
                    if (coordinatesCurrent()) {
                        // This is skipped when the result is stale. In that case the reload has
                        // already reset loadingMore.
                        state = state.copy(loadingMore = false)
                    }
                }
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            // This handles exceptions thrown by the repository call, as opposed to failed Results,
            // and follows the same staleness rule.
            if (coordinatesCurrent()) {
                state = state.copy(loadingMore = false)
            }
        }
    }

    // These callbacks only change state or signals; the effects above do the loading.
    PointsV35UsageDetailContent(
        state = state,
        timeZone = timeZone,
        onBack = onBack,
        onCopyText = onCopyText,
        onSelectRange = { range ->
            if (range == UsageTimeRange.Custom) showCustomRangeDialog = true
            else state = state.copy(selectedRange = range)
        },
        onRetry = { reloadSignal += 1 },
        onLoadMore = {
            if (!state.loadingMore) {
                // The generation is captured at tap time. The effect then compares it with the
                // current generation, tying the page request to the results that were on screen.
                loadMoreRequestGeneration = requestGeneration
                // The signal only increases, so each tap is a new key and restarts the effect even
                // if the previous tap was ignored.
                loadMoreSignal += 1
            }
        }
    )
    // Confirming sets both the Custom preset and its dates in one state write, so the load effect
    // restarts once with both values.
    UsageCustomRangeDialog(
        visible = showCustomRangeDialog,
        selected = state.customRange,
        currentTimeMillisProvider = currentTimeMillisProvider,
        timeZone = timeZone,
        minimumDate = pointsV35UsageDetailMinimumDate(
            detailType = launchParams.detailType,
            minimumTimestampSeconds = state.requestDetailMinTimestampSeconds,
            timeZone = timeZone
        ),
        onConfirm = { customRange ->
            showCustomRangeDialog = false
            state = state.copy(
                selectedRange = UsageTimeRange.Custom,
                customRange = customRange
            )
        },
        onDismiss = { showCustomRangeDialog = false }
    )
}

/**
 * Initial custom range: the launch range when it is Custom, otherwise the
 * default custom usage range.
 */
internal fun pointsV35UsageDetailInitialCustomRange(
    launchParams: PointsV35UsageDetailLaunchParams,
    currentTimeMillisProvider: () -> Long,
    timeZone: TimeZone
): UsageDateRange {
    // Example: a launch with a preset range still gets a default custom range, so opening the
    // dialog later has dates to show.
    if (launchParams.timeRange != PointsV35TimeRange.Custom) {
        return defaultCustomUsageRange(currentTimeMillisProvider, timeZone)
    }
    // Launch timestamps are in seconds and are turned into local dates in the screen's time zone.
    return UsageDateRange(
        start = launchParams.startTimestampSeconds.toPointsUsageDate(timeZone),
        end = launchParams.endTimestampSeconds.toPointsUsageDate(timeZone)
    )
}

/** Lower bound of the Custom range dialog; only Request details have one. */
internal fun pointsV35UsageDetailMinimumDate(
    detailType: PointsV35UsageDetailType,
    minimumTimestampSeconds: Long?,
    timeZone: TimeZone
): PointsUsageDate? {
    // With no loaded minimum, for example after the Unavailable case clears it or before the first
    // load finishes, the dialog has no lower bound.
    return if (detailType != PointsV35UsageDetailType.RequestDetail || minimumTimestampSeconds == null) null
    else minimumTimestampSeconds.toPointsUsageDate(timeZone)
}

// Negative timestamps are clamped to the epoch.
private fun Long.toPointsUsageDate(timeZone: TimeZone): PointsUsageDate =
    PointsUsageDate.fromLocalDate(
        Instant.fromEpochSeconds(coerceAtLeast(0L)).toLocalDateTime(timeZone).date
    )
