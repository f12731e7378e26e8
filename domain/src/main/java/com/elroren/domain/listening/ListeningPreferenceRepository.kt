/*
 * Declares suspending check-and-mark pairs for one-time listening flags: onboarding, first-entry
 * promotion, entry red dot, voiceprint consent and points continuation. Each call returns its
 * outcome wrapped in a Result, so callers must handle failure as a value.
 */
package com.elroren.domain.listening

interface ListeningPreferenceRepository {
    /**
     * The account id is nullable here, unlike in the first-entry promotion pair, which requires a
     * non-null id.
     */
    suspend fun hasSeenOnboarding(accountId: String?): Result<Boolean>

    suspend fun markOnboardingSeen(accountId: String?): Result<Unit>

    suspend fun hasHandledFirstEntryPromotion(accountId: String): Result<Boolean>

    suspend fun markFirstEntryPromotionHandled(accountId: String): Result<Unit>

    suspend fun isEntryRedDotVisible(campaignId: String): Result<Boolean>

    suspend fun markEntryRedDotSeen(campaignId: String): Result<Unit>

    suspend fun hasConfirmedVoiceprintConsent(ownerAccountKey: String): Result<Boolean>

    suspend fun markVoiceprintConsentConfirmed(ownerAccountKey: String): Result<Unit>

    suspend fun hasConfirmedPointsContinuation(ownerAccountKey: String): Result<Boolean>

    suspend fun markPointsContinuationConfirmed(ownerAccountKey: String): Result<Unit>
}
