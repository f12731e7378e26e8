/*
 * Turns a per-item content-type function into one that takes a list index.
 */
package com.elroren.feature.video

private class VideoProjectConversationContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
