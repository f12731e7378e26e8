/*
 * Models a chat execution turn's entries as a sealed hierarchy, so an exhaustive when over a node
 * can check all five cases.
 */
package com.elroren.feature.chat

sealed interface ChatExecutionTurnNode {
    data class IntermediateMessage(
        val value: ChatExecutionIntermediateMessage,
    ) : ChatExecutionTurnNode

    data class Action(
        val value: ChatExecutionActionGroup,
    ) : ChatExecutionTurnNode

    data class Information(
        val value: ChatExecutionInformationMessage,
    ) : ChatExecutionTurnNode

    /**
     * Unlike the other cases, this one holds plain text rather than a wrapped message or group
     * value.
     */
    data class Thinking(
        val text: String,
    ) : ChatExecutionTurnNode

    data class Resource(
        val value: ChatExecutionStandaloneResourceGroup,
    ) : ChatExecutionTurnNode
}
