package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult

internal class ChatInputAreaStabilityDisposable(
    private val reporter: ChatInputAreaStabilityReporter,
) : DisposableEffectResult {
    /**
     * Closes the reporter when the owning effect leaves composition.
     */
    override fun dispose() {
        reporter.close()
    }
}
