/*
 * Invalidates the shared request generation when its owning DisposableEffect leaves composition.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.DisposableEffectResult

internal class InsiteNotificationGenerationDisposer(
    private val generation: InsiteNotificationRequestGeneration,
) : DisposableEffectResult {
    override fun dispose() {
        generation.invalidate()
    }
}
