/*
 * Checks the main search rules: debounce and staleness checks on MainSearchRequestState, the order
 * of first page and load-more on MainSearchRequestGeneration, and case-insensitive,
 * non-overlapping highlight ranges.
 */
package com.elroren.feature.search

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchRulesTest {
    @Test
    fun typedQueryWaitsForDebounceAndStalePagesAreDropped() {
        // The clock is injected through nowMillis, so the test moves time by assigning now.
        var now = 1_000L
        val state = MainSearchRequestState(nowMillis = { now })
        state.queryChanged("agent", MainSearchFilter.All)
        val schedule = state.scheduleFirstPage("agent", MainSearchFilter.All)
        // The first page was scheduled at 1000 with a 300 ms wait, so it may start only once now
        // reaches 1300.
        assertEquals(300L, state.remainingDelayMillis(schedule))
        assertFalse(state.canStartFirstPage(schedule, "agent", MainSearchFilter.All))
        now = 1_300L
        assertTrue(state.canStartFirstPage(schedule, "agent", MainSearchFilter.All))

        // A filter change while the page is in flight makes its answer stale.
        state.filterChanged("agent", MainSearchFilter.Project)
        assertFalse(state.acceptFirstPage(schedule.request, "agent", MainSearchFilter.Project))
    }

    @Test
    fun loadMoreNeedsAcceptedFirstPageAndOffsetAndRunsOneAtATime() {
        val generation = MainSearchRequestGeneration()
        val first = generation.beginFirstPage("q", MainSearchFilter.All)
        // Load-more is refused before the first page is accepted, with a blank offset, and while
        // another load-more is running.
        assertNull(generation.beginLoadMore("q", MainSearchFilter.All, "20"))
        assertTrue(generation.acceptFirstPage(first, "q", MainSearchFilter.All))
        assertNull(generation.beginLoadMore("q", MainSearchFilter.All, " "))
        assertNotNull(generation.beginLoadMore("q", MainSearchFilter.All, "20"))
        assertNull(generation.beginLoadMore("q", MainSearchFilter.All, "40"))
    }

    @Test
    fun highlightIsCaseInsensitiveAndSkipsOverlaps() {
        assertEquals(listOf(6..10), searchHighlightRanges("Hello World", "WORLD"))
        // In "aaa", "aa" matches at 0 and at 1; the second overlaps the first, so only 0..1 is
        // returned.
        assertEquals(listOf(0..1), searchHighlightRanges("aaa", "aa"))
        // A capital sigma at a word's end lowercases to the final form, as in JavaScript.
        assertEquals(listOf(2..4), searchHighlightRanges("x ΣΑΣ", "σας"))
        assertEquals(emptyList<IntRange>(), searchHighlightRanges("x ΣΑΣ", "σασ"))
        // An empty query yields no ranges.
        assertEquals(emptyList<IntRange>(), searchHighlightRanges("abc", ""))
    }
}
