/*
 * Adds timing and completion tracking on top of MainSearchRequestGeneration. A query edit
 * invalidates and starts a 300 ms debounce, while a filter change invalidates with no delay.
 * Callers schedule a first page, wait remainingDelayMillis, then check canStartFirstPage before
 * sending. Results pass through acceptFirstPage or acceptFirstPageFailure, which record the
 * completed query and filter. Load-more and finish calls go straight to the generation.
 */
package com.elroren.feature.search

/**
 * All deadlines come from this supplied clock, so delays depend only on its readings.
 */
class MainSearchRequestState(private val nowMillis: () -> Long = { mainSearchMonotonicMillis() }) {
    private val generation = MainSearchRequestGeneration()
    private var queryDebounce: QueryDebounce? = null
    private var hasPresentation: Boolean = false
    private var completedFirstPage: MainSearchCompletedRequest? = null

    fun queryChanged(query: String, filter: MainSearchFilter) {
        generation.invalidate(query, filter)
        // Typed queries wait 300 ms before the first page is requested.
        queryDebounce = QueryDebounce(query, nowMillis() + 300L)
        completedFirstPage = null
    }

    fun filterChanged(query: String, filter: MainSearchFilter) {
        generation.invalidate(query, filter)
        queryDebounce = null
        completedFirstPage = null
    }

    // This class only ever sets hasPresentation to true, after the first accepted result or
    // failure, and never clears it.
    fun shouldPreservePresentationDuringQueryDebounce(): Boolean = hasPresentation

    fun hasCompletedFirstPage(query: String, filter: MainSearchFilter): Boolean =
        completedFirstPage?.matches(query, filter) == true

    fun scheduleFirstPage(query: String, filter: MainSearchFilter): MainSearchFirstPageSchedule {
        // The debounce counts only for the same query that was typed. For example, typing at
        // t=1000 makes it ready at 1300, and scheduling at 1100 leaves a 200 ms wait. Otherwise
        // readyAtMillis is now.
        val debounce = queryDebounce?.takeIf { it.query == query }
        val readyAtMillis = debounce?.readyAtMillis ?: nowMillis()
        return MainSearchFirstPageSchedule(
            request = generation.beginFirstPage(query, filter),
            readyAtMillis = readyAtMillis,
        )
    }

    fun canStartFirstPage(
        schedule: MainSearchFirstPageSchedule,
        currentQuery: String,
        currentFilter: MainSearchFilter,
    ): Boolean = remainingDelayMillis(schedule) == 0L && generation.isCurrent(schedule.request, currentQuery, currentFilter)

    fun remainingDelayMillis(schedule: MainSearchFirstPageSchedule): Long =
        (schedule.readyAtMillis - nowMillis()).coerceAtLeast(0)

    fun acceptFirstPage(
        request: MainSearchRequest,
        currentQuery: String,
        currentFilter: MainSearchFilter,
    ): Boolean = generation.acceptFirstPage(request, currentQuery, currentFilter).also { accepted ->
        if (accepted) {
            hasPresentation = true
            completedFirstPage = MainSearchCompletedRequest(request.query, request.filter)
        }
    }

    fun acceptFirstPageFailure(
        request: MainSearchRequest,
        currentQuery: String,
        currentFilter: MainSearchFilter,
    ): Boolean = generation.isCurrent(request, currentQuery, currentFilter).also { current ->
        if (current) {
            hasPresentation = true
            completedFirstPage = MainSearchCompletedRequest(request.query, request.filter)
        }
    }

    fun beginLoadMore(
        query: String,
        filter: MainSearchFilter,
        offset: String?,
    ): MainSearchRequest? = generation.beginLoadMore(query, filter, offset)

    fun isCurrent(
        request: MainSearchRequest,
        currentQuery: String,
        currentFilter: MainSearchFilter,
    ): Boolean = generation.isCurrent(request, currentQuery, currentFilter)

    fun finish(
        request: MainSearchRequest,
        currentQuery: String,
        currentFilter: MainSearchFilter,
    ): Boolean = generation.finish(request, currentQuery, currentFilter)
}
