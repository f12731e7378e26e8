package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinuteTranscriptRow

// Default content type for transcript items: none.
private object ListeningMinuteNoKey : (ListeningMinuteTranscriptRow) -> Any? {
    /**
     * Returning null for every row puts all transcript rows under one content type.
     */
    override fun invoke(item: ListeningMinuteTranscriptRow): Any? = null
}
