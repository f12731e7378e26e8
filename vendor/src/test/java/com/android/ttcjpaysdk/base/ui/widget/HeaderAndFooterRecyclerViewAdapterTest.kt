/*
 * The first test puts two headers and one footer around an inner adapter of three items, then
 * checks the count, the view type of each position and the holders built for a header's and the
 * footer's type. The second test watches the outer adapter while the inner one announces a move,
 * so it shows the outer adapter listens to the inner adapter and shifts its positions by the
 * header count.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The header-and-footer adapter: headers, then the inner items, then footers, each header and footer with its own
 *  view type that builds a holder around that very view. */
@RunWith(RobolectricTestRunner::class)
class HeaderAndFooterRecyclerViewAdapterTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Three items, all of type 7, so inner types are easy to tell from header and footer types.
     */
    private class Inner : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = 3
        override fun getItemViewType(position: Int) = 7
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    @Test
    fun headersInnerItemsAndFootersKeepTheirPlaces() {
        val adapter = HeaderAndFooterRecyclerViewAdapter(Inner())
        val headers = listOf(View(context), View(context))
        val footer = View(context)
        headers.forEach { adapter.addHeader(it) }
        adapter.addFooter(footer)

        assertEquals(6, adapter.itemCount)
        // Headers take -1000 and -999 by their order, inner positions 2 to 4 keep the inner type
        // 7, and the one footer gets -2000.
        assertEquals(listOf(-1000, -999, 7, 7, 7, -2000), (0 until 6).map { adapter.getItemViewType(it) })
        val parent = FrameLayout(context)
        // Type -999, the second header's, gives a holder whose item view is a FrameLayout wrapping
        // that very header view.
        assertSame(headers[1], (adapter.onCreateViewHolder(parent, -999).itemView as FrameLayout).getChildAt(0))
        assertSame(footer, (adapter.onCreateViewHolder(parent, -2000).itemView as FrameLayout).getChildAt(0))
    }

    @Test
    fun innerMoveIsPassedOnAsAMoveShiftedByTheHeaders() {
        val inner = Inner()
        val adapter = HeaderAndFooterRecyclerViewAdapter(inner)
        adapter.addHeader(View(context))
        val moves = mutableListOf<List<Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                moves += listOf(fromPosition, toPosition, itemCount)
            }
        })

        // Inner positions 0 and 2 become 1 and 3 with one header in front; the observer sees one
        // move of one item, not some other change.
        inner.notifyItemMoved(0, 2)

        assertEquals(listOf(listOf(1, 3, 1)), moves)
    }
}
