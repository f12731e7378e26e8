/*
 * Holds tag metrics for each tag kind plus an inline-content flag. A kind given no metrics of its
 * own falls back to the mention metrics, and `get` picks a kind's metrics.
 */
package com.elroren.feature.chat

data class ChatMessageTagPlatformPresentation(
    val supportsInlineContent: Boolean,
    val mention: ChatMessageTagMetrics,
    val agent: ChatMessageTagMetrics = mention,
    val skill: ChatMessageTagMetrics = mention,
    val file: ChatMessageTagMetrics = mention,
    val slot: ChatMessageTagMetrics = mention,
    val plugin: ChatMessageTagMetrics = mention,
) {
    operator fun get(kind: ChatMessageTagKind): ChatMessageTagMetrics {
        // This `when` has no else branch, so a new tag kind must be mapped here before it
        // compiles.
        return when (kind) {
            ChatMessageTagKind.Mention -> mention
            ChatMessageTagKind.Agent -> agent
            ChatMessageTagKind.Skill -> skill
            ChatMessageTagKind.File -> file
            ChatMessageTagKind.Slot -> slot
            ChatMessageTagKind.Plugin -> plugin
        }
    }
}
