/*
 * Declares one suspending lookup that returns a podcast detail wrapped in Result.
 */
package com.elroren.domain.podcast

interface PodcastRepository {
    suspend fun getPodcastDetail(source: PodcastContentSource, isClaw: Boolean, shareId: String?): Result<PodcastDetail>
}
