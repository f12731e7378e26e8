package com.elroren.inputarea

// Maps a lazy grid index to the content type of the item at that index.
class QuickReplyContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Index must lie within items; otherwise the list lookup throws.
        return contentType(items[index])
    }
}
