/*
 * Disposal handle for a DisposableEffect that closes the store when the effect leaves composition.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.DisposableEffectResult

class ListeningVoiceprintStoreDisposableEffect(
    private val store: ListeningVoiceprintStore
) : DisposableEffectResult {
    override fun dispose() {
        store.close()
    }
}
