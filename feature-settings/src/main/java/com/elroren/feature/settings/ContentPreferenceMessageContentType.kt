/*
 * Adapts a per-message content-type function into a lookup by list position; an index outside the
 * list throws.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.ContentPreferenceMessage

private class ContentPreferenceMessageContentType(
    private val contentType: (ContentPreferenceMessage) -> Any?,
    private val items: List<ContentPreferenceMessage>,
) : (Int) -> Any? {
        override fun invoke(p1: Int): Any? = contentType(items[p1])
}
