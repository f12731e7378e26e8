/*
 * Suspending contract that maps a resource URL to a playback URL inside a Result.
 */
package com.elroren.domain.media

interface MediaResourceRepository {
    suspend fun resolvePlaybackUrl(resourceUrl: String, accountId: String? = null): Result<String>
}
