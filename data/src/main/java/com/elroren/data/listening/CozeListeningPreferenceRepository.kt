/*
 * Keeps one-time listening flags in a key-value store, keyed by account or campaign. Reads compare
 * the stored string with SEEN_VALUE, and writes store that value. Each key is a prefix plus a
 * trimmed identifier. Every call goes through runStorageCatching, which runs it under a shared
 * mutex and returns a Result instead of throwing.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningPreferenceRepository
import com.elroren.runtime.kv.CozeKeyValueStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CozeListeningPreferenceRepository(
    private val store: CozeKeyValueStore,
) : ListeningPreferenceRepository {
    /**
     * One lock per repository instance, so reads and writes made through it never interleave.
     */
    private val mutex = Mutex()

    override suspend fun hasHandledFirstEntryPromotion(accountId: String): Result<Boolean> {
        return runStorageCatching {
            // A missing key or any value other than SEEN_VALUE reads as false.
            store.getString(firstEntryPromotionKey(accountId)) == SEEN_VALUE
        }
    }

    override suspend fun markFirstEntryPromotionHandled(accountId: String): Result<Unit> {
        return runStorageCatching {
            store.putString(firstEntryPromotionKey(accountId), SEEN_VALUE)
        }
    }

    /**
     * A null or blank accountId falls back to the anonymous key, so every signed-out caller shares
     * one onboarding flag.
     */
    override suspend fun hasSeenOnboarding(accountId: String?): Result<Boolean> {
        return runStorageCatching {
            store.getString(onboardingKey(accountId)) == SEEN_VALUE
        }
    }

    override suspend fun markOnboardingSeen(accountId: String?): Result<Unit> {
        return runStorageCatching {
            store.putString(onboardingKey(accountId), SEEN_VALUE)
        }
    }

    override suspend fun hasConfirmedVoiceprintConsent(ownerAccountKey: String): Result<Boolean> {
        return runStorageCatching {
            store.getString(voiceprintConsentKey(ownerAccountKey)) == SEEN_VALUE
        }
    }

    override suspend fun markVoiceprintConsentConfirmed(ownerAccountKey: String): Result<Unit> {
        return runStorageCatching {
            store.putString(voiceprintConsentKey(ownerAccountKey), SEEN_VALUE)
        }
    }

    override suspend fun hasConfirmedPointsContinuation(ownerAccountKey: String): Result<Boolean> {
        return runStorageCatching {
            store.getString(pointsContinuationKey(ownerAccountKey)) == SEEN_VALUE
        }
    }

    override suspend fun markPointsContinuationConfirmed(ownerAccountKey: String): Result<Unit> {
        return runStorageCatching {
            store.putString(pointsContinuationKey(ownerAccountKey), SEEN_VALUE)
        }
    }

    /**
     * The check is inverted: the red dot shows until markEntryRedDotSeen stores SEEN_VALUE, so a
     * missing key returns true.
     */
    override suspend fun isEntryRedDotVisible(campaignId: String): Result<Boolean> {
        return runStorageCatching {
            val key = normalizedKeyPart(campaignId, DEFAULT_CAMPAIGN_ID)
            store.getString(ENTRY_RED_DOT_KEY_PREFIX + key) != SEEN_VALUE
        }
    }

    override suspend fun markEntryRedDotSeen(campaignId: String): Result<Unit> {
        return runStorageCatching {
            val key = normalizedKeyPart(campaignId, DEFAULT_CAMPAIGN_ID)
            store.putString(ENTRY_RED_DOT_KEY_PREFIX + key, SEEN_VALUE)
        }
    }

    // Runs the block under the mutex; cancellation is rethrown, other errors become a failed Result.
    private suspend inline fun <T> runStorageCatching(block: () -> T): Result<T> {
        // Keys are built inside the block, so a blank identifier's require failure comes back as a
        // failed Result instead of escaping.
        return try {
            mutex.withLock {
                Result.success(block())
            }
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    private fun onboardingKey(accountId: String?): String {
        return ONBOARDING_KEY_PREFIX + normalizedKeyPart(accountId, ANONYMOUS_ACCOUNT_ID)
    }

    private fun firstEntryPromotionKey(accountId: String): String {
        val normalizedAccountId = accountId.trim()
        // Unlike onboarding, a blank account has no fallback. For example, " u1 " gives the suffix
        // "u1", while "  " fails.
        require(normalizedAccountId.isNotEmpty()) { "旁听首次推广账号标识不能为空" }
        return FIRST_ENTRY_PROMOTION_KEY_PREFIX + normalizedAccountId
    }

    private fun voiceprintConsentKey(ownerAccountKey: String): String {
        val normalizedAccountKey = ownerAccountKey.trim()
        require(normalizedAccountKey.isNotEmpty()) { "声纹授权账号键不能为空" }
        return VOICEPRINT_CONSENT_KEY_PREFIX + normalizedAccountKey
    }

    private fun pointsContinuationKey(ownerAccountKey: String): String {
        val normalizedAccountKey = ownerAccountKey.trim()
        require(normalizedAccountKey.isNotEmpty()) { "积分续用账号键不能为空" }
        return POINTS_CONTINUATION_KEY_PREFIX + normalizedAccountKey
    }

    /**
     * For example, " spring " gives "spring", and null, "" or "  " give the fallback.
     */
    private fun normalizedKeyPart(value: String?, fallback: String): String {
        return value?.trim()?.takeIf(String::isNotEmpty) ?: fallback
    }

    /**
     * Stored flags are found only by these exact strings, so changing a prefix or SEEN_VALUE makes
     * flags saved earlier read as unset.
     */
    private companion object {
        const val ONBOARDING_KEY_PREFIX = "listening.onboarding.seen."
        const val FIRST_ENTRY_PROMOTION_KEY_PREFIX = "listening_first_entry_popup_handled_"
        const val VOICEPRINT_CONSENT_KEY_PREFIX = "listening.voiceprint.consent.confirmed."
        const val POINTS_CONTINUATION_KEY_PREFIX = "listening_points_continuation_confirmed_"
        const val ENTRY_RED_DOT_KEY_PREFIX = "listening.entry.red_dot.seen."
        const val ANONYMOUS_ACCOUNT_ID = "anonymous"
        const val DEFAULT_CAMPAIGN_ID = "default"
        const val SEEN_VALUE = "1"
    }
}
