/*
 * Pages through a session's composer messages in ascending order and turns them into interrupt
 * cards. Each page's nextCursor feeds the next request, and a set of seen cursors catches a cursor
 * that repeats. The collected messages are sorted by createdAt and parsed, and each card is forced
 * onto the requested session. Cards are then deduplicated by interruptId.
 */
package com.elroren.inputarea

suspend fun loadClawInterruptCards(
    gateway: ClawInteractionGateway,
    sessionId: String,
    nextArrivalOrder: () -> Long,
): List<ClawInterruptCard> {
    val messages = ArrayList<ClawComposerMessage>()
    val cursors = mutableSetOf<String>()
    var cursor: String? = null
    while (true) {
        val page = gateway.listComposerMessage(
            sessionId = sessionId,
            cursor = cursor,
            size = ComposerMessagePageSize,
            ascMode = true,
        )
        messages += page.messages
        val nextCursor = page.nextCursor
        // Only an explicit hasMore == false or a missing cursor ends the paging.
        if (page.hasMore == false || nextCursor == null) {
            break
        }
        // If add returns false, this cursor was already used, and clawInvariantViolation is
        // called.
        val accepted = cursors.add(nextCursor)
        if (!accepted) {
            clawInvariantViolation(
                scene = "claw_interrupt_history_pagination",
                message = "ListComposerMessage cursor repeated",
                api = "ListComposerMessage",
            )
        }
        cursor = nextCursor
    }
    return messages
        .sortedBy { it.createdAt }
        .flatMap {
            parseClawInterruptCards(
                raw = it.contentV2,
                fallbackSessionId = sessionId,
                fallbackAgentId = it.senderAgentId,
                nextArrivalOrder = nextArrivalOrder,
            ).map { card -> card.copy(sessionId = sessionId) }
        }
        .associateBy { it.interruptId }
        .values
        .toList()
}

private const val ComposerMessagePageSize = 50
