package com.elroren.feature.files

// Default per-item function for the results list: always yields null.
private object FavoriteSearchResultsNullKey : Function1<Any, Any?> {
    /**
     * Accepts any item, so one instance serves lists of every element type.
     */
    override fun invoke(item: Any) = null
}
