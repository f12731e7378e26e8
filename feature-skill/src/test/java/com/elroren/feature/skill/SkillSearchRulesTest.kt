/*
 * Tests SkillSearchPagingState as an immutable value: replacePage starts a result list for a
 * cursor, then beginLoadMore followed by appendPage or loadMoreFailed continues it, each step
 * returning a new state. The checks cover de-duplication by id, stopping when the server repeats a
 * cursor, a failure that keeps earlier data, and a page that claims more without a usable cursor.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillSearchPage
import com.elroren.domain.skill.SkillSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SkillSearchRulesTest {
    private fun skill(id: String) = SkillSummary(id = id, name = id)

    @Test
    fun pagesAppendWithoutRepeatsAndARepeatedCursorEndsTheList() {
        val first = SkillSearchPagingState()
            .replacePage(SkillSearchPage(listOf(skill("a"), skill("b")), hasMore = true, nextCursor = "2"), "1")
        assertTrue(first.canAutoLoadMore)
        // "b" arrives on both pages; the merged list keeps one copy in first-seen order.
        val second = first.beginLoadMore()
            .appendPage(SkillSearchPage(listOf(skill("b"), skill("c")), hasMore = true, nextCursor = "1"), "2")
        assertEquals(listOf("a", "b", "c"), second.items.map { it.id })
        // The server points back at a cursor already read: paging stops instead of looping.
        assertNull(second.nextCursor)
        assertFalse(second.hasMore)
        assertFalse(second.canAutoLoadMore)
    }

    @Test
    fun aFailedLoadMoreKeepsItemsAndCursorAndWaitsForAnExplicitRetry() {
        val page = SkillSearchPagingState()
            .replacePage(SkillSearchPage(listOf(skill("a")), hasMore = true, nextCursor = "2"), "1")
            .beginLoadMore()
            .loadMoreFailed("网络错误")
        assertEquals(listOf("a"), page.items.map { it.id })
        assertEquals("2", page.nextCursor)
        // After a failure, manual load-more stays possible but auto load-more is off, and
        // beginLoadMore clears the stored error.
        assertTrue(page.canLoadMore)
        assertFalse(page.canAutoLoadMore)
        assertTrue(page.beginLoadMore().loadMoreError == null)
    }

    @Test
    fun aPageClaimingMoreWithoutACursorIsTheLastOne() {
        val page = SkillSearchPagingState()
            .replacePage(SkillSearchPage(listOf(skill("a")), hasMore = true, nextCursor = " "), "1")
        // A blank cursor with hasMore = true is read as the last page, and the state still counts
        // as searched.
        assertFalse(page.hasMore)
        assertTrue(page.hasSearched)
    }
}
