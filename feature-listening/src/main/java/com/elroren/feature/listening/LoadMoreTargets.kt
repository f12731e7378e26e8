/*
 * Suspending wrapper that asks the store to load more items.
 */
package com.elroren.feature.listening

internal suspend fun loadMoreTargets(store: ListeningMinuteShareStore) {
    store.loadMore()
}
