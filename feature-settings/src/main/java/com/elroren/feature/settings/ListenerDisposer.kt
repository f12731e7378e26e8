/*
 * Compose dispose result that runs two removal callbacks when the effect leaves, the focus
 * listener first and then the draft listener.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.DisposableEffectResult

private class ListenerDisposer(
    private val removeFocusListener: () -> Unit,
    private val removeDraftListener: () -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        removeFocusListener()
        removeDraftListener()
    }
}
