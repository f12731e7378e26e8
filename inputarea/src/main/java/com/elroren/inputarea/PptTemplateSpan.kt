/*
 * Adapts a per-template span function to the index-based span callback a lazy grid expects,
 * looking each template up in the list.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class PptTemplateSpan(
    private val span: LazyGridItemSpanScope.(PptTemplate) -> GridItemSpan,
    private val items: List<PptTemplate>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = scope.span(items[index])
}
