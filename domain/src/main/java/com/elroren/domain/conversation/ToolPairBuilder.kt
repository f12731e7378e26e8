/*
 * Accumulates one tool call's use, result, tool ID and message IDs under a fixed toolUseId, then
 * build turns them into a ChatExecutionToolPair.
 */
package com.elroren.domain.conversation

internal class ToolPairBuilder(private val toolUseId: String) {
    var result: ChatExecutionToolResult? = null
    var use: ChatExecutionToolUse? = null
    var toolId: String = ""
    val useMessageIds = mutableListOf<String>()
    val resultMessageIds = mutableListOf<String>()

    /**
     * distinct drops repeated IDs and keeps first-seen order, so [a, b, a] becomes [a, b]; an
     * unset use or result passes through as null.
     */
    fun build(): ChatExecutionToolPair = ChatExecutionToolPair(
        toolUseId = toolUseId,
        toolId = toolId,
        use = use,
        result = result,
        useMessageIds = useMessageIds.distinct(),
        resultMessageIds = resultMessageIds.distinct(),
    )
}
