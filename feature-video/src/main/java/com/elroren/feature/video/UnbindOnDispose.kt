/*
 * Runs the supplied unbind callback when Compose disposes the effect that returned it.
 */
package com.elroren.feature.video

import androidx.compose.runtime.DisposableEffectResult


internal class UnbindOnDispose(
    private val unbindInlined: () -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        unbindInlined()
    }
}
