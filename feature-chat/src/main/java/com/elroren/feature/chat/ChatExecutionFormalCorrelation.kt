/*
 * Groups correlation results keyed by turn id: final replies, implicit-final turns with end times,
 * tool-use ids and tool pairs, plus unmatched tool-result message ids.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatExecutionToolPair

data class ChatExecutionFormalCorrelation(
    val finalRepliesByTurn: Map<String, List<String>>,
    val implicitFinalTurnIds: Set<String>,
    val implicitFinalEndedAtMillisByTurn: Map<String, Long>,
    val toolUseIdsByTurn: Map<String, Set<String>>,
    val toolPairsByTurn: Map<String, Map<String, ChatExecutionToolPair>>,
    val unmatchedToolResultMessageIds: Set<String>,
)
