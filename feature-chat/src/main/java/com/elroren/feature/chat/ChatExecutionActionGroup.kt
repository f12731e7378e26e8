/*
 * Groups tool calls under one id and derives combined views on each access. Artifacts and media
 * are merged across calls, keeping the first entry per id.
 */
package com.elroren.feature.chat

data class ChatExecutionActionGroup(
    val id: String,
    val toolCalls: List<ChatExecutionToolCall>,
) {
    val artifacts: List<ChatExecutionArtifactDescriptor>
        get() = toolCalls
            .flatMap { it.resources.artifacts }
            .distinctBy { it.id }

    val media: List<ChatExecutionMediaDescriptor>
        get() = toolCalls
            .flatMap { it.resources.media }
            .distinctBy { it.id }

    /**
     * Negative costs count as zero, so calls costing -1 and 250 give 250.
     */
    val elapsedMillis: Long
        get() = toolCalls.sumOf { it.costTimeMillis.coerceAtLeast(0L) }
}
