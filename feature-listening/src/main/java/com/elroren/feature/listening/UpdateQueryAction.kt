/*
 * Callback used by the search input to forward each query string to updateQuery.
 */
package com.elroren.feature.listening

internal class UpdateQueryAction(
    private val store: ListeningMinuteShareStore
) : (String) -> Unit {
    override fun invoke(query: String) {
        store.updateQuery(query)
    }
}
