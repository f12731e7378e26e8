/*
 * Recomputes a wheel item's opacity from the list's current layout on every call.
 */
package com.elroren.ui.components.pickerpanel

import androidx.compose.foundation.lazy.LazyListState
import kotlin.math.abs

// Fades an item by its distance from the viewport centre.
internal class WheelItemAlpha(
    private val listState: LazyListState,
    private val index: Int,
) : () -> Float {
    override fun invoke(): Float {
        val layoutInfo = listState.layoutInfo
        val viewportCenter = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2f
        val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
        if (itemInfo == null) return 0.35f
        val itemCenter = itemInfo.offset + itemInfo.size / 2f
        // Distance is scaled by half the viewport height: with a 400px viewport and an item 100px
        // off centre it is 0.5, giving alpha 0.675; items not visible get 0.35, the lowest value.
        val distance = abs(itemCenter - viewportCenter) / (layoutInfo.viewportSize.height / 2f)
        return 1f - (distance.coerceIn(0f, 1f) * 0.65f)
    }
}
