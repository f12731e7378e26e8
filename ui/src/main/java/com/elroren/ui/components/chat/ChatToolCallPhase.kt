/*
 * Lifecycle states of a tool call; groups and models default to Completed.
 */
package com.elroren.ui.components.chat

enum class ChatToolCallPhase {
    Completed,
    Running,
    Failed,
    Interrupted,
}
