/*
 * Identifies a cached projection by its messages' stable list keys, compared in order.
 */
package com.elroren.feature.chat

internal data class ChatAgentGroupProjectionKey(
    val messageKeys: List<String>
)
