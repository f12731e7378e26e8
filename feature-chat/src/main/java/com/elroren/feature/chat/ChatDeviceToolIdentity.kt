/*
 * Holds the ids and name that identify a single device tool call.
 */
package com.elroren.feature.chat

data class ChatDeviceToolIdentity(
    val toolId: String,
    val toolName: String,
    val toolUseId: String,
)
