/*
 * Another no-argument callback whose invoke forwards straight to store.closePanel.
 */
package com.elroren.feature.listening

internal class ClosePanelSecondAction(
    private val store: ListeningMinuteShareStore
) : () -> Unit {
    override fun invoke() {
        store.closePanel()
    }
}
