/*
 * When called as a function, it suspends while the store prepares for an account scope change.
 */
package com.elroren.feature.listening

internal class ListeningStoreUninstall(
    private val store: ListeningStore,
) {
    suspend operator fun invoke() {
        store.prepareForAccountScopeChange()
    }
}
