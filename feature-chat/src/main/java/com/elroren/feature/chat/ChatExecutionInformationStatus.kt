/*
 * Lifecycle state of an execution information entry: running, completed or failed.
 */
package com.elroren.feature.chat

enum class ChatExecutionInformationStatus {
    Running,
    Completed,
    Failed,
}
