/*
 * Flags that gate the share, report and reaction actions; all default to allowed.
 */
package com.elroren.feature.chat

data class ChatMessageActionPolicy(
    val allowShare: Boolean = true,
    val allowReport: Boolean = true,
    val allowReactions: Boolean = true,
)
