/*
 * Wraps store.load() as a no-argument callback that reloads the store.
 */
package com.elroren.feature.listening

private class ListeningMinuteReloadAction5(
    private val store: ListeningMinuteStore,
) : () -> Unit {
    override fun invoke() {
        store.load()
    }
}
