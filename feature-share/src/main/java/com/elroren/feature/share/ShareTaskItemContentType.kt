/*
 * Maps a list index to a content-type key by handing the message at that index to the supplied
 * classifier.
 */
package com.elroren.feature.share

internal class ShareTaskItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<com.elroren.domain.share.ShareTaskMessage>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
