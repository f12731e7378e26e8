/*
 * Chat list row showing the older-messages loader. It reads the shared flag during composition, so
 * changes to the flag recompose the row.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class OlderMessagesLoadingItem(
    private val olderMessagesLoading: MutableState<Boolean>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        BuilderLoadOlderMessages(isLoading = olderMessagesLoading.value)
    }
}
