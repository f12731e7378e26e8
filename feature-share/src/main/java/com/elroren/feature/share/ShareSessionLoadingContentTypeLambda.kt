/*
 * Maps a list index to the content type of the item stored at that index.
 */
package com.elroren.feature.share

private class ShareSessionLoadingContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>
): Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
