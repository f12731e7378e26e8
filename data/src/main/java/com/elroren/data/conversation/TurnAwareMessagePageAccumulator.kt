/*
 * Merges fetched message pages into one list keyed by message id. It then decides whether another
 * page is needed so the logical limit does not split a turn. A repeated id replaces the earlier
 * message in place and keeps its first position. After every append, the whole list is rescanned
 * to recompute display units: messages sharing an execution turn key count once, and project
 * messages count half.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ChatMessage

internal class TurnAwareMessagePageAccumulator(
    private val logicalLimit: Int,
) {
    private val physicalMessages = mutableListOf<ChatMessage>()
    /**
     * Maps each message id to its slot in physicalMessages, so a repeated id overwrites that slot
     * instead of appending.
     */
    private val physicalMessageIndexes = mutableMapOf<String, Int>()
    /**
     * Follows the latest page containing each id: an id later seen without a match in
     * pageProjectMessageIds is removed.
     */
    private val projectMessageIds = mutableSetOf<String>()
    /**
     * Uses halves to avoid fractions: a full unit is 2 and a project unit is 1. displayUnitCount
     * divides by 2, so 3 half units give 1.5.
     */
    private var logicalHalfUnitCount = 0

    init {
        // A limit of zero or less throws IllegalArgumentException.
        require(logicalLimit > 0)
    }

    val messages: List<ChatMessage>
        get() = physicalMessages

    val displayUnitCount: Double
        get() = logicalHalfUnitCount.toDouble() / FULL_MESSAGE_HALF_UNITS

    fun append(
        page: List<ChatMessage>,
        pageProjectMessageIds: Set<String> = emptySet(),
    ): Boolean {
        page.forEach { message ->
            val index = physicalMessageIndexes[message.id.value]
            if (index == null) {
                physicalMessageIndexes[message.id.value] = physicalMessages.size
                physicalMessages += message
            } else {
                physicalMessages[index] = message
            }
            if (message.id.value in pageProjectMessageIds) {
                projectMessageIds += message.id.value
            } else {
                projectMessageIds -= message.id.value
            }
        }
        // A true result tells the caller to fetch another page.
        return requiresNextBoundaryPage()
    }

    // Another page is needed until the limit is reached and a different turn follows the boundary turn.
    private fun requiresNextBoundaryPage(): Boolean {
        val visibleKeys = linkedSetOf<String>()
        var logicalLimitReached = false
        var logicalLimitTurnKey: String? = null
        var mixedBoundaryTurns = false
        var halfUnits = 0
        physicalMessages.forEach { message ->
            val turnKey = message.executionTurnKey()
            // Only messages after the limit point can set this. A message with a null key also
            // differs from a non-null boundary key.
            if (logicalLimitReached && logicalLimitTurnKey != null && turnKey != logicalLimitTurnKey) {
                mixedBoundaryTurns = true
            }
            // A repeated display key still reaches the mixed-turn check above but adds no units.
            if (!visibleKeys.add(message.turnAwareDisplayUnitKey())) {
                return@forEach
            }
            val displayUnitHalfUnits =
                if (message.id.value in projectMessageIds) {
                    PROJECT_MESSAGE_HALF_UNITS
                } else {
                    FULL_MESSAGE_HALF_UNITS
                }
            halfUnits += displayUnitHalfUnits
            // For example, logicalLimit 2 needs 4 half units: two full units, or one full unit
            // plus two project units.
            if (!logicalLimitReached && halfUnits >= logicalLimit * FULL_MESSAGE_HALF_UNITS) {
                logicalLimitReached = true
                logicalLimitTurnKey = turnKey
                // A boundary message with no turn key cannot continue a turn, so the limit counts
                // as settled at once.
                if (turnKey == null) mixedBoundaryTurns = true
            }
        }
        // Recomputed from scratch on each append and read by displayUnitCount.
        logicalHalfUnitCount = halfUnits
        return !logicalLimitReached || !mixedBoundaryTurns
    }
}
