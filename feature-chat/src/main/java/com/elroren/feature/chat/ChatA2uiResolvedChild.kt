/*
 * Identifies a resolved child by its component id, an optional data path and a key.
 */
package com.elroren.feature.chat

data class ChatA2uiResolvedChild(
    val componentId: String,
    val dataPath: String?,
    val key: String,
)
