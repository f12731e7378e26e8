/*
 * Gives a transcript segment's id as its key, for use as a lazy list item key.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningTranscriptSegment

private class ListeningTranscriptSegmentId : (ListeningTranscriptSegment) -> String {
    override fun invoke(item: ListeningTranscriptSegment): String = item.id
}
