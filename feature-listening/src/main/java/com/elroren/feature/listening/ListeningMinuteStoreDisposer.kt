/*
 * Closes the minute store once its DisposableEffect leaves composition or restarts.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.DisposableEffectResult

internal class ListeningMinuteStoreDisposer(
    private val store: ListeningMinuteStore,
) : DisposableEffectResult {
    override fun dispose() {
        store.close()
    }
}
