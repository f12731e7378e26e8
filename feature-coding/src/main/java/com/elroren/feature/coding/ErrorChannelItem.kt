/*
 * Chat list row that passes the given error string unchanged to BuilderChatChannelState.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ErrorChannelItem(
    private val error: String,
) {
    @Composable
    fun LazyItemScope.invoke() {
        BuilderChatChannelState(text = error)
    }
}
