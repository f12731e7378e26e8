/*
 * Compose dispose result that runs an optional uninstall callback.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.DisposableEffectResult

internal class UninstallDisposer(
    private val uninstall: (() -> Unit)?,
) : DisposableEffectResult {
    override fun dispose() {
        // If the callback is null, dispose does nothing.
        uninstall?.invoke()
    }
}
