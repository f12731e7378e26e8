/*
 * Maps a list index to its row's key through the given function.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinuteTranscriptRow

private class ListeningMinuteItemKey(
    private val key: (ListeningMinuteTranscriptRow) -> Any,
    private val items: List<ListeningMinuteTranscriptRow>,
) : (Int) -> Any {
    /**
     * Returned keys are non-null, unlike content types.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
