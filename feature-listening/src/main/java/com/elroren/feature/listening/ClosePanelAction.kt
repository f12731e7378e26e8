/*
 * Wraps the store's closePanel call as a no-argument callback object.
 */
package com.elroren.feature.listening

internal class ClosePanelAction(
    private val store: ListeningMinuteShareStore
) : () -> Unit {
    override fun invoke() {
        store.closePanel()
    }
}
