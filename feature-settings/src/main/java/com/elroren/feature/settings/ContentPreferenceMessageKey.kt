/*
 * Maps a position to the key function's result for the message stored there; keys are never null.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.ContentPreferenceMessage

private class ContentPreferenceMessageKey(
    private val key: (ContentPreferenceMessage) -> Any,
    private val items: List<ContentPreferenceMessage>,
) : (Int) -> Any {
        override fun invoke(p1: Int): Any = key(items[p1])
}
