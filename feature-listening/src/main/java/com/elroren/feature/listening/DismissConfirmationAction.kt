/*
 * Exposes the store's dismissConfirmation as a no-argument callback for the UI.
 */
package com.elroren.feature.listening

internal class DismissConfirmationAction(
    private val store: ListeningMinuteShareStore
) : () -> Unit {
    override fun invoke() {
        store.dismissConfirmation()
    }
}
