/*
 * Gives the grid span for a list index by running the span function, in the given span scope, on
 * that item.
 */
package com.elroren.feature.onboarding

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanAt(
    private val span: LazyGridItemSpanScope.(Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : ((LazyGridItemSpanScope, Int) -> GridItemSpan) {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
