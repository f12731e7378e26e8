package com.elroren.data.conversation

import com.elroren.domain.conversation.ChatMessage
import kotlin.random.Random

internal fun ChatMessage.displayTimestampMillis(): Long =
    when {
        // A missing or non-positive timestamp sorts after every real one.
        createdAtMillis <= 0L -> Long.MAX_VALUE
        // Values below 10^10 are treated as seconds, so 1700000000 becomes 1700000000000 ms.
        createdAtMillis < SecondsTimestampUpperBound -> createdAtMillis * MillisPerSecond
        else -> createdAtMillis
    }

private fun Long.toDisplaySecond(): Long =
    if (this == Long.MAX_VALUE) Long.MAX_VALUE else this / MillisPerSecond

/**
 * Sorting is by whole second, so messages within the same second keep their list order. Lists
 * under two items come back unchanged.
 */
internal fun List<ChatMessage>.sortedChronologicallyForDisplay(): List<ChatMessage> {
    if (size < 2) return this
    return withIndex()
        .sortedWith(
            compareBy<IndexedValue<ChatMessage>> { it.value.displayTimestampMillis().toDisplaySecond() }
                .thenBy { it.index },
        )
        .map { it.value }
}

internal fun List<ChatMessage>.insertedChronologicallyForDisplay(
    message: ChatMessage,
): Pair<List<ChatMessage>, Int> {
    val updated = (this + message).sortedChronologicallyForDisplay()
    // The index is found by identity, so an equal copy already in the list is not matched.
    return updated to updated.indexOfFirst { it === message }
}

private const val MillisPerSecond = 1_000L

private const val SecondsTimestampUpperBound = 10_000_000_000L

/**
 * Drops rows sharing [message]'s id, appends [message] and merges the result by message identity.
 */
fun List<ChatMessage>.appendedOptimisticQueryForDisplay(message: ChatMessage): List<ChatMessage> =
    filterNot { it.id == message.id }
        .plus(message)
        .mergedByMessageIdentity()

/**
 * Build a client-side message id: the `local-` prefix, the timestamp and two random
 * 64-bit values in hexadecimal.
 */
fun newLocalChatMessageId(
    timestampMillis: Long,
    random: Random = Random.Default,
): String {
    // toULong keeps the hex free of a minus sign.
    val highBits = random.nextLong().toULong().toString(radix = 16)
    val lowBits = random.nextLong().toULong().toString(radix = 16)
    return "local-$timestampMillis-$highBits-$lowBits"
}

/**
 * Collapse local and server copies of the same conversation message and keep local ids unique.
 */
internal fun List<ChatMessage>.mergedByMessageIdentity(): List<ChatMessage> {
    val idMerged = LinkedHashMap<String, ChatMessage>()
    for (message in this) {
        val existing = idMerged[message.id.value]
        // A later copy without a local id inherits the earlier copy's local id and local creation
        // time.
        val retained = if (!message.localId.isNullOrBlank() || existing?.localId.isNullOrBlank()) {
            message
        } else {
            message.copy(
                localId = existing?.localId,
                localCreatedAtMillis = existing?.localCreatedAtMillis ?: message.localCreatedAtMillis,
            )
        }
        idMerged[message.id.value] = retained
    }

    val localIdAssigned = mutableSetOf<String>()
    val normalized = idMerged.values.map { message ->
        val localId = message.localId?.takeIf { it.isNotBlank() } ?: return@map message
        when {
            // A local id that matches another message's id is cleared, and only the first message
            // keeps a given local id.
            localId != message.id.value && localId in idMerged ->
                message.copy(localId = null)
            localIdAssigned.add(localId) -> message
            else -> message.copy(localId = null)
        }
    }
    // Returns the receiver itself when no message changed.
    return if (normalized.size == size && indices.all { normalized[it] === this[it] }) this else normalized
}
