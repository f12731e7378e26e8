/*
 * Persists coding state for each user and project through the key-value store: the active
 * conversation id, a set of message ids suppressed during version restore for each conversation,
 * and whether the onboarding banner was dismissed. Every read and write catches store exceptions,
 * logs them and falls back to a default (null, an empty set, false, or no write), so callers do
 * not receive storage failures. Coroutine cancellation is rethrown so it keeps propagating. Only
 * the active-conversation calls also send the failure to the technical reporter. Keys come from
 * codingLastConversationKey and its sibling builders, and the suppressed set is stored through the
 * length-prefixed codec.
 */
package com.elroren.launcher

import com.elroren.feature.coding.CodingConversationPersistService
import com.elroren.feature.coding.CodingProjectTechnicalFailure
import com.elroren.feature.coding.CodingProjectTechnicalFailureKind
import com.elroren.feature.coding.CodingProjectTechnicalOperation
import com.elroren.feature.coding.CodingProjectTechnicalReporter
import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import kotlin.coroutines.cancellation.CancellationException

internal class RuntimeCodingConversationPersistService(
    private val keyValueStore: CozeKeyValueStore,
    private val logger: CozeLogger,
    private val technicalReporter: CodingProjectTechnicalReporter = CodingProjectTechnicalReporter.None,
) : CodingConversationPersistService {
    /**
     * Returns the stored id, or null when nothing is stored or the store throws, so a caller
     * cannot tell those two cases apart.
     */
    override suspend fun getActiveConversationId(userId: String, projectId: String): String? {
        return try {
            keyValueStore.getString(codingLastConversationKey(userId, projectId))
        } catch (error: Exception) {
            // Rethrowing here stops coroutine cancellation from being turned into a null result.
            if (error is CancellationException) throw error
            reportConversationPersistFailure(
                operation = CodingProjectTechnicalOperation.ConversationPersistGet,
                error = error,
            )
            // This log line carries neither the error nor the ids, unlike the other methods' logs,
            // so the exception type reaches only the reporter.
            logger.log(CozeLogLevel.Error, "ConversationPersist", "[ConversationPersist] get failed")
            null
        }
    }

    override suspend fun setActiveConversationId(id: String?, userId: String, projectId: String) {
        try {
            val key = codingLastConversationKey(userId, projectId)
            // A null or blank id clears the entry instead of storing it, so a later get returns
            // null rather than a blank string.
            if (id.isNullOrBlank()) {
                keyValueStore.remove(key)
            } else {
                keyValueStore.putString(key, id)
            }
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            reportConversationPersistFailure(
                operation = CodingProjectTechnicalOperation.ConversationPersistSet,
                error = error,
            )
            logger.log(CozeLogLevel.Error, "ConversationPersist", "[ConversationPersist] set failed")
        }
    }

    private fun reportConversationPersistFailure(operation: CodingProjectTechnicalOperation, error: Throwable) {
        // Cancellation is kept out of the technical report; the caller's catch rethrows it.
        if (error is CancellationException) return
        // runCatching stops a throwing reporter from escaping the catch block that called this, so
        // the persist call still finishes normally.
        runCatching {
            // The reported detail is only the exception's simple class name. It falls back to
            // "Throwable" when that name is null or blank and is cut to 64 characters, so no
            // message text or ids are sent.
            technicalReporter.report(
                CodingProjectTechnicalFailure(
                    operation,
                    CodingProjectTechnicalFailureKind.Exception,
                    (error::class.simpleName ?: "").ifBlank { "Throwable" }.take(64),
                ),
            )
        }
    }

    override suspend fun getVersionRestoreSuppressedMessageIds(
        userId: String,
        projectId: String,
        conversationId: String,
    ): Set<String> {
        return try {
            // A missing key becomes "", which decodes to an empty set. A stored value that fails
            // to decode also yields an empty set.
            val encoded = keyValueStore.getString(
                codingVersionRestoreSuppressedMessagesKey(userId, projectId, conversationId),
            ).orEmpty()
            decodeCodingMessageIds(encoded)
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            logger.log(
                CozeLogLevel.Error,
                "ConversationPersist",
                "get coding version restore messages failed: userId=$userId, projectId=$projectId, conversationId=$conversationId",
                error,
            )
            emptySet()
        }
    }

    override suspend fun setVersionRestoreSuppressedMessageIds(
        ids: Set<String>,
        userId: String,
        projectId: String,
        conversationId: String,
    ) {
        try {
            val key = codingVersionRestoreSuppressedMessagesKey(userId, projectId, conversationId)
            // Blank ids are dropped before saving. For example, {"m1", " "} stores only "m1", and
            // {" "} counts as empty.
            val normalizedIds = ids.filter { it.isNotBlank() }.toSet()
            // An empty set removes the key instead of writing an empty value, which matches the
            // getter's empty-set default.
            if (normalizedIds.isEmpty()) {
                keyValueStore.remove(key)
            } else {
                keyValueStore.putString(key, encodeCodingMessageIds(normalizedIds))
            }
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            logger.log(
                CozeLogLevel.Error,
                "ConversationPersist",
                "set coding version restore messages failed: userId=$userId, projectId=$projectId, conversationId=$conversationId",
                error,
            )
        }
    }

    override suspend fun isOnboardingBannerDismissed(userId: String, projectId: String): Boolean {
        return try {
            // Only a stored true counts as dismissed; a missing key (null) or false both give
            // false.
            keyValueStore.getBoolean(codingOnboardingBannerKey(userId, projectId)) == true
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            logger.log(
                CozeLogLevel.Error,
                "ConversationPersist",
                "get coding onboarding banner state failed: userId=$userId, projectId=$projectId",
                error,
            )
            false
        }
    }

    override suspend fun dismissOnboardingBanner(userId: String, projectId: String) {
        try {
            // This class only ever writes true for this key and never clears it.
            keyValueStore.putBoolean(codingOnboardingBannerKey(userId, projectId), true)
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            logger.log(
                CozeLogLevel.Error,
                "ConversationPersist",
                "set coding onboarding banner state failed: userId=$userId, projectId=$projectId",
                error,
            )
        }
    }
}
