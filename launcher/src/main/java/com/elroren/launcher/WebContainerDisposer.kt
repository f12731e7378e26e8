/*
 * Disposable-effect result that calls dispose on the web container's engine when the owning
 * Compose effect ends.
 */
package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult

private class WebContainerDisposer(
    private val webContainer: AndroidWebContainerComponent,
) : DisposableEffectResult {
    override fun dispose() {
        webContainer.engine.dispose()
    }
}
