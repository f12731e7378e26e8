package com.elroren.feature.search

/** Content type of each file result row; rows share no content type. */
private class SearchResultItemContentType(private val items: List<SessionSearchFile>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing throws on an out-of-range index, even though null is returned.
        items[index]
        return null
    }
}
