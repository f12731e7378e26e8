/*
 * Turns a per-item key function into an index-based one by looking up items[index].
 */
package com.elroren.feature.files

private class FavoriteSearchResultsKeyFunction(
    private val key: Function1<Any, Any>,
    private val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(index: Int) = key(items[index])
}
