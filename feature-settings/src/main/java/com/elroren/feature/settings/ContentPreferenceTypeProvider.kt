/*
 * Maps a list position to the content type that the given function returns for the message at that
 * position, which may be null.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.ContentPreferenceMessage

private class ContentPreferenceTypeProvider(
    private val contentType: (ContentPreferenceMessage) -> Any?,
    private val items: List<ContentPreferenceMessage>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
