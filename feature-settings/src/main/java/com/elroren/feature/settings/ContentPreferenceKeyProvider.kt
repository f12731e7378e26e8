/*
 * Maps a list position to the key that the supplied key function gives for the message at that
 * position.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.ContentPreferenceMessage

private class ContentPreferenceKeyProvider(
    private val key: (ContentPreferenceMessage) -> Any,
    private val items: List<ContentPreferenceMessage>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
