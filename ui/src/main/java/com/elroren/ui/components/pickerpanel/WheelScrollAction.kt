/*
 * When invoked, animates a wheel's list so the given item is scrolled into view.
 */
package com.elroren.ui.components.pickerpanel

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class WheelScrollAction(
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // Each call launches a new coroutine in the given scope, so the invoker does not have to
        // suspend.
        coroutineScope.launch {
            listState.animateScrollToItem(index = index)
        }
    }
}
