/*
 * Turns a per-item content-type function into an index lookup over the given items; an
 * out-of-range index throws from the list.
 */
package com.elroren.feature.listening

internal class ListeningParticipantContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
