/*
 * Compose disposal result that calls onCompleted when the effect is disposed, but only if
 * ownsPlayback is true at that moment.
 */
package com.elroren.feature.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

private class HomeSubscriptionEntranceDisposable(
    private val onCompleted: () -> Unit,
    private val ownsPlayback: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        if (ownsPlayback.value) {
            onCompleted()
        }
    }
}
