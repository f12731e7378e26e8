/*
 * Gives every audio index a null content type; reading items still throws for out-of-range
 * indexes.
 */
package com.elroren.feature.chat

private class AudioItemContentType(
    private val items: List<ChatVideoProjectAudio>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        @Suppress("UNUSED_VARIABLE")
        val ignored = items[index]
        return null
    }
}
