/*
 * Wraps a store so dispose closes it at most once, and only when the owner owns it, through a
 * replaceable close function.
 */
package com.elroren.ui.architecture

class FeatureStoreOwner<Store : FeatureStore<*, *, *>>(
    val store: Store,
    private val ownsStore: Boolean = true,
    private val closeStore: (Store) -> Unit = { it.close() },
) {
    private var disposed = false

    fun dispose() {
        if (disposed) return
        disposed = true
        if (ownsStore) {
            closeStore(store)
        }
    }
}
