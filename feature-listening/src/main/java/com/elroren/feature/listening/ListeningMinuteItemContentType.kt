/*
 * Turns a per-row content-type function into a lookup by list index.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinuteTranscriptRow

private class ListeningMinuteItemContentType(
    private val contentType: (ListeningMinuteTranscriptRow) -> Any?,
    private val items: List<ListeningMinuteTranscriptRow>,
) : (Int) -> Any? {
    /**
     * Out-of-range indexes throw from items[index].
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
