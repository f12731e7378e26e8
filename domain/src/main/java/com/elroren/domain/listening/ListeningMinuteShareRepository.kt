/*
 * Lists share targets page by page and shares a minute, with each call returning a Result.
 */
package com.elroren.domain.listening

interface ListeningMinuteShareRepository {
    /**
     * Called with no arguments, it asks for up to 30 targets with a null offset.
     */
    suspend fun listTargets(
        limit: Int = 30,
        offset: String? = null
    ): Result<ListeningMinuteShareTargetPage>

    suspend fun share(
        request: ListeningMinuteShareRequest
    ): Result<ListeningMinuteShareResult>
}
