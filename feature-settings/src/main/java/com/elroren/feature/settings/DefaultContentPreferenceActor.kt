/*
 * Implements ContentPreferenceActor by forwarding both calls to CommonSettingsRepository, adding
 * no caching or state of its own.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.CommonSettingsRepository
import com.elroren.domain.settings.ContentPreferenceHistoryPage
import com.elroren.domain.settings.ContentPreferenceStreamEvent
import kotlinx.coroutines.flow.Flow

class DefaultContentPreferenceActor(
    private val repository: CommonSettingsRepository
) : ContentPreferenceActor {
    /**
     * Returns the repository flow unchanged, so when it starts and how it cancels is decided by
     * the repository.
     */
    override fun stream(query: String): Flow<ContentPreferenceStreamEvent> {
        return repository.streamContentPreference(query)
    }

    // The repository wraps the page in a Result; failures are rethrown to the caller.
    override suspend fun loadHistory(cursor: String?): ContentPreferenceHistoryPage {
        // A null cursor is passed to the repository as given.
        return repository.getContentPreferenceHistory(cursor).getOrThrow()
    }
}
