package com.elroren.feature.coding

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

internal class CodingBuilderChatInputModelDisposeEffect(
    private val onInputModelChangeState: State<*>,
) : DisposableEffectResult {
    // Clears the input model when the effect leaves composition.
    override fun dispose() {
        // The callback is read from State at dispose time, so the most recent one receives null.
        @Suppress("UNCHECKED_CAST")
        (onInputModelChangeState.value as (Any?) -> Unit).invoke(null)
    }
}
