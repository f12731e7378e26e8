/*
 * Holds the list state, modifier and lazy content in one object that acts as a composable lambda,
 * so invoking it renders StableMessageLazyColumn with exactly those values.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class MessageListLazyColumnContent(
    private val listState: LazyListState,
    private val lazyListModifier: Modifier,
    private val lazyContent: LazyListScope.() -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        StableMessageLazyColumn(
            listState,
            lazyListModifier,
            lazyContent
        )
    }
}
