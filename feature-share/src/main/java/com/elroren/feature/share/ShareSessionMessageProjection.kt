/*
 * Reorders share-session messages for display by first sorting them by creation time. Then, in
 * each run of consecutive agent messages that share a sender and turn, it moves that run's a2ui
 * outputs to just after the run's last final reply. Non-agent messages, and agent messages without
 * a turn id, pass through in time order.
 */
package com.elroren.feature.share

import com.elroren.domain.share.ShareSessionMessage
import java.util.Locale

internal fun List<ShareSessionMessage>.projectShareSessionMessageOrder(): List<ShareSessionMessage> {
    // sortedBy is stable, so messages with equal createdAt keep their input order.
    val sorted = sortedBy { it.createdAt }
    if (sorted.size < 2) return sorted

    val projected = ArrayList<ShareSessionMessage>(sorted.size)
    var index = 0
    while (index < sorted.size) {
        val current = sorted[index]
        if (!current.isAgent || current.turnId.isNullOrBlank()) {
            projected += current
            index += 1
            continue
        }

        // Group consecutive agent outputs that belong to the same sender and turn.
        var cursor = index + 1
        while (
            cursor < sorted.size &&
            sorted[cursor].isAgent &&
            sorted[cursor].senderKey == current.senderKey &&
            sorted[cursor].turnId == current.turnId
        ) {
            cursor += 1
        }

        projected += projectShareSessionTurnOutputs(
            sorted.subList(index, cursor),
        )
        index = cursor
    }
    return projected
}

/**
 * Moves the turn's a2ui outputs right after its last final reply, keeping the
 * relative order of all other outputs.
 */
private fun projectShareSessionTurnOutputs(
    turnOutputs: List<ShareSessionMessage>,
): List<ShareSessionMessage> {
    // Runs with no final reply or no a2ui output come back unchanged, so finalReplyIndex below is
    // never -1.
    if (turnOutputs.none { isShareSessionFinalReplyType(it.messageType) }) {
        return turnOutputs
    }
    if (turnOutputs.none(::isShareSessionA2uiOutput)) {
        return turnOutputs
    }

    val a2uiMessages = turnOutputs.filter(::isShareSessionA2uiOutput)
    val nonA2uiMessages = turnOutputs.filterNot(::isShareSessionA2uiOutput)
    // Example: [reply, a2ui, tool] gives nonA2ui [reply, tool] and finalReplyIndex 0, so the
    // result is [reply, a2ui, tool].
    val finalReplyIndex = nonA2uiMessages.indexOfLast {
        isShareSessionFinalReplyType(it.messageType)
    }

    return buildList(turnOutputs.size) {
        addAll(nonA2uiMessages.take(finalReplyIndex + 1))
        addAll(a2uiMessages)
        addAll(nonA2uiMessages.drop(finalReplyIndex + 1))
    }
}

private fun isShareSessionA2uiOutput(message: ShareSessionMessage): Boolean =
    message.messageType.equals("a2ui", ignoreCase = true)

private fun isShareSessionFinalReplyType(type: String?): Boolean {
    // A null type is never a final reply, and matching ignores surrounding spaces and case.
    val normalized = type?.trim()?.lowercase(Locale.ROOT)
    return normalized == "reply" || normalized == "agent.message"
}
