/*
 * String-keyed turn and action status descriptors; both maps default empty.
 */
package com.elroren.feature.chat

data class ChatExecutionStatusCatalog(
    val turns: Map<String, ChatExecutionTurnStatusDescriptor> = emptyMap(),
    val actions: Map<String, ChatExecutionActionStatusDescriptor> = emptyMap(),
)
