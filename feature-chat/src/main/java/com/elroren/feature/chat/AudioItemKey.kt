/*
 * Turns a list index into a key by passing the index and its item to key.
 */
package com.elroren.feature.chat

private class AudioItemKey(
    private val key: (index: Int, item: ChatVideoProjectAudio) -> Any,
    private val items: List<ChatVideoProjectAudio>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
