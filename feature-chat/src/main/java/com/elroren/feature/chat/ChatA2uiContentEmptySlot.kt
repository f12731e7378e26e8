package com.elroren.feature.chat

import androidx.compose.runtime.Composable

// Slot that renders nothing and yields no content for the given text.
object ChatA2uiContentEmptySlot : @Composable (String) -> Nothing? {
    /**
     * Declaring the result as Nothing? means null is the only possible value.
     */
    @Composable
    override fun invoke(contentText: String): Nothing? = null
}
