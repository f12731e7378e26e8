/*
 * Enumerates three states for a tool action: Running, Completed and Failed.
 */
package com.elroren.data.conversation

internal enum class ConversationToolActionStatus {
    Running,
    Completed,
    Failed,
}
