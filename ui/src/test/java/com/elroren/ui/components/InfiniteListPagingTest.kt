/*
 * Drives CozeInfiniteList through a LazyListState that the test scrolls by hand, counting
 * onLoadMore calls. The first test pages twice. It sets loading inside the callback, as a page
 * would, and clears it after appending. The second test shows a finished list with hasMore false.
 */
package com.elroren.ui.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.ComposeScreen
import com.elroren.ui.components.infinitelist.CozeInfiniteList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** CozeInfiniteList's paging: one request per page, none while loading, an end marker at the end. */
@RunWith(RobolectricTestRunner::class)
class InfiniteListPagingTest {

    @Test
    fun scrollingToTheEndAsksForOnePageAtATime() {
        val state = LazyListState()
        // Held in snapshot state, so the append and the loading changes below recompose the list.
        var items by mutableStateOf((1..20).map { "Item $it" })
        var loading by mutableStateOf(false)
        var requests = 0
        val screen = ComposeScreen {
            CozeInfiniteList(
                items = items,
                modifier = Modifier.height(200.dp),
                state = state,
                isLoading = loading,
                onLoadMore = { requests++; loading = true },
                loadingContent = { Text("加载中") },
            ) { Text(it, Modifier.height(40.dp)) }
        }
        assertEquals(0, requests)

        runBlocking { state.scrollToItem(19) }
        screen.idle()
        // A second scroll near the end while loading is still true must not ask again.
        runBlocking { state.scrollToItem(18) }
        screen.idle()
        // Asked once, and not again while that page loads.
        assertEquals(1, requests)

        // Appending 20 items and clearing loading allows exactly one more request, at the new end,
        // item 39.
        items = items + (21..40).map { "Item $it" }
        loading = false
        screen.idle()
        runBlocking { state.scrollToItem(39) }
        screen.idle()
        assertEquals(2, requests)
    }

    @Test
    fun lastPageEndsWithTheEndMarkerAndAsksForNothing() {
        val state = LazyListState()
        var requests = 0
        val screen = ComposeScreen {
            CozeInfiniteList(
                items = listOf("A", "B"),
                state = state,
                hasMore = false,
                onLoadMore = { requests++ },
            ) { Text(it) }
        }
        // The end marker comes after the items, as the last text in tree order.
        assertEquals(listOf("A", "B", "已经到底"), screen.texts())
        assertEquals(0, requests)
    }
}
