/*
 * Loads credit usage for a settings screen: a summary and pages of usage records are fetched from
 * CommerceRepository and folded into a PointsUsageState through functional updaters. Callers first
 * apply a begin transition to the state, which may yield a request, and the execute functions then
 * map each outcome to a matching complete transition. The enterprise dimension list path fetches
 * records only, while the other path runs the summary and first record page concurrently. A
 * composable also keeps a TimeZone current by polling a provider.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CreditUsageRecordPage
import com.elroren.domain.commerce.CreditUsageSummary
import com.elroren.domain.commerce.EnterpriseCreditUsageDimension
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone

@Composable
internal fun rememberPointsUsageTimeZone(
    currentTimeZoneProvider: () -> TimeZone,
): TimeZone {
    // Keyed on the provider lambda, so a new lambda instance recreates the state, and because the
    // effect is keyed on the state, polling also restarts.
    val state = remember(currentTimeZoneProvider) {
        PointsUsageTimeZoneState(currentTimeZoneProvider = currentTimeZoneProvider)
    }

    // Re-read the current time zone once per second so changes are picked up.
    LaunchedEffect(state) {
        // Refreshing before the first delay means the initial zone is not one second late.
        state.refresh()

        // The loop ends only when the effect is cancelled, because the cancellable delay throws at
        // that point.
        while (true) {
            delay(1000L)
            state.refresh()
        }
    }

    // Rebuilding only when the id changes returns the same TimeZone instance across polls that
    // found no change.
    return remember(state.timeZoneId) {
        TimeZone.of(state.timeZoneId)
    }
}

internal fun CreditUsageRecordPage.normalizedUsageRecordPage(
    consumedPageTokens: Set<String>,
): CreditUsageRecordPage {
    // For example, a page with hasMore true and token "b" where "b" is already in
    // consumedPageTokens becomes hasMore false. A blank token does the same, so paging cannot
    // repeat a token.
    val hasMore = hasMore && nextPageToken.isNotBlank() && nextPageToken !in consumedPageTokens
    return copy(hasMore = hasMore)
}

internal suspend fun executePointsUsageSummaryRequest(
    request: PointsUsageSummaryRequest,
    getSummary: suspend (PointsUsageRequestKey) -> Result<CreditUsageSummary>,
    updateState: ((PointsUsageState) -> PointsUsageState) -> Unit,
) {
    try {
        // getOrThrow sends a failed Result through the same catch blocks as a thrown exception.
        val summary = getSummary(request.key).getOrThrow()
        updateState { state -> state.completeSummarySuccess(request, summary) }
    } catch (cause: CancellationException) {
        updateState { state -> state.completeSummaryCancellation(request) }
        // Rethrowing after recording the cancellation lets the enclosing coroutine finish
        // cancelling.
        throw cause
    } catch (cause: Throwable) {
        // A null exception message falls back to a fixed text.
        updateState { state ->
            state.completeSummaryFailure(
                request = request,
                errorText = cause.message ?: "积分消耗加载失败",
            )
        }
    }
}

internal suspend fun executePointsUsageRecordRequest(
    request: PointsUsageRecordRequest,
    getRecords: suspend (
        PointsUsageRequestKey,
        String?,
    ) -> Result<CreditUsageRecordPage>,
    updateState: ((PointsUsageState) -> PointsUsageState) -> Unit,
) {
    try {
        // The request's own pageToken is passed through unchanged, so the same function serves
        // first and later pages.
        val page = getRecords(request.key, request.pageToken).getOrThrow()
        updateState { state -> state.completeRecordsSuccess(request, page) }
    } catch (cause: CancellationException) {
        updateState { state -> state.completeRecordsCancellation(request) }
        throw cause
    } catch (cause: Throwable) {
        updateState { state ->
            state.completeRecordsFailure(
                request = request,
                errorText = cause.message ?: "消耗明细加载失败",
            )
        }
    }
}

internal suspend fun loadPointsUsage(
    commerceRepository: CommerceRepository,
    key: PointsUsageRequestKey,
    state: PointsUsageState,
    updateState: ((PointsUsageState) -> PointsUsageState) -> Unit,
) {
    if (key.shouldUseEnterpriseDimensionList) {
        val recordLoad = state.beginRecordsOnly(key)
        updateState { recordLoad.state }
        // The state is published before this check, so a begin that yields no request still takes
        // effect even though nothing is fetched.
        val recordRequest = recordLoad.request ?: return
        executePointsUsageRecordRequest(
            request = recordRequest,
            getRecords = { requestKey, pageToken ->
                commerceRepository.getCreditUsageRecordPage(
                    startTimestampSeconds = requestKey.timestampRange.start,
                    endTimestampSeconds = requestKey.timestampRange.end,
                    category = requestKey.category.takeIf {
                        // Category is sent only for the Project dimension and is null for every
                        // other dimension.
                        requestKey.dimension == EnterpriseCreditUsageDimension.Project
                    },
                    pageToken = pageToken,
                    pageSize = 20,
                    scope = requestKey.enterpriseDimensionScope,
                    enterpriseId = requestKey.enterpriseId,
                    organizationId = requestKey.organizationId,
                )
            },
            updateState = updateState,
        )
        return
    }

    // Both begin transitions are chained from one snapshot and published in a single update.
    // Observers therefore never see the summary started without the records.
    val summaryLoad = state.beginSummary(key)
    val recordLoad = summaryLoad.state.beginRecords(key)
    updateState { recordLoad.state }

    // If either begin yields no request, neither fetch runs.
    val summaryRequest = summaryLoad.request ?: return
    val recordRequest = recordLoad.request ?: return
    // coroutineScope returns only after the launched summary job ends. The summary's own failures
    // are caught inside it, so they do not cancel the record fetch running here.
    coroutineScope {
        launch {
            executePointsUsageSummaryRequest(
                request = summaryRequest,
                getSummary = { requestKey ->
                    commerceRepository.getCreditUsageSummary(
                        startTimestampSeconds = requestKey.timestampRange.start,
                        endTimestampSeconds = requestKey.timestampRange.end,
                        scope = requestKey.scope,
                        enterpriseId = requestKey.enterpriseId,
                        organizationId = requestKey.organizationId,
                    )
                },
                updateState = updateState,
            )
        }
        executePointsUsageRecordRequest(
            request = recordRequest,
            getRecords = { requestKey, pageToken ->
                commerceRepository.getCreditUsageRecordPage(
                    startTimestampSeconds = requestKey.timestampRange.start,
                    endTimestampSeconds = requestKey.timestampRange.end,
                    category = requestKey.category,
                    pageToken = pageToken,
                    pageSize = 20,
                    scope = requestKey.scope,
                    enterpriseId = requestKey.enterpriseId,
                    organizationId = requestKey.organizationId,
                )
            },
            updateState = updateState,
        )
    }
}

/**
 * Rebuilds the same category and scope choices as loadPointsUsage from the key alone, so later
 * pages use the filters of the first page.
 */
internal suspend fun loadMorePointsUsage(
    commerceRepository: CommerceRepository,
    request: PointsUsageRecordRequest,
    updateState: ((PointsUsageState) -> PointsUsageState) -> Unit,
) {
    executePointsUsageRecordRequest(
        request = request,
        getRecords = { key, pageToken ->
            commerceRepository.getCreditUsageRecordPage(
                startTimestampSeconds = key.timestampRange.start,
                endTimestampSeconds = key.timestampRange.end,
                category = key.category.takeIf {
                    // A non-enterprise key always keeps its category. An enterprise key keeps it
                    // only for the Project dimension.
                    !key.shouldUseEnterpriseDimensionList ||
                        key.dimension == EnterpriseCreditUsageDimension.Project
                },
                pageToken = pageToken,
                pageSize = 20,
                scope = if (key.shouldUseEnterpriseDimensionList) {
                    key.enterpriseDimensionScope
                } else {
                    key.scope
                },
                enterpriseId = key.enterpriseId,
                organizationId = key.organizationId,
            )
        },
        updateState = updateState,
    )
}
