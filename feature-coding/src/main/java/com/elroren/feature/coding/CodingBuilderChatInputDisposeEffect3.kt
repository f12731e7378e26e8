/*
 * Adapts a cleanup callback to DisposableEffectResult and calls it when Compose disposes the
 * effect.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.DisposableEffectResult

private class CodingBuilderChatInputDisposeEffect3(
    private val onDisposeEffect: () -> Unit,
) : DisposableEffectResult {
    override fun dispose() = onDisposeEffect()
}
