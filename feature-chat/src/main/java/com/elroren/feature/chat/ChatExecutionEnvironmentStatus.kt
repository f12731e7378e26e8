/*
 * Lifecycle stages for loading and updating the execution environment.
 */
package com.elroren.feature.chat

enum class ChatExecutionEnvironmentStatus {
    Idle,
    Loading,
    Loaded,
    Updating,
    Error,
}
