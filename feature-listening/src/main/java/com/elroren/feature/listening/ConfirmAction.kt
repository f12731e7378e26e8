/*
 * Adapts the store's confirm call into a no-argument function object.
 */
package com.elroren.feature.listening

internal class ConfirmAction(
    private val store: ListeningMinuteShareStore
) : () -> Unit {
    override fun invoke() {
        store.confirm()
    }
}
