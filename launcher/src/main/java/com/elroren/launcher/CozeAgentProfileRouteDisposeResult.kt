/*
 * Closes the given stability reporter when Compose disposes the effect that returned this result.
 */
package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult

internal class CozeAgentProfileRouteDisposeResult(private val reporter: ChatInputAreaStabilityReporter) : DisposableEffectResult {
    override fun dispose() = reporter.close()
}
