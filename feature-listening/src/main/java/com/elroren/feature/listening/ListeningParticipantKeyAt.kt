/*
 * Turns a per-item key function into an index lookup over the given items.
 */
package com.elroren.feature.listening

internal class ListeningParticipantKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(items[index])
}
