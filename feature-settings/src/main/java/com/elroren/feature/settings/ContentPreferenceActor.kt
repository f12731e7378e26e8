/*
 * Contract for paging preference history by an optional cursor and streaming events for a query as
 * a Flow.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.ContentPreferenceHistoryPage
import com.elroren.domain.settings.ContentPreferenceStreamEvent
import kotlinx.coroutines.flow.Flow

interface ContentPreferenceActor {
    suspend fun loadHistory(cursor: String?): ContentPreferenceHistoryPage

    fun stream(query: String): Flow<ContentPreferenceStreamEvent>
}
