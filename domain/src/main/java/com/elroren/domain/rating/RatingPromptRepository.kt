/*
 * Contract for checking prompt eligibility, recording exposures, and storing each user's pending
 * exposure and suppression time. check and record report failure through Result rather than by
 * throwing.
 */
package com.elroren.domain.rating

interface RatingPromptRepository {
    suspend fun check(
        candidate: RatingPromptCandidate,
        requestContext: RatingPromptRequestContext,
    ): Result<RatingPromptEligibility>

    suspend fun record(exposure: RatingPromptExposure): Result<Long>

    suspend fun getPendingExposure(userId: String): RatingPromptExposure?

    suspend fun setPendingExposure(exposure: RatingPromptExposure)

    suspend fun removePendingExposure(userId: String)

    /**
     * Suppression is keyed by user and app version, and appVersion may be null.
     */
    suspend fun getSuppressUntil(userId: String, appVersion: String?): Long?

    suspend fun setSuppressUntil(
        userId: String,
        appVersion: String?,
        timestampMillis: Long,
    )
}
