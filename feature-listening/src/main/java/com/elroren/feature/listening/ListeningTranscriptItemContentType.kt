/*
 * Maps a lazy list index to a content type by applying the given function to that item.
 */
package com.elroren.feature.listening

private class ListeningTranscriptItemContentType(
    private val items: List<Any>,
    private val contentType: (Any) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
