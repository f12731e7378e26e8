/*
 * Maps a lazy list index to a stable key via the given function.
 */
package com.elroren.feature.listening

private class ListeningTranscriptItemKey(
    private val items: List<Any>,
    private val key: (Any) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
